// Stand-in for com.umeng.weixin.umengwx.e (UMeng's bundled WeChat SDK, obfuscated name): handler of WeChat's requests and responses.
package com.umeng.weixin.umengwx;

public interface e {
    void a(a_2 req);
    void a(b resp);
}

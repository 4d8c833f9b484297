// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (UMeng share SDK).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, DINGTALK, SMS, EMAIL, MORE }

/* System DNS lookup that logs each host's resolution time and failures. */
package com.dorvitro.yxsdk.OKHttpInterceptorUtils;

import com.dorvitro.yxsdk.utils.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class CustomGlobalDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        long start = System.currentTimeMillis();
        try {
            List<InetAddress> list = Dns.SYSTEM.lookup(hostname);
            Logger.d("dns " + hostname + " -> " + list + " in " + (System.currentTimeMillis() - start) + " ms");
            return list;
        } catch (UnknownHostException e) {
            Logger.e("dns " + hostname + " failed after " + (System.currentTimeMillis() - start) + " ms");
            throw e;
        }
    }
}

/*
 * Overrides how the Weex default HTTP adapter opens connections so that https addresses get extra
 * setup. For each https URL it first installs a fresh TLS socket factory as the process-wide
 * HttpsURLConnection default. It then opens the connection and sets the hostname verifier held by
 * the adapter, while other protocols get a plain connection.
 */
package com.drarezo.weex.adapter;

import android.util.Log;

import com.drarezo.log.MLog;
import com.taobao.weex.adapter.DefaultWXHttpAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class WXHttpAdapter extends DefaultWXHttpAdapter {

    /**
     * Captured from HttpsURLConnection's default when the adapter is constructed, then set on
     * every https connection it opens.
     */
    private HostnameVerifier DO_NOT_VERIFY = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection;
        // The protocol check ignores case, so HTTPS also takes this branch.
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            // Runs before openConnection because a new HttpsURLConnection takes the default socket
            // factory that is current when it is created.
            trustAllHosts();
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            https.setHostnameVerifier(DO_NOT_VERIFY);
            connection = https;
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        return connection;
    }

    private static void trustAllHosts() {
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                Log.i("trustAllHosts", "checkClientTrusted");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                Log.i("trustAllHosts", "checkServerTrusted");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[]{};
            }
        }};

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform defaults; the default
            // factory is replaced on every https request.
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            // A failure is only logged, and the connection is then opened with whatever default
            // factory was already in place.
            MLog.e(e);
        }
    }

}

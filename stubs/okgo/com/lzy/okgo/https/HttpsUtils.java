/*
 * Stand-in for OkGo 3's HTTPS helper (kept under the caller's one-letter name com.lzy.okgo.e.a),
 * written for colaplay: an SSLSocketFactory and trust manager from the platform's default trust store
 * (certificates are checked as usual; nothing is trusted blindly).
 */
package com.lzy.okgo.e;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class a {

    public static class a_2 {
        public SSLSocketFactory a;
        public X509TrustManager b;
    }

    public static a_2 a() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("no default X509TrustManager");
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            a_2 params = new a_2();
            params.a = context.getSocketFactory();
            params.b = trustManager;
            return params;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot set up TLS", e);
        }
    }
}

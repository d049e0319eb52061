/*
 * Builds the TLS socket factory and trust manager for an HTTP client from PEM texts. An optional
 * server CA replaces the system trust anchors, and a client certificate with its PKCS#8 key adds a
 * client identity. getSslSocketFactory returns both pieces in SSLParams, or null so the caller
 * keeps its default TLS. No state is kept: each call builds fresh key stores and a new SSLContext.
 */
package com.lanvevik.plugin.adapter.support.network;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * TLS settings for RetrofitHelper's client, made from the PEM texts of RetrofitConfig.
 */
public class HttpSSLVerifier {

    /**
     * Keeps the socket factory with the trust manager from the same factory, because OkHttp's
     * builder takes the two together.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * The host name must match the server certificate, as OkHttp checks by default; a custom
     * server CA changes whom the client trusts, not which host it accepts.
     */
    public static HostnameVerifier getHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }

    /**
     * Trusts only serverCA when given (else the system CAs) and presents clientCA with clientKey
     * (PKCS#8) when both are given; null when all three are empty. A PEM that cannot be read throws.
     */
    public static SSLParams getSslSocketFactory(String serverCA, String clientCA, String clientKey) {
        // For example, a serverCA with an empty clientCA still builds a context that trusts only
        // serverCA and sends no client certificate.
        if (TextUtils.isEmpty(serverCA) && TextUtils.isEmpty(clientCA) && TextUtils.isEmpty(clientKey)) {
            return null;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore trusted = null;
            // The store then holds this one certificate, so chains not rooted in it fail; if
            // trusted stays null, init(null) below loads the system CAs.
            if (!TextUtils.isEmpty(serverCA)) {
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                trusted.setCertificateEntry("serverCA", certificateFactory.generateCertificate(pem(serverCA)));
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(trusted);
            KeyManager[] keyManagers = null;
            // A certificate without its key, or a key without its certificate, is ignored, and the
            // client presents no identity.
            if (!TextUtils.isEmpty(clientCA) && !TextUtils.isEmpty(clientKey)) {
                Certificate certificate = certificateFactory.generateCertificate(pem(clientCA));
                // Removes the BEGIN and END armour lines, leaving the Base64 body of the key.
                byte[] der = Base64.decode(clientKey.replaceAll("-----[^-]+-----", ""), Base64.DEFAULT);
                // The key algorithm comes from the certificate's public key, so an RSA certificate
                // needs an RSA key.
                PrivateKey key = KeyFactory.getInstance(certificate.getPublicKey().getAlgorithm())
                        .generatePrivate(new PKCS8EncodedKeySpec(der));
                KeyStore own = KeyStore.getInstance(KeyStore.getDefaultType());
                own.load(null, null);
                // The in-memory entry uses an empty password, which init below must match to read
                // it back.
                own.setKeyEntry("client", key, new char[0], new Certificate[]{certificate});
                KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyFactory.init(own, new char[0]);
                keyManagers = keyFactory.getKeyManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, trustFactory.getTrustManagers(), null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = context.getSocketFactory();
            params.trustManager = (X509TrustManager) trustFactory.getTrustManagers()[0];
            return params;
        } catch (Exception e) {
            // Every failure becomes one unchecked exception that keeps its cause.
            throw new IllegalArgumentException("unreadable server CA, client certificate or key", e);
        }
    }

    /**
     * X.509 CertificateFactory accepts PEM text, which is plain ASCII.
     */
    private static ByteArrayInputStream pem(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII));
    }
}

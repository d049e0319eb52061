/*
 * Tests that RetrofitHelper builds working Retrofit services from a RetrofitConfig. A
 * MockWebServer serves TLS and demands a client certificate. Each test re-initialises the shared
 * instance from getInstance with its own config and then calls the SomeApi endpoint. serverRoot
 * signs the server certificate in the passing case, and clientRoot signs the client certificate
 * that the server trusts. Each test queues its response through serveTls before calling init, and
 * stop shuts the server down after every test.
 */
package com.lanvevik.plugin.adapter.support.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Interceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperTest {
    /**
     * The endpoint is resolved against the configured base URL, so with a base ending in "/api/"
     * the relative "hello" becomes /api/hello, as the first test asserts.
     */
    interface SomeApi {
        @GET("hello")
        Single<Map<String, Object>> hello();
    }

    private final MockWebServer server = new MockWebServer();
    /**
     * The config passes this CA's PEM as the server CA, so serveTls(serverRoot) yields a server
     * the client accepts, and any other root makes the handshake fail.
     */
    private final HeldCertificate serverRoot = new HeldCertificate.Builder().certificateAuthority(0).build();
    private final HeldCertificate clientRoot = new HeldCertificate.Builder().certificateAuthority(0).build();
    /**
     * The client identity is signed by clientRoot, which serveTls adds as the certificate the
     * server trusts for client authentication.
     */
    private final HeldCertificate client = new HeldCertificate.Builder().signedBy(clientRoot).build();

    /** Serves over TLS with a certificate from the given root and asks for a client certificate. */
    private void serveTls(HeldCertificate root) throws Exception {
        // The subject alternative name must match server.getHostName(), or hostname checking would
        // reject the server even when its root is trusted.
        HeldCertificate certificate = new HeldCertificate.Builder().signedBy(root)
                .addSubjectAlternativeName(server.getHostName()).build();
        HandshakeCertificates handshake = new HandshakeCertificates.Builder()
                .heldCertificate(certificate, root.certificate())
                .addTrustedCertificate(clientRoot.certificate()).build();
        // The second argument turns proxy tunnelling off, so the server speaks TLS directly on its
        // socket.
        server.useHttps(handshake.sslSocketFactory(), false);
        // The handshake now fails unless the client presents a certificate that chains to
        // clientRoot.
        server.requireClientAuth();
        // Only one response is queued, so each test can make at most one successful call.
        server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
    }

    private RetrofitConfig config() {
        // The base URL ends with a slash, which Retrofit requires, so relative endpoint paths
        // append under /api/.
        return new RetrofitConfig().setBaseUrl(server.url("/api/").toString())
                .setServerCA(serverRoot.certificatePem())
                .setClientCA(client.certificatePem())
                .setClientKey(client.privateKeyPkcs8Pem());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void callsReachTheServerThroughInterceptorsWithTimeoutsAndMutualTls() throws Exception {
        serveTls(serverRoot);
        final List<String> seen = new ArrayList<>();
        Interceptor first = chain -> {
            // This records the timeouts the chain carries, so the config's 1500, 2500 and 3500 ms
            // show up as connect/read/write.
            seen.add(chain.connectTimeoutMillis() + "/" + chain.readTimeoutMillis() + "/" + chain.writeTimeoutMillis());
            return chain.proceed(chain.request().newBuilder().addHeader("X-Step", "first").build());
        };
        Interceptor second = chain -> {
            // This reads the header that the first interceptor added, which proves the
            // interceptors run in the order they were added.
            seen.add(chain.request().header("X-Step"));
            return chain.proceed(chain.request().newBuilder().addHeader("X-Step", "second").build());
        };
        RetrofitHelper.getInstance().init(config().setConnectTimeout(1500).setReadTimeout(2500)
                .setWriteTimeout(3500).addInterceptor(first).addInterceptor(second));

        Map<String, Object> body = RetrofitHelper.getInstance().getServiceApi(SomeApi.class).hello().blockingGet();

        assertEquals(true, body.get("ok"));
        assertEquals(Arrays.asList("1500/2500/3500", "first"), seen);
        RecordedRequest request = server.takeRequest();
        assertEquals("/api/hello", request.getPath());
        // Both values arrive because addHeader appends rather than replaces.
        assertEquals(Arrays.asList("first", "second"), request.getHeaders().values("X-Step"));
        // The recorded handshake lists the configured client certificate as the first peer
        // certificate, which shows mutual TLS used the configured key.
        assertArrayEquals(client.certificate().getEncoded(),
                request.getHandshake().peerCertificates().get(0).getEncoded());
    }

    @Test
    public void missingBaseUrlIsRefused() {
        // init accepts a config with no base URL; the refusal comes only when a service is
        // requested.
        RetrofitHelper.getInstance().init(new RetrofitConfig());
        assertThrows(IllegalArgumentException.class,
                () -> RetrofitHelper.getInstance().getServiceApi(SomeApi.class));
    }

    @Test
    public void serverFromAnotherCaIsRefused() throws Exception {
        // The server certificate comes from a fresh, unrelated CA, so the configured serverRoot
        // cannot verify it.
        serveTls(new HeldCertificate.Builder().certificateAuthority(0).build());
        RetrofitHelper.getInstance().init(config());
        Single<Map<String, Object>> hello = RetrofitHelper.getInstance().getServiceApi(SomeApi.class).hello();
        // blockingGet wraps the checked handshake exception in a RuntimeException, which is why
        // the test inspects the cause.
        RuntimeException refused = assertThrows(RuntimeException.class, hello::blockingGet);
        assertTrue(String.valueOf(refused.getCause()), refused.getCause() instanceof SSLHandshakeException);
        // No request was recorded because the connection failed before any HTTP exchange.
        assertEquals(0, server.getRequestCount());
    }
}

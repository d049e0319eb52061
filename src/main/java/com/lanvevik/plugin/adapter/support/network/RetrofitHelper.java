/*
 * Lazily builds one shared Retrofit instance and creates service implementations from it. init
 * stores a RetrofitConfig and drops the cached instance, so the next getServiceApi call builds
 * again with the new settings. With a config, an OkHttp client is assembled from its timeouts,
 * interceptors, hostname verifier and, when available, SSL parameters. Every build registers the
 * Gson converter and the RxJava 2 call adapter.
 */
package com.lanvevik.plugin.adapter.support.network;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private Retrofit retrofit;
    private RetrofitConfig config;
    /**
     * Created eagerly when the class loads, and the private constructor keeps this the only
     * instance.
     */
    private static RetrofitHelper sInstance = new RetrofitHelper();

    public static RetrofitHelper getInstance() {
        return sInstance;
    }

    private RetrofitHelper() {

    }

    public void init(RetrofitConfig config) {
        this.config = config;
        // Services already created keep the old instance; only later getServiceApi calls see the
        // new config.
        this.retrofit = null;
    }

    private Retrofit build() {
        if (config == null) {
            return new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // The timeouts are RetrofitConfig's, in milliseconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .hostnameVerifier(HttpSSLVerifier.getHostnameVerifier());
        // Added as application interceptors in list order.
        final List<Interceptor> interceptors = config.getInterceptorList();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        final HttpSSLVerifier.SSLParams sslParams = HttpSSLVerifier.getSslSocketFactory(config.getServerCA(), config.getClientCA(), config.getClientKey());
        // When no SSL parameters come back, OkHttp keeps its default socket factory.
        if (sslParams != null) {
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        }
        return new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(config.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T getServiceApi(Class<T> clz) {
        if (retrofit == null) {
            retrofit = build();
        }
        return retrofit.create(clz);
    }
}

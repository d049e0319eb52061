/*
 * Holds the settings RetrofitHelper reads when it builds its client: a base URL, three certificate
 * or key strings, three timeouts and an ordered list of OkHttp interceptors. The constructor fills
 * every field with defaults, and each setter returns the same instance so calls can be chained.
 */
package com.lanvevik.plugin.adapter.support.network;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class RetrofitConfig {
    private String baseUrl;
    private String serverCA;
    private String clientCA;
    private String clientKey;
    private int connectTimeout;
    private int readTimeout;
    private int writeTimeout;
    /**
     * Keeps insertion order, and RetrofitHelper adds the interceptors to OkHttp in this order.
     */
    private List<Interceptor> interceptorList = new ArrayList<>(10);

    public RetrofitConfig() {
        init();
    }

    /**
     * Defaults are empty strings and 10000 for each timeout, which RetrofitHelper passes as
     * milliseconds, so 10 seconds each.
     */
    private RetrofitConfig init() {
        baseUrl = "";
        serverCA = "";
        clientCA = "";
        clientKey = "";
        connectTimeout = 10000;
        readTimeout = 10000;
        writeTimeout = 10000;
        interceptorList.clear();
        return this;
    }

    public RetrofitConfig addInterceptor(Interceptor interceptor) {
        // A null interceptor is skipped without error, so the list never holds null entries.
        if (interceptor != null) {
            interceptorList.add(interceptor);
        }
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public RetrofitConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getServerCA() {
        return serverCA;
    }

    public RetrofitConfig setServerCA(String serverCA) {
        this.serverCA = serverCA;
        return this;
    }

    public String getClientCA() {
        return clientCA;
    }

    public RetrofitConfig setClientCA(String clientCA) {
        this.clientCA = clientCA;
        return this;
    }

    public String getClientKey() {
        return clientKey;
    }

    public RetrofitConfig setClientKey(String clientKey) {
        this.clientKey = clientKey;
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public RetrofitConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public RetrofitConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public RetrofitConfig setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    /**
     * Returns the stored list itself, so interceptors added through it also reach the next client
     * build.
     */
    public List<Interceptor> getInterceptorList() {
        return interceptorList;
    }
}

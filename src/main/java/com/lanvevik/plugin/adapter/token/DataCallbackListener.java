/*
 * Single-method callback that delivers one value of type T.
 */
package com.lanvevik.plugin.adapter.token;

public interface DataCallbackListener<T> {

    void onRefresh(T t);
}

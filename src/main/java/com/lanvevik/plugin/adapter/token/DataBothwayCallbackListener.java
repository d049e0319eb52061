/*
 * Callback whose onRefresh gets a value together with a DataCallbackListener.
 */
package com.lanvevik.plugin.adapter.token;

public interface DataBothwayCallbackListener<T, B> {

    void onRefresh(T t, DataCallbackListener dataCallbackListener);
}

/*
 * Base RxJava 2 observer that logs each event under the tag cb_flutter, passes values to the
 * abstract onResult and errors to the onResultError hook, and disposes the stored subscription
 * after an error or completion.
 */
package com.lanvevik.plugin.adapter.support.rxjava;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class AdapterDisposableObserver<T> implements Observer<T> {

    Disposable mDisposable = null;

    public void onSubscribe(Disposable mDisposable) {
        this.mDisposable = mDisposable;
    }

    @Override
    public void onNext(T t) {
        Log.d("cb_flutter", getClass().getSimpleName() + "=>onNext");

        onResult(t);
    }

    public abstract void onResult(T result);

    @Override
    public void onError(Throwable t) {
        Log.d("cb_flutter", getClass().getSimpleName() + "=>onError");

        onResultError(t);
        // The hook runs first; the field is then cleared, so a later terminal call finds nothing
        // to dispose.
        if (this.mDisposable != null && !this.mDisposable.isDisposed()) {
            this.mDisposable.dispose();
            this.mDisposable = null;
        }
    }

    public void onResultError(Throwable t) {

    }

    @Override
    public void onComplete() {
        Log.d("cb_flutter", getClass().getSimpleName() + "=>onComplete");

        if (this.mDisposable != null && !this.mDisposable.isDisposed()) {
            this.mDisposable.dispose();
            this.mDisposable = null;
        }
    }
}

/*
 * Holds a presenter's context and the view it drives between attachView and detachView.
 */
package com.studio.weather.forecast.core.base;

import android.content.Context;

public class BasePresenter<V extends BaseView> {

    protected Context context;
    /**
     * Null after detachView, so callers check isViewAttached before using getView.
     */
    private V view;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}

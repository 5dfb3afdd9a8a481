/*
 * Base for home-page sections built in code. The constructor inflates and binds, while
 * onViewResumed, onViewPaused and onDestroyView are empty or minimal hooks for the host to call.
 * The parent view given to setCallback is held until onDestroyView clears it together with the
 * bindings.
 */
package com.studio.weather.forecast.mvp.base.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.studio.weather.forecast.core.base.BaseView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A home-page section: inflates getLayout() into itself and binds its views before the
 * constructor returns, then calls onViewCreated().
 */
public abstract class BaseSubView extends FrameLayout {

    private Unbinder unbinder;
    private BaseView parentMvpView;

    public BaseSubView(Context context) {
        super(context);
        // getLayout and onViewCreated run here, before a subclass's field initializers, so their
        // overrides must not rely on subclass fields.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        unbinder = ButterKnife.bind(this);
        onViewCreated();
    }

    public abstract int getLayout();

    public void onViewCreated() {
    }

    public void onViewResumed() {
    }

    public void onViewPaused() {
    }

    public void onDestroyView() {
        // Nulled after unbinding, so a repeated onDestroyView skips it.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        parentMvpView = null;
    }

    public void setCallback(BaseView parentMvpView) {
        this.parentMvpView = parentMvpView;
    }

    public BaseView getParentMvpView() {
        return parentMvpView;
    }
}

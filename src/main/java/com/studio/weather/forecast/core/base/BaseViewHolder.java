/*
 * Base recycler row whose bind clears the row's previous content; subclasses call super.bind
 * before binding their own data.
 */
package com.studio.weather.forecast.core.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Clears the previous row's content before the subclass binds the row at position.
     */
    public void bind(int position) {
        clear();
    }

    protected abstract void clear();
}

/*
 * Stand-in for the recycler-view adapter helper library (BaseRecyclerViewAdapterHelper 2.x,
 * com.chad.library.adapter.base), which no Maven repository that we reach serves. It holds only
 * the members the app calls: the row's views looked up once and kept, and setting a text view's
 * text in a chain.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** Views already found in this row, by id. */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The row's own view, as the adapter inflated it. */
    public View getConvertView() {
        return itemView;
    }

    /** The row's view with this id, or null if the row has none; found once, then kept. */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view;
    }

    /** Sets the text of the row's TextView with this id; returns this holder, so that calls chain. */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = (TextView) getView(viewId);
        view.setText(value);
        return this;
    }
}

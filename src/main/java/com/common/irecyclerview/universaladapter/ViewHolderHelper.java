/*
 * Wraps a list row view and caches its child views by id, so a found view is looked up only once
 * per holder. The setters return the holder itself so calls can be chained, and the inflated
 * layout id is kept for callers to read.
 */
package com.common.irecyclerview.universaladapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 通用 ViewHolder:缓存子控件,链式设置
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final int mLayoutId;

    public ViewHolderHelper(View itemView, int layoutId) {
        super(itemView);
        mLayoutId = layoutId;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A lookup that finds nothing stores null, which reads back as a miss, so an id absent
        // from the row is searched again on every call and the setters below throw
        // NullPointerException.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller assigns the result.
        return (V) view;
    }

    public ViewHolderHelper setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolderHelper setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so the view also gives up its layout space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

/*
 * Generic RecyclerView adapter that shows rows of several layouts from one list. For each position
 * the type support picks a view type from the item and then maps that type to a layout to inflate,
 * while subclasses fill each row in convert. The helpers change the list in place and each one
 * redraws the whole list. An optional animation plays on rows bound at positions beyond any seen
 * before.
 */
package com.common.irecyclerview.universaladapter.recyclerview;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.irecyclerview.animation.BaseAnimation;
import com.common.irecyclerview.bean.PageBean;
import com.common.irecyclerview.universaladapter.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局通用适配器:子类只实现 convert
 */
public abstract class MultiItemRecycleViewAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {
    protected Context mContext;
    protected List<T> mDatas;
    private MultiItemTypeSupport<T> mMultiItemTypeSupport;
    private PageBean mPageBean = new PageBean();
    private BaseAnimation mAnimation;
    /**
     * Highest position animated so far; -1 means none yet, so position 0 is the first to animate.
     */
    private int mLastPosition = -1;

    public MultiItemRecycleViewAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        mContext = context;
        // A null list becomes an empty one so size and get never hit null; a given list is used as
        // is, not copied.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    public abstract void convert(ViewHolderHelper holder, T t);

    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mMultiItemTypeSupport.getLayoutId(viewType);
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new ViewHolderHelper(itemView, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        convert(holder, mDatas.get(position));
        // Only rows further down than any earlier one animate, e.g. after binding 0 to 5,
        // scrolling back to 3 plays nothing.
        if (mAnimation != null && position > mLastPosition) {
            for (Animator anim : mAnimation.getAnimators(holder.itemView)) {
                // Every animator gets a fixed 300 ms duration, whatever the animation itself set.
                anim.setDuration(300).start();
            }
            mLastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        // Returns RecyclerView.NO_POSITION while the holder is not tied to an adapter position.
        return viewHolder.getAdapterPosition();
    }

    /** 条目第一次出现时播放动画 */
    public void openLoadAnimation(BaseAnimation animation) {
        mAnimation = animation;
    }

    public PageBean getPageBean() {
        return mPageBean;
    }

    public int getSize() {
        return mDatas.size();
    }

    public void add(T elem) {
        mDatas.add(elem);
        notifyDataSetChanged();
    }

    public void addAll(List<T> elements) {
        mDatas.addAll(elements);
        notifyDataSetChanged();
    }

    public void remove(T elem) {
        // Removes the first element that is equal by equals; if none matches, the list is
        // unchanged but still redraws.
        mDatas.remove(elem);
        notifyDataSetChanged();
    }

    public void replace(T oldElem, T newElem) {
        int index = mDatas.indexOf(oldElem);
        // An old element that is not in the list changes nothing and triggers no redraw.
        if (index >= 0) {
            mDatas.set(index, newElem);
            notifyDataSetChanged();
        }
    }

    /** 此后适配器与调用者共用 elements 这一个列表 */
    public void replaceAll(List<T> elements) {
        // mLastPosition is not reset, so rows in the new list at positions already passed do not
        // animate.
        mDatas = elements;
        notifyDataSetChanged();
    }

    public void clear() {
        // Also empties the caller's list when the adapter holds that list object itself.
        mDatas.clear();
        notifyDataSetChanged();
    }
}

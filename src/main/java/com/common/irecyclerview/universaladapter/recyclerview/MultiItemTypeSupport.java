package com.common.irecyclerview.universaladapter.recyclerview;

/**
 * 多种条目布局:按数据决定类型,按类型给出布局
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}

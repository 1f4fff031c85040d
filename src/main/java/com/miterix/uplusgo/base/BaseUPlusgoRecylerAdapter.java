/*
 * Generic BaseQuickAdapter whose convert binds nothing. Subclasses override convert to fill each
 * row's views from its item.
 */
package com.miterix.uplusgo.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 适配器基类
 */
public class BaseUPlusgoRecylerAdapter<T> extends BaseQuickAdapter<T> {

    public BaseUPlusgoRecylerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

    }

}

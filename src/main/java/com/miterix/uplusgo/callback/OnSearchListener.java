/*
 * Receives finished search text, or notice that a search was cancelled.
 */
package com.miterix.uplusgo.callback;

/**
 * 搜索回调：搜索框输入完成或取消搜索
 */
public interface OnSearchListener {

    void onTextComplete(String searchTxt);

    void onCancelSearch();
}

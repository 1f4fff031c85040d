/*
 * Lists stored activities from the local greenDAO database for the current user, highest id first,
 * and opens an item's link in the web view activity when it is tapped. The data is loaded only
 * once, in onCreate, so entries saved later appear only after the screen is created again.
 */
package com.miterix.uplusgo.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.adapter.MessageAdapter;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.base.BaseUPlusgoWebviewActivity;
import com.miterix.uplusgo.greendao.domain.Activities;
import com.miterix.uplusgo.greendao.gen.ActivitiesDao;
import com.miterix.uplusgo.greendao.helper.DaoHelper;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.List;

/**
 * 消息：保存过的当前活动（本用户的及未登录时"0"的），点击打开活动链接
 */
public class MessageActivity extends BaseUPlusgoActivity {
    private RecyclerView mMessageRcv;
    private MessageAdapter mMessageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTopBar();
        mMessageRcv = (RecyclerView) findViewById(R.id.message_rcv);
        mMessageRcv.setLayoutManager(new LinearLayoutManager(this));
        initData();
    }

    private void initData() {
        // Falls back to "0" when no user is saved. The in() filter then holds "0" twice, so only
        // entries saved without a user are shown.
        String userId = CommonUPlusgoUtils.getSPString("userId", "0");
        // The query runs synchronously on the calling main thread. orderDesc on Id puts the row
        // with the largest id at the top.
        List<Activities> list = DaoHelper.getDaoSession(this).getActivitiesDao().queryBuilder()
                .where(ActivitiesDao.Properties.UserId.in(userId, "0"))
                .orderDesc(ActivitiesDao.Properties.Id).list();
        LogUtils.d("MessageActivity activities size " + list.size());
        mMessageAdapter = new MessageAdapter(R.layout.item_message, list);
        mMessageRcv.setAdapter(mMessageAdapter);
        mMessageAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String link = mMessageAdapter.getItem(position).getLink();
                // Items whose link is null or empty ignore the tap.
                if (!TextUtils.isEmpty(link)) {
                    forward(BaseUPlusgoWebviewActivity.class, "url", link);
                }
            }
        });
    }
}

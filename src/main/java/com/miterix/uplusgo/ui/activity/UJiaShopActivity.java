/*
 * Runs a two-state title bar, with either the title or the search field shown, tracked by
 * isEditTextShow. The first tap on the search icon opens the field and the keyboard. A second tap
 * sends the trimmed text to the registered OnSearchListener, or shows a toast when the text is
 * empty. The cancel icon clears the field, notifies the listener and restores the title.
 * ButterKnife.bind must fill the view fields before setListener touches mSearchEdt, and onResume
 * resets the bar to the title state each time the screen returns.
 */
package com.miterix.uplusgo.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.callback.OnSearchListener;
import com.miterix.uplusgo.ui.fragment.UShopFragment;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

/**
 * Hosts UShopFragment under a title bar whose title can be swapped for a search field. Search
 * events go out through OnSearchListener.
 */
public class UJiaShopActivity extends BaseUPlusgoActivity {

    /**
     * Tag given to the UShopFragment in the replace transaction, so FragmentManager can find it by
     * this name.
     */
    public static final  String USHOP = "ushop";

    @Bind(R.id.search_edt)
    EditText mSearchEdt;//搜索框
    @Bind(R.id.mdiddle_title_txt)
    TextView mMiddleTitleTxt;//标题
    @Bind(R.id.right_img1)
    ImageView mRightImg1;//搜索图标
    @Bind(R.id.cancel_serach_img)
    ImageView mCancelSerachImg;//取消搜索


    private FragmentManager manager;
    private FragmentTransaction transaction;
    protected InputMethodManager mInputMethodManager;
    /**
     * True while the search field is shown; set by showEditText and cleared by hideEditText and
     * onResume.
     */
    private boolean isEditTextShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ujiashop);

        // Must run before initFragment and setListener, or the @Bind fields are still null.
        ButterKnife.bind(this);

        initFragment();
        init();
        setListener();
    }

    /**
     * May stay null; every call through it is guarded.
     */
    private OnSearchListener onSearchLister;

    private void setListener() {
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel icon is hidden only while the field is shown and empty. hideEditText
                // clears the flag before clearing the text, so this callback makes the icon
                // visible there, and hideEditText's final setVisibility(INVISIBLE) is what hides
                // it.
                if (isEditTextShow && s.length() == 0) {
                    mCancelSerachImg.setVisibility(View.INVISIBLE);
                } else {
                    mCancelSerachImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void init() {
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initFragment() {
        manager = getFragmentManager();
        transaction = manager.beginTransaction();//开启事务
        transaction.replace(R.id.conent_fl, new UShopFragment(), USHOP); //执行fragment事件，切换
        transaction.commit();  //提交事务
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Ids not listed here fall through and do nothing.
            case R.id.left_img:
                // 退出
                LogUtils.d("UJiaShopActivity:返回键");
                finish();
                break;
            case R.id.cancel_serach_img:
                // 取消搜索
                LogUtils.d("UJiaShopActivity:取消搜索");
                hideEditText();
                break;
            case R.id.right_img1:
                // 搜索
                LogUtils.d("UJiaShopActivity:搜索");
                showEditText();
                break;
        }

    }

    public void hideEditText() {
        // 设置输入框消失
        isEditTextShow = false;

        //清空搜索数据
        Editable editable = mSearchEdt.getText();
        editable.clear();

        // 回调结束
        if (onSearchLister != null) {
            onSearchLister.onCancelSearch();
        }

        // Before the field is hidden, while it still has the focus that hiding needs.
        hideSoftKeyboard();
        mMiddleTitleTxt.setVisibility(View.VISIBLE);
        mSearchEdt.setVisibility(View.INVISIBLE);
        mCancelSerachImg.setVisibility(View.INVISIBLE);
    }

    public void showEditText() {
        // 设置输入框显示（已显示时先判断是否有搜索数据）
        if (isEditTextShow) {
            // "  tea " is sent as "tea", while "   " trims to empty and only shows the toast.
            String searchTxt = mSearchEdt.getText().toString().trim();
            if (TextUtils.isEmpty(searchTxt)) {
                CommonUPlusgoUtils.showShortToast("搜索为空");
            } else {
                hideSoftKeyboard();
                if (onSearchLister != null) {
                    onSearchLister.onTextComplete(searchTxt);
                }
            }
        } else {
            // The field is made visible before showSoftKeyboard, which focuses it and needs a
            // focused view.
            isEditTextShow = true;
            mSearchEdt.setVisibility(View.VISIBLE);
            mMiddleTitleTxt.setVisibility(View.INVISIBLE);
            mCancelSerachImg.setVisibility(View.VISIBLE);
            showSoftKeyboard();
        }
    }

    public void setOnSearchLister(OnSearchListener onSearchLister) {
        this.onSearchLister = onSearchLister;
    }

    // 隐藏键盘
    protected void hideSoftKeyboard() {
        // Nothing happens when the window's mode is already SOFT_INPUT_STATE_HIDDEN or no view has
        // focus, because the window token comes from the focused view.
        if (
                getWindow().getAttributes().softInputMode
                        != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    // 打开键盘
    protected void showSoftKeyboard() {
        // Requesting focus first makes getCurrentFocus non-null for the check below.
        mSearchEdt.requestFocus();
        mSearchEdt.setFocusableInTouchMode(true);
        if (
                getWindow().getAttributes().softInputMode
                        != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            if (getCurrentFocus() != null) {
                mInputMethodManager.showSoftInput(mSearchEdt, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Text typed earlier is not cleared here, so the next search tap reopens the field with
        // that text still in it.
        isEditTextShow = false;
        mMiddleTitleTxt.setVisibility(View.VISIBLE);
        mSearchEdt.setVisibility(View.INVISIBLE);
        mCancelSerachImg.setVisibility(View.INVISIBLE);
    }
}

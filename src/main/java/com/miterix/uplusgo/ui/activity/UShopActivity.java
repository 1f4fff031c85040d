/*
 * Hosts the shop list fragment and runs a search field in the title bar that takes the place of
 * the title text. A tap on the right icon opens the field, and a second tap runs the search. The
 * keyboard's search action also runs it, passing the trimmed text to the registered
 * OnSearchListener. Emptying the field or tapping the cancel icon tells that listener to cancel.
 * isEditTextShow records whether the field is open and picks between these paths. onResume resets
 * it and the views to the closed state.
 */
package com.miterix.uplusgo.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.base.BaseUPlusgoActivity;
import com.miterix.uplusgo.callback.MTextWatcher;
import com.miterix.uplusgo.callback.OnSearchListener;
import com.miterix.uplusgo.ui.fragment.UShopFragment;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

/**
 * @description: UShop
 */
public class UShopActivity extends BaseUPlusgoActivity {

    @Bind(R.id.search_edt)
    EditText mSearchEdt;
    @Bind(R.id.mdiddle_title_txt)
    TextView mMiddleTitleTxt;
    @Bind(R.id.right_img1)
    ImageView mRightImg1;
    @Bind(R.id.cancel_serach_img)
    ImageView mCancelSerachImg;
    private FragmentManager manager;
    private FragmentTransaction transaction;

    public static final String USHOP = "ushop";
    /**
     * True while the search field is shown in place of the title; the text watcher and
     * showEditText both branch on it.
     */
    private boolean isEditTextShow;

    protected InputMethodManager mInputMethodManager;

    /**
     * Stays null until setOnSearchLister is called, so every use below checks it first.
     */
    private OnSearchListener onSearchLister;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ujiashop);
        onPageStart(R.string.analy_ushop_list);
        // Binding has to come before setListener, which reads mSearchEdt.
        ButterKnife.bind(this);
        initFragment();
        setListener();
    }

    private void setListener() {
        mSearchEdt.addTextChangedListener(new MTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the text while the field is open hides the cancel icon and cancels the
                // search. Any other change shows the icon, including the clear() in hideEditText,
                // which runs after the flag is already false.
                if(isEditTextShow &&s.length()==0){
                    mCancelSerachImg.setVisibility(View.INVISIBLE);
                    //取消搜索
                    if(onSearchLister!=null){
                        onSearchLister.onCancelSearch();
                    }
                }else{
                    mCancelSerachImg.setVisibility(View.VISIBLE);
                }
            }
        });
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes only the search action; every other editor action falls
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearchUShop();
                    return true;
                }
                return false;
            }
        });
    }

    private void initFragment() {
        manager = getFragmentManager();
        transaction = manager.beginTransaction();
        // replace swaps out whatever fragment is already in the container, and the fragment is
        // tagged with USHOP.
        transaction.replace(R.id.conent_fl, new UShopFragment(),USHOP);
        transaction.commit();
    }

    /**
     * Routes the back, cancel and search icons by view id; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_img:
                LogUtils.d("UJiaShopActivity:返回键");
                finish();
                break;
            case R.id.cancel_serach_img:
                LogUtils.d("UJiaShopActivity:取消搜索");
                hideEditText();
                break;
            case R.id.right_img1:
                LogUtils.d("UJiaShopActivity:搜索");
                onEvent(R.string.analy_select_ushop_list, -1, null);
                showEditText();
                break;
            default:
                break;
        }
    }

    /**
     * The flag is cleared before clear() so that the text watcher does not send a second cancel;
     * the listener is told to cancel exactly once, just below.
     */
    public void hideEditText(){
        isEditTextShow=false;
        Editable editable=mSearchEdt.getText();
        editable.clear();
        if(onSearchLister!=null){
            onSearchLister.onCancelSearch();
        }
        // Before the field is hidden, while it still has the focus that hiding needs.
        CommonUPlusgoUtils.hideSoftKeyboard(this);
        // The cancel icon is hidden last because clear() above made the text watcher show it
        // again.
        mMiddleTitleTxt.setVisibility(View.VISIBLE);
        mSearchEdt.setVisibility(View.INVISIBLE);
        mCancelSerachImg.setVisibility(View.INVISIBLE);
    }

    /**
     * The first call opens the field and the keyboard; a call while the field is already open runs
     * the search instead.
     */
    public void showEditText(){
        if(isEditTextShow){
            startSearchUShop();
        }else{
            isEditTextShow=true;
            mSearchEdt.setVisibility(View.VISIBLE);
            mMiddleTitleTxt.setVisibility(View.INVISIBLE);
            mCancelSerachImg.setVisibility(View.VISIBLE);
            CommonUPlusgoUtils.showSoftKeyboard(mSearchEdt, this);
        }
    }

    private void startSearchUShop(){
        // Trimmed, so text made only of spaces counts as empty and shows the toast instead of
        // searching.
        String searchTxt=mSearchEdt.getText().toString().trim();
        if(TextUtils.isEmpty(searchTxt)){
            CommonUPlusgoUtils.showShortToast(R.string.search_content_empty);
        }else{
            CommonUPlusgoUtils.hideSoftKeyboard(this);
            if(onSearchLister!=null){
                onSearchLister.onTextComplete(searchTxt);
            }
        }
    }

    public void setOnSearchLister(OnSearchListener onSearchLister) {
        this.onSearchLister = onSearchLister;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onPageEnd(R.string.analy_ushop_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts with the search closed; the field's text is not cleared
        // and the listener is not told to cancel.
        isEditTextShow = false;
        mMiddleTitleTxt.setVisibility(View.VISIBLE);
        mSearchEdt.setVisibility(View.INVISIBLE);
        mCancelSerachImg.setVisibility(View.INVISIBLE);
    }
}

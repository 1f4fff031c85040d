/*
 * Abstract base for fragments. The layout is inflated once and the same View is reused each time
 * the fragment's view is recreated. The fragment also serves as its own Retrofit Callback.
 * Responses with HTTP 401, or whose body message equals the Unauthorized string, open
 * LoginActivity. A 500 response and network failures show toasts, and the progress dialog is
 * closed in every case. Subclasses give the layout id through setmResource and may override the
 * three init hooks.
 */
package com.miterix.uplusgo.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.androidhelper.dialog.ProgressDialogUtils;
import com.miterix.androidhelper.utils.AnalysisUtils;
import com.miterix.androidhelper.utils.LogUtils;
import com.miterix.uplusgo.R;
import com.miterix.uplusgo.api.receivedto.ResponseDto;
import com.miterix.uplusgo.ui.activity.LoginActivity;
import com.miterix.uplusgo.utils.CommonUPlusgoUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 所有fragment应该继承于此
 *
 * @param <T>
 */
public abstract class BaseUPlusgoFragment<T> extends Fragment implements Callback<T>, View.OnClickListener {

    protected int mResource;
    protected View mLayout;

    /**
     * Called once, on first inflation; the returned layout id is cached in mResource.
     */
    protected abstract int setmResource();

    protected void initData() {
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    /**
     * 避免重复实例化view
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached View is returned and the init hooks do not run again, so views
        // and data set up there persist.
        if (mLayout == null) {
            mResource = setmResource();
            // attachToRoot is false because the fragment system adds the returned View to the
            // container itself.
            mLayout = inflater.inflate(mResource, container, false);
            // Order matters: views are bound before listeners are set, and data is loaded last
            // into both.
            initView();
            setListener();
            initData();
        }

        return mLayout;
    }

    protected View getLayout() {
        return mLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached View is detached from its old parent so that onCreateView can hand it to a
        // new container later.
        ViewGroup parent = (ViewGroup) mLayout.getParent();
        parent.removeView(mLayout);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        LogUtils.d("parent：BaseFragment:onResponse：");
        ProgressDialogUtils.dismissProgressDialog();
        if (response.code() == 401) {
            CommonUPlusgoUtils.showShortToast(R.string.not_logged_in);
            // Without this check, getActivity() could be null once the fragment is detached.
            if (isAdded()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        }else if (response.code() == 500) {
            CommonUPlusgoUtils.showShortToast(R.string.require_timeout);
        }
        // 返回体提示未授权时同样跳转登录
        else {
            // The cast assumes T is a ResponseDto type. A null body skips the check.
            ResponseDto responseDto = (ResponseDto) response.body();
            // Catches sessions the server reports as unauthorized through the message even though
            // the HTTP status is not 401.
            if (responseDto != null && TextUtils.equals(CommonUPlusgoUtils.getResString(R.string.Unauthorized), responseDto.getMsg())) {
                CommonUPlusgoUtils.showShortToast(R.string.not_logged_in);
                if (isAdded()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.d("parent：BaseFragment:onFailure：" + t.toString());
        // Unlike the activity base, a 401 here does not finish the host; it only opens login.
        CommonUPlusgoUtils.showShortToast(R.string.connot_connect_server_please_checknet);
        ProgressDialogUtils.dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void onPageStart(int pageNameResId) {
        // Uses the host activity as context, so these are meant to be called while attached.
        AnalysisUtils.getInstance(getActivity()).onPageStart(pageNameResId);
    }

    protected void onPageEnd(int pageNameResId) {
        AnalysisUtils.getInstance(getActivity()).onPageEnd(pageNameResId);
    }

    protected void onEvent(@StringRes int eventIdResId, @StringRes int eventLabelResId, Map map) {
        AnalysisUtils.getInstance(getActivity()).onEvent(eventIdResId,eventLabelResId,map);
    }
}

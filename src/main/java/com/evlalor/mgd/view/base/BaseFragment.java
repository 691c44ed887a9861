/*
 * Base fragment that runs onLazyLoad at most once, the first time the fragment is both visible to
 * the user and has its activity created, and that owns a loading dialog built on demand.
 * Visibility changes are also forwarded to the onVisible and onInvisible hooks. It declares
 * IBaseView but leaves its methods to subclasses.
 */
package com.evlalor.mgd.view.base;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.evlalor.mgd.R;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.widget.CustomProgressDialog;

/**
 * Fragment 基类，支持懒加载
 */
public abstract class BaseFragment extends Fragment implements IBaseView {
    protected String TAG;
    /**标志位 标志已经初始化完成*/
    private boolean isPrepared;
    /**是否已被加载过一次，第二次就不再去请求数据了*/
    private boolean isLazyLoaded;

    /**是否可视*/
    protected boolean isVisible;

    private CustomProgressDialog progressDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // TAG is only filled here, so it is null before onActivityCreated. Calling lazyLoad here
        // covers a fragment that was already visible before its activity was created.
        TAG = getClass().getSimpleName();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
        // Calling lazyLoad here covers the other order, a fragment that becomes visible after
        // creation; lazyLoad itself skips invisible, unprepared or already loaded states.
        lazyLoad();
    }

    /**
     * 可见、已初始化且尚未加载过时，执行一次懒加载
     */
    private void lazyLoad() {
        if (!getUserVisibleHint() || !isPrepared || isLazyLoaded) {
            return;
        }
        onLazyLoad();
        // The flag is set only after onLazyLoad returns, so if that call throws, a later
        // visibility change tries again.
        isLazyLoaded = true;
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /**
     * 懒加载
     */
    @UiThread
    public abstract void onLazyLoad();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化Dialog实例
     */
    public void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity(), "加载中...", R.drawable.customprogress_dialog_anim);
        }
    }

    /**
     * 显示 ProgressDialog
     */
    public void showProgressDialog() {
        // Requires an attached fragment because the dialog is built from getActivity(). Unlike the
        // activity version, show and dismiss run on the caller's thread.
        if (!isAdded())
            return;

        if (progressDialog == null) {
            initProgressDialog();
        }
        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    /**
     * 关闭显示 ProgressDialog
     */
    public void dismissProgressDialog() {
        if (!isAdded())
            return;

        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }
}

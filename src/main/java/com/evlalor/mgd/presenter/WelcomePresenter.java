/*
 * Decides the first screen after launch. When a view is attached and the device is online, it
 * sends the current version code to VersionCtrl.checkVersion. If the response parses into an
 * AppUpdateModel with both client and latest present, the view opens the update prompt; offline,
 * unparsable or incomplete data, or a failed call all send the view home instead. attachView must
 * come before init, because init returns and does nothing when no view is attached. The view field
 * is shared with the asynchronous callback, so calling detachView before the reply arrives makes
 * both callback paths stop without touching the view.
 */
package com.evlalor.mgd.presenter;

import android.content.Context;

import com.evlalor.mgd.common.BaseApiNoValidCallback;
import com.evlalor.mgd.common.localctrl.VersionCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.welcome.AppUpdateModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.view.IView.IWelcomeView;

/**
 * 版本检查：有新版本时 openUpdate，否则（包括检查失败）goHome
 */
public class WelcomePresenter implements Presenter<IWelcomeView> {
    IWelcomeView IView;

    @Override
    public void attachView(IWelcomeView view) {
        IView = view;
    }

    @Override
    public void detachView() {
        IView = null;
    }

    public void init(Context context) {
        if (IView == null)
            return;
        // getVersionName 同时缓存到 SConstant.VersionName，启动页用它显示版本号
        String versionCode = String.valueOf(SConstant.getVersionCode());
        LogUtil.e("检查版本：versionName = " + SConstant.getVersionName() + ", versionCode = " + versionCode);
        //无网络时不检查版本
        if (!NetUtils.isConnected(context)) {
            // Offline means no request is made and the app goes straight home; no progress
            // indicator was shown, so none needs dismissing.
            IView.goHome();
            return;
        }
        IView.showProgress();
        VersionCtrl.checkVersion(versionCode, new BaseApiNoValidCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("检查版本--成功,data = " + data);
                // The view may have been detached while the request was running; in that case the
                // result is dropped.
                if (IView == null)
                    return;
                IView.dismissProgress();
                AppUpdateModel appUpdateModel = FastJsonUtil.getObject(data, AppUpdateModel.class);
                // Both client and latest must be non-null for the update prompt. A null model,
                // which FastJsonUtil returns for empty or malformed data, falls through to goHome.
                if (appUpdateModel != null && appUpdateModel.getClient() != null && appUpdateModel.getLatest() != null) {
                    IView.openUpdate(appUpdateModel.getClient(), appUpdateModel.getLatest());
                } else {
                    IView.goHome();
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("检查版本--失败！" + msg);
                if (IView == null)
                    return;
                IView.dismissProgress();
                IView.goHome();
            }
        });
    }
}

/*
 * Runs the launch screen: it decides whether the app must update, whether the intro guide is due,
 * and whether the saved session allows going straight to Home. WelcomePresenter is attached in
 * init, and openUpdate and goHome are the IWelcomeView callbacks that move the flow forward. An
 * update passes through several steps in order: the unknown-sources check, a storage check, a
 * runtime permission, a progress dialog, the download, a signature check and finally the install
 * intent. isNeedUpdateForce is shared by every step and decides whether a refusal or failure exits
 * the process or carries on to goHome.
 */
package com.evlalor.mgd.view.welcome;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalor.mgd.R;
import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.common.BaseApiNoValidCallback;
import com.evlalor.mgd.common.localctrl.LoginCtrl;
import com.evlalor.mgd.config.FileAccessor;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.login.LoginStatusModel;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.model.welcome.VersionModel;
import com.evlalor.mgd.presenter.WelcomePresenter;
import com.evlalor.mgd.utils.AndroidWorkaround;
import com.evlalor.mgd.utils.AppUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.PermissionUtil;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IWelcomeView;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.view.login.LoginActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseAppCompatActivity implements IWelcomeView {

    private TextView tv;

    private WelcomePresenter presenter;
    /**
     * Set by openUpdate. When true, declining, cancelling or being denied the permission calls
     * doExitApp; when false, the same events lead to skipUpdate.
     */
    private boolean isNeedUpdateForce = false;
    /**
     * Holds the latest APK address so callbacks without parameters can restart the flow: the
     * permission listener and onActivityResult both read it.
     */
    private String mDownLoadUrl;

    private AlertDialog downloadDialog;

    //进度条
    private ProgressBar mProgress;
    //显示下载数值
    private TextView tvPersent;
    /**
     * Set by cancel and never cleared, so a download that completes after the user cancelled is
     * not installed.
     */
    private boolean isCancelDownload;
    private String mPermissionDescribe = "存储";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent sees the newest launch data and not the
        // first one.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is not the task root and was started by a launcher tap, the app is
        // already running, so this extra copy closes at once instead of running the launch flow a
        // second time.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_welcome);
        init();
        initView();
        initData();
        initListener();
    }


    @Override
    protected void init() {
        // The presenter is created before initView, so it is ready before any view work begins.
        // onDestroy detaches it.
        presenter = new WelcomePresenter();
        presenter.attachView(this);
        presenter.init(this);
    }

    @Override
    public void initView() {
        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        setImmerseLayout();
        setBottomBar();
        tv = (TextView) findViewById(R.id.tv_welcome_version_name);
        tv.setText("V" + SConstant.VersionName);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    @Override
    public void openUpdate(VersionModel statusModel, VersionModel versionModel) {
        // The download address always comes from versionModel, but whether the update is forced
        // depends on statusModel.
        mDownLoadUrl = versionModel.getUrl();
        // Status 0 forces the update. Otherwise a hintUpdate of 0 skips the prompt entirely. Any
        // other value prompts only when the offered version differs from the one saved when the
        // user last chose to ignore. For example, if "2.1" was saved and "2.1" is offered, goHome
        // runs; if "2.2" is offered, the dialog is shown.
        if (0 == statusModel.getStatus()) {
            //强制升级
            LogUtil.e("----检查版本：0 == Status--不可用，强制更新---");
            isNeedUpdateForce = true;
            showForceUpdateDialog(versionModel);
        } else {
            LogUtil.e("----检查版本：0 != Status--还可以用，可以选择跳过---");
            if (0 == versionModel.getHintUpdate()) {
                goHome();
            } else {
                isNeedUpdateForce = false;
                String updateVersion = (String) SPUtils.get(WelcomeActivity.this, SConstant.File_Version_Update, SConstant.Key_Version_Update, "");
                if (!versionModel.getVersion().equals(updateVersion)) {
                    //非强制更新
                    showToastUpdateDialog(versionModel);
                } else {
                    //如果不是第一次提示更新，直接跳转
                    goHome();
                }
            }
        }
    }

    /**
     * 强制更新
     * @param versionInfo
     */
    public void showForceUpdateDialog(final VersionModel versionInfo) {
        // The dialog cannot be dismissed by back or an outside tap, so the user has to choose
        // between updating and leaving the app.
        final CustomDialog customDialog = new CustomDialog(WelcomeActivity.this,
                "\n" + "发现新版本" + "\n", versionInfo.getExplain() + "\n", "立即更新", "关闭", false, false);
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (customDialog != null) {
                    customDialog.dismiss();
                    LogUtil.e("---下载新版本app---强制更新");
                    mDownLoadUrl = versionInfo.getUrl();
                    checkUnknowOriginalApk(mDownLoadUrl);
                }
            }

            @Override
            public void doCancel() {
                if (customDialog != null) {
                    customDialog.dismiss();
                    LogUtil.e("----不选择强制更新，退出系统---");
                    doExitApp();
                }
            }
        });
    }


    /**
     * 非强制更新
     *
     * @param versionInfo
     */
    private void showToastUpdateDialog(final VersionModel versionInfo) {
        // Same dialog as the forced one, except that the second button skips this version instead
        // of exiting.
        final CustomDialog customDialog = new CustomDialog(WelcomeActivity.this,
                "\n" + "发现新版本" + "\n", versionInfo.getExplain() + "\n", "立即更新", "忽略", false, false);
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (customDialog != null) {
                    customDialog.dismiss();
                    LogUtil.e("---下载新版本app---可以跳过");
                    mDownLoadUrl = versionInfo.getUrl();
                    checkUnknowOriginalApk(mDownLoadUrl);
                }
            }

            @Override
            public void doCancel() {
                if (customDialog != null) {
                    customDialog.dismiss();
                    goHome();
                    // Saving the ignored version is what makes openUpdate skip the prompt for this
                    // same version next time.
                    SPUtils.put(WelcomeActivity.this, SConstant.File_Version_Update, SConstant.Key_Version_Update, versionInfo.getVersion());

                }
            }
        });
    }


    /**
     * * Android 8.0 未知来源应用管理 进行提示
     *
     * @param downloadUrl
     */
    private void checkUnknowOriginalApk(String downloadUrl) {
        // From API 26 the app needs the install-unknown-apps permission before it can install the
        // APK. Without it the user is sent to Settings. The return comes back through
        // onActivityResult, which calls this method again, so the loop repeats until the
        // permission is granted or the user closes the dialog.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            if (getPackageManager().canRequestPackageInstalls()) {
                toDownLoadUpdate(downloadUrl);
            } else {
                final CustomDialog customDialog = new CustomDialog(WelcomeActivity.this,
                        "", "安装应用需要打开未知来源权限，请去设置中开启权限", "确定", "关闭", false, false);
                customDialog.show();
                customDialog.setCancelable(false);
                customDialog.setCanceledOnTouchOutside(false);
                customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (customDialog != null) {
                            customDialog.dismiss();
                            //Android 8.0 以上 应用安装
                            if (android.os.Build.VERSION.SDK_INT >= 26) {
                                startInstallPermissionSettingActivity();
                            }
                        }
                    }

                    @Override
                    public void doCancel() {
                        if (customDialog != null) {
                            customDialog.dismiss();
                            // Closing this dialog exits the app even when the update is optional.
                            doExitApp();
                        }
                    }
                });
            }
        } else {
            toDownLoadUpdate(downloadUrl);
        }
    }

    /**
     * Waits 1200 ms on a Timer thread and then continues the normal launch through goHome.
     */
    private void skipUpdate() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                goHome();
            }
        }, 1200);
    }

    @Override
    public void goHome() {
        Intent intent = new Intent();
        // The default of -99 means a first install never matches the current version code, so the
        // guide is shown. For example, with nothing saved and a current code of 12, -99 != 12 and
        // IndexGuideActivity opens. Once the stored code equals the current one, the login check
        // runs.
        int savedVersionCode = (Integer) SPUtils.get(this, "indexGuide", "sp_versionCode", -99);
        int currentVersionCode = AppUtils.getVerCode(this);
        if (savedVersionCode != currentVersionCode) {
            //跳转引导页
            intent.setClass(this, IndexGuideActivity.class);
            intent.putExtra("Type", "HomeInTo");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        } else {
            checkLoginState();
        }
    }

    /*
     * 获取登录用户信息： loginUserInfoModel+ StaffInfoModel + OrgCode
     * 获取到数据ok， 跳转到主页home
     */
    private void checkLoginState() {
        // A valid staff id saves the session and opens Home. A missing model or empty StaffInfo
        // opens Login. StaffInfo that parses to an empty id also opens Login.
        LoginCtrl.getSignStatus(new BaseApiNoValidCallback() {
            // Both the raw response and the nested StaffInfo JSON are saved, and OrgCode is set as
            // global state before Home opens.
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("----checkLoginState获取登录状态数据成功----data = " + data);
                LoginStatusModel mLoginStatusModel = FastJsonUtil.getObject(data, LoginStatusModel.class);
                if (mLoginStatusModel != null && !StringUtil.isEmpty(mLoginStatusModel.getStaffInfo())) {
                    StaffModel mStaffModel = FastJsonUtil.getObject(mLoginStatusModel.getStaffInfo(), StaffModel.class);
                    if (mStaffModel != null && !StringUtil.isEmpty(mStaffModel.getId())) {
                        //Session有效，取出用户信息，并跳转首页
                        MySpManger.saveLoginUserInfoModel(WelcomeActivity.this, data);
                        MySpManger.saveStaffInfoModel(WelcomeActivity.this, mLoginStatusModel.getStaffInfo());
                        SConstant.OrgCode = mLoginStatusModel.getOrgCode();
                        //跳转主页home
                        Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    LogUtil.e("===== Login登录页 ===checkLoginState=== token失效 跳转到登录页LoginActivity ====");
                    //Session失效，去登录页，请登录
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("----checkLoginState获取登录状态--失败,msg = " + msg);
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * 检查SDcard
     *
     * @return
     */
    private boolean ExistSDCard() {
        // Only the MEDIA_MOUNTED state counts as usable; every other state, such as read-only,
        // returns false.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * Dexter
     *
     * @param downloadUrl
     */
    private void toDownLoadUpdate(String downloadUrl) {
        //是否有存储卡
        if (ExistSDCard()) {
            // From API 23 storage is a runtime permission. Dexter reports the result to
            // permissionsListener, which downloads from mDownLoadUrl and not from this method's
            // parameter. Below 23 the download starts at once.
            if (Build.VERSION.SDK_INT >= 23) {
                PermissionUtil.dexterMultipleCheck(this, permissionsListener, mPermissionDescribe, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                toPreDownload(downloadUrl);
            }

        } else {
            // Without external storage there is nowhere to save the APK, so the update is
            // abandoned: a forced update exits the app and an optional one continues to goHome.
            Toast.makeText(this, "系统并未检测到SD卡，暂不能使用在线升级", Toast.LENGTH_SHORT).show();
            if (isNeedUpdateForce) {
                doExitApp();
            } else {
                skipUpdate();
            }
        }
    }

    private void toPreDownload(final String downloadUrl) {
        //创建进度对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载中,请稍候...");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancel(downloadUrl);
            }
        });
        View view = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        tvPersent = (TextView) view.findViewById(R.id.tv_update_persent);
        builder.setView(view);
        downloadDialog = builder.create();
        // Back cannot close the progress dialog; only the cancel button stops the download.
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        // The button is styled after show because AlertDialog creates its buttons only when the
        // dialog is shown.
        downloadDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.red_FF77A9));
        downloadApk(downloadUrl);
    }


    /**
     * * 下载APK*
     *
     * @param url
     */
    private void downloadApk(final String url) {
        // The check only looks for either scheme anywhere in the string. A failing URL closes the
        // dialog and goes through cancel, which exits or skips depending on isNeedUpdateForce.
        if (!url.contains("http://") && !url.contains("https://")) {
            ToastUtil.showMessage("下载网址错误");
            downloadDialog.dismiss();
            cancel(url);
            return;
        }
        // The APK is saved under FileAccessor.IMESSAGE_FILE with a fixed name, so each download
        // overwrites the previous file.
        ApiRequest.getAPI(url, new FileCallBack(FileAccessor.IMESSAGE_FILE, "hbxkyy.apk") {
            // Stores the last fraction that was displayed, so the UI only updates after at least
            // one more percent (0.01) of progress.
            float tempProgress = 0;

            @Override
            public void inProgress(final float progress) {
                // Progress is a fraction from 0 to 1. For example, with tempProgress at 0.30, a
                // value of 0.305 is skipped, while 0.312 is shown as 31%. The dialog is dismissed
                // once the shown value reaches 99, before onResponse delivers the file.
                if (progress - tempProgress < 0.01) {
                    return;
                } else {
                    tempProgress = progress;
                    int persent = (int) (progress * 100);
                    mProgress.setProgress(persent);
                    tvPersent.setText(String.format(Locale.CHINA, "%d%%", persent));
                    if (persent >= 99) {
                        downloadDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtil.showMessage("下载错误");
                downloadDialog.dismiss();
                // Download errors continue to goHome whether or not the update was forced.
                skipUpdate();
            }

            @Override
            public void onResponse(File file) {
                installProcess(file);
            }
        });
    }


    private void installProcess(File file) {
        // A download that was cancelled but still finished is ignored here, so nothing is
        // installed.
        if (isCancelDownload)
            return;
        if (file.exists()) {
            // A file that fails the signature check is deleted and the launch continues through
            // skipUpdate, so nothing is installed.
            if (!isSignedAsThisApp(file)) {
                file.delete();
                ToastUtil.showMessage("下载错误");
                skipUpdate();
                return;
            }
            // Any file at this path inside the app's private data directory is deleted before the
            // install starts.
            File localFile = new File("/data/data/" + this.getPackageName() + "/files/default.properties");
            if (localFile.exists()) {
                localFile.delete();
            }
            installApk(file);
        } else {
            return;
        }
    }

    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = getPackageManager();
        // Reads the package name and signing certificates from the downloaded file without
        // installing it. The file is rejected if it cannot be parsed, has no signatures, or
        // belongs to a different package.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            // The two signature sets are compared as sets, so order does not matter but every
            // certificate must match. For example, {A, B} against {B, A} passes, while {A} against
            // {A, B} fails.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        // Request code 10086 is the value onActivityResult checks to restart
        // checkUnknowOriginalApk.
        startActivityForResult(intent, 10086);
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed so the system installer opens in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= 24) {
            apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= 26) {
                boolean b = getPackageManager().canRequestPackageInstalls();
                // If the permission is missing, the Settings screen opens, but the install intent
                // below is still started right after it.
                if (!b) {
                    startInstallPermissionSettingActivity();
                }
            }
        } else {
            apkUri = Uri.fromFile(file);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Sets isCancelDownload first so that a late onResponse skips installing. Then it asks
     * OkHttpUtils to cancel the request built for the same URL and either exits or continues,
     * depending on isNeedUpdateForce.
     */
    private void cancel(String downloadUrl) {
        isCancelDownload = true;
        OkHttpUtils.getInstance();
        OkHttpUtils.get().url(downloadUrl).build().cancel();
        if (isNeedUpdateForce) {
            doExitApp();
        } else {
            skipUpdate();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // No enter animation; this screen fades out as it leaves.
        overridePendingTransition(0, R.anim.fade_out_normal);
    }

    /**
     * Dexter calls this with the storage permission result. Full grant starts the download from
     * mDownLoadUrl; a denial exits on a forced update and skips otherwise.
     */
    MultiplePermissionsListener permissionsListener = new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report.areAllPermissionsGranted()) {
                toPreDownload(mDownLoadUrl);
            } else if (isNeedUpdateForce) {
                doExitApp();
            } else {
                skipUpdate();
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            //无授权&&非第一次授权&&非勾选“不再提醒” 时会打开。
            LogUtil.e("onPermissionRationale", "无授权&&非第一次授权&&非勾选“不再提醒” 时会打开。");
            // Hands the token to PermissionUtil, which shows the rationale and decides whether to
            // continue or cancel the pending request.
            PermissionUtil.onPermissionRationaleShouldBeShown(WelcomeActivity.this, token, "应用需要" + mPermissionDescribe + "权限,请开启");
        }
    };


    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        PermissionUtil.onPermissionRationaleShouldBeShown(WelcomeActivity.this, token, "我们需要" + permission.getName() + "这个权限", "请允许它....");
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early finish in onCreate, where init never ran and no
        // presenter was created.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /**
     * 截获返回键事件
     */
    @Override
    public void onBackPressed() {
        // Back sends the user to the launcher and leaves this activity running, so an update or
        // login check cannot be skipped this way.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }


    public void doExitApp() {
        finish();
        // Ends the whole process after finishing, so no other activities or threads continue.
        System.exit(0);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回的时候重新安装
        if (requestCode == 10086) {
            checkUnknowOriginalApk(mDownLoadUrl);
        }
    }
}

/*
 * Runs the "about us" screen and the in-app update flow. The screen shows the installed version
 * name and has rows that open the guide, an imprint web page, a test share sheet and this app's
 * store listing. The update flow starts when the version-update row asks the presenter from init
 * to check. Results come back through the IWelcomeView callbacks, and openUpdate may offer the new
 * version. After the user confirms, the chain runs: install-source check, storage permission,
 * progress dialog, download, signature check, installer. Fields shared along the chain are
 * mDownLoadUrl, isCancelDownload and isNeedUpdateForce, which picks between exiting and skipping.
 */
package com.evlalor.mgd.view.me;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalor.mgd.PopShareMenuListActivity;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.ApiRequest;
import com.evlalor.mgd.config.FileAccessor;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.ShareModel;
import com.evlalor.mgd.model.welcome.VersionModel;
import com.evlalor.mgd.presenter.WelcomePresenter;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.PermissionUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IWelcomeView;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.view.welcome.IndexGuideActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AboutUsActivity extends BaseAppCompatActivity implements View.OnClickListener, IWelcomeView {

    private View  lay_version_update;
    private TextView mTv_versionName;

    private View mCommonBack;
    private View mLay_Guide;
    private View mLay_zhichiwomen;
    private View mLay_versionDetail;
    private View mLay_commenQuestion;
    private WelcomePresenter presenter;
    private String mVersionName;
    private boolean isNeedUpdateForce = false;
    /**
     * Set in openUpdate before any dialog, because the confirm button and the permission listener
     * both read it later instead of receiving the URL.
     */
    private String mDownLoadUrl;
    /**
     * Reset by toPreDownload and set by cancel; installProcess drops a finished download while it
     * is true.
     */
    private boolean isCancelDownload;
    /**
     * These three views are recreated by every toPreDownload call and used by the download
     * callback.
     */
    private ProgressBar mProgress;
    private TextView tvPersent;
    private AlertDialog downloadDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // init must run first so the presenter exists. initView must come before initData and
        // initListener, because both use views found there; any other order fails on a null view.
        init();
        initView();
        initData();
        initListener();

    }



    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Unbinds the view that init attached, before the activity is torn down.
            presenter.detachView();
        }
        super.onDestroy();

    }

    @Override
    protected void init() {
        presenter = new WelcomePresenter();
        presenter.attachView(this);
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView mTvCommonTitle = (TextView) findViewById(R.id.common_title);
        mTvCommonTitle.setVisibility(View.VISIBLE);
        mTvCommonTitle.setText("关于我们");

        mLay_Guide = findViewById(R.id.lay_Guide);
        mLay_zhichiwomen = findViewById(R.id.lay_zhichiwomen);
        mLay_versionDetail = findViewById(R.id.lay_versionDetail);
        mLay_commenQuestion = findViewById(R.id.lay_commenQuestion);
        lay_version_update = findViewById(R.id.lay_version_update);
        mTv_versionName = (TextView) findViewById(R.id.tv_versionName);
    }

    @Override
    protected void initData() {
        try {
            // If the package lookup fails, the label falls back to the fixed "V1.0.0" and
            // mVersionName stays null.
            mVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            mTv_versionName.setText("V" + mVersionName);
        } catch (PackageManager.NameNotFoundException e) {
            mTv_versionName.setText("V1.0.0");
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mLay_Guide.setOnClickListener(this);
        mLay_zhichiwomen.setOnClickListener(this);
        mLay_versionDetail.setOnClickListener(this);
        mLay_commenQuestion.setOnClickListener(this);
        lay_version_update.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.lay_Guide:
                Intent intent = new Intent(AboutUsActivity.this, IndexGuideActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.lay_versionDetail:
                // The imprint page URL is built by NetUtils.Judgeurl from the web host constant
                // and the path, then opened in the in-app web activity.
                String url = NetUtils.Judgeurl("/imprint/details", SConstant.Web_HOST);
                LogUtil.e("--新开web页面的url ： " + url);
                MyIntentUtil.WebActivity(AboutUsActivity.this, url, true);
                break;
            case R.id.lay_version_update:
                if (presenter != null) {
                    //调用检测版本更新接口
                    presenter.init(AboutUsActivity.this);
                }
                break;
            case R.id.lay_commenQuestion:
                ToastUtil.showMessage("测试分享");
                commonShare("http://www.dahepiao.com/news1/yanchu/2019022163648.html");
                break;
            case R.id.lay_zhichiwomen:
                // Passes this app's own package, so the market opens its listing, restricted to
                // the given market app package.
                launchAppDetail(getPackageName(), "com.tencent.android.qqdownloader");
                break;
            default:
                break;

        }
    }

    private void commonShare(String url) {
        ShareModel shareModel = new ShareModel();
        shareModel.setDetailText("来自：示例医院");
        shareModel.setTitle("呵护你的健康");
        shareModel.setDetailText("下载示例医院APP，呵护你的健康");

        shareModel.setContentUrl(url);

        // PopShareMenuListActivity receives the model under "defaultIntentKey". The slide-up
        // animation is applied right after startActivity so that it replaces the default
        // transition.
        Intent intent = new Intent(this, PopShareMenuListActivity.class);
        intent.putExtra("defaultIntentKey", shareModel);
        startActivity(intent);
        overridePendingTransition(R.anim.in_bottomtoup, 0);
    }

    /**
     * 从应用市场 跳转到指定应用详情
     *
     * @param packageName  包名
     * @param marketPakage 应用商店包名
     */
    public void launchAppDetail(String packageName, String marketPakage) {
        try {
            // An empty package name ends here with a toast and starts no intent.
            if (TextUtils.isEmpty(packageName)) {
                ToastUtil.showMessage("未找到相关应用");
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPakage))
                intent.setPackage(marketPakage);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage("打开应用商店失败");
            openLinkBySystem("https://www.pgyer.com/APP_ID");
        }
    }

    private void openLinkBySystem(String url) {
        //要启用默认浏览器 打开某个网址
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }


    @Override
    public void openUpdate(VersionModel checkModel, VersionModel newModel) {
        // Only a nonzero status goes on. When hintUpdate is 0 the user sees the "already latest"
        // toast; otherwise the update is treated as optional. For example, status 1 with
        // hintUpdate 1 sets isNeedUpdateForce to false and shows the dialog with the model's
        // explain text.
        mDownLoadUrl = newModel.getUrl();
        if (checkModel.getStatus() != 0) {
            LogUtil.e("----检查版本：0 != Status--还可以用，可以选择跳过---");
            if (newModel.getHintUpdate() == 0) {//版本相同
                goHome();//跳过
            } else {
                isNeedUpdateForce = false;
                showToastUpdateDialog(newModel);
            }
        }
    }

    @Override
    public void goHome() {
        // Also reached through skipUpdate after a delay.
        ToastUtil.showMessage("当前已是最新版本啦");
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }


    /**
     * 版本信息提示框
     **/
    private void showToastUpdateDialog(VersionModel mModel) {
        // The dialog cannot be dismissed by back or an outside touch, so the user must choose.
        // Confirm continues to the install-permission check with the stored URL; cancel only
        // closes it.
        final CustomDialog dialog = new CustomDialog(this, "\n发现新版本\n", mModel.getExplain() + "\n", "立即更新",
                "取消", false, false);
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null) {
                    dialog.dismiss();
                    LogUtil.e("---下载新版本app---可以跳过");
                    checkUnknowOriginalApk(mDownLoadUrl);
                }
            }

            @Override
            public void doCancel() {
                if (dialog == null) {
                    return;
                }
                dialog.dismiss();

            }
        });
    }


    private void toDownLoadUpdate(final String url){
        // Needs mounted external storage. On API 23 and above the storage permission is requested
        // at runtime and the url argument goes unused, because the listener downloads
        // mDownLoadUrl. Older versions grant it at install time, so the download starts directly.
        if (ExistSDCard()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionUtil.dexterMultipleCheck(this,
                        permissionsListener,
                        mPermissionDescribe,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                toPreDownload(url);
            }

        } else {
            // Without storage the update is abandoned: the app exits if forced, otherwise
            // skipUpdate runs.
            Toast.makeText(this, "系统并未检测到SD卡，暂不能使用在线升级", Toast.LENGTH_SHORT).show();
            if (isNeedUpdateForce) {
                doExitApp();
            } else {
                skipUpdate();
            }
        }
    }


    private void toPreDownload(final String dUrl) {
        // Cleared here so that a cancel from an earlier attempt does not block this download's
        // install.
        isCancelDownload = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载中,请稍候...");
        //自定义按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancel(dUrl);
            }
        });
        View v = LayoutInflater.from(this).inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);
        tvPersent = (TextView) v.findViewById(R.id.tv_update_persent);
        builder.setView(v);
        // The dialog is non-cancelable, so its negative button is the only way out; that button
        // also stops the download through cancel.
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        //修改取消按钮的颜色
        downloadDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.red_FF77A9));

        downloadApk(dUrl);
    }

    private void downloadApk(final String url) {
        if (!url.contains("http://") && !url.contains("https://")) {
            ToastUtil.showMessage("下载网址错误");
            downloadDialog.dismiss();
            cancel(url);
            return;
        }

        // The file is written into the FileAccessor.IMESSAGE_FILE directory as hbxkyy.apk, and
        // each download overwrites the same name.
        ApiRequest.getAPI(url, new FileCallBack(FileAccessor.IMESSAGE_FILE, "hbxkyy.apk") {
            float tempProgress = 0;


            @Override
            public void inProgress(float progress) {
                // progress is a fraction from 0 to 1, and the UI redraws only after a gain of at
                // least 0.01. For example, if 0.30 was last shown, 0.305 is skipped, while 0.312
                // sets the bar to 31 and the text to "31%".
                if (progress - tempProgress < 0.01) {//每0.01 更新一次
                    return;
                } else {
                    tempProgress = progress;
                    int theprogress = (int) (progress * 100);
                    mProgress.setProgress(theprogress);
                    tvPersent.setText(String.format(Locale.CHINA,"%d%%",theprogress));
                    // Once the value reaches 99 the dialog closes, before onResponse arrives.
                    if (theprogress >= 99) downloadDialog.dismiss();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A download error always ends in skipUpdate, whatever isNeedUpdateForce says.
                ToastUtil.showMessage("下载错误");
                downloadDialog.dismiss();
                skipUpdate();
            }


            @Override
            public void onResponse(File response) {
                installProcess(response);
            }

        });
    }

    private void installProcess(File response) {
        // A download that finishes after the user cancelled, or that left no file, is ignored
        // without a message.
        if (isCancelDownload) return;
        if (!response.exists()) return;
        // An APK that fails the signature check is deleted and the update is skipped.
        if (!isSignedAsThisApp(response)) {
            response.delete();
            ToastUtil.showMessage("下载错误");
            skipUpdate();
            return;
        }
        // Removes default.properties from this app's private files directory, if present, before
        // the installer starts.
        File ff = new File("/data/data/" + getPackageName() + "/files/default.properties");
        if (ff.exists())
            ff.delete();
        installApk(response);
    }

    /**
     * Returns true only if the archive parses and has at least one signature. Its package name
     * must also equal this app's, and its signature array must equal the installed one element by
     * element and in order. Every other case returns false, including a failed lookup of the
     * installed package.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archiveInfo.packageName)
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File apkfile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 the APK is shared through FileProvider with the authority packageName +
        // ".fileProvider" and a read grant; older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", apkfile);//在AndroidManifest中的android:authorities值
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            /*在应用需要兼容 8.0 时，需要调用 canRequestPackageInstalls() 方法，先检查是否有安装未知来源应用的权限*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //安装权限判断
                boolean isHasAPKInstallPermission = getPackageManager().canRequestPackageInstalls();
                // If install permission is missing on API 26 and above, the settings screen is
                // opened, and the install intent below is still started.
                if (!isHasAPKInstallPermission) {
                    //跳转到系统设置页，让用户进行设置
                    startInstallPermissionSettingActivity();
                }
            }
        } else {
            uri = Uri.fromFile(apkfile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }


    private void cancel(String url) {
        // Setting the flag first makes installProcess discard a response that arrives after
        // cancelling. The request is cancelled through OkHttpUtils by building a request for the
        // same URL.
        isCancelDownload = true;
        OkHttpUtils.getInstance().get().url(url).build().cancel();
        if (isNeedUpdateForce) {
            doExitApp();
        } else {
            skipUpdate();
        }

    }


    public void doExitApp() {
        finish();
        // finish alone would leave the process running; System.exit(0) ends it.
        System.exit(0);

    }

    private void skipUpdate() {
        // goHome runs 1200 ms later on the Timer's own background thread, not on the main thread.
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                goHome();
            }
        }, 1200);
    }

    /**
     * 是否存在SD卡
     */
    private boolean ExistSDCard() {
        // A card mounted read-only counts as absent, because only MEDIA_MOUNTED returns true.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void checkUnknowOriginalApk(String url) {
        int i = Build.VERSION.SDK_INT;
        if (i >= 26) {
            boolean isHasAPKInstallPermission = getPackageManager().canRequestPackageInstalls();
            // Without permission the download does not start here. Confirm only opens settings, so
            // the user must tap update again, while "关闭" exits the app.
            if (!isHasAPKInstallPermission) {
                final CustomDialog dialog = new CustomDialog(this, "", "安装应用需要打开未知来源权限，请去设置中开启权限", "确定", "关闭", false, false);
                dialog.show();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        if (dialog != null) {
                            dialog.dismiss();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startInstallPermissionSettingActivity();
                            }
                        }
                    }

                    @Override
                    public void doCancel() {
                        if (dialog == null) {
                            return;
                        } else {
                            dialog.dismiss();
                            doExitApp();
                        }

                    }
                });

            } else {
                toDownLoadUpdate(url);
            }
        } else {
            toDownLoadUpdate(url);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        // Opens the unknown-sources settings page for this package, with request code 10086.
        startActivityForResult(intent, 10086);
    }

    /**
     * Put into the rationale message, giving "应用需要存储权限,请开启".
     */
    private String mPermissionDescribe = "存储";
    MultiplePermissionsListener permissionsListener = new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            // The download starts only when every requested permission is granted; a denial ends
            // the flow with no message.
            if (report.areAllPermissionsGranted()) {
                toPreDownload(mDownLoadUrl);
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            LogUtil.e("onPermissionRationale",
                    "无授权&&非第一次授权&&非勾选“不再提醒” 时会打开。");
            //----弹窗提示后，对已拒绝的申请进行再次申请
            PermissionUtil.onPermissionRationaleShouldBeShown(
                    AboutUsActivity.this,
                    token,
                    "应用需要"
                            + mPermissionDescribe
                            + "权限,请开启");
        }
    };

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

    }
}

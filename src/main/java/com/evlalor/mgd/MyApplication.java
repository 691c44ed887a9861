/*
 * Sets up process-wide state when the app process starts: attachBaseContext installs multidex,
 * then onCreate stores this object and its context in static fields and runs view settings,
 * configuration and plugin setup in that order. Configuration reads server hosts from saved
 * preferences, fills AllUtilConfig, builds an in-memory LruCache and shares one cookie handler
 * between the JVM default and OkHttp, which also gets its timeouts. Plugin setup starts Dexter,
 * the NetEase IM SDK (UI kit and AV chat only in the main process) and Bugly. The class also keeps
 * an activity stack filled through addActivity, used to find or finish activities, and lazily
 * hands out one video cache proxy.
 */
package com.evlalor.mgd;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.values.EnvType;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.evlalor.mgd.config.AllUtilConfig;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.config.FileAccessor;
import com.evlalor.mgd.config.WebkitCookieManagerProxy;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.constant.SState;
import com.evlalor.mgd.utils.FileManager;
import com.evlalor.mgd.utils.HttpWebUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.utils.VideoUtils.NIMInitManager;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.widget.IM.nimpreference.DemoCache;
import com.evlalor.mgd.widget.IM.nimpreference.Preferences;
import com.evlalor.mgd.widget.reflesh.MyClassicsHeader;
import com.karumi.dexter.Dexter;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate; getContext returns null before onCreate runs.
     */
    private static Context mContext;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The static block registers these creators once, when the class loads; each
                // header it creates also sets the layout's primary colors to colorPrimary with
                // white.
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new MyClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Default footer is a ClassicsFooter with drawable size 20.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }


    /**
     * Created lazily by addActivity, so it stays null until the first add and every reader checks
     * for null; the last element counts as the current activity.
     */
    private Stack<Activity> activityStack;
    private static MyApplication instance;

    /**
     * Built on the first getProxy call and reused after that.
     */
    private HttpProxyCacheServer proxy;//AndroidVideoCache 的 HttpProxyCacheServer


    /**
     * 单例模式中获取唯一的MyApplication实例
     **/
    public static MyApplication getInstance() {
        if (null == instance) {
            instance = new MyApplication();
        }
        // After onCreate this returns the object assigned there.
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so getInstance and getContext return this object while
        // they run.
        instance = this;
        mContext = getApplicationContext();

        initSomeDefaultViewSetting();//初始化和View相关的设置
        initConfig();//各种配置
        initPlugin();//各种插件
    }

    public static Context getContext() {
        return mContext;
    }

    // 获取全局唯一的视频缓存代理，首次调用时创建
    public static HttpProxyCacheServer getProxy(Context context) {
        // Any Context of this app works because its application context is cast; e.g. two video
        // screens calling this share one proxy.
        MyApplication app = (MyApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer.Builder(mContext)
                .fileNameGenerator(new MyFileNameGenerator()) // 只根据问号之前的 URL 部分生成缓存文件名
                .build();
    }

////---------------------------- 配置 --------------------------------------

    //缓存文件名只取视频地址中问号之前的部分
    public class MyFileNameGenerator implements FileNameGenerator {

        // Urls contain mutable parts (parameter 'sessionToken') and stable video's id (parameter 'videoId').
        // e.g. http://example.com?videoId=abc&sessionToken=qwe123
        public String generate(String url) {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("?")) {//去掉问号及之后的参数部分
                    LogUtil.e("====== MyFileNameGenerator  generate  url = " + url);
                    return CommonMethod.getPreText("?", url);
                } else {
                    return url;
                }
            }
            return url;
        }
    }

    /**
     * Created in initConfig; removeSpConfigValue reads it, so initConfig must have run first.
     */
    private LruCache<String, String> mMemoryCache;//内存级缓存

    private int MEM_MAX_SIZE;   //内存允许占用的最大内存

    /**
     * 配置
     * 1.http
     * 2.FileAccessor
     * 3.Log
     * 4.LruCache
     */
    private void initConfig() {
        // Hosts come from preferences, with the given URL used when nothing is stored.
        SConstant.Internet_HOST = (String) SPUtils.get(this, SConstant.File_Connect_Url, SConstant.Key_Connect_Url, "https://gateway.example/");
        SConstant.Web_HOST = (String) SPUtils.get(this, SConstant.File_Connect_WebUrl, SConstant.File_Connect_WebUrl, "https://web.example");
        SConstant.LibStatus = "1";
        //设置服务器地址为外网地址
        BJCASDK.getInstance().setServerUrl(EnvType.PUBLIC);

        //1.配置http
        AllUtilConfig.CASignClientId = "YOUR_CA_SIGN_CLIENT_ID";//client_id
        AllUtilConfig.context = this;//（1.用于 http 获取全局的 context；2.缓存路径getAppCacheDir中有 getContext()，需要全局有值）
        AllUtilConfig.DES_Key = "YOUR_DES_KEY";//加密串

        //2.FileAccessor
        AllUtilConfig.LogSwitch = SState.isDebug;//全局 log 开关
        FileAccessor.initFileAccess();
        LogUtil.e("---MyApplication：SConstant.Internet_HOST = :" + SConstant.Internet_HOST);

        //初始化 LruCache
        //获取手机分配给每个应用程序的最大内存
        int app_max_memory = (int) Runtime.getRuntime().maxMemory();
        LogUtil.e("统分配给每个应用程序的最大内存:" + app_max_memory);
        // Example: a maxMemory of 268435456 gives a cacheMaxSize of 33554432.
        int cacheMaxSize = app_max_memory / 8;//缓存的最大值为当前应用可用内存的“1/8”
        mMemoryCache = new LruCache<String, String>(cacheMaxSize);

        //网络缓存 管理器。
        CookieSyncManager.createInstance(instance);
        // createInstance above has to precede CookieManager use on older Android versions.
        CookieManager.getInstance().setAcceptCookie(true);
        WebkitCookieManagerProxy coolieManager = new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(coolieManager); //注意不是CookieManager.getInstance();这个方法是android的！！
        // The same proxy is the JVM default handler and OkHttp's handler, so HttpURLConnection and
        // OkHttp requests go through one cookie handler.
        OkHttpUtils.getInstance().getOkHttpClient().setCookieHandler(coolieManager);

        //设置超时时间
        OkHttpUtils.getInstance().getOkHttpClient().setConnectTimeout(25000L, TimeUnit.MILLISECONDS);
        // Connect and write time out after 25 s, read after 50 s.
        OkHttpUtils.getInstance().getOkHttpClient().setWriteTimeout(25000L, TimeUnit.MILLISECONDS);
        OkHttpUtils.getInstance().getOkHttpClient().setReadTimeout(50000L, TimeUnit.MILLISECONDS);

        //初始化文件管理器
        FileManager.getInstance();

        //初始化 https 页面的请求
        HttpWebUtil.initHttps();
    }


    /**
     * 插件
     * 1.Dexter
     * 2.网易云信
     * 3.CrashReport
     */
    private void initPlugin() {
        //1.* 初始化Dexter库
        Dexter.initialize(this);

        //2.网易云信即时通讯上需要的各种配置
        iniNimYunxin();

        //3.bugly
        setBugly();
    }

    //bugly 设置方法
    private void setBugly(){
        // The third argument turns on Bugly's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    //初始化和View相关的设置
    private void initSomeDefaultViewSetting() {
        // Below API 18 the VM policy is left as it is.
        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /*************************************** 管理Activity的方法 ********************************************************/

    /**
     * 出栈指定的Activity
     *
     * @param imActivity
     */
    public void popActivity(Activity imActivity) {
        // Removes only the first matching entry and does not finish it; an activity added twice
        // keeps one entry.
        if (null != activityStack && activityStack.size() > 0 && imActivity != null) {
            activityStack.remove(imActivity);
        }
    }

    /**
     * 向Activity栈中加入一个Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Duplicates are not checked, so one activity can be added more than once.
        if (null == activityStack) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（栈顶Activity），如果没有相关的activity则返回null
     *
     * @return
     */
    public Activity currentActivity() {
        if (null != activityStack && activityStack.size() > 0) {
            return activityStack.lastElement();
        }
        return null;
    }

    /**
     * 结束当前Activity（栈顶Activity）
     */
    public void finishCurActivity() {
        if (null != activityStack && activityStack.size() > 0) {
            Activity curActivity = activityStack.lastElement();
            finishActivity(curActivity);
        }
    }

    /**
     * 结束指定的Activity
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        // Removed before finish is called; a null activity or an empty stack is ignored.
        if (null != activity && null != activityStack && activityStack.size() > 0) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类的所有Activity
     *
     * @param cls
     */
    public void finishActivity(Class<?> cls) {
        if (null != activityStack && activityStack.size() > 0) {
            // 从后往前遍历，移除元素时不会跳过后面的Activity
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                // Exact class match, so subclasses of cls stay; each match is removed and finished
                // through finishActivity(Activity).
                if (cls.equals(activityStack.get(i).getClass())) {
                    finishActivity(activityStack.get(i));
                }
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (null != activityStack && activityStack.size() > 0) {
            // Nothing is removed inside the loop, so every index up to count stays valid; the
            // stack is cleared only after all are finished.
            int count = activityStack.size();
            for (int i = 0; i < count; i++) {
                if (null != activityStack.get(i)) {
                    activityStack.get(i).finish();
                }
            }
            activityStack.clear();
        }
    }

    /**
     * 删除 “内存缓存” 和 “文件缓存” 中的该字段数据
     **/
    public void removeSpConfigValue(String key) {
        // The memory cache and the "config" preferences file are checked separately, so a key held
        // in only one is still removed there.
        if (TextUtils.isEmpty(key)) return;

        //1.删除 “内存缓存” 中该字段数据
        if (null != mMemoryCache.get(key)) {
            mMemoryCache.remove(key);
        }

        //2.删除 “文件缓存” 中的该字段数据
        if (SPUtils.contains(this, "config", key)) {
            //删除该字段
            SPUtils.remove(this, "config", key);
        }
    }

    public Stack<Activity> getActivityStack() {
        // Returns the live stack, not a copy; null until addActivity first runs.
        return activityStack;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.e("释放内存");
    }

    //检查运行中的 Task 里是否有以该类为根的 Activity
    private boolean isExistMainActivity(Class<?> target) {
        // If no activity resolves for target the result is false without asking for tasks;
        // otherwise at most 10 running tasks are checked and only a root activity equal to that
        // component counts.
        Intent intent = new Intent(this, target);
        ComponentName component = intent.resolveActivity(getPackageManager());
        if (component != null) {
            List<ActivityManager.RunningTaskInfo> taskList = ((ActivityManager) getSystemService(Context
                    .ACTIVITY_SERVICE)).getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo task : taskList) {
                if (task.baseActivity.equals(component))
                    return true;
            }
        }
        return false;
    }

    /**
     * 网易云信即时通讯上需要的各种配置
     */
    private void iniNimYunxin() {

        // Set before NIMClient.init; getAppCacheDir's fallback path also reads DemoCache's
        // context.
        DemoCache.setContext(this);
        AVChatKit.setContext(this);

        //SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        NIMClient.init(this, loginInfo(), options());

        // NIMClient.init runs in every process of the app, while this block runs only in the main
        // one.
        if (NIMUtil.isMainProcess(this)) {//NIMClient.init后
            // 仅在主进程初始化UIKit模块
            NimUIKit.init(this, buildUIKitOptions());

            NIMInitManager.getInstance().init(true);

            //视频通话模块 初始化相关UI接口 --|
            initAVChatKit();
        }
    }

    // 配置保存图片，文件，log等数据的目录及通知栏提醒
    private SDKOptions options() {
        SDKOptions options = new SDKOptions();

        // 配置保存图片，文件，log等数据的目录，使用APP的缓存目录
        String sdkPath = getAppCacheDir(this) + "/nim";
        // E.g. <external cache dir>/nim.
        options.sdkStorageRootPath = sdkPath;

        //==== 配置通知栏消息提醒
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();

        config.notificationSmallIconId = R.mipmap.ic_launcher;//小图标的资源id
        // LED blinks green: 1000 ms on, 1500 ms off.
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;

        // 通知铃声的URI字符串
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";

        options.statusBarNotificationConfig = config;//通知栏提醒配置

        options.preloadAttach=true;//预先下载收到消息的附件

        // E.g. 540 px on a display 1080 px wide.
        options.thumbnailSize = ScreenUtil.getDisplayWidth() / 2;

        // 配置用户信息提供者。
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId,
                                                           SessionTypeEnum sessionType) {
                return null;
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType,
                                                      String sessionId) {
                return null;
            }
        };

        return options;
    }

    //读取本地缓存的云信登录信息
    private LoginInfo loginInfo() {
        String account = Preferences.getUserAccount();//Preferences里面有注册登录之后本地缓存信息
        String CurrentToken = Preferences.getUserToken();//Preferences里面有注册登录之后本地缓存信息
        // Both values must be non-empty, otherwise null goes to NIMClient.init and no auto-login
        // happens; DemoCache keeps the lower-cased account while LoginInfo keeps the stored case.
        if ((!TextUtils.isEmpty(account)) && (!TextUtils.isEmpty(CurrentToken))) {
            Log.e("=== MyApplication ==", "IM网易云信 本地已存在登录的token信息，直接写入IM账户数据");
            DemoCache.setAccount(account.toLowerCase());

            return new LoginInfo(account, CurrentToken);
        } else {
            return null;
        }
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();

        // Sits beside the SDK folder: <cache dir>/app versus <cache dir>/nim.
        options.appCacheDir = getAppCacheDir(this) + "/app";

        return options;
    }

    /**
     * 内部使用代码：
     * 初始化AVChatKit
     */
    private void initAVChatKit() {
        // 初始化
        AVChatOptions avChatOptions = new AVChatOptions() {
            @Override
            public void logout(Context context) {
            }
        };

        avChatOptions.entranceActivity = HomeActivity.class;
        avChatOptions.notificationIconRes = R.mipmap.ic_launcher;
        AVChatKit.init(avChatOptions);

        // 设置用户相关资料提供者
        AVChatKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                // These lookups call the UI kit's provider and UserInfoHelper, so they rely on
                // NimUIKit.init having run, as iniNimYunxin orders it.
                return NimUIKit.getUserInfoProvider().getUserInfo(account);
            }

            @Override
            public String getUserDisplayName(String account) {
                return UserInfoHelper.getUserDisplayName(account);
            }
        });
    }

    // 获取app缓存目录，外部缓存目录不可用时退回到外部存储下的包名目录
    static String getAppCacheDir(Context context) {
        String result = null;
        try {
            // getExternalCacheDir can return null, e.g. when shared storage is unavailable; then,
            // or on IOException, result stays null.
            if (context.getExternalCacheDir() != null) {
                result = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fallback is <external storage root>/<package name>, built from DemoCache's context
        // rather than the argument, so DemoCache.setContext must run first.
        if (TextUtils.isEmpty(result)) {
            result = Environment.getExternalStorageDirectory() + "/" + DemoCache.getContext().getPackageName();
        }

        return result;
    }

    /**
     * 屏蔽 Android 9.0 上“detected problems with api”的弹窗
     */
    private void disableAPIDialog() {
        // Only API 28 and later go on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;

        try {
            Class<?> forName = Class.forName("android.content.pm.PackageParser$Package");
            //获取声明的构造方法（含不可见的）
            Constructor<?> constructor = forName.getDeclaredConstructor(String.class);
            // This block catches its own failures, so the ActivityThread step below still runs.
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the current ActivityThread's hidden-API warning as already shown, so its
            // dialog is not displayed.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}

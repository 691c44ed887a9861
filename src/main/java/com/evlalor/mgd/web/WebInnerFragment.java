/*
 * Hosts a WebView that loads an H5 page with session and app headers, and lets only pages on
 * SConstant.Web_HOST call native code through a JavaScript bridge object named andInvokeObj.
 * newInstance stores the page URL and an optional script in the arguments. onViewCreated then runs
 * initViews, which reads them, and WebSetting, which configures the WebView, binds the bridge and
 * starts the first load with the paramsMap headers. On each navigation MyWebViewClient adds or
 * removes the bridge by comparing the target with Web_HOST, and runs the script when a page
 * finishes; MyWebChromeClient drives the loading bar and passes titles to the hosting
 * WebOutShowBarActivity. Going back asks the page's canGoback() first, then uses WebView history
 * or finishes the activity.
 */
package com.evlalor.mgd.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.constant.SState;
import com.evlalor.mgd.event.FixBillingRecordEvent;
import com.evlalor.mgd.event.FixImgContinueInquiryEvent;
import com.evlalor.mgd.event.FixImgInquiryPosEvent;
import com.evlalor.mgd.event.FixVideoInquiryPosEvent;
import com.evlalor.mgd.event.OrderNewChangeEvent;
import com.evlalor.mgd.event.RefreshPageEvent;
import com.evlalor.mgd.event.SignOutCheckListEvent;
import com.evlalor.mgd.model.im.ParseVideoBean;
import com.evlalor.mgd.model.web.WebParametersModel;
import com.evlalor.mgd.utils.AppSPUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.IM.ImgConsult.ContinuationMainTabActivity;
import com.evlalor.mgd.view.IM.ImgConsult.ImgConsultMainActivity;
import com.evlalor.mgd.view.IM.ImgConsult.PlayVideoActivity;
import com.evlalor.mgd.view.base.BaseFragment;
import com.evlalor.mgd.view.billing.BillingRecordMainActivity;
import com.evlalor.mgd.view.home.CoopClinicActivity;
import com.evlalor.mgd.view.video.VideoConsultActivity;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 网页内容显示fragment
 */
public class WebInnerFragment extends BaseFragment {
    /**
     * Root view saved in onViewCreated; reload and mustReload check it together with mWebView so
     * they do nothing before the views exist.
     */
    private View mView;
    private WebView mWebView;
    /**
     * Set in initViews after NetUtils.Judgeurl normalises the "api_url" argument; every full
     * reload loads this same address again.
     */
    private String webUrl;//h5页面链接
    /**
     * Script body from the "doJavaScriptStr" argument. MyWebViewClient wraps it in a function and
     * runs it after each page finishes loading; an empty value means no script is run.
     */
    private String mDoJavaScriptStr;
    /**
     * linerLayoutLogo is the loading bar, visible while progress is below 100. errorLL is the
     * error page: onReceivedError shows it, and reload, mustReload and most key events hide it.
     */
    private LinearLayout linerLayoutLogo,errorLL;
    private TextView upPage,textViewlogo;//第一页点击返回按钮
    /**
     * Extra HTTP headers sent with every loadUrl(url, headers) call in this fragment. WebSetting
     * fills it first and reload later rewrites the session entries, so later loads carry the
     * updated values.
     */
    private Map<String, String> paramsMap = new HashMap<>();
    /**
     * Session id last placed in paramsMap. reload compares it with AppSPUtils.getCurrentUID() to
     * decide whether the page must be loaded again.
     */
    private String mUUId;//uuid
    /**
     * Built once in WebSetting. bindJsInterface then adds this same instance to, or removes it
     * from, the WebView on every navigation.
     */
    private MyAndroidJavaScript myAndroidJavaScript;

    /**
     * Both argument keys are read again in initViews. Passing null or an empty doJavaScriptStr
     * turns off script injection, because every use checks it with StringUtils.isEmptyWithNullStr
     * first.
     */
    public static WebInnerFragment newInstance( String url, String doJavaScriptStr) {
        WebInnerFragment fragment = new WebInnerFragment();
        Bundle b = new Bundle();
        b.putString("api_url", url);
        b.putString("doJavaScriptStr", doJavaScriptStr);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Left empty, like initData and initView below; all setup runs from onViewCreated through
     * initViews.
     */
    @Override
    public void init() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Views are looked up in onViewCreated, so mWebView and the
        // other view fields stay null until that callback has run.
        View view = inflater.inflate(R.layout.fragment_web_inner, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        // This must run before anything else touches mWebView; it also starts the first page load,
        // through WebSetting.
        initViews(mView);
        LogUtil.e("---WebInnerFragment --onViewCreated ----initViews");
    }

    @Override
    public void onLazyLoad() {
        // Only logs. Loading does not wait for lazy loading, because WebSetting already called
        // loadUrl when the view was created.
        LogUtil.e("---WebInnerFragment --onLazyLoad");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 刷新页面
     */
    public void reload() {
        // Loads the page again only when the session id has changed, for example after a login. If
        // mUUId is "a" and getCurrentUID now returns "b", both session headers become "b", the
        // error page is hidden and webUrl is loaded again; if it still returns "a", the method
        // returns at once.
        LogUtil.e("---WebInnerFragment --reload");
        try {
            if (mWebView != null && mView != null) {
                String newUUID = AppSPUtils.getCurrentUID();
                // If getCurrentUID returns null, this equals call throws a NullPointerException,
                // which the catch below only prints, so nothing is reloaded.
                if (newUUID.equals(mUUId)){
                    return;
                }else {
                    mUUId = newUUID;
                    // WebSetting only sets "Commons-Session". After the first changed id this map
                    // also holds "commons-session-id", and every later load from this fragment
                    // sends both headers.
                    paramsMap.put("commons-session-id",mUUId);
                    paramsMap.put("Commons-Session",mUUId);
                    LogUtil.e("----reload webUrl = "+webUrl);
                    // Hide any earlier error page before loading, because onReceivedError only
                    // ever makes it visible.
                    errorLL.setVisibility(View.GONE);
                    mWebView.loadUrl(webUrl,paramsMap);
                }
            }
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 强制刷新页面
     */
    public void mustReload() {
        // Unlike reload, this does not compare session ids and does not refresh the session
        // headers. It always loads webUrl again with whatever paramsMap holds now, once the views
        // exist.
        LogUtil.e("---WebInnerFragment --mustReload");
        if (mWebView != null && mView != null) {
            LogUtil.e("----mustReload webUrl = "+webUrl);
            errorLL.setVisibility(View.GONE);
            mWebView.loadUrl(webUrl,paramsMap);
        }
    }



        /*************************************************************网页界面*****************************************************************************************/

    private void initViews(View mView) {
        // Views come from the layout passed in. This method runs once, from onViewCreated, before
        // any call that uses mWebView.
        mWebView = (WebView) mView.findViewById(R.id.frag_webView);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        webUrl = getArguments().getString("api_url");
        // The normalised URL is both the first page loaded and the address bindJsInterface checks
        // against Web_HOST.
        webUrl = NetUtils.Judgeurl(webUrl);
        mDoJavaScriptStr = getArguments().getString("doJavaScriptStr");
        linerLayoutLogo = mView.findViewById(R.id.linerLayoutLogo);
        //错误界面
        errorLL =  mView.findViewById(R.id.errorPage);
        upPage = mView.findViewById(R.id.txt_upPage);
        textViewlogo = mView.findViewById(R.id.textViewlogo);
        // WebSetting both configures the WebView and calls loadUrl, so loading starts as soon as
        // the views are bound. initListener then only wires the back text.
        WebSetting();
        initListener();
    }


    /**
     * 浏览器对象的参数设置
     */
    private void WebSetting() {
        // The session id at setup time is stored in mUUId so a later reload can tell whether it
        // changed.
        mUUId = AppSPUtils.getCurrentUID();
        //页面加载
        paramsMap.put("Commons-Session",mUUId);
        // App and organisation headers are fixed for the fragment's whole life; only the session
        // entries are rewritten later, by reload.
        paramsMap.put("App-Code","ZJMG-PUB-D-AN");
        paramsMap.put("Org-Code", SConstant.OrgCode);
        WebSettings webSettings = mWebView.getSettings();
        // Third-party cookies and the mixed-content mode need API 21 or higher, so older devices
        // keep the WebView defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // From API 19 images load at once. Below it they are turned off here and turned back on in
        // onPageFinished, so the page text shows before images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
            //控制台的debug调试
            if (SState.isDebug){
                // Remote debugging of web contents is switched on only when SState.isDebug is set,
                // and only on API 19 or higher, where this static call exists.
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // Database and DOM storage are both needed by pages that keep state in web storage.
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //设置在WebView内部是否允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置WebView运行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // With a wide viewport the page's viewport meta tag sets its layout width, not the
        // WebView's pixel width.
        webSettings.setUseWideViewPort(true);
        //是否允许通过javascript打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许合并窗口
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(false); // 支持缩放
        webSettings.setBuiltInZoomControls(false); // 设置内置的缩放控件
        webSettings.setDisplayZoomControls(false);  // 隐藏原生的缩放控件
        webSettings.setSaveFormData(false); // 保存表单数据
        webSettings.setSavePassword(false); // 保存密码
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //启用GPS地理信息定位
        webSettings.setGeolocationEnabled(true);
        // 修改UA，追加native_ZJInternetHospital_版本号标识
        webSettings.setUserAgentString(webSettings.getUserAgentString()+" native_ZJInternetHospital_"+ SConstant.getVersionName());
        // The appended "native_ZJInternetHospital_" marker plus the version name lets the H5 page
        // tell it is running inside this app.
        LogUtil.e("--UA修改后："+webSettings.getUserAgentString());
        // 接口，只交给 Web_HOST 下的页面
        myAndroidJavaScript = new MyAndroidJavaScript(mWebView);
        bindJsInterface(mWebView, webUrl);
        // 防止注入漏洞
        // 解决任意代码执行漏洞
        if (Build.VERSION.SDK_INT >= 17) {
            //user can only use @JavascriptInterface to enable access.
            //google为这个接口添加了一个annotation: @JavascriptInterface
        } else {
            //Android 4.2 之前的版本存在任意代码执行漏洞,所以安全起见, 在不使用Web访问中删除此接口
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Both clients are set before loadUrl, so the first page already gets the bridge check in
        // onPageStarted and the progress bar updates.
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // The first load. It goes through the same header map that reload and mustReload use
        // later.
        mWebView.loadUrl(webUrl,paramsMap);
    }

    /**
     * 与 Web_HOST 同源（协议、域名、端口）的页面才有 andInvokeObj，其它页面移除；
     * 跳转前（shouldOverrideUrlLoading）就按目标地址设置，新页面加载时生效
     */
    private void bindJsInterface(WebView view, String url) {
        // Compares only the scheme and the authority (host, port and any user-info) of the target
        // with Web_HOST; the path and query are ignored. A page on the same host and scheme gets
        // the bridge. One with a different port, or with http instead of https, loses it. A
        // javascript: URL also loses it, because its scheme differs.
        Uri page = Uri.parse(url), host = Uri.parse(SConstant.Web_HOST);
        if (TextUtils.equals(page.getScheme(), host.getScheme()) && TextUtils.equals(page.getAuthority(), host.getAuthority())) {
            // The page calls native methods through the global name "andInvokeObj". The WebView
            // exposes an added or removed interface only from the next page load, which is why
            // callers bind before the new page starts.
            view.addJavascriptInterface(myAndroidJavaScript, "andInvokeObj");
        } else {
            view.removeJavascriptInterface("andInvokeObj");
        }
    }

    @Override
    public void initListener() {
        // The back text closes the whole hosting activity and does not go back through web
        // history.
        upPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    /**
     * 刷新
     */
    public void reflesh() {
        // Calls a global goBack() function that the page must define. A javascript: URL gives no
        // return value, so native code cannot tell whether it ran.
        LogUtil.e("---webInner片段触发刷新Js的goBack刷新方法 ---");
        String url = "javascript:goBack()";
        mWebView.loadUrl(url);
    }

    /**
     * 执行右上角js方法按钮
     * @param js_method 执行方法
     */
    public void doRightMethod(String js_method){
        // js_method is put after "javascript:" unchanged, so the caller must pass a complete
        // expression such as "foo(1)". The keyboard is hidden afterwards, because such buttons
        // usually end text input.
        String loadJS = "javascript:"+js_method;
        mWebView.loadUrl(loadJS);
        LogUtil.e("---webInner片段触发--右上角JS方法："+loadJS);
        hintKbTwo(getActivity());//收起键盘
    }
    /**
     * 原生，直接调用js有参数的回调函数
     */
    public void doHadParamsCallMethod(String js_method){
        LogUtil.e("---WebInnerFragment --doHadParamsCallMethod");
        // Same mechanism as doRightMethod, used to answer page callbacks with arguments already
        // built into js_method; unlike it, this leaves the keyboard as it is.
        String loadJS = "javascript:"+js_method;
        mWebView.loadUrl(loadJS);
        LogUtil.e("---webInner片段触发--replaceCallBacks的回调函数："+loadJS);
    }


    /**
     * 返回 或 finish
     */
    public void backOrFinish() {
        // The work is posted to the WebView because this method is also reached from the bridge's
        // goback(), which runs on a background thread, and WebView calls must run on the UI
        // thread.
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // A snapshot of the history at this moment; later navigation does not change
                    // it.
                    WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
                    // The header title is updated only when the current index is above 1. At index
                    // 2 it takes the title of entry 1. At index 1 the WebView can still go back,
                    // but the header keeps its current title. The cast requires the host to be a
                    // WebOutShowBarActivity.
                    if (mWebBackForwardList.getCurrentIndex() > 1) {
                        int historyIndex = mWebBackForwardList.getCurrentIndex() - 1;
                        WebHistoryItem item = mWebBackForwardList.getItemAtIndex(historyIndex);
                        String title = item.getTitle();
                        LogUtil.e("---goToBack--历史title："+title);
                        ((WebOutShowBarActivity)getActivity()).setHeadTitle(title);
                    }
                    LogUtil.e("------ 调用了JS的canGoback方法,等待回调结果 ---------");
                    // evaluateJavascript exists from API 19. On older devices the page cannot be
                    // asked, so the native back runs directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebView.evaluateJavascript("javascript:canGoback()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                LogUtil.e("------ 调用了JS的canGoback方法，返回值是：" + value);
                                // The callback gets the result as JSON text, so only a literal
                                // false from canGoback() blocks the native back, leaving the page
                                // to handle it. A missing function or an undefined result gives
                                // "null", which still goes back.
                                if (!"false".equals(value)){
                                    doLocalBackMyself();
                                }
                            }
                        });
                    }else {
                        doLocalBackMyself();
                    }
                }
            });
        }else {
            // With no WebView there is no history to go back through, so the activity is closed.
            LogUtil.e("---goToBack--mWebView = null--finish页面");
            hintKbTwo(getActivity());//收起键盘
            getActivity().finish();
        }
    }

    private void doLocalBackMyself(){
        // Goes back one page when the history allows it; on the first page it hides the keyboard
        // and finishes the host activity.
        if (mWebView.canGoBack()) {//网页能后退则后退，否则结束页面
            LogUtil.e("---goToBack--web可以再canGoBack返回");
            WebSettings webSettings = mWebView.getSettings();
            // The previous page is shown from cache when possible. shouldOverrideUrlLoading
            // switches back to LOAD_DEFAULT on the next link navigation.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            mWebView.goBack();
        }else{
            LogUtil.e("---goToBack--web不能再goback,finish页面");
            hintKbTwo(getActivity());//收起键盘
            getActivity().finish();
        }
    }

    /**
     * Hides the soft keyboard for the view that has focus. It does nothing when the context is
     * null, the input manager is not active, nothing has focus, or the focused view has no window
     * token.
     */
    private void hintKbTwo(Context context) {
        if(context != null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(getActivity() != null && imm.isActive() && getActivity().getCurrentFocus() != null){
                if (getActivity().getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().
                            getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The WebView is resumed before the fragment's own onResume. resumeTimers is process-wide,
        // so it restarts JavaScript timers in every WebView of the app, not just this one.
        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // pauseTimers is process-wide as well, so pausing here also stops JavaScript timers in
        // other live WebViews until some onResume resumes them.
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
    }

    /**
     * Keeps navigation in this WebView, rebinds the bridge for each target and runs the injected
     * script after each load.
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * 页面加载完成时调用
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.e("---onPageFinished--url = "+url);
            // Turns image loading back on for devices below API 19, where WebSetting switched it
            // off until the page finished.
            if (view != null && view.getSettings().getLoadsImagesAutomatically() == false) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            // The script runs after every finished page, including pages reached through links. A
            // body "a();b()" becomes "javascript:(function(){a();b()})()", so its variables stay
            // inside that function.
            if (!StringUtils.isEmptyWithNullStr(mDoJavaScriptStr)) {
                LogUtil.e("---MyWebViewClient--过滤掉一些不显示的内容 : " + mDoJavaScriptStr);
                url = "javascript:" + "(function(){" + mDoJavaScriptStr + "})()";
                view.loadUrl(url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.e("---onPageStarted--url = "+url);
            // Covers loads that never pass through shouldOverrideUrlLoading, such as the first
            // loadUrl and goBack, so the bridge matches the page being started.
            bindJsInterface(view, url);
            if (!StringUtils.isEmptyWithNullStr(mDoJavaScriptStr)) {
                url = "javascript:" + "(function(){" + mDoJavaScriptStr + "})()";
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时交由默认处理，取消加载
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * 加载错误的时候会回调，展示错误页面
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //展示错误界面
            errorLL.setVisibility(View.VISIBLE);
            // Any main-page load error shows the native error page over the content. The page
            // stays visible until a reload, mustReload or a non-Enter key event hides it.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * 监听KeyEvent
         */
        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent){
            // Returning true tells the WebView the host handles Enter, and nothing here does, so
            // Enter key events never reach the page. Every other key also hides the error page.
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                return true;
            }
            errorLL.setVisibility(View.GONE);
            return super.shouldOverrideKeyEvent(webView, keyEvent);
        }

        /*
         * 在这个方法中，可以拦截特定的url地址，或者特定协议，
         * 从而决定是否执行底层的跳转
         * */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("---shouldOverrideUrlLoading--url = "+url);
            // Binds against the target address before the new page starts, so the right interface
            // set is in place when it loads.
            bindJsInterface(view, url);
            // Undoes the cache-first mode that doLocalBackMyself sets for back navigation, so new
            // pages load normally again.
            view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            if (!StringUtils.isEmptyWithNullStr(mDoJavaScriptStr)) {
                url = "javascript:" + "(function(){" + mDoJavaScriptStr + "})()";
            }
            WebView.HitTestResult hit = view.getHitTestResult();
            // The URL is loaded here and reported as handled (true) only when a URL is present and
            // there is no hit-test result. Otherwise the default answer lets the WebView follow
            // the link itself.
            if (!TextUtils.isEmpty(url) && hit == null) {
                LogUtil.e("---shouldOverrideUrlLoading-- view.loadUrl(url)---"+url);
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Reports page progress and titles back to the native views and the hosting activity.
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * 已经达到数据库的大小限制，进行扩充
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }

        /**
         * 已经达到当前应用程序缓存的最大值，进行扩充
         */
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
        }

        /**
         * 收到网页标题时，设定页面标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.e("---onReceivedTitle = "+title);
            // The context is the one the WebView was inflated with and is read at once. The cast
            // requires the host to be a WebOutShowBarActivity.
            WeakReference<Context> contextWeakReference = new WeakReference<>(view.getContext());
            WebOutShowBarActivity webOutShowBarActivity = ((WebOutShowBarActivity)contextWeakReference.get());
            if (webOutShowBarActivity != null) {
                // The host part is what follows "//" in Web_HOST, so Web_HOST must contain "//".
                // Empty titles and titles that contain that host text, such as a page showing only
                // its address, are not shown in the header.
                if (!StringUtils.isEmpty(title) && !title.toLowerCase().contains(SConstant.Web_HOST.split("//")[1])) {
                    webOutShowBarActivity.setHeadTitle(title);
                }
            }
            super.onReceivedTitle(view, title);
        }

        /**
         * 当网页进度发生变化时调用
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Does nothing at all, not even the base call, until the views from initViews exist.
            if (mWebView != null && linerLayoutLogo != null && textViewlogo !=null) {
                if (newProgress < 100) {
                    if (linerLayoutLogo.getVisibility() == View.GONE){
                        linerLayoutLogo.setVisibility(View.VISIBLE);
                    }
                    // For progress 42 this shows "正在加载中,请稍候...42%"; "%%" prints the percent sign.
                    textViewlogo.setText(String.format(Locale.CHINESE, "正在加载中,请稍候...%d%%", newProgress));
                } else{
                    // At 100 the bar is hidden, and a WebView hidden elsewhere is made visible
                    // again.
                    linerLayoutLogo.setVisibility(View.GONE);
                    if (mWebView.getVisibility() == View.GONE){
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            LogUtil.e("-----WebChromeClient-----调用了视频全屏方法onShowCustomView()");
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Because WebSetting turns multiple-window support off, window.open targets normally
            // load in this same WebView instead of coming here. This override returns true without
            // giving a new WebView to resultMsg.
            return true;
        }
    }


    /***********************************************js接口****************************************************************************/


    //提供给H5调用的原生方法
    public class MyAndroidJavaScript {
        /**
         * The WebView that calls are posted to; it has the same name as the fragment field but
         * holds the instance passed in from WebSetting.
         */
        private WebView mWebView;
        public MyAndroidJavaScript(WebView webView) {
            this.mWebView = webView;
        }

        /**
         * js调用了跳轉到原生登录界面方法
         * 弹出模态的登录界面
         */
        @JavascriptInterface
        public void pushToLoginViewController() {
            LogUtil.e("-----WebInnerFragment---js调用了pushToLoginViewController弹出登录界面方法");
            // Bridge methods run on a background thread of the WebView, so this one and most of
            // those below post their work to mWebView so that activity and UI calls run on the
            // main thread.
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the modal login screen; pushToLoginViewControllerNew below calls
                        // the variant without an alert.
                        CommonMethod.ToPopLoginWithNoClear(getActivity());
                    }
                });
            }
        }

        /**
         * js调用了跳轉到原生登录界面方法
         * 直接弹出登录界面
         */
        @JavascriptInterface
        public void pushToLoginViewControllerNew() {
            LogUtil.e("-----WebInnerFragment---js调用了pushToLoginViewControllerNew直接弹出登录界面方法");
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        CommonMethod.ToPopLoginWithNoClearNoAlert(getActivity());
                    }
                });
            }
        }

        /**
         * 获取webView登录唯一token
         *
         * @param params
         */
        @JavascriptInterface
        public void getSessionId(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了getSessionId 获取sessionId(登录令牌)的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }

        /**
         * js调用了判断客户端是否支持指定js接口的方法
         * @param params
         */
        @JavascriptInterface
        public void checkJSApi(final String params) {
            LogUtil.e("----WebInnerFragment---js调用了checkJSApi判断客户端是否支持指定js接口的方法" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }

        /**
         * 弹出alert窗口方法
         *
         * @param params
         */
        @JavascriptInterface
        public void showAlertView(final String params) {
            LogUtil.e("----WebInnerFragment---js调用了showAlertView弹出alert窗口方法" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // params is a JSON text mapped to ShowAlertView. The alert is passed on
                        // only if parsing gave an object and the host activity is still attached.
                        ShowAlertView showAlertView = FastJsonUtil.getObject(params,ShowAlertView.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                        if (webinnerActivity != null && showAlertView != null) {
                            webinnerActivity.setShowAlertView(showAlertView);
                        }
                    }
                });
            }
        }

        /**
         * 返回或者关闭当前页面
         */
        @JavascriptInterface
        public void goback() {
            LogUtil.e("---WebInnerFragment-----js调用了goback返回/关闭页面方法");
            // Calls backOrFinish directly; that method posts to the UI thread by itself whenever
            // the WebView exists.
            backOrFinish();
        }


        /**
         * 新开一个浏览器或者跳转到原生的指定页面
         * @param params
         */
        @JavascriptInterface
        public void pushViewController(final String params) {
            LogUtil.e("-----WebInnerFragment---js调用了pushViewController新开一个浏览器或者跳转到原生的指定页面方法" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The outer JSON gives nativeVC, webUrl and a parameters string. That
                        // string is parsed again as its own JSON into WebParametersModel, which is
                        // null when it is missing or not valid.
                        PushViewController presentViewController = FastJsonUtil.getObject(params,PushViewController.class);
                        if (presentViewController != null){
                            String nativeVC = presentViewController.getNativeVC();
                            WebParametersModel webParametersModel = FastJsonUtil.getObject(presentViewController.getParameters(),WebParametersModel.class);
                            // A non-empty nativeVC opens a native screen. Otherwise a non-empty
                            // webUrl opens in a new web activity. Unknown nativeVC values match no
                            // case, so nothing happens.
                            if (!StringUtils.isEmptyWithNullStr(nativeVC)){
                                switch (nativeVC){
                                    case "ZJVideoInquiryNavVC":  //视频问诊
                                        if (webParametersModel!=null){
                                            String index = webParametersModel.getIndex();
                                            Activity currentActivity = MyApplication.getInstance().currentActivity();
                                            // The index is not put into the Intent. The sticky
                                            // event below stays on the bus, so the new activity
                                            // receives it when it subscribes after starting.
                                            startActivity(new Intent(currentActivity,VideoConsultActivity.class));
                                            //粘性事件，页面打开后订阅函数仍能收到
                                            EventBus.getDefault().postSticky(new FixVideoInquiryPosEvent(index));
                                        }
                                        break;
                                    case "ZJConsultVC":  //图文问诊
                                        if (webParametersModel!=null){
                                            String dispType = webParametersModel.getDispType();
                                            String index = webParametersModel.getIndex();
                                            if (!StringUtils.isEmptyWithNullStr(dispType)){
                                                Activity currentActivity = MyApplication.getInstance().currentActivity();
                                                // dispType "1" opens the continuation tab screen and
                                                // every other non-empty value opens the consult
                                                // screen, each with its own sticky index event. An
                                                // empty dispType opens nothing and sends no event.
                                                if ("1".equals(dispType)){//续方
                                                    startActivity(new Intent(currentActivity, ContinuationMainTabActivity.class));
                                                    EventBus.getDefault().postSticky(new FixImgContinueInquiryEvent(index));
                                                }else {//医生指定（云诊室）\电子处方\
                                                    startActivity(new Intent(currentActivity,ImgConsultMainActivity.class));
                                                    EventBus.getDefault().postSticky(new FixImgInquiryPosEvent(index));
                                                }
                                                // Sent in both dispType branches, so the order list
                                                // knows its data changed.
                                                EventBus.getDefault().postSticky(new OrderNewChangeEvent(true));//通知orderFragment已经变化了
                                            }
                                        }
                                        break;
                                    case "ZJMyBillingVC":  //billing缴费记录
                                        if (webParametersModel!=null){
                                            String index = webParametersModel.getIndex();
                                            Activity currentActivity = MyApplication.getInstance().currentActivity();
                                            // Like the video case, the target tab index arrives
                                            // through a sticky FixBillingRecordEvent, not through
                                            // the Intent.
                                            startActivity(new Intent(currentActivity, BillingRecordMainActivity.class));
                                            EventBus.getDefault().postSticky(new FixBillingRecordEvent(index));
                                        }
                                        break;
                                    case "ZJCoopRecNavVC":  //双向转诊记录
                                        // This case uses no parameters, so it opens its screen
                                        // even when webParametersModel is null.
                                        Activity currentActivity = MyApplication.getInstance().currentActivity();
                                        startActivity(new Intent(currentActivity, CoopClinicActivity.class));
                                        break;
                                }
                            }else {
                                if (!StringUtils.isEmptyWithNullStr(presentViewController.getWebUrl())){
                                    String webLoadUrl = presentViewController.getWebUrl();
                                    // The page's URL is normalised against Web_HOST before opening
                                    // it in a separate web activity.
                                    webLoadUrl = NetUtils.Judgeurl(webLoadUrl,SConstant.Web_HOST);
                                    LogUtil.e("--新开web页面的url ： "+webLoadUrl);
                                    // A "lucency" (transparent) page opens without the progress
                                    // display; for example isLucency true gives showProgress
                                    // false.
                                    boolean showProgress = !presentViewController.isLucency();
                                    MyIntentUtil.WebActivity(getActivity(),webLoadUrl, showProgress);
                                }
                            }
                        }
                    }
                });
            }
        }


        /**
         * 弹出模态对话框或从下往上进行弹出对话框
         * @param params
         */
        @JavascriptInterface
        public void presentViewController(final String params) {
            LogUtil.e("-----WebInnerFragment------js调用了presentViewController从底部弹出方法" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same JSON shape as pushViewController, but here the parameters string is
                        // parsed only for the video case.
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                        if (presentViewController != null){
                            String nativeVC = presentViewController.getNativeVC();
                            String parameters = presentViewController.getParameters();
                            if (!StringUtils.isEmptyWithNullStr(nativeVC)){
                                switch (nativeVC){
                                    case "UKSChatVideoPlayerVC":
                                        //播放视频
                                        ParseVideoBean videoBean = FastJsonUtil.getObject(parameters, ParseVideoBean.class);
                                        // The player opens only when the parameters parse into a
                                        // ParseVideoBean with a non-empty url, which is then
                                        // passed in the Intent as "LookVideo".
                                        if (videoBean != null && !StringUtils.isEmptyWithNullStr(videoBean.getUrl())) {
                                            Intent intent1 = new Intent(getActivity(), PlayVideoActivity.class);
                                            intent1.putExtra("LookVideo", videoBean);
                                            startActivity(intent1);
                                            // Must follow startActivity so the player screen
                                            // slides in from the bottom instead of using the
                                            // default animation.
                                            getActivity().overridePendingTransition(R.anim.in_bottomtoup, 0);
                                        }
                                        break;
                                }
                            }else {
                                // With no nativeVC this branch works exactly like
                                // pushViewController's: a non-empty webUrl opens in a new web
                                // activity.
                                if (!StringUtils.isEmptyWithNullStr(presentViewController.getWebUrl())){
                                    String webLoadUrl = presentViewController.getWebUrl();
                                    webLoadUrl = NetUtils.Judgeurl(webLoadUrl,SConstant.Web_HOST);
                                    LogUtil.e("--新开web页面的url ： "+webLoadUrl);
                                    boolean showProgress = !presentViewController.isLucency();
                                    MyIntentUtil.WebActivity(getActivity(),webLoadUrl, showProgress);
                                }
                            }
                        }
                    }
                });
            }
        }



        /**
         * 配置导航栏
         * @param params
         */
        @JavascriptInterface
        public void configNavigation(final String params) {
            LogUtil.e("---WebInnerFragment---js调用了configNavigation配置导航栏方法" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Navigation settings from the page go to the host activity only when
                        // parsing succeeded and the fragment is attached.
                        ConfigNavigation configNavigation = FastJsonUtil.getObject(params,ConfigNavigation.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                        if (webinnerActivity != null && configNavigation != null) {
                            webinnerActivity.setConfigNavigation(configNavigation);
                        }
                    }
                });
            }
        }


        /**
         * 设置显示原生菜单
         *
         * @param params
         */
        @JavascriptInterface
        public void showMenuView(final String params) {
            LogUtil.e("----WebInnerTransparentFragment----js调用了showMenuView方法" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The menu description goes to the host activity only when both it and the
                        // activity are non-null.
                        ShowMenuView showMenuView = FastJsonUtil.getObject(params,ShowMenuView.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                        if (webinnerActivity != null && showMenuView != null) {
                            webinnerActivity.setshowMenuView(showMenuView);
                        }
                    }
                });
            }
        }

        /**
         * 跳转至其他app（客户端无安装此app用浏览器打开）
         *
         * @param params
         */
        @JavascriptInterface
        public void pushToOtherApp(final String params) {
            LogUtil.e("-----WebInnerFragment---webinner -- js调用了pushToOtherApp 跳转至其他app（客户端无安装此app用浏览器打开）的方法" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike its neighbours, otherApp is passed on even when parsing gives
                        // null; only the activity is checked.
                        PushToOtherApp otherApp= FastJsonUtil.getObject(params,PushToOtherApp.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                        if (webinnerActivity != null) {
                            webinnerActivity.setPushToOtherApp(otherApp);
                        }
                    }
                });
            }
        }

        /**
         * 查看web图片（图片浏览器）
         *
         * @param params
         */
        @JavascriptInterface
        public void photoBrowser(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了photoBrowser查看web图片（图片浏览器）的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The image list is handed to the host activity, which shows it; nothing
                        // is passed on when parsing fails or the fragment is detached.
                        PhotoBrowser photoBrowser= FastJsonUtil.getObject(params,PhotoBrowser.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                        if (webinnerActivity != null && photoBrowser != null) {
                            webinnerActivity.setPhotoBrowser(photoBrowser);
                        }
                    }
                });
            }
        }

        /**
         * 获取当前网络状态
         *
         * @param params
         */
        @JavascriptInterface
        public void networkReachabilityStatus(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了networkReachabilityStatus 获取当前网络状态的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                    }
                });
            }
        }

        /**
         * 赋值到剪贴板
         *
         * @param params
         */
        @JavascriptInterface
        public void generalPasteboard(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了generalPasteboard 赋值到剪贴板的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                    }
                });
            }
        }

        /**
         * 本地是否安装了某app
         *
         * @param params
         */
        @JavascriptInterface
        public void isHasAppByScheme(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了isHasAppByScheme 本地是否安装了某app的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                    }
                });
            }
        }


        /**
         * h5网页调用原生h5网页横屏播放
         *
         * @param params
         */
        @JavascriptInterface
        public void videoPlayerFullScreen(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了videoPlayerFullScreen h5网页视频横屏播放的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }

        /**
         * 调用播放器播放视频
         *
         * @param params
         */
        @JavascriptInterface
        public void initGLPlayer(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了initGLPlayer调用播放器的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }
        /**
         * 控制播放器行为
         *
         * @param params
         */
        @JavascriptInterface
        public void controlGLPlayer(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了controlGLPlayer 控制播放器行为的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }


        /**
         * 拨打电话
         *
         * @param params
         */
        @JavascriptInterface
        public void glCallPhone(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了glCallPhone  拨打电话的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }

        /**
         * 跳转到第三方地图应用规划路线
         *
         * @param params
         */
        @JavascriptInterface
        public void gotoMap(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了gotoMap 跳转到第三方地图应用规划路线的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }

        /**
         * CA证书是否存在
         *
         * @param params
         */
        @JavascriptInterface
        public void ywq_checkCert(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了ywq_checkCert  CA证书是否存在的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }

        /**
         * CA签章是否存在
         *
         * @param params
         */
        @JavascriptInterface
        public void ywq_checkStamp(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了ywq_checkStamp  CA签章是否存在的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }

        /**
         * 获取医网签openId
         *
         * @param params
         */
        @JavascriptInterface
        public void ywq_getOpenId(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了ywq_getOpenId 获取医网签openId的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }

        /**
         * 处方签名（单签）
         *
         * @param params
         */
        @JavascriptInterface
        public void ywq_signRecipe(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了ywq_signRecipe 处方签名（单签）的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }

        /**
         * 处方签名（批量）
         *
         * @param params
         */
        @JavascriptInterface
        public void ywq_batchsignList(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了ywq_batchsignList  处方签名（批量）的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }

        /**
         * 处方签名（批量全自动）
         *
         * @param params
         */
        @JavascriptInterface
        public void ywq_batchsignaAutoCheckList(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了ywq_batchsignaAutoCheckList  处方签名（批量全自动）的方法:" + params);
            if (mWebView != null) {
                // Not posted to the UI thread. The raw params text is sent as a sticky event, so a
                // subscriber that registers later still receives it.
                EventBus.getDefault().postSticky(new SignOutCheckListEvent(params));
            }
        }

        /**
         * CA证书管理页面跳转
         *
         * @param params
         */
        @JavascriptInterface
        public void ywq_pushUrlByPageType(final String params) {
            LogUtil.e("---WebInnerFragment-----webinner -- js调用了ywq_pushUrlByPageType  CA证书管理页面跳转的方法:" + params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        PresentViewController presentViewController = FastJsonUtil.getObject(params,PresentViewController.class);
                        WebOutShowBarActivity webinnerActivity = (WebOutShowBarActivity)getActivity();
                    }
                });
            }
        }



        /**
         * 原生刷新页
         * @param params
         */
        @JavascriptInterface
        public void refreshNativePage(final String params){
            LogUtil.e("---WebInnerFragment-----webinner -- refreshNativePage "+params);
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The text is parsed, turned back into a string and parsed again to
                            // read refreshNames, which is then parsed as an array. For
                            // {"refreshNames":["DrugAdverseEvent","X"]} one RefreshPageEvent is
                            // posted and "X" is ignored.
                            Object jo = JSONObject.parseObject(params);
                            String refreshNames = JSONObject.parseObject(jo.toString()).getString("refreshNames");
                            Object arry = JSONArray.parseArray(refreshNames);
                            Object[] array = JSONArray.parseArray(arry.toString()).toArray();
                            for (int i = 0; i < array.length; i++) {
                                Object object = array[i];
                                // Each matching entry posts its own sticky event, so a name listed
                                // twice sends two events.
                                if (object.equals("DrugAdverseEvent")){
                                    EventBus.getDefault().postSticky(new RefreshPageEvent());
                                }
                            }
                        }catch (Exception e){
                            // Null params, a missing refreshNames key or invalid JSON all end in
                            // an exception inside the try, which is only logged, so no event is
                            // posted.
                            LogUtil.e("H5参数转换错误");
                        }
                    }
                });
            }
        }

    }

}

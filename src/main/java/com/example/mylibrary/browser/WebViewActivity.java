/*
 * Hosts a WebView page whose URL comes from the launching intent, under a title bar styled from
 * the AuthorizeSingleBean singleton. Before the first load and on each navigation, bindBridge
 * compares the target's scheme and authority with the singleton's H5 address. It then attaches
 * JavaScriptObject as the "android" interface or removes it. Page titles fill the title bar, back
 * steps through the WebView history before closing, and onDestroy releases the WebView.
 */
package com.example.mylibrary.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.mylibrary.AuthorizeSingleBean;
import com.example.mylibrary.R;

/**
 * 协作平台H5页面容器
 */
public class WebViewActivity extends AppCompatActivity {

    private static final String KEY_URL = "url";

    private WebView mWebView;
    private TextView mTvTitle;
    private JavaScriptObject mBridge;

    /**
     * The url extra is read in onCreate for both the first bridge check and the first load.
     */
    public static void toActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coop_web_view);

        View layTitle = findViewById(R.id.lay_coopTitle);
        // getBgcolor is used as a color resource id, and getHeight sets the title bar height in
        // pixels.
        layTitle.setBackgroundColor(ContextCompat.getColor(this, AuthorizeSingleBean.getInstance().getBgcolor()));
        ViewGroup.LayoutParams params = layTitle.getLayoutParams();
        params.height = AuthorizeSingleBean.getInstance().getHeight();
        layTitle.setLayoutParams(params);
        mTvTitle = (TextView) findViewById(R.id.tv_coopTitle);
        findViewById(R.id.tv_coopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mWebView = (WebView) findViewById(R.id.webview_coop);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mBridge = new JavaScriptObject(this, mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself, with the bridge already
                // set for the page about to load.
                bindBridge(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Also covers loads that bypass shouldOverrideUrlLoading, such as the loadUrl call
                // in onCreate.
                bindBridge(url);
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTvTitle.setText(title);
            }
        });
        bindBridge(getIntent().getStringExtra(KEY_URL));
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    /**
     * 只有协作平台H5（与 getH5url() 同源）的页面能调用原生接口，其它页面移除；跳转前就按目标地址设置，新页面加载时生效
     */
    private void bindBridge(String url) {
        Uri page = Uri.parse(String.valueOf(url)), h5 = Uri.parse(String.valueOf(AuthorizeSingleBean.getInstance().getH5url()));
        if (TextUtils.equals(page.getScheme(), h5.getScheme()) && TextUtils.equals(page.getAuthority(), h5.getAuthority())) {
            mWebView.addJavascriptInterface(mBridge, "android");
        } else {
            mWebView.removeJavascriptInterface("android");
        }
    }

    @Override
    public void onBackPressed() {
        // History is walked first, so back returns to the previous page instead of closing the
        // activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}

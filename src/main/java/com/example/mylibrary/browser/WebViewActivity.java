package com.example.mylibrary.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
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
        mWebView.addJavascriptInterface(new JavaScriptObject(this, mWebView), "android");
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTvTitle.setText(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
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

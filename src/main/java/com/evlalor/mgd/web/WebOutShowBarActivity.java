/*
 * Hosts a WebInnerFragment under a title bar whose opacity, title, back icon and right-hand button
 * the web page configures, and carries out native requests from that page: photo viewing, share
 * and keyboard screens, a date picker, alert dialogs, opening other apps and a CA signing flow.
 * Requests arrive through the public methods and EventBus events. Results go back by taking a
 * callback string, replacing its '#' placeholder with a value, and passing the result to
 * webfragment.doHadParamsCallMethod. Signing runs from ywq_batchsignaAutoCheckList through
 * checkLocalCAValid, caCheckSync and the BJCASDK signer to caSuccessCallBack, which posts a sticky
 * event and finishes the screen; server and signing failures call the page's error callback
 * instead. Title-bar state is shared through isLucencyEnable and isTranslate, so
 * setLayToolbarShowEnable must run before setLayToolbarAlpshaShow for an alpha to be applied.
 */
package com.evlalor.mgd.web;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.PopShareMenuListActivity;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.RecipeCtrl;
import com.evlalor.mgd.config.AllUtilConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.LoginStatusChangeEvent;
import com.evlalor.mgd.event.SendMenzhenBingliEvent;
import com.evlalor.mgd.event.SignOutCheckListEvent;
import com.evlalor.mgd.model.CaSignCallbackBean;
import com.evlalor.mgd.model.ImageBean;
import com.evlalor.mgd.model.ShareModel;
import com.evlalor.mgd.model.login.LoginStatusModel;
import com.evlalor.mgd.model.web.ShowViewDatePick;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.KeyBoardListener;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.evlalor.mgd.widget.ScanImageListActivity;
import com.evlalor.mgd.widget.SelectDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 此Activity主要是 有标题栏和不可缺少标题栏之间切换，普通的html页面
 */
public class WebOutShowBarActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Extra key under which the keyboard screen receives the page's parameters when a
     * KeyboardAccessoryView menu is requested.
     */
    public static final String Key_keyboardContent = "Key_keyboardContent";
    /**
     * Request code that ties the keyboard screen's result back to onActivityResult; a result
     * arriving with any other request code is ignored there.
     */
    public static final int RequestCode_keyboard = 3333;


    /**
     * Filled in initData from the "Intent_URl" extra, then passed through NetUtils.Judgeurl with
     * SConstant.Web_HOST before the fragment is created with it.
     */
    private String webUrl = "";
    /**
     * Read from the "isShowToolBar" extra: true keeps the toolbar fixed and opaque, false lets the
     * page fade it through the alpha calls.
     */
    private boolean isShowToolBar;
    /**
     * Toolbar是否支持透明效果,默认为true
     */
    private boolean isLucencyEnable = true;
    /**
     * 标题是否是透明的，用于标题栏的样色处理
     */
    private boolean isTranslate = false;

    private ImageView mImgGoBack;

    /**
     * JavaScript method run when the right-hand title text is tapped; it is only replaced when the
     * page supplies non-empty right text.
     */
    private String mRightCallback = "";
    private View mCommonBack;
    private TextView mTitle;
    private TextView mTv_rightBarTitle;

    private View mLay_webTitle;

    /**
     * True until the first onResume, which directly follows onCreate and must not reload the page
     * that was just opened.
     */
    private boolean isFirstLoad = true;
    private WebInnerFragment webfragment;
    private android.widget.FrameLayout mViewWebOut;
    /**
     * Script handed to the fragment together with the URL when a new fragment is created.
     */
    private String mDoJavaScriptStr;


    /**
     * Alert title and message are kept in fields because the dialog helpers read them from here
     * instead of taking them as parameters.
     */
    private String mGetAlertTitle = "";
    private String mGetAlertMessage = "";
    /**
     * alert对话框 按钮的内容
     */
    private String cacelButtonText = "";
    /**
     * Page callback for alert buttons; its '#' is replaced by the pressed button's code, 1 for the
     * first confirm button, 2 for the second, 0 for cancel.
     */
    private String mGetAlertCallbacks = "";
    /**
     * True when mGetAlertCallbacks is non-empty; every button handler skips the page call when
     * this is false.
     */
    private boolean mDoAlertMethod;

    private TimePickerView mShowviewTimePicker;
    private String datePickFormater;
    private String getCurrentDay;
    /**
     * Page callback for the date picker; its '#' receives the chosen date in single quotes.
     */
    private String mPickViewcallbacks;
    private int mPickDatePickerMode;
    private String mPickTitle;

    /**
     * Kept across startActivityForResult so that onActivityResult can put the typed text into its
     * '#'.
     */
    private String mKeyboardCallbackStr;

    /**
     * Client ID passed to every BJCASDK call in this class: sign, certDown, drawStamp and
     * certUpdate.
     */
    private String mSignClientID = AllUtilConfig.CASignClientId;
    /**
     * Comma-joined keys from the last CA sync response, read later by the sign callback when
     * reporting success.
     */
    private String mRecipeIds = "";
    /**
     * Inquiry record from the latest signing request; the sign callback reads this field
     * explicitly because the method parameters of the same name shadow it.
     */
    private String mInquiryRecId = "";
    /**
     * Page callback for signing failures; callBackCaSendError removes its '#' before calling it.
     */
    private String mCaSendErrorCallback;


    @Override
    protected void onNewIntent(Intent intent) {
        // Replacing the intent only changes what getIntent returns; initData is not run again
        // here, so the new extras are not read and the following onResume reloads the existing
        // fragment.
        super.onNewIntent(intent);
        // 更换intent对象
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped, so only a return to this screen triggers the reload below.
        if (isFirstLoad) {
            isFirstLoad = false;
            return;
        }
        LogUtil.e("---web不透明页 -- onResume方法 -- 调用reflesh方法执行goback（）方法刷新");
        if (webfragment != null) {
            webfragment.reload();
        }
        // reflesh is posted 300 ms after reload; posting on a view runs it on the main thread,
        // where the fragment's web view must be touched.
        mCommonBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                webfragment.reflesh();
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity and registerSticky done in onCreate, so the application list and
        // EventBus no longer hold this finished screen.
        MyApplication.getInstance().finishActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_out_show_bar);

        KeyBoardListener.getInstance(this).init();

        // registerSticky delivers the latest already-posted sticky event of each handled type, so
        // a SignOutCheckListEvent posted before this screen opened still starts the signing flow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

        setImmerseLayout();
        setHideBottomMenuView();//底部导航栏隐藏
        MyApplication.getInstance().addActivity(this);
        // Order matters: init creates the picker that initListener attaches to, and initView finds
        // mLay_webTitle, which the alpha calls in initData change.
        init();
        initView();
        initData();
        initListener();
    }


    @Override
    protected void init() {
        // Picker shows year, month and day only, limited to 1900 through 2070, starting at the
        // current date, without wrapping, and can be cancelled.
        mShowviewTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        mShowviewTimePicker.setRange(1900, 2070);
        mShowviewTimePicker.setTime(new Date());
        mShowviewTimePicker.setCyclic(false);
        mShowviewTimePicker.setCancelable(true);
    }

    @Override
    public void initView() {
        mLay_webTitle = findViewById(R.id.toolbar_webview);
        mCommonBack = findViewById(R.id.common_back);
        mTitle = (TextView) findViewById(R.id.common_title);
        mTitle.setVisibility(View.VISIBLE);
        mTv_rightBarTitle = (TextView) findViewById(R.id.rightToolbarTtitle);
        mImgGoBack = (ImageView) findViewById(R.id.img_goBack);

        mViewWebOut = (android.widget.FrameLayout) findViewById(R.id.content_frame);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; the fragment's backOrFinish handles it, and if no
        // fragment exists the key does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.e("----onKeyDown--KeyEvent.KEYCODE_BACK");

            if (webfragment != null) {
                webfragment.backOrFinish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void initData() {
        getCurrentDay = DateUtils.DATE_FORMAT_DATE(new Date());//获取出当前时间

        Intent intent = getIntent();
        webUrl = intent.getStringExtra("Intent_URl");
        webUrl = NetUtils.Judgeurl(webUrl, SConstant.Web_HOST);

        isShowToolBar = intent.getBooleanExtra("isShowToolBar", false);
        mDoJavaScriptStr = intent.getStringExtra("doJavaScriptStr");
        // With the toolbar shown, transparency is disabled first, so the following call to
        // setLayToolbarAlpshaShow(1) leaves the view alpha untouched and only sets isTranslate to
        // false; otherwise alpha 0 is applied and isTranslate becomes true.
        if (isShowToolBar) {
            setLayToolbarShowEnable(false);
            setLayToolbarAlpshaShow(1);
            LogUtil.e("---- initData -- 标题栏不透明，显示toolbar，web要顶下去64");
        } else {
            setLayToolbarShowEnable(true);
            setLayToolbarAlpshaShow(0);
            LogUtil.e("---- initData -- 标题栏透明，不显示toolbar");
        }

        // Opened last so the fragment is built from the final webUrl and mDoJavaScriptStr.
        openWebFragment();
    }

    @Override
    public void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_rightBarTitle.setOnClickListener(this);

        // The date is formatted by DateUtils.DATE_FORMAT_DATE, quoted and placed into the
        // callback, so "onPick(#)" becomes "onPick('<formatted date>')"; the replaced string is
        // stored back into mPickViewcallbacks.
        mShowviewTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String dateStr = DateUtils.DATE_FORMAT_DATE(date);
                LogUtil.e("---mShowviewTimePicker -- 选择时间为：" + dateStr);
                String quotedDate = "'" + dateStr + "'";
                if (mPickViewcallbacks.contains("#")) {
                    mPickViewcallbacks = mPickViewcallbacks.replace("#", quotedDate);
                }
                webfragment.doHadParamsCallMethod(mPickViewcallbacks);
            }
        });

    }

    /**
     * A fragment the system restored is kept. Otherwise a new fragment is created, so isAdded is
     * false and it is always added.
     * commitAllowingStateLoss avoids an exception if state was already saved.
     */
    public void openWebFragment() {
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WebInnerFragment) {
            webfragment = (WebInnerFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return;
        }
        webfragment = WebInnerFragment.newInstance(webUrl, mDoJavaScriptStr);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        if (!webfragment.isAdded()) {
            mTransaction.add(R.id.content_frame, webfragment).commitAllowingStateLoss();
        } else
            mTransaction.show(webfragment).commitAllowingStateLoss();
    }


    /**
     * Values that StringUtils.isEmptyWithNullStr treats as empty clear the title instead of
     * showing them.
     */
    public void setHeadTitle(String selectTitle) {
        if (StringUtils.isEmptyWithNullStr(selectTitle)) {
            mTitle.setText("");
        } else mTitle.setText(selectTitle);
    }

    /**
     * Only the exact text "false" hides the back button, and INVISIBLE keeps its space in the bar;
     * an empty value or any other text shows it. When the bar is currently translucent the white
     * back icon is used.
     */
    public void setBackIconShow(String isShowBackItem) {
        if (StringUtils.isEmptyWithNullStr(isShowBackItem)) {//没有配置，默认返回图标可见
            LogUtil.e("------配置导航栏方法,没有配置，默认显示back图标");
            mCommonBack.setVisibility(View.VISIBLE);
        } else if ("false".equals(isShowBackItem)) {
            mCommonBack.setVisibility(View.INVISIBLE);
        } else {
            LogUtil.e("------配置导航栏方法,back图标可见");
            mCommonBack.setVisibility(View.VISIBLE);
        }
        if (isTranslate) {
            mImgGoBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_back_white));
        }
    }


    /**
     * With transparency enabled, an alpha below 0.6 marks the bar as translucent, so 0.5 gives
     * isTranslate true and 0.8 gives false; the alpha is then set on mLay_webTitle. With
     * transparency disabled the view alpha is left as it is and isTranslate is forced to false.
     */
    public void setLayToolbarAlpshaShow(float alpha) {

        LogUtil.e("------设置导航栏的透明度,get -- alpha = " + alpha);
        if (isLucencyEnable) {
            if (0.6 > alpha) {
                isTranslate = true;
            } else {
                isTranslate = false;
            }

            mLay_webTitle.setAlpha(alpha);
        } else {
            LogUtil.e("--isLucencyEnable = false，没有透明能力，web要顶下来");
            isTranslate = false;
        }
    }

    /**
     * Only flips isLucencyEnable; nothing on screen changes until the next setLayToolbarAlpshaShow
     * call reads it.
     */
    public void setLayToolbarShowEnable(boolean isEnable) {
        if (isEnable) {
            LogUtil.e("----新开一个浏览器...方法 -- 有透明能力");
            isLucencyEnable = true;
        } else {
            LogUtil.e("----新开一个浏览器...方法 --没有有透明能力--始终显示toolbar，web要顶下去64dp");
            isLucencyEnable = false;
        }
    }

    /**
     * Empty right text hides the button with GONE and leaves mRightCallback unchanged; otherwise
     * the text is shown and its callback stored for onClick.
     */
    private void setRightTextBout(ConfigNavigation configNavigation) {
        if (StringUtils.isEmptyWithNullStr(configNavigation.getRightItemText())) {
            mTv_rightBarTitle.setVisibility(View.GONE);
        } else {
            mTv_rightBarTitle.setText(configNavigation.getRightItemText());
            mTv_rightBarTitle.setVisibility(View.VISIBLE);
            mRightCallback = configNavigation.getRightCallback();
        }
    }

    /**
     * Wraps each image URL in an ImageBean and opens the viewer at the page's current index
     * without a transition animation.
     */
    public void setPhotoBrowser(PhotoBrowser photoBrowser) {
        String[] imageArray = photoBrowser.getImageArray();
        ArrayList<ImageBean> scanImageBeanList = new ArrayList<ImageBean>();
        for (int i = 0; i < imageArray.length; i++) {
            ImageBean scanImageBean = new ImageBean();
            scanImageBean.setPath(imageArray[i]);
            scanImageBeanList.add(scanImageBean);
        }

        Intent intent = new Intent();
        intent.putExtra("LookPos", photoBrowser.getCurrentIndex());
        intent.putExtra("ScanImageList", scanImageBeanList);
        intent.setClass(this, ScanImageListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }


    /**
     * setBackIconShow runs before the new alpha is applied, so its icon choice uses the
     * isTranslate left by the previous alpha call. Alpha is chosen in order: a positive alpha as
     * given, otherwise 1 when a title is set, otherwise 0; for example alpha 0 with title "A"
     * gives an opaque bar.
     */
    public void setConfigNavigation(ConfigNavigation configNavigation) {
        setBackIconShow(configNavigation.getIsShowBackItem());
        if (configNavigation.getAlpha() > 0) {
            setLayToolbarAlpshaShow(configNavigation.getAlpha());
        } else if (!StringUtils.isEmptyWithNullStr(configNavigation.getTitle())) {
            setLayToolbarAlpshaShow(1);
        } else { //不设置,默认就透明
            setLayToolbarAlpshaShow(0);
        }
        setRightTextBout(configNavigation);
        if (!StringUtils.isEmptyWithNullStr(configNavigation.getTitle())) {
            setHeadTitle(configNavigation.getTitle());
        }
    }

    /**
     * Dispatches on the menu type string; unknown types do nothing, and a null type makes the
     * string switch throw NullPointerException.
     */
    public void setshowMenuView(ShowMenuView showMenuView) {

        String menuType = showMenuView.getMenuType();
        switch (menuType) {
            case "ShareView": {
                ShareModel mShareModel = FastJsonUtil.getObject(showMenuView.getParameters(), ShareModel.class);
                Intent shareMenuIntent = new Intent(this, PopShareMenuListActivity.class);
                shareMenuIntent.putExtra("defaultIntentKey", mShareModel);
                startActivity(shareMenuIntent);
                overridePendingTransition(R.anim.in_bottomtoup, 0);
                break;
            }
            // Accepted but has no effect.
            case "SelectPhoto": {

                break;
            }
            case "KeyboardAccessoryView": {
                // The callback is stored before the check, and an empty callback means the
                // keyboard screen is not opened at all.
                mKeyboardCallbackStr = showMenuView.getCallbacks();
                if (StringUtils.isEmptyWithNullStr(mKeyboardCallbackStr)) {
                    break;
                }
                Intent keyboardIntent = new Intent(this, KeyboardAccessoryActivity.class);
                keyboardIntent.putExtra(Key_keyboardContent, showMenuView.getParameters());
                startActivityForResult(keyboardIntent, RequestCode_keyboard);
                overridePendingTransition(0, 0); //禁用默认页面切换动画
                break;
            }
            case "PickView": {
                // Title, date format and picker mode are read from the parameters, but only the
                // title is applied; the picker keeps the year-month-day type set in init.
                ShowViewDatePick mShowViewDatePick = FastJsonUtil.getObject(showMenuView.getParameters(), ShowViewDatePick.class);
                // 通过回调携带值
                mPickViewcallbacks = showMenuView.getCallbacks();
                mPickTitle = mShowViewDatePick.getTitle();
                datePickFormater = mShowViewDatePick.getDateFormater();
                mPickDatePickerMode = mShowViewDatePick.getDatePickerMode();
                mShowviewTimePicker.setTitle(mPickTitle);
                mShowviewTimePicker.show();
                break;
            }

        }
    }

    /**
     * A message containing "<html>" is rendered as HTML. The button layout is chosen from the
     * other-button array and the cancel text; with neither set, no dialog is shown.
     */
    public void setShowAlertView(ShowAlertView showAlertView) {
        mGetAlertTitle = showAlertView.getTitle();
        mGetAlertMessage = showAlertView.getMessage();
        boolean isUseHtmlShow = false;
        if (mGetAlertMessage != null && !StringUtils.isEmptyWithNullStr(mGetAlertMessage) && mGetAlertMessage.contains("<html>")) {
            isUseHtmlShow = true;
        }
        mGetAlertCallbacks = showAlertView.getCallbacks();
        if (StringUtils.isEmptyWithNullStr(mGetAlertCallbacks)) {
            mDoAlertMethod = false;
        } else {
            mDoAlertMethod = true;
        }


        // One other button goes to showOneConfirmTextDialog, two to showTwoConfirmTextDialog,
        // three or more to a plain dialog with a fixed button and no page call, and no other
        // buttons with a cancel text to showNoConfigDialog.
        if ((showAlertView.getOtherBtn() != null && showAlertView.getOtherBtn().length > 0) || !StringUtils.isEmptyWithNullStr(showAlertView.getCancelBtn())) {
            cacelButtonText = showAlertView.getCancelBtn();
            String[] otherBtns = showAlertView.getOtherBtn();

            if (otherBtns != null && otherBtns.length > 0) {
                if (otherBtns.length == 1) {
                    showOneConfirmTextDialog(otherBtns[0], isUseHtmlShow);
                } else if (2 == otherBtns.length) {
                    showTwoConfirmTextDialog(otherBtns[0], otherBtns[1], isUseHtmlShow);
                } else {
                    toastNormalDialog(isUseHtmlShow);
                }
            } else {//otherBtns 为空
                showNoConfigDialog(isUseHtmlShow);
            }

        }
    }

    /**
     * Shows a dialog only when no cancel text is set; the first button sends 1 and the second
     * sends 2 in place of '#', so "onAlert(#)" becomes "onAlert(2)" for the second.
     */
    private void showTwoConfirmTextDialog(String confrmTextOne, String confrmTextTwo, boolean isUseHtmlShow) {
        if (StringUtils.isEmptyWithNullStr(cacelButtonText)) {
            //正常的两个参数传递的方法
            final CustomDialog customDialog = new CustomDialog(WebOutShowBarActivity.this, mGetAlertTitle, mGetAlertMessage, confrmTextOne, confrmTextTwo, isUseHtmlShow, false);
            customDialog.show();
            customDialog.setCancelable(false);
            customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    if (customDialog != null) {
                        if (mDoAlertMethod) {
                            String doCallback = mGetAlertCallbacks;
                            if (mGetAlertCallbacks.contains("#")) {
                                doCallback = mGetAlertCallbacks.replace("#", "1");
                            }
                            webfragment.doHadParamsCallMethod(doCallback);
                        }
                        customDialog.dismiss();
                    }
                }

                @Override
                public void doCancel() {
                    if (customDialog != null) {

                        if (mDoAlertMethod) {
                            String doCallback = mGetAlertCallbacks;
                            if (mGetAlertCallbacks.contains("#")) {
                                doCallback = mGetAlertCallbacks.replace("#", "2");
                            }
                            webfragment.doHadParamsCallMethod(doCallback);
                        }

                        customDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Without a cancel text this is a single-button dialog whose button sends 1 and whose cancel
     * path only dismisses.
     */
    private void showOneConfirmTextDialog(String confrmText, boolean isUseHtmlShow) {
        if (StringUtils.isEmptyWithNullStr(cacelButtonText)) {
            //只有成功的一个参数传递的方法
            final CustomDialog customDialog = new CustomDialog(WebOutShowBarActivity.this, mGetAlertTitle, mGetAlertMessage, confrmText, isUseHtmlShow, false);
            customDialog.show();
            customDialog.setCancelable(false);
            customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    if (customDialog != null) {
                        if (mDoAlertMethod) {
                            String doCallback = mGetAlertCallbacks;
                            if (mGetAlertCallbacks.contains("#")) {
                                doCallback = mGetAlertCallbacks.replace("#", "1");
                            }
                            webfragment.doHadParamsCallMethod(doCallback);
                        }

                        customDialog.dismiss();
                    }
                }

                @Override
                public void doCancel() {
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                }
            });
        } else {
            // With a cancel text both buttons are shown and the message is not rendered as HTML;
            // confirm sends 1 and cancel sends 0 in place of '#'.
            final CustomDialog customDialog = new CustomDialog(WebOutShowBarActivity.this, mGetAlertTitle, mGetAlertMessage, confrmText, cacelButtonText, false, false);
            customDialog.show();
            customDialog.setCancelable(false);
            customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    if (customDialog != null) {
                        if (mDoAlertMethod) {
                            String doCallback = mGetAlertCallbacks;
                            if (mGetAlertCallbacks.contains("#")) {
                                doCallback = mGetAlertCallbacks.replace("#", "1");
                            }
                            webfragment.doHadParamsCallMethod(doCallback);
                        }
                        customDialog.dismiss();
                    }
                }

                @Override
                public void doCancel() {
                    if (customDialog != null) {
                        if (mDoAlertMethod) {
                            String doCallback = mGetAlertCallbacks;
                            if (mGetAlertCallbacks.contains("#")) {
                                doCallback = mGetAlertCallbacks.replace("#", "0");
                            }
                            webfragment.doHadParamsCallMethod(doCallback);
                        }
                        customDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Shows a single button labelled with the cancel text, which sends 0 in place of '#'; nothing
     * is shown when the cancel text is empty.
     */
    private void showNoConfigDialog(boolean isUseHtmlShow) {
        if (!StringUtils.isEmptyWithNullStr(cacelButtonText)) {
            //只有成功的一个参数传递的方法
            final CustomDialog customDialog = new CustomDialog(WebOutShowBarActivity.this, mGetAlertTitle, mGetAlertMessage, cacelButtonText, isUseHtmlShow, false);
            customDialog.show();
            customDialog.setCancelable(false);
            customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    if (customDialog != null) {
                        if (mDoAlertMethod) {
                            String doCallback = mGetAlertCallbacks;
                            if (mGetAlertCallbacks.contains("#")) {
                                doCallback = mGetAlertCallbacks.replace("#", "0");
                            }
                            webfragment.doHadParamsCallMethod(doCallback);
                        }

                        customDialog.dismiss();
                    }
                }

                @Override
                public void doCancel() {
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                }
            });
        }

    }

    /**
     * Entry to the signing flow; the inquiry record and error callback are stored in fields
     * because later asynchronous callbacks read them. A null bean is ignored.
     */
    public void ywq_batchsignaAutoCheckList(SendCaRecipeParamsBean mSendCaRecipeParamsBean) {
        if (mSendCaRecipeParamsBean != null) {
            mInquiryRecId = mSendCaRecipeParamsBean.getInquiryRecId();
            mCaSendErrorCallback = mSendCaRecipeParamsBean.getErrorCallback();

            // 白名单用户直接回调成功，否则先校验本地CA
            LoginStatusModel mUserInfo = MySpManger.getLoginUserInfoModel(this);
            // A user flagged as white-listed skips the local certificate check and signing, and
            // the page's recipe IDs are reported directly.
            if (mUserInfo != null && mUserInfo.isInWhiteList()) {
                caSuccessCallBack(mSendCaRecipeParamsBean.getRecipeIds(), mInquiryRecId);
            } else {
                checkLocalCAValid(mInquiryRecId);
            }

        }
    }


    /**
     * Codes passed to showHintDialog to choose the BJCASDK action; being final fields set from
     * constants, they are compile-time constants and can serve as case labels.
     */
    final int gotoCertIn = 1;
    final int gotoStampIn = 3;
    final int gotoCertUpdata = 4;


    /**
     * Both branches require a fragment, and the right-hand button also needs a non-empty callback,
     * so taps before configuration do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                if (webfragment != null) {
                    webfragment.backOrFinish();
                }
                break;
            case R.id.rightToolbarTtitle:
                LogUtil.e("---页面点击了右上角的文字，调用方法：" + mRightCallback);
                if (webfragment != null && !StringUtils.isEmptyWithNullStr(mRightCallback)) {
                    webfragment.doRightMethod(mRightCallback);
                }
                break;
        }
    }


    /**
     * Used when more buttons are requested than the dialogs support; both buttons just dismiss and
     * the page gets no callback.
     */
    private void toastNormalDialog(boolean isUseHtmlShow) {
        final CustomDialog customDialog = new CustomDialog(WebOutShowBarActivity.this, mGetAlertTitle, mGetAlertMessage, "我知道了", isUseHtmlShow, false);
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }

            @Override
            public void doCancel() {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }
        });


    }


    /**
     * Shows the dialog and returns it so the caller can dismiss it later.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        dialog.show();
        return dialog;
    }

    /**
     * Asks the window to hide the navigation bar in immersive mode by setting systemUiVisibility
     * on its layout parameters.
     */
    private void setHideBottomMenuView() {

        Window window = getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(attr);
    }


    /**
     * Starts from the platform resource "config_showNavigationBar"; an override property of "1"
     * forces false and "0" forces true. When the resource is missing, a device without a permanent
     * menu key is taken to have a navigation bar.
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties; below API 19, or
     * on any thrown error, it returns null, which leaves the resource value unchanged.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    /**
     * The certificate is checked before the stamp, so a device missing both is first sent to
     * certificate setup; only when both exist does the data go to caCheckSync.
     */
    public void checkLocalCAValid(String mInquiryRecId) {
        if (BJCASDK.getInstance().existsCert(this)) {
            LogUtil.e("本地证书已存在");
            if (BJCASDK.getInstance().existsStamp(this)) {
                LogUtil.e("本地签章已存在");
                caCheckSync(mInquiryRecId);
            } else {
                showHintDialog("本地签章不存在，是否去设置？", gotoStampIn);
            }
        } else {
            showHintDialog("本地证书不存在，是否去设置？", gotoCertIn);
        }
    }

    /**
     * 发送审方数据到CA，并对返回的数据进行签名
     */
    public void caCheckSync(String mInquiryRecId) {
        // The CA sync response is a JSON object: each key is collected as a recipe ID and each
        // value as a string to sign.
        RecipeCtrl.syncDataToCA(mInquiryRecId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("WebOutShowBarActivity --发送审方数据到ca --操作--成功,返回data = " + data);

                try {
                    List<String> list = new ArrayList<String>();
                    // For {"a":"x","b":"y"} the loop gives the list ["x","y"] and the ID buffer
                    // "a,b,", with one comma after every key.
                    JSONObject jsonObject = JSON.parseObject(data);
                    Set<String> keys = jsonObject.keySet();
                    Iterator<String> iterator = keys.iterator();
                    StringBuffer mRecipeIdsBuffer = new StringBuffer();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        LogUtil.e("-getListForClassifyMsg --- key: " + key);
                        mRecipeIdsBuffer.append(key);
                        mRecipeIdsBuffer.append(",");
                        String value = jsonObject.getString(key);
                        list.add(value);
                    }

                    // The substring covers the whole buffer, so mRecipeIds keeps the trailing
                    // comma, for example "a,b,"; an empty object gives "".
                    mRecipeIds = mRecipeIdsBuffer.substring(0, mRecipeIdsBuffer.toString().length());

                    // An empty response skips signing and reports success straight away with the
                    // empty ID string.
                    if (list.size() > 0) {
                        BJCASDK.getInstance().sign(WebOutShowBarActivity.this, mSignClientID, list, new YWXListener() {
                            @Override
                            public void callback(String s) {
                                CaSignCallbackBean mCaSignCallbackBean = FastJsonUtil.getObject(s, CaSignCallbackBean.class);
                                if (mCaSignCallbackBean != null) {
                                    // Status "0" from the signer counts as success; any other
                                    // status, including a parse that yields no status, goes to the
                                    // error path.
                                    if ("0".equals(mCaSignCallbackBean.getStatus())) {
                                        caSuccessCallBack(mRecipeIds, WebOutShowBarActivity.this.mInquiryRecId);
                                    } else {
                                        callBackCaSendError();
                                        // When the signer gives a message, the toast shows status
                                        // and message, and the listed statuses each offer a hint
                                        // dialog leading to certificate download, stamp setup or
                                        // certificate update; other statuses only show the toast.
                                        if (!StringUtils.isEmptyWithNullStr(mCaSignCallbackBean.getMessage())) {
                                            ToastUtil.showMessage("签名失败!\n错误码：" + mCaSignCallbackBean.getStatus() + "\n错误提示：" + mCaSignCallbackBean.getMessage(), 3000);
                                            LogUtil.e("签名失败!\n错误码：" + mCaSignCallbackBean.getStatus() + "\n错误提示：" + mCaSignCallbackBean.getMessage());
                                            // 根据错误码引导用户下载证书、设置签章或更新证书
                                            switch (mCaSignCallbackBean.getStatus()) {
                                                case "002x039":
                                                    showHintDialog("当前设备不是用户绑定的设备，是否去找回证书？", gotoCertIn);
                                                    break;
                                                case "004x030":
                                                    showHintDialog("用户证书已过期，是否进行证书更新？", gotoCertUpdata);
                                                    break;
                                                case "1001":
                                                    showHintDialog("本地证书不存在，是否去重新下载或找回？", gotoCertIn);
                                                    break;
                                                case "1002":
                                                    showHintDialog("签章不存在，是否去重新下载或找回？", gotoStampIn);
                                                    break;
                                                case "004x007":
                                                    showHintDialog("用户证书不存在，是否去重新下载或找回？", gotoCertIn);
                                                    break;
                                            }
                                        } else {
                                            ToastUtil.showMessage("签名失败!\n错误码：" + mCaSignCallbackBean.getStatus(), SConstant.LongToastTime);
                                        }

                                    }
                                }
                            }
                        });
                    } else {
                        caSuccessCallBack(mRecipeIds, WebOutShowBarActivity.this.mInquiryRecId);
                    }

                } catch (Exception e) {
                    ToastUtil.showMessage("操作失败！");
                    callBackCaSendError();
                    e.printStackTrace();
                }
            }

            @Override
            protected void onAPIFailure(String message) {
                LogUtil.e("WebOutShowBarActivity --发送审方数据到ca -- 操作----失败！" + message);
                ToastUtil.showMessage(message, SConstant.LongToastTime);
                callBackCaSendError();
            }
        });
    }

    /**
     * Opens the page's scheme URI with a view intent; when no app resolves it, a browser selector
     * is added so the system picks a browser instead.
     */
    public void setPushToOtherApp(PushToOtherApp mOtherApp) {
        if (mOtherApp != null) {
            String scheme = mOtherApp.getScheme();

            if (!StringUtils.isEmptyWithNullStr(scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
                if (intent.resolveActivity(getPackageManager()) == null) {
                    intent.setSelector(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER));
                }
                startActivity(intent);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; only its buttons close it. Confirm
     * starts the BJCASDK action chosen by gotoPage, and the SDK callbacks only log success.
     */
    public void showHintDialog(String contentStr, final int gotoPage) {
        final CustomDialog customDialog = new CustomDialog(WebOutShowBarActivity.this, "", contentStr, "去设置", "取消", false, false);
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (customDialog != null) {
                    customDialog.dismiss();

                    // The staff member's mobile number is the user name given to certificate
                    // download.
                    String username = MySpManger.getStaffInfoModel(WebOutShowBarActivity.this).getMobile();

                    switch (gotoPage) {
                        case gotoCertIn: {
                            BJCASDK.getInstance().certDown(WebOutShowBarActivity.this, mSignClientID, username, new YWXListener() {
                                @Override
                                public void callback(String s) {
                                    CaSignCallbackBean mCaSignCallbackBean = FastJsonUtil.getObject(s, CaSignCallbackBean.class);
                                    if (mCaSignCallbackBean != null) {
                                        if ("0".equals(mCaSignCallbackBean.getStatus())) {
                                            LogUtil.e("----WebOutShowBarActivity -- 下载证书成功ok");
                                        }
                                    }
                                }
                            });
                            break;
                        }
                        case gotoStampIn: // 签章设置
                        {
                            BJCASDK.getInstance().drawStamp(WebOutShowBarActivity.this, mSignClientID, new YWXListener() {
                                @Override
                                public void callback(String s) {
                                    CaSignCallbackBean mCaSignCallbackBean = FastJsonUtil.getObject(s, CaSignCallbackBean.class);
                                    if (mCaSignCallbackBean != null) {
                                        if ("0".equals(mCaSignCallbackBean.getStatus())) {
                                            LogUtil.e("----WebOutShowBarActivity -- 签章设置 -- 成功ok");
                                        }
                                    }
                                }
                            });

                            break;
                        }

                        case gotoCertUpdata: // 证书更新
                        {
                            BJCASDK.getInstance().certUpdate(WebOutShowBarActivity.this, mSignClientID, new YWXListener() {
                                @Override
                                public void callback(String s) {
                                    CaSignCallbackBean mCaSignCallbackBean = FastJsonUtil.getObject(s, CaSignCallbackBean.class);
                                    if (mCaSignCallbackBean != null) {
                                        if ("0".equals(mCaSignCallbackBean.getStatus())) {
                                            LogUtil.e("----WebOutShowBarActivity -- 证书更新 -- 成功ok");
                                        }
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            }

            @Override
            public void doCancel() {
                if (customDialog != null) {
                    customDialog.dismiss();
                }
            }
        });

    }


    /**
     * On server success a sticky SendMenzhenBingliEvent with the inquiry record is posted before
     * finish, so a screen registering later still receives it; server failure shows a toast and
     * calls the page's error callback.
     */
    public void caSuccessCallBack(String mRecipeIds, String mInquiryRecId) {
        RecipeCtrl.caCallBack(mRecipeIds, mInquiryRecId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("WebOutShowBarActivity --ca审方成功回调--操作--成功,返回data = " + data);
                EventBus.getDefault().postSticky(new SendMenzhenBingliEvent(mInquiryRecId));
                finish();
            }

            @Override
            protected void onAPIFailure(String message) {
                LogUtil.e("WebOutShowBarActivity --ca审方成功回调 -- 操作----失败！" + message);
                ToastUtil.showMessage(message, SConstant.LongToastTime);
                callBackCaSendError();
            }
        });

    }

    /**
     * Removes the '#' so the callback runs with no argument, for example "onErr(#)" becomes
     * "onErr()"; nothing runs without a fragment.
     */
    private void callBackCaSendError() {
        String doCallback = mCaSendErrorCallback;
        if (mCaSendErrorCallback.contains("#")) {
            doCallback = mCaSendErrorCallback.replace("#", "");
        }
        if (webfragment != null) {
            webfragment.doHadParamsCallMethod(doCallback);
        }
    }

    /**
     * Removing the sticky event stops it being replayed to the next screen that registers for it.
     */
    public void onEventMainThread(LoginStatusChangeEvent event) {
        LogUtil.e("---WebOutShowBarActivity -- 收到主动刷新web数据--刷新completeFlow");
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Parses the event's JSON into the request bean and starts the signing flow, then removes the
     * sticky event so it is not handled twice.
     */
    public void onEventMainThread(SignOutCheckListEvent event) {
        LogUtil.e("---WebOutShowBarActivity -- 收到主动刷新web数据--刷新completeFlow");
        SendCaRecipeParamsBean mSendCaRecipeParamsBean = FastJsonUtil.getObject(event.jsonParams, SendCaRecipeParamsBean.class);
        ywq_batchsignaAutoCheckList(mSendCaRecipeParamsBean);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the keyboard screen's own result code must match, so a
        // cancelled keyboard screen sends nothing to the page.
        if (resultCode == KeyboardAccessoryActivity.ResultCode_keyboard && requestCode == RequestCode_keyboard) {
            String getEditContent = data.getStringExtra("ResultKey_keyboardContent");
            LogUtil.e("---执行了  编辑框填写完毕  getEditContent = " + getEditContent);

            String doCallback = mKeyboardCallbackStr;
            if (mKeyboardCallbackStr.contains("#")) {
                // The typed text is escaped but not quoted, so the page's callback must carry its
                // own quotes: "setText('#')" with input it's becomes "setText('it\'s')".
                doCallback = mKeyboardCallbackStr.replace("#", escapeJsString(getEditContent));
            }
            webfragment.doHadParamsCallMethod(doCallback);
        }
    }

    /**
     * Escapes text for placement inside a JavaScript string literal, with any quote style, that is
     * then run as script; null returns null. Each character is handled on its own, so "a\b"
     * becomes "a\\b" and a line break becomes the two characters \n.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '`':
                    sb.append("\\`");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '<':
                    sb.append("\\u003c");
                    break;
                case '>':
                    sb.append("\\u003e");
                    break;
                // U+2028 and U+2029 end a line in older JavaScript string literals, so they are
                // written as escapes.
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

}

/*
 * Tests the app's H5 screen, WebOutShowBarActivity, and its andInvokeObj bridge under Robolectric,
 * and then the cooperation library's WebViewActivity with its JavaScriptObject. Each test opens a
 * page, calls bridge methods through call() from a separate JavaBridge thread, and then reads the
 * result from what that shadow recorded. That record covers the last loaded URL (for javascript:
 * callbacks), evaluated scripts, started intents, the latest dialog and toasts. Tests share some
 * state: the session written by signIn(), EventBus sticky events, and the AuthorizeSingleBean
 * singleton. closeCoop resets that singleton after every test.
 */
package com.evlalor.mgd.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;

import com.evlalor.WebTestActivity;
import com.evlalor.mgd.AppHarness;
import com.evlalor.mgd.R;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.FixBillingRecordEvent;
import com.evlalor.mgd.event.FixImgContinueInquiryEvent;
import com.evlalor.mgd.event.FixImgInquiryPosEvent;
import com.evlalor.mgd.event.FixVideoInquiryPosEvent;
import com.evlalor.mgd.event.OrderNewChangeEvent;
import com.evlalor.mgd.model.ImageBean;
import com.evlalor.mgd.model.ShareModel;
import com.evlalor.mgd.model.im.ParseVideoBean;
import com.evlalor.mgd.utils.AppSPUtils;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.view.home.HomeActivity;
import com.evlalor.mgd.view.login.LoginActivity;
import com.evlalor.mgd.view.poormedication.PoorMedicationListActivity;
import com.evlalor.mgd.widget.ScanImageListActivity;
import com.example.mylibrary.AuthorizeSingleBean;
import com.example.mylibrary.browser.JavaScriptObject;
import com.example.mylibrary.browser.WebViewActivity;
import com.lwkandroid.imagepicker.ImagePickerActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** The H5 container, its andInvokeObj bridge, and the cooperation pages' JavaScriptObject. */
public class WebJobsTest extends AppHarness {

    /** The library's singleton outlives the app between tests: its caller signs it out and drops its listeners. */
    @After
    public void closeCoop() {
        // The singleton keeps its authorization and listeners across tests, so each one is cleared
        // here. Otherwise a video, close or login listener set by one test would receive calls
        // made in the next.
        AuthorizeSingleBean bean = AuthorizeSingleBean.getInstance();
        bean.closeAuthorize();
        bean.setVideoInterface(null);
        bean.setCloseInterface(null);
        bean.setLoginInterface(null);
    }

    /**
     * Follows one page from opening to a loaded title, as a signed-in doctor sees it.
     */
    @Test
    public void pageLoadsTheJoinedUrlWithSessionHeadersUserAgentAndBridge() {
        HomeActivity home = signIn();
        // MyIntentUtil.WebActivity takes a path relative to Web_HOST, so the loaded URL is
        // Web_HOST plus "/surgery/list".
        MyIntentUtil.WebActivity(home, "/surgery/list", true); // as the home menu 手术查询 opens it
        WebOutShowBarActivity web = follow(WebOutShowBarActivity.class);
        ShadowWebView view = view(web);
        assertEquals(SConstant.Web_HOST + "/surgery/list", view.getLastLoadedUrl());
        // The session header carries the current UID. The next line checks that it is not empty,
        // so the equality cannot pass on two blank values.
        assertEquals(AppSPUtils.getCurrentUID(), view.getLastAdditionalHttpHeaders().get("Commons-Session"));
        assertFalse(AppSPUtils.getCurrentUID().isEmpty());
        assertEquals("ZJMG-PUB-D-AN", view.getLastAdditionalHttpHeaders().get("App-Code"));
        assertEquals(SConstant.OrgCode, view.getLastAdditionalHttpHeaders().get("Org-Code"));
        // The app keeps the WebView's own user agent and appends a suffix that ends in the version
        // name.
        assertTrue(webView(web).getSettings().getUserAgentString().endsWith(" native_ZJInternetHospital_" + SConstant.getVersionName()));
        assertTrue(view.getJavascriptInterface("andInvokeObj") instanceof WebInnerFragment.MyAndroidJavaScript);
        // the page loads: progress, then its title; a title that is only the address is not shown
        view.getWebChromeClient().onProgressChanged(webView(web), 40);
        assertTrue(texts(web).contains("正在加载中,请稍候...40%"));
        view.getWebChromeClient().onProgressChanged(webView(web), 100);
        view.getWebChromeClient().onReceivedTitle(webView(web), "手术查询");
        // A title that equals the loaded address is ignored, so the list holds just the earlier
        // title.
        view.getWebChromeClient().onReceivedTitle(webView(web), SConstant.Web_HOST + "/surgery/list");
        assertEquals(List.of("手术查询"), texts(web));
    }

    /** Only pages of Web_HOST, or in the cooperation container of the platform's H5, get the native bridge. */
    @Test
    public void bridgeOnlyForTheAppsOwnPages() {
        WebOutShowBarActivity web = page("/surgery/list", true);
        // Navigating to a foreign host removes the bridge, so the page can no longer call native
        // code.
        view(web).getWebViewClient().shouldOverrideUrlLoading(webView(web), "https://example.org/ad");
        assertNull(js(web));
        // A new page start back on Web_HOST installs the bridge again.
        view(web).getWebViewClient().onPageStarted(webView(web), SConstant.Web_HOST + "/surgery/list", null);
        assertTrue(js(web) instanceof WebInnerFragment.MyAndroidJavaScript);
        // A page opened at a foreign address from the start never gets the bridge.
        assertNull(js(page("https://example.org/news", true)));
        WebViewActivity platform = coopPage();
        WebView coopView = platform.findViewById(com.example.mylibrary.R.id.webview_coop);
        assertTrue(coop(platform) instanceof JavaScriptObject);
        // The cooperation container follows the same rule: overriding to a foreign URL drops its
        // "android" interface.
        shadowOf(coopView).getWebViewClient().shouldOverrideUrlLoading(coopView, "https://example.org/ad");
        assertNull(coop(platform));
    }

    /**
     * The doJavaScriptStr extra is run once the page finishes, and a load error swaps in the
     * native error page.
     */
    @Test
    public void injectedScriptRunsWhenThePageFinishesAndTheErrorPageReturns() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebOutShowBarActivity.class)
                .putExtra("Intent_URl", "/notify/notify?classify=1").putExtra("isShowToolBar", true).putExtra("doJavaScriptStr", "hideHead()");
        WebOutShowBarActivity web = open(i);
        // Passing the last loaded URL to onPageFinished reproduces the real finish of the opened
        // page.
        view(web).getWebViewClient().onPageFinished(webView(web), view(web).getLastLoadedUrl());
        // The injected text is wrapped in an immediately invoked function before loading, so
        // "hideHead()" becomes "javascript:(function(){hideHead()})()".
        assertEquals("javascript:(function(){hideHead()})()", view(web).getLastLoadedUrl());
        // -2 is the value of WebViewClient.ERROR_HOST_LOOKUP. It makes the activity show its error
        // layout with a back button.
        view(web).getWebViewClient().onReceivedError(webView(web), -2, "net::ERR", SConstant.Web_HOST);
        assertTrue(texts(web).containsAll(List.of("页面加载失败", "返回")));
        // The error page's back button closes the whole activity; it does not retry the load.
        click(web, R.id.txt_upPage);
        assertTrue(web.isFinishing());
    }

    /** The back button and key, and the page's goback: the page's canGoback() decides. */
    @Test
    public void backAsksThePageThenGoesBackOrFinishes() {
        WebOutShowBarActivity web = page("/case/detailsSimple?inquiryRecId=I001", true);
        ShadowWebView view = view(web);
        click(web, R.id.common_back);
        // The back button does not go back directly. It first asks the page through
        // evaluateJavascript.
        assertEquals("javascript:canGoback()", view.getLastEvaluatedJavascript());
        // An answer of "false" blocks both going back and finishing, so the page keeps control.
        view.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(0, view.getGoBackInvocations());
        assertFalse(web.isFinishing());
        // With history available, the page's own goback() takes the same route and asks
        // canGoback() again.
        view.setCanGoBack(true);
        Object asked = view.getLastEvaluatedJavascriptCallback();
        call(() -> js(web).goback());
        // Comparing before reassigning proves that goback() issued a fresh evaluation; asked then
        // holds the new callback for the key test below.
        assertNotSame(asked, asked = view.getLastEvaluatedJavascriptCallback());
        // With the page answering "true" and the WebView able to go back, goBack is called exactly
        // once.
        view.getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals(1, view.getGoBackInvocations());
        view.setCanGoBack(false);
        // The hardware back key takes the same route. idle lets the posted evaluation run before
        // its callback is read.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(10);
        assertNotSame(asked, view.getLastEvaluatedJavascriptCallback());
        // With no history and an answer of "null", the activity finishes.
        view.getLastEvaluatedJavascriptCallback().onReceiveValue("null"); // a page without canGoback()
        assertTrue(web.isFinishing());
    }

    /**
     * Resuming after another sign-in reloads the page with the new session, then calls the page's
     * goBack().
     */
    @Test
    public void returningAfterANewSignInReloadsWithTheNewSessionThenCallsGoBack() {
        signIn();
        MyIntentUtil.WebActivity(RuntimeEnvironment.getApplication(), "/hospitalized/list?doctorStaffNo=S001", true);
        Intent i;
        while (!(i = nextStarted()).getComponent().getClassName().equals(WebOutShowBarActivity.class.getName())) ;
        // The activity is built from that intent by hand, so the test can pause and resume it.
        ActivityController<WebOutShowBarActivity> c = Robolectric.buildActivity(WebOutShowBarActivity.class, i).setup();
        ShadowWebView view = view(c.get());
        String first = AppSPUtils.getCurrentUID();
        // An error shows the error page first, which checks that the reload on resume hides it.
        view.getWebViewClient().onReceivedError(webView(c.get()), -2, "net::ERR", SConstant.Web_HOST);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.errorPage).getVisibility());
        c.pause();
        // A second sign-in while paused stores a different UID, as the assertion below confirms.
        signIn();
        c.resume();
        assertEquals(View.GONE, c.get().findViewById(R.id.errorPage).getVisibility());
        assertEquals(SConstant.Web_HOST + "/hospitalized/list?doctorStaffNo=S001", view.getLastLoadedUrl());
        // The reload sends the session under both header names, each with the new UID.
        assertEquals(AppSPUtils.getCurrentUID(), view.getLastAdditionalHttpHeaders().get("commons-session-id"));
        assertEquals(AppSPUtils.getCurrentUID(), view.getLastAdditionalHttpHeaders().get("Commons-Session"));
        assertNotEquals(first, AppSPUtils.getCurrentUID());
        // goBack() runs only after a delay, so the test waits 300 ms before expecting it as the
        // last load.
        idle(300);
        assertEquals("javascript:goBack()", view.getLastLoadedUrl());
        // the same session: no reload, only goBack() again
        c.pause().resume();
        assertEquals("javascript:goBack()", view.getLastLoadedUrl());
    }

    /** configNavigation sets the bar, and its right text runs the page's callback. */
    @Test
    public void configNavigationSetsTheBarAndTheRightTextRunsItsCallback() {
        // Opened without the toolbar, so the bar's alpha from the page's configuration takes
        // effect.
        WebOutShowBarActivity web = page("/prescriptionTemplate/prescriptionTemplate", false);
        call(() -> js(web).configNavigation("{\"isShowBackItem\":\"false\",\"alpha\":0.5,\"title\":\"处方模板\",\"rightItemText\":\"保存\",\"rightCallback\":\"save(1)\"}"));
        // isShowBackItem "false" hides the back button as INVISIBLE, keeping its space in the bar.
        assertEquals(View.INVISIBLE, web.findViewById(R.id.common_back).getVisibility());
        assertEquals(0.5f, web.findViewById(R.id.toolbar_webview).getAlpha(), 0);
        assertEquals(List.of("处方模板", "保存"), texts(web));
        // The right text loads rightCallback as a javascript: URL, here "javascript:save(1)".
        click(web, R.id.rightToolbarTtitle);
        assertEquals("javascript:save(1)", view(web).getLastLoadedUrl());
    }

    /**
     * These are the defaults configNavigation applies when fields are left out.
     */
    @Test
    public void configNavigationRules_titleMakesTheBarOpaqueNoneLeavesItClearShownBarIgnoresAlpha() {
        WebOutShowBarActivity web = page("/bothway/bothway", false);
        call(() -> js(web).configNavigation("{\"title\":\"双向转诊\"}"));
        // A title alone makes the bar fully opaque, shows the back button and leaves the right
        // text gone.
        assertEquals(1f, web.findViewById(R.id.toolbar_webview).getAlpha(), 0);
        assertEquals(View.VISIBLE, web.findViewById(R.id.common_back).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.rightToolbarTtitle).getVisibility());
        call(() -> js(web).configNavigation("{\"isShowBackItem\":\"true\"}"));
        // A call without a title sets the bar's alpha to 0 but keeps the earlier title text.
        assertEquals(0f, web.findViewById(R.id.toolbar_webview).getAlpha(), 0);
        assertEquals(List.of("双向转诊"), texts(web));
        // On a page opened with the toolbar, alpha from the page is ignored and the bar stays at
        // 1.
        WebOutShowBarActivity bar = page("/bothway/bothway", true);
        call(() -> js(bar).configNavigation("{\"alpha\":0.3}"));
        assertEquals(1f, bar.findViewById(R.id.toolbar_webview).getAlpha(), 0);
    }

    @Test
    public void selfTestOpensTheTypedAddress() {
        WebTestActivity test = open(new Intent(RuntimeEnvironment.getApplication(), WebTestActivity.class));
        assertTrue(texts(test).contains("H5自测"));
        // The typed address has spaces on both sides. The loaded URL shows they are trimmed before
        // Web_HOST is prefixed.
        type(test, R.id.edit_content, " /inquirydetails/index?id=I002 ");
        click(test, R.id.tv_open);
        WebOutShowBarActivity web = follow(WebOutShowBarActivity.class);
        assertEquals(SConstant.Web_HOST + "/inquirydetails/index?id=I002", view(web).getLastLoadedUrl());
        assertEquals(1f, web.findViewById(R.id.toolbar_webview).getAlpha(), 0); // with the toolbar
    }

    @Test
    public void thePageSendsTheDoctorToLoginWithOrWithoutNotice() {
        WebOutShowBarActivity web = page("/doc/read?docId=DOC1", true);
        // The plain variant first shows a notice dialog and starts nothing until it is confirmed.
        call(() -> js(web).pushToLoginViewController());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(List.of("提醒", "登录身份过期，请重新登录", "确定"), texts(d.getWindow().getDecorView()));
        assertNull(nextStarted());
        d.findViewById(R.id.dialog_confirm).performClick();
        assertLogin(nextStarted());
        // The New variant goes to sign-in at once, with no dialog.
        call(() -> js(web).pushToLoginViewControllerNew());
        assertLogin(nextStarted());
    }

    /** The bridge calls the first commit leaves empty, and the SelectPhoto menu: as given, they answer the page nothing. */
    @Test
    public void stubsGiveThePageNothing() {
        WebOutShowBarActivity web = page("/doc/read?docId=DOC1", true);
        WebInnerFragment.MyAndroidJavaScript js = js(web);
        // One JSON argument serves every call here. Its scheme and url would make any call that
        // acted start something visible.
        String p = "{\"scheme\":\"tel:10086\",\"url\":\"x\"}";
        // All calls run in one bridge round, so a single set of checks covers them all: no
        // activity, no dialog, no new load and no finish.
        call(() -> {
            js.getSessionId(p);
            js.checkJSApi("{\"jsApiList\":[\"showAlertView\"]}");
            js.networkReachabilityStatus(p);
            js.generalPasteboard(p);
            js.isHasAppByScheme(p);
            js.videoPlayerFullScreen(p);
            js.initGLPlayer(p);
            js.controlGLPlayer(p);
            js.glCallPhone(p);
            js.gotoMap(p);
            js.ywq_checkCert(p);
            js.ywq_checkStamp(p);
            js.ywq_getOpenId(p);
            js.ywq_signRecipe(p);
            js.ywq_batchsignList(p);
            js.ywq_pushUrlByPageType(p);
            js.showMenuView("{\"menuType\":\"SelectPhoto\",\"callbacks\":\"onPhoto(#)\"}");
        });
        assertNull(nextStarted());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(SConstant.Web_HOST + "/doc/read?docId=DOC1", view(web).getLastLoadedUrl());
        assertFalse(web.isFinishing());
    }

    @Test
    public void alertShowsTheButtonsAndCallsBackWithTheChosenOne() {
        WebOutShowBarActivity web = page("/case/detailsSimple?inquiryRecId=I001", true);
        // Each button's callback index is its 1-based position in otherBtn, and a cancel button
        // sends 0.
        call(() -> js(web).showAlertView("{\"title\":\"提交病历\",\"message\":\"提交后不能修改\",\"otherBtn\":[\"提交\",\"再看看\"],\"callbacks\":\"onAlert(#)\"}"));
        assertEquals(List.of("提交病历", "提交后不能修改", "再看看", "提交"), alert());
        // "再看看" is the second entry in otherBtn, so "#" is replaced by 2.
        tapAlert("再看看");
        assertEquals("javascript:onAlert(2)", view(web).getLastLoadedUrl());
        // Tapping any button dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void alertRules_cancelSendsZeroHtmlMessageThreeButtonsGiveANoticeCancelTextDoesNotStay() {
        WebOutShowBarActivity web = page("/case/detailsSimple?inquiryRecId=I001", true);
        call(() -> js(web).showAlertView("{\"message\":\"<html><b>确认</b>删除?</html>\",\"otherBtn\":[\"删除\"],\"cancelBtn\":\"取消\",\"callbacks\":\"onDel(#)\"}"));
        // When a cancel text is given, the message is shown as raw HTML. The next alert, which has
        // none, renders the markup away.
        assertEquals(List.of("<html><b>确认</b>删除?</html>", "取消", "删除"), alert()); // HTML only without a cancel text
        tapAlert("取消");
        assertEquals("javascript:onDel(0)", view(web).getLastLoadedUrl());
        call(() -> js(web).showAlertView("{\"message\":\"<html><b>确认</b>提交?</html>\",\"otherBtn\":[\"提交\"],\"callbacks\":\"onOk(#)\"}"));
        assertEquals(List.of("确认提交?", "提交"), alert());
        tapAlert("提交");
        assertEquals("javascript:onOk(1)", view(web).getLastLoadedUrl());
        call(() -> js(web).showAlertView("{\"message\":\"已保存\",\"cancelBtn\":\"好的\",\"callbacks\":\"onOk(#)\"}"));
        tapAlert("好的");
        assertEquals("javascript:onOk(0)", view(web).getLastLoadedUrl());
        call(() -> js(web).showAlertView("{\"message\":\"选择\",\"otherBtn\":[\"甲\",\"乙\"],\"callbacks\":\"onPick(#)\"}"));
        // With two buttons "甲" is first in otherBtn, so it sends 1 even though the texts list it
        // after "乙".
        assertEquals(List.of("选择", "乙", "甲"), alert());
        tapAlert("甲");
        assertEquals("javascript:onPick(1)", view(web).getLastLoadedUrl());
        call(() -> js(web).showAlertView("{\"message\":\"三个按钮\",\"otherBtn\":[\"a\",\"b\",\"c\"],\"callbacks\":\"onX(#)\"}"));
        // More than two buttons give a single notice button in place of the page's buttons.
        assertEquals(List.of("三个按钮", "我知道了"), alert());
        tapAlert("我知道了");
        // The last load is still the previous alert's "onPick(1)", which shows the notice button
        // sends no callback.
        assertEquals("javascript:onPick(1)", view(web).getLastLoadedUrl());
    }

    @Test
    public void pushViewControllerOpensTheNativeScreenOnItsTabOrANewPage() {
        WebOutShowBarActivity web = page("/notify/notify?classify=1", true);
        // Each row holds the nativeVC name, its parameters and the expected screen's class name
        // below com.evlalor.mgd.view.
        String[][] cases = {{"ZJVideoInquiryNavVC", "{\"index\":\"2\"}", "video.VideoConsultActivity"},
                {"ZJConsultVC", "{\"dispType\":\"1\",\"index\":\"1\"}", "IM.ImgConsult.ContinuationMainTabActivity"},
                {"ZJConsultVC", "{\"dispType\":\"2\",\"index\":\"0\"}", "IM.ImgConsult.ImgConsultMainActivity"},
                {"ZJMyBillingVC", "{\"index\":\"1\"}", "billing.BillingRecordMainActivity"},
                {"ZJCoopRecNavVC", "{}", "home.CoopClinicActivity"}};
        for (String[] c : cases) {
            call(() -> js(web).pushViewController("{\"nativeVC\":\"" + c[0] + "\",\"parameters\":" + c[1] + "}"));
            // The row's nativeVC is the failure message, so a mismatch names the case that broke.
            assertEquals(c[0], "com.evlalor.mgd.view." + c[2], nextStarted().getComponent().getClassName());
        }
        // Besides starting the screen, the bridge posts sticky events that carry the requested tab
        // index, so the target screen finds it after it opens.
        EventBus bus = EventBus.getDefault();
        assertEquals("2", bus.getStickyEvent(FixVideoInquiryPosEvent.class).position);
        assertEquals("1", bus.getStickyEvent(FixImgContinueInquiryEvent.class).position);
        assertEquals("0", bus.getStickyEvent(FixImgInquiryPosEvent.class).position);
        assertTrue(bus.getStickyEvent(OrderNewChangeEvent.class).isChange);
        assertEquals("1", bus.getStickyEvent(FixBillingRecordEvent.class).position);
        // With webUrl set, a new H5 screen opens. lucency true means it opens without the toolbar.
        call(() -> js(web).pushViewController("{\"webUrl\":\"/juniorBothway/bothway?id=S001\",\"lucency\":true}"));
        assertWeb(nextStarted(), SConstant.Web_HOST + "/juniorBothway/bothway?id=S001", false);
        // ZJConsultVC needs dispType to choose between its two screens; without it, nothing
        // starts.
        call(() -> js(web).pushViewController("{\"nativeVC\":\"ZJConsultVC\",\"parameters\":{\"index\":\"1\"}}")); // no dispType
        assertNull(nextStarted());
    }

    @Test
    public void presentViewControllerPlaysTheVideoOrOpensAPage() {
        WebOutShowBarActivity web = page("/inquiry/inquiryDoctor?inquiryId=2", true);
        String video = SConstant.Web_HOST + "/files/v1.mp4";
        // The UKSChatVideoPlayerVC name opens the player with the URL wrapped in a ParseVideoBean.
        call(() -> js(web).presentViewController("{\"nativeVC\":\"UKSChatVideoPlayerVC\",\"parameters\":{\"url\":\"" + video + "\"}}"));
        Intent play = nextStarted();
        assertEquals("com.evlalor.mgd.view.IM.ImgConsult.PlayVideoActivity", play.getComponent().getClassName());
        assertEquals(video, ((ParseVideoBean) play.getParcelableExtra("LookVideo")).getUrl());
        call(() -> js(web).presentViewController("{\"webUrl\":\"/imprint/details\"}"));
        // presentViewController with a webUrl opens the H5 screen with the toolbar shown.
        assertWeb(nextStarted(), SConstant.Web_HOST + "/imprint/details", true);
    }

    /** The share sheet, the keyboard bar's text and the date picker's date go back to the page's callbacks. */
    @Test
    public void menuViewsShareTakeTextAndPickADate() {
        WebOutShowBarActivity web = page("/case/detailsSimple?inquiryRecId=I001", true);
        // A ShareView menu starts the share menu activity with a ShareModel built from the
        // parameters.
        call(() -> js(web).showMenuView("{\"menuType\":\"ShareView\",\"parameters\":{\"title\":\"冬季护心\",\"contentUrl\":\"/doc/read?docId=DOC3\"}}"));
        Intent share = nextStarted();
        assertEquals("com.evlalor.mgd.PopShareMenuListActivity", share.getComponent().getClassName());
        assertEquals("冬季护心", ((ShareModel) share.getParcelableExtra("defaultIntentKey")).getTitle());

        call(() -> js(web).showMenuView("{\"menuType\":\"KeyboardAccessoryView\",\"parameters\":\"主诉\",\"callbacks\":\"onInput('#')\"}"));
        // The keyboard bar is started for a result, and the page's parameters arrive as the
        // initial text.
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        assertEquals("主诉", asked.intent.getStringExtra(WebOutShowBarActivity.Key_keyboardContent));
        KeyboardAccessoryActivity keyboard = open(asked.intent);
        type(keyboard, R.id.edit_content, "头痛'三天'");
        click(keyboard, R.id.tv_send);
        // The keyboard's own result code and intent are passed back by hand, just as the framework
        // would return them to the H5 screen.
        shadowOf(web).receiveResult(asked.intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        // The typed text goes into the '#' slot with each single quote escaped as \', so the
        // quotes cannot end the JavaScript string.
        assertEquals("javascript:onInput('头痛\\'三天\\'')", view(web).getLastLoadedUrl());

        call(() -> js(web).showMenuView("{\"menuType\":\"PickView\",\"parameters\":{\"title\":\"就诊日期\"},\"callbacks\":\"onDate(#)\"}"));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(picker).contains("就诊日期"));
        List<NumberPicker> wheels = new ArrayList<>();
        // wheels presumably collects the NumberPickers under the dialog in view order, used here
        // as year, month and day.
        wheels(picker, wheels);
        wheels.get(0).setValue(2024);
        wheels.get(1).setValue(3);
        wheels.get(2).setValue(5);
        tap(picker, "确定");
        // Month and day are zero-padded, so 2024, 3 and 5 become '2024-03-05', and the quotes come
        // from the app itself.
        assertEquals("javascript:onDate('2024-03-05')", view(web).getLastLoadedUrl());
    }

    @Test
    public void pushToOtherAppOpensTheSchemesAppElseTheBrowser() {
        WebOutShowBarActivity web = page("/doc/read?docId=DOC1", true);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.example.pay";
        app.activityInfo.name = "com.example.pay.Entry";
        // Registers an activity for the first scheme only, so that intent resolves and the second
        // does not.
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("examplepay://order?id=9")), app);
        call(() -> js(web).pushToOtherApp("{\"scheme\":\"examplepay://order?id=9\"}"));
        Intent opened = nextStarted();
        assertEquals(Uri.parse("examplepay://order?id=9"), opened.getData());
        // A scheme that resolves is opened directly, with no selector.
        assertNull(opened.getSelector());
        call(() -> js(web).pushToOtherApp("{\"scheme\":\"otherapp://home\"}"));
        opened = nextStarted();
        assertEquals(Uri.parse("otherapp://home"), opened.getData());
        // A scheme with no app falls back to a browser through a CATEGORY_APP_BROWSER selector,
        // still carrying the same data.
        assertTrue(opened.getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
    }

    @Test
    public void photoBrowserShowsTheImagesFromTheGivenOne() {
        WebOutShowBarActivity web = page("/case/detailsSimple?inquiryRecId=I001", true);
        String host = SConstant.Web_HOST + "/files/";
        // currentIndex is 0-based, so 1 points at b.png, the second of three.
        call(() -> js(web).photoBrowser("{\"imageArray\":[\"" + host + "a.png\",\"" + host + "b.png\",\"" + host + "c.png\"],\"currentIndex\":1}"));
        Intent i = nextStarted();
        // All three images are passed on in order, not just the current one.
        assertEquals(host + "c.png", ((ArrayList<ImageBean>) i.getSerializableExtra("ScanImageList")).get(2).getPath());
        ScanImageListActivity scan = open(i);
        // The viewer shows the position 1-based: index 1 of 3 appears as "2/3".
        assertTrue(texts(scan).contains("2/3"));
    }

    /** The adverse-reaction list reloads when its page says DrugAdverseEvent. */
    @Test
    public void refreshNativePageReloadsTheAdverseReactionList() {
        signIn();
        PoorMedicationListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), PoorMedicationListActivity.class));
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        waitFor("list", () -> texts(list).contains("张伟"));
        // The first row opens its adverse-reaction H5 page, and that page names the list to
        // refresh.
        rows.getChildAt(0).findViewById(R.id.lay_itemView).performClick();
        WebOutShowBarActivity web = follow(WebOutShowBarActivity.class);
        assertEquals(SConstant.Web_HOST + "/drug/adverse?resultId=Q001", view(web).getLastLoadedUrl());
        // Queues a new row for the next list request, so a reload can be told apart from no
        // reload.
        server("patient/question", "{\"patientId\":\"P003\",\"drugName\":\"阿司匹林\",\"content\":\"胃部不适\"}");
        // A refresh without DrugAdverseEvent leaves the list alone; after 500 ms the new row must
        // still be absent.
        call(() -> js(web).refreshNativePage("{\"refreshNames\":[\"DrugListEvent\"]}"));
        idle(500);
        assertFalse(texts(list).contains("赵强"));
        // Once DrugAdverseEvent is among the names, the list reloads and shows the new row with
        // the old one.
        call(() -> js(web).refreshNativePage("{\"refreshNames\":[\"DrugListEvent\",\"DrugAdverseEvent\"]}"));
        waitFor("reloaded list", () -> texts(list).containsAll(List.of("赵强", "张伟")));
    }

    // ---- Q: com.example.mylibrary.browser.JavaScriptObject on the cooperation pages ----

    @Test
    public void startVideoHandsTheDataToTheVideoListenerOrToasts() {
        JavaScriptObject js = coop(coopPage());
        // Resets the listener on the singleton, which is the only place toNativeFunction looks for
        // it.
        AuthorizeSingleBean.getInstance().setVideoInterface(null); // none registered, whatever ran before
        call(() -> js.toNativeFunction("startVideo", "{\"roomId\":\"12\"}"));
        assertEquals("未注册视频监听", toast());
        List<String> heard = new ArrayList<>();
        // The listener receives the raw JSON string unchanged.
        AuthorizeSingleBean.getInstance().setVideoInterface(heard::add);
        call(() -> js.toNativeFunction("startVideo", "{\"roomId\":\"12\"}"));
        assertEquals(List.of("{\"roomId\":\"12\"}"), heard);
    }

    @Test
    public void closeSelfAndRollBackPageNumFinishTheHost() {
        // Each case uses a fresh page, because a finishing page cannot be tested again.
        WebViewActivity page = coopPage();
        call(() -> coop(page).closeSelf());
        assertTrue(page.isFinishing());
        WebViewActivity second = coopPage();
        call(() -> coop(second).toNativeFunction("closeSelf", ""));
        assertTrue(second.isFinishing());
        List<String> closed = new ArrayList<>();
        // Only rollBackPageNum with a page value calls the close listener, and it passes the value
        // as a string.
        AuthorizeSingleBean.getInstance().setCloseInterface(closed::add);
        WebViewActivity third = coopPage();
        call(() -> coop(third).toNativeFunction("rollBackPageNum", "{\"page\":1}"));
        assertTrue(third.isFinishing());
        WebViewActivity fourth = coopPage();
        // After this call the list still holds only "1", which shows an empty argument closes
        // without calling back.
        call(() -> coop(fourth).toNativeFunction("rollBackPageNum", "{}")); // no page: closes without a callback
        assertTrue(fourth.isFinishing());
        assertEquals(List.of("1"), closed);
    }

    @Test
    public void selectPicAsksForTheCameraThenOpensThePicker() {
        // Camera permission is not granted yet, so selectPic requests it with code 100.
        WebViewActivity page = coopPage();
        call(() -> coop(page).toNativeFunction("selectPic", "{\"num\":3,\"type\":1}"));
        assertEquals(100, shadowOf(page).getLastRequestedPermission().requestCode);
        // The permission request is itself recorded as an activity started for a result, with the
        // same code 100, so no picker was started.
        assertEquals(100, shadowOf(page).getNextStartedActivityForResult().requestCode); // the permission request, no picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, the same call opens ImagePickerActivity with request
        // code 183.
        call(() -> coop(page).toNativeFunction("selectPic", "{\"num\":3,\"type\":1}"));
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(183, picker.requestCode);
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // num sets the picker's maximum, and type 1 turns the camera entry off.
        assertEquals(3, picker.intent.getIntExtra("maxNum", 0));
        assertFalse(picker.intent.getBooleanExtra("needCamera", true));
        assertTrue(picker.intent.getStringExtra("cachePath").endsWith("/zanjia/"));
    }

    /** The page's push requests are no-ops as given; hintTip toasts. */
    @Test
    public void pushRequestsDoNothingAndHintTipToasts() {
        WebViewActivity page = coopPage();
        JavaScriptObject js = coop(page);
        call(() -> {
            // Three push names are sent through the same toNativeFunction entry, so one set of
            // checks below covers them all.
            js.toNativeFunction("pushPhoneBrowser", "{\"url\":\"https://example.org\"}");
            js.toNativeFunction("pushNewPage", "{\"url\":\"/jump-page\"}");
            js.toNativeFunction("pushViewController", "{\"url\":\"/jump-page\"}");
        });
        assertNull(nextStarted());
        assertFalse(page.isFinishing());
        // hintTip shows its text as a toast as it is.
        call(() -> js.hintTip("已提交申请"));
        assertEquals("已提交申请", toast());
    }

    // ---- helpers ----

    /** An H5 page opened as MyIntentUtil.WebActivity opens it. */
    private static WebOutShowBarActivity page(String url, boolean toolbar) {
        // The path is passed as a page would pass it, and follow() then returns the activity that
        // this intent started.
        MyIntentUtil.WebActivity(RuntimeEnvironment.getApplication(), url, toolbar);
        return follow(WebOutShowBarActivity.class);
    }

    private static WebView webView(Activity a) {
        // Both the H5 screen and its fragment's WebView share this id, so one lookup serves every
        // helper.
        return a.findViewById(R.id.frag_webView);
    }

    private static ShadowWebView view(Activity a) {
        return shadowOf(webView(a));
    }

    /**
     * Returns null when the page has no bridge, which bridgeOnlyForTheAppsOwnPages relies on.
     */
    private static WebInnerFragment.MyAndroidJavaScript js(Activity a) {
        return (WebInnerFragment.MyAndroidJavaScript) view(a).getJavascriptInterface("andInvokeObj");
    }

    /** Calls the bridge as a page does, on the WebView's JavaBridge thread (a looper thread), then runs what it posted. */
    private static void call(Runnable page) {
        // An exception thrown on the bridge thread would not fail the test, so it is stored here
        // and thrown again on the test thread.
        Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(() -> {
            // Bridge code may create Handlers or show dialogs, which need a Looper on the calling
            // thread.
            Looper.prepare();
            try {
                page.run();
            } catch (Throwable e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        bridge.start();
        try {
            // Waits for the whole call to finish before checking for a failure.
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The cause is wrapped in an AssertionError so the test fails and shows the cause.
        if (failed[0] != null) throw new AssertionError(failed[0]);
        // After the thread ends, idle runs the work it posted to the main thread, such as loadUrl
        // or startActivity.
        idle(50);
    }

    /** The cooperation library signs in at the stand-in platform and opens its scheduling page. */
    private static WebViewActivity coopPage() {
        AuthorizeSingleBean bean = AuthorizeSingleBean.getInstance();
        // A plain activity built here serves as the caller that init and goScheduling need.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Both library addresses point at Web_HOST, so authorization and the H5 page use the same
        // server the tests answer.
        bean.setJavaurl(SConstant.Web_HOST);
        bean.setH5url(SConstant.Web_HOST + "/#");
        String[] answer = new String[1];
        // Any reply code ends the wait, whether the authorization succeeded or failed.
        bean.setLoginInterface((code, message) -> answer[0] = code);
        bean.init(caller, 0, null, "his-token", "mgd-coop", "coop-secret-001", PHONE, "王建国", "ORG001", "D01", "S001");
        waitFor("authorize", () -> answer[0] != null);
        // Opens the scheduling page only after authorization has answered.
        bean.goScheduling(caller);
        return follow(WebViewActivity.class);
    }

    private static JavaScriptObject coop(Activity a) {
        // The cooperation page registers its bridge under the name "android" on webview_coop.
        return (JavaScriptObject) shadowOf((WebView) a.findViewById(com.example.mylibrary.R.id.webview_coop)).getJavascriptInterface("android");
    }

    private static void assertWeb(Intent i, String url, boolean toolbar) {
        assertEquals(WebOutShowBarActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("Intent_URl"));
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(toolbar, i.getBooleanExtra("isShowToolBar", !toolbar));
    }

    private static void assertLogin(Intent i) {
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        // Masks the other flags so that exactly these two must be set, CLEAR_TASK and NEW_TASK,
        // which clear the task before sign-in opens.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The texts of the latest dialog while it shows, else an empty list. */
    private static List<String> alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog gives an empty list, so a test can tell that a tap closed it.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : List.of();
    }

    private static void tapAlert(String text) {
        // Always taps on the newest dialog, so every call must follow the showAlertView it
        // answers.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        View v = find(root, text);
        // Lists the visible texts in the failure message so a missing button is easy to trace.
        if (v == null) throw new AssertionError("no " + text + " in " + texts(root));
        v.performClick();
        // Lets the click's posted work, such as a loadUrl callback, run before the next assertion.
        idle(10);
    }
}

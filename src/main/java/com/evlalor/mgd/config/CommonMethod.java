/*
 * Static helpers shared across screens. The two logout methods send a request through LoginCtrl.
 * On success they detach the IM message observer held by HomePresenter, remove the push account,
 * log out of the NetEase IM SDK and can open LoginActivity in a fresh task. Both cast the given
 * Context to Activity, so they need an Activity. The rest are independent utilities: week-boundary
 * dates, string splitting, image sizing, Glide options, ratio formatting, view capture and
 * installed-package lookup.
 */
package com.evlalor.mgd.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlalor.mgd.DialogActivity;
import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiNoValidCallback;
import com.evlalor.mgd.common.localctrl.HomeXGPushCtrl;
import com.evlalor.mgd.common.localctrl.LoginCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.im.SendPictureContentModel;
import com.evlalor.mgd.presenter.HomePresenter;
import com.evlalor.mgd.utils.AppSPUtils;
import com.evlalor.mgd.utils.GlideCircleTransform;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.utils.ScreenUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.home.IMMsgObserver;
import com.evlalor.mgd.view.login.LoginActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 通用方法
 */
public class CommonMethod {

    /**
     * Logs out with user-visible toasts. On success it detaches the IM observer if one exists,
     * deletes the push account and logs out of IM, then finishes the current Activity and opens
     * the login screen. On failure it shows the error text as a long toast and navigates nowhere.
     */
    public static void Logout(Context context) {
        LoginCtrl.toLoginOut(new BaseApiNoValidCallback() {
            @Override
            protected void onAPISuccess(String data) {

                // HomePresenter may hold no observer, so null is checked and only logged rather
                // than detached.
                Observer<List<IMMessage>> msgObserver = HomePresenter.getMsgObserver();
                if (msgObserver != null) {
                    LogUtil.e("======= CommonMethod Logout == 解绑云信监听器 === 成功 ");
                    IMMsgObserver.detachObserver(msgObserver);

                } else {
                    LogUtil.e("======= CommonMethod Logout == 解绑云信监听器 === 失败，" +
                            " null " +
                            "null " +
                            " null ");
                }

                LogUtil.e("注销成功");
                ToastUtil.showMessage("注销成功");
                delAccount();

                //退出im
                NIMClient.getService(AuthService.class).logout();
                LogUtil.e(" == IM网易云信 logOut 注销成功");

                ((Activity) context).finish();
                CommonMethod.ToPopLoginWithNoClearNoAlert((Activity) context);
            }

            @Override
            protected void onAPIFailure(String error) {
                LogUtil.e("注销失败:" + error);
                ToastUtil.showMessage(error, SConstant.LongToastTime);
            }

        });
    }

    ;

    /**
     * 注销不需要吐出
     *
     * @param context         上下文
     * @param isLoginOutToNee 是否需要吐到登陆页面
     */
    public static void LogoutNoToast(Context context,
                                     final boolean isLoginOutToNee) {
        // Runs the same success steps as Logout but shows no toasts. The screen change happens
        // only when isLoginOutToNee is true, so with false the caller's Activity stays open; a
        // failure is only logged.
        LoginCtrl.toLoginOut(new BaseApiNoValidCallback() {
            @Override
            protected void onAPISuccess(String data) {

                Observer<List<IMMessage>> msgObserver = HomePresenter.getMsgObserver();
                if (msgObserver != null) {
                    LogUtil.e("======= CommonMethod LogoutNoToast == 解绑云信监听器 === 成功 ");
                    IMMsgObserver.detachObserver(msgObserver);

                } else {
                    LogUtil.e("======= CommonMethod LogoutNoToast == 解绑云信监听器 === 失败，" +
                            " null " +
                            "null " +
                            " null ");
                }


                LogUtil.e("用户账号注销成功");

                delAccount();

               //退出im
                NIMClient.getService(AuthService.class).logout();
                LogUtil.e(" == IM网易云信 logOut 注销成功");

                if (isLoginOutToNee) {
                    ((Activity) context).finish();
                    CommonMethod.ToPopLoginWithNoClearNoAlert((Activity) context);
                }
            }

            @Override
            protected void onAPIFailure(String error) {
                LogUtil.e("注销失败:" + error);
            }

        });


    }

    ;

    //清空本地数据。
    public static void dataLogout(Context context) {
        // Wipes the preferences file named by SConstant.Login_FILE and then the stored session id;
        // neither logout method above calls this.
        SPUtils.clear(context, SConstant.Login_FILE);
        AppSPUtils.ToClearSessionId(context);
    }

    //弹出登录框    无提示
    public static void ToPopLoginWithNoClearNoAlert(final Activity activity) {

        // Does nothing when the calling Activity is already LoginActivity, so no second login
        // screen is stacked. Otherwise CLEAR_TASK with NEW_TASK removes the existing task's
        // activities, so Back cannot return to them. The login page slides in with in_bottomtoup
        // while the old screen has no exit animation.
        if (activity.getComponentName().getClassName().equals(LoginActivity.class.getName())) { //Login 页
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_bottomtoup, 0);
        }


    }

    /**
     * 弹出登录框
     *
     * @param activity
     */
    public static void ToPopLoginWithNoClear(final Activity activity) {
        // Shows an expiry notice before redirecting. setCancelable(true) lets Back close the
        // dialog without navigating. Only the confirm button leads to the login screen, using the
        // same LoginActivity check and task flags as ToPopLoginWithNoClearNoAlert.
        final CustomDialog customDialog = new CustomDialog(activity, "提醒",
                "登录身份过期，请重新登录", "确定", false,
                false);
        customDialog.show();
        //点击返回键是否弹窗消失
        customDialog.setCancelable(true);
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (customDialog != null) {
                    customDialog.dismiss();
                    if (activity.getComponentName().getClassName().equals(LoginActivity.class.getName())) {//Login 页
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.in_bottomtoup, 0);
                    }
                }
            }

            @Override
            public void doCancel() {
                if (customDialog != null)
                    customDialog.dismiss();
            }
        });

    }

    /**
     * 删除讯鸽账号
     */
    private static void delAccount() {
        // Reads the stored user id through the application context and asks HomeXGPushCtrl to drop
        // that push account; the outcome is only logged.
        String useId = MySpManger.getUseId(MyApplication.getContext());
        HomeXGPushCtrl.delAccount(useId, new BaseApiNoValidCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("-----注销信鸽成功---");
            }

            @Override
            protected void onAPIFailure(String error) {
                LogUtil.e("----注销信鸽失败，" + error);
            }
        });
    }

    /**
     * 判断安卓手机的包名是否已经安装
     *
     * @param packageName 手机的包名
     * @return true表示安装，false表示未安装
     */
    public static boolean isInstallApp(Context context, String packageName) {
        //获取存放应用包信息的集合
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        // Scans every installed package (flags 0) and lowercases each name with the English locale
        // before an exact equals. packageName itself is compared as given, so it must be lower
        // case to match.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList != null && !packageInfoList.isEmpty()) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pName = packageInfoList.get(i).packageName.toLowerCase(Locale.ENGLISH);
                if (packageName.equals(pName)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * 登陆界面
     *
     * @param value
     */
    public static void toLoginAct(String value) {
        // Opens DialogActivity on top of whatever Activity MyApplication reports as current,
        // passing value under the "value" extra with no transition. When there is no current
        // Activity the call does nothing.
        Activity activity = MyApplication.getInstance().currentActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, DialogActivity.class);
            intent.putExtra("value", value);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
        return;
    }

    /**
     * 获取当前周第一天
     *
     * @return
     */
    public static String getMondayOfThisWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 1 and mapping Sunday's 0 to 7
        // renumbers Monday=1 through Sunday=7, so the week runs Monday to Sunday. On a Wednesday
        // the value is 3 and adding -2 days lands on Monday; on a Sunday it is 7 and adding -6
        // goes back to the preceding Monday.
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0) {
            day_of_week = 7;
        }
        c.add(Calendar.DATE, -day_of_week + 1);
        // Prints the full Date to standard output, while only the yyyy-MM-dd part is returned.
        System.out.println(c.getTime());
        return sdf.format(c.getTime());
    }

    /**
     * 获取当前周第7天（最后一天）
     *
     * @return
     */
    public static String getSundayOfThisWeek() {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0) {
            day_of_week = 7;
        }
        // Uses the same Monday-based numbering as getMondayOfThisWeek; adding 7 minus the day
        // moves forward to Sunday. Wednesday (3) adds 4 days, and Sunday (7) adds 0, so today is
        // returned.
        cal.add(Calendar.DATE, -day_of_week + 7);
        return simpleDate.format(cal.getTime());
    }

    /**
     * 返回前段的结果
     *
     * @param separator 拆分的字段
     * @param text
     * @return
     */
    public static String getPreText(String separator, String text) {
        // Returns the part before the first occurrence of separator, e.g. separator "-" and text
        // "ab-cd-ef" give "ab". When StringUtils.isEmptyWithNullStr rejects text, or separator is
        // absent, text comes back unchanged. A separator at index 0 yields an empty string.
        if (!StringUtils.isEmptyWithNullStr(text)) {
            if (text.contains(separator)) {
                int index = text.indexOf(separator);
                return text.substring(0, index);
            }
        }
        return text;
    }

    /**
     * 计算显示图片的大小
     *
     * @param bean
     */
    public static RelativeLayout.LayoutParams getCalculateLayoutParams(SendPictureContentModel bean, RelativeLayout.LayoutParams layoutParams,
                                                                       int setWidth) {

        // setWidth in dp becomes a pixel cap for the longer side. An image whose longer side
        // exceeds it is scaled down keeping its aspect ratio; a smaller one keeps its own size.
        // With a 300 px cap, 800x400 gives 300x150, 400x800 gives 150x300, and 200x100 stays
        // 200x100.
        int exceptWidth = ScreenUtils.dip2px(setWidth);
        int widthItem = exceptWidth;
        float width = bean.getWidth();
        float height = bean.getHeight();

        // Equal width and height go to the else branch, which caps the height, giving the same
        // result for a square. The passed layoutParams is modified in place and returned.
        if (width > height) {
            if (width > exceptWidth) {
                layoutParams.width = widthItem;
                layoutParams.height = (int) (height / width * (float) widthItem);
            } else {
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
            }
        } else {
            if (height > exceptWidth) {
                layoutParams.height = widthItem;
                layoutParams.width = (int) (width / height * (float) widthItem);
            } else {
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
            }
        }

        return layoutParams;
    }

    /**
     * Builds circle-cropped Glide options: faultDrawable as placeholder, resID on error, memory
     * cache left on and no animation. DiskCacheStrategy.RESOURCE keeps only the decoded,
     * transformed result on disk.
     */
    public static RequestOptions getCustomDrawable(@Nullable Drawable faultDrawable, int resID, Context context) {
        return new RequestOptions().centerCrop()
                .placeholder(faultDrawable)
                .error(resID)
                .skipMemoryCache(false)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideCircleTransform(context));
    }

    /**
     * Divides as floats and formats with "0.00", which always shows two decimals and at least one
     * integer digit. DecimalFormat rounds half-even by default, so 1/3 gives "0.33" and 1/8
     * (0.125) gives "0.12". A b of zero gives a float infinity or NaN rather than an exception.
     */
    public static String txfloat(int a, int b) {
        float num = (float) a / (float) b;
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数   
        return df.format(num);//返回的是String类型的

    }

    public static Bitmap viewToBitmap(View view) {


        // Allocates an ARGB_8888 bitmap at the view's current layout size and draws the view into
        // it, so the view must already be laid out; a zero width or height makes
        // Bitmap.createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

}

/*
 * Handles a tap on a home menu item. A disabled item only shows its tip message. An enabled item
 * with a non-empty web URL opens that URL in the in-app web page, after NetUtils.Judgeurl resolves
 * it against SConstant.Web_HOST. Otherwise the item's key picks either a native activity or a web
 * path, and some of those paths are built from the staff record kept in preferences. Any exception
 * on this path is caught and shown as a toast instead of propagating.
 */
package com.evlalor.mgd.config;

import android.app.Activity;
import android.content.Intent;

import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.constant.SType;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.model.menu.MenuModel;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IM.ImgConsult.ContinuationMainTabActivity;
import com.evlalor.mgd.view.IM.ImgConsult.ImgConsultMainActivity;
import com.evlalor.mgd.view.arrange.ArrangeSetActivity;
import com.evlalor.mgd.view.billing.BillingRecordMainActivity;
import com.evlalor.mgd.view.home.CoopClinicActivity;
import com.evlalor.mgd.view.home.DrugListActivity;
import com.evlalor.mgd.view.patientManage.PatientManageActivity;
import com.evlalor.mgd.view.poormedication.PoorMedicationListActivity;
import com.evlalor.mgd.view.video.VideoConsultActivity;

/**首页菜单
 *
 */
public class MenuClickMethod {
    /**
     * Runs on the caller's thread and starts at most one screen, either through WebActivity or
     * through startActivity; a key that matches no case does nothing.
     */
    public static void MenuCLick(MenuModel menuModel, Activity context) {
        try {
            // Read before the switch for the referral and inpatient cases; if it is null, those
            // two cases silently open nothing.
            StaffModel staffInfoModel = MySpManger.getStaffInfoModel(context);
            String tipMessage = menuModel.getTipMessage();
            String webUrl = menuModel.getWebUrl();
            String key = menuModel.getKey();

            //1启用，0停用
            if (1 == menuModel.getEnableFlag()) {
                // A web URL takes precedence over the key, so an item that carries both opens the
                // web page and its key is ignored.
                if (!StringUtils.isEmpty(webUrl)) {
                    MyIntentUtil.WebActivity(context, NetUtils.Judgeurl(webUrl, SConstant.Web_HOST), true);
                } else {//本地属性
                    // Stays null for the web-based cases, which open their page directly, so the
                    // startActivity step below is skipped for them.
                    Intent intent = null;

                    //key字段切勿随便动！！！
                    switch (key) {
                        // A null key makes the string switch throw NullPointerException, which the
                        // outer catch turns into a toast.
                        case SType.disp_twwz://图文问诊
                            intent = new Intent(context, ImgConsultMainActivity.class);
                            break;

                        case SType.disp_spwz://视频问诊
                            intent = new Intent(context, VideoConsultActivity.class);
                            break;

                        case SType.disp_xf://续方

                            intent = new Intent(context, ContinuationMainTabActivity.class);
                            break;

                        case SType.disp_order://配送订单
                            intent = new Intent(context, BillingRecordMainActivity.class);
                            break;

                        case SType.disp_plan://排班
                            intent = new Intent(context, ArrangeSetActivity.class);
                            break;
                        case SType.disp_sxzz://双向转诊


                            // Staff type "1" gets a page built from the staff id; any other type,
                            // including null, gets the fixed referral path.
                            if (staffInfoModel != null) {
                                if ("1".equals(staffInfoModel.getType())){
                                    MyIntentUtil.WebActivity(context, MyIntentUtil.web_bothway_junior(staffInfoModel.getId()), true);
                                }else {
                                    MyIntentUtil.WebActivity(context, "/bothway/bothway", true);
                                }
                            }

                            break;
                        case SType.disp_zycx://住院查询
                            if (staffInfoModel != null) {
                                MyIntentUtil.WebActivity(context, MyIntentUtil.web_hospitalized(staffInfoModel.getId()), true);
                            }

                            break;
                        case SType.disp_sscx://手术查询
                            // Needs no staff record, unlike the two cases above, so it opens even
                            // when preferences hold no staff.
                            MyIntentUtil.WebActivity(context, "/surgery/list", true);

                            break;
                        case SType.drug://处方查询
                            intent = new Intent(context, PoorMedicationListActivity.class);
                            break;

                        case SType.drug_search://药品检索
                            intent = new Intent(context, DrugListActivity.class);
                            break;
                        case SType.coop_clinic://同步门诊共享
                            intent = new Intent(context, CoopClinicActivity.class);
                            break;
                        case SType.disp_hzgl://患者管理
                            intent = new Intent(context, PatientManageActivity.class);
                            break;
                    }


                    // Null here means either a web case already ran or the key matched no case.
                    if (intent != null) {
                        context.startActivity(intent);
                    }
                }
            } else {/*停用*/
                // Any flag other than 1, not just 0, lands here and shows the item's tip message.
                ToastUtil.showMessage(tipMessage);
            }
        } catch (Exception e) {
            // A null exception message is concatenated as the text "null".
            ToastUtil.showMessage("菜单点击异常。" + e.getMessage());
        }
    }
}

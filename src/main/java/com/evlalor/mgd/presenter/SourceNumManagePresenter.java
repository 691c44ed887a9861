/*
 * Sends scheduling requests through WorkSourceCtrl: the arranged work dates, the sources for one
 * date and doctor, the pending-service count for a source, closing a source, and the time interval
 * for a date and organization. Each method sends one request; success maps to a data call on the
 * view, and failure to a toast plus, where the view has one, an empty-state call. These callbacks
 * use IView with no null check, so the view must stay attached until every response arrives.
 */
package com.evlalor.mgd.presenter;

import android.content.Context;

import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.WorkSourceCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.arrange.ArrangeWorkDayModel;
import com.evlalor.mgd.model.arrange.SourceNumModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.ISouceNumManageView;

import java.util.List;

public class SourceNumManagePresenter implements Presenter<ISouceNumManageView> {

    ISouceNumManageView IView;
    Context mContext;

    @Override
    public void attachView(ISouceNumManageView view) {
        this.IView = view;
    }

    @Override
    public void detachView() {
        this.IView = null;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 获取排班日期列表
     */
    public void getDateList() {
        WorkSourceCtrl.getDateList(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {

                LogUtil.e("SourceNumManageActivity获取--获取号源所有日期--成功,data = " + result);

                // The response is parsed directly as a JSON array, with no paging envelope around
                // it.
                List<ArrangeWorkDayModel> dateList = FastJsonUtil.getListObjects(result, ArrangeWorkDayModel.class);

                // A null parse and an empty array both lead to the no-arrangement view.
                if (dateList != null && dateList.size() > 0) {
                    IView.setArrangeWork(dateList);
                } else {
                    IView.setNoArrangeData();
                }
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                LogUtil.e("SourceNumManageActivity获取--获取号源所有日期-----失败！" + errMsg);
                IView.setNoArrangeData();
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 获取某一天的号源列表
     *
     * @param date
     * @param code
     */
    public void getDateSourceList(String date, String doctorId, String code) {
        // doctorId is passed between date and code, in the same order as this method's parameters.
        WorkSourceCtrl.getDateSourceList(date, doctorId, code, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {
                LogUtil.e("SourceNumManageActivity获取--医生排班号源列表数据--成功,data = " + result);
                List<SourceNumModel> dataList = FastJsonUtil.getListObjects(result, SourceNumModel.class);

                if (dataList != null && dataList.size() > 0) {
                    IView.setSourceNum(dataList);
                } else {
                    IView.setNoSourceNum();
                }
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                LogUtil.e("SourceNumManageActivity获取--获取号源列表-----失败！" + errMsg);
                IView.setNoSourceNum();
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 获取号源待服务数量
     *
     * @param code
     */
    public void getSourceCount(String code) {
        WorkSourceCtrl.getSourceCount(code, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {

                LogUtil.e("SourceNumManageActivity获取--获取号源待服务数据--成功,data = " + result);
                // The count is read from the response parsed as an ArrangeWorkDayModel; a null
                // parse leaves the view untouched.
                ArrangeWorkDayModel res = FastJsonUtil.getObject(result, ArrangeWorkDayModel.class);
                if (res != null) {
                    // code is echoed back so the view knows which source the count belongs to.
                    IView.setHasLeftSeviceCount(code, res.getCount());
                }
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                LogUtil.e("SourceNumManageActivity获取--获取号源待服务数据-----失败！" + errMsg);
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 关闭号源
     */
    public void closeSource(String code,String doctorCode){
        // On success the result body is only logged, and doctorCode, not code, is handed back to
        // the view.
        WorkSourceCtrl.closeSource(code, doctorCode, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {

                LogUtil.e("SourceNumManageActivity获取--获取号源所有日期--成功,data = " + result);

                IView.closeSourceSuccess(doctorCode);

            }

            @Override
            protected void onAPIFailure(String errMsg) {
                LogUtil.e("SourceNumManageActivity获取--获取号源所有日期-----失败！" + errMsg);
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 获取号源时长
     * @param arrangeDate
     * @param orgId
     */
    public void getInquirySourceTimeInterval(String arrangeDate,String orgId){
        WorkSourceCtrl.getInquirySourceTimeInterval(arrangeDate, orgId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {
                LogUtil.e("SetSourceNumTimeActivity--获取号源时长--成功,data = " + result);
                // A null parse is handled like a failure and calls setNoSourceNumTime, but without
                // a toast.
                ArrangeWorkDayModel model = FastJsonUtil.getObject(result, ArrangeWorkDayModel.class);
                if(model != null){
                    IView.setSourceNumTime(model);
                }else {
                    IView.setNoSourceNumTime();
                }
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                LogUtil.e("SetSourceNumTimeActivity--获取号源时长-----失败！" + errMsg);
                IView.setNoSourceNumTime();
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }
}

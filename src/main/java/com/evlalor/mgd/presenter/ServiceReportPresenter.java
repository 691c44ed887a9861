/*
 * Requests service report rows for a start and end date through RecipeCtrl and passes the parsed
 * list to the attached view. The reply is a paging envelope whose list field holds the rows as
 * JSON.
 */
package com.evlalor.mgd.presenter;

import android.content.Context;

import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.RecipeCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.ServiceReportModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IServiceReportView;

import java.util.List;

public class ServiceReportPresenter implements Presenter<IServiceReportView> {

    IServiceReportView IView;
    Context mContext;

    @Override
    public void attachView(IServiceReportView view) {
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
     * 获取服务报表数据
     */
    public void getReportData(String startDate, String endDate) {

        // A result that arrives after detachView is dropped; a failure only shows a toast.
        RecipeCtrl.getServiceReport(startDate, endDate, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {

                if (IView == null) {
                    return;
                }

                // Parsing takes two steps: first the envelope, then its list string into
                // ServiceReportModel objects. If either step yields null, the view gets no call at
                // all, not even an empty state.
                CommonOutPageModel query = FastJsonUtil.getObject(result, CommonOutPageModel.class);
                if (query != null) {
                    List<ServiceReportModel> dataList = FastJsonUtil.getListObjects(query.getList(), ServiceReportModel.class);
                    if (dataList != null) {
                        IView.showServiceReportList(dataList);
                    }
                }
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }
}

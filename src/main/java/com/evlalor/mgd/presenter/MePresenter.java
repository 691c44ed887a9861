/*
 * Reads the staff info cached in local storage through MySpManger, synchronously. It shows that
 * info on the view, or the no-info state. setContext must be called before getStaffInfo, because
 * the stored context is what is passed to the storage read.
 */
package com.evlalor.mgd.presenter;

import android.content.Context;

import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.IView.IMeView;

public class MePresenter implements Presenter<IMeView> {
    IMeView IView;
    Context mContext;

    @Override
    public void attachView(IMeView view) {
        IView = view;
    }

    @Override
    public void detachView() {
        IView = null;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 获取本地员工信息
     */
    public void getStaffInfo() {
        if (IView == null)
            return;
        StaffModel staffInfo = MySpManger.getStaffInfoModel(mContext);
        // A stored record with an empty id counts as no staff info.
        if (staffInfo != null && !StringUtils.isEmpty(staffInfo.getId())) {
            IView.setStaffInfoView(staffInfo);
        } else {
            IView.setNoStaffInfo();
        }
    }
}

/*
 * Drives the home screen. staffHome loads the staff document list, and getRecCountByDate loads the
 * service counts; each shows the data on the view or falls back to an empty state. The two clear
 * calls ask the server to reset unread counts, and on success they post a sticky
 * RefleshHomeDataEvent, so subscribers reload the home data. The load callbacks return early once
 * detachView has cleared the view; the clear callbacks never touch the view.
 */
package com.evlalor.mgd.presenter;

import android.content.Context;

import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.HomeCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.RefleshHomeDataEvent;
import com.evlalor.mgd.model.home.HomeDocListBean;
import com.evlalor.mgd.model.home.HomePageOutBean;
import com.evlalor.mgd.model.home.HomeServiceBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IHomeView;
import com.netease.nim.uikit.common.util.string.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeFragPresenter implements Presenter<IHomeView> {
    IHomeView IView;
    Context mContext;

    @Override
    public void attachView(IHomeView view) {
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
     * 员工信息和资讯数据
     */
    public void staffHome() {
        // Sends the organisation code from SConstant.OrgCode as a constant, not as a parameter.
        HomeCtrl.staffHome(SConstant.OrgCode, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                if (IView == null)
                    return;
                LogUtil.e("Home获取--员工信息和资讯数据--成功,data = " + data);
                HomePageOutBean outBean = FastJsonUtil.getObject(data, HomePageOutBean.class);
                // Each failing check ends in setNoHomeData: a null outer bean or doc list, an
                // empty list string, or a parsed list that is null or has no items.
                if (outBean != null && outBean.getDocList() != null) {
                    String list = outBean.getDocList().getList();
                    if (!StringUtil.isEmpty(list)) {
                        List<HomeDocListBean> docList = FastJsonUtil.getListObjects(list, HomeDocListBean.class);
                        if (docList != null && docList.size() > 0) {
                            IView.setHomePageData(docList);
                        } else {
                            IView.setNoHomeData();
                        }
                    } else {
                        IView.setNoHomeData();
                    }

                } else {
                    IView.setNoHomeData();
                }
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                // Logged before the view check, so failures are recorded even after the view is
                // detached.
                LogUtil.e("Home获取--员工信息和资讯数据----失败！" + errMsg);
                if (IView == null)
                    return;
                IView.setNoHomeData();
                // The error toast is shown only while a view is attached, in the long display
                // time.
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 服务部分
     */
    public void getRecCountByDate(final boolean isTips) {
        // isTips only decides whether a failure shows a toast; the empty service state is set
        // either way.
        HomeCtrl.getRecCountByDate(SConstant.OrgCode, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                if (IView == null)
                    return;
                LogUtil.e("Home获取--服务部分--成功,data = " + data);
                HomeServiceBean serviceBean = FastJsonUtil.getObject(data, HomeServiceBean.class);
                // A null parse result, for empty or unreadable data, falls back to setNoHomeServe.
                if (serviceBean != null) {
                    IView.setHomeServeView(serviceBean);
                } else {
                    IView.setNoHomeServe();
                }

            }

            @Override
            protected void onAPIFailure(String errMsg) {
                LogUtil.e("Home获取--服务部分----失败！" + errMsg);
                if (IView == null)
                    return;
                IView.setNoHomeServe();
                if (isTips)
                    ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }


    /**
     * 清除 服务项未读数
     *
     * @param type 服务项类型
     */
    public void clearHomeUnread(String type, String ID) {
        // type and ID are passed to HomeCtrl unchanged, and no check is made here.
        HomeCtrl.clearHomeUnread(type, ID, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                // A sticky post is kept by EventBus, so a subscriber that registers after this
                // point still gets the refresh request.
                LogUtil.e("HomeFragPresenter--清除未读待服务项(图文/视频/续方等)--成功,data = " + data);
                //刷新主页
                EventBus.getDefault().postSticky(new RefleshHomeDataEvent());
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                LogUtil.e("HomeFragPresenter--清除未读待服务项(图文/视频/续方等)-----失败！" + errMsg);
                // Failure only logs and shows a toast; nothing is posted, so the home data is not
                // reloaded.
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 清除双向转诊未读数
     */
    public void clearUnread_dualReferral() {
        // Works like clearHomeUnread, with no parameters; success also posts the sticky refresh
        // event.
        HomeCtrl.clearUnread_dualReferral(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("HomeFragPresenter--清除未读数(双向转诊)--成功,data = " + data);
                //刷新主页
                EventBus.getDefault().postSticky(new RefleshHomeDataEvent());
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                LogUtil.e("HomeFragPresenter--清除未读数(双向转诊)-----失败！" + errMsg);
                ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
            }
        });
    }
}

package com.evlalor.mgd.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.WaitServiceChildAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.HasChangeServeStatusEvent;
import com.evlalor.mgd.event.RefleshHomeDataEvent;
import com.evlalor.mgd.event.RefuseJiezhenEvent;
import com.evlalor.mgd.event.VideoOrderSuccessEvent;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.NoDoubleClickUtils;
import com.evlalor.mgd.utils.PermissionUtil;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IM.ImgConsult.PreConsultMsgActivity;
import com.evlalor.mgd.view.IM.ImgConsult.RefuseSetActivity;
import com.evlalor.mgd.view.base.BaseFragment;
import com.evlalor.mgd.widget.CustomDialog;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.netease.nim.avchatkit.common.util.NetworkUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the current staff member's consultations that are waiting for service, 50 rows per page.
 * Accepting one starts a video call; refusing one opens the refuse screen.
 */
public class WaitServiceFragment extends BaseFragment {

    private View mView;
    private View mLay_outView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private WaitServiceChildAdapter mAdapter;
    private List<InquiryBean> mDataList = new ArrayList<>();
    private TextView mTv_noData;
    private String STATUS_WAIT = "1";

    private int mPageNum = 1;
    private String mPageSize = "50";
    private boolean hasNoMoreData;
    private String mPermissionDescribe = "";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            // A sticky registration also delivers events posted before this fragment existed, such
            // as those posted by startInquiry.
            EventBus.getDefault().registerSticky(this);
        }
        // The inflated view is kept and reused across view recreation. onDestroyView detaches it
        // from its old parent so it can be attached again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_wait_service, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.e("待服务");
        // The list is reloaded every time the fragment becomes visible.
        mPageNum = 1;
        getListByStaff();
    }

    @Override
    public void onLazyLoad() {

    }


    @Override
    public void init() {

    }

    @Override
    public void initView() {
        //刷新
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.lay_refleshlayout);
        mRefreshLayout.setEnableLoadMore(true);
        //外部视图
        mLay_outView = mView.findViewById(R.id.lay_outview);
        //列表
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty. Rows arrive through setNewData after each response.
        mAdapter = new WaitServiceChildAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        //无数据
        mTv_noData = (TextView) mView.findViewById(R.id.tv_noData);
    }

    @Override
    public void initData() {

    }

    /**
     * 接诊管理---服务管理（待服务列表）
     */
    public void getListByStaff() {
        showProgressDialog();
        ConsultCtrl.getListByStaff("2", STATUS_WAIT, "0", SConstant.OrgCode, String.valueOf(mPageNum), mPageSize, new BaseApiCallback() {
                    @Override
                    protected void onAPISuccess(String data) {
                        LogUtil.e("获取服务管理浏览（待服务） --数据成功  = " + data);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        CommonOutPageModel inquiryBeanOutModel = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                        if (inquiryBeanOutModel != null && !StringUtils.isEmpty(inquiryBeanOutModel.getList())) {
                            List<InquiryBean> listDatas = FastJsonUtil.getListObjects(inquiryBeanOutModel.getList(), InquiryBean.class);
                            if (null != listDatas && listDatas.size() > 0) {
                                setHasDataShowView(listDatas);
                            } else {
                                setNoDataView();
                            }
                        } else {
                            setNoDataView();
                        }
                        closeLoading();
                        dismissProgressDialog();
                    }


                    @Override
                    protected void onAPIFailure(String errMsg) {
                        LogUtil.e("获取服务管理浏览（待服务） --数据失败！" + errMsg);
                        dismissProgressDialog();
                        setNoDataView();
                        if (mPageNum > 1) {
                            mPageNum--;
                            hasNoMoreData = false;
                        }
                        closeLoading();
                        ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
                    }
                }

        );
    }


    private void setHasDataShowView(List<InquiryBean> listData) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        // A response can arrive after the fragment has left its activity, and getColor needs a
        // context, so nothing is updated then.
        if (getActivity() != null) {
            mLay_outView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_f5f5f5));

            if (mPageNum > 1) {
                // A page shorter than mPageSize means the list has ended. With 50 per page, 37
                // rows sets hasNoMoreData; exactly 50 leaves it false, so the next pull requests
                // one more page, and an empty page then lands in setNoDataView.
                hasNoMoreData = Integer.valueOf(mPageSize) > listData.size();
                mDataList.addAll(listData);
            } else {
                // Page 1 replaces the whole list with the parsed result rather than appending, so
                // a refresh never keeps stale rows.
                mDataList = listData;
                hasNoMoreData = Integer.valueOf(mPageSize) > listData.size();
            }
            mAdapter.setNewData(mDataList);
            mAdapter.notifyDataSetChanged();
            closeLoading();
        }
    }

    /**
     * An empty or failed result on a later page keeps the rows already shown. Only page 1 switches
     * to the empty-data text and clears the list.
     */
    private void setNoDataView() {
        hasNoMoreData = true;
        // This runs outside the activity check so the refresh spinners stop even when the fragment
        // is detached.
        closeLoading();
        if (getActivity() != null) {
            if (mPageNum == 1) {
                if (mDataList != null) {
                    mDataList.clear();
                }
                mRecyclerView.setVisibility(View.GONE);
                mTv_noData.setVisibility(View.VISIBLE);
                mLay_outView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTv_noData.setVisibility(View.GONE);
                mLay_outView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_f5f5f5));
            }
        }
    }

    @Override
    public void initListener() {

        //下拉刷新和上拉加载
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                LogUtil.e("--- WaitServeFragment -- 下拉刷新 ---");
                // A pull-down always restarts from page 1 and re-enables load-more.
                mPageNum = 1;
                mDataList.clear();
                mAdapter.notifyDataSetChanged();
                hasNoMoreData = false;
                getListByStaff();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                LogUtil.e("--- WaitServeFragment -- 上拉加载更多 ---");
                // Once the end has been reached, load-more only stops the spinner and sends no
                // request.
                if (hasNoMoreData) {
                    closeLoading();
                    return;
                }
                // The page number advances before the request, and setHasDataShowView uses it to
                // decide between appending and replacing.
                mPageNum += 1;
                getListByStaff();
            }
        });

        //item条目点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InquiryBean data = (InquiryBean) adapter.getItem(position);
                // getItem returns null for a position outside the data, so the tap is ignored.
                if (null != data) {
                    Intent intent = new Intent(getActivity(), PreConsultMsgActivity.class);
                    // The receiving activity reads these extras by these exact key names.
                    intent.putExtra("defaultIntentKey", data.getId());
                    intent.putExtra("inquiryId", data.getInquiryId());
                    intent.putExtra("userId", data.getUserId());
                    intent.putExtra("patientName", data.getPatientName());
                    intent.putExtra("reservationTime", data.getReservationTime());
                    startActivity(intent);
                }
            }
        });

        //item子项目的点击事件--拒绝或者接受
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final InquiryBean data = (InquiryBean) adapter.getItem(position);
                if (null != data) {
                    // Both times are compared at minute precision with this exact pattern. The
                    // reservation string has to parse as "yyyy-MM-dd HH:mm".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                    String currentTime = DateUtils.getCurrentTimeInString(sdf);
                    String reservationTime = data.getReservationTime();

                    if (view.getId() == R.id.tv_accept) {
                        // An empty reservation time makes the accept tap do nothing, with no
                        // message.
                        if (!StringUtils.isEmpty(reservationTime)) {
                            long minuteCount = DateUtils.getMinuteCount(currentTime, reservationTime, sdf);
                            // This blocks accepting more than 30 minutes before the appointment,
                            // as the dialog text says. With a reservation at 14:00, tapping at
                            // 13:20 gives 40 and shows the dialog, while 13:35 gives 25 and goes
                            // on to the call.
                            if (minuteCount > 30) {
                                showDialog();
                            } else {
                                if (NoDoubleClickUtils.isDoubleClick()) {
                                    ToastUtil.showMessage(R.string.NoDoubleClick);
                                } else {
                                    //系统版本大于等于23时需要动态申请权限
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        // The text is set before the check because it is used both
                                        // as the request description and in the rationale message.
                                        mPermissionDescribe = "发起视频";
                                        PermissionUtil.dexterMultipleCheck(getActivity(), new MultiplePermissionsListener() {
                                            @Override
                                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                                //所有权限都被允许时才接诊
                                                if (report.areAllPermissionsGranted()) {
                                                    accept(getActivity(), data.getId(), data.getUserId(), data.getPatientName());
                                                }
                                            }

                                            // 需要向用户说明权限用途时回调
                                            @Override
                                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                                                LogUtil.e("onPermissionRationale", "无授权&&非第一次授权&&非勾选“不再提醒” 时会打开。");
                                                PermissionUtil.onPermissionRationaleShouldBeShown(getActivity(), token, "应用需要" + mPermissionDescribe + "权限,请开启");
                                            }

                                        }, mPermissionDescribe, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO");
                                    }
                                    //6.0以下直接接诊
                                    else {
                                        accept(getActivity(), data.getId(), data.getUserId(), data.getPatientName());
                                    }
                                }
                            }
                        }

                    } else if (view.getId() == R.id.tv_refuse) {
                        //防止暴力点击
                        if (NoDoubleClickUtils.isDoubleClick()) {
                            ToastUtil.showMessage(R.string.NoDoubleClick);
                        } else {
                            // Refusing needs both an id and a reservation time. Otherwise the tap
                            // is silently ignored.
                            if (!StringUtil.isEmpty(data.getId()) && !StringUtils.isEmpty(reservationTime)) {
                                long minuteCount = DateUtils.getMinuteCount(currentTime, reservationTime, sdf);
                                // The flag travels as the text "true" or "false", not a boolean.
                                // It is "false" only when the appointment is more than 30 minutes
                                // away.
                                String hasRefuse = minuteCount > 30 ? "false" : "true";
                                refuse(getActivity(), data.getId(), hasRefuse);
                            }
                        }
                    }
                }
            }
        });
    }

    public void showDialog() {
        final CustomDialog customDialog = new CustomDialog(getActivity(), "", "视频问诊最早可以提前30分钟接诊，您还未到接诊时间。", "确定", false, false);
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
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
     * 拒绝接诊
     */
    public void refuse(Context context, String inquiryId, String hasRefuse) {
        Intent intent = new Intent(context, RefuseSetActivity.class);
        intent.putExtra("defaultIntentKey", inquiryId);
        intent.putExtra("fromVideo", "VideoConsult");
        intent.putExtra("hasRefuse", hasRefuse);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_bottomtoup, 0);
    }

    /**
     * 开始接诊
     */
    public void accept(Context context, String inquiryId, String userId, String patientName) {
        // The inquiry id is saved to preferences before the call is placed.
        SPUtils.put(context, "file_inquiryRecId", "inquiryRecId", inquiryId);
        // The server is notified without waiting for the result. The call below starts whether
        // this succeeds or fails.
        ConsultCtrl.sendVideo(inquiryId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("sendVideo成功");
            }

            @Override
            protected void onAPIFailure(String errMsg) {
                ToastUtil.showMessage(errMsg);
            }
        });

        // No call is placed without a user id or a network connection. The preference and the
        // server request above have already happened by then.
        if (!StringUtil.isEmpty(userId) && NetworkUtil.isNetAvailable(context)) {
            AVChatActivity.outgoingCall(context, inquiryId, userId, patientName, 2, 1);
        }
    }


    /**
     * 开始接诊（上传接诊状态）
     *
     * @param inquiryId 接诊订单ID
     */
    public static void startInquiry(String inquiryId) {
        LogUtil.e("开始接诊startInquiry：" + inquiryId);
        if (!StringUtil.isEmpty(inquiryId)) {
            ConsultCtrl.startInquiry(inquiryId, new BaseApiCallback() {
                @Override
                protected void onAPISuccess(String data) {
                    LogUtil.e("接诊--成功,data = " + data);
                    // Sticky posts reach subscribers that register later, including this fragment
                    // when it is recreated.
                    EventBus.getDefault().postSticky(new VideoOrderSuccessEvent());
                    EventBus.getDefault().postSticky(new RefleshHomeDataEvent());
                }

                @Override
                protected void onAPIFailure(String errMsg) {
                    LogUtil.e("接诊----失败！" + errMsg);
                    ToastUtil.showMessage(errMsg, SConstant.LongToastTime);
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        if (mView != null) {
            // A reused view that still has a parent would fail when returned from onCreateView, so
            // it is removed here first.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }


    public void closeLoading() {
        // Both are finished because the same callback serves refresh and load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }


    //拒绝接诊的通知，刷新数据
    public void onEventMainThread(RefuseJiezhenEvent event) {
        LogUtil.e("---WaitServeFragment -- 收到拒绝接诊的通知--刷新数据");
        mPageNum = 1;
        getListByStaff();
        // The sticky event is removed so the next registerSticky does not replay this refresh.
        EventBus.getDefault().removeStickyEvent(event);
    }


    public void onEventMainThread(HasChangeServeStatusEvent event) {
        LogUtil.e("---WaitServeFragment -- 收到有服务状态改变的HasChangeServeStatusEvent通知--刷新数据");
        mPageNum = 1;
        getListByStaff();
        EventBus.getDefault().removeStickyEvent(event);
    }

    //问诊成功 刷新列表
    public void onEventMainThread(VideoOrderSuccessEvent orderSuccessEvent) {
        LogUtil.e("---VideoOrderSuccessEvent-" + "301" + "-刷新数据");
        if (null != orderSuccessEvent) {
            mPageNum = 1;
            getListByStaff();
        }
    }


}

package com.evlalor.mgd.view.IM.ImgConsult;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.WaitServeAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.HasChangeServeStatusEvent;
import com.evlalor.mgd.event.OrderChangeStatusEvent;
import com.evlalor.mgd.event.RefleshHomeDataEvent;
import com.evlalor.mgd.event.RefuseJiezhenEvent;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.consult.InquiryBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseFragment;
import com.evlalor.mgd.view.continuation.ContinuationCheckActivity;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *  服务管理浏览 -- 待服务
 */
public class WaitServeFragment extends BaseFragment {

    private View mView;
    private WaitServeAdapter mAdapter;
    private TextView mTv_noData;
    private RecyclerView mRecyclerview;
    private View mLay_outview;
    private SmartRefreshLayout mRefreshLayout;

    private List<InquiryBean> mDataList = new ArrayList<>();

    private String STATUS_WAIT = "1";
    private int mPageNum = 1;
    /**
     * Kept as a string for the request and parsed with Integer.valueOf when checking page size, so
     * it must stay numeric.
     */
    private String mPageSize = "8";
    private int mTotalCount ;
    private boolean hasNoMoreData ;
    private String mContinuationFlag = "0";


    //列表item点击事件
    private WaitServeAdapter.ItemClickInterface mItemClickListenser = new WaitServeAdapter.ItemClickInterface(){
        @Override
        public void onItemClick(InquiryBean bean, int position, int tag) {
            // Skip clicks whose position is -1 (RecyclerView.NO_POSITION).
            if(-1 == position) return;
            if(null == bean) return;
            String inquiryId = bean.getId();
            switch (tag) {
                case R.id.lay_itemView:
                    if(getActivity()!=null){
                        Intent intent = new Intent();
                        // Items with continueFlag 1 open the continuation check screen; all others
                        // open the pre-consult screen. Both receive the inquiry id under the same
                        // extra key.
                        if(1==bean.getContinueFlag()){//续方申请签收
                            intent.setClass(getActivity(), ContinuationCheckActivity.class);
                        }else{
                            intent.setClass(getActivity(), PreConsultMsgActivity.class);
                        }
                        intent.putExtra("defaultIntentKey",bean.getId());
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_refuse:
                    if(getActivity()!=null){
                        Intent intent = new Intent(getActivity(),RefuseSetActivity.class);
                        intent.putExtra("defaultIntentKey",inquiryId);
                        startActivity(intent);
                        // The refuse screen slides in from the bottom, and the current screen uses
                        // no exit animation.
                        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.in_bottomtoup, 0);
                    }
                    break;
                case R.id.tv_jiezhen:
                    startInquiry(inquiryId);
                    break;
            }
        }
    };

    @Override
    public void init() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view can be created more than once, so check before registering to avoid registering
        // twice. registerSticky also delivers sticky events that were posted while unregistered.
        if ( !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        // The root view is inflated once and reused when the fragment's view is recreated.
        // onDestroyView detaches it from its old parent so it can be returned here again; Android
        // rejects a view that still has a parent.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_wait_serve, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These steps run on every view creation; initView binds a new adapter to the existing
        // mDataList.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        mTv_noData = mView.findViewById(R.id.tv_noData);
        mRefreshLayout = mView.findViewById(R.id.lay_refleshlayout);
        mRefreshLayout.setEnableLoadMore(true);
        mLay_outview = mView.findViewById(R.id.lay_outview);
        mRecyclerview = mView.findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new WaitServeAdapter(getActivity(),mDataList,mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        getListByStaff();
    }


    /**
     * Sent with every list request, so a new value takes effect on the next fetch.
     */
    public void setContinuationFlag(String continuationFlag){
        mContinuationFlag = continuationFlag;
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * 获取服务管理数据
     *
     */
    private void getListByStaff(){
        String inquiryType = "1";
        String orgCode = SConstant.OrgCode;
        showProgressDialog();
        ConsultCtrl.getListByStaff(inquiryType, STATUS_WAIT,mContinuationFlag, orgCode, String.valueOf(mPageNum),mPageSize, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("获取服务管理浏览（待服务） --数据成功  = "+data);

                // The list is shown first. setNoDataView hides it again when the response has no
                // rows.
                mRecyclerview.setVisibility(View.VISIBLE);
                mTv_noData.setVisibility(View.GONE);

                CommonOutPageModel baseOutPageModel = FastJsonUtil.getObject(data, CommonOutPageModel.class);
                if(baseOutPageModel==null||StringUtils.isEmpty(baseOutPageModel.getList())){//列表没有数据
                    setNoDataView();
                }else{
                    mTotalCount = baseOutPageModel.getCount();
                    List<InquiryBean> dataList = FastJsonUtil.getListObjects(baseOutPageModel.getList(), InquiryBean.class);//转换模型
                    if(dataList!=null&&dataList.size()>0) {
                        setHasDataShowView(dataList);
                    }else{//列表没有数据
                        setNoDataView();
                    }
                }
                closeLoading();
                dismissProgressDialog();
            }

            @Override
            protected void onAPIFailure(String data) {
                LogUtil.e("获取服务管理浏览（待服务） --数据失败！"+data);
                dismissProgressDialog();
                setNoDataView();
                if (mPageNum > 1) {
                    mPageNum--;
                    hasNoMoreData = false;
                }
                closeLoading();
                ToastUtil.showMessage(data, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 有数据时候的ui
     *
     */
    private void setHasDataShowView(List<InquiryBean> dataList){
        mRecyclerview.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        if(getActivity()!=null){
            mLay_outview.setBackgroundColor( ContextCompat.getColor(getActivity(), R.color.gray_f5f5f5));
            if(mPageNum>1){//加载更多
                // A page shorter than mPageSize is the last one. For example, with 8 per page and
                // 5 returned, load-more stops. With exactly 8 returned, one more request is made;
                // if it comes back empty, setNoDataView sets the flag.
                if(Integer.valueOf(mPageSize)>dataList.size()){//无更多数据
                    hasNoMoreData = true;
                }else{
                    hasNoMoreData = false;
                }
                mDataList.addAll(dataList);
            }else{//刷新
                // On refresh the field is replaced by the parsed list, so the adapter no longer
                // holds the same list object. Any change to mDataList must be followed by
                // setDataList before notifying.
                mDataList = dataList;
                if(Integer.valueOf(mPageSize)>dataList.size()){//无更多数据
                    hasNoMoreData = true;
                }else{
                    hasNoMoreData = false;
                }
            }
            mAdapter.setDataList(mDataList);
            mAdapter.notifyDataSetChanged();
            closeLoading();
        }
    }

    /**
     * 没有数据时的ui
     *
     */
    private void setNoDataView(){
        hasNoMoreData = true;
        closeLoading();
        if(getActivity()!=null){
            // An empty first page clears the list and shows the empty text. An empty later page
            // keeps the rows already shown.
            if(mPageNum==1){
                if(mDataList!=null){
                    mDataList.clear();
                }
                mRecyclerview.setVisibility(View.GONE);
                mTv_noData.setVisibility(View.VISIBLE);
                mLay_outview.setBackgroundColor( ContextCompat.getColor(getActivity(), R.color.white));
            }else{
                mRecyclerview.setVisibility(View.VISIBLE);
                mTv_noData.setVisibility(View.GONE);
                mLay_outview.setBackgroundColor( ContextCompat.getColor(getActivity(), R.color.gray_f5f5f5));
            }
        }
    }

    /**
     * listener
     */
    @Override
    public void initListener() {
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                LogUtil.e("--- WaitServeFragment -- 下拉刷新 ---");
                // A pull-to-refresh starts again from page 1 and re-enables load-more.
                mPageNum = 1;
                hasNoMoreData = false;
                initData();
            }
        });
        //上拉加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                LogUtil.e("--- WaitServeFragment -- 上拉加载更多 ---");
                // Even when there is nothing more to load, the load-more animation still has to be
                // finished.
                if(hasNoMoreData){//无更多数据
                    closeLoading();
                }else{
                    mPageNum += 1;
                    initData();
                }
            }
        });
    }

    /**
     * 接诊
     * @param inquiryRecId 问诊记录ID
     */
    public void startInquiry(String inquiryRecId){
        showProgressDialog();
        ConsultCtrl.startInquiry(inquiryRecId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("接诊--成功,data = "+data);
                // The accepted inquiry is removed from the local list instead of reloading it. If
                // nothing is left, the data is fetched again rather than showing an empty list.
                if(!StringUtil.isEmpty(inquiryRecId)){//从列表移除对应ID项目，更新数据
                    if(mDataList!=null&&mDataList.size()>0){
                        for (int i = 0; i < mDataList.size(); i++) {
                            if(mDataList.get(i).getId().equals(inquiryRecId)){
                                mDataList.remove(i);
                            }
                        }

                        if(mDataList.size()>0){
                            mAdapter.setDataList(mDataList);
                            mAdapter.notifyDataSetChanged();
                            mTotalCount -= 1;
                        }else{//没有数据时候刷新--
                            initData();
                        }
                    }
                }

                Intent intent = new Intent(getActivity(), SingleChatActivity.class);
                intent.putExtra("defaultIntentKey",inquiryRecId);
                startActivity(intent);

                // Posted sticky so screens that are not yet registered still get it. This fragment
                // also receives it, but its handler only reloads when isReflesh is true, so this
                // post does not trigger a reload here.
                EventBus.getDefault().postSticky(new OrderChangeStatusEvent(false));//通知订单状态改变
                EventBus.getDefault().postSticky(new RefleshHomeDataEvent());//通知首页更新数据
                dismissProgressDialog();
            }

            @Override
            protected void onAPIFailure(String data) {
                LogUtil.e("接诊----失败！"+data);
                dismissProgressDialog();
                ToastUtil.showMessage(data, SConstant.LongToastTime);
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (mView != null) {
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

    /**
     * 关闭刷新
     */
    public void closeLoading(){
        // Both are finished because callers do not track which gesture started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /**
     *  拒绝接诊(通知--刷新数据)
     */
    public void onEventMainThread(RefuseJiezhenEvent event) {
        LogUtil.e("---WaitServeFragment -- 收到拒绝接诊的通知--刷新数据");
        mPageNum = 1;
        initData();
        // Remove the handled sticky event so the next registerSticky does not deliver it again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     *  有服务状态改变(通知--刷新数据)
     */
    public void onEventMainThread(HasChangeServeStatusEvent event) {
        LogUtil.e("---WaitServeFragment -- 收到有服务状态改变的HasChangeServeStatusEvent通知--刷新数据");
        mPageNum = 1;
        initData();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     *  待服务消息通知
     */
    public void onEventMainThread(OrderChangeStatusEvent event) {
        LogUtil.e("---WaitServeFragment -- 收到待服务订单状态改变的OrderChangeStatusEvent消息通知--刷新数据");
        // The sticky event is removed only when it was acted on. An event with isReflesh false
        // stays sticky.
        if(event!=null&&event.isReflesh){
            mPageNum = 1;
            initData();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

}

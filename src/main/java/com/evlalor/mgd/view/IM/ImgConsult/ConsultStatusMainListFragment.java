package com.evlalor.mgd.view.IM.ImgConsult;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.FragmentViewPagerAdapter;
import com.evlalor.mgd.event.FixImgInquiryPosEvent;
import com.evlalor.mgd.event.OrderChangeStatusEvent;
import com.evlalor.mgd.event.OrderNewChangeEvent;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.widget.NoScrollViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文问诊（续方）列表 -- 待服务 / 已完成 两个tab
 */
public class ConsultStatusMainListFragment extends Fragment implements View.OnClickListener {

    private static final String KEY_CONTINUATION_FLAG = "ContinuationFlag";

    private View mView;
    private NoScrollViewPager mViewPager;
    private List<Fragment> mFragmentsList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private String mContinuationFlag = "0";
    private String mPendingPosition;

    /**
     * @param continuationFlag "1" 续方，"0" 图文问诊
     */
    public static ConsultStatusMainListFragment newInstance(String continuationFlag) {
        ConsultStatusMainListFragment fragment = new ConsultStatusMainListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTINUATION_FLAG, continuationFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_consult_status_main_list, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().getString(KEY_CONTINUATION_FLAG) != null) {
            mContinuationFlag = getArguments().getString(KEY_CONTINUATION_FLAG);
        }

        mView.findViewById(R.id.common_back).setOnClickListener(this);
        TextView title = (TextView) mView.findViewById(R.id.common_title);
        title.setVisibility(View.VISIBLE);
        title.setText("1".equals(mContinuationFlag) ? "续方" : "图文问诊");

        if (mFragmentsList.isEmpty()) {
            WaitServeFragment waitServeFragment = new WaitServeFragment();
            waitServeFragment.setContinuationFlag(mContinuationFlag);
            HasFinishFragment hasFinishFragment = new HasFinishFragment();
            hasFinishFragment.setContinuationFlag(mContinuationFlag);
            mFragmentsList.add(waitServeFragment);// 待服务 fragment
            mFragmentsList.add(hasFinishFragment);// 已完成 fragment
            mTitleList.add("待服务");
            mTitleList.add("已完成");
        }

        TabLayout tabLayout = (TabLayout) mView.findViewById(R.id.tabLayout);
        mViewPager = (NoScrollViewPager) mView.findViewById(R.id.viewPager_main);
        mViewPager.setNoScroll(false);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentsList, mTitleList));
        tabLayout.setupWithViewPager(mViewPager);
        if (mPendingPosition != null) {
            selectTab(mPendingPosition);
        }

        // 视图建好后再注册，H5跳转时先发出的定位消息才能切换到对应tab
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 切换tab，position 为 "0" 待服务 / "1" 已完成
     */
    public void selectTab(String position) {
        if (mViewPager == null) {
            mPendingPosition = position;
            return;
        }
        mPendingPosition = null;
        if ("0".equals(position)) {
            mViewPager.setCurrentItem(0);
        } else if ("1".equals(position)) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * FixImgInquiryPosEvent 接收H5 点击跳转到图文问诊并定位tab的动作
     */
    public void onEventMainThread(FixImgInquiryPosEvent event) {
        LogUtil.e("---ConsultStatusMainListFragment -- 收到H5点击跳转到图文问诊页并定位的动作消息-----");
        if ("1".equals(mContinuationFlag)) {
            return;
        }
        if (!StringUtils.isEmptyWithNullStr(event.position)) {
            selectTab(event.position);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 订单有变化，通知待服务列表刷新
     */
    public void onEventMainThread(OrderNewChangeEvent event) {
        LogUtil.e("---ConsultStatusMainListFragment -- 收到订单变化的通知-----");
        EventBus.getDefault().removeStickyEvent(event);
        if (event.isChange) {
            EventBus.getDefault().postSticky(new OrderChangeStatusEvent(true));
        }
    }

    @Override
    public void onDestroyView() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}

package com.evlalor.mgd.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.FragmentViewPagerAdapter;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.event.AllUnreadMsgCenterCountEvent;
import com.evlalor.mgd.event.HasChangeIMDataStatusEvent;
import com.evlalor.mgd.event.KickedOffEvent;
import com.evlalor.mgd.presenter.HomePresenter;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IMainView;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.view.me.MeFragment;
import com.evlalor.mgd.view.message.MsgCenterListFragment;
import com.evlalor.mgd.widget.BadgeView;
import com.evlalor.mgd.widget.NoScrollViewPager;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：首页 / 消息 / 我的 三个tab
 */
public class HomeActivity extends BaseAppCompatActivity implements IMainView, View.OnClickListener {

    private NoScrollViewPager mViewPager;
    private TextView mTv_tabHome;
    private TextView mTv_tabMsg;
    private TextView mTv_tabMe;
    private BadgeView mBadview_tabMsg;
    private List<Fragment> mFragmentsList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private HomePresenter mPresenter;
    private int mMsgCenterUnread;//消息中心分类消息的未读数
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        mPresenter = new HomePresenter();
        mPresenter.attachView(this);
        mPresenter.setContext(this);

        mFragmentsList.add(new HomeFragment());
        mFragmentsList.add(new MsgCenterListFragment());
        mFragmentsList.add(new MeFragment());
        mTitleList.add("首页");
        mTitleList.add("消息");
        mTitleList.add("我的");
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        mTv_tabHome = (TextView) findViewById(R.id.tv_tabHome);
        mTv_tabMsg = (TextView) findViewById(R.id.tv_tabMsg);
        mTv_tabMe = (TextView) findViewById(R.id.tv_tabMe);
        mBadview_tabMsg = (BadgeView) findViewById(R.id.badview_tabMsg);

        mViewPager = (NoScrollViewPager) findViewById(R.id.viewPager_home);
        mViewPager.setNoScroll(true);
        // 三个页面都保留，消息页在切换过来之前已创建好
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentsList, mTitleList));
    }

    @Override
    protected void initData() {
        //视图和presenter建好后再注册，注册时就会收到已有的粘性事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
        //注册云信消息接收
        mPresenter.registerIMObserver();
        selectTab(0);
        setMsgBadge();
    }

    @Override
    protected void initListener() {
        mTv_tabHome.setOnClickListener(this);
        mTv_tabMsg.setOnClickListener(this);
        mTv_tabMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tabHome:
                selectTab(0);
                break;
            case R.id.tv_tabMsg:
                selectTab(1);
                break;
            case R.id.tv_tabMe:
                selectTab(2);
                break;
        }
    }

    private void selectTab(int position) {
        mViewPager.setCurrentItem(position, false);
        TextView[] tabs = {mTv_tabHome, mTv_tabMsg, mTv_tabMe};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == position ? R.color.blue_4785ff : R.color.gray_8e8e8e));
        }
    }

    /**
     * 消息tab的未读数 = 消息中心分类消息未读数 + 本地IM未读消息数
     */
    private void setMsgBadge() {
        int unReadTotal = mMsgCenterUnread + mPresenter.getLocalUnreadCount();
        mBadview_tabMsg.setText("");
        if (unReadTotal > 0) {
            mBadview_tabMsg.setVisibility(View.VISIBLE);
            mBadview_tabMsg.setBadgeNumPre(unReadTotal > 99 ? "+" : "");
            mBadview_tabMsg.setShowNum(true);
            mBadview_tabMsg.setBadgeNum(unReadTotal);
        } else {
            mBadview_tabMsg.setVisibility(View.INVISIBLE);
            mBadview_tabMsg.setBadgeNum(0);
            mBadview_tabMsg.setShowNum(false);
        }
        mBadview_tabMsg.redraw();
    }

    @Override
    public void setUnreadCount(List<IMMessage> messages) {
        LogUtil.e("---HomeActivity -- 收到新的IM消息，刷新未读数---");
        setMsgBadge();
    }

    /**
     * 消息中心分类消息的未读总数
     */
    public void onEventMainThread(AllUnreadMsgCenterCountEvent event) {
        mMsgCenterUnread = event.unreadCount;
        setMsgBadge();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 本地IM消息已读状态改变
     */
    public void onEventMainThread(HasChangeIMDataStatusEvent event) {
        setMsgBadge();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 云信被踢下线（NIMInitManager 发送）：弹出下线通知
     */
    public void onEventMainThread(KickedOffEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        CommonMethod.toLoginAct("您的账号信息已过期，请重新登录");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showMessage("再按一次返回桌面");
                exitTime = System.currentTimeMillis();
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}

/*
 * Lists the service configuration entries fetched for SConstant.OrgCode in a RecyclerView. The
 * same mDataList instance is given to ServiceManageAdapter when the views are set up, and is later
 * replaced and pushed to the adapter when the request returns a non-empty list. Item clicks come
 * back through mItemclickListenser, which takes the org code and config id from the service bean
 * and the id from the inquiry bean, then forwards them with both positions and the active flag to
 * activeInquiry. The activity registers for sticky EventBus events in init and unregisters in
 * onDestroy.
 */
package com.evlalor.mgd.view.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.ServiceManageAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ServeManageCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.KickedOffEvent;
import com.evlalor.mgd.model.setting.InquiryListBean;
import com.evlalor.mgd.model.setting.ServeManageBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ServiceManageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View mCommonBack;
    private RecyclerView mRecyclerview;
    private ServiceManageAdapter mAdapter;
    /**
     * Starts as an empty list so the adapter has a non-null list before any response arrives.
     */
    private List<ServeManageBean> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_manage);

        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        // The check avoids a second registration if init runs again on the same instance;
        // registerSticky also delivers any KickedOffEvent that is already posted as sticky.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        mCommonBack = findViewById(R.id.common_back);
        TextView mTv_t = (TextView) findViewById(R.id.common_title);
        mTv_t.setVisibility(View.VISIBLE);
        mTv_t.setText("服务管理");

        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview_out);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(ServiceManageActivity.this));
        // mItemclickListenser is a field initialiser, so it is already assigned when initView runs
        // after construction.
        mAdapter = new ServiceManageAdapter(ServiceManageActivity.this, mDataList, mItemclickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        //获取内容
        getCfgByStaff(SConstant.OrgCode);
    }


    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
    }

    private void getCfgByStaff(String orgCode) {
        ServeManageCtrl.getCfgByStaff(orgCode, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String content) {
                LogUtil.e("获取服务管理浏览 --数据成功  = " + content);
                List<ServeManageBean> dataList = FastJsonUtil.getListObjects(content, ServeManageBean.class);
                // A null or empty result leaves the previous list and adapter as they were; only a
                // non-empty list replaces mDataList and triggers a full refresh.
                if (dataList != null && dataList.size() > 0) {
                    mDataList = dataList;
                    // setDataList is needed because reassigning mDataList does not change the list
                    // the adapter was built with.
                    mAdapter.setDataList(mDataList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onAPIFailure(String error) {
                LogUtil.e("获取服务管理浏览 --数据失败！" + error);
                setNoDataView();
                ToastUtil.showMessage(error, SConstant.LongToastTime);
            }
        });
    }


    private void setNoDataView() {
    }


    private void activeInquiry(String serverCktCode, String cfgCode, String subCfgCode, final int index, final int subIndex, final boolean isActive) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering happens before super.onDestroy, and only when registered, so a repeated
        // destroy path does not try to unregister twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventBus
        }
        super.onDestroy();
    }

    public void onEventMainThread(KickedOffEvent event) {
        // Removing the sticky event stops it from being delivered again to the next sticky
        // registration.
        EventBus.getDefault().removeStickyEvent(event);//移除sticky事件
    }

    /*问询服务******************************************************************************************************************************/
    private ServiceManageAdapter.ItemClickInterface mItemclickListenser = new ServiceManageAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(ServeManageBean serverBean, InquiryListBean inquiryBean, int index, int subIndex, boolean isActive) {
            // serverCktCode is the service bean's org code and cfgCode its id, while subCfgCode
            // comes from the clicked inquiry item.
            String serverCktCode = serverBean.getOrgCode();
            String cfgCode = serverBean.getId();
            String subCfgCode = inquiryBean.getId();
            activeInquiry(serverCktCode, cfgCode, subCfgCode, index, subIndex, isActive);
        }
    };

}

/*
 * Shows a seven-day selector grid above a swipeable list of scheduling entries for the chosen day,
 * all scoped to the department and inquiry IDs passed in the launching intent. onCreate runs init,
 * initView, initData and initListener in that order, and onResume then loads the list for the
 * current weekKey through ArrangeManageCtrl.getList. Tapping a day updates the selection flags and
 * weekKey, then reloads the list. Swiping a row reveals a delete item that asks for confirmation,
 * calls ArrangeManageCtrl.deleteArrange, and reloads on success. The add button and an optional
 * intent flag both open AddArrangeActivity.
 */
package com.evlalor.mgd.view.serviceManage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.ManageSourceAdapter;
import com.evlalor.mgd.adapter.ManageWeekAdapter;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ArrangeManageCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.KickedOffEvent;
import com.evlalor.mgd.model.CommonOutPageModel;
import com.evlalor.mgd.model.ManageArrModel;
import com.evlalor.mgd.model.WeekModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班管理界面（排班列表）
 */
public class ManageArrangeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * deptId and inquiryId are read from the intent in initData and passed unchanged to every list
     * request and to the add screen.
     */
    private String deptId;
    private String inquiryId;
    /**
     * weekKey starts as the first week item's key "1" and changes on each day tap; onResume and
     * the post-delete reload both query with it.
     */
    private String weekKey;//一周中的某天

    private View mCommonBack;
    private TextView tv_addArrange;
    private TextView tv_noData;
    private RecyclerView rv_week;
    private SwipeRecyclerView rv_source;//有侧滑删除功能
    private ManageWeekAdapter mAdapter;
    private ManageSourceAdapter mAdapterSource;
    /**
     * initView must run before initData, because getWeekDate fills mAdapter and initData then
     * reads its element 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_arrange);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        // Sticky registration also delivers any sticky event already posted, and the isRegistered
        // check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }

    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
         TextView common_title = (TextView) findViewById(R.id.common_title);
        common_title.setVisibility(View.VISIBLE);
        common_title.setText("管理排班");
        tv_addArrange = (TextView) findViewById(R.id.tv_addArrange);
        tv_noData = (TextView) findViewById(R.id.tv_noData);

        rv_week = (RecyclerView) findViewById(R.id.rv_week);
        // A span count of 7 puts all seven day cells on one row.
        rv_week.setLayoutManager(new GridLayoutManager(this, 7));
        // Starts with no data; getWeekDate supplies the seven days.
        mAdapter = new ManageWeekAdapter(null);
        rv_week.setAdapter(mAdapter);

        rv_source = (SwipeRecyclerView) findViewById(R.id.rv_source);
        rv_source.setLayoutManager(new LinearLayoutManager(this));
        rv_source.setItemAnimator(new DefaultItemAnimator());
        // 设置菜单创建器。
        rv_source.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        rv_source.setOnItemMenuClickListener(menuItemClickListener);
        rv_source.smoothOpenRightMenu(0);

        // Starts empty and is filled only by getListData.
        mAdapterSource = new ManageSourceAdapter(null);
        rv_source.setAdapter(mAdapterSource);

    }

    @Override
    protected void initData() {
        deptId = getIntent().getStringExtra(SConstant.deptId);
        inquiryId = getIntent().getStringExtra(SConstant.inquiryId);

        // Must precede the next line, which reads item 0 (Monday, key "1") as the initial weekKey
        // so it matches the day shown as selected.
        getWeekDate();
        weekKey = mAdapter.getData().get(0).getWeekKey();
        // With EnterFlag set to "ArrangeListToAdd", the add screen opens after a 700 ms delay
        // posted on the back view; the null check skips this when the extra is absent.
        if (getIntent().getStringExtra("EnterFlag") != null) {
            if (getIntent().getStringExtra("EnterFlag").equals("ArrangeListToAdd")) {//延迟跳转到新增
                mCommonBack.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goAddArrange();
                    }
                }, 700);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this is the first load; it runs again on each
        // return to the foreground, including coming back from AddArrangeActivity.
        getListData(deptId, inquiryId, weekKey);
    }


    /**
     * Shows a progress dialog that both callbacks dismiss. The response's list field is itself a
     * JSON string, parsed in a second step into ManageArrModel items.
     */
    private void getListData(String deptId, String inquiryId, String weekKey) {
        showProgressDialog();
        ArrangeManageCtrl.getList(deptId, inquiryId, weekKey, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String responseString) {
                dismissProgressDialog();
                CommonOutPageModel clazz = FastJsonUtil.getObject(responseString, CommonOutPageModel.class);
                List<ManageArrModel> listObjects = null;
                // A null wrapper or an empty list string leaves listObjects null, which falls
                // through to the empty state below.
                if (clazz != null && !StringUtil.isEmpty(clazz.getList())) {
                    listObjects = FastJsonUtil.getListObjects(clazz.getList(), (Class<ManageArrModel>) ManageArrModel.class);
                }
                if (listObjects != null && listObjects.size() > 0) {
                    tv_noData.setVisibility(View.GONE);
                    rv_source.setVisibility(View.VISIBLE);
                    mAdapterSource.setNewData(listObjects);
                    mAdapterSource.notifyDataSetChanged();
                } else {
                    tv_noData.setVisibility(View.VISIBLE);
                    rv_source.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onAPIFailure(String errorString) {
                // On failure the list and its visibility stay as they were and only the error text
                // is shown.
                ToastUtil.showMessage(errorString);
                dismissProgressDialog();
            }
        });

    }

    /**
     * Builds keys "1" to "7" in display order from 周一 to 周日, with only the first marked selected
     * so it matches the initial weekKey.
     */
    private void getWeekDate() {

        List<WeekModel> data = new ArrayList<>();
        WeekModel mWeek = new WeekModel();
        mWeek.setWeek("周一");
        mWeek.setWeekKey("1");
        mWeek.setSelected(true);
        data.add(mWeek);
        WeekModel mWeek2 = new WeekModel();
        mWeek2.setWeek("周二");
        mWeek2.setWeekKey("2");
        mWeek2.setSelected(false);
        data.add(mWeek2);
        WeekModel mWeek3 = new WeekModel();
        mWeek3.setWeek("周三");
        mWeek3.setWeekKey("3");
        mWeek3.setSelected(false);
        data.add(mWeek3);
        WeekModel mWeek4 = new WeekModel();
        mWeek4.setWeek("周四");
        mWeek4.setWeekKey("4");
        mWeek4.setSelected(false);
        data.add(mWeek4);
        WeekModel mWeek5 = new WeekModel();
        mWeek5.setWeek("周五");
        mWeek5.setWeekKey("5");
        mWeek5.setSelected(false);
        data.add(mWeek5);
        WeekModel mWeek6 = new WeekModel();
        mWeek6.setWeek("周六");
        mWeek6.setWeekKey("6");
        mWeek6.setSelected(false);
        data.add(mWeek6);
        WeekModel mWeek7 = new WeekModel();
        mWeek7.setWeek("周日");
        mWeek7.setWeekKey("7");
        mWeek7.setSelected(false);
        data.add(mWeek7);

        // setNewData replaces the adapter's list with these seven items.
        mAdapter.setNewData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        tv_addArrange.setOnClickListener(this);

        // Day taps arrive as child-view clicks; the loop compares weekKey values, so tapping
        // position 2 (key "3") selects 周三 and clears the flag on the other six.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null || adapter.getItem(position) == null) {
                    return;
                }
                WeekModel item = ((WeekModel) adapter.getItem(position));
                if (item != null) {
                    List data = adapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (((WeekModel) data.get(i)).getWeekKey().equals(item.getWeekKey())) {
                            ((WeekModel) data.get(i)).setSelected(true);
                        } else {
                            ((WeekModel) data.get(i)).setSelected(false);
                        }
                    }

                    // The same list is set back and notified so every cell redraws its selected
                    // state.
                    mAdapter.setNewData(data);
                    mAdapter.notifyDataSetChanged();
                    // Stored before the reload so later onResume and delete refreshes query the
                    // newly chosen day.
                    weekKey = item.getWeekKey();

                    getListData(deptId, inquiryId, weekKey);//选择之后刷新排班列表
                    rv_source.smoothCloseMenu();//关闭已打开的侧滑菜单
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Back and add are the only ids handled; other views fall through the switch.
        switch (view.getId()) {
            case R.id.common_back:
                ManageArrangeActivity.this.onBackPressed();
                break;
            case R.id.tv_addArrange:
                goAddArrange();
                break;
        }
    }

    /**
     * 跳转新增排班
     */
    private void goAddArrange() {
        // Only deptId and inquiryId are forwarded; the selected weekKey is not.
        Intent intent = new Intent(ManageArrangeActivity.this, AddArrangeActivity.class);
        intent.putExtra(SConstant.deptId, deptId);
        intent.putExtra(SConstant.inquiryId, inquiryId);

        ManageArrangeActivity.this.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in init so the bus drops this activity once it is destroyed.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * The handler only removes the sticky KickedOffEvent from the bus, so it is not delivered
     * again to later sticky registrations.
     */
    public void onEventMainThread(KickedOffEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 侧滑删除菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // value_50 is used as the item's height and value_70 as its width.
            int width = getResources().getDimensionPixelSize(R.dimen.value_50);
            int width2 = getResources().getDimensionPixelSize(R.dimen.value_70);

            // 创建菜单：
            SwipeMenuItem deleteItem = new SwipeMenuItem(ManageArrangeActivity.this)
                    .setBackgroundColor(ContextCompat.getColor(ManageArrangeActivity.this, R.color.red_f75940)) // 背景色
                    .setText("删除") // 文字
                    .setTextColor(ContextCompat.getColor(ManageArrangeActivity.this, R.color.white))
                    .setWidth(width2)
                    .setHeight(width);
            // Delete is the only item and goes on the right menu, so it appears when a row is
            // swiped toward the left.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // The menu closes before the dialog opens; position is the row's adapter index and is
            // used to look up the entry's id.
            menuBridge.closeMenu();
            // The id is captured as final so the dialog callback deletes the row chosen at swipe
            // time, even if the list reloads meanwhile.
            final String id = mAdapterSource.getData().get(position).getId();

            final CustomDialog customDialog = new CustomDialog(ManageArrangeActivity.this, "",
                    "删除排班后，不影响已生成的号源（如需对号源停诊可以在号源列表中操作），确认删除排班吗？", "删除", "取消", false, false);
            customDialog.show();
            // Back and outside touches are disabled, so only the confirm or cancel button closes
            // the dialog.
            customDialog.setCancelable(false);
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

                @Override
                public void doConfirm() {
                    if (customDialog != null) {
                        customDialog.dismiss();
                        // The delete request is sent only after confirmation and shows no progress
                        // dialog; on success the list reloads for the current weekKey, and on
                        // failure only a toast appears.
                        ArrangeManageCtrl.deleteArrange(id, new BaseApiCallback() {
                            @Override
                            protected void onAPISuccess(String responseString) {
                                getListData(deptId, inquiryId, weekKey);
                            }

                            @Override
                            protected void onAPIFailure(String errorString) {
                                ToastUtil.showMessage(errorString);
                            }
                        });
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
    };
}

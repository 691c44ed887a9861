/*
 * Builds the message-center list by merging server message categories with local IM consultation
 * records read from a greenDAO database, then hides entries the user swiped away. initData gathers
 * a stored timestamp, a stored read-key string and the local IM snapshot before asking the
 * presenter for the server list. The view callbacks getClassifyMsgList and setNoMsgView pass both
 * sources through the hide filters in shared preferences and into setLastShowView, which orders
 * rows into three groups inside mDataList. That list is the same instance the adapter holds. Taps
 * open a chat screen or a web detail page, swipe-delete records hide entries, and EventBus events
 * or page visibility trigger reloads.
 */
package com.evlalor.mgd.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evlalor.mgd.common.localctrl.IMCtrl;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.MessageListAdapter;
import com.evlalor.mgd.event.AllUnreadMsgCenterCountEvent;
import com.evlalor.mgd.event.HasChangeServeStatusEvent;
import com.evlalor.mgd.event.HasReadMsgEvent;
import com.evlalor.mgd.event.RefleshMsgcenterListEvent;
import com.evlalor.mgd.greendao.gen.ConsultationModelDao;
import com.evlalor.mgd.greendaomanage.GreenDaoManager;
import com.evlalor.mgd.model.im.ConsultationModel;
import com.evlalor.mgd.model.message.ClassifyValueBean;
import com.evlalor.mgd.presenter.MsgCenterListPresenter;
import com.evlalor.mgd.utils.GsonUtils;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.TimeStampUtils;
import com.evlalor.mgd.view.IM.ImgConsult.SingleChatActivity;
import com.evlalor.mgd.view.IView.IMsgCenterListView;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.view.base.BaseFragment;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class MsgCenterListFragment extends BaseFragment implements IMsgCenterListView{
    private View mView;
    private SwipeRecyclerView mRecyclerview;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Created once and handed to the adapter in initView; setLastShowView and the swipe handler
     * mutate it in place, so it must stay the same instance the adapter renders.
     */
    private List<ClassifyValueBean> mDataList = new ArrayList<>();
    private TextView mTv_noData;
    /**
     * "0" means nothing is stored yet; initData then replaces it with the current time and
     * persists it, so later requests reuse that first value.
     */
    private String mDefaultTimeStamp = "0";
    /**
     * Holds the read-key JSON string from preferences; it is only overwritten when a non-empty key
     * is stored, so otherwise it keeps its previous value.
     */
    private String mReadRec = "";
    private MessageListAdapter mAdapter;
    private MsgCenterListPresenter mPresenter;
    /**
     * Snapshot of local IM rows for the current refresh; null when there is no staff id or no
     * matching database rows.
     */
    private List<ClassifyValueBean>mLocalOriginalIMDataList;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // registerSticky also delivers sticky events posted while the fragment was unregistered;
        // the guard stops a second registration when onCreateView runs again for the cached view.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().registerSticky(this);
        // The inflated view is cached and reused; onDestroyView detaches it from its old parent so
        // it can be returned again here.
        if (mView==null){
            mView = inflater.inflate(R.layout.fragment_msg_center_list, container,false);
        }
        return mView;

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: init creates the presenter that initData calls, and initView creates the
        // refresh layout and adapter that initListener and the callbacks use.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
        mPresenter = new MsgCenterListPresenter();
        mPresenter.attachView(this);
        mPresenter.setContext(getActivity());
    }

    @Override
    public void initView() {
        mView.findViewById(R.id.common_back).setVisibility(View.INVISIBLE);
        TextView mTvTitle = (TextView) mView.findViewById(R.id.common_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText("消息");

        mTv_noData = (TextView) mView.findViewById(R.id.tv_noData);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.lay_refleshlayout);
        // Only pull-to-refresh is used; closeLoading ends that animation once a callback has
        // handled the result.
        mRefreshLayout.setEnableLoadMore(false);
        mRecyclerview = (SwipeRecyclerView) mView.findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mRecyclerview.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerview.setOnItemMenuClickListener(menuItemClickListener);
        mRecyclerview.smoothOpenRightMenu(0);
        // The adapter receives mDataList itself, so later clear/addAll calls on that list change
        // what it shows.
        mAdapter = new MessageListAdapter(getActivity(),mDataList,mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    public void initData() {

        // First run: the stored value is "0", so the current time is saved and then sent on every
        // later request.
        mDefaultTimeStamp = MySpManger.getDefaultTimeStamp(getActivity());//拿默认时间戳
        if ("0".equals(mDefaultTimeStamp)){
            mDefaultTimeStamp  = String.valueOf(TimeStampUtils.getLongTimeStamp());
            MySpManger.saveDefaultTimeStamp(getActivity(),mDefaultTimeStamp);
        }
        String classifyMsgKey = MySpManger.getClassifyMsgKey(getActivity());//拿已读的Key值
        // An empty stored key leaves mReadRec unchanged rather than resetting it to "".
        if (!StringUtil.isEmpty(classifyMsgKey)){
            mReadRec = classifyMsgKey;
        }
        // The local IM list is read before the request, so both view callbacks merge against the
        // snapshot taken for this refresh.
        mLocalOriginalIMDataList = getOriginalLocalIMDataList();
        // The presenter is null only if init has not run yet; in that case no request is sent.
        if (mPresenter != null) {
            mPresenter.getListForClassifyMsg(mDefaultTimeStamp, mReadRec);
            LogUtil.e("--- MsgCenterListFragment -- 消息中心列表页刷新拉取了数据 ---");
        }
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                LogUtil.e("--- MsgCenterListFragment -- 下拉刷新 ---");
                // A pull refresh reruns the whole load, including re-reading preferences and the
                // local database.
                initData();
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads every time BaseFragment reports the fragment as visible, so tab switches refresh
        // both sources.
        initData();
    }

    private void toLookMsgDetails(String classify) {
        // MyIntentUtil builds the detail page URL from the category, and the page opens in the
        // app's web activity.
        String msgDetailsUrl = MyIntentUtil.getLookMsgDetailsUrl(classify);
        LogUtil.e("--新开web(消息明细二级页面)的url ： "+msgDetailsUrl);
        MyIntentUtil.WebActivity(getActivity(), msgDetailsUrl,true);
    }

    @Override
    public void getClassifyMsgList(List<ClassifyValueBean> msgList) {
        mRecyclerview.setVisibility(View.VISIBLE);
        mTv_noData.setVisibility(View.GONE);
        List<ClassifyValueBean> unreadDataList = new ArrayList<>();
        List<ClassifyValueBean>mDealWithWebUnreadData = dealWithHideMsgItem(msgList);
        calculateUnreadServiceMsgCount(mDealWithWebUnreadData);
        if (mLocalOriginalIMDataList != null && mLocalOriginalIMDataList.size() > 0) {
            List<ClassifyValueBean> mDealWithIMUnreadData = dealWithHideMsgItem_ByIM(mLocalOriginalIMDataList);
            unreadDataList.addAll(mDealWithIMUnreadData);
            // IM rows go first and server rows after them, but setLastShowView sorts again, so
            // this order does not decide the display order.
            unreadDataList.addAll(mDealWithWebUnreadData);  //将本地IM数据与服务器的消息数据合并
            mDealWithWebUnreadData = unreadDataList; //上面合并后,将合并后的数据赋值给刚刚的本地服务消息数据
        }
        // dealWithHideMsgItem always returns a new list, so in practice only the size check
        // decides whether the empty view is shown.
        if (mDealWithWebUnreadData != null && mDealWithWebUnreadData.size() > 0) {
            setLastShowView(mDealWithWebUnreadData);
        } else {
            mRecyclerview.setVisibility(View.GONE);
            mTv_noData.setVisibility(View.VISIBLE);
        }
        closeLoading();
    }

    /**
     * Splits rows into three groups and appends them in this order: rows with sortNo > 0, sorted
     * by sortNo descending; then rows with unread > 0; then the remaining rows. The last two
     * groups are sorted newest first. Example: D(sortNo 5), A(sortNo 2), B(sortNo 0, unread 3,
     * time 100) and C(sortNo 0, unread 0, time 200) display as D, A, B, C.
     */
    private void setLastShowView(List<ClassifyValueBean> unreadDataList) {
        List<ClassifyValueBean> mRealUnreadDataList = new ArrayList<>();
        List<ClassifyValueBean> mSortDataList = new ArrayList<>();
        List<ClassifyValueBean> mReadyShowList = null;
        List<ClassifyValueBean> mReadyShowListRed = null;
        for (int i = 0; i < unreadDataList.size(); i++) {
            int sortNo = unreadDataList.get(i).getSortNo();
            if (sortNo > 0) {
                mSortDataList.add(unreadDataList.get(i));
            } else {
                mRealUnreadDataList.add(unreadDataList.get(i));
            }
        }

        // The two unread groups exist only when some row has sortNo <= 0; otherwise they stay
        // null, and the null checks below skip them.
        if (mRealUnreadDataList.size() > 0) {
            mReadyShowList = new ArrayList<>();
            mReadyShowListRed = new ArrayList<>();
            for (int i = 0; i < mRealUnreadDataList.size(); i++) {
                int unread = mRealUnreadDataList.get(i).getUnread();
                if (unread > 0)
                    mReadyShowList.add(mRealUnreadDataList.get(i));
                else {
                    mReadyShowListRed.add(mRealUnreadDataList.get(i));
                }
            }
        }

        // Clears the list the adapter holds, so every group must be added again before the notify
        // call below.
        mDataList.clear();
        if (mSortDataList.size() > 0) {
            Collections.sort(mSortDataList, new SortDataComparator());
            mDataList.addAll(mSortDataList);
        }
        if (mReadyShowList != null && mReadyShowList.size() > 0) {
            Collections.sort(mReadyShowList, new DataComparator());
            mDataList.addAll(mReadyShowList);
        }
        if (mReadyShowListRed != null && mReadyShowListRed.size() > 0) {
            Collections.sort(mReadyShowListRed, new DataComparator());
            mDataList.addAll(mReadyShowListRed);
        }

        mAdapter.setDataList(mDataList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNoMsgView() {
        calculateUnreadServiceMsgCount(null);
        if (mLocalOriginalIMDataList != null && mLocalOriginalIMDataList.size() > 0) {
            mRecyclerview.setVisibility(View.VISIBLE);
            mTv_noData.setVisibility(View.GONE);
            List<ClassifyValueBean> mDealWithIMUnreadData = dealWithHideMsgItem_ByIM(mLocalOriginalIMDataList);
            setLastShowView(mDealWithIMUnreadData);
        } else {
            mRecyclerview.setVisibility(View.GONE);
            mTv_noData.setVisibility(View.VISIBLE);
        }
        closeLoading();
    }


    /**
     * Sums getUnread over the list, and null or empty gives 0. The event is posted sticky, so a
     * subscriber that registers later still receives the latest total.
     */
    private void calculateUnreadServiceMsgCount(List<ClassifyValueBean> unreadDataList) {
        int unread = 0;
        if (unreadDataList != null && unreadDataList.size() > 0) {
            for (int i = 0; i < unreadDataList.size(); i++) {
                unread = unread + unreadDataList.get(i).getUnread();
            }
        }
        EventBus.getDefault().postSticky(new AllUnreadMsgCenterCountEvent(unread));  //统计总的未读数量
    }

    /**
     * The hide store is a JSON object mapping a category to the msgTime of the message hidden in
     * it. A row is dropped only when its msgTime matches exactly. Example: with {"A":1000} stored,
     * an A row at 1000 is removed, but a newer A row at 1200 shows again.
     */
    private List<ClassifyValueBean> dealWithHideMsgItem(List<ClassifyValueBean> msgList) {
        List<ClassifyValueBean> mDealWithUnreadList = new ArrayList<>();
        mDealWithUnreadList.addAll(msgList);

        String mHideDelClassifyMsgKey = MySpManger.getHideDelClassifyMsgKey(getActivity());
        if (!StringUtil.isEmpty(mHideDelClassifyMsgKey)) {
            // Iterates the original list while removing from the copy, so removal never disturbs
            // the loop index; null rows and rows without a category are kept.
            for (int i = 0; i < msgList.size(); i++) {
                ClassifyValueBean msgItemBean = msgList.get(i);
                if (msgItemBean != null && !StringUtil.isEmpty(msgItemBean.getClassify())) {
                    String classify = msgItemBean.getClassify();
                    long currentMsgTime = msgItemBean.getMsgTime();
                    JSONObject mHideDelJsonData = JSON.parseObject(mHideDelClassifyMsgKey);
                    Set<String> keySet = mHideDelJsonData.keySet();
                    for (String key : keySet) {
                        long hideDelMsgTime = mHideDelJsonData.getLong(key);
                        if (key.equals(classify) && currentMsgTime == hideDelMsgTime) {
                            mDealWithUnreadList.remove(msgItemBean);
                        }
                    }
                }
            }
        }
        return mDealWithUnreadList;
    }
    /**
     * Same exact-time filter as dealWithHideMsgItem, but it reads a separate preference and
     * matches on inquiryRecId instead of category.
     */
    private List<ClassifyValueBean> dealWithHideMsgItem_ByIM(List<ClassifyValueBean> msgList) {
        List<ClassifyValueBean> mDealWithUnreadList = new ArrayList<>();
        mDealWithUnreadList.addAll(msgList);

        String mHideDelClassifyMsgKey = MySpManger.getHideDelIMMsg(getActivity());
        if (!StringUtil.isEmpty(mHideDelClassifyMsgKey)) {
            for (int i = 0; i < msgList.size(); i++) {
                ClassifyValueBean msgItemBean = msgList.get(i);
                if (msgItemBean != null && !StringUtil.isEmpty(msgItemBean.getInquiryRecId())) {
                    String classify = msgItemBean.getInquiryRecId();
                    long currentMsgTime = msgItemBean.getMsgTime();
                    JSONObject mHideDelJsonData = JSON.parseObject(mHideDelClassifyMsgKey);
                    Set<String> keySet = mHideDelJsonData.keySet();
                    for (String key : keySet) {
                        long hideDelMsgTime = mHideDelJsonData.getLong(key);
                        if (key.equals(classify) && currentMsgTime == hideDelMsgTime) {
                            mDealWithUnreadList.remove(msgItemBean);
                        }
                    }
                }
            }
        }
        return mDealWithUnreadList;
    }
    /**
     * IM rows open the chat screen keyed by inquiryRecId. Other rows are marked read, announced
     * and reloaded before their web detail page opens.
     */
    MessageListAdapter.ItemClickInterface mItemClickListenser = new MessageListAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(ClassifyValueBean itemBean, int position) {

            //6666直接跳入IM,其余走web
            if (IMCtrl.MsgType_IM.equals(itemBean.getClassify())){
                String inquiryRecId = itemBean.getInquiryRecId();
                Intent intent  = new Intent(getActivity(), SingleChatActivity.class);
                intent.putExtra("defaultIntentKey",inquiryRecId);
                // Manage-mode rows also pass the id as "ManageId"; rows with status 3 add the
                // "LookHisIM" flag to the chat intent.
                if (itemBean.isManageMode()){
                    intent.putExtra("ManageId",inquiryRecId);
                }
                if (3 == itemBean.getStatus()) {
                    intent.putExtra("LookHisIM", "LookHisIM");
                }
                startActivity(intent);
            }else {
                //普通消息的处理(全部已读)
                commonDealWithItemReadMsg(itemBean);
                EventBus.getDefault().postSticky(new HasReadMsgEvent());  //通知消息已读
                initData();  //重新拉取列表数据
                toLookMsgDetails(itemBean.getClassify());
            }
        }
    };

    /**
     * Asks the server to zero the category's unread count, then stores category→msgTime in the
     * read-key JSON kept in preferences. Example: stored {"A":100} and a click on B at 300 becomes
     * {"A":100,"B":300}. The JSON is parsed with fastjson and written with GsonUtils.
     */
    private void commonDealWithItemReadMsg(ClassifyValueBean itemBean) {
        String classify = itemBean.getClassify(); //分类
        LogUtil.e("--- 点击了已读key:"+classify);
        long msgTime = itemBean.getMsgTime();  //消息时间
        //请求全部已读的网络请求
        mPresenter.readForClassifyMsg(classify);//修改服务器的分类未读数为0

        String mClassifyMsgKey = MySpManger.getClassifyMsgKey(getActivity());
        Map<String, Long> mClassifyMsgKeyMap = new HashMap<>();
        if (!StringUtil.isEmpty(mClassifyMsgKey)){
            JSONObject mClassifyMsgKeyData = JSON.parseObject(mClassifyMsgKey);
            Set<String> keySet = mClassifyMsgKeyData.keySet();
            // All stored entries are copied, and classify gets msgTime, whether or not it was
            // already a key.
            for (String key:keySet){
                mClassifyMsgKeyMap.put(key,mClassifyMsgKeyData.getLong(key));
                if (key.equals(classify)){
                    mClassifyMsgKeyMap.put(key,msgTime);
                }
            }
            mClassifyMsgKeyMap.put(classify,msgTime);
        }else {
            mClassifyMsgKeyMap.put(classify,msgTime);
        }
        //存储真实的最新一条数据消息时间
        String classifyMsgKeyStrRealTime = GsonUtils.toJsonString(mClassifyMsgKeyMap);
        MySpManger.saveClassifyMsgKey(getActivity(),classifyMsgKeyStrRealTime);
    }

    /**
     * 普通消息---------标识已读
     * @param itemBean
     */
    private void DealWithItemHideDelReadMsg(ClassifyValueBean itemBean) {
        String classify = itemBean.getClassify();
        long msgTime = itemBean.getMsgTime();
        String hideMsgKeyStr = MySpManger.getHideDelClassifyMsgKey(getActivity());
        Map<String, Long> hideMsgKeyMap = new HashMap<>();
        if (!StringUtil.isEmpty(hideMsgKeyStr)) {
            JSONObject mClassifyMsgKeyData = JSON.parseObject(hideMsgKeyStr);
            Set<String> keySet = mClassifyMsgKeyData.keySet();
            // The else branch can run several times, but each run writes the same classify→msgTime
            // pair, so the result does not depend on key order.
            for (String key : keySet) {
                hideMsgKeyMap.put(key, mClassifyMsgKeyData.getLong(key));
                if (key.equals(classify)) {
                    hideMsgKeyMap.put(key, msgTime);
                } else {
                    hideMsgKeyMap.put(classify, msgTime);
                }
            }
        } else {
            hideMsgKeyMap.put(classify, msgTime);
        }
        //存储真实的最新一条数据消息时间
        String hideMsgKeyStrRealTime = GsonUtils.toJsonString(hideMsgKeyMap);
        MySpManger.saveHideDelClassifyMsgKey(getActivity(), hideMsgKeyStrRealTime);
        EventBus.getDefault().postSticky(new HasReadMsgEvent());  //通知消息已读
    }


    //-------------------------------------------侧滑全部已读相关---------------------------------------------//
    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            menuBridge.closeMenu();  //先收起
            //数据为空的时候，也关闭
            if (mDataList == null || mDataList.size() <= 0) {
                return;
            }
            //先拿到这一项数据
            ClassifyValueBean itemData = mDataList.get(position);
            if (itemData != null) {
                //先判断是否为IM数据
                if (IMCtrl.MsgType_IM.equals(itemData.getClassify())) {
                    dealWithSwipeIMItemReadMsg(itemData);
                } else {

                    commonDealWithItemReadMsg(itemData);
                    //对项点击已读存储新已读数据
                    DealWithItemHideDelReadMsg(itemData);

                }
                LogUtil.e("---点击了(删除)已读key:"+itemData.getClassify());
                // The row is removed locally without reloading, so the hide entries just written
                // keep it filtered out of later loads.
                mDataList.remove(itemData);
                mAdapter.setDataList(mDataList);
                mAdapter.notifyDataSetChanged();
                // With the last row gone, setNoMsgView posts a zero unread total and redraws from
                // the local IM snapshot, minus hidden entries.
                if (mDataList.size() == 0) {
                    //显示无消息界面
                    setNoMsgView();
                }
            }

        }
    };

    /**
     * 消息列表------------侧滑删除IM单聊会话页面
     * @param itemData
     */
    private void dealWithSwipeIMItemReadMsg(ClassifyValueBean itemData) {

        String inquiryRecId = itemData.getInquiryRecId();

        if (!StringUtils.isEmptyWithNullStr(inquiryRecId)) {

            //调用接口,修改数据未已读数据
            mPresenter.setAllHasRead(inquiryRecId);

            //全部已读完成后,开始修改本地数据的未读数量为0,标记全部已读操作
            long msgTime = itemData.getMsgTime();
            String hideMsgKeyStr = MySpManger.getHideDelIMMsg(getActivity());
            Map<String, Long> hideMsgKeyMap = new HashMap<>();
            if (!StringUtil.isEmpty(hideMsgKeyStr)) {
                JSONObject mClassifyMsgKeyData = JSON.parseObject(hideMsgKeyStr);
                Set<String> keySet = mClassifyMsgKeyData.keySet();
                for (String key : keySet) {
                    hideMsgKeyMap.put(key, mClassifyMsgKeyData.getLong(key));
                    if (key.equals(inquiryRecId)) {
                        hideMsgKeyMap.put(key, msgTime);
                    } else {
                        hideMsgKeyMap.put(inquiryRecId, msgTime);
                    }
                }
            } else {
                hideMsgKeyMap.put(inquiryRecId, msgTime);
            }

            String hideMsgKeyStrRealTime = GsonUtils.toJsonString(hideMsgKeyMap);
            MySpManger.saveHideDelIMMsg(getActivity(), hideMsgKeyStrRealTime);
            EventBus.getDefault().postSticky(new HasReadMsgEvent());  //通知消息已读
        }

    }

    /**
     * 侧滑删除菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.value_70);
            int height = getResources().getDimensionPixelSize(R.dimen.value_59);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.red_f75940))
                    .setText("删除")
                    .setTextColor(ContextCompat.getColor(getActivity(),R.color.white))
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Ends both refresh and load-more states; load-more is disabled, so in practice only the
     * refresh animation stops.
     */
    public void closeLoading() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Detaching the cached view lets onCreateView return it to a new container. Unregistering here
     * pairs with the registration in onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (mView != null) {
            ViewGroup parent  = (ViewGroup) mView.getParent();
            if (parent!=null){
                parent.removeView(mView);
            }
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Loads consultation rows for the stored staff id whose Status is not 1, keeping one entry per
     * inquiryRecId: the one with the largest timestamp. Example: X@100, X@300 and Y@200 give X@300
     * and Y@200. With equal timestamps, the row met first is kept.
     */
    private List<ClassifyValueBean> getOriginalLocalIMDataList() {
        String accid = MySpManger.getStaffID(getActivity());
        if (!StringUtils.isEmptyWithNullStr(accid)){
            QueryBuilder<ConsultationModel> builder = getConsultationModelDao().queryBuilder();
            WhereCondition staffCondition = ConsultationModelDao.Properties.StaffId.eq(accid);
            WhereCondition statusCondition = ConsultationModelDao.Properties.Status.notEq(1);
            List<ConsultationModel> modelList = builder.where(staffCondition, statusCondition).list();
            if (modelList!=null&&modelList.size()>0){

                //同一问诊记录只保留时间最新的一条
                Map<String,ClassifyValueBean> imDataMap = new HashMap<>();
                for (int i = 0; i < modelList.size(); i++) {
                    ConsultationModel consultationModel = modelList.get(i);
                    if (imDataMap.containsKey(consultationModel.getInquiryRecId())){
                        ClassifyValueBean classifyValueBean = imDataMap.get(consultationModel.getInquiryRecId());
                        if (classifyValueBean!= null){
                            if (classifyValueBean.getMsgTime()< consultationModel.getTimestamp()){
                                ClassifyValueBean classifyValueBean1 = changeToClassifyValueBeanItemData(consultationModel);
                                imDataMap.put(consultationModel.getInquiryRecId(),classifyValueBean1);
                            }
                        }
                    }else {
                        ClassifyValueBean classifyValueBean1 = changeToClassifyValueBeanItemData(consultationModel);
                        imDataMap.put(consultationModel.getInquiryRecId(),classifyValueBean1);
                    }
                }
                if (imDataMap.size()>0){
                    // HashMap order is not defined; setLastShowView sorts the rows later.
                    return new ArrayList<>(imDataMap.values());
                }
            }
        }
        // Null, not an empty list, is returned when there is no staff id or no rows, and both view
        // callbacks check for null.
        return null;
    }

    /**
     * Converts a consultation row into a list row whose category is the IM type, which sends taps
     * and swipes down the IM paths. Manage mode is set only when the row's own classify equals
     * "IM_PATIENT_STAFF_RLAT".
     */
    private ClassifyValueBean changeToClassifyValueBeanItemData(ConsultationModel consultationModel) {
        ClassifyValueBean classifyValueBean = new ClassifyValueBean();
        classifyValueBean.setClassify(IMCtrl.MsgType_IM);
        classifyValueBean.setClassifyName(consultationModel.getPatientName());
        classifyValueBean.setMsgContent(consultationModel.getContent());
        classifyValueBean.setMsgTime(consultationModel.getTimestamp());
        if ("IM_PATIENT_STAFF_RLAT".equals(consultationModel.getClassify())){
            classifyValueBean.setManageMode(true);
        }else {
            classifyValueBean.setManageMode(false);
        }
        // Unread comes from the presenter's local count for this inquiry, not from the database
        // row.
        classifyValueBean.setUnread(mPresenter.getNewLocalUnreadData(consultationModel.getInquiryRecId()));
        classifyValueBean.setInquiryRecId(consultationModel.getInquiryRecId());
        classifyValueBean.setType(consultationModel.getType());
        classifyValueBean.setStatus(consultationModel.getStatus());
        classifyValueBean.setRead(consultationModel.getIsRead());
        return classifyValueBean;
    }

    private ConsultationModelDao getConsultationModelDao() {
        return GreenDaoManager.getInstance().getDaoSession().getConsultationModelDao();
    }

    /**
     * 服务状态改变后刷新数据
     */
    public void onEventMainThread(HasChangeServeStatusEvent event) {
        LogUtil.e("---MsgCenterListFragment -- 收到有服务状态改变的HasChangeServeStatusEvent通知--刷新数据");
        initData();
        EventBus.getDefault().removeStickyEvent(event);
    }

    //-----------------------------------------------------------------------------------------------//

    /**
     * 收到刷新通知后刷新消息中心数据
     */
    public void onEventMainThread(RefleshMsgcenterListEvent event) {
        // Same reload as a pull refresh; the sticky event is then cleared for the same reason as
        // above.
        LogUtil.e("---MsgCenterListFragment -- 收到需要刷新Tab消息中心页数据的通知--刷新数据");
        initData(); //刷新消息中心页数据
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void showProgress() {
        // Skips the call when the fragment is detached. Otherwise the host must be a
        // BaseAppCompatActivity, because of the cast below.
        if (getActivity()==null||!isAdded()){
            return;
        }
        ((BaseAppCompatActivity)getActivity()).showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        // Same detachment guard and host-type requirement as showProgress.
        if ( null==getActivity()||!isAdded()){
            return;
        }
        ((BaseAppCompatActivity)getActivity()).dismissProgressDialog();
    }


    /**
     * Sorts newest msgTime first; equal times compare as 0, and Collections.sort is stable, so
     * those rows keep their input order.
     */
    public class DataComparator implements Comparator<ClassifyValueBean> {

        @Override
        public int compare(ClassifyValueBean o1, ClassifyValueBean o2) {
            if (o1.getMsgTime() > o2.getMsgTime()) {
                return -1;
            } else if (o1.getMsgTime() < o2.getMsgTime()) {
                return 1;
            } else if (o1.getMsgTime() > o2.getMsgTime()) {
                return 1;
            } else if (o1.getMsgTime() < o2.getMsgTime()) {
                return -1;
            }
            return 0;
        }

    }

    /**
     * Sorts larger sortNo first; rows with equal sortNo compare as 0 and keep their input order
     * under the stable Collections.sort.
     */
    public class SortDataComparator implements Comparator<ClassifyValueBean> {

        @Override
        public int compare(ClassifyValueBean o1, ClassifyValueBean o2) {
            if (o1.getSortNo() > o2.getSortNo()) {
                return -1;
            } else if (o1.getSortNo() < o2.getSortNo()) {
                return 1;
            } else if (o1.getSortNo() > o2.getSortNo()) {
                return 1;
            } else if (o1.getSortNo() < o2.getSortNo()) {
                return -1;
            }
            return 0;
        }

    }




}

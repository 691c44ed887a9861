/*
 * Shows a staff home screen with a header (name, photo, department), today/week/month service
 * counts, a paged grid of menu shortcuts and a document list. init reads a bundled JSON menu
 * config and splits it into stat-row entries and grid entries. HomeFragPresenter fetches data and
 * answers through the IHomeView callbacks. setHomeServeView writes unread counts onto the grid's
 * MenuModel objects and rebuilds the grid pages. onViewCreated runs init, initView, initData and
 * initListener in that order, since each uses fields set by the one before. Sticky EventBus events
 * for login changes, read messages and refresh requests ask the presenter again.
 */
package com.evlalor.mgd.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.HomeDocAdapter;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.HasReadMsgEvent;
import com.evlalor.mgd.event.LoginStatusChangeEvent;
import com.evlalor.mgd.event.RefleshHomeDataEvent;
import com.evlalor.mgd.model.DeptInfroModel;
import com.evlalor.mgd.model.home.HomeDocListBean;
import com.evlalor.mgd.model.home.HomeServiceBean;
import com.evlalor.mgd.model.login.LoginStatusModel;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.model.menu.MenuModel;
import com.evlalor.mgd.presenter.HomeFragPresenter;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyIntentUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.ParseLocalJsonUtils;
import com.evlalor.mgd.utils.ScreenUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IHomeView;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.view.base.BaseFragment;
import com.netease.nim.uikit.common.util.string.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends BaseFragment implements IHomeView,View.OnClickListener {

    private View mView;
    private RecyclerView mRecyclerview;
    private LinearLayoutManager mLLayoutManager;
    private HomeFragPresenter mPresenter;
    /**
     * Replaced by whatever setDataView receives; the adapter only gets it when it is non-empty.
     */
    private List<HomeDocListBean> mHomeDocList = new ArrayList<>();
    private HomeDocAdapter mAdapter;
    /**
     * A tapped document opens in the in-app web page, addressed by the document's id.
     */
    private HomeDocAdapter.ItemClickInterface mItemClickListenser = new HomeDocAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(HomeDocListBean bean, int position) {
            // Judgeurl joins the relative read path with Web_HOST; for example, id 42 gives the
            // path /doc/read?docId=42 on that host.
            String doc_url=NetUtils.Judgeurl("/doc/read?docId="+bean.getId(),SConstant.Web_HOST);
            LogUtil.e("--新开web页面的url ： "+doc_url);
            MyIntentUtil.WebActivity(getActivity(),doc_url,true);
        }
    };


    private LayoutInflater mLayoutInflater;
    private View mFootView;
    private View mLayTitle;
    private TextView tv_hide_title_home;
    private TextView mTv_doctorName;
    private TextView tv_deptName;
    private View lay_todayService;
    private TextView mTv_todayService;
    private View lay_weekService;
    private TextView mTv_weekService;
    private View lay_monthService;
    private TextView mTv_monthService;
    private String mDoctorType;
    private StaffModel mStaffModel;
    private ImageView mImg_headview;
    private HomeServiceBean mHomeServeBean;
    private NestedScrollView scroll;
    private ConvenientBanner convenient_menu;    //轮播 ，处理多item
    /**
     * Visible entries with classify 0; initView matches them to the today, week and month rows by
     * valueKey.
     */
    private List<MenuModel> bannerList = new ArrayList<MenuModel>(); //服务统计
    /**
     * Visible entries with classify 1; setNineSquareData cuts this list into pages of 8.
     */
    private List<MenuModel>nineSquare=new ArrayList<MenuModel>();//9宫格
    private TextView tv_todayTitle, tv_monthTitle, tv_weekTitle;
    private String todayMsg,monthMsg,weekMsg;//点击统计项时，若无权限。则提示的文字
    /**
     * Built in initData around the same nineSquare list, so setHomeServeView can write unread
     * counts onto the entries the grid shows; it is never used as a page holder.
     */
    private HomeMenuHolder menuAdapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        /**
         * 防止EventBus重复订阅；mView缓存复用，在onDestroyView中从父布局移除。
         */
        mPresenter = new HomeFragPresenter();
        // Attached first, so that presenter callbacks fired from initData already reach this
        // fragment.
        mPresenter.attachView(this);
        mPresenter.setContext(getActivity());

        // The isRegistered check keeps a repeated onCreateView from subscribing twice;
        // onDestroyView unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            //粘性注册：注册之前post的粘性事件，注册后仍能收到。
            EventBus.getDefault().registerSticky(this);
        }

        // The inflated view is cached and returned again on later calls; onDestroyView detaches it
        // from its old parent, so it can be added again.
        if(mView == null) {
            mView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView needs the inflater and menu lists from init, and initListener
        // needs the views and footer that initView creates.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();

        if(mPresenter!=null){
            // Refreshes the service counts each time the screen returns; initData's first request
            // passes true, while this call and the event refreshes pass false.
            mPresenter.getRecCountByDate(false);
        }
    }

    @Override
    public void init() {
        // requireNonNull throws if the fragment is no longer attached to an activity.
        String menuJson = ParseLocalJsonUtils.getJson("ZJMG-PUB-D-AN", Objects.requireNonNull(getActivity()));
        // Cleared first, so that running init again does not duplicate entries; menuAdapter holds
        // this same nineSquare instance.
        this.bannerList.clear();
        this.nineSquare.clear();
        // 先显示本地配置信息
        if (!StringUtils.isEmptyWithNullStr(menuJson)) {
            List<MenuModel> menuModels = FastJsonUtil.getListObjects(menuJson, MenuModel.class);
            if (menuModels != null && menuModels.size() > 0) {
                for (MenuModel menu : menuModels) {
                    // Only entries with visibleFlag 1 are kept; any classify value other than 0 or
                    // 1 is dropped.
                    if (menu.getVisibleFlag() == 1) {
                        if (menu.getClassify() == 0) {
                            this.bannerList.add(menu);
                        } else if (menu.getClassify() == 1) {
                            this.nineSquare.add(menu);
                        }
                    }
                }
            }
        }
        mLayoutInflater=LayoutInflater.from(getActivity());
        // Staff data is read once here; setDataView renders from this snapshot, and the login
        // event does not re-read it.
        mStaffModel= MySpManger.getStaffInfoModel(getActivity());
    }

    @Override
    public void initView() {
        mRecyclerview=(RecyclerView)mView.findViewById(R.id.recyclerview);
        mLLayoutManager=new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(mLLayoutManager);
        // The adapter starts with the empty mHomeDocList; documents reach it later through
        // setDataView.
        mAdapter=new HomeDocAdapter(getActivity(),mHomeDocList,mItemClickListenser,true);

        mLayTitle=mView.findViewById(R.id.lay_title);
        scroll = mView.findViewById(R.id.scroll);
        tv_hide_title_home = mView.findViewById(R.id.tv_hide_title_home);
        convenient_menu = mView.findViewById(R.id.convenient_menu);

        // The footer is inflated without a parent and added before setAdapter, so it appears with
        // the first layout.
        mFootView=mLayoutInflater.inflate(R.layout.layout_home_footview,null);
        mAdapter.addFooterView(mFootView);
        mRecyclerview.setAdapter(mAdapter);
        TextView mTitleHomeView = mView.findViewById(R.id.title_home);
        mTitleHomeView.setText("示例医疗专家端");
        tv_hide_title_home.setText("示例医疗专家端");
        //          医生信息  ：
        mTv_doctorName = (TextView) mView.findViewById(R.id.tv_doctorName);
        tv_deptName = (TextView) mView.findViewById(R.id.tv_deptName);
        lay_todayService=mView.findViewById(R.id.lay_todayService);
        mTv_todayService=(TextView) mView.findViewById(R.id.tv_todayService);
        lay_weekService=mView.findViewById(R.id.lay_weekService);
        mTv_weekService=(TextView) mView.findViewById(R.id.tv_weekService);
        lay_monthService=mView.findViewById(R.id.lay_monthService);
        mTv_monthService=(TextView) mView.findViewById(R.id.tv_monthService);
        mImg_headview=(ImageView)mView.findViewById(R.id.img_headview);
        mTitle_news = (TextView) mView.findViewById(R.id.title_news);
        tv_todayTitle = mView.findViewById(R.id.tv_todayTitle);
        tv_monthTitle = mView.findViewById(R.id.tv_monthTitle);
        tv_weekTitle = mView.findViewById(R.id.tv_weekTitle);

        // Each stat row is made visible only if a config entry has its valueKey. When several
        // entries share a key, the last one wins. A tip message is stored only when enableFlag is
        // 0, and onClick then shows it instead of opening the report.
        if (bannerList.size()>0){
            for (MenuModel menuModel:bannerList){
                if (menuModel.getValueKey().equals("today")){
                    lay_todayService.setVisibility(View.VISIBLE);
                    tv_todayTitle.setText(menuModel.getTitle());
                    int enable = menuModel.getEnableFlag(); //enableFlag 标记服务统计跳转按钮是否可用，为0-不可用
                    if (enable==0){ todayMsg=menuModel.getTipMessage();}
                }
                if (menuModel.getValueKey().equals("week")){
                    lay_weekService.setVisibility(View.VISIBLE);
                    tv_weekTitle.setText(menuModel.getTitle());
                    int enable = menuModel.getEnableFlag(); //enableFlag 标记服务统计跳转按钮是否可用，为0-不可用
                    if (enable==0){ weekMsg=menuModel.getTipMessage();}
                }
                if (menuModel.getValueKey().equals("month")){
                    lay_monthService.setVisibility(View.VISIBLE);
                    tv_monthTitle.setText(menuModel.getTitle());
                    int enable = menuModel.getEnableFlag(); //enableFlag 标记服务统计跳转按钮是否可用，为0-不可用
                    if (enable==0){ monthMsg=menuModel.getTipMessage();}
                }
            }
        }
    }

    @Override
    public void initData() {

        if (mPresenter!=null){
            // The presenter's results arrive through setHomeServeView, setHomePageData and
            // setNoHomeData.
            mPresenter.getRecCountByDate(true);
            mPresenter.staffHome();
        }

        // The grid is drawn from the config first; unread badges are added when setHomeServeView
        // later writes counts onto the same entries.
        setNineSquareData(nineSquare); //初始化9宫格
        /**
         * 保存九宫格菜单数据，刷新未读数时使用
         */
        menuAdapter = new HomeMenuHolder(nineSquare);
    }

    /**
     * Splits the menu list into pages of up to 8 entries, hands them to the banner, and turns
     * looping and the page dots on only when there is more than one page.
     */
    public void setNineSquareData(List<MenuModel> nineSquare) {
        int menuSize = nineSquare.size();
        if (menuSize <= 0) {
            convenient_menu.setVisibility(View.GONE);
        } else {
            convenient_menu.setVisibility(View.VISIBLE);
        }

        List<List<MenuModel>> mainMenuLst = new ArrayList<List<MenuModel>>();
        int with = ScreenUtils.getScreenMetrics(getActivity()).x / 70; //屏幕宽度/70

        /**
         * 计算，多少个item组成一个页面展示，每个页面应该有多少个item数据，最后一个页面有多少个item
         */
        int oneWith = nineSquare.size() % 8;//最后一页展示的数据个数，8个（4*2）一组,  0则刚好铺满
        int MenuPage = nineSquare.size() / 8; // 九宫格总页面数  ，最后一个未装满的也要算进去
        if (oneWith > 0) {
            // 如果不能刚好铺满每一页，最后一页单独算一页
            MenuPage += 1;
        }

        // item小于等于8个了，一个页面展示
        if (nineSquare.size() <= 8) {
            // This branch also covers 0 entries: one empty page is added while the banner is
            // hidden.
            mainMenuLst.add(nineSquare);
        } else {
            // 循环创建页数
            for (int j = 0; j < MenuPage; j++) {
                List<MenuModel> lst = new ArrayList<MenuModel>();
                if (j == MenuPage - 1) {
                    //最后一页:装满；未装满
                    if (oneWith == 0) {
                        // oneWith 0 means the last page is full; for 16 entries, j is 1 and this
                        // takes subList(8,16).
                        lst = nineSquare.subList(j * 8, menuSize);
                    } else {
                        lst = nineSquare.subList(j * 8, (j * 8) + oneWith);
                    }
                } else {
                    // 获取当前页的item
                    lst = nineSquare.subList(j * 8, (j + 1) * 8);
                }
                if (lst.size() > 0) {
                    mainMenuLst.add(lst);
                    LogUtil.e(mainMenuLst.toString());
                }

            }
        }

        //显示九宫格分页，点击事件在HomeMenuHolder里
        convenient_menu.setPages(new CBViewHolderCreator<HomeMenuHolder>() {
            @Override
            public HomeMenuHolder createHolder() {
                return new HomeMenuHolder();
            }
        }, mainMenuLst);

        // With one page, looping and the indicator are left off.
        if (mainMenuLst.size() <= 1) {
            convenient_menu.setCanLoop(false);
        } else {
            convenient_menu.setCanLoop(true);
            convenient_menu.setPageIndicator(new int[]{R.drawable.view_pager_point,
                    R.drawable.view_pager_point_selected});
        }

        // Every rebuild, including a rebuild after an unread refresh, returns the grid to its
        // first page.
        convenient_menu.setcurrentitem(0);
    }

    /**
     * Null or empty data leaves the existing list and the news title as they were. The header
     * (name, photo, department) is filled in either case, from the cached staff model and the
     * stored login info.
     */
    private void setDataView(List<HomeDocListBean> data){
            mHomeDocList=data;
            if(mHomeDocList!=null &&mHomeDocList.size()>0){
                mAdapter.setDataList(mHomeDocList);
                mAdapter.notifyDataSetChanged();
                mTitle_news.setVisibility(View.VISIBLE);
            }

			if(mStaffModel!=null){
				mDoctorType=mStaffModel.getType();

				mTv_doctorName.setText(StringUtils.isEmpty(mStaffModel.getStaffName()) ? "" : mStaffModel.getStaffName());
                if (getActivity()!=null) {
                    // With no photo the default drawable is shown; otherwise the stored path is
                    // resolved against Internet_HOST. Both are loaded with a circle crop, and only
                    // while the fragment still has an activity.
                    if (StringUtil.isEmpty(mStaffModel.getPhoto())) {
                        Glide.with(getActivity()).load(R.drawable.defalut_doctorheadview)
                         .apply(GlideConfig.getOptionsWithCircleTransform(getActivity())).into(mImg_headview);
                    } else {
                        Glide.with(getActivity()).load(NetUtils.Judgeurl(mStaffModel.getPhoto(), SConstant.Internet_HOST))
                                .apply(GlideConfig.getOptionsWithCircleTransform(getActivity())).into(mImg_headview);
                    }
                }
			}

            LoginStatusModel loginStatusModel = MySpManger.getLoginUserInfoModel(getActivity());
            if (loginStatusModel != null) {
                // Only the first department entry is used; each entry is a JSON string parsed into
                // DeptInfroModel.
                if (loginStatusModel.getDeptInfo().length>0){
                    DeptInfroModel departmentInfo = FastJsonUtil.getObject(loginStatusModel.getDeptInfo()[0], DeptInfroModel.class);
                    if (departmentInfo != null) {
                        tv_deptName.setText(StringUtils.isEmpty(departmentInfo.getDeptName()) ? "" : departmentInfo.getDeptName());
                    }
                }

            }
    }

    /**
     * Header above the document list, made visible once documents arrive.
     */
    private TextView mTitle_news;

    @Override
    public void initListener() {
        lay_todayService.setOnClickListener(this);
        lay_weekService.setOnClickListener(this);
        lay_monthService.setOnClickListener(this);
        mFootView.setOnClickListener(this);
        // The NestedScrollView listener is used, which is available on all API levels.
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At scrollY above 560 the compact title bar is shown; at 560 or less it is
                // hidden.
                if (scrollY>560){
                    mLayTitle.setVisibility(View.VISIBLE);
                }else {
                    mLayTitle.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void setHomePageData(List<HomeDocListBean> data){
        setDataView(data);
        // closeLoading has an empty body here, so only setDataView has an effect.
        closeLoading();
    }

    @Override
    public void setNoHomeData(){
        // Null passes setDataView's check, so only the header fields are refreshed.
        setDataView(null);
        closeLoading();
    }

    @Override
    public void setHomeServeView(HomeServiceBean homeServiceView) {
        mHomeServeBean = homeServiceView;
        // The three numbers shown are the raw counts from the bean.
        mTv_todayService.setText(String.valueOf(mHomeServeBean.getToday()));
        mTv_weekService.setText(String.valueOf(mHomeServeBean.getWeek()));
        mTv_monthService.setText(String.valueOf(mHomeServeBean.getMonth()));

        //处方
        int hasDisagreeRecipe = mHomeServeBean.getHasDisagreeRecipe();

        //图文咨询
        int textNoReadCount = mHomeServeBean.getTextNoReadCount();

        //视频咨询
        int videoNoReadCount = mHomeServeBean.getVideoNoReadCount();

        int continueNoReadCount = mHomeServeBean.getContinueNoReadCount();
        int dualReferralNoReadCount = mHomeServeBean.getDualReferralNoReadCount(); //双向转诊
        int patientApplyCount=mHomeServeBean.getPatientApplyCount(); //患者申请


        // Entries are matched by unreadKey; entries with another key, or none, keep their old
        // values. The grid is then rebuilt so the badges show.
        if (menuAdapter.getMenuList() != null && menuAdapter.getMenuList().size() > 0) {
            for (MenuModel menuModel : menuAdapter.getMenuList()) {
                if("hasDisagreeRecipe".equals(menuModel.getUnreadKey())){
                    menuModel.setUnReadTag(hasDisagreeRecipe);// 处方红点标记
                }
                if("textNoReadCount".equals(menuModel.getUnreadKey())){
                    menuModel.setUnReadCount(textNoReadCount);// 未读的图文咨询数量
                }
                if("videoNoReadCount".equals(menuModel.getUnreadKey())){
                    menuModel.setUnReadCount(videoNoReadCount);// 未读的视频咨询数量
                }

                if("continueNoReadCount".equals(menuModel.getUnreadKey())){
                    menuModel.setUnReadCount(continueNoReadCount);
                }

                if("dualReferralNoReadCount".equals(menuModel.getUnreadKey())){
                    menuModel.setUnReadCount(dualReferralNoReadCount);//双向转诊数量
                }
                    if ("patientApplyCount".equals(menuModel.getUnreadKey())) {
                        menuModel.setUnReadCount(patientApplyCount);//患者申请数量
                    }
            }
            setNineSquareData(menuAdapter.getMenuList());//重新展示
        }
    }

    @Override
    public void setNoHomeServe(){

    }

    @Override
    public void onClick(View v){
        // For each stat row, a stored tip message (set only when the row's enableFlag was 0) is
        // shown as a toast. Otherwise ServiceReportActivity opens with service_type set to
        // todayService, weekService or monthService.
        switch (v.getId()) {
            case R.id.lay_todayService: {
                if (!StringUtils.isEmpty(todayMsg)) {
                    ToastUtil.showMessage(todayMsg);
                }else {
                    Intent intent_today = new Intent(getActivity(), ServiceReportActivity.class);
                    intent_today.putExtra("service_type", "todayService");
                    startActivity(intent_today);
                }


                break;
            }
            case R.id.lay_weekService: {
                if (!StringUtils.isEmpty(weekMsg)) {
                    ToastUtil.showMessage(weekMsg);
                }else {
                    Intent intent_week = new Intent(getActivity(), ServiceReportActivity.class);
                    intent_week.putExtra("service_type", "weekService");
                    startActivity(intent_week);
                }

                break;
            }
            case R.id.lay_monthService: {
                if (!StringUtils.isEmpty(monthMsg)) {
                    ToastUtil.showMessage(monthMsg);
                }else {
                    Intent intent_month = new Intent(getActivity(), ServiceReportActivity.class);
                    intent_month.putExtra("service_type", "monthService");
                    startActivity(intent_month);
                }

                break;
            }
            // Reached from the footer row registered in initListener, and opens the news list.
            case R.id.lay_homeFootView:
                startActivity(new Intent(getActivity(), HomeNewsActivity.class));
                break;
        }
    }

    /**
     * Estimates the list's scroll offset, taking every item to be as tall as the first visible
     * one. Example: position 2, height 100 and top -30 give 2*100+30 = 230.
     */
    public int getScollYDistance(){
        int position= mLLayoutManager.findFirstVisibleItemPosition();
        View firstVisiblieChildView = mLLayoutManager.findViewByPosition(position);
        if (firstVisiblieChildView!=null) {
            int itemHeight = firstVisiblieChildView.getHeight();
            return (position * itemHeight) - firstVisiblieChildView.getTop();
        }else{
            return 0;
        }
    }

    /**
     * View.setAlpha takes 0 (transparent) to 1 (opaque).
     */
    public void setLayToolbarAlpshaShow(float alpsha){
        mLayTitle.setAlpha(alpsha);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detached here rather than in onDestroyView, so the presenter outlives a view rebuild.
        mPresenter.detachView();
    }

    public void closeLoading(){
    }

    @Override
    public void onDestroyView(){
        // Needed because onCreateView returns the cached mView; re-adding a view that still has a
        // parent fails.
        if(mView != null){
            ViewGroup parent = (ViewGroup) mView.getParent();
            /**
             * 缓存的mView仍挂在父布局上时，先移除
             */
            if(parent != null){
                parent.removeView(mView);
            }
        }
        //在fragment销毁的时候，解除注册
        if(EventBus.getDefault().isRegistered(this)){
            //stickyEvent在手动删除事件之前，总被下一次新注册的订阅者所接收
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void showProgress() {
        // isAdded and the null check skip the dialog when detached; the cast requires the host to
        // be a BaseAppCompatActivity.
        if(getActivity()!=null&&isAdded())
            ((BaseAppCompatActivity) getActivity()).showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        if(getActivity()!=null&&isAdded())
            ((BaseAppCompatActivity) getActivity()).dismissProgressDialog();
    }

    /**
     * 登录/退出后的通知
     * @param event
     */
    public void onEventMainThread(LoginStatusChangeEvent event) {
        LogUtil.e("---HomeFragment -- 收到登录成功/退出event通知--刷新数据");
        if(mPresenter!=null){
            // initData requests the counts again (with true) and staffHome, and rebuilds the grid
            // and menuAdapter. init is not re-run, so the menu config and staff snapshot stay as
            // they were loaded.
            initData();
        }
        // Removing the consumed sticky event stops a later registration from handling the same
        // login change again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 消息中心处理已读后的通知，刷新首页未读数据
     * @param event
     */
    public void onEventMainThread(HasReadMsgEvent event) {
        LogUtil.e("---HomeFragment -- 收到消息中心处理已读，状态变更event的通知--刷新数据");
        if(mPresenter!=null){
            // Only the counts and unread badges are refreshed, not the grid config or the
            // documents.
            mPresenter.getRecCountByDate(false);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * 刷新首页数据的通知
     * @param event
     */
    public void onEventMainThread(RefleshHomeDataEvent event) {
        LogUtil.e("---HomeFragment -- 刷新首页数据的通知--刷新数据");
        if(mPresenter!=null){
            mPresenter.getRecCountByDate(false);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }
}

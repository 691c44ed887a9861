/*
 * Builds one page of the home menu grid for ConvenientBanner. createView makes a 4-column
 * RecyclerView backed by MenuHomeAdapter, and UpdateUI then loads that page's slice of MenuModel
 * entries. Taps go to MenuClickMethod. The list constructor only keeps a list for getMenuList,
 * while banner pages use the no-arg constructor.
 */
package com.evlalor.mgd.view.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.evlalor.mgd.adapter.MenuHomeAdapter;
import com.evlalor.mgd.config.MenuClickMethod;
import com.evlalor.mgd.model.menu.MenuModel;

import java.util.List;

/**
 * 用于创建九宫格的每一页
 */
public class HomeMenuHolder implements Holder<List<MenuModel>> {
    /**
     * Created in createView; UpdateUI relies on createView having run first.
     */
    private MenuHomeAdapter adp_menu;
    private Context mContext;
    private List<MenuModel> menuModelList;//一级菜单
    public HomeMenuHolder(List<MenuModel> menuModelList) {
        this.menuModelList = menuModelList;
    }
    public HomeMenuHolder() {
    }
    public interface ISetMenuClick{
        void setMenu(MenuModel menuModel);
    }


    /**
     * 菜单项点击事件，交给MenuClickMethod处理
     */
    private MenuHomeAdapter.ItemClickInterface menuListener = new MenuHomeAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(MenuModel menuModel, int position) {
            //点击事件
            if (menuModel!=null){
                // The context saved in createView is cast to Activity, so the banner must be built
                // with an Activity context.
                MenuClickMethod.MenuCLick(menuModel,(Activity)mContext);
            }
        }
    };

    /**
     * 创建每行4个的RecyclerView
     * @param context
     * @return
     */
    @Override
    public View createView(Context context) {
        this.mContext = context;

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GridLayoutManager mainMenuManager = new GridLayoutManager(context, 4) ;
        recyclerView.setLayoutManager(mainMenuManager);

        // Starts with no data; UpdateUI supplies the page's entries.
        adp_menu = new MenuHomeAdapter(context, null, menuListener);
        recyclerView.setAdapter(adp_menu);
        return recyclerView;
    }


    /**
     * 用当前页的菜单数据刷新列表
     * @param context
     * @param data
     * @param customData
     */
    @Override
    public void UpdateUI(Context context, int data, List<MenuModel> customData) {
        adp_menu.setDataList(customData);
        adp_menu.notifyDataSetChanged();
    }

    public List<MenuModel> getMenuList() {
        return menuModelList;
    }
}

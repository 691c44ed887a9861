package com.evlalor.mgd.view.IM.ImgConsult;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.evlalor.mgd.adapter.MenuHomeAdapter;
import com.evlalor.mgd.model.menu.MenuModel;

import java.util.List;

/**
 * 用于创建聊天页底部九宫格菜单的每一页，点击交给 ISetMenuClick 处理
 */
public class SingleChatMenuHolder implements Holder<List<MenuModel>> {

    private MenuHomeAdapter adp_menu;
    private ISetMenuClick mMenuClick;

    public SingleChatMenuHolder(ISetMenuClick menuClick) {
        this.mMenuClick = menuClick;
    }

    public interface ISetMenuClick {
        void setMenu(MenuModel menuModel);
    }

    private MenuHomeAdapter.ItemClickInterface menuListener = new MenuHomeAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(MenuModel menuModel, int position) {
            if (menuModel != null && mMenuClick != null) {
                mMenuClick.setMenu(menuModel);
            }
        }
    };

    /**
     * 创建每行4个的RecyclerView
     */
    @Override
    public View createView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adp_menu = new MenuHomeAdapter(context, null, menuListener);
        recyclerView.setAdapter(adp_menu);
        return recyclerView;
    }

    /**
     * 用当前页的菜单数据刷新列表
     */
    @Override
    public void UpdateUI(Context context, int position, List<MenuModel> data) {
        adp_menu.setDataList(data);
        adp_menu.notifyDataSetChanged();
    }
}

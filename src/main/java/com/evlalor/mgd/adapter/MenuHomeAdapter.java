/*
 * Fills the home function menu, one RecyclerView cell per MenuModel, through AdvancedAdapter's
 * advance hooks. Each cell shows a title, an icon, an unread-count badge and a tag image. The icon
 * is loaded from a remote URL with Glide, or else looked up by name among the app's drawables.
 * Only a tap on the icon image goes to the ItemClickInterface, and getMenuList hands the held list
 * back to callers.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.R;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.menu.MenuModel;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.widget.AdvancedAdapter;
import com.evlalor.mgd.widget.BadgeView;

import java.util.List;

/**
 * @Description: 功能菜单适配器
 */

public class MenuHomeAdapter extends AdvancedAdapter<MenuHomeAdapter.CustomHolder> {

    private Context mContext;
    private List<MenuModel> mDataList;
    private ItemClickInterface mListener;

    public MenuHomeAdapter(Context context, List<MenuModel> dataList, ItemClickInterface listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }

    public void setDataList(List<MenuModel> dataList) {
        // Replaces the reference only and requests no redraw.
        this.mDataList = dataList;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_menu_item, parent, false);
        CustomHolder viewHolder = new CustomHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindAdvanceViewHolder(CustomHolder holder, final int position) {

        final MenuModel itemData = mDataList.get(position);
        if (null != itemData) {
            holder.tv_name.setText(itemData.getTitle());
            // A remote URL takes priority; it is resolved against SConstant.Internet_HOST through
            // NetUtils.Judgeurl and loaded as the image content.
            if (!StringUtils.isEmpty(itemData.getRemoteIconUrl())) {
                String path = itemData.getRemoteIconUrl();
                Glide.with(mContext)
                        .load(NetUtils.Judgeurl(path, SConstant.Internet_HOST))
                        .into(holder.img_menu);
            } else {
                String imgName = itemData.getLocalIconName();
                // getIdentifier returns 0 when no drawable has that name, and
                // setBackgroundResource with 0 removes the background, so an unknown name shows no
                // local icon. A local icon is set as the background, not as image content.
                int drawableResId = mContext.getResources().getIdentifier(imgName, "drawable", mContext.getPackageName());
                holder.img_menu.setBackgroundResource(drawableResId);
            }

            // The text is cleared before the badge fields are set, and redraw below is called only
            // after all of them are set.
            holder.badview_imgType.setText("");
            int unReadTotal = itemData.getUnReadCount();
            // A count of 0 or less hides the badge, 1 to 99 shows with no prefix, and 100 or more
            // gets the "+" prefix while the badge still receives the real count, for example 150.
            if (unReadTotal > 0) {
                holder.badview_imgType.setVisibility(View.VISIBLE);
                if (unReadTotal > 99) {
                    holder.badview_imgType.setBadgeNumPre("+");
                } else {
                    holder.badview_imgType.setBadgeNumPre("");
                }
                holder.badview_imgType.setShowNum(true);
                holder.badview_imgType.setBadgeNum(unReadTotal);
            } else {
                holder.badview_imgType.setVisibility(View.GONE);
                holder.badview_imgType.setBadgeNum(0);
                holder.badview_imgType.setShowNum(false);
            }
            holder.badview_imgType.redraw();
            // Only an unReadTag of exactly 1 shows the tag; any other value hides it.
            holder.img_tag.setVisibility(itemData.getUnReadTag() == 1 ? View.VISIBLE : View.GONE);

            holder.img_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onItemClick(itemData, position);
                    }
                }
            });

        }
    }

    @Override
    public int getAdvanceCount() {
        return null != mDataList ? mDataList.size() : 0;
    }

    @Override
    public int getAdvanceViewType(int position) {
        // One view type per position, so holders are pooled per position and only reused at the
        // position they were made for.
        return position;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it alter what the adapter
     * binds.
     */
    public List<MenuModel> getMenuList() {
        return mDataList;
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        ImageView img_menu;
        ImageView img_tag;
        TextView tv_name;
        BadgeView badview_imgType;//未读消息数

        CustomHolder(View itemView) {
            super(itemView);
            img_menu = (ImageView) itemView.findViewById(R.id.img_menu);
            img_tag = (ImageView) itemView.findViewById(R.id.img_tag);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            badview_imgType = (BadgeView) itemView.findViewById(R.id.badview_imgType);
        }
    }

    public interface ItemClickInterface {
        void onItemClick(MenuModel docModel, int docPosition);
    }
}

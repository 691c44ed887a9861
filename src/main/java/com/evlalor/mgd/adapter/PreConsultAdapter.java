/*
 * Shows a list of pre-consultation image paths as square thumbnails in item_preconsult_img rows.
 * Each image is loaded through Glide with rounded corners, and taps are reported with the path and
 * position. The thumbnail side length is fixed once in the constructor from the screen width. As
 * in the sibling adapters, a null list counts as zero items, and setDataList swaps the reference.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.ScreenUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

public class PreConsultAdapter extends RecyclerView.Adapter<PreConsultAdapter.CustomHolder> {

    private Context mContext;
    private List<String> mDataList;
    private ItemClickInterface mListener;
    /**
     * This is the side length of each square thumbnail, a quarter of the screen width read at
     * construction. The division is integer, so a width of 1080 gives 270 and 1083 also gives 270.
     * The value does not change after construction.
     */
    private final int mWidthSize;

    public PreConsultAdapter(Context context, List<String> dataList, ItemClickInterface listener) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = listener;
        mWidthSize = ScreenUtils.getScreenSize(mContext)[0] / 4;
    }

    /**
     * This replaces the reference only, so the caller must notify the RecyclerView for the change
     * to show.
     */
    public void setDataList(List<String> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_preconsult_img, parent, false);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomHolder holder, final int position) {

        // Entries are image paths. Empty ones get no size, and any previous image and click are
        // cleared.
        final String itemData = mDataList.get(position);
        if (!StringUtil.isEmpty(itemData)) {
            // The cast needs the image view's parent in item_preconsult_img to be a
            // RelativeLayout. Width and height get the same value, so each thumbnail is square.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.img_preConsult.getLayoutParams();
            layoutParams.width = mWidthSize;
            layoutParams.height = mWidthSize;
            holder.img_preConsult.setLayoutParams(layoutParams);
            // NetUtils.Judgeurl with Internet_HOST gives the address to load, and the round
            // transform is built with a corner value of 8.
            Glide.with(mContext).load(NetUtils.Judgeurl(itemData, SConstant.Internet_HOST)).apply(GlideConfig.getOptionsWithRoundTransform(mContext, 8)).into(holder.img_preConsult);
            // The listener captures the path and position of this bind, and a tap does nothing
            // when no listener was given.
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && mDataList != null) {
                        mListener.onItemClick(itemData, position);
                    }
                }
            });
        } else {
            // clear cancels any pending load on this view and removes its image, so a recycled row
            // cannot show an earlier path.
            Glide.with(mContext).clear(holder.img_preConsult);
            holder.lay_itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }


    /**
     * Finds the row root and image view once per inflated row so each bind reuses them.
     */
    public class CustomHolder extends RecyclerView.ViewHolder {

        View lay_itemView;
        ImageView img_preConsult;

        CustomHolder(View convertView) {
            super(convertView);
            lay_itemView = convertView.findViewById(R.id.lay_itemView);
            img_preConsult = (ImageView) convertView.findViewById(R.id.img_preConsult);
        }

    }

    /**
     * Receives the tapped image path and the position it was bound at.
     */
    public interface ItemClickInterface {
        void onItemClick(String selectedUrl, int position);
    }
}

/*
 * Shows health-education documents as RecyclerView rows through AdvancedAdapter's advance hooks,
 * each row with a subject, a publish time cut to 10 characters and a cover image. The cover
 * arrives as a JSON string, is parsed into a HomeCoverBean, and its first image is loaded with
 * Glide using rounded corners of radius 5. A placeholder drawable is used when there is no cover
 * or the cover has no images. With the limit flag set, getAdvanceCount caps the rows, and the
 * divider is hidden on whichever row that count makes last.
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
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.ImageBean;
import com.evlalor.mgd.model.home.HomeCoverBean;
import com.evlalor.mgd.model.home.HomeDocListBean;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.widget.AdvancedAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.List;

/**
 * 健康教育
 */

public class HomeDocAdapter extends AdvancedAdapter<HomeDocAdapter.CustomHolder> {
    private Context mContext;
    private List<HomeDocListBean> mDataList;
    private ItemClickInterface mListener;
    private boolean isLimistCount;//判断是否做条数限制，限制时最多10条
    
    public HomeDocAdapter(Context context, List<HomeDocListBean> dataList, ItemClickInterface listener,
                          boolean isLimist) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
        // Fixed at construction; setDataList does not change it.
        isLimistCount = isLimist;
    }
    
    /**
     * Swaps the reference only and requests no redraw.
     */
    public void setDataList(List<HomeDocListBean> dataList) {
        this.mDataList = dataList;
    }
    
    @Override
    protected RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses item_homedoc.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_homedoc, parent, false);
        CustomHolder viewHolder = new CustomHolder(view);
        return viewHolder;
    }
    
    @Override
    protected void onBindAdvanceViewHolder(CustomHolder holder, final int position) {
        final HomeDocListBean itemData = mDataList.get(position);
        if (null != itemData) {
            holder.tv_title.setText(itemData.getDocSubject());
            String publishTime = itemData.getPublishTime();
            // A 19-character time keeps characters 0 to 9, and one of exactly 10 is shown whole; a
            // shorter or empty one leaves tv_time untouched, so it keeps any earlier text.
            if (!StringUtil.isEmpty(publishTime) && publishTime.length() >= 10) {
                publishTime = publishTime.substring(0, 10);
                holder.tv_time.setText(publishTime);
            }
            if (!StringUtil.isEmpty(itemData.getCover())) {
                HomeCoverBean homeCoverBean = FastJsonUtil.getObject(itemData.getCover(), HomeCoverBean.class);
                // A null parse result or an empty image list falls to the placeholder below, but a
                // first image that is null or has an empty path loads nothing at all.
                if (null != homeCoverBean && null != homeCoverBean.getImage() && !homeCoverBean.getImage().isEmpty()) {
                    ImageBean curBean = (ImageBean) homeCoverBean.getImage().get(0);
                    if (null != curBean && !StringUtil.isEmpty(curBean.getPath())) {
                        // The stored path and SConstant.Internet_HOST both go through
                        // NetUtils.Judgeurl to form the address that Glide loads.
                        Glide.with(mContext)
                                .load(NetUtils.Judgeurl(curBean.getPath(), SConstant.Internet_HOST))
                                .apply(GlideConfig.getOptionsWithRoundTransform(mContext, 5))
                                .into(holder.img_docBg);
                    }
                } else {
                    Glide.with(mContext)
                            .load(R.drawable.loadimgefault_zhengfangxing)
                            .apply(GlideConfig.getOptionsWithRoundTransform(mContext, 5))
                            .into(holder.img_docBg);
                }
            } else {
                // A missing or empty cover string also gets the placeholder.
                Glide.with(mContext)
                        .load(R.drawable.loadimgefault_zhengfangxing)
                        .apply(GlideConfig.getOptionsWithRoundTransform(mContext, 5))
                        .into(holder.img_docBg);
            }
            holder.lay_item_homedoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onItemClick(itemData, position);
                    }
                }
            });
        }
        // Compared with getAdvanceCount rather than the list size, so with the limit on and 15
        // items, row 9 loses its divider. The divider is only ever hidden here and is never made
        // visible again.
        if (position == getAdvanceCount() - 1) {//最后一条数据不显示分隔线
            holder.lay_divideline.setVisibility(View.GONE);
        }
    }
    
    @Override
    public int getAdvanceCount() {
        // Worked cases: limit on with 25 items gives 10, limit on with 4 gives 4, limit off with
        // 25 gives 25, and a null or empty list gives 0.
        if (null != mDataList && mDataList.size() > 0) {
            if (isLimistCount) {
                if (mDataList.size() > 10) {
                    return 10;
                } else {
                    return mDataList.size();
                }
            } else {
                return mDataList.size();
            }
        } else {
            return 0;
        }
    }
    
    @Override
    public int getAdvanceViewType(int position) {
        // Each position is its own view type, so the RecyclerView pools holders per position and a
        // holder is only rebound at the position it was made for.
        return position;
    }
    
    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_item_homedoc;
        ImageView img_docBg;
        TextView tv_title;
        TextView tv_time;
        View lay_divideline;
        
        CustomHolder(View itemView) {
            super(itemView);
            lay_item_homedoc = (View) itemView.findViewById(R.id.lay_item_homedoc);
            img_docBg = (ImageView) itemView.findViewById(R.id.img_docBg);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            lay_divideline = (TextView) itemView.findViewById(R.id.lay_divideline);
        }
    }
    
    public interface ItemClickInterface {
        void onItemClick(HomeDocListBean docModel, int docPosition);
    }
}

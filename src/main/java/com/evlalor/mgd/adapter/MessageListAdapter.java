/*
 * Lists message categories as RecyclerView rows, each with a title, an unread badge, a formatted
 * time, an optional manage-mode tag, a preview line and a round icon. Rows whose classify equals
 * IMCtrl.MsgType_IM get a preview label chosen from the numeric message type and a fixed local
 * head image. Every other row shows its raw content and a remote icon. Timestamps pass through
 * TimeStampUtils and DateUtils before display, and row taps go to the ItemClickInterface given at
 * construction.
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
import com.evlalor.mgd.common.localctrl.IMCtrl;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.message.ClassifyValueBean;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.TimeStampUtils;
import com.evlalor.mgd.widget.BadgeView;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * @Description: 消息模块
 */

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.CustomHolder> {
    
    private Context mContext;
    private List<ClassifyValueBean> mDataList;
    private ItemClickInterface mListener;
    
    public MessageListAdapter(Context context, List<ClassifyValueBean> dataList, ItemClickInterface listener) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
    }
    
    public void setDataList(List<ClassifyValueBean> dataList) {
        // Swaps the reference without requesting a redraw.
        this.mDataList = dataList;
    }
    
    @Override
    public CustomHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_classifymsglist, viewGroup, false);
        CustomHolder viewHolder = new CustomHolder(view);
        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(CustomHolder holder, final int position) {
        final ClassifyValueBean itemData = mDataList.get(position);
        if (null != itemData) {
            // view1 appears only when the first row has sortNo 99; an item with 99 at any other
            // position, or a first row with any other sortNo, hides it.
            if (position == 0 && 99 == itemData.getSortNo()) {
                holder.view1.setVisibility(View.VISIBLE);
            } else {
                holder.view1.setVisibility(View.GONE);
            }
            holder.tv_msgTitle.setText(StringUtil.isEmpty(itemData.getClassifyName()) ? "" : itemData.getClassifyName());
            int unReadTotal = itemData.getUnread();
            // The text is cleared first, so only the badge fields set below decide what the badge
            // shows.
            holder.badview_unRead.setText("");
            // A count above 99 gets the "+" prefix, 1 to 99 gets none, and 0 or less hides the
            // badge. Hiding uses INVISIBLE rather than GONE, so the badge keeps its space and the
            // row layout does not shift.
            if (unReadTotal > 0) {
                holder.badview_unRead.setVisibility(View.VISIBLE);
                if (unReadTotal > 99) {
                    holder.badview_unRead.setBadgeNumPre("+");
                } else {
                    holder.badview_unRead.setBadgeNumPre("");
                }
                holder.badview_unRead.setShowNum(true);
                holder.badview_unRead.setBadgeNum(unReadTotal);
            } else {
                holder.badview_unRead.setVisibility(View.INVISIBLE);
                holder.badview_unRead.setBadgeNum(0);
                holder.badview_unRead.setShowNum(false);
            }
            holder.badview_unRead.redraw();
            // The badge position is reset to 0, 0 after every redraw.
            holder.badview_unRead.setBadgeLocation(0, 0);
            // msgTime becomes a string through TimeStampUtils, is turned back into a Date by
            // DateUtils.stringToDate, and is then formatted with the context by
            // DateUtils.formatDateTime; an empty result clears tv_Time.
            Date dateTd = DateUtils.stringToDate(TimeStampUtils.timeStampToStr(itemData.getMsgTime()));
            String tmStr = DateUtils.formatDateTime(mContext, dateTd);
            holder.tv_Time.setText(StringUtil.isEmpty(tmStr) ? "" : tmStr);
            // INVISIBLE keeps the tag's space in both cases, so rows with and without the tag keep
            // the same layout.
            if (itemData.isManageMode()) {
                holder.tv_msgTag.setVisibility(View.VISIBLE);
            } else {
                holder.tv_msgTag.setVisibility(View.INVISIBLE);
            }
            // The constant is the receiver of equals, so a null classify takes the else branch
            // instead of throwing.
            if (IMCtrl.MsgType_IM.equals(itemData.getClassify())) {//系统消息
                int type = itemData.getType();
                // Only type 1 shows the message text itself; each other listed code maps to a
                // fixed bracketed label, with types 100, 110 and 31 sharing the same one, and any
                // unlisted type clears the preview.
                switch (type) {
                    case 1:
                        holder.tv_msgContent.setText(StringUtil.isEmpty(itemData.getMsgContent()) ? "" : itemData.getMsgContent());
                        break;
                    case 2:
                        holder.tv_msgContent.setText("[图片]");
                        break;
                    case 3:
                        holder.tv_msgContent.setText("[语音]");
                        break;
                    case 4:
                        holder.tv_msgContent.setText("[短视频]");
                        break;
                    case 5:
                        holder.tv_msgContent.setText("[病历]");
                        break;
                    case 6:
                        holder.tv_msgContent.setText("[诊前信息]");
                        break;
                    case 16:
                        holder.tv_msgContent.setText("[视频通话]");
                        break;
                    case 17:
                        holder.tv_msgContent.setText("[语音通话]");
                        break;
                    case 18:
                        holder.tv_msgContent.setText("[申请单]");
                        break;
                    case 100:
                        holder.tv_msgContent.setText("[系统消息]");
                        break;
                    case 109:
                        holder.tv_msgContent.setText("[续方申请]");
                        break;
                    case 110:
                        holder.tv_msgContent.setText("[系统消息]");
                        break;
                    case 131:
                        holder.tv_msgContent.setText("[对方无应答]");
                        break;
                    case 31:
                        holder.tv_msgContent.setText("[系统消息]");
                        break;
                    default:
                        holder.tv_msgContent.setText("");
                        break;
                }
                
                // These rows always use the bundled patient head drawable, cropped to a circle.
                Glide.with(mContext)
                        .load(R.drawable.headview_patient)
                        .apply(GlideConfig.getOptionsWithCircleTransform(mContext))
                        .into(holder.img_msgIcon);
            } else {
                // All other classifies show their raw content and load getIcon through
                // NetUtils.Judgeurl with SConstant.Internet_HOST, cropped to a circle.
                holder.tv_msgContent.setText(StringUtil.isEmpty(itemData.getMsgContent()) ? "" : itemData.getMsgContent());
                Glide.with(mContext)
                        .load(NetUtils.Judgeurl(itemData.getIcon(), SConstant.Internet_HOST))
                        .apply(GlideConfig.getOptionsWithCircleTransform(mContext))
                        .into(holder.img_msgIcon);
            }
            
            // A tap reports the item and the position captured at bind time; both null checks run
            // when the tap happens, not when the row is bound.
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener && null != mDataList) {
                        mListener.onItemClick(itemData, position);
                    }
                }
            });
        }
    }
    
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return null != mDataList ? mDataList.size() : 0;
    }
    
    /**
     * Looks up each row's views once, when the holder is created, so binding only has to set
     * values.
     */
    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_itemView;
        ImageView img_msgIcon;
        TextView tv_Time;
        TextView tv_msgTitle;
        BadgeView badview_unRead;
        TextView tv_msgContent;
        TextView tv_msgTag;
        View view1;
        
        CustomHolder(View itemView) {
            super(itemView);
            lay_itemView = (View) itemView.findViewById(R.id.lay_itemView);
            img_msgIcon = (ImageView) itemView.findViewById(R.id.img_msgIcon);
            tv_Time = (TextView) itemView.findViewById(R.id.tv_Time);
            tv_msgTitle = (TextView) itemView.findViewById(R.id.tv_msgTitle);
            badview_unRead = (BadgeView) itemView.findViewById(R.id.badview_unRead);
            tv_msgContent = (TextView) itemView.findViewById(R.id.tv_msgContent);
            tv_msgTag = (TextView) itemView.findViewById(R.id.tv_msgTag);
            view1 = (View) itemView.findViewById(R.id.view1);
        }
    }
    
    public interface ItemClickInterface {
        void onItemClick(ClassifyValueBean docModel, int docPosition);
    }
}

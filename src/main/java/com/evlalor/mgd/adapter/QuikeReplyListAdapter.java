/*
 * Binds reply templates into rows of a SwipeRecycler and reports row actions to one
 * ItemClickInterface, passing the item, its bind-time position and a view id as the click type.
 * onCreateViewHolder makes each row wider than its lay_itemView content area. onBindViewHolder
 * sets the text, trims text longer than three lines once layout has run, and wires four click
 * targets. Each of those four listeners calls closeEx on the recycler before the callback.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.im.ReplytemplateListBean;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.SwipeRecycler;
import com.evlalor.mgd.utils.TestSpannableUtils;

import java.util.List;

public class QuikeReplyListAdapter extends RecyclerView.Adapter<QuikeReplyListAdapter.CustomHolder> {

    private List<ReplytemplateListBean> mDataList;
    private Context mContext;
    private ItemClickInterface mListener;
    /**
     * Serves as the inflation parent, the source of the screen width and of dp2px, and the target
     * of closeEx, so it must be set before any row is created.
     */
    private SwipeRecycler mRecyclerview;

    public QuikeReplyListAdapter(Context context, List<ReplytemplateListBean> dataList, ItemClickInterface listener, SwipeRecycler recyclerview) {
        mContext = context;
        mDataList = dataList;
        mListener = listener;
        mRecyclerview = recyclerview;
    }

    /**
     * Only swaps the list reference and notifies nothing, so the caller must make a RecyclerView
     * notify call before rows redraw.
     */
    public void setDataList(List<ReplytemplateListBean> dataList) {
        mDataList = dataList;
    }

    @Override
    public CustomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_replytemplate_list, mRecyclerview,false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Example: if getScreenWidth() returns 1080 and dp2px(150) returns 450, the row is 1530
        // wide while lay_itemView below stays 1080, leaving 450 beyond the content area.
        layoutParams.width = mRecyclerview.getScreenWidth() + mRecyclerview.dp2px(150);
        view.setLayoutParams(layoutParams);
        View lay_itemView = view.findViewById(R.id.lay_itemView);
        ViewGroup.LayoutParams layoutParams2 = lay_itemView.getLayoutParams();
        layoutParams2.width = mRecyclerview.getScreenWidth();
        lay_itemView.setLayoutParams(layoutParams2);
        return new CustomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomHolder holder, final int position) {
        final ReplytemplateListBean itemData = mDataList.get(position);

        if (itemData != null) {
            mRecyclerview.closeEx();
            final String templateContent = itemData.getTemplateContent();
            // Text that isEmptyWithNullStr reports as empty is shown as an empty string, but the
            // raw templateContent is what the ellipsize step below receives.
            holder.tv_templateContent.setText(StringUtils.isEmptyWithNullStr(templateContent) ? "" : templateContent);
            // The line count is known only after layout, so the check waits for the next global
            // layout pass.
            holder.tv_templateContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it run once per bind rather than on every
                    // later layout of the tree.
                    holder.tv_templateContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Example: text that wraps to 5 lines is rebuilt by
                    // TestSpannableUtils.setEllipsize with the blue suffix, then capped at 3 lines
                    // with an ellipsis at the end. Text of 3 lines or fewer is left as set.
                    if(holder.tv_templateContent.getLineCount()>3) {
                        TestSpannableUtils.setEllipsize(holder.tv_templateContent, templateContent, "  详情 >",
                                ContextCompat.getColor(mContext, R.color.blue_4785ff), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Tapping the suffix reports R.id.tv_edit, the same click
                                        // type as the edit button.
                                        mListener.onItemClick(itemData,position, R.id.tv_edit);
                                    }
                                });
                        // 设置省略效果 此处使用系统默认省略效果
                        holder.tv_templateContent.setMaxLines(3);
                        holder.tv_templateContent.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            });
            holder.tv_templateContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mRecyclerview.closeEx();
                        // The tapped view's id is the click type, so one callback can tell the
                        // targets apart, and position is the value captured at bind time.
                        mListener.onItemClick(itemData, position, R.id.tv_templateContent);
                    }
                }
            });
            holder.lay_itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mRecyclerview.closeEx();
                        mListener.onItemClick(itemData, position, R.id.lay_itemView);
                    }
                }
            });
            holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    mRecyclerview.closeEx();
                    mListener.onItemClick(itemData, position, R.id.tv_edit);
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    mRecyclerview.closeEx();
                    mListener.onItemClick(itemData, position, R.id.tv_delete);
                }
            });
        }
        // Both branches are set because holders are reused: the last row hides its divider and
        // every other row shows it.
        if(position == mDataList.size()-1){
            holder.lay_divideline.setVisibility(View.GONE);
        }else{
            holder.lay_divideline.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return mDataList != null? mDataList.size(): 0;
    }

    public class CustomHolder extends RecyclerView.ViewHolder {
        View lay_itemView;
        TextView tv_templateContent;
        View lay_divideline;
        TextView tv_edit;
        TextView tv_delete;
        CustomHolder(View v) {
            super(v);
            lay_itemView = v.findViewById(R.id.lay_itemView);
            tv_templateContent = (TextView) v.findViewById(R.id.tv_templateContent);
            lay_divideline = v.findViewById(R.id.lay_divideline);
            tv_edit = (TextView) v.findViewById(R.id.tv_edit);
            tv_delete = (TextView) v.findViewById(R.id.tv_delete);
        }
    }


    public interface ItemClickInterface {
        /**
         * clickType is one of R.id.tv_templateContent, R.id.lay_itemView, R.id.tv_edit or
         * R.id.tv_delete.
         */
        void onItemClick(ReplytemplateListBean selectedData, int selectedPosition, int clickType);
    }

}

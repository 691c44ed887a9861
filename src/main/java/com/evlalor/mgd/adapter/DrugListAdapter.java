/*
 * Shows drugs grouped by the uppercase first letter of each item's getsA value. The first row of
 * each group gets an inline letter header, and PinnedHeaderRecyclerView drives a pinned header.
 * initSortLettersList builds sortLettersList, the ascending start index of each letter group, from
 * getSectionForPosition and getPositionForSection. It runs in the constructor and in
 * updateListView before notifyDataSetChanged, so getPinnedHeaderState reads an index that matches
 * the current list. Row taps go to itemListener with the adapter position at the moment of the
 * tap.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.DrugListMode;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.widget.recyclerView.PinnedHeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DrugListAdapter extends RecyclerView.Adapter<DrugListAdapter.ViewHolder> implements
        PinnedHeaderRecyclerView.PinnedHeaderAdapter {

    private List<DrugListMode> list;
    private Context mContext;
    private  itemListener onClickListener;
    /**
     * 保存首字母的联系人位置的角标
     */
    private List<Integer> sortLettersList;
    /**
     * Starts at -1, and each getPinnedHeaderState call that passes the early checks resets it to
     * -1.
     */
    private int mLocationPosition = -1;

    public DrugListAdapter(Context mContext, List<DrugListMode> list,itemListener onClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.onClickListener = onClickListener;
        initSortLettersList();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    @Override
    public DrugListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.drug_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DrugListAdapter.ViewHolder holder, final int position) {
        final DrugListMode drugListMode = list.get(position);
        if (drugListMode != null) {
            initView(holder,drugListMode,position);
        }

    }

    /**
     * Price, spec and factory fall back to empty text through processNullStr. The spec line joins
     * spec, unit name, "/" and pack unit name.
     */
    private void initView(DrugListAdapter.ViewHolder holder,DrugListMode drugListMode,int position) {
        holder.tvName.setText(StringUtils.processNullStr(drugListMode.getPhysicName()));
        holder.tv_price.setText("￥"+ StringUtils.processNullStr(drugListMode.getPrice()));
        holder.tv_specs.setText("规格："+StringUtils.processNullStr(drugListMode.getPhysicSpec())+ StringUtils.processNullStr(drugListMode.getPhysicUnitName())+ "/" + StringUtils.processNullStr(drugListMode.getPackUnitName()));
        holder.tv_factory.setText("厂家："+ StringUtils.processNullStr(drugListMode.getFactoryName()));
        // With initials A,A,B, position 2 is the first B and so shows header B, while position 1
        // hides its header. Items with no initial get -1 and never show a header.
        int section = getSectionForPosition(position);
        // 通过首字母角标位置设置对应的字母显示
        if (section != -1 && position == getPositionForSection(section)) {
            holder.tvHeader.setVisibility(View.VISIBLE);
            holder.tvHeader.setText(drugListMode.getsA()+"");
        } else {
            holder.tvHeader.setVisibility(View.GONE);
        }
        // The last row hides its divider line.
        if (list.size() == position +1){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The index is rebuilt from the new list before notifyDataSetChanged, so rebinding and
     * pinned-header state both use the new group starts.
     */
    public void updateListView(List<DrugListMode> list) {
        this.list = list;
        initSortLettersList();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeader,tvName,tv_price,tv_specs,tv_factory;
        View line;
        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reads the position when the tap happens, so a tap maps to
                    // the item currently shown in that row. A tap while the row has no position is
                    // ignored.
                    int pos = getAdapterPosition();
                    if (onClickListener !=null && pos != RecyclerView.NO_POSITION){
                        onClickListener.onItemClick(list.get(pos),pos);
                    }
                }
            });
            tvHeader = (TextView) view.findViewById(R.id.tv_header);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_specs = (TextView) view.findViewById(R.id.tv_specs);
            tv_factory = (TextView) view.findViewById(R.id.tv_factory);
            line = view.findViewById(R.id.line_item);
        }
    }

    /**
     * 初始化 首字母的角标集合
     */
    private void initSortLettersList() {
        // Walks from the end. On finding an initial it jumps i to the first item with that initial
        // and prepends that index, then carries on before that group. For initials A,A,B,C,C: i=4
        // jumps to 3, i=2 stays at 2, and i=1 jumps to 0, giving [0,2,3]. Items without an initial
        // are passed over. A null list leaves the index untouched.
        if (list != null) {
            if (sortLettersList == null)
                sortLettersList = new ArrayList<>();
            else
                sortLettersList.clear();
            for (int i = list.size() - 1; i >= 0; i--) {
                int section = getSectionForPosition(i);
                // 得到联系人首字母对应的角标位置
                if (section != -1) {
                    i = getPositionForSection(section);
                    sortLettersList.add(0, i);
                }
            }
        }
    }


    /**
     * Returns the character code of the uppercased first character, or -1 when the value is null
     * or empty. For example, "a" and "A" both give 65.
     */
    public int getSectionForPosition(int position) {
        if(list.get(position).getsA() == null || list.get(position).getsA().equals("")){
            return -1;
        }
        return (int) (list.get(position).getsA().toUpperCase()
                .charAt(0));
    }

    /**
     * 根据当前角标获取要显示的标题的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan that returns the first item whose uppercased initial has this code, or -1
        // if none does. It compares by char code, so it pairs with getSectionForPosition.
        for (int i = 0; i < getItemCount(); i++) {
            String sA = list.get(i).getsA();
            if (sA != null && !sA.equals("") && sA.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public long getItemId(int position) {
        // Item IDs are simply the positions.
        return position;
    }
    @Override
    public int getPinnedHeaderState(int position) {
        // 底部的悬停顶部的条目的状态：0 隐藏，1 显示，2 被推上去
        if (position < 0) {
            return 0;
        }
        // 当前条目位置等于上次记录的位置时，直接返回隐藏状态
        if (mLocationPosition != -1 && mLocationPosition == position) {
            return 0;
        }
        mLocationPosition = -1;
        // 所有子条目的最后一个条目，是下一个首字母的起始位置
        for (int i = 0; i < sortLettersList.size(); i++) {
            int startPosOfNextLetter = sortLettersList.get(i);// 下一个分组的起始位置。
            if (position < startPosOfNextLetter) {
                if (position == startPosOfNextLetter - 1) {// 当前项是下一个分组起始位置的前一项时，头部被推上去
                    return 2;
                }
            }
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        if (position < 0) {
            return;
        }
        // Sets the header title from the item's initial text; negative positions leave the header
        // unchanged.
        TextView titleView = (TextView) header.findViewById(R.id.head_title);
        DrugListMode drugListMode = list.get(position);
        if (drugListMode != null) {
            titleView.setText(drugListMode.getsA()+"");
        }
    }

    public interface itemListener {
        void onItemClick(DrugListMode drugListMode,int pos);
    }
}

/*
 * Base adapter that lets subclasses supply the data rows through the four abstract methods and
 * appends footer views after them. The item count is the data count plus the footer count; footer
 * positions get view types counted up from Integer.MIN_VALUE, which onCreateViewHolder maps back
 * to the stored View and wraps in a FooterHolder, while all other types go to the subclass.
 * Binding skips footers.
 */
package com.evlalor.mgd.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView.Adapter 基类：子类只管数据行（getAdvance* 系列），尾部 footer 由这里追加在数据行之后。
 * Footer rows use negative view types, so they never collide with the data rows' own types
 * (the subclasses return the position itself).
 */
public abstract class AdvancedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE;

    /**
     * Kept in insertion order, which is also their display order; addFooterView's contains check
     * keeps a view from being added twice.
     */
    private List<View> mFooterViews = new ArrayList<>();

    protected abstract RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindAdvanceViewHolder(VH holder, int position);

    public abstract int getAdvanceCount();

    public abstract int getAdvanceViewType(int position);

    /**
     * 添加尾部布局，显示在所有数据行之后
     */
    public void addFooterView(View footer) {
        if (footer != null && !mFooterViews.contains(footer)) {
            mFooterViews.add(footer);
            // A full refresh is used because the item count has just changed.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getAdvanceCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = getAdvanceCount();
        if (position >= count) {
            // With 5 data rows and 2 footers, position 6 gives MIN_VALUE + 1, which
            // onCreateViewHolder turns back into footer index 1.
            return TYPE_FOOTER_BASE + (position - count);
        }
        return getAdvanceViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a type of zero or more this subtraction overflows to a negative number, and for -1
        // it gives MAX_VALUE, so the range checks send those types to the subclass.
        int footerIndex = viewType - TYPE_FOOTER_BASE;
        if (viewType < 0 && footerIndex >= 0 && footerIndex < mFooterViews.size()) {
            // A View can have only one parent, so a footer still attached to another parent is
            // removed from it before being wrapped.
            View footer = mFooterViews.get(footerIndex);
            // Footers are inflated without a parent, so they get full-width params here.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(footer);
        }
        return onCreateAdvanceViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers have nothing to bind; every other holder is cast to VH and passed on with its
        // position, which onBindAdvanceViewHolder treats as a data index.
        if (holder instanceof FooterHolder) {
            return;
        }
        onBindAdvanceViewHolder((VH) holder, position);
    }

    /**
     * Minimal holder for a footer view; its type is how onBindViewHolder recognises footers.
     */
    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}

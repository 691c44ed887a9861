// Stand-in for FlowLayout (com.zhy.view.flowlayout): a FlowLayout of the views its TagAdapter makes. While an
// OnTagClickListener is set, a tap on a tag toggles its selected state (several may be selected; selectors show it
// with state_selected) and calls the listener; without one, the tags take no clicks and taps reach the parent.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            addView(tag);
            wire(tag, i);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            wire(getChildAt(i), i);
        }
    }

    private void wire(final View tag, final int position) {
        if (mOnTagClickListener != null) {
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tag.setSelected(!tag.isSelected());
                    mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
                }
            });
        }
    }
}

/*
 * Shows the template-editing screen: a title bar with a back control and a delete label, over a
 * vertical list of RecipeInfo rows that EditRecipeTemAdapter draws with a footer view below them.
 * onCreate sets the layout and then calls initView, initData and initListener in that order, so
 * every view exists before a listener is attached to it. mDataList starts empty and initData adds
 * nothing to it, so the list shows only the footer until entries are added. Clicks on the back and
 * delete views both go through onClick.
 */
package com.evlalor.mgd.view.template;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.billing.RecipeInfo;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class EditPrescripeTemActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View mCommonBack;
    private TextView mTv_delete;
    private RecyclerView mRecyclerview;
    private EditRecipeTemAdapter mAdapter;
    /**
     * The adapter holds this same list object, not a copy, so entries added here are the ones it
     * binds once it is notified.
     */
    private List<RecipeInfo> mDataList = new ArrayList<>();
    /**
     * Handed to the adapter, which calls it on row taps with the tapped entry, its bind-time
     * position and R.id.lay_itemView; the body does nothing with them.
     */
    private EditRecipeTemAdapter.ItemClickInterface mItemClickListenser = new EditRecipeTemAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(RecipeInfo itemData, int position, int itemId) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_prescripe_tem);

        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("编辑模板");
        // The right-hand toolbar label serves as the delete button, and its id
        // R.id.rightToolbarTtitle is the case onClick matches.
        mTv_delete = (TextView) findViewById(R.id.rightToolbarTtitle);
        mTv_delete.setVisibility(View.VISIBLE);
        mTv_delete.setText("删除");


        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EditRecipeTemAdapter(this,mDataList,mItemClickListenser);
        View footView = LayoutInflater.from(this).inflate(R.layout.layout_home_footview,null);
        footView.findViewById(R.id.tv_toAddMedical);
        // The footer is registered before setAdapter, so it is already in place when the list
        // first lays out.
        mAdapter.addFooterView(footView);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_delete.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.rightToolbarTtitle:
                // Delete only shows a toast; nothing is removed from mDataList.
                ToastUtil.showMessage("删除模板");
                break;
        }
    }

    @Override
    protected void init() {

    }
}

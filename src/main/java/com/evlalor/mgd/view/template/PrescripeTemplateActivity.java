/*
 * Shows the prescription-template list screen: a titled bar with a back control above a vertical
 * list of RecipeInfo rows that RecipeTemAdapter draws. onCreate sets the layout and then runs
 * initView, initData and initListener in that order, so listeners attach to views that already
 * exist. The adapter receives mDataList by reference. That list starts empty and initData adds
 * nothing, so no rows appear until entries are added and the adapter is notified. Row taps reach
 * mItemClickListenser, whose body does nothing.
 */
package com.evlalor.mgd.view.template;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.model.billing.RecipeInfo;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class PrescripeTemplateActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View mCommonBack;
    private RecyclerView mRecyclerview;
    private RecipeTemAdapter mAdapter;
    /**
     * Shared with RecipeTemAdapter as the same object, so changes here are what the adapter counts
     * and binds.
     */
    private List<RecipeInfo> mDataList = new ArrayList<>();
    private RecipeTemAdapter.ItemClickInterface mItemClickListenser = new RecipeTemAdapter.ItemClickInterface() {
        @Override
        public void onItemClick(RecipeInfo itemData, int position, int itemId) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescripe_template);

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
        tv_title.setText("处方模板");


        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecipeTemAdapter(this,mDataList,mItemClickListenser);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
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
        // Only the back view is registered with this listener, so common_back is the one case
        // onClick must handle.
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void init() {

    }
}

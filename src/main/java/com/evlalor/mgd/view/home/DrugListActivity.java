/*
 * Drug search screen: a list with a pinned section header, a side letter bar for jumping to a
 * section, and a search box that filters as the user types. A DrugListPresenter is attached in
 * onCreate and detached in onDestroy. It is asked for the list with an empty query in initData,
 * and filterData receives every change to the search text. resetDataToRecycler, the IDrugListView
 * callback, pushes a list into the adapter and shows the letter bar only when the list has items.
 * showProgress and dismissProgress forward to the base class's progress dialog.
 */
package com.evlalor.mgd.view.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.adapter.DrugListAdapter;
import com.evlalor.mgd.model.DrugListMode;
import com.evlalor.mgd.presenter.DrugListPresenter;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.view.IView.IDrugListView;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.DeletableEditText;
import com.evlalor.mgd.widget.recyclerView.PinnedHeaderRecyclerView;
import com.evlalor.mgd.widget.recyclerView.SideLetterBar;

import java.util.List;
import java.util.Objects;

/**
 *  药品查询列表
 */
public class DrugListActivity extends BaseAppCompatActivity implements IDrugListView ,View.OnClickListener{

    private DeletableEditText  editText;
    private PinnedHeaderRecyclerView  headerRecyclerView;
    private SideLetterBar  sideBar;
    private TextView  tvDialog;
    private View  mCommonBack;

    private DrugListAdapter mAdapter;
    private DrugListPresenter mPresenter;

    /**
     * Tapping a drug row currently does nothing.
     */
    private DrugListAdapter.itemListener listener =new DrugListAdapter.itemListener() {
        @Override
        public void onItemClick(DrugListMode mode, int position) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_list);
        // The presenter is attached before initData, so the view already exists when getData runs.
        mPresenter =new DrugListPresenter();
        mPresenter.attachView(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached here, so it holds no reference to this activity after
        // destruction.
        mPresenter.detachView();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView tv_title = findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("药品查询");

        editText =  findViewById(R.id.et_search);
        headerRecyclerView = findViewById(R.id.head_recycleView);
        sideBar = findViewById(R.id.side_bar);
        tvDialog = findViewById(R.id.tv_dialog);
        sideBar.setOverlay(tvDialog);

        headerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; updateListView fills it later.
        mAdapter = new DrugListAdapter(this,null,listener);
        headerRecyclerView.setAdapter(mAdapter);

        /*初始化分类头*/
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // The header is inflated against the recycler without attaching, so it gets the recycler's
        // layout params, and is then handed over as the pinned header.
        View view = inflater.inflate(R.layout.header_item_cator, headerRecyclerView, false);
        headerRecyclerView.setPinnedHeaderView(view);
    }

    @Override
    protected void initData() {
        mPresenter.getData("");


    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        sideBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                // Only the letter's first character is looked up; -1 means no section matches, and
                // then the list does not scroll.
                int position = mAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    headerRecyclerView.getLayoutManager().scrollToPosition(position);
                }
            }
        });
        headerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll updates the pinned header from the first visible position. The cast
                // to LinearLayoutManager holds because initView installs one.
                if (recyclerView instanceof PinnedHeaderRecyclerView) {
                    PinnedHeaderRecyclerView customerRecyclerView = (PinnedHeaderRecyclerView) recyclerView;
                    customerRecyclerView.configureHeaderView(((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findFirstVisibleItemPosition());
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //搜索框文字变化监听
                mPresenter.filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }



    @Override
    public void onClick(View v) {
        // Only the back button is handled; other clicks fall through.
        switch (v.getId()){
            case R.id.common_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void resetDataToRecycler(List<DrugListMode> list) {
        LogUtil.e(list+"");
        mAdapter.updateListView(list);
        // An empty result hides the letter bar, since there are no sections to jump to.
        if (list.size()>0){
            sideBar.setVisibility(View.VISIBLE);
        }else {
            sideBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dismissProgress() {
        dismissProgressDialog();
    }


}

/*
 * Shows two flows of patient tags, system tags and user-defined tags, fetched from TagManageCtrl
 * each time the screen resumes. The same screen serves two modes: plain tag management, or, when
 * started with the choseTag extra, picking tags for the patient given by patientId. In picking
 * mode, ids from the hasChoseTagList extra are checked on the first load of each list. Tapping a
 * tag toggles its id in choseTagList, which both flows share and which is reapplied as check marks
 * on every reload. Save sends the joined ids and finishes, while adding a tag through a dialog
 * reloads only the custom flow.
 */
package com.evlalor.mgd.view.patientManage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.TagManageCtrl;
import com.evlalor.mgd.model.patient.TagListModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomEditTextDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TagManageActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private TextView tagEdit;
    private TextView tv_save;
    private TagFlowLayout tag_system;
    private TagFlowLayout tag_custom;
    private TextView tv_addTag;
    private String patientId;
    /**
     * True when the screen was opened to pick tags for a patient. It decides the title, whether
     * the save button shows, and which tag layouts are inflated.
     */
    private boolean choseTag;
    private TagAdapter<TagListModel> mTabAdapterSysTag, mTabAdapterDefineTag;
    /**
     * Ids currently selected across both flows. It is built from the patient's existing tags plus
     * user taps, and it is the only source for the save request.
     */
    private ArrayList<String> choseTagList = new ArrayList<>();
    /**
     * Replaced in init by the intent extra. It becomes null if the extra is absent, which both
     * loaders check before using it.
     */
    private ArrayList<TagListModel> historyTagList = new ArrayList<>();
    /**
     * One flag per list, so the patient's existing tags are applied only on that list's first
     * successful load. Without them, a tag the user had deselected would be re-added on every
     * onResume.
     */
    private boolean sysHistoryApplied, defineHistoryApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_manage);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        patientId = getIntent().getStringExtra("patientId");
        choseTag = getIntent().getBooleanExtra("choseTag", false);
        // The cast assumes the extra was put as an ArrayList of TagListModel. A missing extra
        // gives null, not an empty list.
        historyTagList = (ArrayList<TagListModel>) getIntent().getSerializableExtra("hasChoseTagList");
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        tagEdit = (TextView) findViewById(R.id.rightToolbarTtitle);
        tagEdit.setText("编辑");

        tv_save = (TextView) findViewById(R.id.tv_save);
        mCommonBack = findViewById(R.id.common_back);
        TextView tvTitle = (TextView) findViewById(R.id.common_title);
        tvTitle.setVisibility(View.VISIBLE);
        // In picking mode the save button is shown. Only the management branch makes the edit
        // button visible and hides save.
        if (choseTag) {
            tvTitle.setText("选择标签");
            tv_save.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("标签管理");
            tagEdit.setVisibility(View.VISIBLE);
            tv_save.setVisibility(View.GONE);
        }
        tv_addTag = (TextView) findViewById(R.id.tv_addTag);
        tag_system = (TagFlowLayout) findViewById(R.id.tag_system);
        tag_custom = (TagFlowLayout) findViewById(R.id.tag_custom);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are refetched on every resume, so changes made in EditTagActivity or through
        // the add dialog appear on return. The two requests are independent and may complete in
        // either order.
        getSysTagList();
        getDefineTagList();
    }

    private void getSysTagList() {
        showProgressDialog();
        TagManageCtrl.getSysTagList(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                // A null result skips the whole update, leaving the previous adapter, if any, in
                // place.
                List<TagListModel> sysTagList = FastJsonUtil.getListObjects(data, TagListModel.class);
                if (sysTagList != null) {
                    // Pre-select the tags the patient already has
                    if (choseTag) {
                        if (historyTagList != null && !sysHistoryApplied) {
                            // The break means each history tag checks at most one entry, so ids in
                            // the fetched list are treated as unique. The contains() check keeps
                            // choseTagList free of duplicates. This runs only on the first load.
                            for (int i = 0; i < historyTagList.size(); i++) {
                                for (int j = 0; j < sysTagList.size(); j++) {
                                    if (historyTagList.get(i).getId().equals(sysTagList.get(j).getId())) {
                                        sysTagList.get(j).setCheck(true);
                                        if (!choseTagList.contains(sysTagList.get(j).getId())) {
                                            choseTagList.add(sysTagList.get(j).getId());
                                        }
                                        break;
                                    }
                                }
                            }
                            sysHistoryApplied = true;

                        }
                    }
                    // Keep the current selection checked after the list is reloaded
                    for (int i = 0; i < choseTagList.size(); i++) {
                        // For example, if choseTagList holds "5" and the fetched list has id "5"
                        // at index 2, only that model is checked. Ids that belong to the other
                        // flow simply find no match here.
                        for (int j = 0; j < sysTagList.size(); j++) {
                            if (choseTagList.get(i).equals(sysTagList.get(j).getId())) {
                                sysTagList.get(j).setCheck(true);
                                break;
                            }
                        }
                    }
                    // A new adapter is built on each load. Each view's layout is fixed from the
                    // model's check flag at that moment: in picking mode checked items use
                    // tag_show_select_true and the rest tag_show_select, and in management mode
                    // every item uses tag_show.
                    mTabAdapterSysTag = new TagAdapter<TagListModel>(sysTagList) {
                        @Override
                        public View getView(FlowLayout parent, int position, TagListModel bean) {
                            TextView select;
                            if (choseTag) {
                                if (bean != null && bean.isCheck()) {
                                    // Passing the flow layout with attachToRoot false gives the
                                    // view the parent's layout params without adding it. The flow
                                    // layout adds the returned view itself.
                                    select = (TextView) LayoutInflater.from(TagManageActivity.this).inflate(R.layout
                                            .tag_show_select_true, tag_system, false);
                                } else {
                                    select = (TextView) LayoutInflater.from(TagManageActivity.this).inflate(R.layout
                                            .tag_show_select, tag_system, false);
                                }

                            } else {
                                select = (TextView) LayoutInflater.from(TagManageActivity.this).inflate(R.layout
                                        .tag_show, tag_system, false);
                            }
                            if (bean != null) {
                                select.setText(bean.getTagName());
                            }
                            return select;
                        }

                    };
                    tag_system.setAdapter(mTabAdapterSysTag);
                    dismissProgressDialog();
                }
            }

            @Override
            protected void onAPIFailure(String errorMsg) {
                ToastUtil.showMessage(errorMsg);
            }
        });
    }

    private void getDefineTagList() {
        TagManageCtrl.getDefineTagList(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String resultStr) {
                List<TagListModel> defineTagList = FastJsonUtil.getListObjects(resultStr, TagListModel.class);
                if (defineTagList != null) {
                    // Pre-select the tags the patient already has
                    if (choseTag) {
                        // Same history step as the system list, but guarded by its own flag. If an
                        // id appears in both lists, the contains check still keeps a single entry
                        // in choseTagList.
                        if (historyTagList != null && !defineHistoryApplied) {
                            for (int i = 0; i < historyTagList.size(); i++) {
                                for (int j = 0; j < defineTagList.size(); j++) {
                                    if (historyTagList.get(i).getId().equals(defineTagList.get(j).getId())) {
                                        defineTagList.get(j).setCheck(true);
                                        if (!choseTagList.contains(defineTagList.get(j).getId())) {
                                            choseTagList.add(defineTagList.get(j).getId());
                                        }
                                        break;
                                    }
                                }
                            }
                            defineHistoryApplied = true;
                        }
                    }
                    // Keep the current selection checked after the list is reloaded
                    for (int i = 0; i < choseTagList.size(); i++) {
                        for (int j = 0; j < defineTagList.size(); j++) {
                            if (choseTagList.get(i).equals(defineTagList.get(j).getId())) {
                                defineTagList.get(j).setCheck(true);
                                break;
                            }
                        }
                    }

                    // Mirrors the system adapter, inflating against tag_custom so the layout
                    // params match that flow.
                    mTabAdapterDefineTag = new TagAdapter<TagListModel>(defineTagList) {
                        @Override
                        public View getView(FlowLayout parent, int position, TagListModel bean) {
                            TextView select;
                            if (choseTag) {
                                if (bean != null && bean.isCheck()) {
                                    select = (TextView) LayoutInflater.from(TagManageActivity.this).inflate(R.layout
                                            .tag_show_select_true, tag_custom, false);
                                } else {
                                    select = (TextView) LayoutInflater.from(TagManageActivity.this).inflate(R.layout
                                            .tag_show_select, tag_custom, false);
                                }

                            } else {
                                select = (TextView) LayoutInflater.from(TagManageActivity.this).inflate(R.layout
                                        .tag_show, tag_custom, false);
                            }
                            if (bean != null) {
                                select.setText(bean.getTagName());
                            }
                            return select;
                        }
                    };
                    tag_custom.setAdapter(mTabAdapterDefineTag);
                    // Closes the progress dialog opened by getSysTagList, since this request does
                    // not open one of its own.
                    dismissProgressDialog();
                }
            }

            @Override
            protected void onAPIFailure(String errorMsg) {
                // Unlike the system list's failure path, this one also closes the progress dialog
                // before showing the message.
                dismissProgressDialog();
                ToastUtil.showMessage(errorMsg);
            }
        });
    }

    @Override
    protected void initListener() {
        tv_save.setOnClickListener(this);
        tv_addTag.setOnClickListener(this);
        mCommonBack.setOnClickListener(this);
        tagEdit.setOnClickListener(this);
        tag_system.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped id toggles membership. Tapping a tag with id "7" once adds "7", and
                // tapping it again removes it. Taps are recorded in both modes, but only picking
                // mode shows the save button that sends them.
                String tagId = mTabAdapterSysTag.getItem(position).getId();
                if (mTabAdapterSysTag.getItem(position) != null && !StringUtils.isEmptyWithNullStr(tagId)) {
                    if (choseTagList != null) {
                        if (choseTagList.contains(tagId)) {
                            // With a String argument this is ArrayList.remove(Object), so it
                            // removes the first equal id, not an index.
                            choseTagList.remove(tagId);
                        } else {
                            choseTagList.add(tagId);
                        }

                    }
                }


                return false;
            }
        });
        tag_custom.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same toggle as the system flow, writing into the same choseTagList, so
                // selections from both flows are saved together.
                String tagId = mTabAdapterDefineTag.getItem(position).getId();
                if (mTabAdapterDefineTag.getItem(position) != null && !StringUtils.isEmptyWithNullStr(tagId)) {
                    if (choseTagList != null) {
                        if (choseTagList.contains(tagId)) {
                            choseTagList.remove(tagId);
                        } else {
                            choseTagList.add(tagId);
                        }

                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                // Leaves the screen, then hides the soft keyboard.
                onBackPressed();
                hintKbTwo(this);
                break;
            case R.id.rightToolbarTtitle:
                // Opens tag editing. Coming back triggers onResume, which reloads both lists.
                startActivity(new Intent(this, EditTagActivity.class));
                break;
            case R.id.tv_save:
                String staffId = MySpManger.getStaffID(this);
                // Joins the selected ids with commas, for example ["3","8"] becomes "3,8". An
                // empty selection gives an empty string, which is still sent.
                String tags = TextUtils.join(",", choseTagList.toArray(new String[choseTagList.size()]));
                // The screen finishes only after the server accepts the tags. On failure the
                // message is shown and the selection stays for another try.
                TagManageCtrl.setTag(patientId, staffId, tags, new BaseApiCallback() {
                    @Override
                    protected void onAPISuccess(String resultStr) {
                        finish();
                    }

                    @Override
                    protected void onAPIFailure(String errorMsg) {
                        ToastUtil.showMessage(errorMsg);
                    }
                });
                break;
            case R.id.tv_addTag:
                showSetTag();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks for a new custom tag name. The dialog is not cancelable, so it closes only through its
     * confirm or cancel buttons.
     */
    public void showSetTag() {
        final CustomEditTextDialog customDialog = new CustomEditTextDialog(TagManageActivity.this, "", "确定", "取消");
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setClicklistener(new CustomEditTextDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String tagName) {
                // The dialog is dismissed before the request, so it is already gone whether the
                // add succeeds or fails.
                customDialog.dismiss();
                TagManageCtrl.addTag(tagName, new BaseApiCallback() {
                    @Override
                    protected void onAPISuccess(String resultStr) {
                        // Only the custom list is refetched. Because defineHistoryApplied is
                        // already set, the patient's original tags are not reapplied, and only the
                        // ids in choseTagList are checked again.
                        getDefineTagList();
                    }

                    @Override
                    protected void onAPIFailure(String errorMsg) {
                        ToastUtil.showMessage(errorMsg);
                    }
                });

            }

            @Override
            public void doCancel() {
                customDialog.dismiss();
            }
        });
    }

}

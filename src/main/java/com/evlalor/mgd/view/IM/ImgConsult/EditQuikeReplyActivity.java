/*
 * Lets the user write a new quick-reply template, or edit or delete an existing one, using the
 * ReplytemplateListBean passed under "defaultIntentKey". onCreate builds the views, loads the bean
 * into the editor and only then attaches listeners. A text watcher keeps the save button's
 * clickability, background and character count in step with the editor. Save and delete both go
 * through ReplyCtrl. On success each posts a sticky RefreshReplyPageEvent, so the list screen
 * reloads even if it registers later, and then closes this screen.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ReplyCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.RefreshReplyPageEvent;
import com.evlalor.mgd.model.im.ReplytemplateListBean;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.NoDoubleClickUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;

import de.greenrobot.event.EventBus;

/**
 * 编辑快捷回复内容页面
 */
public class EditQuikeReplyActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private TextView mTvDelete;
    private TextView mTvSave;
    private TextView mTv_contentSize;
    private EditText mEditContent;
    //around outSide layout
    private View mLay_outview;
    /**
     * Replaced only when the incoming bean has a non-empty id; otherwise this empty default is
     * what both save and delete send to ReplyCtrl.
     */
    private String mId = "";//当前要编辑的模板id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_quike_reply);
        // Order matters: initData fills the editor before initListener adds the TextWatcher, so
        // the loaded text never passes through the watcher. initData therefore sets the save
        // button state and the count itself.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView tvTitle = (TextView) findViewById(R.id.common_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("快捷回复内容");

        mTvDelete = (TextView) findViewById(R.id.rightToolbarTtitle);
        mTvDelete.setText("删除模板");

        mTvSave = (TextView) findViewById(R.id.tv_save);
        mEditContent = (EditText) findViewById(R.id.edit_content);
        mTv_contentSize = (TextView) findViewById(R.id.contentSize);

        mLay_outview = findViewById(R.id.lay_outview);
    }

    @Override
    protected void initData() {
        // A bean with an id but blank content is handled as a new template: save is greyed and not
        // clickable, the count shows 0 and delete is hidden. With content, the editor is filled
        // and delete is shown. With no bean or a blank id, none of these views are touched.
        ReplytemplateListBean item = getIntent().getParcelableExtra("defaultIntentKey");
        if (item != null && !StringUtils.isEmptyWithNullStr(item.getId())) {
            mId = item.getId();
            String templateContent = item.getTemplateContent();
            if (StringUtils.isEmptyWithNullStr(templateContent)) {//没有模板信息，说明是新增
                mTvSave.setClickable(false);
                mTvSave.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_blue_transt50_solid5));
                mTv_contentSize.setText("0");
                mTvDelete.setVisibility(View.INVISIBLE);// 仅仅在编辑的时候有删除
            } else { // 编辑模板
                mTvSave.setClickable(true);
                mTvSave.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_blue_solid5));
                mTvDelete.setVisibility(View.VISIBLE);// 仅仅在编辑的时候有删除
                mEditContent.setText(templateContent);
                // Places the cursor after the loaded text. For example, a 12-character template
                // gets selection 12 and a count of "12".
                mEditContent.setSelection(templateContent.length());
                mTv_contentSize.setText(String.valueOf(templateContent.length()));
            }
        }
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mLay_outview.setOnClickListener(this);
        //内容变化监听
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the raw, untrimmed length, so "hi " shows 3, while onClick trims
                // before saving. The shown count can therefore differ from the length actually
                // sent.
                String content = s.toString();
                if (StringUtils.isEmptyWithNullStr(content)) {//内容为空，置灰，不可点击
                    mTvSave.setClickable(false);
                    mTvSave.setBackground(ContextCompat.getDrawable(EditQuikeReplyActivity.this, R.drawable.shape_blue_transt50_solid5));
                    mTv_contentSize.setText("0");
                } else {
                    mTvSave.setClickable(true);
                    mTvSave.setBackground(ContextCompat.getDrawable(EditQuikeReplyActivity.this, R.drawable.shape_blue_solid5));
                    mTv_contentSize.setText(String.valueOf(content.length()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Trimming happens before both the empty check and the save, so leading and
                // trailing spaces are never stored. NoDoubleClickUtils is consulted only for
                // non-empty content; when it reports a repeat tap, the request is skipped and a
                // toast is shown.
                String content = mEditContent.getText().toString().trim();
                if (StringUtils.isEmptyWithNullStr(content)) {
                    ToastUtil.showMessage("请输入回复内容");
                } else {
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        ToastUtil.showMessage(R.string.NoDoubleClick);
                        return;
                    }
                    saveImTemplate(content, mId);
                }

                break;
            case R.id.rightToolbarTtitle:
                toDelete();
                break;
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.lay_outview:
                hintKbTwo(this);
                break;
        }

    }

    /**
     * api保存快捷回复
     */
    private void saveImTemplate(String templateContent, String id) {
        // Creating and updating use this same call and differ only in the id passed, which is mId.
        // On failure the screen stays open and shows the server message for
        // SConstant.LongToastTime, so the user can retry.
        ReplyCtrl.saveImTemplate(templateContent, id, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("---QuikeReplyTemplateActivity获取快捷回复模板list数据 -- 成功----data = " + data);
                ToastUtil.showMessage("操作成功");
                //刷新首页面列表
                EventBus.getDefault().postSticky(new RefreshReplyPageEvent());
                finish();
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("----QuikeReplyTemplateActivity获取快捷回复模板list数据--失败,msg = " + msg);
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    /**
     * 删除模板
     */
    private void toDelete() {
        // The dialog is made non-cancelable, so only its confirm or cancel button closes it.
        // Confirm dismisses it before calling deleteTemplate with mId.
        final CustomDialog mCustomDialog = new CustomDialog(this, "", "确定删除该模板?", "确定", "取消", false, false);
        if (!isFinishing() || !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
        mCustomDialog.setCancelable(false);
        mCustomDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (mCustomDialog != null) {
                    mCustomDialog.dismiss();
                    //调用删除api
                    deleteTemplate(mId);
                }
            }

            @Override
            public void doCancel() {
                if (mCustomDialog != null) {
                    mCustomDialog.dismiss();
                }
            }
        });
    }

    /**
     * api删除模板
     */
    private void deleteTemplate(String id) {
        // Mirrors the save flow: toast, sticky RefreshReplyPageEvent, then finish. A failure keeps
        // the screen open with the message.
        ReplyCtrl.deleteImTemplate(id, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("---QuikeReplyTemplateActivity-- 删除 快捷回复模板list数据 --成功----data = " + data);
                ToastUtil.showMessage("操作成功");
                //刷新首页面列表
                EventBus.getDefault().postSticky(new RefreshReplyPageEvent());
                finish();
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("---QuikeReplyTemplateActivity-- 删除 快捷回复模板list数据--失败,msg = " + msg);
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }
}

package com.evlalor.mgd.view.me;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.PersonalCtrl;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;

/**
 * "个人介绍"
 */
public class EditIntroduceActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private View mCommonBack;
    private EditText mEdit_content;
    private TextView mTv_save;
    private View mLay_outview;
    private TextView mTv_contentSize;
    private String mIntroContent = "";// 原个人介绍内容
    private boolean isModify;// 是不是有修改内容
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_introduce);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        StaffModel staffInfo = MySpManger.getStaffInfoModel(this);
        if (staffInfo != null && !StringUtils.isEmpty(staffInfo.getId())) {
            mUserId = staffInfo.getId();
            mIntroContent = staffInfo.getIntro();
        }
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        mCommonBack = findViewById(R.id.common_back);
        TextView mCommon_title = (TextView) findViewById(R.id.common_title);
        mCommon_title.setVisibility(View.VISIBLE);
        mCommon_title.setText("个人介绍");
        mEdit_content = (EditText) findViewById(R.id.edit_content);

        mTv_save = (TextView) findViewById(R.id.rightToolbarTtitle);
        mTv_save.setText("保存");
        mTv_save.setVisibility(View.VISIBLE);

        mTv_contentSize = (TextView) findViewById(R.id.contentSize);
        mLay_outview = findViewById(R.id.lay_outview);
    }

    @Override
    protected void initData() {
        setUnEnabled();
        if (!StringUtils.isEmpty(mIntroContent)) {
            mEdit_content.setText(mIntroContent);
            mTv_contentSize.setText(String.valueOf(mIntroContent.length()));
        } else {
            mTv_contentSize.setText("0");
        }
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_save.setOnClickListener(this);
        mLay_outview.setOnClickListener(this);
        mEdit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtils.isEmptyWithNullStr(s.toString())) {
                    isModify = !s.toString().equals(mIntroContent);
                    if (isModify) {
                        setEnabled();
                    } else {
                        setUnEnabled();
                    }
                    mTv_contentSize.setText(String.valueOf(s.length()));
                } else {
                    mTv_contentSize.setText("0");
                    isModify = false;
                    setUnEnabled();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        hintKbTwo(this);
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
            case R.id.rightToolbarTtitle:
                saveIntroduce(mEdit_content.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    private void saveIntroduce(String content) {
        PersonalCtrl.staffSave(mUserId, content, "", new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String response) {
                LogUtil.e("修改用户资料 -- 个人介绍--成功");
                StaffModel jsonStaffInfo = FastJsonUtil.getObject(response, StaffModel.class);
                if (jsonStaffInfo != null && !StringUtils.isEmpty(jsonStaffInfo.getId())) {
                    MySpManger.saveStaffInfoModel(EditIntroduceActivity.this, response);
                    finish();
                }
            }

            @Override
            protected void onAPIFailure(String failureInfo) {
                ToastUtil.showMessage("修改失败！" + failureInfo);
            }
        });
    }

    @Override
    public void onBackPressed() {
        hintKbTwo(this);
        if (!isModify) {
            super.onBackPressed();
            return;
        }
        final CustomDialog customDialog = new CustomDialog(this, "", "个人介绍已编辑，是否保存？", "保存",
                "取消", false, false);
        customDialog.setCancelable(false);
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                customDialog.dismiss();
                saveIntroduce(mEdit_content.getText().toString().trim());
            }

            @Override
            public void doCancel() {
                customDialog.dismiss();
                finish();
            }
        });
        customDialog.show();
    }

    private void setUnEnabled() {
        mTv_save.setTextColor(ContextCompat.getColor(this, R.color.white30));
        mTv_save.setClickable(false);
        mTv_save.setEnabled(false);
    }

    private void setEnabled() {
        mTv_save.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTv_save.setClickable(true);
        mTv_save.setEnabled(true);
    }
}

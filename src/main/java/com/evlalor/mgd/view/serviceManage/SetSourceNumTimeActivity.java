/*
 * Lets the user view and save the length of a source time slot for one department and inquiry,
 * whose ids arrive as intent extras. initData loads the current value into the text field, and a
 * text watcher plus checks on save reject values below 10. A successful save posts a sticky
 * RefreshSourceTimeIntervalEvent, hides the keyboard and closes the screen.
 */
package com.evlalor.mgd.view.serviceManage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.WorkSourceCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.RefreshSourceTimeIntervalEvent;
import com.evlalor.mgd.model.arrange.ArrangeWorkDayModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.NoDoubleClickUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

import de.greenrobot.event.EventBus;

public class SetSourceNumTimeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private EditText mEditTime;
    private TextView mTv_save;

    private String mDeptId;
    private String mInquiryId;

    @Override
    protected void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_source_num);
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
        tv_title.setText("设置号源时间");
        mTv_save = (TextView) findViewById(R.id.rightToolbarTtitle);
        mTv_save.setVisibility(View.VISIBLE);
        mTv_save.setText("保存");

        mEditTime = (EditText) findViewById(R.id.edit_time);
    }

    @Override
    protected void initData() {
        mDeptId = getIntent().getStringExtra(SConstant.deptId);
        mInquiryId = getIntent().getStringExtra(SConstant.inquiryId);
        // Reads the ids first because both the load here and the later save use these fields.
        getInquirySourceTimeInterval(mDeptId,mInquiryId);
    }

    @Override
    protected void initListener() {
       mCommonBack.setOnClickListener(this);
       mTv_save.setOnClickListener(this);
       mEditTime.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable s) {
               String timeText = s.toString().trim();
               // Only two-character text is checked. For example, "05" parses to 5, which is less
               // than 10, so it is rejected. Single digits pass here so that the user can keep
               // typing "1" on the way to "15".
               if(!StringUtils.isEmptyWithNullStr(timeText)&&timeText.length()==2&&10>Integer.valueOf(timeText)){
                   ToastUtil.showMessage("号源时长不能少于10分钟");
                   // Clearing the text fires this watcher again with empty text, which the empty
                   // check skips, so there is no loop.
                   mEditTime.setText("");
               }
           }
       });
    }

    private void setSourceNumTime(ArrangeWorkDayModel arrangeWorkDayModel) {
        mEditTime.setText(String.valueOf(arrangeWorkDayModel.getTimeInterval()));
        // Puts the cursor after the loaded value so the user edits from its end.
        mEditTime.setSelection(mEditTime.getText().toString().trim().length());
    }
    private void setNoSourceNumTime() {
        mEditTime.setText("");
    }

    public void getInquirySourceTimeInterval(String deptId,String inquiryId) {
        WorkSourceCtrl.getInquirySourceTimeInterval(deptId,inquiryId, new BaseApiCallback() {

            @Override
            protected void onAPISuccess(String resultContent) {
                LogUtil.e("SetSourceNumTimeActivity--获取号源时长--成功,data = " + resultContent);
                ArrangeWorkDayModel arrangeWorkDayModel = FastJsonUtil.getObject(resultContent,ArrangeWorkDayModel.class);
                // A null parse result is treated the same as a failed request: the field is left
                // empty.
                if(arrangeWorkDayModel!=null){
                    setSourceNumTime(arrangeWorkDayModel);
                }else{
                    setNoSourceNumTime();
                }

            }

            @Override
            protected void onAPIFailure(String errorMessage) {
                LogUtil.e("SetSourceNumTimeActivity--获取号源时长-----失败！"+errorMessage+"");
                setNoSourceNumTime();
                ToastUtil.showMessage(errorMessage, SConstant.LongToastTime);

            }

        });
    }
    public void saveInquirySourceTimeInterval(String deptId,String inquiryId,String timeStr) {
        WorkSourceCtrl.saveInquirySourceTimeInterval(deptId,inquiryId,timeStr, new BaseApiCallback() {

            @Override
            protected void onAPISuccess(String resultContent) {
                LogUtil.e("SetSourceNumTimeActivity--设置号源时长--成功,data = " + resultContent);
                // Sticky, so a subscriber that registers after this screen finishes still receives
                // the refresh.
                EventBus.getDefault().postSticky(new RefreshSourceTimeIntervalEvent());
                hintKbTwo(SetSourceNumTimeActivity.this);
                finish();
            }

            @Override
            protected void onAPIFailure(String errorMessage) {
                LogUtil.e("SetSourceNumTimeActivity--设置号源时长-----失败！"+errorMessage+"");
                ToastUtil.showMessage(errorMessage, SConstant.LongToastTime);

            }

        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                hintKbTwo(this);
                onBackPressed();
                break;
            case R.id.rightToolbarTtitle:
                // Rapid repeat taps only show a toast and do not send a second save.
                if(NoDoubleClickUtils.isDoubleClick()){
                    ToastUtil.showMessage(R.string.NoDoubleClick);
                }else{
                    String time = mEditTime.getText().toString().trim();
                    // The save path rejects empty text and single digits, which the watcher
                    // lets through while the user is still typing.
                    if(StringUtils.isEmptyWithNullStr(time)){
                        ToastUtil.showMessage("请设置号源时长");
                    }else if(time.length()==1){
                        ToastUtil.showMessage("号源时长不能少于10分钟");
                    }else{
                        // Sends the trimmed text unchanged, so any value of two or more characters
                        // that passed the watcher reaches the server as typed.
                        saveInquirySourceTimeInterval(mDeptId,mInquiryId,time);
                    }
                }

                break;

        }
    }
}

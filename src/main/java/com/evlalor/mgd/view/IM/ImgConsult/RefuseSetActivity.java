/*
 * Lets the user pick one of five reasons for refusing an inquiry and sends the refusal through
 * ConsultCtrl.refuseInquiry for the inquiry id passed in defaultIntentKey. A click on either a
 * reason's row or its check box stores that reason's number in mChooseFlag and redraws all five
 * boxes so only one shows checked. Send turns the choice into text: reasons 1 to 4 come from
 * string resources and reason 5 from the free-text field. It then refuses at once, or first asks
 * for confirmation when the inquiry is a video consult, the hasRefuse extra is "false" and the
 * reason is 4 or 5. After a successful refusal, MyApplication is asked to finish two other
 * activities, two sticky events are posted and this screen finishes.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.ConsultCtrl;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.RefleshHomeDataEvent;
import com.evlalor.mgd.event.RefuseJiezhenEvent;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.view.continuation.ContinuationCheckActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.netease.nim.uikit.common.util.string.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 拒绝接诊设置
 */

public class RefuseSetActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Check boxes for reasons 1 to 5, each paired with the row view of the same number on the next
     * line; both views of a pair behave the same when clicked.
     */
    private TextView mTvCheck1, mTvCheck2, mTvCheck3, mTvCheck4, mTvCheck5, mTv_cancel, mTv_send;
    private View mLay_check1, mLay_check2, mLay_check3, mLay_check4, mLay_check5;
    private EditText mEdit_other;
    /**
     * Inquiry id taken from the defaultIntentKey extra and passed to refuseInquiry; if the extra
     * is absent, this is null.
     */
    private String mInquiryRecId;
    /**
     * Reason text built on send. It is kept in a field because the confirmation dialog's callback
     * reads it later.
     */
    private String mSendStr = "";
    /**
     * -1 means no reason has been chosen yet. Otherwise it holds 1 to 5, matching the last row
     * tapped.
     */
    private int mChooseFlag = -1;
    /**
     * Only the value VideoConsult changes behaviour: reason 4's row is shown and the confirmation
     * check can apply.
     */
    private String fromVideo;
    private TextView content4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_set);
        initView();
        // initData has to follow initView because it changes the visibility of views found there.
        initData();
        initListener();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        mTv_cancel = (TextView) findViewById(R.id.tv_cancel);
        mTv_send = (TextView) findViewById(R.id.tv_send);
        mTvCheck1 = (TextView) findViewById(R.id.tvCheck1);
        mTvCheck2 = (TextView) findViewById(R.id.tvCheck2);
        mTvCheck3 = (TextView) findViewById(R.id.tvCheck3);
        mTvCheck4 = (TextView) findViewById(R.id.tvCheck4);
        mTvCheck5 = (TextView) findViewById(R.id.tvCheck5);
        mLay_check1 = findViewById(R.id.lay_check1);
        mLay_check2 = findViewById(R.id.lay_check2);
        mLay_check3 = findViewById(R.id.lay_check3);
        mLay_check4 = findViewById(R.id.lay_check4);
        mLay_check5 = findViewById(R.id.lay_check5);
        mEdit_other = (EditText) findViewById(R.id.edit_other);
        content4 = (TextView) findViewById(R.id.content4);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit, whether cancel or a successful refusal: the screen beneath gets no
        // enter animation, and this one leaves with out_uptobottom.
        overridePendingTransition(0, R.anim.out_uptobottom);
    }

    @Override
    protected void initData() {
        mInquiryRecId = getIntent().getStringExtra("defaultIntentKey");
        fromVideo = getIntent().getStringExtra("fromVideo");
        // Calling equals on the literal avoids a null check when the extra is absent. This is the
        // only place reason 4's row and content4 are made visible; nothing in this class hides
        // them.
        if ("VideoConsult".equals(fromVideo)) {
            mLay_check4.setVisibility(View.VISIBLE);
            content4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        mTv_cancel.setOnClickListener(this);
        mTv_send.setOnClickListener(this);
        mTvCheck1.setOnClickListener(this);
        mTvCheck2.setOnClickListener(this);
        mTvCheck3.setOnClickListener(this);
        mTvCheck4.setOnClickListener(this);
        mTvCheck5.setOnClickListener(this);
        mLay_check1.setOnClickListener(this);
        mLay_check2.setOnClickListener(this);
        mLay_check3.setOnClickListener(this);
        mLay_check4.setOnClickListener(this);
        mLay_check5.setOnClickListener(this);
    }


    /**
     * 拒绝接诊
     */
    public void refuseInquiry(String refuseReason) {
        // The progress dialog is dismissed first thing in each of the two callbacks.
        showProgressDialog();
        ConsultCtrl.refuseInquiry(mInquiryRecId, refuseReason, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                dismissProgressDialog();
                LogUtil.e("拒绝接诊--成功,data = " + data);
                ToastUtil.showMessage("拒绝成功");
                // After a success, the two named activities are finished through MyApplication.
                // RefuseJiezhenEvent and RefleshHomeDataEvent are then posted sticky, so
                // subscribers that register later still receive them.
                MyApplication.getInstance().finishActivity(ContinuationCheckActivity.class);
                MyApplication.getInstance().finishActivity(PreConsultMsgActivity.class);
                EventBus.getDefault().postSticky(new RefuseJiezhenEvent());
                EventBus.getDefault().postSticky(new RefleshHomeDataEvent());//刷新首页列表
                finish();
            }

            @Override
            protected void onAPIFailure(String msg) {
                dismissProgressDialog();
                LogUtil.e("拒绝接诊----失败！" + msg);
                ToastUtil.showMessage(msg, SConstant.LongToastTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.lay_check1:
            case R.id.tvCheck1:
                // Each case sets the flag, gives check_yes to its own box and gives check_no to
                // the other four, so a new choice needs no separate uncheck step.
                mChooseFlag = 1;
                mTvCheck1.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_yes));
                mTvCheck2.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck3.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck4.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck5.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                break;
            case R.id.lay_check2:
            case R.id.tvCheck2:
                mChooseFlag = 2;
                mTvCheck2.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_yes));
                mTvCheck1.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck3.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck4.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck5.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                break;
            case R.id.lay_check3:
            case R.id.tvCheck3:
                mChooseFlag = 3;
                mTvCheck3.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_yes));
                mTvCheck1.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck2.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck4.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck5.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                break;
            case R.id.lay_check4:
            case R.id.tvCheck4:
                mChooseFlag = 4;
                mTvCheck4.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_yes));
                mTvCheck1.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck2.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck3.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck5.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                break;
            case R.id.lay_check5:
            case R.id.tvCheck5:
                mChooseFlag = 5;
                mTvCheck5.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_yes));
                mTvCheck1.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck2.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck3.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                mTvCheck4.setBackground(ContextCompat.getDrawable(RefuseSetActivity.this, R.drawable.check_no));
                break;
            case R.id.tv_send:
                // If no reason is chosen, only a toast is shown and no request is sent.
                if (mChooseFlag == -1) {
                    ToastUtil.showMessage("请勾选原因");
                    return;
                }
                switch (mChooseFlag) {
                    case 1:
                        mSendStr = getResources().getString(R.string.refuseReason1);
                        break;
                    case 2:
                        mSendStr = getResources().getString(R.string.refuseReason2);
                        break;
                    case 3:
                        mSendStr = getResources().getString(R.string.refuseReason3);
                        break;
                    case 4:
                        mSendStr = getResources().getString(R.string.refuseReason4);
                        break;
                    case 5:
                        // Reason 5 uses the typed text, trimmed, so input made only of spaces
                        // counts as empty and is refused with a toast.
                        mSendStr = mEdit_other.getText().toString().trim();
                        if (StringUtil.isEmpty(mSendStr)) {
                            ToastUtil.showMessage("请填写其他原因");
                            return;
                        }
                        break;
                }
                // hasRefuse is read from the intent at send time. A missing extra does not equal
                // "false", so the request goes straight to refuseInquiry.
                if ("VideoConsult".equals(fromVideo) &&
                        "false".equals(getIntent().getStringExtra("hasRefuse"))) {//false表示还未到接诊时间，true反之
                    // For example, in a video consult with hasRefuse "false", reasons 1 to 3
                    // refuse at once, while reasons 4 and 5 first show a yes/no dialog.
                    if (mChooseFlag != 4 && mChooseFlag != 5) {
                        refuseInquiry(mSendStr);
                    } else {
                        final CustomDialog customDialog = new CustomDialog(RefuseSetActivity.this,
                                "", "还未到接诊时间，是否拒绝？",
                                "是", "否", false, false);
                        // Non-cancelable, so only 是 or 否 closes it. 否 just closes it and leaves
                        // the chosen reason in place for another send.
                        customDialog.setCancelable(false);
                        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                if (customDialog != null) {
                                    customDialog.dismiss();
                                    // Confirm sends the mSendStr that was worked out before the
                                    // dialog opened.
                                    refuseInquiry(mSendStr);
                                }
                            }

                            @Override
                            public void doCancel() {
                                if (customDialog != null) {
                                    customDialog.dismiss();
                                }
                            }
                        });
                        customDialog.show();
                    }
                } else {
                    // Every other case, including inquiries that are not video consults, refuses
                    // without a dialog.
                    refuseInquiry(mSendStr);
                }
                break;
        }
    }

}

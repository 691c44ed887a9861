/*
 * Places an outgoing call through AVChatCall and mirrors the call's state on screen. outgoingCall
 * packs the ids into the intent; initData builds the call from them and starts it with this
 * activity as the state listener. On CONNECTED with an inquiry record id it starts the
 * consultation; on ENDED it marks the call ended, posts a VideoStateEvent with the formatted
 * duration and finishes. The hang-up button and the back key only ask the call to hang up, and
 * onDestroy hangs up if ENDED has not been seen.
 */
package com.evlalor.mgd.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.common.localctrl.IMCtrl;
import com.evlalor.mgd.event.VideoStateEvent;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.netease.nim.avchatkit.AVChatCall;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * 视频通话页面（呼出），通话由 AVChatCall 进行。接通后开始接诊，通话结束后把通话记录以 VideoStateEvent 交给当前的聊天页发送
 */
public class AVChatActivity extends BaseAppCompatActivity implements View.OnClickListener, AVChatCall.StateListener {

    private static final String KEY_INQUIRY_REC_ID = "inquiryRecId";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_CALL_TYPE = "callType";

    private TextView mTv_callName;
    private TextView mTv_callState;
    private View mTv_hangup;
    private String mInquiryRecId;
    private AVChatCall mCall;
    /**
     * Set only in the ENDED branch; onDestroy checks it so an ended call is not hung up a second
     * time.
     */
    private boolean mCallEnded;

    /**
     * 发起视频通话
     *
     * @param inquiryRecId 问诊记录id（视频问诊接诊时传入，聊天页发起时为null）
     * @param account      患者的云信账号
     * @param displayName  患者姓名
     * @param callType     通话类型（2 视频）
     * @param source       来源（1 呼出；此页只做呼出，不用它）
     */
    public static void outgoingCall(Context context, String inquiryRecId, String account, String displayName, int callType, int source) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(KEY_INQUIRY_REC_ID, inquiryRecId);
        intent.putExtra(KEY_ACCOUNT, account);
        intent.putExtra(KEY_DISPLAY_NAME, displayName);
        intent.putExtra(KEY_CALL_TYPE, callType);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avchat);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        mInquiryRecId = getIntent().getStringExtra(KEY_INQUIRY_REC_ID);
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        mTv_callName = (TextView) findViewById(R.id.tv_callName);
        mTv_callState = (TextView) findViewById(R.id.tv_callState);
        mTv_hangup = findViewById(R.id.tv_hangup);
    }

    @Override
    protected void initData() {
        String displayName = getIntent().getStringExtra(KEY_DISPLAY_NAME);
        // Falls back to the account when the display name is null or empty.
        mTv_callName.setText(StringUtils.isEmptyWithNullStr(displayName) ? getIntent().getStringExtra(KEY_ACCOUNT) : displayName);
        LogUtil.e("---AVChatActivity -- 视频通话开始，account = " + getIntent().getStringExtra(KEY_ACCOUNT));
        // When the intent has no call type, AVChatCall.TYPE_VIDEO is used.
        mCall = new AVChatCall(getIntent().getStringExtra(KEY_ACCOUNT), getIntent().getIntExtra(KEY_CALL_TYPE, AVChatCall.TYPE_VIDEO));
        mCall.start(this);
    }

    @Override
    public void onStateChanged(AVChatCall call, AVChatCall.State state) {
        switch (state) {
            case CALLING:
                mTv_callState.setText("正在呼叫…");
                break;
            case CONNECTED:
                mTv_callState.setText("视频通话中");
                //视频问诊接通后开始接诊
                if (!StringUtils.isEmptyWithNullStr(mInquiryRecId)) {
                    WaitServiceFragment.startInquiry(mInquiryRecId);
                }
                break;
            case ENDED:
                mCallEnded = true;
                String result = "通话时长 " + getCallTime(call.getDuration());
                LogUtil.e("---AVChatActivity -- 视频通话结束，" + result);
                // 非粘性：只交给已打开的聊天页发送，没有打开的聊天页时不发送
                EventBus.getDefault().post(new VideoStateEvent(result, IMCtrl.MsgType_VideoCall));
                finish();
                break;
        }
    }

    @Override
    protected void initListener() {
        mTv_hangup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_hangup) {
            hangUp();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and turned into a hang-up; the screen closes from the ENDED branch of
        // onStateChanged, not here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hangUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 挂断：通话结束（ENDED）后发送通话记录并关闭页面
     */
    private void hangUp() {
        mCall.hangUp();
    }

    @Override
    protected void onDestroy() {
        if (mCall != null && !mCallEnded) {
            mCall.hangUp();
        }
        super.onDestroy();
    }

    private String getCallTime(long duration) {
        // Milliseconds to mm:ss, with minutes not wrapped at 60: 125000 ms gives "02:05" and 3725
        // s gives "62:05".
        long seconds = duration / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

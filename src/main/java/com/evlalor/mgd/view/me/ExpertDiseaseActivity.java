/*
 * Lets the signed-in staff member edit the 擅长疾病 text on their profile and send it to the server.
 * onCreate runs init, initView, initData and initListener in that order. init reads the cached
 * StaffModel and initData fills the editor, and only after that is the TextWatcher attached, so
 * loading the stored text does not count as an edit. The watcher keeps isModify and the save
 * button in step with whether the text differs from the stored version. Back, the toolbar back
 * view and the save button lead either to savePersonalIntroduce or to a save prompt, and a
 * successful save caches the returned staff JSON before closing.
 */
package com.evlalor.mgd.view.me;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.PersonalCtrl;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.utils.AndroidBug5497Workaround;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;

/**
 * "擅长疾病"
 *
 */

public class ExpertDiseaseActivity extends BaseAppCompatActivity implements View.OnClickListener,
        View.OnLayoutChangeListener {
    private View mCommonBack;
    private EditText mEdit_content;
    private TextView mTv_save;
    private View mLay_outview;
    /**
     * Minimum growth in the root view's bottom edge, in pixels, that onLayoutChange treats as the
     * soft keyboard closing; initData sets it to a quarter of the display height.
     */
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
    private TextView mTv_contentSize;
    private StaffModel mStaffInfo;
    /**
     * Text loaded from the cached profile; afterTextChanged compares the editor against it, so it
     * is the baseline for deciding whether anything was edited.
     */
    private String mSkillContent = "";// 原擅长疾病内容
    /**
     * True only while the editor holds non-empty text that differs from mSkillContent;
     * showQuitSaveDialog asks about saving only when it is set.
     */
    private boolean isModify;// 是不是有修改内容
    /**
     * Stays null when there is no cached staff info with a non-empty id, and is then passed to the
     * save request as it is.
     */
    private String mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_disease);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {
        // The user id and the original text both come from the profile cached by MySpManger, not
        // from a server request; without a cached id, mSkillContent stays empty.
        mStaffInfo = MySpManger.getStaffInfoModel(ExpertDiseaseActivity.this);
        if (mStaffInfo != null && !StringUtils.isEmpty(mStaffInfo.getId())) {
            mUserId = mStaffInfo.getId();
            mSkillContent = mStaffInfo.getSkill();
        }
    }

    @Override
    protected void initView() {
        AndroidBug5497Workaround.assistActivity(this);
        // 调用状态栏设置方法
        setImmerseLayout();
        mCommonBack = findViewById(R.id.common_back);
        TextView mCommon_title = (TextView) findViewById(R.id.common_title);
        mCommon_title.setVisibility(View.VISIBLE);
        mCommon_title.setText("擅长疾病");
        mEdit_content = (EditText) findViewById(R.id.edit_content);

        mTv_save = (TextView) findViewById(R.id.rightToolbarTtitle);
        mTv_save.setText("保存");
        mTv_save.setVisibility(View.VISIBLE);

        // The cursor stays hidden until the editor is tapped, and is hidden again on other clicks
        // or when the keyboard closes.
        mEdit_content.setCursorVisible(false);
        mTv_contentSize = (TextView) findViewById(R.id.contentSize);
        mLay_outview = findViewById(R.id.lay_outview);
    }

    @Override
    protected void initData() {
        //软键盘高度阀值：屏幕高度的1/4
        Display disp = getWindowManager().getDefaultDisplay();
        int windowHeight = disp.getHeight();
        // Example: a display 1920 pixels high gives keyHeight 480.
        keyHeight = windowHeight / 4;
        // 设置内容
        setDataView();
    }

    private void setDataView() {
        // Save starts disabled because the text shown equals the stored text; the counter shows
        // the stored text's character count, e.g. 12 for a 12-character entry.
        setUnEnabled();
        if (!StringUtils.isEmpty(mSkillContent)) {
            mEdit_content.setText(mSkillContent);
            mTv_contentSize.setText(String.valueOf(mSkillContent.length()));
        } else {
            mTv_contentSize.setText("0");
        }
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_save.setOnClickListener(this);
        mLay_outview.setOnClickListener(this);
        mLay_outview.addOnLayoutChangeListener(this);
        mEdit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The comparison uses the untrimmed text, so adding only a trailing space still
                // counts as an edit and enables save, although the save then trims that space
                // away.
                if (!StringUtils.isEmptyWithNullStr(s.toString())) {
                    if (s.toString().equals(mSkillContent)) {
                        isModify = false;
                        setUnEnabled();
                    } else {
                        isModify = true;
                        setEnabled();
                    }
                    // The counter uses the editor's current untrimmed length.
                    mTv_contentSize.setText(String.valueOf(mEdit_content.getText().length()));
                } else {
                    // Empty text never counts as an edit, so clearing the field disables save and
                    // skips the exit prompt.
                    mTv_contentSize.setText("0");
                    isModify = false;
                    setUnEnabled();
                }
            }
        });
        mEdit_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit_content.setCursorVisible(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Every click handled here, including taps on lay_outview that fall through to default,
        // first hides the cursor and calls hintKbTwo.
        mEdit_content.setCursorVisible(false);
        hintKbTwo(ExpertDiseaseActivity.this);
        switch (v.getId()) {
            case R.id.common_back:
                showQuitSaveDialog();
                break;
            case R.id.rightToolbarTtitle:
                // Leading and trailing whitespace is removed before sending.
                String content = mEdit_content.getText().toString().trim();
                savePersonalIntroduce(content);
                break;
            default:
                break;
        }
    }

    private void savePersonalIntroduce(String content) {
        // The second argument is passed as an empty string and the edited text as the third.
        PersonalCtrl.staffSave(mUserId, "", content, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String response) {
                LogUtil.e("修改用户资料 -- 擅长疾病--成功");
                StaffModel jsonStaffInfo = FastJsonUtil.getObject(response, StaffModel.class);
                // The screen closes only if the response parses to a StaffModel with a non-empty
                // id; otherwise it stays open with no message. The raw response string is cached,
                // so later reads of the cached profile see the new skill text.
                if (jsonStaffInfo != null && !StringUtils.isEmpty(jsonStaffInfo.getId())) {
                    MySpManger.saveStaffInfoModel(ExpertDiseaseActivity.this, response);
                    finish();
                }
            }

            @Override
            protected void onAPIFailure(String failureInfo) {
                // On failure the screen stays open with the edits intact, so the user can try
                // again.
                ToastUtil.showMessage("修改失败！" + failureInfo);
            }
        });
    }

    private void showQuitSaveDialog() {
        hintKbTwo(this);
        // With no pending edit the screen closes directly.
        if (isModify) {
            String msg = "擅长疾病已编辑，是否保存？";
            final CustomDialog customDialog = new CustomDialog(this, "", msg, "保存",
                    "取消", false, false);
            // The dialog is not cancelable, so the user has to choose save or cancel instead of
            // dismissing it with back.
            customDialog.setCancelable(false);
            customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    if (customDialog != null) {
                        customDialog.dismiss();
                        String content = mEdit_content.getText().toString().trim();
                        // Saving closes the screen only through the success callback.
                        savePersonalIntroduce(content);
                    }
                }

                @Override
                public void doCancel() {
                    if (customDialog != null) {
                        customDialog.dismiss();
                        // Cancel discards the edit and closes without saving.
                        finish();
                    }
                }
            });
            customDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that it goes through the same save prompt as the toolbar back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitSaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Greys the button and blocks clicks through both the clickable and enabled flags; setEnabled
     * reverses both.
     */
    private void setUnEnabled() {
        mTv_save.setTextColor(ContextCompat.getColor(ExpertDiseaseActivity.this, R.color.white30));
        mTv_save.setClickable(false);
        mTv_save.setEnabled(false);
    }

    private void setEnabled() {
        mTv_save.setTextColor(ContextCompat.getColor(ExpertDiseaseActivity.this, R.color.white));
        mTv_save.setClickable(true);
        mTv_save.setEnabled(true);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                               int oldTop,
            int oldRight, int oldBottom) {
        // A zero bottom on either side skips the first layout pass. Example: with keyHeight 480, a
        // bottom rising from 1100 to 1800 grows by 700 and counts as the keyboard closing; a rise
        // of 300 does not.
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            LogUtil.e("监听到软件盘关闭...");
            //软件盘关闭
            mEdit_content.setCursorVisible(false);
        }
    }


}

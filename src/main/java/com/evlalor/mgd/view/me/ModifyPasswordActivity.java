/*
 * Changes the login password. The account field is prefilled from stored staff info, and the old
 * and new password fields each have a show/hide toggle. Save trims all three inputs, checks that
 * none is empty, and sends them through SettingCtrl.updatePwd behind a progress dialog. When the
 * server reply is anything other than the literal "false", the screen closes and
 * CommonMethod.LogoutNoToast is called, so the user leaves the signed-in state after the change.
 * Tapping the blank area of the layout hides the soft keyboard.
 */
package com.evlalor.mgd.view.me;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.SettingCtrl;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

/**修改登录密码界面
 *
 */
public class ModifyPasswordActivity extends BaseAppCompatActivity  implements View.OnClickListener {

    private View mCommonBack;
    private EditText mEdit_phoneNum,mEdit_password,mEdit_newPassword;
    private TextView mTvSave;
    private View mLay_outview;
    private View mViewIfSeePwd,mViewIfSeeNewPwd;
    /**
     * True while the old password is shown as plain text. It starts false, so the field starts
     * masked, and each tap flips it.
     */
    private boolean isOpen = false;
    /**
     * Same as isOpen, but for the new password field.
     */
    private boolean isNewOpen = false;
    private ImageView mImg_seepwd,mImg_pwdClose,mImg_seeNewpwd,mImg_newPwdClose;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
        initData();
        initListener();
    }


    @Override
    protected void init()
    {
    }
    /**
     * 布局初始化
     */
    @Override
    protected void initView(){
        //沉浸式
        setImmerseLayout();

        mCommonBack = findViewById(R.id.common_back);
        TextView common_title= (TextView) findViewById(R.id.common_title);
        common_title.setVisibility(View.VISIBLE);
        common_title.setText("修改密码");

        mEdit_phoneNum= (EditText) findViewById(R.id.edit_phoneNum);
        mEdit_password= (EditText) findViewById(R.id.edit_password);
        this.mEdit_newPassword = (EditText)this.findViewById(R.id.edit_newPassword);
        mViewIfSeePwd=findViewById(R.id.view_ifseepwd);
        mViewIfSeeNewPwd=findViewById(R.id.view_ifSeeNewpwd);
        mImg_seepwd = (ImageView) this.findViewById(R.id.img_seepwd);
        this.mImg_pwdClose = (ImageView)this.findViewById(R.id.img_pwdClose);
        mImg_seeNewpwd=(ImageView)findViewById(R.id.img_seeNewpwd);
        this.mImg_newPwdClose = (ImageView) this.findViewById(R.id.img_newPwdClose);
        mTvSave= (TextView) findViewById(R.id.tv_save);
        mLay_outview= findViewById(R.id.lay_outview);
    }
    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        // If no staff model is stored, or StringUtils.isEmptyWithNullStr rejects its mobile, the
        // account field is left for the user to fill in.
        StaffModel staffModel= MySpManger.getStaffInfoModel(this);
        if(staffModel!=null){
            String phoneNum=staffModel.getMobile();
            if(!StringUtils.isEmptyWithNullStr(phoneNum)){
                mEdit_phoneNum.setText(phoneNum);
            }
        }
    }

    /**
     * 设置事件监听
     */
    @Override
    protected void initListener()
    {
        mCommonBack.setOnClickListener(this);
        mViewIfSeePwd.setOnClickListener(this);
        mViewIfSeeNewPwd.setOnClickListener(this);
        mLay_outview.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }
    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.common_back:
                ModifyPasswordActivity.this.onBackPressed();
                break;
            case R.id.view_ifseepwd:
            case R.id.img_seepwd:
                //原密码是否可见
                isOpen= !isOpen;
                if (isOpen)
                {
                    mEdit_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mImg_seepwd.setVisibility(View.VISIBLE);
                    mImg_pwdClose.setVisibility(View.GONE);

                    // Changing the input type moves the cursor, so it is placed again at the
                    // length of the trimmed text.
                    String textString = mEdit_password.getText().toString().trim();
                    mEdit_password.setSelection(textString.length());
                } else
                {
                    // TYPE_CLASS_TEXT is combined with the password variation here so the field
                    // goes back to masked text input.
                    mEdit_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mImg_seepwd.setVisibility(View.GONE);
                    mImg_pwdClose.setVisibility(View.VISIBLE);

                    String textString = mEdit_password.getText().toString().trim();
                    mEdit_password.setSelection(textString.length());
                }
                break;
            case R.id.view_ifSeeNewpwd:
            case R.id.img_seeNewpwd:
                //新密码是否可见
                isNewOpen= !isNewOpen;
                if (isNewOpen)
                {
                    mImg_seeNewpwd.setVisibility(View.VISIBLE);
                    mImg_newPwdClose.setVisibility(View.GONE);

                    mEdit_newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    String textString = mEdit_newPassword.getText().toString().trim();
                    mEdit_newPassword.setSelection(textString.length());
                } else {
                    mImg_newPwdClose.setVisibility(View.VISIBLE);
                    mImg_seeNewpwd.setVisibility(View.GONE);

                    mEdit_newPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    String textString = mEdit_newPassword.getText().toString().trim();
                    mEdit_newPassword.setSelection(textString.length());
                }
                break;
            case R.id.lay_outview:
                //点击空白处隐藏键盘
                hintKbTwo(this);
                break;

            case R.id.tv_save:
                // All three values are trimmed, so surrounding spaces never reach the server; for
                // example, " abc " is sent as "abc".
                String accNum=mEdit_phoneNum.getText().toString().trim();
                String oldPwd=mEdit_password.getText().toString().trim();
                String newPwd=mEdit_newPassword.getText().toString().trim();
                // The request is only sent when checkData returns true.
                if(checkData(accNum,oldPwd,newPwd)){
                    updatePwd(accNum,oldPwd,newPwd);
                }
                break;

        }
    }

    private void updatePwd(String accNum,String oldPwd,String newPwd) {
        // The keyboard is hidden and the progress dialog shown before the call, and each callback
        // dismisses the dialog before doing anything else.
        hintKbTwo(this);
        showProgressDialog();
        SettingCtrl.updatePwd(accNum,oldPwd,newPwd, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String json) {
                dismissProgressDialog();
                // Only the exact body "false" counts as a rejected change. Any other success body,
                // including an empty one, closes the screen and logs out.
                if(!"false".equals(json)){
                    LogUtil.e("密码修改成功"+json);
                    ToastUtil.showMessage("密码修改成功");
                    // The activity is finished first, and the logout call then gets this activity
                    // as its context along with the flag true.
                    ModifyPasswordActivity.this.finish();
                    CommonMethod.LogoutNoToast(ModifyPasswordActivity.this,true);
                }else {
                    ToastUtil.showMessage("密码修改失败!");
                }
            }

            @Override
            protected void onAPIFailure(String json) {
                dismissProgressDialog();
                LogUtil.e("密码修改失败!"+json);
                // The failure payload itself is shown as a long toast, so the wording comes from
                // the server side.
                ToastUtil.showMessage(json,SConstant.LongToastTime);
            }
        });
    }
    //检验数据合法性
    private boolean checkData(String accNum,String oldPwd,String newPwd){
        // Only emptiness is checked, in the order account, old password, new password. The first
        // empty value shows its own toast and returns false; if none is empty the method returns
        // true.
        boolean isSuccess=true;
        if(StringUtils.isEmpty(accNum)){
            ToastUtil.showMessage("账号不能为空");
            return false;
        }
        if(StringUtils.isEmpty(oldPwd)){
            ToastUtil.showMessage("请输入原密码");
            return false;
        }
        if(StringUtils.isEmpty(newPwd)){
            ToastUtil.showMessage("请输入新密码");
            return false;
        }
        return isSuccess;
    }
}

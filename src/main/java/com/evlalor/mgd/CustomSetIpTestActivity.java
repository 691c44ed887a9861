/*
 * Screen for switching the server endpoints the app uses: one field holds the platform interface
 * address and one holds the H5 web address. initData loads both from SPUtils into
 * SConstant.Internet_HOST and SConstant.Web_HOST and shows them. The two addresses come either
 * from the typed fields, which checkData validates on a background thread, or from a fixed pair
 * picked in the environment list. Both paths end in showHintDialog, which on confirm saves the
 * addresses and a status code and then ends the process after a delay, so the new hosts apply from
 * the next launch.
 */
package com.evlalor.mgd;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.evlalor.mgd.widget.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomSetIpTestActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Scheme prefixes that checkData looks for; the instance initializer below sets them before
     * any method runs.
     */
    private String HostHead1;
    private String HostHead2;
    private View mCommonBack;
    private EditText mEdit_ipInterface;
    private EditText mEdit_ip_web;
    private TextView mTv_outView;
    private TextView mTv_submit;
    private View mLay_otherSwitch;

    {
        HostHead1 = "http://";
        HostHead2 = "https://";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_set_ip_test);
        initView();
        initData();
        initListener();
    }


    @Override
    protected void initView() {
        setImmerseLayout();
        mCommonBack = findViewById(R.id.common_back);
        TextView mTitle = (TextView) findViewById(R.id.common_title);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("App接口地址配置");
        mEdit_ipInterface = findViewById(R.id.edit_ip_interface);
        mEdit_ip_web = findViewById(R.id.edit_ip_web);
        // Cursors start hidden and appear only when a field is tapped (see initListener); tapping
        // the outView area hides them again.
        mEdit_ipInterface.setCursorVisible(false);
        mEdit_ip_web.setCursorVisible(false);
        mTv_submit = findViewById(R.id.tv_submit);
        mTv_outView = findViewById(R.id.tv_outView);
        mLay_otherSwitch = findViewById(R.id.lay_otherSwitch);
    }

    @Override
    protected void initData() {
        // A stored value wins, and the fallback test addresses apply only when nothing has been
        // saved yet. The shared SConstant fields are overwritten here as well as shown in the
        // fields.
        SConstant.Internet_HOST = (String) SPUtils.get(this, SConstant.File_Connect_Url, SConstant.Key_Connect_Url, "https://test-gateway.healthco.example/");
        SConstant.Web_HOST = (String) SPUtils.get(this, SConstant.File_Connect_WebUrl, SConstant.File_Connect_WebUrl, "https://test-hbsxk-web.healthco.example");


        mEdit_ipInterface.setText(SConstant.Internet_HOST);
        mEdit_ip_web.setText(SConstant.Web_HOST);
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_submit.setOnClickListener(this);
        mTv_outView.setOnClickListener(this);
        mLay_otherSwitch.setOnClickListener(this);

        // Tapping an address field only reveals its cursor, undoing the hidden state set in
        // initView.
        mEdit_ipInterface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit_ipInterface.setCursorVisible(true);
            }
        });

        mEdit_ip_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit_ip_web.setCursorVisible(true);
            }
        });
    }

    @Override
    protected void init() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_back:
                //返回
                hintKbTwo(this);
                onBackPressed();
                break;
            case R.id.lay_otherSwitch:
                //其它环境选择
                selectOtherIp();
                break;

            case R.id.tv_submit:
                //检查接口地址是否符合格式规范
                ToastUtil.showMessage("正在检查地址的有效性，请稍后...",600);
                showProgressDialog();
                // checkData runs off the UI thread, and both of its branches dismiss the progress
                // dialog through the main thread.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        final String ip_InterfaceStr = mEdit_ipInterface.getText().toString().trim();
                        final String ip_webStr = mEdit_ip_web.getText().toString().trim();
                        //检查数据的合理性
                        boolean checkData = checkData(ip_InterfaceStr, ip_webStr);
                        if (checkData) {
                            // On success the confirm dialog opens 1500 ms later, so the progress
                            // dialog stays visible for at least that long.
                            mEdit_ipInterface.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    showHintDialog(ip_InterfaceStr, ip_webStr, "0");
                                }
                            }, 1500);
                        } else {
                            // On failure the progress dialog closes at once; checkData has already
                            // shown the reason as a toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                }
                            });

                        }
                    }
                };
                thread.start();
                break;
            case R.id.tv_outView:
                // Tapping outside the fields hides both cursors and the soft keyboard.
                mEdit_ipInterface.setCursorVisible(false);
                mEdit_ip_web.setCursorVisible(false);
                hintKbTwo(this);
                break;
        }
    }


    /**
     * 提示对话框
     */
    private void showHintDialog(final String ip_InterfaceStr, final String ip_webStr, final String libStatus) {
        // The dialog is not cancelable, so only its two buttons close it, and nothing is saved
        // unless confirm is pressed.
        final CustomDialog customDialog = new CustomDialog(this, "", "\n切换环境需要重启app，是否\n确定切换？", "确定", "取消", false, false);
        customDialog.setCancelable(false);
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (customDialog != null) {
                    customDialog.dismiss();

                    // The fields are refreshed with the chosen pair, so a preset picked from the
                    // list shows up in them before the restart.
                    mEdit_ipInterface.setText(ip_InterfaceStr);
                    mEdit_ip_web.setText(ip_webStr);
                    //保存数据到shareP中
                    SPUtils.put(CustomSetIpTestActivity.this, SConstant.File_Connect_Url, SConstant.Key_Connect_Url, ip_InterfaceStr);
                    SPUtils.put(CustomSetIpTestActivity.this, SConstant.File_Connect_WebUrl, SConstant.File_Connect_WebUrl, ip_webStr);
                    /**
                     * 库的状态  0 为自定义地址
                     *  1 为正式
                     *  2 为Test
                     *  3为Dev
                     */
                    SPUtils.put(CustomSetIpTestActivity.this, SConstant.Key_Connect_Lib, SConstant.Key_Connect_Lib, libStatus);
                    hintKbTwo(CustomSetIpTestActivity.this);
                    // After 1000 ms every activity is finished, then System.exit is called and
                    // killProcess follows it. The app has to be relaunched to pick up the new
                    // hosts.
                    mEdit_ipInterface.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().finishAllActivity();
                            System.exit(0);
                            android.os.Process.killProcess(android.os.Process.myPid());

                        }
                    }, 1000);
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

    /**
     * 检查数据的合理性
     */
    private boolean checkData(final String ip_InterfaceStr, final String ip_webStr) {
        boolean e;
        if (StringUtils.isEmptyWithNullStr(ip_InterfaceStr) || StringUtils.isEmptyWithNullStr(ip_webStr)) {
            ToastUtil.showMessage("输入的地址不能为空");
            e = false;
        } else if (!(ip_InterfaceStr.contains(HostHead1))
                &&
                (!(ip_InterfaceStr.contains(HostHead2)))
        ) {
            ToastUtil.showMessage("请检查平台接口输入地址的有效性");
            e = false;
        } else if (!(ip_webStr.contains(HostHead1))
                &&
                (!(ip_webStr.contains(HostHead2)))
        ) {
            ToastUtil.showMessage("请检查H5输入地址的有效性");
            e = false;
        } else {
            e = true;
        }
        return e;
    }
    /**
     * 选择其它的环境 ip
     */
    private void selectOtherIp() {
        // The list order must match the position cases below: 0 production, 1 test, 2 dev, 3 H5
        // debugging.
        final List<String> stringList = new ArrayList<>();
        stringList.add("正式库");
        stringList.add("test测试库");
        stringList.add("dev开发库");
        stringList.add("H5调试专用（124.42）");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Each preset passes its own status code, matching the codes listed in
                        // showHintDialog: 1 production, 2 test, 3 dev.
                        showHintDialog("https://p-gateway.healthco.example/", "https://p-ih-web.healthco.example", "1");
                        break;
                    case 1:
                        showHintDialog("https://test-gateway.healthco.example/", "https://test-hbsxk-web.healthco.example", "2");
                        break;
                    case 2:
                        showHintDialog("http://dev-gateway.healthco.example/", "https://dev-h5.healthco.example", "3");
                        break;
                    case 3:
                        // The H5 debugging entry keeps the typed interface address, pairs it with
                        // a fixed local web address and saves status 0, going straight to the
                        // confirm dialog without checkData.
                        String ipInterface = mEdit_ipInterface.getText().toString().trim();
                        showHintDialog(ipInterface, "http://192.168.124.42:3000", "0");
                        break;

                }
            }
        }, stringList);
    }

    /**
     * 显示弹出框
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // Shown with the transparentFrameWindowStyle theme; the click listener receives the
        // position of the tapped name in the list.
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        dialog.show();
        return dialog;
    }

}

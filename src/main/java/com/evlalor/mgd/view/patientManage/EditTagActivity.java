/*
 * Lists the user's custom tags from the server in a flow layout, and lets each tag be renamed or
 * deleted through a dialog. getList fetches the tags and builds a new TagAdapter each time; every
 * tag view links its title to showEditTag and its delete icon to deleteTag. Both actions call the
 * server and, on success, call getList again, so the layout is rebuilt from fresh server data
 * rather than changed locally.
 */
package com.evlalor.mgd.view.patientManage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.TagManageCtrl;
import com.evlalor.mgd.model.patient.TagListModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.CustomDialog;
import com.evlalor.mgd.widget.CustomEditTextDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 说明：编辑标签
 *
 */

public class EditTagActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private TagFlowLayout tag_custom;
    private View common_back;

    /**
     * Replaced by a new adapter on each successful getList call.
     */
    private TagAdapter<TagListModel> mTabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tag);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        common_back = findViewById(R.id.common_back);
        TextView common_title = ((TextView) findViewById(R.id.common_title));
        common_title.setVisibility(View.VISIBLE);
        common_title.setText("标签管理");
        tag_custom = (TagFlowLayout) findViewById(R.id.tag_custom);
    }

    @Override
    protected void initData() {
        getList();
    }

    private void getList() {
        TagManageCtrl.getDefineTagList(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String result) {
                List<TagListModel> tagListModels = FastJsonUtil.getListObjects(result, TagListModel.class);

                // If the result does not parse into a list, the previous adapter stays shown.
                if (tagListModels != null) {
                    mTabAdapter = new TagAdapter<TagListModel>(tagListModels) {
                        @Override
                        public View getView(FlowLayout parent, final int position, TagListModel s) {
                            // Inflated against tag_custom for its layout params but not attached;
                            // the flow layout adds the returned view itself.
                            View convertView=LayoutInflater.from(EditTagActivity.this).inflate(R.layout.edit_tag_show,tag_custom,false);
                            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                            ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                            iv_delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The position is captured when the view is built and looked
                                    // up in this adapter's list; a tag with an empty id is not
                                    // offered for deletion.
                                    String id = getItem(position).getId();
                                    if (!StringUtils.isEmptyWithNullStr(id)) {
                                        deleteTag(id);
                                    }
                                }
                            });
                            tv_title.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the rename dialog with the tag's current id and name.
                                    if (getCount() > 0 && getItem(position) != null) {
                                        showEditTag(getItem(position).getId(),getItem(position).getTagName());
                                    }
                                }
                            });
                            tv_title.setText(s.getTagName());
                            return convertView;
                        }
                    };
                    tag_custom.setAdapter(mTabAdapter);
                }
            }

            @Override
            protected void onAPIFailure(String errorMsg) {
                ToastUtil.showMessage(errorMsg);
            }
        });
    }

    @Override
    protected void initListener() {
        common_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                onBackPressed();
                break;
        }
    }

    public void showEditTag(final String id,final String tagName) {
        // The dialog has an empty title and is prefilled with the current tag name.
        final CustomEditTextDialog customDialog = new CustomEditTextDialog(
                EditTagActivity.this, "" ,tagName, "确定", "取消");
        customDialog.show();
        // Not cancelable, so only the confirm or cancel buttons close it.
        customDialog.setCancelable(false);
        customDialog.setClicklistener(new CustomEditTextDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(String name) {
                customDialog.dismiss();
                // Sends the existing id with the name returned by the dialog; no empty-name check
                // is made here, and a successful save reloads the list.
                TagManageCtrl.editOrSaveTag(id,name,new BaseApiCallback() {
                    @Override
                    protected void onAPISuccess(String result) {
                      getList();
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

    public void deleteTag(final String id) {
        // Deletion waits for this confirmation; confirming dismisses the dialog, then sends the
        // request.
        final CustomDialog customDialog = new CustomDialog(
                EditTagActivity.this, "" , "确定删除标签？", "确定", "取消", false, false);
        customDialog.show();
        customDialog.setCancelable(false);
        customDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if(customDialog != null){
                    customDialog.dismiss();
                    TagManageCtrl.deleteTag(id,new BaseApiCallback() {
                        @Override
                        protected void onAPISuccess(String result) {
                            // After a successful delete, the toast shows and the list is fetched
                            // again, so the removed tag disappears.
                            ToastUtil.showMessage("已删除");
                            getList();
                        }

                        @Override
                        protected void onAPIFailure(String errorMsg) {
                            ToastUtil.showMessage(errorMsg);
                        }
                    });
                }
            }

            @Override
            public void doCancel() {
                if(customDialog != null){
                    customDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void init() {

    }
}

/*
 * Lists departments from ServeManageBean, each row holding a nested RecyclerView whose
 * ServiceManageChildAdapter shows that department's inquiry services. Taps on child views inside
 * the nested list are handled here. The service switch opens or closes the service through
 * NewServiceManageActivity. The source and arrange buttons start SourceNumManageActivity or
 * ManageArrangeActivity with the department id and inquiry id as extras. The department bean
 * captured at bind time supplies the department id for every action from its nested rows.
 */
package com.evlalor.mgd.adapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.setting.ServeManageBean;
import com.evlalor.mgd.view.serviceManage.ManageArrangeActivity;
import com.evlalor.mgd.view.serviceManage.NewServiceManageActivity;
import com.evlalor.mgd.view.serviceManage.SourceNumManageActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;
import java.util.Objects;

public class NewServiceManageAdapter extends BaseQuickAdapter<ServeManageBean, BaseViewHolder> {

    public NewServiceManageAdapter(List<ServeManageBean> data) {
        super(R.layout.service_manage_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ServeManageBean item) {
        if (item != null) {
            helper.setText(R.id.tv_deptName, item.getDeptName());
            final List<ServeManageBean.InquiryListBean> inquiryList = item.getInquiryList();

            ((RecyclerView) helper.getView(R.id.recyclerview_inner)).setLayoutManager(new LinearLayoutManager(mContext));
            ServiceManageChildAdapter serviceManageChildAdapter = new ServiceManageChildAdapter(inquiryList);
            ((RecyclerView) helper.getView(R.id.recyclerview_inner)).setAdapter(serviceManageChildAdapter);
            // One listener is made per bind and closes over this row's helper and item, so lookups
            // and ids always refer to the department shown in this row.
            serviceManageChildAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Here adapter is the child adapter, so position indexes this department's
                    // inquiryList, not the outer department list.
                    ServeManageBean.InquiryListBean inquiryItem = (ServeManageBean.InquiryListBean) adapter.getItem(position);
                    if (inquiryItem != null) {
                        if (view.getId() == R.id.sb_service) {
                            // getViewByPosition finds the views of that inner row in the nested
                            // RecyclerView. The requireNonNull calls below throw a
                            // NullPointerException if a view is not available.
                            SwitchButton switchButton = (SwitchButton) adapter.getViewByPosition((RecyclerView) helper.getView(R.id.recyclerview_inner), position, R.id.sb_service);
                            TextView coverView = (TextView) adapter.getViewByPosition((RecyclerView) helper.getView(R.id.recyclerview_inner), position, R.id.lay_cover);
                            TextView sourceView = (TextView) adapter.getViewByPosition((RecyclerView) helper.getView(R.id.recyclerview_inner), position, R.id.tv_manage_source);

                            // isChecked reads the switch state when the click is handled. When
                            // checked, the service is opened with the template week list, the
                            // cover is hidden and source management is enabled here.
                            if (Objects.requireNonNull(switchButton).isChecked()) {
                                NewServiceManageActivity.openService(mContext, inquiryItem.getTemplateWeekList(), item.getId(), inquiryItem.getId(), inquiryItem.getId());

                                Objects.requireNonNull(coverView).setVisibility(View.GONE);
                                Objects.requireNonNull(sourceView).setEnabled(true);
                            } else {
                                // When unchecked, the switch, cover and source views are handed
                                // over, so closeService is what updates them.
                                NewServiceManageActivity.closeService(mContext, switchButton, coverView, sourceView, item.getId(), inquiryItem.getId(), inquiryItem.getId());
                            }
                        } else if (view.getId() == R.id.tv_manage_source) {
                            Intent intent = new Intent(mContext, SourceNumManageActivity.class);
                            intent.putExtra(SConstant.deptId, item.getId());
                            intent.putExtra(SConstant.inquiryId, inquiryItem.getId());
                            // hasArrange is sent as the string "true" only when the template week
                            // list has at least one entry. Otherwise the extra is absent.
                            if (inquiryItem.getTemplateWeekList() != null && inquiryItem.getTemplateWeekList().size() > 0) {
                                intent.putExtra("hasArrange", "true");
                            }
                            mContext.startActivity(intent);
                        } else if (view.getId() == R.id.tv_manage_arrange) {
                            Intent intent = new Intent(mContext, ManageArrangeActivity.class);
                            intent.putExtra(SConstant.deptId, item.getId());
                            intent.putExtra(SConstant.inquiryId, inquiryItem.getId());
                            mContext.startActivity(intent);
                        }
                    }
                }
            });
        }
    }
}

/*
 * Binds one row of the service-management list: the service name, a price scaled down from the
 * stored amount, the purchase and service counts, and an on/off switch. The row whose id is "1"
 * hides the source and arrangement actions and the cover layer, and takes clicks only on the
 * switch. Every other row shows those actions and registers clicks on them. On those rows the
 * cover is visible and the source action disabled while the service is inactive. Taps go through
 * the base adapter's child-click mechanism, so the hosting screen decides what each one does.
 */
package com.evlalor.mgd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.setting.ServeManageBean;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.DecimalFormat;
import java.util.List;

public class ServiceManageChildAdapter extends BaseQuickAdapter<ServeManageBean.InquiryListBean,BaseViewHolder> {

    public ServiceManageChildAdapter(List<ServeManageBean.InquiryListBean> data) {
        super(R.layout.service_manage_inner_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServeManageBean.InquiryListBean item) {

        if(item!=null){
            SwitchButton sb_service =  helper.getView(R.id.sb_service);
            // With zero duration, setChecked shows a recycled row's new state at once instead of
            // animating toward it from the previous item's state.
            sb_service.setAnimationDuration(0);
            DecimalFormat df = new DecimalFormat("0.00");
            // The stored price is divided by 1000 and shown with two decimals, e.g. 12500 becomes
            // 12.5 and is shown as "￥12.50".
            double price = item.getPrice()/1000.00;
            // The id is compared as the string "1", so an id of "01" or " 1" takes the else
            // branch.
            if(item.getId().equals("1")){
                // Here setGone(..., false) hides the divider, both actions and the cover, and only
                // the switch click is registered.
                helper.setText(R.id.tv_serviceType,item.getInquiryName())
                        .setText(R.id.tv_price,"￥" + df.format(price))
                        .setText(R.id.tv_buy,"" + item.getBuyCount())
                        .setText(R.id.tv_times,"" + item.getServiceCount())
                        .setChecked(R.id.sb_service,item.isActive())
                        .setGone(R.id.view2,false)
                        .setGone(R.id.tv_manage_source,false)
                        .setGone(R.id.tv_manage_arrange,false)
                        .setGone(R.id.lay_cover,false)
                        .addOnClickListener(R.id.sb_service);
            }else{
                // Every row other than id "1" shows both actions and registers clicks on the
                // switch and on both of them.
                helper.setText(R.id.tv_serviceType,item.getInquiryName())
                        .setText(R.id.tv_price,"￥" + df.format(price))
                        .setText(R.id.tv_buy,"" + item.getBuyCount())
                        .setText(R.id.tv_times,"" + item.getServiceCount())
                        .setChecked(R.id.sb_service,item.isActive())
                        .setGone(R.id.view2,true)
                        .setGone(R.id.tv_manage_source,true)
                        .setGone(R.id.tv_manage_arrange,true)
                        .addOnClickListener(R.id.sb_service)
                        .addOnClickListener(R.id.tv_manage_source)
                        .addOnClickListener(R.id.tv_manage_arrange);
                // Set after the chain because it depends on state: the cover is visible only while
                // the service is inactive.
                helper.setGone(R.id.lay_cover,!item.isActive());
                // Both branches set the enabled flag explicitly so that a recycled view does not
                // keep the previous row's state.
                if(item.isActive()){
                    helper.getView(R.id.tv_manage_source).setEnabled(true);
                }else{
                    helper.getView(R.id.tv_manage_source).setEnabled(false);
                }
            }

        }

    }
}

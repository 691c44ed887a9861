/*
 * Shows each ImageBean as a picture in an apply_form_item row. Glide loads it into a rounded image
 * view. The base adapter holds the list passed to the constructor and calls convert once for each
 * bound row.
 */
package com.evlalor.mgd.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.model.ImageBean;
import com.evlalor.mgd.utils.NetUtils;

import java.util.List;

/**
 * 申请表适配器
 *
 */
public class ApplyFormAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    public ApplyFormAdapter(List<ImageBean> data) {
        super(R.layout.apply_form_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageBean item) {
        if (item != null) {
            // Before loading, the stored path goes through NetUtils.Judgeurl together with the
            // internet host. A null item leaves the image view untouched.
            Glide.with(mContext).load(NetUtils.Judgeurl(item.getPath(), SConstant.Internet_HOST))
                    .apply(GlideConfig.getOptionsWithRoundTransform(mContext,10))
                    .into((ImageView) helper.getView(R.id.iv_picture));
        }
    }


}

/*
 * Pages through a fixed list of prebuilt guide views. Each view is its own page key:
 * instantiateItem adds and returns it, isViewFromObject matches by identity, and destroyItem
 * removes it. On the last page, the tv_to_experience button records the current version code and
 * then closes the guide.
 */
package com.evlalor.mgd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.mgd.R;
import com.evlalor.mgd.utils.AppUtils;
import com.evlalor.mgd.utils.SPUtils;
import com.evlalor.mgd.view.login.LoginActivity;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter{
    private List<View> mDataList;
    private Context mContext;
    private String mType;

    public GuideViewPagerAdapter(List<View> datas, Context context,String type) {
        mContext = context;
        mDataList = datas;
        mType = type;
    }

    @Override
    public int getCount() {
        return mDataList == null? 0 :mDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (mDataList != null && mDataList.size()>0) {
            view = mDataList.get(position);
            container.addView(view);
            // Only the last page looks for the button, and a page without it is left as it is.
            if (position == mDataList.size() - 1) {
                final TextView tv_to_experience = (TextView) view.findViewById(R.id.tv_to_experience);
                if (tv_to_experience != null) {
                    tv_to_experience.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Stores the app version code under "indexGuide"/"sp_versionCode"
                            // through SPUtils before leaving. When mType is "HomeInTo",
                            // LoginActivity is started with no animation. In every case the
                            // context is cast to Activity and finished, so the adapter needs an
                            // Activity context.
                            SPUtils.put(mContext, "indexGuide", "sp_versionCode", AppUtils.getVerCode(mContext));
                            if ("HomeInTo".equals(mType)) {// 首页进入
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                mContext.startActivity(intent);
                            }
                            ((Activity)mContext).finish();
                        }
                    });
                }
            }
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView(mDataList.get(position));
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}

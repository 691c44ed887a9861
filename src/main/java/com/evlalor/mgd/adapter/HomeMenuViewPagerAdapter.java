/*
 * Pages a ViewPager through a prebuilt list of Views, using each View both as the page that is
 * shown and as the key object that isViewFromObject matches by identity.
 */
package com.evlalor.mgd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HomeMenuViewPagerAdapter extends PagerAdapter {
    
    private Context mContext;
    private List<View> mDataList;
    
    public HomeMenuViewPagerAdapter(List<View> data, Context context) {
        mContext = context;
        mDataList = data;
    }
    
    @Override
    public int getCount() {
        return null != mDataList ? mDataList.size() : 0;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }
    
    //加载具体的每一页
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A null or empty list adds nothing and returns null as the page key.
        View result = null;
        if (null != mDataList && mDataList.size() > 0) {
            result = mDataList.get(position);
            container.addView(result);
        }
        return result;
    }
    
    //销毁每一页
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view stored at that position now, so the list must still hold the same View
        // there.
        container.removeView(mDataList.get(position));
    }
}

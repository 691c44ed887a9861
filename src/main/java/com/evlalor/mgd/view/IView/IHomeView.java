/*
 * Declares the callbacks that hand a home screen its service data or home list, each with a
 * matching empty-state call.
 */
package com.evlalor.mgd.view.IView;

import com.evlalor.mgd.model.home.HomeDocListBean;
import com.evlalor.mgd.model.home.HomeServiceBean;
import com.evlalor.mgd.view.base.IBaseProgressView;

import java.util.List;

public interface IHomeView extends IBaseProgressView{
    void setHomeServeView(HomeServiceBean response);

    void setNoHomeServe();

    void setHomePageData(List<HomeDocListBean> datas);

    void setNoHomeData();
}

/*
 * Declares the callbacks that give a profile view its staff record or an empty state.
 */
package com.evlalor.mgd.view.IView;

import com.evlalor.mgd.model.me.StaffModel;
import com.evlalor.mgd.view.base.IBaseProgressView;

public interface IMeView extends IBaseProgressView{
    void setStaffInfoView(StaffModel response);

    void setNoStaffInfo();
}

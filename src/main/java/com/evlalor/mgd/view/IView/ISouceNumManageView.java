package com.evlalor.mgd.view.IView;

import com.evlalor.mgd.model.arrange.ArrangeWorkDayModel;
import com.evlalor.mgd.model.arrange.SourceNumModel;
import com.evlalor.mgd.view.base.IBaseProgressView;

import java.util.List;

/**
 * View callbacks for source number management. Each data callback has a matching empty-state
 * callback.
 */
public interface ISouceNumManageView extends IBaseProgressView{
    void setSourceNumTime(ArrangeWorkDayModel workDayModel);

    void setNoSourceNumTime();

    void setNoArrangeData();
    void setArrangeWork(List<ArrangeWorkDayModel> response);
    void setSourceNum(List<SourceNumModel> sourceNumModels);

    void setNoSourceNum();

    void closeSourceSuccess(String message);
    /**
     * position is the adapter row whose remaining count should be updated with leftCount.
     */
    void setHasLeftSeviceCount(String leftCount, final int position);
}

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
     * count is how many patients have booked the source sourceId; the view asks before closing it.
     */
    void setHasLeftSeviceCount(String sourceId, final int count);
}

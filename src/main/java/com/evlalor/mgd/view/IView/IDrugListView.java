/*
 * Declares the single callback through which a presenter hands a drug list to its view.
 */
package com.evlalor.mgd.view.IView;

import com.evlalor.mgd.model.DrugListMode;
import com.evlalor.mgd.view.base.IBaseProgressView;

import java.util.List;

public interface IDrugListView extends IBaseProgressView{
    void resetDataToRecycler(List<DrugListMode> drugListModes);
}

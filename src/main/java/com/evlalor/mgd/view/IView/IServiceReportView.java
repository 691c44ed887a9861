/*
 * Declares one callback that hands a list of service reports to a view.
 */
package com.evlalor.mgd.view.IView;

import com.evlalor.mgd.model.ServiceReportModel;

import java.util.List;

public interface IServiceReportView {
    void showServiceReportList(List<ServiceReportModel> reportList);

}

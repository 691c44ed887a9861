package com.evlalor.mgd.model.billing;

import com.evlalor.mgd.model.ListByDoctorModel;

/**
 * 审方备注（拒绝原因）
 */
public class RefuseRemarkBean extends ListByDoctorModel.CheckRemarkBean {
}

/*
 * Holds relative page paths, each starting with a slash, as public static final strings, so
 * callers share one value instead of repeating literals.
 */
package com.evlalor.mgd.common.webctrl;

/**
 * Holds only constants and no state. web_lookDoc is the one value that already ends in a query
 * key, "?docId=", so a document id goes straight after it. The other paths need their parameters
 * added separately, such as the ones noted beside web_lookBingli and the two visit-record paths.
 */
public class WebCtrl {

    //线下转诊===>========================高级专家
    public static final String web_bothway_alldpet = "/bothway/bothway";
    //线上转诊===>========================初级专家
    public static final String web_bothway_junior = "/juniorBothway/bothway";

    //住院病历   detailsSimple/?diagId
    public static final String web_lookBingli = "/case/detailsSimple";

    //消息详情
    public static final String web_lookMsgDetails = "/notify/notify";

    //查看文档
    public static final String web_lookDoc = "/doc/read?docId=";

    //手术记录列表
    public static final String web_surgery = "/surgery/list";

    //不良反应列表
    public static final String web_adverse = "/drug/adverse";

    //收发床列表
    public static final String web_hospitalized = "/hospitalized/list";

    //诊疗记录详情  ?departmentCode=&diagId
    public static final String web_visit_record = "/inquiry/inquiryDoctor";

    //诊疗记录详情  ?departmentCode=&diagId=
    public static final String web_visit_record200 = "/inquirydetails/index";

    //专科用药处方模板
    public static final String web_PrescriptionTemplate = "/prescriptionTemplate/prescriptionTemplate";

    //预约挂号
    public static final String web_appointment = "/reservation/dept";

    //版本更新详情
    public static final String web_versionDetails = "/imprint/details";
}

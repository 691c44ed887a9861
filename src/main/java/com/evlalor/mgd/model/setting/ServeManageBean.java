package com.evlalor.mgd.model.setting;

import java.util.List;

/**
 * 科室的问诊服务
 */
public class ServeManageBean {
    private String id;
    private String orgCode;
    private String deptName;
    private List<InquiryListBean> inquiryList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<InquiryListBean> getInquiryList() {
        return inquiryList;
    }

    public void setInquiryList(List<InquiryListBean> inquiryList) {
        this.inquiryList = inquiryList;
    }

    public static class InquiryListBean extends com.evlalor.mgd.model.setting.InquiryListBean {
        private int price;
        private int buyCount;
        private int serviceCount;
        private List<TemplateWeekListBean> templateWeekList;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public int getServiceCount() {
            return serviceCount;
        }

        public void setServiceCount(int serviceCount) {
            this.serviceCount = serviceCount;
        }

        public List<TemplateWeekListBean> getTemplateWeekList() {
            return templateWeekList;
        }

        public void setTemplateWeekList(List<TemplateWeekListBean> templateWeekList) {
            this.templateWeekList = templateWeekList;
        }

        public static class TemplateWeekListBean {
            private String weekName;
            private String timeList;

            public String getWeekName() {
                return weekName;
            }

            public void setWeekName(String weekName) {
                this.weekName = weekName;
            }

            public String getTimeList() {
                return timeList;
            }

            public void setTimeList(String timeList) {
                this.timeList = timeList;
            }
        }
    }
}

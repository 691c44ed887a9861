/*
 * Holds a prescription's signature info: a type string and the stamp picture, both kept as
 * unparsed strings.
 */
package com.evlalor.mgd.model.billing;

/**
 * 处方的CA签章信息
 */
public class CaInfoModel {
    private String urType;
    /**
     * stampPic is a plain string; its encoding is not set here.
     */
    private String stampPic;

    public String getUrType() {
        return urType;
    }

    public void setUrType(String urType) {
        this.urType = urType;
    }

    public String getStampPic() {
        return stampPic;
    }

    public void setStampPic(String stampPic) {
        this.stampPic = stampPic;
    }
}

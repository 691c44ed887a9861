/*
 * Carries share content (links, a title, a description, type markers and two menu-hiding switches)
 * and passes it between Android components as a Parcel. writeToParcel writes the fields in one
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two lists must change together.
 */
package com.evlalor.mgd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareModel implements Parcelable {

    /**
     * 内容链接
     */
    private String contentUrl;
    /**
     * 图片链接
     */
    private String imageUrl;
    /**
     * 标题
     */
    private String title;
    /**
     * 内容描述
     */
    private String detailText;

    /**
     * 文章种类ID
     */
    private String ideaType;

    /**
     * 标识分享类型
     */
    private String type;

    /**
     * 标识分享图文Id
     */
    private String xuId;

    /**
     * Declared with an uppercase first letter, so setMyTypeFlag assigns it without this; the
     * parameter myTypeFlag differs only in case and does not shadow it.
     */
    private String MyTypeFlag;

    /**
     * 是否不显示言序菜单
     */
    private boolean noYanxuMenu;


    /**
     * 是否不显示复制菜单
     */
    private boolean noCopyMenu;


    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getXuId() {
        return xuId;
    }

    public void setXuId(String xuId) {
        this.xuId = xuId;
    }

    public String getMyTypeFlag() {
        return MyTypeFlag;
    }

    public void setMyTypeFlag(String myTypeFlag) {
        MyTypeFlag = myTypeFlag;
    }

    public String getIdeaType() {
        return ideaType;
    }

    public void setIdeaType(String ideaType) {
        this.ideaType = ideaType;
    }

    public boolean isNoYanxuMenu() {
        return noYanxuMenu;
    }

    public void setNoYanxuMenu(boolean noYanxuMenu) {
        this.noYanxuMenu = noYanxuMenu;
    }

    public boolean isNoCopyMenu() {
        return noCopyMenu;
    }

    public void setNoCopyMenu(boolean noCopyMenu) {
        this.noCopyMenu = noCopyMenu;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.contentUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.title);
        dest.writeString(this.detailText);
        dest.writeString(this.ideaType);
        dest.writeString(this.type);
        dest.writeString(this.xuId);
        // Booleans go out as single bytes, 1 for true and 0 for false; for example, noCopyMenu =
        // true writes 1, which the constructor turns back into true.
        dest.writeByte(this.noYanxuMenu ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noCopyMenu ? (byte) 1 : (byte) 0);
        // MyTypeFlag is written last even though it is declared earlier, and the constructor also
        // reads it last. Moving only one side would feed the wrong values to the reads that
        // follow.
        dest.writeString(this.MyTypeFlag);
    }

    public ShareModel() {
    }

    protected ShareModel(Parcel in) {
        this.contentUrl = in.readString();
        this.imageUrl = in.readString();
        this.title = in.readString();
        this.detailText = in.readString();
        this.ideaType = in.readString();
        this.type = in.readString();
        this.xuId = in.readString();
        // Any non-zero byte reads as true, so 1 becomes true and 0 becomes false.
        this.noYanxuMenu = in.readByte() != 0;
        this.noCopyMenu = in.readByte() != 0;
        this.MyTypeFlag = in.readString();
    }

    public static final Creator<ShareModel> CREATOR = new Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel source) {
            return new ShareModel(source);
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the written values, which holds
        // because only strings and bytes are written.
        return 0;
    }
}

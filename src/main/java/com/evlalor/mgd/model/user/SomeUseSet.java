/*
 * Holds one user's privacy and notification settings as int flags, plus the user id, and moves
 * them between Android components as a Parcelable. writeToParcel writes the twelve fields in one
 * fixed order, and the Parcel constructor reads them back in that same order. CREATOR is how the
 * platform rebuilds an instance from a Parcel: it calls the protected constructor.
 */
package com.evlalor.mgd.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class SomeUseSet implements Parcelable {
    //是否从通信录或手机找到我，找到为0，没有找到为1
    private int findMeFromContacts;
    /**
     * Id of the user these settings belong to; it is the only field that is not an int flag, and
     * it may be null.
     */
    private String userId;
    private int canComment; //是否可被评论 0可以，1不可以
    private int canDisplayOrg;//1:不显示所在医院，0：显示
    private int pushNoFollowMentioned;//不接收未关注用户的信息 push --> 是否只允许已关注用户给自己发送消息 0允许，1不允许
    private int noFollowCanSendMsg;//是否可以接受陌生人发来的消息,0可以，1不行

    //以下属性：0,新消息通知需要提醒，1：不需要提醒
    private int pushNoDisturb;//是否设置免打扰（夜间不打扰）//免打扰
    private int pushMentioned;//@提醒
    private int pushFollowed;//关注提醒
    private int pushComment;//评论提醒
    private int pushDetail;//详细提醒
    private int pushPraise;//点赞提醒

    public int getFindMeFromContacts() {
        return findMeFromContacts;
    }

    public void setFindMeFromContacts(int findMeFromContacts) {
        this.findMeFromContacts = findMeFromContacts;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCanComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }

    public int getCanDisplayOrg() {
        return canDisplayOrg;
    }

    public void setCanDisplayOrg(int canDisplayOrg) {
        this.canDisplayOrg = canDisplayOrg;
    }

    public int getPushNoFollowMentioned() {
        return pushNoFollowMentioned;
    }

    public void setPushNoFollowMentioned(int pushNoFollowMentioned) {
        this.pushNoFollowMentioned = pushNoFollowMentioned;
    }

    public int getNoFollowCanSendMsg() {
        return noFollowCanSendMsg;
    }

    public void setNoFollowCanSendMsg(int noFollowCanSendMsg) {
        this.noFollowCanSendMsg = noFollowCanSendMsg;
    }

    public int getPushNoDisturb() {
        return pushNoDisturb;
    }

    public void setPushNoDisturb(int pushNoDisturb) {
        this.pushNoDisturb = pushNoDisturb;
    }

    public int getPushMentioned() {
        return pushMentioned;
    }

    public void setPushMentioned(int pushMentioned) {
        this.pushMentioned = pushMentioned;
    }

    public int getPushFollowed() {
        return pushFollowed;
    }

    public void setPushFollowed(int pushFollowed) {
        this.pushFollowed = pushFollowed;
    }

    public int getPushComment() {
        return pushComment;
    }

    public void setPushComment(int pushComment) {
        this.pushComment = pushComment;
    }

    public int getPushDetail() {
        return pushDetail;
    }

    public void setPushDetail(int pushDetail) {
        this.pushDetail = pushDetail;
    }

    public int getPushPraise() {
        return pushPraise;
    }

    public void setPushPraise(int pushPraise) {
        this.pushPraise = pushPraise;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints and a String are written, and no file descriptors are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names, so this write order must match the reads in
        // SomeUseSet(Parcel) one for one; swapping two int writes would silently swap two settings
        // on the other side.
        dest.writeInt(this.findMeFromContacts);
        // writeString accepts null and readString returns it as null, so an unset userId survives
        // the round trip.
        dest.writeString(this.userId);
        dest.writeInt(this.canComment);
        dest.writeInt(this.canDisplayOrg);
        dest.writeInt(this.pushNoFollowMentioned);
        dest.writeInt(this.noFollowCanSendMsg);
        dest.writeInt(this.pushNoDisturb);
        dest.writeInt(this.pushMentioned);
        dest.writeInt(this.pushFollowed);
        dest.writeInt(this.pushComment);
        dest.writeInt(this.pushDetail);
        dest.writeInt(this.pushPraise);
    }

    /**
     * Leaves every int flag at 0, which by the field comments is the found, allowed or notify
     * state of each setting.
     */
    public SomeUseSet() {
    }

    /**
     * Used only through CREATOR; reads in exactly the order writeToParcel writes, and must be
     * changed together with it.
     */
    protected SomeUseSet(Parcel in) {
        this.findMeFromContacts = in.readInt();
        this.userId = in.readString();
        this.canComment = in.readInt();
        this.canDisplayOrg = in.readInt();
        this.pushNoFollowMentioned = in.readInt();
        this.noFollowCanSendMsg = in.readInt();
        this.pushNoDisturb = in.readInt();
        this.pushMentioned = in.readInt();
        this.pushFollowed = in.readInt();
        this.pushComment = in.readInt();
        this.pushDetail = in.readInt();
        this.pushPraise = in.readInt();
    }

    /**
     * The platform finds this through reflection by the name CREATOR, so it must stay public,
     * static and final under that name.
     */
    public static final Creator<SomeUseSet> CREATOR = new Creator<SomeUseSet>() {
        @Override
        public SomeUseSet createFromParcel(Parcel source) {
            return new SomeUseSet(source);
        }

        @Override
        public SomeUseSet[] newArray(int size) {
            // Returns an array of nulls of the requested size; the platform fills it entry by
            // entry.
            return new SomeUseSet[size];
        }
    };
}

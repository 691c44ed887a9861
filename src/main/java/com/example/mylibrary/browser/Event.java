/*
 * Groups event types as static nested classes of Event, each a subclass of BaseEvent carrying a
 * success flag and an optional text message. Most subclasses differ only in their class and in
 * whether their constructor takes a message, so code that receives one tells them apart by type
 * and reads any detail from getMsg. InputEvent, BrowserEvent, JavaScriptEvent and
 * SetCurrentUserEvent also carry a generic payload set after construction through setT, and
 * BrowserEvent and JavaScriptEvent hold string constants naming operations. The success flag is
 * false only when a caller passes false to the boolean constructor of InputEvent, BrowserEvent or
 * JavaScriptEvent.
 */
package com.example.mylibrary.browser;

/**
 * Description: 各种用途的事件所用到的Event.
 **/


public class Event {


    /**
     * Base of every event here; it offers getters but no setters, so outside a subclass an event's
     * flag and message stay as they were constructed.
     */
    public static class BaseEvent {
        /**
         * The false initializer never survives construction, because both constructors assign
         * isSuccess.
         */
        protected boolean isSuccess = false;
        /**
         * The one-argument constructor leaves this null, so the no-arg subclasses such as
         * OCRInitEvent or LogoutEvent always return null from getMsg.
         */
        protected String msg;

        /**
         * Used by subclasses that carry no message; msg keeps its default of null.
         */
        public BaseEvent(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        /**
         * Stores the message exactly as given, with no null check or trimming, so a null or empty
         * string reaches getMsg unchanged.
         */
        public BaseEvent(boolean isSuccess, String msg) {
            this.isSuccess = isSuccess;
            this.msg = msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Most subclasses from here on follow one of two shapes: a String constructor that fixes
     * success to true and forwards the string, or a no-arg constructor that fixes success to true
     * and leaves msg null. ImUrl, UpdataImface, UpdataImAutograph and UpdataIm share the first
     * shape, so only their class tells them apart.
     */
    public static class ImUrl extends BaseEvent {
        public ImUrl(String msg) {
            super(true, msg);
        }
    }

    public static class UpdataImface extends BaseEvent {
        public UpdataImface(String msg) {
            super(true, msg);
        }
    }

    public static class UpdataImAutograph extends BaseEvent {
        public UpdataImAutograph(String msg) {
            super(true, msg);
        }
    }

    public static class UpdataIm extends BaseEvent {
        public UpdataIm(String msg) {
            super(true, msg);
        }
    }

    /**
     * 初始化文字识别的引擎。
     */
    public static class OCRInitEvent extends BaseEvent {
        /**
         * Takes no message, so a receiver can act only on the fact that the event arrived.
         */
        public OCRInitEvent() {
            super(true);
        }
    }
    /**
     * 隐藏H5的右侧按钮。
     */
    public static class hideRightFunction extends BaseEvent {
        /**
         * hideRightFunction and addRightFunction share the same shape; the string handed in is the
         * only detail either one carries.
         */
        public hideRightFunction(String msg) {
            super(true, msg);
        }
    }


    /**
     * 添加H5的右侧按钮。
     */
    public static class addRightFunction extends BaseEvent {
        public addRightFunction(String msg) {
            super(true, msg);
        }
    }
    /**
     * 退出登录。
     */
    public static class LogoutEvent extends BaseEvent {
        /**
         * LogoutEvent carries no message, unlike settingLogoutEvent further down; the two are
         * separate types, so matching on one never matches the other.
         */
        public LogoutEvent() {
            super(true);
        }
    }

    /**
     * 首页信息更新事件。
     */
    public static class IndexEvent extends BaseEvent {
        public IndexEvent() {
            super(true);
        }
    }

    /**
     * 信息录入/审核相关的事件类。
     */
    public static class InputEvent<T> extends BaseEvent{
        /**
         * Field initializers run before a constructor body, so although isUserInfoInput is
         * declared below with a default of true, the value passed here is the one that remains.
         */
        public InputEvent(int eventType, String s, boolean isUserInfoInput) {
            super(true, s);
            this.eventType = eventType;
            this.isUserInfoInput = isUserInfoInput;
        }

        /**
         * 该事件类型是否为信息录入的事件。
         */
        private boolean isUserInfoInput = true;

        public boolean isUserInfoInput() {
            return isUserInfoInput;
        }

        /**
         * Unlike plain BaseEvent, InputEvent has setters for its flag, type and payload, so any
         * holder of the object can change what later readers of the same instance see.
         */
        public void setUserInfoInput(boolean userInfoInput) {
            isUserInfoInput = userInfoInput;
        }

        /**
         * No constructor sets the payload; it stays null until setT is called, so readers of getT
         * must allow for null.
         */
        private T t;

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }

        /**
         * 事件类型
         */
        private int eventType;

        /**
         * Leaves isUserInfoInput at its default of true, so an event built this way counts as an
         * information-input event.
         */
        public InputEvent(int eventType, String s) {
            super(true, s);
            this.eventType = eventType;
        }

        /**
         * Sets neither type nor message: getEventType returns 0, getMsg returns null and
         * isUserInfoInput stays true. This is the only InputEvent constructor that can yield
         * isSuccess false.
         */
        public InputEvent(boolean success) {
            super(success);
        }

        /**
         * eventType is a plain int with no defined values here; its meaning rests with the code
         * that builds and reads the event, and 0 is what an unset type reads as.
         */
        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }
    }


    public static class BrowserEvent<T> extends BaseEvent{
        /**
         * The value of TYPE_SET_DRUGSTORE equals its name. TYPE_TOTHIRDLOGINFUN here and in
         * JavaScriptEvent both hold "toThirdLoginFun", so a comparison against either constant
         * gives the same result.
         */
        public static final String TYPE_SET_DRUGSTORE = "TYPE_SET_DRUGSTORE";
        /**
         * H5调用三方登录
         */
        public static final String TYPE_TOTHIRDLOGINFUN = "toThirdLoginFun";


        /**
         * As in InputEvent, the payload is set only through setT and is null otherwise.
         */
        private T t;

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }

        /**
         * The only way to build a failed BrowserEvent; msg stays null in that case.
         */
        public BrowserEvent(boolean success) {
            super(success);
        }

        /**
         * Fixes success to true and keeps the string as the message.
         */
        public BrowserEvent(String msg) {
            super(true, msg);
        }
    }


    /**
     * Matching against these constants is on their string values, not their names, and several
     * differ from their names: GETVISITNO holds "sendVisitNo", TYPE_LOGIN_OUT holds "outLogin" and
     * WeiXinPay holds "weixinPay". Comparisons with String.equals are case-sensitive, so the exact
     * casing of each value matters.
     */
    public static class JavaScriptEvent<T> extends BaseEvent {
        private T t;

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }

        /**
         * The spelling "showLoding", like "closeLoding" below, is part of the value, so any
         * comparison needs it letter for letter.
         */
        public static final String OP_METHOD_SHOWLODING = "showLoding";

        public static final String TYPE_FAMILY_MEMBER_UPDATE = "familyMemberUpdate";
        public static final String NEEDINFO = "needInfo";

        /**
         *签名成功
         */
        public static final String TYPE_SIGNSUCCESS = "signSuccess";

        public static final String PingBack = "PingBack";
        public static final String startChatWithDoctor = "startChatWithDoctor";
        public static final String startChatWithUser = "startChatWithUser";
        /**
         * The values of this constant, of StartVideo ("startVideo") and of TYPE_PUSHPHONEBROWSER
         * ("pushPhoneBrowser") also appear as case labels in JavaScriptObject.toNativeFunction.
         * That switch uses its own literals rather than these constants, so the two must be kept
         * equal by hand.
         */
        public static final String TYPE_PUSHVIEWCONTROLLER = "pushViewController";



        /**
         * TYPE_RELOAD_VIEW_ALL and OP_METHOD_UPDATE_INFO use upper-case values with underscores,
         * unlike the camelCase values around them; the value of OP_METHOD_UPDATE_INFO is identical
         * to its name.
         */
        public static final String TYPE_RELOAD_VIEW_ALL = "RELOAD_VIEW_ALL";

        public static final String OP_METHOD_CLOSELODING = "closeLoding";
        public static final String OP_METHOD_UPDATE_INFO = "OP_METHOD_UPDATE_INFO";
        public static final String StartVideo = "startVideo";
        /**
         * 申请通过
         */
        public static final String TYPE_APPLICATIONAGREE = "applicationAgree";
        /**申请失败*/
        public static final String TYPE_APPLICATIONREFUSE = "applicationRefuse";
        /**处方提醒*/
        public static final String TYPE_PRESCRIPTIONREMINDER = "prescriptionReminder";


        /**
         * 设置右上角按钮：包括标题，点击方法。
         */
        public static final String TYPE_SET_RIGHT_BUTTON = "setRightButton";

        /**
         * 跳往手机APP
         */
        public static final String TYPE_PUSHPHONEBROWSER = "pushPhoneBrowser";
        public static final String TYPE_GET_CAMERA = "getCamera";
        public static final String scanIdCard = "scanIdCard";
        public static final String signRecipeWithUniqueId = "signRecipeWithUniqueId";
        public static final String TYPE_LOGIN_OUT = "outLogin";
        public static final String YLPay = "YLPay";
        public static final String GETVISITNO = "sendVisitNo";
        public static final String WeiXinPay = "weixinPay";
        public static final String aliPay = "aliPay";
        public static final String NATIVE_AUTOGRAPH = "nativeAutograph";
        /**
         * H5调用三方登录
         */
        public static final String TYPE_TOTHIRDLOGINFUN = "toThirdLoginFun";

        /**
         * 签名申请成功
         */
        public static final String TYPE_SIGN_APPLY_SUCCESS = "signApplySuccess";
        /**
         * 实名认证成功
         */
        public static final String TYPE_VERIFICATIONSUCCESS = "verificationSuccess";
        /**
         * Fixes success to true; the payload stays null until setT is called.
         */
        public JavaScriptEvent(String msg) {
            super(true, msg);
        }

        /**
         * The only way to build a failed JavaScriptEvent; msg stays null.
         */
        public JavaScriptEvent(boolean success) {
            super(success);
        }
    }
    /**
     * UserInfoUpdateEvent and PatientCancelEvent, like MessageupdatEvent and FinishHtml after
     * them, take no arguments and carry nothing beyond their type.
     */
    public static class UserInfoUpdateEvent extends BaseEvent{
        public UserInfoUpdateEvent() {
            super(true);
        }
    }
    public static class PatientCancelEvent extends BaseEvent{
        public PatientCancelEvent() {
            super(true);
        }
    }
    public static class MessageupdatEvent extends BaseEvent{
        public MessageupdatEvent() {
            super(true);
        }
    }
    public static class FinishHtml extends BaseEvent{
        public FinishHtml() {
            super(true);
        }
    }
    /**
     * Acceptvido and Stopvido are both no-arg and differ only by class.
     */
    public static class Acceptvido extends BaseEvent{
        public Acceptvido() {
            super(true);
        }
    }
    public static class Stopvido extends BaseEvent{
        public Stopvido() {
            super(true);
        }
    }
    /**
     * Sharing, Selected and Collection each forward their string unchanged; the class is what
     * distinguishes them.
     */
    public static class Sharing extends BaseEvent{
        public Sharing(String msg) {
            super(true, msg);
        }
    }
    public static class Selected extends BaseEvent{
        public Selected(String msg) {
            super(true, msg);
        }
    }
    public static class Collection extends BaseEvent{
        public Collection(String msg) {
            super(true, msg);
        }
    }
    /**
     * gofenzu and goreffenzu have the same shape, so code handling them can tell them apart only
     * by type.
     */
    public static class gofenzu extends BaseEvent{
        public gofenzu(String msg) {
            super(true, msg);
        }
    }
    public static class goreffenzu extends BaseEvent{
        public goreffenzu(String msg) {
            super(true, msg);
        }
    }
    public static class send extends BaseEvent{
        public send(String msg) {
            super(true, msg);
        }
    }
    public static class family extends BaseEvent{
        public family(String msg) {
            super(true, msg);
        }
    }
    /**
     * The five no-arg classes from MessageCountUpdateEvent through YuntxRegisterSuccessEvent
     * always have a null message and a true flag.
     */
    public static class MessageCountUpdateEvent extends BaseEvent{
        public MessageCountUpdateEvent() {
            super(true);
        }
    }
    public static class SignApplyListActivityUpdateEvent extends BaseEvent{
        public SignApplyListActivityUpdateEvent() {
            super(true);
        }
    }
    public static class MessageFragmentUpdateEvent extends BaseEvent{
        public MessageFragmentUpdateEvent() {
            super(true);
        }
    }
    public static class VerificationSuccessEvent extends BaseEvent{
        public VerificationSuccessEvent() {
            super(true);
        }
    }
    public static class YuntxRegisterSuccessEvent extends BaseEvent{
        public YuntxRegisterSuccessEvent() {
            super(true);
        }
    }
    /**
     * The only payload-carrying event here with just a no-arg constructor: msg is always null, so
     * any data it conveys must go through setT, and until then both getT and getMsg return null.
     */
    public static class SetCurrentUserEvent<T> extends BaseEvent{
        private T t;

        public T getT() {
            return t;
        }

        public void setT(T t) {
            this.t = t;
        }

        public SetCurrentUserEvent() {
            super(true);
        }
    }
    /**
     * Openchatclick and Openchat share one shape; which class is posted decides which type-based
     * handler sees it.
     */
    public static class Openchatclick extends BaseEvent{
        public Openchatclick(String msg) {
            super(true, msg);
        }
    }
    public static class Openchat extends BaseEvent{
        public Openchat(String msg) {
            super(true, msg);
        }
    }
    public static class OpenVideo extends BaseEvent{
        public OpenVideo(String msg) {
            super(true, msg);
        }
    }
    /**
     * The Pingback class does not use JavaScriptEvent.PingBack ("PingBack"); the two are linked
     * only by name.
     */
    public static class Pingback extends BaseEvent{
        public Pingback(String msg) {
            super(true, msg);
        }
    }
    public static class WodeShuaxinDoctor extends BaseEvent{
        public WodeShuaxinDoctor(String msg) {
            super(true, msg);
        }
    }
    public static class Sendadd extends BaseEvent{
        public Sendadd(String msg) {
            super(true, msg);
        }
    }
    public static class shareok extends BaseEvent{
        public shareok(String msg) {
            super(true, msg);
        }
    }
    public static class h5openpop extends BaseEvent{
        public h5openpop(String msg) {
            super(true, msg);
        }
    }
    /**
     * sendH5Userid and sendH5Token carry their value solely in msg, passed through without checks.
     */
    public static class sendH5Userid extends BaseEvent{
        public sendH5Userid(String msg) {
            super(true, msg);
        }
    }
    public static class sendH5Token extends BaseEvent{
        public sendH5Token(String msg) {
            super(true, msg);
        }
    }
    public static class h5closepop extends BaseEvent{
        public h5closepop(String msg) {
            super(true, msg);
        }
    }
    public static class h5refh5 extends BaseEvent{
        public h5refh5(String msg) {
            super(true, msg);
        }
    }
    public static class shareDoctorCard extends BaseEvent{
        public shareDoctorCard(String msg) {
            super(true, msg);
        }
    }
    public static class Zjfzsx extends BaseEvent{
        public Zjfzsx(String msg) {
            super(true, msg);
        }
    }
    public static class XSFX extends BaseEvent{
        public XSFX(String msg) {
            super(true, msg);
        }
    }
    public static class saveDoctorCard extends BaseEvent{
        public saveDoctorCard(String msg) {
            super(true, msg);
        }
    }
    /**
     * NEWMSGPUSH and ReadNEWMSGPUSH are separate types with the same String shape.
     */
    public static class NEWMSGPUSH extends BaseEvent{
        public NEWMSGPUSH(String msg) {
            super(true, msg);
        }
    }
    public static class ReadNEWMSGPUSH extends BaseEvent{
        public ReadNEWMSGPUSH(String msg) {
            super(true, msg);
        }
    }
    public static class MySendMsg extends BaseEvent{
        public MySendMsg(String msg) {
            super(true, msg);
        }
    }
    /**
     * SETHongDian and SETHongDianList differ only by class.
     */
    public static class SETHongDian extends BaseEvent{
        public SETHongDian(String msg) {
            super(true, msg);
        }
    }
    public static class SETHongDianList extends BaseEvent{
        public SETHongDianList(String msg) {
            super(true, msg);
        }
    }
    public static class ExpertList extends BaseEvent{
        public ExpertList(String msg) {
            super(true, msg);
        }
    }
    public static class Openzfb extends BaseEvent{
        public Openzfb(String msg) {
            super(true, msg);
        }
    }
    public static class MsgOpendoctor extends BaseEvent{
        public MsgOpendoctor(String msg) {
            super(true, msg);
        }
    }
    public static class Gosign extends BaseEvent{
        public Gosign(String msg) {
            super(true, msg);
        }
    }
    public static class userGodoctorchat extends BaseEvent{
        public userGodoctorchat(String msg) {
            super(true, msg);
        }
    }
    public static class zjGochat extends BaseEvent{
        public zjGochat(String msg) {
            super(true, msg);
        }
    }
    public static class NewVideo extends BaseEvent{
        public NewVideo(String msg) {
            super(true, msg);
        }
    }
    public static class Godayin extends BaseEvent{
        public Godayin(String msg) {
            super(true, msg);
        }
    }
    public static class Payment extends BaseEvent{
        public Payment(String msg) {
            super(true, msg);
        }
    }
    /**
     * The face-named classes from here down to H5Doctorcheckfacemain all share the String shape,
     * so only class identity separates them; renaming or merging any of them changes which
     * type-based handlers match.
     */
    public static class H5Usergetface extends BaseEvent{
        public H5Usergetface(String msg) {
            super(true, msg);
        }
    }
    public static class H5Usergetfacebycamera extends BaseEvent{
        public H5Usergetfacebycamera(String msg) {
            super(true, msg);
        }
    }
    public static class H5Usergetfacetoh5 extends BaseEvent{
        public H5Usergetfacetoh5(String msg) {
            super(true, msg);
        }
    }
    public static class H5Usergetfacetourl extends BaseEvent{
        public H5Usergetfacetourl(String msg) {
            super(true, msg);
        }
    }
    public static class H5Doctorgetface extends BaseEvent{
        public H5Doctorgetface(String msg) {
            super(true, msg);
        }
    }
    public static class H5Doctorgetfaceok extends BaseEvent{
        public H5Doctorgetfaceok(String msg) {
            super(true, msg);
        }
    }
    public static class H5Doctorcheckface extends BaseEvent{
        public H5Doctorcheckface(String msg) {
            super(true, msg);
        }
    }
    public static class Doctorsetuserface extends BaseEvent{
        public Doctorsetuserface(String msg) {
            super(true, msg);
        }
    }
    public static class H5Doctorcheckfacemaintoother extends BaseEvent{
        public H5Doctorcheckfacemaintoother(String msg) {
            super(true, msg);
        }
    }
    public static class H5Doctorcheckfacemain extends BaseEvent{
        public H5Doctorcheckfacemain(String msg) {
            super(true, msg);
        }
    }
    public static class H5goMydoctor extends BaseEvent{
        public H5goMydoctor(String msg) {
            super(true, msg);
        }
    }
    public static class H5gosign extends BaseEvent{
        public H5gosign(String msg) {
            super(true, msg);
        }
    }
    public static class H5checksign extends BaseEvent{
        public H5checksign(String msg) {
            super(true, msg);
        }
    }
    public static class GoHealthycard extends BaseEvent{
        public GoHealthycard(String msg) {
            super(true, msg);
        }
    }
    public static class Gojsoncard extends BaseEvent{
        public Gojsoncard(String msg) {
            super(true, msg);
        }
    }
    public static class Goscanidcard extends BaseEvent{
        public Goscanidcard(String msg) {
            super(true, msg);
        }
    }
    public static class OpenScanning extends BaseEvent{
        public OpenScanning(String msg) {
            super(true, msg);
        }
    }
    public static class Goshebaoidcard extends BaseEvent{
        public Goshebaoidcard(String msg) {
            super(true, msg);
        }
    }
    public static class Shouyebiandongevent extends BaseEvent{
        public Shouyebiandongevent(String msg) {
            super(true, msg);
        }
    }
    public static class appOnForeground extends BaseEvent{
        public appOnForeground(String msg) {
            super(true, msg);
        }
    }
    public static class setStatisticsDoctorName extends BaseEvent{
        public setStatisticsDoctorName(String msg) {
            super(true, msg);
        }
    }
    public static class loadPatientList extends BaseEvent{
        public loadPatientList(String msg) {
            super(true, msg);
        }
    }
    public static class gotoExpertList extends BaseEvent{
        public gotoExpertList(String msg) {
            super(true, msg);
        }
    }
    public static class gotoNewsShare extends BaseEvent{
        public gotoNewsShare(String msg) {
            super(true, msg);
        }
    }
    public static class gotoOrgList extends BaseEvent{
        public gotoOrgList(String msg) {
            super(true, msg);
        }
    }
    public static class getUserInfo extends BaseEvent{
        public getUserInfo(String msg) {
            super(true, msg);
        }
    }
    public static class upTeamImg extends BaseEvent{
        public upTeamImg(String msg) {
            super(true, msg);
        }
    }
    public static class chatLoadCa extends BaseEvent{
        public chatLoadCa(String msg) {
            super(true, msg);
        }
    }
    public static class htmlNeedAllUserInfo extends BaseEvent{
        public htmlNeedAllUserInfo(String msg) {
            super(true, msg);
        }
    }
    public static class currentWebNotify extends BaseEvent{
        public currentWebNotify(String msg) {
            super(true, msg);
        }
    }
    public static class globalWebNotify extends BaseEvent{
        public globalWebNotify(String msg) {
            super(true, msg);
        }
    }
    public static class Pharmacypushnewpage extends BaseEvent{
        public Pharmacypushnewpage(String msg) {
            super(true, msg);
        }
    }
    public static class startScan extends BaseEvent{
        public startScan(String msg) {
            super(true, msg);
        }
    }
    /**
     * H5YLpay and payResult each carry one string and a true flag.
     */
    public static class H5YLpay extends BaseEvent{
        public H5YLpay(String msg) {
            super(true, msg);
        }
    }
    public static class payResult extends BaseEvent{
        public payResult(String msg) {
            super(true, msg);
        }
    }
    /**
     * XGDEL and YWQ, like DY and DYBt below, hold only the string given to their constructor.
     */
    public static class XGDEL extends BaseEvent{
        public XGDEL(String msg) {
            super(true, msg);
        }
    }
    public static class YWQ extends BaseEvent{
        public YWQ(String msg) {
            super(true, msg);
        }
    }
    public static class StatisticupdatEvent extends BaseEvent{
        public StatisticupdatEvent(String msg) {
            super(true, msg);
        }
    }
    public static class changeDate extends BaseEvent{
        public changeDate(String msg) {
            super(true, msg);
        }
    }
    /**
     * goToMain and goToHeart take no arguments; postPatiendIdToHeart after them carries its data
     * in msg.
     */
    public static class goToMain extends BaseEvent{
        public goToMain() {
            super(true);
        }
    }
    public static class goToHeart extends BaseEvent{
        public goToHeart() {
            super(true);
        }
    }
    public static class postPatiendIdToHeart extends BaseEvent{
        public postPatiendIdToHeart(String msg) {
            super(true, msg);
        }
    }
    /**
     * Carries a message, unlike LogoutEvent; the two types are unrelated apart from extending
     * BaseEvent.
     */
    public static class settingLogoutEvent extends BaseEvent{
        public settingLogoutEvent(String msg) {
            super(true, msg);
        }
    }
    public static class toXzSelect extends BaseEvent{
        public toXzSelect(String msg) {
            super(true, msg);
        }
    }
    public static class toFileDown extends BaseEvent{
        public toFileDown(String msg) {
            super(true, msg);
        }
    }
    public static class DY extends BaseEvent{
        public DY(String msg) {
            super(true, msg);
        }
    }
    public static class DYBt extends BaseEvent{
        public DYBt(String msg) {
            super(true, msg);
        }
    }
    public static class toSfPatientDetail extends BaseEvent{
        public toSfPatientDetail(String msg) {
            super(true, msg);
        }
    }
    public static class toselectPatientDetail extends BaseEvent{
        public toselectPatientDetail(String msg) {
            super(true, msg);
        }
    }
    /**
     * toIdCard, changeHeartPatientInfo and goToRefresh are no-arg, so their message is null.
     */
    public static class toIdCard extends BaseEvent{
        public toIdCard() {
            super(true);
        }
    }
    public static class changeHeartPatientInfo extends BaseEvent{
        public changeHeartPatientInfo() {
            super(true);
        }
    }
    public static class goToRefresh extends BaseEvent{
        public goToRefresh() {
            super(true);
        }
    }
    /**
     * Follows the String shape: success true, message as given.
     */
    public static class GuanzhuPrivateDoctor extends BaseEvent{
        public GuanzhuPrivateDoctor(String msg) {
            super(true, msg);
        }
    }

}

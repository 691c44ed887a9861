package com.evlalor.mgd.constant;

/**
 * <p/>
 * 请求类型 集合
 */
public interface SType {

    /**
     * Fields in an interface are implicitly public static final, so every value here is a
     * compile-time constant.
     */
    String sp_versionCode = "sp_versionCode";

    //拍照相关
    String menu_pic = "menu_pic";//图片
    String menu_adr = "menu_adr";//位置
    String menu_reply = "menu_reply";//回复
    String short_video = "short_video";//短视频
    String take_video = "take_video";//拍摄
    String take_photo = "take_photo";//拍照
    String IM_PATIENT_STAFF_RLAT = "IM_PATIENT_STAFF_RLAT";// 患者与相应的护士/医生是建立患者与相应的护士/医生通信事件
    String IM_INQUIRY = "IM_INQUIRY";// 问诊对应的Extra
    String INQUIRY_END_NOTICE = "INQUIRY_END_NOTICE";// 问诊对应的Extra,查看资料点击
    String USER_OFFLINE_NOTICE = "USER_OFFLINE_NOTICE";// 离线

    //功能菜单本地定义常量
    String disp_twwz = "disp_twwz";//图文问诊
    /**
     * This group must match the key field of menu items. MenuClickMethod switches on these values,
     * so changing one stops its menu entry from opening a local screen.
     */
    String disp_spwz = "disp_spwz";//视频问诊
    String disp_xf = "disp_xf";//续方
    String disp_order = "disp_order";//配送订单
    String disp_plan = "disp_plan";//排班
    String disp_sxzz = "disp_sxzz";//双向转诊
    String disp_zycx = "disp_zycx";//住院查询
    String disp_sscx = "disp_sscx";//手术查询
    String drug = "drug";//处方查询
    String drug_search = "drug_search";//药品检索
    String coop_clinic = "coop_clinic";//同步门诊
    String disp_hzgl = "disp_hzgl";//患者管理
    /**
     * MenuClickMethod has no case for this key, so an item with this key and no web URL does
     * nothing.
     */
    String appointment = "appointment";

    /**问诊模式:全部*/
    String monthService = "monthService";
    String weekService = "weekService";
    String todayService = "todayService";


    //全局类型
    int MSG_TYPE_R = 2;//二维码扫描

    String Key_visitNo = "visitNo";//病历

    //维度
    String Key_otherExt = "otherExt";
    String Key_classify = "classify";

    //ca 网证
    String CAFlag_3000 = "3000";//点击用户签名弹出
    /**
     * CA flags are strings, and some contain "x", as in "002x030". Compare them as text, never as
     * numbers.
     */
    String CAFlag_1001 = "1001";//证书许可申请
    String CAFlag_002x030 = "002x030";//用户请求连连签操作
    String CAFlag_004x007 = "004x007";//用户请求更改PIN码操作

    //ca 易知签
    String CAFlag_1002 = "1002";//云证书的签发和登出
    String CAFlag_1003 = "1003";//获取用户证书列表
    String CAFlag_1004 = "1004";//查询指定用户证书
    String CAFlag_1006 = "1006";//业务证书申请
    String CAFlag_1007 = "1007";//CSR上传下载
    String CAFlag_1008 = "1008";//下载签名证书

    String CAFlag_1009 = "1009";//签名证书绑定

    String CAFlag_2001 = "2001";//申请印章
    String CAFlag_2002 = "2002";//印章授权
    String CAFlag_002x033 = "002x033";//用户更改用户信息
    String CAFlag_002x039 = "002x039";//更改用户交易PIN码
    String CAFlag_004x009 = "004x009";//获取印章详细信息//根据印章ID获取某一个印章的详细完整信息
    String CAFlag_004x030 = "004x030";// 获取指定印章头像


    //交互类型
    int MSG_TYPE_System = 3;
    /**
     * These int types share one number space with MSG_TYPE_R (2), so a new type needs a value not
     * already used here.
     */
    int MSG_TYPE_Remind = 4;//提醒
    int MSG_TYPE_Fans = 7;//新粉丝提醒
    int MSG_TYPE_AtMe = 8;//@我
    int MSG_TYPE_Comment = 9;//评论
    int MSG_TYPE_praise = 10;//赞


    // 跳转到web页面的判断
    String Intent_DynamicType = "Intent_DynamicType";// 动态类型
    String Intent_URl = "Intent_URl";// 跳转地址

    // 病历录入用
    String case_input = "case_input";
    String inquiry_form = "inquiry_form";

    //引导页面
    String Sp_File_Name_Index_Guide = "indexGuide";

    //IM消息聊天界面，发送图片
    String TYPE_IMSendChoose_PICTURE = "ImSendChoose_PICTURE";//发送图片点击
    String Flag_IMChooseAlbum = "Flag_IMChooseAlbum";//选择本地或拍照

    /**
     * 图片盒子
     */
    /**
     * 聊天界面图片显示
     * 跳转方式 普通activity标签形式
     */
    String ACTION_CHAT_PICTURE_LIST_PREVIEW = "CHAT_PICTURE_LIST_PREVIEW";//显示多图
    /**
     * Action strings used to pick a picture preview mode. Every place that sends an action and
     * every place that checks it must use the same constant.
     */
    String ACTION_CHAT_SELECTED_PICTURE_PREVIEW = "CHAT_SELECTED_PICTURE_PREVIEW";//单独显示
    String ACTION_CHAT_ALL_PICTURE_PREVIEW = "CHAT_ALL_PICTURE_PREVIEW";//显示多图控件，支持长按显示selected和unselected

    //图片上传点击时选择相关
    String ACTION_ADDING_SELECTED_PICTURE_PREVIEW = "ADDING_SELECTED_PICTURE_PREVIEW";//单独显示
    String ACTION_ADDING_ALL_PICTURE_PREVIEW = "ADDING_ALL_PICTURE_PREVIEW";//显示多图控件，支持长按显示selected和unselected


}

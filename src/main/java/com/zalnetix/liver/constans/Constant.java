/*
 * Gathers string keys and integer codes shared across the app: keys for health values, the
 * preference store name with its preference keys, broadcast refresh keys, and request codes for
 * photo handling, login and upload source. REFRESHING_DOCTOR and REFRESHING_ARTICLE hold the same
 * string, so a receiver that matches one also matches the other.
 */
package com.zalnetix.liver.constans;

public class Constant {
    public static final String BMI = "bmi";
    public static final String BMI_MSG = "bmi_msg";
    public static final String WEIGHT_LAST = "last";
    public static final String WEIGHT_STAND = "stand";
    public static final String STEP = "step";
    public static final String BREAKFAST = "breakfast";
    public static final String LUNCH = "lunch";
    public static final String DINNER = "dinner";
    public static final String HEAD = "head";

/**
 * shareperferences 使用
 */
    //存储用户信息 key
    public static final String SHAREDPREFERENCES_NAME = "hbszyy_liver";
    /**
     * ISLOGIN, HASLOGIN and NOTLOGIN are three separate keys with distinct strings, so a value
     * written under one is never visible under another.
     */
    public static final String ISLOGIN = "islogin";
    public static final String USERID = "userId";
    public static final String USERNAME = "username";
    // 是否完善个人资料 1：已经填写 0：没有填写
    public static final String ISDATACOMPLETED = "is_data_completed";
    //存储推送消息key
    public static final String PUSH_INFORM = "push";
    // 首次启动
    public static final String HASLOGIN = "has_login";
    // 是否第一次启动(检测更新使用)
    public static final String FIRST_START = "first_start";
    //个人中心是否有消息(每次杀死进程时用于保存是否有未读消息,)
    public static final String MSG_ISOK = "msgisok";
    //个人中心主页和个人信息页需要显示已登录 还是 未登录
    public static final String NOTLOGIN = "not_login";
    //用户姓名
    public static final String REALNAME = "real_name";
    public static final String LOGIN_NAME = "login_name";
    //存储性别
    public static final String SEX = "sex";
    /**
     * USERSEX differs from SEX, so a value saved under one key reads back as absent under the
     * other.
     */
    public static final String USERTREAK = "treak_key";
    public static final String USERSEX = "user_sex";

    /**
     * 广播接收器刷新参数key
     */
    // 刷新专家列表
    public static final String REFRESHING_DOCTOR = "refreshing_article";
    // 刷新滚动图片列表
    public static final String REFRESHING_ADS = "refreshing_rollAd";
    // 刷新文章详情列表
    public static final String REFRESHING_ARTICLE = "refreshing_article";
    /**
     * 头像 选择照片相关
     */
    public static final int PHOTO_PICK = 201;// 相册选择
    public static final int PHOTO_PICK_CROP = 202;//选择相片后        进行裁剪操作
    public static final int PHOTO_CUT = 203;// 相片裁剪截图
    public static final int LOGIN = 0x0001;
    // 上传图片选择来源：1 上传报告；0 会诊咨询
    public static final int FROM_CONSULT = 0;
    /**
     * FROM_CONSULT 0 and FROM_APPOINT 1 match the source values named in the comment above;
     * ADD_IMAGE and CONSULT continue the sequence with 2 and 3.
     */
    public static final int FROM_APPOINT = 1;
    public static final int ADD_IMAGE = 2;
    public static final int CONSULT = 3;
    public static final int PHOTO_VIEW = 516;
    public static final int PHOTO_DELETE = 517;
    // 预约取消变更后回到界面刷新请求
    public static final int APPOINT_CANCEL = 0x123;
    public static final String DoctorInfoKey = "doctorHomeInfo";
}

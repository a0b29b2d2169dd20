/*
 * Collects the server hosts and endpoint paths the app talks to, plus one method that picks
 * between the live and test host. getMainName reads Config.TEST on each call and returns API_TEST
 * or API_MAIN. The endpoint constants are paths that begin with a slash and carry no host, except
 * GET_HOSPSET, which holds a full address with scheme and host. Two pairs hold identical paths,
 * DOCTOR_EXPERENCE_ADD with COMMENT_CENTER and CONSULT_LIST with VIEW_QUESTIONS, so either name of
 * a pair reaches the same endpoint.
 */
package com.zalnetix.liver.constans;

/**
 * Serves only as a holder of static members: it declares no instance fields and no constructor, so
 * Java's default public constructor exists, but an instance carries nothing. Every string is final
 * and fixed when the class loads. The choice of host is left to getMainName so that it follows the
 * current value of the mutable Config.TEST. Neither host ends with a slash and every relative path
 * starts with one, so getMainName() + LOGIN joins host and path with exactly one separator.
 */
public class API {
    // 正式API接口地址
    public static final String API_MAIN = "http://app.example";
    // 测试API接口地址
    public static final String API_TEST = "http://test.app.example";

    /**
     * 根据是否测试环境得到接口域名
     * @return 测试环境返回测试地址，否则返回正式地址
     */
    public static String getMainName() {
        // The ternary runs on every call, so changing Config.TEST at runtime takes effect on the
        // next call rather than once at startup. With TEST false, as Config declares it, the
        // result is API_MAIN. A caller that stored an earlier result keeps the old host.
        return Config.TEST ? API_TEST : API_MAIN;
    }

    // 获取推送的消息列表
    public static final String MSG_LIST = "/health/systemMsgList";
    // 请求免责声明条款
    public static final String SERVICE_TERMS = "/user/terms_service";
    // 获取个人的饮食数据
    public static final String DIET_DATA = "/health/show_food_diet";
    // 获取个人体重数据
    public static final String WEIGHT_DATA = "/health/show_weight";

    // 获取个人计步数据
    public static final String STEP_DATA = "/health/show_step";

    // 请求医院设置
    public static final String GET_HOSPSET = "http://xx.com/api/user/register";
    // 用户手机号注册
    public static final String REGISTER = "/user/regist";
    // 登录
    public static final String LOGIN = "/user/login";
    // 获取手机验证码
    public static final String GET_CHECKCODE = "/user/getPhoneCode";
    // 完善个人信息
    public static final String PERFECTINFO = "/user/suppleData";
    // 获取用户个人信息
    public static final String USER_INFO = "/user/get_user_info";
    // 修改密码
    public static final String EDITPSW = "/user/editPassword";
    // 忘记密码
    public static final String FORGOTPSW = "/user/forgetPassword";
    // 首页日常数据接口
    public static final String HOME_PAGE = "/health/health_records";

    // 已关注名医列表
    public static final String FOCUS_DOCTOR = "/appointment/focus_doctor";

    // 未关注名医列表
    public static final String NO_FOCUS_DOCTOR = "/appointment/focus_doctor_no";
    // 名医专家列表
    public static final String DOCTOR_LIST = "/appointment/doctorList";
    // 名医专家列表医生主页
    public static final String DOCTOR_HOME = "/appointment/doctorIntroduce";
    // 我的就诊人列表(预约)
    public static final String PATIENTLIST = "/user/patientList";
    // 添加就诊人
    public static final String PATIENT_ADD = "/user/patientAdd";
    // 修改就诊人
    public static final String PATIENT_EDIT = "/user/patientEdit";
    // 科室简介
    public static final String GET_SCHSET = "/hospitalZone/office_summary";
    // 肝病研究所资讯列表
    public static final String NEWS_LIST = "/hospitalZone/office_news";
    // 资讯详情接口
    public static final String NEWS_DETAIL = "/hospitalZone/articleDetail";
    // 轮播图片接口
    public static final String GET_PICTURE = "/hospitalZone/rollChart";
    // 获取服务指南接口
    public static final String SERVICE_GUIDE = "/hospitalZone/serviceGuide";
    // 服务指南详情接口
    public static final String SERVICE_GUIDE_DETAIL = "/hospitalZone/serviceGuideDetail";
    // 获取二级页面首页 关于我们接口
    public static final String ABOUT_US = "/hospitalZone/about_us";
    // 提交预约信息至后台
    public static final String DOCTOR_APPOINT = "/appointment/submitReserveInfo";
    // 预约名医图片上传
    public static final String APPOINT_UPLOADS = "/appointment/uploads";
    // 名医会诊常规接口
    public static final String CONSULT_LIST = "/consult/viewQuestions";
    // 名医会诊 已关注tab
    public static final String ATTENTION_LIST = "/consult/my_attention";
    // 请求医院服务器当前的时间
    public static final String SERVICE_TIME = "/health/getServerTime";
    // 运动建议接口
    public static final String GET_SUGGEST = "/health/sport_suggest";
    // 随访数据提交接口
    public static final String SUBMIT_DATA = "/user/follow_submit";
    // 会诊图片上传
    public static final String CONSULT_UPLOADS = "/consult/uploads";
    // 提交资料至医生
    public static final String COMMIT_INFO_TO_DOCTOR = "/consult/report";

    // 搜索食材
    public static final String SEARCH_FOOD = "/health/search_food";
    // 获取一级食材分类
    public static final String FIRST_FOOD_LIST = "/health/show_food_classity";
    // 获取二级食材列表
    public static final String SECOND_FOOD_LIST = "/health/show_food";
    // 提交辅食单
    public static final String SUBMIT_FOOD_LIST = "/health/submit_food_diet";
    // 提交运动量大小
    public static final String SUBMIT_STEP = "/health/submit_sport_data";
    // 专家会诊提问找TA
    public static final String CONSULT_SEEKASK = "/consult/seekAsk";
    // 就诊记录数据接口
    public static final String VISIT_LIST = "/user/follow_list";
    // 就诊记录详情数据
    public static final String VISIT_DETAIL = "/user/follow_detail";
    //  提交用户体重数据
    public static final String SUBMIT_WEIGHT = "/health/submit_weight";
    // 提交计步数据
    public static final String UPLOAD_STEP = "/health/submit_step";
    // 版本更新获取地址
    public static final String GET_VERSION = "/user/get_latest_version";
    // 添加专家经验分享
    public static final String DOCTOR_EXPERENCE_ADD = "/consult/doctorShare";
    // 专家经验分享列表
    public static final String DOCTOR_EXP_LIST = "/consult/shareList";
    // 就医经验投票（有用/没用）
    public static final String DOCTOR_EXP_VOTE = "/consult/shareVote";
    // 点评中心(评分会诊回复)
    public static final String COMMENT_CENTER = "/consult/doctorShare";
    // 预约列表
    public static final String APPOINT_LIST = "/appointment/reserveList";
    // 取消预约
    public static final String APPOINT_CANCEL = "/appointment/reserveCancel";
    // 提交咨询专家信息
    public static final String CONSULT_TO_DOCTOR = "/consult/consultToDoctor";
    // 辅助接口：我提问的专家
    public static final String CONSULT_DOCTOR_LIST = "/consult/viewConsultFromDoctor";
    // 辅助接口：会诊详情
    public static final String CONSULT_DETAIL = "/consult/viewQuestionDetail";
    // 查看会诊问题列表
    public static final String VIEW_QUESTIONS = "/consult/viewQuestions";

}

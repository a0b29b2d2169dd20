/*
 * Holds app-wide settings as mutable statics: title-bar texts, the debug and test switches, and
 * the hospital and office ids. API.getMainName reads TEST to choose its host.
 */
package com.zalnetix.liver.constans;

public class Config {
    //fragment title 配置
    public static String F4_TITLE_BAR = "个人中心";
    public static String F3_TITLE_BAR = "我的医生";
    public static boolean DEBUG = true; // 是否是开发环境
    public static boolean TEST = false; // 是否是测试数据

    public static  String HOSPITAL_NAME = "示例诊所";
    public static  String OFFICE_ID  = "54002";

    public static String HOSPITAL_ID = "3901";
    //名医专家 title 配置
    public static  String F2_TITLE_BAR = "肝病研究所";
}

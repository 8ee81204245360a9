/*
 * Puts together every server address from one base URL. domain comes from the system property
 * partybuild.domain or else its default, and baseUrl adds the /PartyBuildPhone/ path. All the
 * constants below are worked out once, when the class loads.
 */
package com.torlavia.partybuild.net;

public class NetUrl {
    /**
     * Assigning domain or baseUrl later does not change the final constants, which already hold
     * the base taken at class load.
     */
    public static String domain = System.getProperty("partybuild.domain", "https://app.example");
    public static String baseUrl = domain+"/PartyBuildPhone/";



    public static final String LOGIN = baseUrl + "app/appLoginCheck";//登录
    public static final String LOGIN_STATUS = baseUrl + "app/appLoginStatus";//查询用户登陆状态
    public static final String HOME = baseUrl + "app/index";//app名称，用户信息，
    public static final String ORG = baseUrl + "app/home/showPartyOrg";//组织管理
    public static final String ADMIN = baseUrl + "app/partyAdmin/showPartyAdmin";//党务管理
    /**
     * UserFragment loads this with ?userId= appended.
     */
    public static final String USER = baseUrl + "app/partyUser/showPartyUser";//个人管理
    /**
     * UserFragment treats any page link that starts with this as a forced return to login.
     */
    public static final String RELOGIN = baseUrl + "app/partyUser/reLogin";//重新登录
    public static final String getTitle = baseUrl + "app/getAppBasicData";//获取登录页面标题
    /**
     * This and the next constant are parameter names, not URLs, so they get no baseUrl prefix.
     */
    public static final String FASKENTRYCODE = "fastEntryCode";
    public static final String FASKENTRYCODE_MORE = "flag";
    public static final String MEETING_SIGN = baseUrl + "app/orgActivity/signOrgActivity";//基层组织生活会议签到接口
    public static final String UPLOAD_INFO = baseUrl + "app/orgActivity/saveJoinActivityLiveUser";//基层组织活动上传会议信息
    public static final String UPLOAD_FILE = baseUrl + "app/orgActivity/uploadReportFile";//基层组织活动上传活动情况
    public static final String ADMIN_UPLOAD_FILE = baseUrl + "app/partyAdmin/uploadActivityDetail";//党委上传活动记录
    public static final String CHECK_VERSION = baseUrl + "app/getAppNameForAndroid";//检查版本
    public static final String DOWNLOAD_APK = baseUrl + "app/downLoadAppForAndroid";//下载版本
    /**
     * Ends in "?", so callers add the query string straight after it.
     */
    public static final String DOWNLOAD_PIC = baseUrl + "attach/download?";//获取图片
}

/*
 * Builds every server endpoint as a compile-time String constant by appending a path to BASE_URL,
 * so every request listed here targets the single host named in BASE. BASE_URL ends with a slash
 * and BASE_URL2 does not, so the paths below are written without a leading slash. Image addresses
 * use a separate host in BASE_IMG. Because these are static final constant expressions, Java
 * inlines them into the classes that use them, so changing a value requires recompiling those
 * callers too.
 */
package com.galnorio.app.config;

/**
 * description：定义接口地址
 */

public class Api {
    /**
     * Host name only, without scheme or slash; every URL in this class except BASE_IMG is derived
     * from it.
     */
    public static final String BASE = "app.lending.example";
    public static final String BASE_URL = "https://" + BASE + '/';//线上域名
    /**
     * Same host with no trailing slash, so any path appended to it must bring its own leading "/".
     */
    public static final String BASE_URL2 = "https://" + BASE;
    /**
     * Image host, also ending in '/', so a relative image path can be appended directly.
     */
    public static final String BASE_IMG= "https://www.lending.example" + '/';//线上图片域名
    public static final String APP_SEND_MESSAGE = BASE_URL + "regist/appSendMessage";
    /**
     * Builds exactly the same string as APP_SEND_MESSAGE; the two are independent constants, so
     * editing one does not change the other.
     */
    public static final String APPSENDMESSAGE = BASE_URL + "regist/appSendMessage";//获取验证码
    public static final String APPSMSLOGIN = BASE_URL + "login/app/smslogin";//快速登录信息
    public static final String APPSAVE = BASE_URL + "login/appSave";//普通登录
    public static final String TOKEN = BASE_URL + "login/token";//（判定是否在其他地方登录）
    public static final String HOME = BASE_URL + "activity/index";
    /**
     * This and the next two hold bare section paths with no trailing slash, so a further segment
     * needs its own "/".
     */
    public static final String account = BASE_URL + "account";
    public static final String tender = BASE_URL + "tender";
    public static final String success = BASE_URL + "friendsuccess";

    public static final String APP_SMS_SAVE = BASE_URL + "regist/appSMSSave";//短信注册
    public static final String APP_APPCLEANSESSION = BASE_URL + "login/appCleanSession";//清除SESSION
    public static final String APP_VERSION_LAST = BASE_URL + "app/version/last";//(版本更新)
    public static final String APP_FIND_PWD = BASE_URL + "find/pwd";//找回密码
    public static final String APP_HOME_MULTIDATA = BASE_URL + "app/home/multidata";//(精选项目)

    public static final String APP_bootpage_flag = BASE_URL + "app/home/bootpage/flag";//(欢迎页)
    public static final String APP_checkUserInfo = BASE_URL + "account/checkUserInfo";//用户账户情况
    public static final String APP_xieYi = BASE_URL + "regist/xieYiRegist";//简版协议
//  认证支付
    public static final String APP_asset_withdraw_first = BASE_URL + "asset/withdraw/first";//提现首页
    public static final String APP_asset_withdraw_second = BASE_URL + "asset/withdraw/second";//提现快捷支付
    public static final String APP_asset_withdraw_fee = BASE_URL + "asset/withdraw/fee";//提现费用
    public static final String APP_asset_withdraw_cancel = BASE_URL + "asset/withdraw/cancel";//取消
    public static final String APP_asset_withdraw_list = BASE_URL + "asset/withdraw/list";//提现记录列表
    public static final String APP_asset_recharge_first = BASE_URL + "asset/recharge/first";//快捷充值首页
    public static final String APP_asset_recharge_second = BASE_URL + "asset/recharge/second";//快捷充值第二步
    public static final String APP_asset_recharge_list = BASE_URL + "asset/recharge/list";//充值记录列表
//  投标接口
    public static final String APP_toTenderPage = BASE_URL + "tender/toTenderPage/";//投标详情
    /**
     * Also ends with '/', ready for a further segment to be appended.
     */
    public static final String APP_borrowbid_list = BASE_URL + "product/borrowbid/list/";//投标记录详情
    public static final String APP_tender_submitAppTender = BASE_URL + "tender/submitAppTender";//提交投标
    /**
     * Shares its prefix with the next constant: this one ends in '/' for an appended segment,
     * while APP_apptender_tenderList_bid is already the full path.
     */
    public static final String APP_apptender_bid = BASE_URL + "apptender/bid/";
    public static final String APP_apptender_tenderList_bid = BASE_URL + "apptender/bid/tenderList";
    public static final String APP_personalinfo_realname = BASE_URL + "personalinfo/realname/validate";//(检测实名信息)
    public static final String APP_personalinfo_paypassword = BASE_URL + "personalinfo/paypassword/update";//(修改/设置交易密码)
    public static final String APP_personalinfo_paypassword_send = BASE_URL + "personalinfo/paypassword/smscode/send";//(修改/设置交易密码(发送短信验证码))
    public static final String APP_personalinfo_loginpassword = BASE_URL + "personalinfo/loginpassword/update";//(修改登录密码)
    public static final String APP_isLogin = BASE_URL + "login/isLogin";//(检测登录状况)
    public static final String APP_personalinfo_home = BASE_URL + "personalinfo/home";//(个人信息首页)

//    (绑卡及验卡)
    public static final String APP_personalinfo_bankcard_apply = BASE_URL + "personalinfo/bankcard/bind/apply";//(绑卡申请)
    public static final String APP_personalinfo_bankcard_check = BASE_URL + "personalinfo/bankcard/bind/check";//(绑卡验证)
    /**
     * Points at the ".../unbind/check" path, whereas the send and log variants below use their own
     * sub-paths.
     */
    public static final String APP_personalinfo_bankcard_unbind = BASE_URL + "personalinfo/bankcard/unbind/check";//(解绑银行卡(新验证码))
    public static final String APP_personalinfo_bankcard_unbind_log = BASE_URL + "personalinfo/bankcard/unbind/log";//(解绑银行卡申请日志)
    public static final String APP_personalinfo_bankcard_unbind_send = BASE_URL + "personalinfo/bankcard/unbind/smscode/send";//(解绑银行卡(发送短信))
    public static final String APP_account_redAccount_apppage = BASE_URL + "app/coupon/getCouponList";//(兑换卡券列表)
//    我的账户(account)
    public static final String APP_safeCenter_loginOut = BASE_URL + "account/safeCenter/loginOut";//退出登录
    public static final String APP_accountLog_applogList = BASE_URL + "accountLog/applogList";//记录
	/**
	 * The only endpoint here that carries a ".html" suffix.
	 */
	public static final String APP_account_appIndex = BASE_URL + "account/appIndex.html";//APP个人中心首页
//	投资记录
    public static final String APP_invest_tender_list = BASE_URL + "invest/tender/list";//投标中的
    public static final String APP_invest_collection_list = BASE_URL + "invest/collection/list";//收款中的
//    复投/自动出借
    public static final String APP_bbin_appGetListData = BASE_URL + "app/bbin/appGetListData";//会员自动投标计划（APP）
    public static final String APP_favorite_appUnCollectData = BASE_URL + "favorite/appUnCollectData";//取消收藏
    public static final String APP_lottery_queryChanceInfoByUserId = BASE_URL + "lottery/queryChanceInfoByUserId";//查询抽奖机会次数
    public static final String APP_lottery_award_appLott_xj_sh = BASE_URL + "lottery/award/appLott_xj_sh";//用户摇奖
    public static final String APP_lottery_award_appPage = BASE_URL + "lottery/award/appPage";//摇奖记录


    public static final String APP_bannerimg_list = BASE_URL + "app/home/bannerimg/list";//（悬浮窗）
    public static final String APP_FRIEND_SUCCESS = BASE_URL + "friend/success";//好友注册成功
}

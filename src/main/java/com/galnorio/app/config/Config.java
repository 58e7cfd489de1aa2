/*
 * Holds fixed app-wide values as static final constants: action and preference key strings, web
 * status codes, the ping interval, HTTP timeouts and cache sizing.
 */
package com.galnorio.app.config;

/**
 * description：常量存储，但不能改变,务必全局变量
 */

public class Config {

    public static final String HOME_ME = "account";

    public static final String ACT_REGISTER = "actRegister";
    public static final String ACT_GO_LOGIN = "actGoLogin";
    public static final String ACT_EXIT_APP = "actExitApp";

    public static final String SP_SHOW_WELCOME = "showWelcome";
    public static final String SP_TOKEN = "token";

    public static final int FILE_SELECT_CODE = 0;

    /**
     * Not the same value as Constant.WEB_PLATFROM ("BIT-Android"), so code must reference the
     * class it intends.
     */
    public static final String WEB_PLATFROM = "Android";
    public static final int WEB_STATUS_SUCCESS = 200;
    public static final int WEB_STATUS_CANCLE = 300;
    public static final int WEB_STATUS_ERROR = 400;
    /**
     * 30 * 1000 = 30000, i.e. milliseconds for the 30 s noted.
     */
    public  static final int WEB_SOCKET_PING = 30 * 1000;//30s

    /**
     * SharedPreferences的名字
     */
    public static final String KEY_SHARED_PREFERENCES_NAME = "Data";

    /**
     * HTTP请求的超时时间
     */
    public static final int HTTP_CONNECT_TIMEOUT = 5 * 1000;
    /**
     * 5 * 1000 = 5000 for connecting and 20 * 1000 = 20000 for reading.
     */
    public static final int HTTP_READ_TIMEOUT = 20 * 1000;

    /**
     * HTTP请求缓存的大小
     */
    public static final int HTTP_CACHE_SIZE = 30 * 1024 * 1024;

    /**
     * Cache directory name; its size limit is 30 * 1024 * 1024 = 31457280 bytes (30 MiB), which
     * fits in an int.
     */
    public static final String HTTP_CACHE_DIR = "hugh";

}

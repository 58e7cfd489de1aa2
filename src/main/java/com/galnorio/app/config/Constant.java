/*
 * Holds process-wide state in static fields that any class can read and overwrite: web-view and
 * login flags, share text, pending file-chooser callbacks, the Application reference, and a
 * two-key map returned by getData. Nothing here resets these fields, so each value persists until
 * some caller assigns it again.
 */
package com.galnorio.app.config;

import android.app.Application;
import android.net.Uri;
import android.webkit.ValueCallback;

import org.xutils.common.util.DoubleKeyValueMap;

/**
 * description:常量存储，能改变
 */

public class Constant {

    public final static String DATA_KEY = "data";

    /**
     * webView相关变量
     */
    public static boolean isAppRuning = false;
    public static boolean isHomeCreated = false;
    /**
     * Separate from userLoged below; setting one does not update the other.
     */
    public static boolean isLogged = false;//是否已登录
    public static boolean isLoadJs = true;
    public static boolean isCallSuccess = false;
    public static boolean isWebShowLoading = true;
    public static boolean isClickAd = false;
    public static String TOKEN = "token";
    public static String WEB_MD5KEY = "YOUR_WEB_MD5_KEY";
    public static String WEB_LANGUAGE = "zh";
    public static String UM_DEVICE_TOKEN = "";

    /**
     * Null until some caller assigns it, so any reads before that see null.
     */
    public static Application app = null;

    /**
     * webView info
     */
    public static final String WEB_URL_KEY = "webUrl";
    public static final String WEB_TITLE = "webTitle";
    public static final String WEB_RIGHTBTNSTR = "webRightBtnStr";
    public static final String WEB_TODO = "webToDo";
    /**
     * Not the same value as Config.WEB_PLATFROM ("Android").
     */
    public static final String WEB_PLATFROM = "BIT-Android";

    /**
     * Holds the single-Uri file-chooser callback; the next field holds the Uri[] form used by
     * WebChromeClient.onShowFileChooser.
     */
    public static ValueCallback<Uri> mUploadMessage;// 表单的数据信息
    public static ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * 数据共享
     */
    private static final DoubleKeyValueMap data = new DoubleKeyValueMap();
    /**
     * Always returns the same map instance, so entries stored through it are visible to every
     * caller; the reference is final but its contents can change.
     */
    public static DoubleKeyValueMap getData() {
        return data;
    }

    //全局变量
    public static boolean appRuning = false;//程序正在运行
    /**
     * Independent of isAppRuning and isLogged above; each pair must be updated separately.
     */
    public static boolean userLoged = false;//用户已经登录
    public static String SHARE_TITLE="";//分享标题
    public static String SHARE_CONTENT="";//分享内容
    /**
     * Defaults to "#", not an empty string like the other share fields.
     */
    public static String SHARE_URL="#";//连接URl
    public static String SHARE_PICURL="";
    public static String  SHARE_PROMOTE="";//推广码


}

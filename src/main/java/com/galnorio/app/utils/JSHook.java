/*
 * Exposes two methods to page JavaScript once registered on a WebView; both only write a debug log
 * line.
 */
package com.galnorio.app.utils;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import timber.log.Timber;

/**
 * description：js 调取 Java
 */
@SuppressLint("JavascriptInterface")
public class JSHook {

  /**
   * Without this annotation, JavaScript cannot call the method on API 17 and above.
   */
  @JavascriptInterface
  public void javaMethod(String params) {
    Timber.d("JSHook.JavaMethod() called! + " + params);
  }

  @JavascriptInterface
  public void js_shared(String message){
    Timber.d("js_shared()");
  }
}

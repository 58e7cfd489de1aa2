/*
 * Declares an empty class with no fields, constructors beyond the default, or methods.
 */
package com.galnorio.mvp.ui.widget;

public class MyWebChromeClient{

}

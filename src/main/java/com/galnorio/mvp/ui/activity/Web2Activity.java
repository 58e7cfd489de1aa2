/*
 * Empty activity that shows the web layout using BaseActivity's own behaviour.
 */
package com.galnorio.mvp.ui.activity;

import com.galnorio.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_web)
public class Web2Activity extends BaseActivity {

}

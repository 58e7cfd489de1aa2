/*
 * Minimal screen on the same IerfaActivity base as SplashActivity. It supplies the activity_test
 * layout and a TestPresenter built from the app component, and leaves data setup and presenter
 * messages empty.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;

import com.galnorio.R;
import com.galnorio.app.IerfaActivity;
import com.galnorio.mvp.presenter.TestPresenter;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.utils.ArtUtils;

public class TestActivity extends IerfaActivity<TestPresenter> {

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_test;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public TestPresenter obtainPresenter() {
        return new TestPresenter(ArtUtils.obtainAppComponentFromContext(this));
    }

    @Override
    public void handleMessage(Message message) {
    }
}

/*
 * Displays the layout named in @ContentView and adds nothing beyond the base activity's onCreate.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galnorio.R;

import org.xutils.view.annotation.ContentView;

/**
 * 基金详细
 */

@ContentView(R.layout.activity_fun_details)
public class FundDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Declares the bank card unbind layout through ContentView and adds nothing to the base activity's
 * onCreate.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galnorio.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_bankcard_unbind)
public class BankcardUnbind2Activity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

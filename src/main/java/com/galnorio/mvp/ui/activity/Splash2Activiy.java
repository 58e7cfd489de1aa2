/*
 * Full-screen guide that pages through three separately inflated layouts in a ViewPager. The
 * button on the third page stores "showWelcome" as true and opens MainActivity, so SplashActivity
 * skips this guide on later launches.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnorio.R;
import com.galnorio.app.utils.SharedPreferencesUtils;
import com.galnorio.mvp.ui.adapter.SplashPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Splash2Activiy extends BaseActivity {
    ViewPager viewpager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and window flags are set before setContentView, which is when
        // requestWindowFeature must run.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash2);
        LayoutInflater lf = LayoutInflater.from(this);
        View one = lf.inflate(R.layout.layout_splash_one, null);
        View two = lf.inflate(R.layout.layout_splash_two, null);
        View three = lf.inflate(R.layout.layout_splash_three, null);

        List<View> list = new ArrayList<>();
        list.add(one);
        list.add(two);
        list.add(three);
        viewpager = findViewById(R.id.splash_viewpager);
        viewpager.setAdapter(new SplashPagerAdapter(list));
        viewpager.setCurrentItem(0);

        // The button is looked up in the third page's own view, because that page was inflated
        // outside the activity layout.
        TextView go_btn = ButterKnife.findById(three,R.id.splash_threego_btn);
        go_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtils.putBoolean(Splash2Activiy.this,"showWelcome",true);
                Intent intent = new Intent(Splash2Activiy.this, MainActivity.class);
                startActivity(intent);
                // Finishing keeps the guide out of the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });

    }


}

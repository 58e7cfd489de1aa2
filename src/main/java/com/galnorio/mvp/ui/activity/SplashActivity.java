/*
 * Launch screen. initData fires a request that may clear the WebView cache, then after two seconds
 * opens MainActivity if the "showWelcome" flag is set, or the Splash2Activiy guide otherwise, and
 * finishes. The flag is read once into showWelcome before the delay, so a value written during the
 * wait is not seen. Presenter messages drive an ad countdown: message 0 loads the ad image and
 * starts splashHandler ticking once per second, and message 1 or the end of the countdown calls
 * killMyself, which repeats the flag-based routing.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.galnorio.R;
import com.galnorio.app.IerfaActivity;
import com.galnorio.app.bean.CacheBean;
import com.galnorio.app.config.Config;
import com.galnorio.app.utils.SharedPreferencesUtils;
import com.galnorio.app.utils.Utils;
import com.galnorio.mvp.presenter.SplashPresenter;
import com.galnorio.mvp.ui.adapter.SplashPagerAdapter;
import com.galnorio.mvp.ui.widget.ScaleCircleNavigator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.http.imageloader.glide.ImageConfigImpl;
import me.jessyan.art.utils.ArtUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashActivity extends IerfaActivity<SplashPresenter> {

    @BindView(R.id.splash_welcome_rl)
    RelativeLayout welcomeRl;
    @BindView(R.id.splash_viewpager)
    ViewPager viewpager;
    @BindView(R.id.splash_mi)
    MagicIndicator indicator;
    @BindView(R.id.splash_ad_rl)
    RelativeLayout adRl;
    @BindView(R.id.splash_ad_imgv)
    ImageView adImgv;
    @BindView(R.id.splash_ad_btn)
    Button adBtn;
    /**
     * Copy of the preference taken in initData. killMyself re-reads the preference itself and uses
     * this copy only when the stored value is false.
     */
    boolean showWelcome=false;
    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // The cache request is not awaited. Its callback may arrive after the two-second timer has
        // already moved on and finished this activity.
        appCleanSession();
        showWelcome = SharedPreferencesUtils.getBoolean(this,"showWelcome",false);

        // 2000 毫秒后：已看过引导页则进入主页，否则进入引导页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(showWelcome){
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(SplashActivity.this, Splash2Activiy.class);
                    startActivity(intent);
                }
                // Finishing after starting the next screen keeps the splash out of the back stack.
                finish();
            }
        },2000);
    }

    /**
     * Seconds left on the ad countdown. It starts at 3 and is shown on adBtn by both showView and
     * each tick.
     */
    int time = 3;
    /**
     * 倒数计时
     */
    public Handler splashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    killMyself();
                    break;
                case 1:
                    // Each tick decrements and then redisplays. From 3 the button shows 2, 1 and
                    // then 0. At 0 the test time < 1 holds, so killMyself runs instead of
                    // scheduling another tick, which comes about two seconds after the first
                    // message.
                    time--;
                    adBtn.setText(getString(R.string.splash_ad_time, String.valueOf(time)));
                    if (time < 1) {
                        killMyself();
                    } else {
                        splashHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Compares the server's cache value with the one saved under "cache_value" (default "0"), both
     * as doubles. A larger server value clears the WebView cache, and the server value is then
     * saved either way. Example: saved "1.2" and server "1.5" clears the cache and stores "1.5",
     * while server "1.0" clears nothing but stores "1.0". An empty value skips everything. A
     * non-numeric value throws before the save and is only logged.
     */
    public void appCleanSession() {
            RequestParams params = new RequestParams("https://app.lender.example/login/appCleanSession");
            x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
                int code = Config.WEB_STATUS_SUCCESS;
                @Override
                public void onSuccess(String result) {
                    Log.i("wuli", "清除缓存=" + result);
                    try {
                        Gson gson = new Gson();
                        CacheBean cacheBean = gson.fromJson(result, CacheBean.class);
                       if(!TextUtils.isEmpty(cacheBean.getData().getValue())){
                           double value =Double.parseDouble(cacheBean.getData().getValue());
                           double old_value=Double.parseDouble(SharedPreferencesUtils.getString(SplashActivity.this,"cache_value","0"));
                           Log.i("wuli", "value=" +value);
                           Log.i("wuli", "old_value=" +old_value);
                           if(value > old_value){
                               Utils.CleanWebviewCache(SplashActivity.this);
                           }
                           SharedPreferencesUtils.putString(SplashActivity.this,"cache_value",cacheBean.getData().getValue());
                       }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    code=Config.WEB_STATUS_ERROR;
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    code=Config.WEB_STATUS_CANCLE;
                }

                @Override
                public void onFinished() {

                }
            });

    }

    @Override
    public SplashPresenter obtainPresenter() {
        return new SplashPresenter(ArtUtils.obtainAppComponentFromContext(this));
    }

    /**
     * If the stored flag is already true, it only closes. Otherwise it first opens MainActivity or
     * the guide according to the cached showWelcome, then closes.
     */
    @Override
    public void killMyself() {

        if(SharedPreferencesUtils.getBoolean(this,"showWelcome",false)) {
            super.killMyself();
        }else{
            if(showWelcome){
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this, Splash2Activiy.class);
                startActivity(intent);
            }
            super.killMyself();
        }
    }

    /**
     * Message 0 carries the ad image URL under "adImgUrl" in its data bundle. After the image is
     * loaded into adImgv, message 1 is sent at once to start the countdown.
     */
    @Override
    public void handleMessage(me.jessyan.art.mvp.Message message) {
        switch (message.what) {
            case 0:
                ArtUtils.obtainAppComponentFromContext(this).imageLoader().loadImage(this, ImageConfigImpl.builder()
                        .url(message.getData().getString("adImgUrl"))
                        .imageView(adImgv)
                        .build());

                splashHandler.sendEmptyMessage(1);
                break;
            case 1:
                killMyself();
                break;
        }
    }

    /**
     * 欢迎页与广告页的显示隐藏
     *
     * @param type
     */
    private void showView(int type) {
        if (type == 1) {    //欢迎页
            welcomeRl.setVisibility(View.VISIBLE);
            adRl.setVisibility(View.GONE);
        } else if (type == 2) {   //广告
            adBtn.setVisibility(View.VISIBLE);
            adBtn.setText(getString(R.string.splash_ad_time, String.valueOf(time)));

            adRl.setVisibility(View.VISIBLE);
            welcomeRl.setVisibility(View.GONE);
        }
    }

    /**
     * The circle count of 3 matches the three pages. ViewPagerHelper.bind keeps the indicator in
     * step with swipes, while the click listener moves the pager when a circle is tapped.
     */
    private void initMagicIndicator() {
        LayoutInflater lf = LayoutInflater.from(this);
        View one = lf.inflate(R.layout.layout_splash_one, null);
        View two = lf.inflate(R.layout.layout_splash_two, null);
        View three = lf.inflate(R.layout.layout_splash_three, null);

        List<View> list = new ArrayList<>();
        list.add(one);
        list.add(two);
        list.add(three);
        viewpager.setAdapter(new SplashPagerAdapter(list));
        viewpager.setCurrentItem(0);

        ScaleCircleNavigator scaleCircleNavigator = new ScaleCircleNavigator(this);
        scaleCircleNavigator.setCircleCount(3);//圆点数
        scaleCircleNavigator.setNormalCircleColor(Color.WHITE);
        scaleCircleNavigator.setSelectedCircleColor(Color.LTGRAY);
        scaleCircleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                viewpager.setCurrentItem(index);
            }
        });
        indicator.setNavigator(scaleCircleNavigator);

        ViewPagerHelper.bind(indicator, viewpager);

    }
}

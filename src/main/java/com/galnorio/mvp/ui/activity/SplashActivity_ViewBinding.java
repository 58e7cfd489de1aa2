/*
 * Binds SplashActivity's six @BindView fields from a view tree and later clears them. The
 * constructor looks up each id with ButterKnife's required lookup, which fails if a view is
 * missing or has the wrong type and names the field in the error. unbind nulls every field and
 * then the target itself.
 */
package com.galnorio.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galnorio.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.welcomeRl = Utils.findRequiredViewAsType(source, R.id.splash_welcome_rl, "field 'welcomeRl'", RelativeLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.splash_viewpager, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.splash_mi, "field 'indicator'", MagicIndicator.class);
    target.adRl = Utils.findRequiredViewAsType(source, R.id.splash_ad_rl, "field 'adRl'", RelativeLayout.class);
    target.adImgv = Utils.findRequiredViewAsType(source, R.id.splash_ad_imgv, "field 'adImgv'", ImageView.class);
    target.adBtn = Utils.findRequiredViewAsType(source, R.id.splash_ad_btn, "field 'adBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end of unbind, a second call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.welcomeRl = null;
    target.viewpager = null;
    target.indicator = null;
    target.adRl = null;
    target.adImgv = null;
    target.adBtn = null;

    this.target = null;
  }
}

/*
 * Shows the account log as a single page: it reuses the tabbed details layout, hides the tab bar
 * and puts one AccountLogFragment, created with an empty type, into the ViewPager. The back view
 * finishes the activity.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.mvp.ui.adapter.FragPagerAdapter;
import com.galnorio.mvp.ui.fragment.AccountLogFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
* 资金明细: one page, all types ("")
* */
@ContentView(R.layout.activity_financie_details)
public class AccountLogActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView title;
    /**
     * Typed as a plain View because only its visibility is changed here.
     */
    @ViewInject(R.id.tablayout)
    View tablayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // BaseActivity.onCreate runs the view injection, so the annotated fields are set only
        // after this call.
        super.onCreate(savedInstanceState);
        title.setText("资金明细");
        // With a single page there is nothing to switch between, so the tab strip is hidden.
        tablayout.setVisibility(View.GONE);
        mFragments.add(AccountLogFragment.newInstance(""));
        viewpager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), mFragments));
    }

    @Event(R.id.back)
    private void onBack(View view) {
        finish();
    }
}

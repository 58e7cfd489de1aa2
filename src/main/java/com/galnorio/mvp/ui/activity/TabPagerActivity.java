/*
 * Base for tabbed screens: a subclass calls showPages after super.onCreate, which sets the title,
 * builds one text-only tab per label and puts the given fragments into the ViewPager. Two
 * listeners keep tabs and pager in step, a tab tap moving the pager and a swipe selecting the tab.
 * The back view finishes the activity.
 */
package com.galnorio.mvp.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.utils.TabEntity;
import com.galnorio.mvp.ui.adapter.FragPagerAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
* 标题、标签与分页: the screens that host their pages in a ViewPager under tabs
* */
@ContentView(R.layout.activity_financie_details)
public abstract class TabPagerActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tablayout)
    CommonTabLayout tablayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Tabs and pages pair by index, so both arrays need the same length; e.g. selecting tabs[1]
     * shows pages[1].
     */
    protected void showPages(String name, String[] tabs, Fragment... pages) {
        title.setText(name);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String tab : tabs) {
            // Icon ids are 0, so each tab shows only its label.
            tabEntities.add(new TabEntity(tab, 0, 0));
        }
        tablayout.setTabData(tabEntities);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselect(int position) {
            }
        });
        // Arrays.asList wraps the varargs array as a fixed-size list in the order the subclass
        // passed the pages.
        viewpager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), Arrays.asList(pages)));
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes pages instead of tapping tabs.
                tablayout.setCurrentTab(position);
            }
        });
    }

    @Event(R.id.back)
    private void onBack(View view) {
        finish();
    }
}

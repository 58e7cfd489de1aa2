/*
 * Shows one of two tabbed screens picked by the boolean "redAccount" intent extra: coupons, with
 * "open" and "close" lists, or red packets split into magic and ordinary lists. onCreate sets the
 * titles and builds the tabs first. For red packets it then splits the "redlist" extra.
 * initViewpage runs last so that it can hand those lists to the fragments. The tab bar and the
 * ViewPager each follow the other through listeners, so a tap or a swipe lands on the same index
 * in both.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.RedListBean;
import com.galnorio.app.utils.TabEntity;
import com.galnorio.mvp.ui.adapter.FragPagerAdapter;
import com.galnorio.mvp.ui.fragment.RedListFragmnet;
import com.galnorio.mvp.ui.fragment.UseMagicRedMoneyFragmnet;
import com.galnorio.mvp.ui.fragment.UseRedMoneyFragmnet;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_financie_details)
public class RedActivity extends FragmentActivity {
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tablayout)
    CommonTabLayout tablayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;

    FragPagerAdapter adapter;
    private String[] mTitles;
    /**
     * Pages in tab order; index i here is shown under mTitles[i], so both arrays must stay the
     * same length and order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Full list received through the "redlist" extra; magicList and ordinaryList are disjoint parts of
     * it.
     */
    ArrayList<RedListBean.DataBean.ListBean> redList = new ArrayList<>();
    ArrayList<RedListBean.DataBean.ListBean> ordinaryList = new ArrayList<>();
    ArrayList<RedListBean.DataBean.ListBean> magicList = new ArrayList<>();

    /**
     * Read once in onCreate and checked again in initViewpage, so both methods pick the same
     * branch.
     */
    boolean redAccount = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        redAccount = getIntent().getBooleanExtra("redAccount", false);
        if (redAccount) {
            title.setText("优惠券");
            mTitles = new String[]{"可用优惠券", "历史优惠券"};
            // initTab reads mTitles, so the titles must be assigned before this call in both
            // branches.
            initTab();
        } else {
            mTitles = new String[]{"魔法红包", "普通红包"};
            initTab();
            redList.addAll((ArrayList<RedListBean.DataBean.ListBean>) getIntent().getSerializableExtra("redlist"));
            // Items with source type 7 go to the magic list and all others to the ordinary list,
            // keeping their original order; a list of [7, 3, 7] gives two magic items and one
            // ordinary item.
            for (int i = 0; i < redList.size(); i++) {
                if (redList.get(i).getSourceType() == 7) {
                    magicList.add(redList.get(i));
                } else {
                    ordinaryList.add(redList.get(i));
                }
            }
            title.setText("红包");
        }
        initViewpage();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void initTab() {
        // Tab entities are built with zero for both icon arguments, so each tab shows only its
        // title.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        tablayout.setTabData(mTabEntities);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager; the pager's onPageSelected then sets the same tab
                // again, which leaves it where it is.
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    public void initViewpage() {
        if (redAccount) {
            mFragments.add(RedListFragmnet.newInstance("open"));
            mFragments.add(RedListFragmnet.newInstance("close"));
        } else {
            // The "month" extra falls back to 0 when the caller did not supply it.
            mFragments.add(UseMagicRedMoneyFragmnet.newInstance(magicList, 1, getIntent().getIntExtra("month", 0)));
            mFragments.add(UseRedMoneyFragmnet.newInstance(ordinaryList, 1));
        }
        // The adapter gets the same list the branches above filled, so a page's position is its
        // index in mFragments.
        adapter = new FragPagerAdapter(getSupportFragmentManager(), mFragments);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator in step when the user swipes instead of tapping.
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}

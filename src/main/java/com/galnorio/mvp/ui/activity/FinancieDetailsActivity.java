/*
 * Shows one product's details as three swipeable pages under a tab bar. onCreate injects the
 * views, fills the tabs and then posts the intent's "id" to the bid endpoint. initViewpage builds
 * the pager only when the parsed response has non-null data. The basic-details page gets the raw
 * JSON and the id, the loan-details page gets the raw JSON, and the tender-record page gets only
 * the id. Tab selection moves the pager and page selection moves the tab, so the two always show
 * the same index. Until a good response arrives, the tabs are shown but the pager has no adapter.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.FDetailBean;
import com.galnorio.app.config.Config;
import com.galnorio.app.utils.TabEntity;
import com.galnorio.mvp.ui.adapter.FragPagerAdapter;
import com.galnorio.mvp.ui.fragment.FDetailBsasicFragment;
import com.galnorio.mvp.ui.fragment.FDetailFragment;
import com.galnorio.mvp.ui.fragment.TenderListFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 产品详情
 */

@ContentView(R.layout.activity_financie_details)
public class FinancieDetailsActivity extends FragmentActivity{
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.tablayout)
    CommonTabLayout tablayout;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Fragment order must match mTitles (0 basic, 1 loan, 2 tender records), because a tab
     * position is used as the page position without any mapping.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private String [] mTitles = {"基本详情", "借款详情", "投标记录"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Created in onCreate before Load runs, so the network callback can always parse with it.
     */
    public Gson gson;
    FragPagerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads @ContentView and the @ViewInject fields, so it must run before initTab or the
        // click listener touch any view.
        x.view().inject(this);
        gson = new Gson();
        initTab();
        Load();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void initTab(){
        for (int i = 0; i < mTitles.length; i++) {
            // One entity per title, in title order, so tab i always shows mTitles[i].
            mTabEntities.add(new TabEntity(mTitles[i], 0,0));
        }
        tablayout.setTabData(mTabEntities);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab index is a page index; before the adapter is set this has no visible
                // effect.
                viewpager.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
    }
    /**
     * The result string is passed on unparsed, and each fragment reads the JSON itself. The id
     * comes from the same intent extra that Load used.
     */
    public void initViewpage(String result){
        mFragments.add(FDetailBsasicFragment.newInstance(result,getIntent().getStringExtra("id")));
        mFragments.add(FDetailFragment.newInstance(result));
        mFragments.add(TenderListFragment.newInstance(getIntent().getStringExtra("id")));
        adapter = new FragPagerAdapter(getSupportFragmentManager(),mFragments);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
                tablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    public void Load(){
        // The intent's "id" is appended to the path; a missing extra yields null, which string
        // concatenation turns into the text "null".
        RequestParams params = new RequestParams("https://app.lender.example/apptender/bid/"+getIntent().getStringExtra("id"));

        x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli","产品详细="+result);
                try{
                    // Any exception from parsing or from building the pages is caught and printed,
                    // leaving the pager without an adapter.
                    FDetailBean fDetailBean = gson.fromJson(result,FDetailBean.class);
                    // Null data is treated as a refusal, and the server's msg is shown instead of
                    // the pages.
                    if (fDetailBean.getData()==null){
                        Toast.makeText(FinancieDetailsActivity.this, fDetailBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        initViewpage(result);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                // On a network failure only a toast appears, and the pages are never built.
                Toast.makeText(FinancieDetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }
            @Override
            public void onFinished() {

            }
        });
    }




}

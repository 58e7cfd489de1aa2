/*
 * Builds a home screen from one JSON response with three areas: a paging banner carousel with a
 * dot row, a ViewPager of investment cards with a second dot row, and a vertically scrolling
 * notice line. LoadData sends the GET request. On success it stores the lists in fields, rebuilds
 * all three areas and starts a Timer that advances the carousel every 5 s through the Handler.
 * Hiding the fragment pauses the timer and notice scrolling, and showing it again triggers a
 * reload. Shortcut taps open WebActivity with request code 3, whose result code becomes a
 * listener.hide index, and listener.flag runs after each home request ends.
 */
package com.galnorio.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.Interface.BagOnclick;
import com.galnorio.app.bean.HomeBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.activity.WebActivity;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.galnorio.mvp.ui.adapter.LayoutAdapter;
import com.galnorio.mvp.ui.widget.FrameAnimation;
import com.galnorio.mvp.ui.widget.VerticalTextview;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tv_notice)
    VerticalTextview tv_notice;

    @ViewInject(R.id.tv_data)
    TextView tv_data;

    /**
     * Replaced as a whole by each successful response; the timer thread reads its size and the
     * carousel adapter receives this same reference.
     */
    private List<HomeBean.DataBean.BannerListBean> bannerList = new ArrayList<>();
    @ViewInject(R.id.dots_layout)
    private LinearLayout dots_layout;

    @ViewInject(R.id.dots_layout2)
    private LinearLayout dots_layout2;
    /**
     * One params object built in onCreate and shared by every dot in both rows: wrap_content with
     * 5 px left and right margins.
     */
    LinearLayout.LayoutParams lp;


    /**
     * Carousel that the Handler scrolls, either to bannerIndex or back to 0.
     */
    @ViewInject(R.id.viewpagerbanner)
    protected RecyclerViewPager mRecyclerView;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    @ViewInject(R.id.tv_save)
    View tv_save;
    @ViewInject(R.id.tv_lottery)
    View tv_lottery;
    @ViewInject(R.id.tv_invitation)
    View tv_invitation;
    @ViewInject(R.id.tv_sign)
    View tv_sign;
    @ViewInject(R.id.more)
    TextView more;
    Timer timer;
    TimerTask task;
    FragmentPagerAdapter pagerAdapter;
    /**
     * Reused by every click handler, each of which overwrites it with a new Intent before starting
     * an activity.
     */
    Intent intent;
    List<HomeBean.DataBean.BidListBean> bidList = new ArrayList<>();
    private List<String> images = new ArrayList<>();
    List<HomeBean.DataBean.NoticeListBean> noticeList = new ArrayList<>();
    LayoutAdapter adapter;
    /**
     * Static, so each newInstance call replaces it for every HomeFragment; initInvestmentView
     * copies it into each pager adapter it builds.
     */
    static BagOnclick mBagOnclick;
    public Listener listener;

    /**
     * The callback goes into the static field, not into the fragment's arguments.
     */
    public static HomeFragment newInstance(BagOnclick bagOnclick) {
        HomeFragment fragment = new HomeFragment();
        mBagOnclick = bagOnclick;
        return fragment;
    }

    /**
     * Must be called before the first request finishes. onFinished and onActivityResult call
     * listener without a null check.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissed by LoadData's onSuccess (in both the normal and the exception path) or by
        // onError.
        showLoadDialog();
        lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 0, 5, 0);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the @ContentView layout and fills the injected fields; onActivityCreated
        // depends on these being set.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "dd" yields the two-digit day of the month, e.g. "07" on the 7th.
        SimpleDateFormat format = new SimpleDateFormat("dd");
        String date = format.format(new Date());
        tv_data.setText(date);
        // The request is asynchronous, so the click listeners are attached before any data
        // arrives.
        LoadData();
        tv_sign.setOnClickListener(this);
        tv_lottery.setOnClickListener(this);
        tv_invitation.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        more.setOnClickListener(this);
    }

    /**
     * The first tick comes after 5 s, then one every 5 s, on the Timer's own thread. The tick only
     * posts a message, so the scroll happens on the handler's thread. With 3 banners, bannerIndex
     * goes 1, 2, then reaches 3, which sends message 1 to wrap back to 0. A running timer is
     * cancelled first.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // bannerIndex is shared between this Timer thread and the Handler, which resets it
                // to 0 on message 1.
                bannerIndex = bannerIndex + 1;
                if (bannerIndex >= bannerList.size()) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }, 5000, 5000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks so nothing more is posted to the handler once the fragment is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, no banner ticks are scheduled and the notice line is still; both resume in
        // the else branch.
        if (hidden) {
            if (timer != null) {
                timer.cancel();
            }
            if (tv_notice != null) {
                tv_notice.stopAutoScroll();
            }
        } else {
            // Each time the fragment is shown, a fresh request runs; its onSuccess calls
            // startTimer again.
            LoadData();
            // With no banners held yet, the day label is refreshed and another request is sent;
            // otherwise the current data is kept and animation resumes at once.
            if (bannerList.size() == 0) {
                SimpleDateFormat format = new SimpleDateFormat("dd");
                String date = format.format(new Date());
                tv_data.setText(date);
                LoadData();
            } else {
                // Restarts the carousel timer with the current list; the reload's onSuccess
                // replaces this timer again.
                if (mRecyclerView != null) {
                    startTimer();
                }
                // Same threshold as Notice(): auto-scroll only with three or more notices.
                if (noticeList.size() > 2) {
                    tv_notice.startAutoScroll();
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Every case opens WebActivity with a page address in the "url" extra and request code 3,
        // so onActivityResult handles the result.
        switch (view.getId()) {
            case R.id.tv_save://保险
                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lender.example/home/finder/insurance");
                startActivityForResult(intent, 3);
                break;
            case R.id.tv_lottery://抽奖

                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lender.example/lottery/info");
                startActivityForResult(intent, 3);

                break;

            case R.id.tv_invitation://理财

                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lender.example/home/finder/appactive");
                startActivityForResult(intent, 3);
                break;

            case R.id.tv_sign://签到
                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lender.example/activity/mySign");
                startActivityForResult(intent, 3);
                break;
            case R.id.more://公告更多
                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                intent.putExtra("url", "https://app.lender.example/notice");
                startActivityForResult(intent, 3);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 to 4 map to hide(0) to hide(3); for example a result of 2 calls hide(1).
        // Any other code, or another request code, does nothing.
        if (requestCode == 3) {
            switch (resultCode) {
                case 1:
                    listener.hide(0);
                    break;
                case 2:
                    listener.hide(1);
                    break;
                case 3:
                    listener.hide(2);
                    break;
                case 4:
                    listener.hide(3);
                    break;
            }
        }
    }

    /**
     * Position the timer scrolls the carousel to; only the timer and the Handler change it, so
     * manual swipes don't update it.
     */
    int bannerIndex = 0;
    /**
     * Handler built with no Looper argument binds to the Looper of the thread that constructs the
     * fragment. Message 0 scrolls to bannerIndex; message 1 resets the index and scrolls to the
     * first banner.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mRecyclerView.smoothScrollToPosition(bannerIndex);
                    break;
                case 1:
                    bannerIndex = 0;
                    mRecyclerView.smoothScrollToPosition(0);
                    break;
            }

        }
    };

    /**
     * Fetches the home payload; on success it rebuilds banners, investment pages and notices, then
     * restarts the carousel timer.
     */
    public void LoadData() {
        RequestParams params = new RequestParams("https://app.lender.example/app/home/multidata");
        params.setMethod(HttpMethod.GET);
        // 100000 ms, i.e. a 100-second connect timeout.
        params.setConnectTimeout(100000);
        x.http().request(HttpMethod.GET, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "首页=" + result);
                try {
                    // Any exception while parsing or building views is caught there: the dialog is
                    // dismissed and startTimer is skipped.
                    HomeBean homeBean = gson.fromJson(result, HomeBean.class);
                    bannerList = homeBean.getData().getBannerList();
                    bidList = homeBean.getData().getBidList();
                    // initViewPager reads the bannerList field, so it runs after that assignment;
                    // Notice reads noticeList, so that field is set just before it.
                    initViewPager();
                    initInvestmentView(bidList);
                    noticeList = homeBean.getData().getNoticeList();
                    Notice();
                    // Each call replaces the running Timer.
                    startTimer();
                    dismissLoadDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadDialog();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                dismissLoadDialog();
                // A short toast tells the user the request failed; the loading dialog is already
                // closed.
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so flag runs once per
                // request.
                listener.flag();
            }
        });
    }


    /**
     * Parses a given JSON string like onSuccess does, but passes the bid list straight to
     * initInvestmentView and leaves bidList, noticeList, the timer and the dialog unchanged.
     */
    public void Success(String result) {
        Log.i("wuli", "首页=" + result);
        try {
            HomeBean homeBean = gson.fromJson(result, HomeBean.class);
            bannerList = homeBean.getData().getBannerList();
            initViewPager();
            initInvestmentView(homeBean.getData().getBidList());
            Notice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current noticeList to the notice view and sets its text style and timing values.
     */
    public void Notice() {
        tv_notice.setTextList(noticeList);
        tv_notice.setText(12, 0, getResources().getColor(R.color.c333333));
        tv_notice.setTextStillTime(3000);
        tv_notice.setAnimTime(300);
        tv_notice.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                intent = new Intent();
                intent.setClass(mcontext, WebActivity.class);
                // Looks the position up in the noticeList field, so a tap opens the detail page of
                // the notice in the list held at tap time.
                intent.putExtra("url", "https://app.lender.example/notice/detail/" + noticeList.get(position).getId());
                startActivity(intent);
            }
        });
        // With two or fewer notices the line stays on its first entry.
        if (noticeList.size() > 2) {
            tv_notice.startAutoScroll();
        }
    }

    private void initInvestmentView(final List<HomeBean.DataBean.BidListBean> bidList) {
        // A null list returns early and keeps the previous pager and dots.
        if (bidList == null) return;
        // Final local copy so the anonymous adapter's initializer can reach it; the adapter's own
        // bidList field shadows the parameter name.
        final List<HomeBean.DataBean.BidListBean> items = bidList;
        // getChildFragmentManager makes each investment page a child fragment of this one.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            FrameAnimation frameAnimation;
            private List<HomeBean.DataBean.BidListBean> bidList;
            private BagOnclick mBagOnclick;

            {
                bidList = items;
                // Captures the static callback's value at the moment the adapter is built.
                mBagOnclick = HomeFragment.mBagOnclick;
            }

            @Override
            public int getCount() {
                return bidList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // InvestmentFragment.newInstance also writes the callback into
                // InvestmentFragment's own static field.
                return InvestmentFragment.newInstance(bidList.get(position), mBagOnclick);
            }
        };
        viewpager.setAdapter(pagerAdapter);
        addDots2(bidList.size());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewpager.setEnabled(false);
                // All dots are reset, then the selected one is marked; e.g. page 2 of 4 gives dots
                // 0, 1 and 3 home_dots3 and dot 2 home_dots.
                for (int i = 0; i < dots_layout2.getChildCount(); i++) {
                    dots_layout2.getChildAt(i).setBackgroundResource(R.drawable.home_dots3);
                }
                // Assumes dot count equals page count, which addDots2 sets up from the same list.
                dots_layout2.getChildAt(position).setBackgroundResource(R.drawable.home_dots);
                viewpager.setEnabled(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Like addDots but with home_dots3 for inactive dots. A count of zero leaves the row empty.
     */
    private void addDots2(int pos) {
        // Cleared first, so a reload replaces the dots rather than adding to them.
        dots_layout2.removeAllViews();
        for (int i = 0; i < pos; i++) {
            ImageView imageView = new ImageView(mcontext);
            imageView.setAdjustViewBounds(true);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.home_dots);
            } else {
                imageView.setBackgroundResource(R.drawable.home_dots3);
            }
            dots_layout2.addView(imageView, lp);
        }
    }

    /**
     * Builds the banner dot row: the first dot uses home_dots, and the rest use home_dots2, the
     * inactive style OnPageChanged also uses.
     */
    private void addDots(int pos) {
        dots_layout.removeAllViews();
        for (int i = 0; i < pos; i++) {
            ImageView imageView = new ImageView(mcontext);
            imageView.setAdjustViewBounds(true);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.home_dots);
            } else {
                imageView.setBackgroundResource(R.drawable.home_dots2);
            }
            dots_layout.addView(imageView, lp);
        }
    }

    /**
     * Rebuilds the banner carousel and its dot row from bannerList; each call adds new scroll,
     * page and layout listeners.
     */
    protected void initViewPager() {
        addDots(bannerList.size());
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layout);
        // The adapter receives the same list reference held in bannerList.
        adapter = new LayoutAdapter(getActivity(), getContext(), bannerList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        // Scales pages by distance from centre. With width 1080 and page width 880, padding is
        // 100. A page at left 100 gets rate 0 and scale 1. At left -340 the rate is 440/880 = 0.5
        // and the scale is 0.95. A right page at left 980 gets rate 0 and scale 0.9.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = mRecyclerView.getChildCount();
                // The first child's width is taken as every page's width to find the side gap.
                int width = mRecyclerView.getChildAt(0).getWidth();
                int padding = (mRecyclerView.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    // Page at or left of the centred slot: scale falls from 1 toward 0.9 as it
                    // moves left, reaching 0.9 once fully past.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        // Page right of centre: the rate grows as it moves in, and a page past the
                        // right gap keeps rate 0 and scale 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // An exception here, such as newPosition beyond the dot count, is caught and only
                // printed.
                try {
                    if (dots_layout != null) {
                        mRecyclerView.setEnabled(false);
                        for (int i = 0; i < dots_layout.getChildCount(); i++) {
                            dots_layout.getChildAt(i).setBackgroundResource(R.drawable.home_dots2);
                        }
                        dots_layout.getChildAt(newPosition).setBackgroundResource(R.drawable.home_dots);
                        mRecyclerView.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Sets 0.9 scale on side pages after layout, before any scroll calls onScrolled. With
        // under three children, child 1 is the right neighbour at position 0, otherwise child 0 is
        // the left one. With three or more, children 0 and 2 are the sides.
        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }
            }
        });
    }


    /**
     * hide receives 0 to 3 from onActivityResult, and flag is called from LoadData's onFinished.
     */
    public interface Listener {
        public void hide(int id);

        public void flag();
    }
}

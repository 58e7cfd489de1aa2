/*
 * Lists bids from a paged POST endpoint in a RecyclerView inside a pull-to-refresh layout. refresh
 * resets to page 1 and replaces the list; it runs on pull-down and each time the fragment is shown
 * again after being hidden, while pull-up advances PAGE and appends. Load sends PAGE, and its
 * callback reads current_action to decide whether to clear bidList before adding the parsed bids,
 * then passes the whole list to the adapter and stops both refresh indicators.
 */
package com.galnorio.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnorio.R;
import com.galnorio.app.bean.FinancieBean;
import com.galnorio.app.config.Api;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.galnorio.mvp.ui.adapter.FinancieAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//理财
@ContentView(R.layout.fragment_financie)
public class FinancieFragment extends BaseFragment {
    @ViewInject(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    FinancieAdapter adapter;
    /**
     * Refresh and load-more codes, read by the shared Load callback to replace or extend bidList.
     */
    private static final int REFRESH_ACTION = 10;
    private static final int LOADMORE_ACTION = 11;
    private int current_action = REFRESH_ACTION;
    private int PAGE = 1;
    private List<FinancieBean.DataBean.BidListBean> bidList = new ArrayList<>();

    public static FinancieFragment newInstance() {
        return new FinancieFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the @ContentView layout and fills the @ViewInject fields, so the views exist
        // from here on.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now mcontext is set from onAttach and the injected views exist, which the adapter and
        // layout manager both need.
        adapter = new FinancieAdapter(mcontext);
        recyclerview.setLayoutManager(new LinearLayoutManager(mcontext));
        recyclerview.setAdapter(adapter);
        // The first request uses page 1 and REFRESH_ACTION from the field initializers.
        Load();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // e.g. with pages 1 and 2 loaded, the next pull-up requests page 3 and appends its
                // bids.
                PAGE++;
                current_action = LOADMORE_ACTION;
                Load();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires when a transaction hides or shows the fragment, not when it is
        // first created, so this refetch comes on top of the first Load.
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        PAGE = 1;
        current_action = REFRESH_ACTION;
        Load();
    }

    public void Load() {
        RequestParams params = new RequestParams(Api.APP_borrowbid_list);
        params.addBodyParameter("pageNum", PAGE + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "理财=" + result);
                try {
                    FinancieBean bean = gson.fromJson(result, FinancieBean.class);
                    // On refresh the old bids are dropped before the new page is added; on load
                    // more they are kept.
                    if (current_action == REFRESH_ACTION) {
                        bidList.clear();
                    }
                    bidList.addAll(bean.getData().getBidList());
                    // The adapter gets the whole accumulated list each time, not only the new
                    // page.
                    adapter.notifyDataSetChanged(bidList);
                } catch (Exception e) {
                    // Parse errors and a null data object land here and are printed; onFinished
                    // still stops the indicators.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so both indicators stop
                // whatever the outcome.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }
}

/*
 * Lists paged records from a POST endpoint in a ListView inside a pull-to-refresh layout.
 * Pull-down resets to page 1 and replaces the list; pull-up advances the page and appends. Load
 * sends PAGE, and its callback reads current_action to decide whether to clear data before adding
 * the parsed items, then shows or hides the empty-list text and stops both refresh indicators.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.AppGetListBean;
import com.galnorio.app.config.Api;
import com.galnorio.mvp.ui.adapter.AppGetListAdapter;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//uu标流水
@ContentView(R.layout.activity_lottery_award)
public class AppGetListActivity extends BaseActivity {
    @ViewInject(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.no_listview)
    TextView no_listview;
    /**
     * These codes tell the shared Load callback whether a response replaces the list (refresh) or
     * extends it (load more).
     */
    private static final int REFRESH_ACTION = 10;
    private static final int LOADMORE_ACTION = 11;
    private int current_action = REFRESH_ACTION;
    private int PAGE = 1;
    /**
     * Handed to the adapter at construction and afterwards only changed in place, never
     * reassigned.
     */
    private List<AppGetListBean.DataBeanX.DataBean> data = new ArrayList<>();
    AppGetListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("uu标流水");
        adapter = new AppGetListAdapter(mcontext, data);
        listview.setAdapter(adapter);
        // The first request uses page 1 and REFRESH_ACTION from the field initializers.
        Load();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                PAGE = 1;
                current_action = REFRESH_ACTION;
                Load();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page advances before the request, e.g. after pages 1 and 2 have loaded, a
                // pull-up asks for page 3 and appends its items.
                PAGE++;
                current_action = LOADMORE_ACTION;
                Load();
            }
        });
    }

    @Event(R.id.back)
    private void onBack(View view) {
        finish();
    }

    public void Load() {
        RequestParams params = new RequestParams(Api.APP_bbin_appGetListData);
        params.addBodyParameter("pageNum", PAGE + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "uu标流水=" + result);
                try {
                    AppGetListBean bean = gson.fromJson(result, AppGetListBean.class);
                    // On refresh the old rows are dropped before the new page is added; on load
                    // more they are kept.
                    if (current_action == REFRESH_ACTION) {
                        data.clear();
                    }
                    data.addAll(bean.getData().getData());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Parse errors and a null data object end up here and are printed; the
                    // empty-text check below still runs afterwards.
                    e.printStackTrace();
                }
                // Runs after every successful response, so the hint matches whatever the list
                // holds now, e.g. a refresh that returns no rows shows it.
                if (data.size() == 0) {
                    no_listview.setVisibility(View.VISIBLE);
                } else {
                    no_listview.setVisibility(View.GONE);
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
                // onFinished follows success, error and cancel alike, so whichever indicator this
                // request started is stopped whatever the outcome.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }
}

/*
 * Shows a paged list of tender records for one borrow id, loaded by POST through pull-to-refresh
 * and pull-up-to-load. The id reaches Load only through the arguments that newInstance sets.
 * onActivityCreated binds the adapter to appTenderInfoListVo, runs the first load and wires both
 * listeners. Each listener sets PAGE and current_action before it calls Load, and the response
 * callback reads current_action to decide whether rows replace or extend the shared list.
 */
package com.galnorio.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.TenderListBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.galnorio.mvp.ui.adapter.TenderListAdapter;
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

/**
 * xUtils injection in onCreateView inflates this layout and fills the three view fields below, so
 * they are null until that call.
 */
@ContentView(R.layout.fragmnet_tenderlist)
public class TenderListFragment extends BaseFragment {
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.no_listview)
    TextView no_listview;

    /**
     * Read by the callback when the response arrives; it starts as REFRESH_ACTION, so the first
     * load clears the list.
     */
    private int current_action = REFRESH_ACTION;
    private final static int PAGE_COUNT = 20;
    /**
     * The page number is 1-based and is sent as pageNum. Refresh resets it to 1, and load-more
     * raises it before sending, e.g. from 1 to 2.
     */
    private int PAGE = 1;
    private static final int REFRESH_ACTION = 10;
    private static final int LOADMORE_ACTION = 11;

    TenderListAdapter adapter;

    /**
     * The borrow id is stored under the key "id", which Load reads back on every request.
     */
    public static TenderListFragment newInstance(String id) {

        TenderListFragment fragment = new TenderListFragment();
        Bundle bd = new Bundle();
        bd.putString("id", id);
        fragment.setArguments(bd);
        return fragment;
    }

    /**
     * The adapter holds this same list object, so it is cleared or extended in place and never
     * replaced.
     */
    private List<TenderListBean.DataBean.AppTenderInfoListVoBean> appTenderInfoListVo = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new TenderListAdapter(mcontext, appTenderInfoListVo);
        listview.setAdapter(adapter);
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
                PAGE++;
                current_action = LOADMORE_ACTION;
                Load();
            }
        });

    }


    public void Load() {
        RequestParams params = new RequestParams("https://app.lending.example/apptender/bid/tenderList");
        // Only newInstance sets the arguments, so a fragment built another way has no id to read
        // here.
        params.addBodyParameter("borrowId", getArguments().getString("id"));
        params.addBodyParameter("pageNum", PAGE + "");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "投标记录=" + result);
                try {
                    TenderListBean tenderListBean = gson.fromJson(result, TenderListBean.class);
                    // Only status 1 changes the list; any other status shows the server's message
                    // and keeps the rows already there.
                    if (tenderListBean.getStatus() == 1) {
                        // A refresh replaces the rows while a load-more appends, so page 2's items
                        // follow page 1's.
                        if (current_action == REFRESH_ACTION) {
                            appTenderInfoListVo.clear();
                        }
                        appTenderInfoListVo.addAll(tenderListBean.getData().getAppTenderInfoListVo());
                        adapter.notifyDataSetChanged();
                        // The notice checks the merged list, so it shows when a refresh returns no
                        // rows but not when a later page comes back empty.
                        if (appTenderInfoListVo.size() == 0) {
                            no_listview.setVisibility(View.VISIBLE);
                        } else {
                            no_listview.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(mcontext, tenderListBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse failure, or a response without a data part, is only printed to the
                    // stack trace and no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (current_action == LOADMORE_ACTION) {
                    PAGE--;
                }
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (current_action == LOADMORE_ACTION) {
                    PAGE--;
                }

            }

            @Override
            public void onFinished() {
                // Both indicators are closed after success, error or cancel alike, whichever pull
                // started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });


    }
}

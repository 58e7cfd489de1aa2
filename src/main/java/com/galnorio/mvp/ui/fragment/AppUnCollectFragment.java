/*
 * Shows a paged list of investment records for the "tenderStatus" string given to newInstance, and
 * opens a detail screen for a tapped row. xUtils inflates the layout and binds the views.
 * onActivityCreated puts an adapter over the unCollect list, wires pull-to-refresh and load-more
 * to Load, and sets the row click handler. The first load runs when the page becomes visible with
 * an empty list. Load picks the endpoint from tenderStatus, and its callback replaces or extends
 * unCollect and toggles the empty-state text. When tenderStatus is "0" the reply's tenderList is
 * read, and for any other value its collectList, so both the request and the reply depend on the
 * same argument.
 */
package com.galnorio.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.AppUnCollectBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.activity.FinancieDetailsActivity;
import com.galnorio.mvp.ui.adapter.AppUnCollectAdapter;
import com.galnorio.mvp.ui.adapter.BaseFragment;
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

//未回款
@ContentView(R.layout.fragmnet_accountlog)
public class AppUnCollectFragment extends BaseFragment {

    @ViewInject(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.isrecord)
    TextView isrecord;
    AppUnCollectAdapter adapter;
    private final static int PAGE_COUNT = 20;//每页加载多少条数据
    private final static int REFRESH_ACTION = 10;//下拉刷新
    private final static int LOADMORE_ACTION = 11;//上拉加载
    /**
     * Records which gesture started the latest Load; the reply callback reads it to decide whether
     * to clear unCollect first.
     */
    private int current_action = REFRESH_ACTION;
    /**
     * One-based page sent as pageNum: refresh resets it to 1, load-more raises it before the
     * request, and a failed or cancelled load-more moves it back.
     */
    private int PAGE = 1;

    /**
     * The same list object is shared with the adapter and indexed by the row click handler, so it
     * is only changed in place.
     */
    private List<AppUnCollectBean.DataBean.UnCollectBean> unCollect = new ArrayList<>();

    /**
     * Rebuilt on every Load, so each request carries the current PAGE and the endpoint chosen for
     * tenderStatus.
     */
    RequestParams params;

    /**
     * 创建一个当前Fragment的实例
     */
    public static AppUnCollectFragment newInstance(String tenderStatus) {
        AppUnCollectFragment fragment = new AppUnCollectFragment();
        Bundle bd = new Bundle();
        bd.putString("tenderStatus", tenderStatus);
        fragment.setArguments(bd);//向Fragment设置参数，在构造函数执行之后
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The adapter also gets tenderStatus, so it is built with the same value that picks the
        // endpoint and reply field.
        adapter = new AppUnCollectAdapter(mcontext, unCollect,getArguments().getString("tenderStatus"));
        listview.setAdapter(adapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts from the first page and marks the reply to replace the
                // old entries.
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

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(mcontext, FinancieDetailsActivity.class);
                // The clicked position indexes unCollect directly, and its borrow id is passed to
                // the detail screen as a string under "id".
                intent.putExtra("id",""+unCollect.get(i).getBorrowId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()){
            // Loads only while the list is empty, so an empty result fetches again each time the
            // page becomes visible.
            if (unCollect.size() == 0){
                Load();
            }
        }
    }

    public void Load() {
        // Only the exact string "0" selects the tender endpoint; every other value, including
        // other numbers, posts to the collection endpoint.
        if(getArguments().getString("tenderStatus").equals("0")){
            params = new RequestParams("https://app.lender.example/invest/tender/list");
            // Both branches send the same two body fields; only the endpoint differs.
            params.addBodyParameter("pageNum", PAGE + "");
            params.addBodyParameter("tenderStatus", getArguments().getString("tenderStatus"));
        }else{
            params = new RequestParams("https://app.lender.example/invest/collection/list");
            params.addBodyParameter("pageNum", PAGE + "");
            params.addBodyParameter("tenderStatus", getArguments().getString("tenderStatus"));
        }


        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "投资管理=" + result);
                try {
                    AppUnCollectBean appUnCollectBean = gson.fromJson(result, AppUnCollectBean.class);
                    // No status field is checked here, so any reply that parses clears the list on
                    // refresh; if the clear runs and the getters then throw, the list stays empty.
                    if (current_action == REFRESH_ACTION){
                        unCollect.clear();
                    }
                    // This must match the branch in Load, or the reply would be read from the
                    // wrong field.
                    if(getArguments().getString("tenderStatus").equals("0")){
                        unCollect.addAll(appUnCollectBean.getData().getTenderList());
                    }else{
                        unCollect.addAll(appUnCollectBean.getData().getCollectList());
                    }

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A parse failure is only printed, and control falls through to the
                    // empty-state check.
                    e.printStackTrace();
                }

                // The "no record" text shows whenever the list ends up empty after a reply.
                if (unCollect.size() == 0){
                    isrecord.setVisibility(View.VISIBLE);
                }else {
                    isrecord.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (current_action == LOADMORE_ACTION) {
                    PAGE--;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled load-more gives its page back just as a failed one does; neither
                // shows a message here.
                code = Config.WEB_STATUS_CANCLE;
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (current_action == LOADMORE_ACTION) {
                    PAGE--;
                }
            }

            @Override
            public void onFinished() {
                // Both calls are made because the callback does not track which gesture started
                // the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }


}

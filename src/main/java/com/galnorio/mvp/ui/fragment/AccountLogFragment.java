/*
 * Shows a paged list of account log entries for the "type" string given to newInstance, loading
 * pages on demand. xUtils inflates the layout and binds the view fields. onActivityCreated puts an
 * adapter over the data list and wires pull-to-refresh and pull-up load-more to Load. The first
 * load runs when the page becomes visible with an empty list. Load posts the page number and type,
 * and its callback replaces or extends data, toggles the empty-state text and stops both pull
 * animations.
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
import com.galnorio.app.bean.AccountLogBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.adapter.AccountLogAdapter;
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

//账户流水
@ContentView(R.layout.fragmnet_accountlog)
public class AccountLogFragment extends BaseFragment {

    @ViewInject(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.isrecord)
    TextView isrecord;
    AccountLogAdapter accountLogAdapter;
    private final static int PAGE_COUNT = 20;//每页加载多少条数据
    private final static int REFRESH_ACTION = 10;//下拉刷新
    private final static int LOADMORE_ACTION = 11;//上拉加载
    /**
     * Records which gesture started the latest Load; the reply callback reads it to choose between
     * replacing and appending.
     */
    private int current_action = REFRESH_ACTION;
    /**
     * One-based page sent as pageNum: refresh sets it to 1, and load-more raises it before the
     * request, so after the first page one pull-up sends 2.
     */
    private int PAGE = 1;

    /**
     * The adapter is built over this same list object, so changes made here show once
     * notifyDataSetChanged is called.
     */
    private List<AccountLogBean.DataBeanX.DataBean> data = new ArrayList<>();

    /**
     * 创建一个当前Fragment的实例
     */
    public static AccountLogFragment newInstance(String type) {
        AccountLogFragment fragment = new AccountLogFragment();
        Bundle bd = new Bundle();
        // Load and setUserVisibleHint read this value back under the same "type" key.
        bd.putString("type", type);
        fragment.setArguments(bd);//向Fragment设置参数，在构造函数执行之后
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the @ContentView layout and fills the @ViewInject fields, so the views are
        // usable from onActivityCreated on.
        return x.view().inject(this,inflater,container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        accountLogAdapter = new AccountLogAdapter(mcontext, data);
        listview.setAdapter(accountLogAdapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts again from the first page and marks the reply to clear
                // the old entries.
                PAGE = 1;
                current_action = REFRESH_ACTION;
                Load();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; onError moves it back if the request
                // fails.
                PAGE++;
                current_action = LOADMORE_ACTION;
                Load();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only while the list is empty, so returning to a page that already has entries does
        // not refetch, but an empty page fetches again on each visit.
        if (getUserVisibleHint()){
            Log.i("wuli","type1="+getArguments().getString("type"));
            if (data.size() == 0){
                Load();
            }
        }
    }

    /**
     * Posts pageNum and type and fills data from the reply; PAGE and current_action are set by the
     * caller beforehand.
     */
    public void Load() {

        RequestParams params = new RequestParams("https://app.lender.example/accountLog/applogList");
        // The page number is sent as its decimal string.
        params.addBodyParameter("pageNum", PAGE + "");
        params.addBodyParameter("type", getArguments().getString("type"));


        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "资金明细=" + result);
                try {
                    AccountLogBean bean = gson.fromJson(result, AccountLogBean.class);
                    // A status other than 1 leaves the list untouched, but the empty-state check
                    // below still runs.
                    if (bean.getStatus() == 1) {
                        // current_action is read when the reply arrives, not when the request was
                        // made.
                        if (current_action == REFRESH_ACTION) {
                            data.clear();
                        }
                        // After a refresh this replaces the list; after a load-more it appends the
                        // new page to the entries already shown.
                        data.addAll(bean.getData().getData());
                        accountLogAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // A parse failure is only printed, and control falls through to the
                    // empty-state check.
                    e.printStackTrace();
                }


                // The "no record" text shows whenever the list ends up empty, whether the reply
                // held no entries or could not be parsed.
                if (data.size() == 0){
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
                // The network error toast shows for a failed refresh and a failed load-more alike.
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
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

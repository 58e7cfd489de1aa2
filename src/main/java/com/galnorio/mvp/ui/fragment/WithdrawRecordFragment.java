/*
 * Lists the user's past withdrawals page by page, with the total withdrawn shown above the list.
 * Every load goes through Load, which posts the current PAGE, and current_action tells the reply
 * whether to replace the list (refresh) or append to it (load more). A pull to refresh, the
 * adapter's click callback and the fragment becoming visible all reset to page 1 as a refresh,
 * while pulling up increments PAGE first. All of these share the list and the adapter, and the
 * refresh layout's indicators are stopped when any request ends.
 */
package com.galnorio.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.WithdrawRecordBean;
import com.galnorio.app.config.Config;
import com.galnorio.app.utils.Utils;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.galnorio.mvp.ui.adapter.WithdrawRecordAdapter;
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
 * 提现记录
 */

@ContentView(R.layout.fragmnet_recharge_record)
public class WithdrawRecordFragment extends BaseFragment {

    WithdrawRecordAdapter adapter;
    private static final int PAGE_COUNT = 20;
    private static final int REFRESH_ACTION = 10;
    private static final int LOADMORE_ACTION = 11;
    /**
     * Set before each Load call and read when its reply arrives: REFRESH_ACTION clears the list,
     * LOADMORE_ACTION keeps it.
     */
    private int current_action = REFRESH_ACTION;
    /**
     * Page number sent to the server, starting at 1.
     */
    private int PAGE = 1;

    /**
     * Only mutated, never reassigned, so the instance given to the adapter is always the one being
     * filled.
     */
    private List<WithdrawRecordBean.DataBean.WithdrawListBean> withdrawList = new ArrayList<>();


    @ViewInject(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.allmoney)
    TextView allmoney;
    @ViewInject(R.id.money)
    TextView money;
    @ViewInject(R.id.listview)
    ListView listview;


    public static WithdrawRecordFragment newInstance() {
        WithdrawRecordFragment fragment = new WithdrawRecordFragment();
        Bundle bd = new Bundle();
        fragment.setArguments(bd);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the label is set here; the amount goes into money when a page loads.
        allmoney.setText("提现总额 ");

        adapter = new WithdrawRecordAdapter(mcontext, withdrawList);
        // The adapter's callback reloads from page 1 as a refresh, the same as a pull down.
        adapter.setOnclick(new WithdrawRecordAdapter.Onclick() {
            @Override
            public void onclick() {
                PAGE = 1;
                current_action = REFRESH_ACTION;
                Load();
            }
        });
        listview.setAdapter(adapter);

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
                // Incremented before the request, so after page 1 the first pull-up asks for page
                // 2.
                PAGE++;
                current_action = LOADMORE_ACTION;
                Load();
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the fragment becomes visible, from page 1 as a refresh.
        if (isVisibleToUser) {
            PAGE = 1;
            current_action = REFRESH_ACTION;
            Load();
        }
    }

    /**
     * Posts pageNum and, on status 1, shows the total and merges the page into the list. For
     * example, a refresh followed by two load-mores leaves pages 1, 2 and 3 in order, and a later
     * refresh empties the list and keeps only page 1. Parsing failures are caught and printed, and
     * the list is left unchanged.
     */
    public void Load() {
        RequestParams params = new RequestParams("https://app.lender.example/asset/withdraw/list");
        params.addBodyParameter("pageNum", "" + PAGE);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "提现记录=" + result);
                try {
                    WithdrawRecordBean bean = gson.fromJson(result, WithdrawRecordBean.class);
                    if (bean.getStatus() == 1) {
                        money.setText("" + Utils.DecimalFormat(bean.getData().getWithdrawTotal()));

                        if(current_action==REFRESH_ACTION){
                            withdrawList.clear();
                        }

                        // An empty page appends nothing but still notifies the adapter.
                        withdrawList.addAll(bean.getData().getWithdrawList());



                        adapter.notifyDataSetChanged();


                    }

                } catch (Exception e) {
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
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {
                // Both indicators are stopped whichever action started the request, on success,
                // error or cancel alike.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });

    }

}

/*
 * Paged list of the user's recharge records plus the total amount recharged. Becoming visible or
 * pulling down resets to page 1 and replaces the list; pulling up advances PAGE and appends. Load
 * sends PAGE to the server, and its callback reads current_action to decide whether to clear the
 * list and update the total before notifying the adapter. The listeners and the callback share
 * rechargeList, PAGE and current_action, so each trigger sets them before it calls Load.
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
import com.galnorio.app.bean.RechargeRecordBean;
import com.galnorio.app.config.Config;
import com.galnorio.app.utils.Utils;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.galnorio.mvp.ui.adapter.RechargeRecordAdapter;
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

/*
* 充值记录Fragment
* */
@ContentView(R.layout.fragmnet_recharge_record)
public class RechargeRecordFragment extends BaseFragment {

    @ViewInject(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;//上拉加载 下拉刷新
    @ViewInject(R.id.listview)
    ListView listview;
    private static final int REFRESH_ACTION = 10;
    private static final int LOADMORE_ACTION = 11;
    /**
     * Each trigger sets this just before calling Load, and the callback reads it to choose between
     * replacing and appending rows.
     */
    private int current_action = REFRESH_ACTION;
    private static final int PAGE_COUNT = 20;
    /**
     * Sent as pageNum. For example, after a refresh and two pull-ups it holds 3, and if that last
     * pull-up fails onError puts it back to 2.
     */
    private int PAGE = 1;//当前所在页，默认是1
    private List<RechargeRecordBean.DataBean.RechargeListBean> rechargeList = new ArrayList<>();

    @ViewInject(R.id.money)
    TextView money;

    /*
    * 创建实例
    * */
    public static RechargeRecordFragment newInstance() {

        RechargeRecordFragment fragment = new RechargeRecordFragment();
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


        // The adapter is given rechargeList itself, so clearing or appending to that list followed
        // by notifyDataSetChanged is how rows change.
        adapter = new RechargeRecordAdapter(mcontext, rechargeList);
        listview.setAdapter(adapter);

        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                PAGE = 1;
                current_action = REFRESH_ACTION;
                Load();
            }
        });

        // 加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                PAGE++;
                current_action = LOADMORE_ACTION;
                Load();
            }
        });
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it reloads from page 1, which drops any pages added
        // by earlier load-more requests.
        if (isVisibleToUser) {  //可见时发生改变
            PAGE = 1;
            current_action = REFRESH_ACTION;
            Load();
        }
    }


    /*
    * 加载充值记录
    * */
    public void Load() {

        RequestParams params = new RequestParams("https://app.lender.example/asset/recharge/list");

        params.addBodyParameter("pageNum", "" + PAGE);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "充值记录=" + result);
                try {

                    RechargeRecordBean bean = gson.fromJson(result, RechargeRecordBean.class);

                    if (bean.getStatus() == 1) {

                        // Only a refresh updates the total and clears the old rows; a load-more
                        // appends the new page below the existing ones.
                        if (current_action == REFRESH_ACTION) {
                            money.setText("" + Utils.DecimalFormat(bean.getData().getRechargeTotal()));
                            rechargeList.clear();
                        }
                        // Rows are added only when status is 1; any other status leaves the list
                        // and the total unchanged.
                        rechargeList.addAll(bean.getData().getRechargeList());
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
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {
                // Both indicators are stopped whatever the outcome, because the same callback
                // serves refresh and load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }


    /**
     * Assigned in onActivityCreated and used by Load's callback to redraw after rechargeList
     * changes.
     */
    RechargeRecordAdapter adapter;

}

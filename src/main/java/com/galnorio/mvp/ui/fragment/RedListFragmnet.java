/*
 * Paged coupon list whose filter comes from the type argument set in newInstance. The type chooses
 * the adapter mode and is also sent as opt with every request. Only the open type makes rows
 * clickable, and a click returns result 2 to the host activity and closes it. Becoming visible or
 * pulling down resets to page 1 and replaces redList, pulling up advances PAGE and appends, and
 * the empty view is toggled from the list size after each reply.
 */
package com.galnorio.mvp.ui.fragment;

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
import com.galnorio.app.bean.RedListBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.galnorio.mvp.ui.adapter.RedListAdapter;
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
* 红包列表
* */
@ContentView(R.layout.fragmnet_tenderlist)
public class RedListFragmnet extends BaseFragment {

    @ViewInject(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;//上拉加载 下拉刷新
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.no_listview)
    TextView no_listview;
    private static final int REFRESH_ACTION = 10;
    private static final int LOADMORE_ACTION = 11;
    private int current_action = REFRESH_ACTION;
    private static final int PAGE_COUNT = 20;
    private int PAGE = 1;//当前所在页，默认是1
    private List<RedListBean.DataBean.ListBean> redList = new ArrayList<>();



    /*
    * 创建实例
    * */
    public static RedListFragmnet newInstance(String type) {
        // type must not be null: onActivityCreated calls equals on it, and Load sends it as opt.
        RedListFragmnet fragment = new RedListFragmnet();
        Bundle bd = new Bundle();
        bd.putString("type", type);
        fragment.setArguments(bd);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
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


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The type open selects adapter mode 1 plus a row click handler; any other type gets mode
        // 0 and no click handling.
        if (getArguments().getString("type").equals("open")) {
            adapter = new RedListAdapter(mcontext, redList, 1);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // Only result code 2 goes back; neither the tapped position nor the item is
                    // passed to the host activity.
                    getActivity().setResult(2);
                    getActivity().finish();
                }
            });
        } else {
            adapter = new RedListAdapter(mcontext, redList, 0);
        }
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
                // PAGE is raised before the request is sent, so the request asks for the next page
                // after the one last loaded.
                PAGE++;
                current_action = LOADMORE_ACTION;
                Load();
            }
        });
    }


    /*
    * 加载红包列表
    * */
    public void Load() {

        RequestParams params = new RequestParams("https://app.lender.example/app/coupon/getCouponList");
        // opt carries the same type value that chose the adapter mode, so the request and the row
        // display use one filter.
        params.addBodyParameter("opt", getArguments().getString("type"));
        params.addBodyParameter("pageNum", "" + PAGE);

        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "红包=" + result);
                try {

                    RedListBean redListBean = gson.fromJson(result, RedListBean.class);

                    // No status field is checked: any reply that parses to a list is used, and a
                    // refresh clears the old rows first.
                    if (current_action == REFRESH_ACTION) {
                        redList.clear();
                    }
                    redList.addAll(redListBean.getData().getList());
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This runs after the try, so it also runs when parsing fails. In that case the
                // list keeps its previous rows and the empty view follows their count.
                if(redList.size()==0){
                    no_listview.setVisibility(View.VISIBLE);
                }else {
                    no_listview.setVisibility(View.GONE);
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
            }

            @Override
            public void onCancelled(CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {
                // Both indicators stop after success, error or cancel, since one callback serves
                // refresh and load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }


    /**
     * Assigned in onActivityCreated with the mode chosen by type, then used by Load's callback to
     * redraw after redList changes.
     */
    RedListAdapter adapter;

}

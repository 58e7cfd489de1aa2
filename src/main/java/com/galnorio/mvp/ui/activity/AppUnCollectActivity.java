/*
 * Shows a paged list fetched by POST from the favorite un-collect endpoint. Pull-to-refresh
 * reloads page 1 and replaces the list, and load-more asks for the next page and appends to it.
 * The PAGE and current_action fields are set before each Load call and read again when the
 * response comes back. The unCollect list is shared with the adapter, and tapping a row opens
 * FinancieDetailsActivity for that row's borrowId.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.AppUnCollectBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.adapter.AppUnCollectAdapter;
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

@ContentView(R.layout.activity_appuncollect)
public class AppUnCollectActivity extends BaseActivity {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.no_listview)
    TextView no_listview;
    AppUnCollectAdapter adapter;
    private static final int PAGE_COUNT = 20;
    /**
     * The first Load in onCreate runs as a refresh, so it clears the list before filling it. A
     * static final constant can be read here even though it is declared below.
     */
    private int current_action = REFRESH_ACTION;
    private static final int REFRESH_ACTION = 10;
    private static final int LOADMORE_ACTION = 11;
    /**
     * Page numbers start at 1. A refresh resets this to 1, and each load-more adds one before the
     * request.
     */
    private int PAGE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is given the same unCollect list that Load fills, so notifyDataSetChanged is
        // enough to redraw it. The field initializer runs in the constructor, before onCreate, so
        // the list is not null here.
        adapter = new AppUnCollectAdapter(mcontext,unCollect,"1");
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
                // The page moves forward before the request is sent. If the request fails, onError
                // takes it back: a failed request for page 3 leaves PAGE at 2, so the next pull
                // asks for 3 again.
                PAGE = PAGE + 1;
                current_action = LOADMORE_ACTION;
                Load();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mcontext, FinancieDetailsActivity.class);
                // The row position indexes straight into unCollect, because the adapter is backed
                // by that same list. The borrowId is sent as a String extra under "id".
                intent.putExtra("id","" + unCollect.get(position).getBorrowId());
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private List<AppUnCollectBean.DataBean.UnCollectBean> unCollect = new ArrayList<>();

    public void Load() {
        RequestParams params = new RequestParams("https://app.lender.example/favorite/appUnCollectData");
        // The page number is sent as a form body field, as a decimal string.
        params.addBodyParameter("pageNum", "" + PAGE);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

            private int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "投资管理=" + result);
                try {
                    AppUnCollectBean appUnCollectBean = gson.fromJson(result, AppUnCollectBean.class);
                    // a refresh replaces the list, a load-more appends to it
                    if (current_action == REFRESH_ACTION) {
                        unCollect.clear();
                    }
                    // If parsing fails or the payload has no list, the exception is caught and the
                    // list keeps its previous contents.
                    unCollect.addAll(appUnCollectBean.getData().getUnCollect());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This check runs outside the try, so the empty label still matches whatever the
                // list holds after a failed parse.
                if (unCollect.size() == 0){
                    no_listview.setVisibility(View.VISIBLE);
                }else {
                    no_listview.setVisibility(View.GONE);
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
                // Both indicators are closed, because this callback cannot tell which gesture
                // started the request. It runs after success, error and cancel alike.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }

}

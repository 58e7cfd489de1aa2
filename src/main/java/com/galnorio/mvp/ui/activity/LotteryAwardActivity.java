/*
 * Shows a paged list of lottery awards, cash when the intent's "type" extra is "1" and physical
 * goods otherwise, and lets the user use an award. Load posts the type and the current page,
 * parses the reply into Award2Bean, then clears or appends lottLst according to current_action and
 * tells the shared adapter. Pull-to-refresh resets PAGE to 1, while load-more increments it.
 * Tapping a row marked "使用" posts that award's id to the cash-use endpoint, and a success there
 * reloads page one. PAGE, current_action and lottLst are shared between the listeners and the
 * asynchronous callbacks.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.Award2Bean;
import com.galnorio.app.bean.XianjinBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.adapter.Award2Adapter;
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
 * The injected views must be ready once super.onCreate returns, because onCreate uses title,
 * listview and mRefreshLayout straight after it.
 */
@ContentView(R.layout.activity_lottery_award)
public class LotteryAwardActivity extends BaseActivity {
    @ViewInject(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.no_listview)
    TextView no_listview;
    @ViewInject(R.id.back)
    ImageView back;
    /**
     * Starts as REFRESH_ACTION so the first Load clears the list. Every caller sets this before
     * calling Load, because the success callback reads it to choose between replacing and
     * appending.
     */
    private int current_action = REFRESH_ACTION;
    private static final int REFRESH_ACTION = 10;
    private static final int LOADMORE_ACTION = 11;
    private static final int PAGE_COUNT = 20;
    /**
     * One-based page number sent as pageNum. It goes up on load-more, back down when a load-more
     * fails, and back to 1 on refresh or after a used award.
     */
    private int PAGE = 1;
    /**
     * The adapter holds this same list instance, so it is only changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<Award2Bean.DataBeanX.DataBean.LottLstBean> lottLst=new ArrayList<>();
     Award2Adapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact value "1" selects cash mode, which passes true to the adapter. Every
        // other value selects physical mode.
        if (getIntent().getStringExtra("type").equals("1")){
           title.setText("现金详情");
            adapter = new Award2Adapter(mcontext,lottLst,true);
        }else {
            title.setText("实物详情");
            adapter = new Award2Adapter(mcontext,lottLst,false);
        }
        listview.setAdapter(adapter);
        // The first fetch runs with PAGE 1 and REFRESH_ACTION, before either refresh listener is
        // attached.
        Load();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                PAGE=1;
                current_action=REFRESH_ACTION;
                Load();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, after page 1 has loaded, pulling up sets PAGE to 2 and appends that
                // page's rows below the first 1 page.
                PAGE++;
                current_action=LOADMORE_ACTION;
                Load();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes lottLst directly because the adapter was built over that
                // list. Rows with any other rewardopert ignore the tap.
                if (lottLst.get(i).getRewardopert().equals("使用")){
                    xj_shLoad(lottLst.get(i).getId()+"");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    public void xj_shLoad(String id){
        RequestParams params = new RequestParams("https://app.lender.example/lottery/award/appLott_xj_sh");
        params.addBodyParameter("id",id);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli","现金使用="+result);

                try {
                    XianjinBean xianjinBean
                            = gson.fromJson(result, XianjinBean.class);
                    // Only an inner code of "1" counts as success. Any other code, or a parse
                    // exception, leaves the list as it is.
                    if (xianjinBean.getData().getData().getCode().equals("1")) {
                        Toast.makeText(mcontext,xianjinBean.getData().getData().getMessage(),Toast.LENGTH_SHORT).show();
                        // Reloading from page one with REFRESH_ACTION replaces the whole list, so
                        // the used award shows its new state.
                        PAGE=1;
                        current_action=REFRESH_ACTION;
                        Load();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetches page PAGE for the intent's type and merges the results according to current_action.
     */
    public void Load(){
        RequestParams params = new RequestParams("https://app.lender.example/lottery/award/appPage");
        params.addBodyParameter("type",getIntent().getStringExtra("type"));//1现金  2实物
        params.addBodyParameter("pageNum",PAGE+"");//页数
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli","详情="+result);

                try {
                    Award2Bean award2Bean
                            = gson.fromJson(result, Award2Bean.class);
                    // current_action is read when the response arrives, not when the request was
                    // sent, so it reflects the most recent refresh or load-more call.
                    if (current_action==REFRESH_ACTION){
                        lottLst.clear();
                    }
                    lottLst.addAll(award2Bean.getData().getData().getLottLst());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // a refresh may already have cleared the list
                    adapter.notifyDataSetChanged();
                }
                // Whichever path ran, including a failed parse, the empty-state text follows the
                // final list size, for example visible when a refresh returned zero rows.
                if (lottLst.size()==0){
                    no_listview.setVisibility(View.VISIBLE);
                }else {
                    no_listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                // A failed load-more gives its page back, so the next pull asks for it again.
                if (current_action==LOADMORE_ACTION){
                    PAGE--;
                }

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error and cancel alike, so both indicators are
                // ended whichever one started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadmore();
            }
        });
    }
}

/*
 * Shows one bid as a card inside HomeFragment's investment pager. newInstance puts the bid in the
 * arguments under "item" and stores the callback statically. onActivityCreated reads the bid back,
 * fills the labels and wires two taps. The invest button opens FinancieDetailsActivity with the
 * bid id. The gift image posts to an account endpoint: a response status of 1 passes the
 * sign-today flag to the callback, and any other status shows a login prompt and opens
 * LoginActivity.
 */
package com.galnorio.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.Interface.BagOnclick;
import com.galnorio.app.bean.AccountBean;
import com.galnorio.app.bean.HomeBean;
import com.galnorio.app.config.Config;
import com.galnorio.mvp.ui.activity.FinancieDetailsActivity;
import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.adapter.BaseFragment;

import java.text.DecimalFormat;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

@ContentView(R.layout.fragment_investment)
public class InvestmentFragment extends BaseFragment {

    private static final String TAG = "InvestmentFragment";
    HomeBean.DataBean.BidListBean bidListBean;
    @ViewInject(R.id.tv_lable)
    TextView tv_lable;

    @ViewInject(R.id.tv_rate)
    TextView tv_rate;

    @ViewInject(R.id.tv_period)
    TextView tv_period;

    @ViewInject(R.id.tv_money)
    TextView tv_money;

    @ViewInject(R.id.tv_investment)
    TextView tv_investment;

    @ViewInject(R.id.img_gifbag)
    GifImageView img_gifbag;
    /**
     * Static, so it is shared by every page, and each newInstance call overwrites it.
     */
    static BagOnclick mBagOnclick;

    public static InvestmentFragment newInstance(HomeBean.DataBean.BidListBean item, BagOnclick bagOnclick) {
        InvestmentFragment fragment = new InvestmentFragment();
        Bundle bd = new Bundle();
        // putSerializable requires BidListBean to be Serializable; onActivityCreated reads it back
        // under the same key.
        bd.putSerializable("item", item);
        fragment.setArguments(bd);
        mBagOnclick = bagOnclick;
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
        // Arguments are set only by newInstance, so a fragment built another way has no "item".
        bidListBean = (HomeBean.DataBean.BidListBean) getArguments().getSerializable("item");
        tv_lable.setText(bidListBean.getName());
        // "#.##" keeps at most two decimals and drops trailing zeros: 12.0 shows "12", 7.456 shows
        // "7.46".
        tv_rate.setText(new DecimalFormat("#.##").format(bidListBean.getApr()));
        tv_period.setText(bidListBean.getTimeLimitFormat());
        tv_money.setText(bidListBean.getLowestAccount() + " 元起");
        // Status below 2 gets one label, 4 or 42 another, and every other status the invest label.
        if (bidListBean.getStatus() < 2) {
            tv_investment.setText("预发中");
        } else if (bidListBean.getStatus() == 4 || bidListBean.getStatus() == 42) {
            tv_investment.setText("还款中");
        } else {
            tv_investment.setText("立即投资");
        }
        tv_investment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mcontext, FinancieDetailsActivity.class);
                // The id is concatenated with "" so the extra is sent as a String.
                intent.putExtra("id", "" + bidListBean.getId());
                startActivity(intent);
            }
        });
        img_gifbag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Load();
            }
        });
    }

    /**
     * POSTs with no parameters and reads the reply as AccountBean to decide between the callback
     * and the login screen.
     */
    public void Load() {
        RequestParams params = new RequestParams("https://app.lender.example/account/appIndex.html");
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "我的=" + result);
                try {
                    AccountBean accountBean = gson.fromJson(result, AccountBean.class);
                    // An exception here, such as a missing data object, is caught and only
                    // printed, with no message to the user.
                    if (accountBean.getStatus() == 1) {
                        mBagOnclick.bagOnclickListener(accountBean.getData().isSignToday());
                    } else {
                        Toast.makeText(mcontext, "您还未登录,请登录！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(mcontext, LoginActivity.class);
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the code field changes on failure; no message is shown.
                code = Config.WEB_STATUS_ERROR;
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
}

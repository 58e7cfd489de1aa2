/*
 * Lists red packets passed in through arguments and, when History is 1, lets the user pick one and
 * returns it to the calling activity. The picked packet's money is multiplied by a month count
 * capped at three and formatted to two decimals. That amount goes back with the packet's id, use
 * amount and type as string extras under result code 2, and then the activity closes. With any
 * other History value the rows have no click action.
 */
package com.galnorio.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.RedListBean;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.galnorio.mvp.ui.adapter.RedListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_use_magic_red_money_fragmnet)
public class UseMagicRedMoneyFragmnet extends BaseFragment {
    @ViewInject(R.id.listview)
    ListView listview;

    ArrayList<RedListBean.DataBean.ListBean> redList;
    RedListAdapter adapter;

    /**
     * The list, History and month go into the arguments; month is read only when a row is tapped,
     * to set the multiplier.
     */
    public static UseMagicRedMoneyFragmnet newInstance(ArrayList<RedListBean.DataBean.ListBean> redListBeen, int History, int month) {

        UseMagicRedMoneyFragmnet fragment = new UseMagicRedMoneyFragmnet();

        Bundle bd = new Bundle();
        bd.putSerializable("redlist", redListBeen);
        bd.putInt("History", History);
        bd.putInt("month", month);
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
        redList = (ArrayList<RedListBean.DataBean.ListBean>) getArguments().getSerializable("redlist");
        adapter = new RedListAdapter(mcontext, redList, getArguments().getInt("History"));
        listview.setAdapter(adapter);
        // Only History 1 makes rows selectable; the adapter receives the same value.
        if (getArguments().getInt("History") == 1) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    int month = getArguments().getInt("month");
                    int cappedMonth = 0;
                    // A month of 0 only shows an error toast, and the activity stays open with
                    // nothing returned.
                    if (month == 0) {
                        Toast.makeText(getActivity(), "获取红包状态错误", Toast.LENGTH_LONG).show();
                    } else {
                        // the red packet counts for at most three months
                        if (month > 0 && month < 4) {
                            cappedMonth = month;
                        }
                        // Any month above 3 uses 3, e.g. month 5 with money 10.5 gives 10.5 × 3 =
                        // 31.50. A negative month leaves the multiplier at 0, so 0.00 is sent.
                        if (month > 3) {
                            cappedMonth = 3;
                        }
                        // The pattern "0.00" gives exactly two decimals, e.g. 12 becomes "12.00".
                        DecimalFormat df = new DecimalFormat("0.00");
                        String st = df.format(redList.get(position).getMoney() * cappedMonth);
                        Intent intent = new Intent();
                        intent.putExtra("money", st);
                        intent.putExtra("moneyid", redList.get(position).getId() + "");
                        intent.putExtra("tendMoney", redList.get(position).getUseMoney() + "");
                        intent.putExtra("type", redList.get(position).getType() + "");
                        // Result code 2 and the extras go back to the activity that started this
                        // one, because finish follows straight after.
                        getActivity().setResult(2, intent);
                        getActivity().finish();
                    }
                }
            });
        }
    }
}

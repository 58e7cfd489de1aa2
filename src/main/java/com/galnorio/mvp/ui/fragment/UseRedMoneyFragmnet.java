/*
 * Lists red packets passed in through arguments and, when History is 1, returns the tapped packet
 * to the calling activity and closes it. The returned money is the packet's own money string with
 * no month multiplier. It is sent with the packet's id, use amount and type, all as string extras
 * under result code 2.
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

import com.galnorio.R;
import com.galnorio.app.bean.RedListBean;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.galnorio.mvp.ui.adapter.RedListAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragmnet_use_redmoney)
public class UseRedMoneyFragmnet extends BaseFragment {
    @ViewInject(R.id.listview)
    ListView listview;

    ArrayList<RedListBean.DataBean.ListBean> redList;
    RedListAdapter adapter;

    /**
     * The list is stored as a Serializable under "redlist" and read back with a cast in
     * onActivityCreated, so the key must match in both places.
     */
    public static UseRedMoneyFragmnet newInstance(ArrayList<RedListBean.DataBean.ListBean> redListBeen, int History) {

        UseRedMoneyFragmnet fragment = new UseRedMoneyFragmnet();

        Bundle bd = new Bundle();
        bd.putSerializable("redlist", redListBeen);
        bd.putInt("History", History);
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

        // Rows get a click action only for History 1; any other value gives a list with no click
        // action, though the adapter still receives the value.
        if (getArguments().getInt("History") == 1) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent();
                    // Each value gets + "" so that every extra is a String, with the same keys the
                    // month-based red packet screen sends.
                    intent.putExtra("money", redList.get(position).getMoneyStr() + "");
                    intent.putExtra("moneyid", redList.get(position).getId() + "");
                    intent.putExtra("tendMoney", redList.get(position).getUseMoney() + "");
                    intent.putExtra("type", redList.get(position).getType() + "");
                    getActivity().setResult(2, intent);
                    getActivity().finish();
                }
            });
        }
    }
}

/*
 * Binds a list of account log entries to ListView rows, one row per entry, with ten text fields
 * copied from the entry's getters. getView looks up the entry by position, then builds or recycles
 * the row. It then fills every field, so a recycled row never keeps text from its previous entry.
 * The constructor keeps the list by reference, and getCount and getView read it on each call.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.AccountLogBean;

import java.util.List;

public class AccountLogAdapter extends android.widget.BaseAdapter {
    Context mcontext;
    private List<AccountLogBean.DataBeanX.DataBean> data;

    public AccountLogAdapter(Context mcontext, List<AccountLogBean.DataBeanX.DataBean> data) {
        this.mcontext = mcontext;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the row count follows its current size.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Position lies in 0..getCount()-1, because the ListView only asks for rows within the
        // count.
        AccountLogBean.DataBeanX.DataBean item = data.get(position);

        Holder holder;
        // A null convertView means no row is free for reuse. In that case a row is inflated, its
        // ten views are looked up once, and they are kept in a Holder stored as the view's tag.
        // Otherwise the tag returns the same Holder with no further lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.listview_accountlog, null);
            holder = new Holder();
            holder.addtimeFMT = convertView.findViewById(R.id.addtimeFMT);
            holder.moneyStr = convertView.findViewById(R.id.moneyStr);
            holder.use_moneyStr = convertView.findViewById(R.id.use_moneyStr);
            holder.drawMoneyStr = convertView.findViewById(R.id.drawMoneyStr);
            holder.noDrawMoneyStr = convertView.findViewById(R.id.noDrawMoneyStr);
            holder.no_use_moneyStr = convertView.findViewById(R.id.no_use_moneyStr);
            holder.collectionStr = convertView.findViewById(R.id.collectionStr);
            holder.totalStr = convertView.findViewById(R.id.totalStr);
            holder.remarkStr = convertView.findViewById(R.id.remarkStr);
            holder.subTypeStr = convertView.findViewById(R.id.subTypeStr);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        holder.addtimeFMT.setText(item.getAddtimeFMT());
        holder.moneyStr.setText(item.getMoneyStr());
        holder.use_moneyStr.setText(item.getUse_moneyStr());
        holder.drawMoneyStr.setText(item.getDrawMoneyStr());
        holder.noDrawMoneyStr.setText(item.getNoDrawMoneyStr());
        holder.no_use_moneyStr.setText(item.getNo_use_moneyStr());
        holder.collectionStr.setText(item.getCollectionStr());
        holder.totalStr.setText(item.getTotalStr());
        // Only the remark gets a fixed label prefix; the other fields are shown exactly as the
        // entry formats them.
        holder.remarkStr.setText("备注：" + item.getRemarkStr());
        holder.subTypeStr.setText(item.getSubTypeStr());


        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class Holder {

        TextView addtimeFMT;
        TextView moneyStr;
        TextView use_moneyStr;
        TextView drawMoneyStr;
        TextView noDrawMoneyStr;
        TextView no_use_moneyStr;
        TextView collectionStr;
        TextView totalStr;
        TextView remarkStr;
        TextView subTypeStr;




    }


}

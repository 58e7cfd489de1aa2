/*
 * Shows list entries in ListView rows with four caption views and four value views, whose meaning
 * depends on a mode string given at construction. getView first fills the value views with the
 * entry's repayment data. The mode then sets the captions, and in mode "0" it also overwrites all
 * four value views with other data from the entry. The mode is fixed for the adapter's lifetime,
 * so showing another mode takes a new adapter.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.AppUnCollectBean;

import java.util.List;

public class AppUnCollectAdapter extends android.widget.BaseAdapter {
    Context mcontext;
    private List<AppUnCollectBean.DataBean.UnCollectBean> unCollect;
    /**
     * Mode string, either "0", "1" or anything else. It must be non-null, since getView calls
     * equals on it for every row.
     */
    String type;

    public AppUnCollectAdapter(Context mcontext, List<AppUnCollectBean.DataBean.UnCollectBean> unCollect, String type) {
        this.mcontext = mcontext;
        this.unCollect = unCollect;
        this.type = type;
    }

    @Override
    public int getCount() {
        return unCollect.size();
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

        AppUnCollectBean.DataBean.UnCollectBean item = unCollect.get(position);

        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.listview_appuncollect, null);
            holder = new Holder();
            holder.title = convertView.findViewById(R.id.title);
            holder.repayTimeStr = convertView.findViewById(R.id.repayTimeStr);
            holder.repayAccountStr = convertView.findViewById(R.id.repayAccountStr);
            holder.capitalStr = convertView.findViewById(R.id.capitalStr);
            holder.interestStr = convertView.findViewById(R.id.interestStr);
            holder.type1 = convertView.findViewById(R.id.type1);
            holder.type2 = convertView.findViewById(R.id.type2);
            holder.type3 = convertView.findViewById(R.id.type3);
            holder.type4 = convertView.findViewById(R.id.type4);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // These four bindings are the defaults for modes other than "0". Mode "0" rewrites each of
        // them below, so they must run before the branch.
        holder.title.setText(item.getBidName());
        holder.repayTimeStr.setText(item.getRepayTime());
        holder.repayAccountStr.setText(item.getRepayAccount());
        holder.interestStr.setText(item.getInterest());
        holder.capitalStr.setText(item.getCapital());
        // In mode "0" the same views carry different fields: repayAccountStr takes the capital,
        // capitalStr the rate, interestStr the time limit and repayTimeStr the tender time. An apr
        // of 9.5 shows as "9.5%".
        if (type.equals("0")){
            holder.type1.setText("投资总额");
            holder.type2.setText("投资期限");
            holder.type3.setText("预计年化收益");
            holder.type4.setText("投标时间");
            holder.interestStr.setText(item.getTimeLimit());
            holder.capitalStr.setText(item.getApr()+"%");
            holder.repayAccountStr.setText(item.getCapital());
            holder.repayTimeStr.setText(item.getTenderTime());
        }else if (type.equals("1")){
            holder.type1.setText("应收总额");
            holder.type2.setText("应收利息");
            holder.type3.setText("应收本金");
            holder.type4.setText("应收时间");
        }else {
            holder.type1.setText("已收总额");
            holder.type2.setText("已收利息");
            holder.type3.setText("已收本金");
            holder.type4.setText("已收时间");
        }
        return convertView;
    }


    /**
     * type1 to type4 are the captions, paired by meaning with repayAccountStr, interestStr,
     * capitalStr and repayTimeStr in that order. Each branch of getView sets all four.
     */
    class Holder {

        TextView title;
        TextView repayTimeStr;
        TextView type1;
        TextView repayAccountStr;
        TextView type2;
        TextView capitalStr;
        TextView type3;
        TextView interestStr;
        TextView type4;


    }
}

/*
 * Binds list entries to ListView rows that show an amount, an annual rate and a term in days,
 * styled by the entry's status. getView recycles rows through a Holder kept in the view tag. It
 * then always sets the amount, rate and term text, and picks the text colours and a background
 * image from the status.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.AppGetListBean;

import java.util.List;

public class AppGetListAdapter extends android.widget.BaseAdapter {
    Context mcontext;
    private List<AppGetListBean.DataBeanX.DataBean> data;

    public AppGetListAdapter(Context mcontext, List<AppGetListBean.DataBeanX.DataBean> data) {
        this.mcontext = mcontext;
        this.data = data;
    }

    @Override
    public int getCount() {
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

        AppGetListBean.DataBeanX.DataBean item = data.get(position);

        Holder holder;
        if (convertView == null) {
            // Rows are inflated without a parent and are reused afterwards through the Holder kept
            // in the tag.
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.listview_newappgetlist, null);
            holder = new Holder();
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            holder.money = convertView.findViewById(R.id.money);
            holder.ratio = convertView.findViewById(R.id.ratio);
            holder.view_bg = convertView.findViewById(R.id.view_bg);
            holder.tv_day = convertView.findViewById(R.id.tv_day);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The amount gets a currency sign prefix; a money of 500 shows as "￥500".
        holder.money.setText("￥" + item.getMoney());
        // Status 1 is the only value that gets the highlighted colours and the first background;
        // any other status, 0 included, falls to the second branch. Both branches set all three
        // colours and the background, so a recycled row takes on the new entry's look.
        if (item.getStatus() == 1) {
            holder.tv_status.setText("立即使用");
            holder.money.setTextColor(ContextCompat.getColor(mcontext, R.color.cfff000));
            holder.tv_status.setTextColor(ContextCompat.getColor(mcontext, R.color.cfff000));
            holder.ratio.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
            holder.view_bg.setBackgroundResource(R.mipmap.bg_ljsytyj);
        } else {
            holder.tv_status.setText("已使用");
            holder.money.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
            holder.tv_status.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
            holder.ratio.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
            holder.view_bg.setBackgroundResource(R.mipmap.bg_ysytyj);
        }
        // Rate and term are built from the raw values: a ratio of 8 and 30 interest days give
        // "预期年化8%  " and "投资期限30天".
        holder.ratio.setText("预期年化" +item.getRatio() + "%  ");
        holder.tv_day.setText("投资期限" + item.getInterestDays()+ "天");

        return convertView;
    }


    /**
     * Holder fields are filled once when a row is inflated. view_bg is a plain View because only
     * its background changes.
     */
    class Holder {

        TextView tv_status;
        TextView money;
        TextView ratio;
        View view_bg;
        TextView tv_day;
    }


}

/*
 * Binds a list of recharge records to list rows. The host passes a context and the record list;
 * the list widget asks getCount for the size and getView for each row. getView inflates the row
 * layout only when there is no view to recycle, and caches its six text views in a Holder stored
 * as the view tag.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.RechargeRecordBean;
import com.galnorio.app.utils.Utils;

import java.util.List;

public class RechargeRecordAdapter extends android.widget.BaseAdapter {
    Context mcontext;
    private List<RechargeRecordBean.DataBean.RechargeListBean> rechargeList;
    /**
     * Keeps the caller's list reference, so changes to that list show once the host calls
     * notifyDataSetChanged.
     */
    public RechargeRecordAdapter(Context context,List<RechargeRecordBean.DataBean.RechargeListBean> rechargeList) {
        this.mcontext=context;
        this.rechargeList=rechargeList;
    }

    @Override
    public int getCount() {
        return rechargeList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the record, so a caller that needs the record reads
        // rechargeList at that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RechargeRecordBean.DataBean.RechargeListBean rechargeListBean=rechargeList.get(i);
        Holder holder;
        if(view==null){
            view=View.inflate(mcontext, R.layout.listview_recharge_record,null);
            holder=new Holder();
            holder.bankName= view.findViewById(R.id.bankName);
            holder.addTime= view.findViewById(R.id.addTime);
            holder.sum= view.findViewById(R.id.sum);
            holder.statusStr= view.findViewById(R.id.statusStr);
            holder.fee= view.findViewById(R.id.fee);
            holder.typeStr= view.findViewById(R.id.typeStr);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        holder.bankName.setText(rechargeListBean.getBankName());
        holder.addTime.setText(rechargeListBean.getAddTime());
        // Appending an empty string turns whatever Utils.DecimalFormat returns into a String, so
        // setText takes it as text and never as a resource id.
        holder.sum.setText(Utils.DecimalFormat(rechargeListBean.getSum())+"");
        holder.statusStr.setText(rechargeListBean.getStatusStr()+"");
        holder.fee.setText(Utils.DecimalFormat(rechargeListBean.getFee())+"");
        holder.typeStr.setText(rechargeListBean.getTypeStr()+"");
        return view;
    }

    class Holder{
        TextView bankName;
        TextView addTime;
        TextView sum;
        TextView statusStr;
        TextView fee;
        TextView typeStr;
    }
}

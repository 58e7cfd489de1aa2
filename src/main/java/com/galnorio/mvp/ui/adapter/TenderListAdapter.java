/*
 * Binds tender entries to list rows, each showing username, add time, account amount and a manual
 * or automatic label. A row's username is coloured differently when its isEqUserName flag is set.
 * Rows are inflated once and reused through a Holder stored as the view tag.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.TenderListBean;
import com.galnorio.app.utils.Utils;

import java.util.List;

public class TenderListAdapter extends android.widget.BaseAdapter {
    Context mcontext;
    private List<TenderListBean.DataBean.AppTenderInfoListVoBean> appTenderInfoListVo;

    public TenderListAdapter(Context context,List<TenderListBean.DataBean.AppTenderInfoListVoBean> appTenderInfoListVo) {
        this.mcontext=context;
        this.appTenderInfoListVo=appTenderInfoListVo;
    }

    @Override
    public int getCount() {
        return appTenderInfoListVo.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TenderListBean.DataBean.AppTenderInfoListVoBean appTenderInfo=appTenderInfoListVo.get(i);
        Holder holder;
        if(view==null){
            view=View.inflate(mcontext, R.layout.listview_tenderlist,null);
            holder=new Holder();
            holder.tv_username= view.findViewById(R.id.tv_username);
            holder.tv_addtime= view.findViewById(R.id.tv_addtime);
            holder.tv_tenderType= view.findViewById(R.id.tv_tenderType);
            holder.tv_account= view.findViewById(R.id.tv_account);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        holder.tv_username.setText(appTenderInfo.getUsername());
        // getAddtime must hold a decimal integer: Long.parseLong throws NumberFormatException on
        // anything else, including null, and that exception leaves getView.
        holder.tv_addtime.setText(Utils.getDateToString(Long.parseLong(appTenderInfo.getAddtime())));
        holder.tv_account.setText("￥ "+appTenderInfo.getAccount());
        // Only 0 maps to the manual label; every other value, negative ones included, shows the
        // automatic label.
        if(appTenderInfo.getTenderType()==0){ holder.tv_tenderType.setText("手动投标");}else{holder.tv_tenderType.setText("自动投标");}
        // Both branches set a colour because a recycled row keeps the last colour it was given.
        if( appTenderInfo.isEqUserName()){
            holder.tv_username.setTextColor(ContextCompat.getColor(mcontext,R.color.cff302f));
        }else{
            holder.tv_username.setTextColor(ContextCompat.getColor(mcontext,R.color.c333333));
        }
        return view;
    }

    class Holder{
        TextView tv_username;
        TextView tv_addtime;
        TextView tv_tenderType;
        TextView tv_account;
    }
}

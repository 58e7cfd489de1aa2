/*
 * Shows a list of red-packet coupons and chooses one of two layouts for each row: ll_userred1,
 * with three amounts, for items whose source type is 7, and ll_userred for every other source.
 * getView fills a row only for items of type 1. History decides how the status label is filled:
 * from the item's own status text when it is 1, or otherwise from fixed labels keyed on the status
 * code, with a different set of backgrounds. Views are cached in a Holder kept as the row tag, so
 * each branch sets the visibility of both layouts to undo what a recycled row showed.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.RedListBean;
import com.galnorio.app.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class RedListAdapter extends android.widget.BaseAdapter {
    Context mcontext;
    List<RedListBean.DataBean.ListBean> redList;
    /**
     * Set once by the constructor and read on every bind. A value of 1 selects the branch that
     * shows each item's own status text; any other value selects the branch with fixed status
     * labels and the past-style backgrounds.
     */
    int History;
    /**
     * The pattern has no fraction digits, so amounts are rounded to whole numbers with the
     * format's default half-even rounding: 5.6 prints as 6 and 2.5 as 2.
     */
    DecimalFormat df = new DecimalFormat("######0");  //格式化小数
    public RedListAdapter(Context context,List<RedListBean.DataBean.ListBean> redList,int History) {
        this.mcontext=context;
        this.redList=redList;
        this.History=History;
    }

    @Override
    public int getCount() {
        return redList.size();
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
        // The position indexes redList directly, so it must be below getCount.
        RedListBean.DataBean.ListBean listBean=redList.get(i);
        Holder holder;
        if(view==null){
            view=View.inflate(mcontext, R.layout.item_red,null);
            holder=new Holder();
            holder.tv_money= view.findViewById(R.id.tv_money);
            holder.tv_money1= view.findViewById(R.id.tv_money1);
            holder.tv_money2= view.findViewById(R.id.tv_money2);
            holder.tv_money3= view.findViewById(R.id.tv_money3);
            holder.ll_userred= view.findViewById(R.id.ll_userred);
            holder.ll_userred1= view.findViewById(R.id.ll_userred1);
            holder.tv_openCondition= view.findViewById(R.id.tv_openCondition);
            holder.tv_openCondition1= view.findViewById(R.id.tv_openCondition1);
            holder.tv_redSource= view.findViewById(R.id.tv_redSource);
            holder.tv_redSource1= view.findViewById(R.id.tv_redSource1);
            holder.tv_endTimeStr= view.findViewById(R.id.tv_endTimeStr);
            holder.tv_endTimeStr1= view.findViewById(R.id.tv_endTimeStr1);
            holder.type=  view.findViewById(R.id.type);
            holder.tv_status= view.findViewById(R.id.tv_status);
            holder.tv_status1= view.findViewById(R.id.tv_status1);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        // Only type 1 items fill this row; other types hide both layouts.
        if(listBean.getType()==1){
            holder.tv_money.setVisibility(View.VISIBLE);
            // The cast truncates rather than rounds, so 5.6 shows as ¥5; the branches for sources
            // other than 7 overwrite this text with df's rounded value, without the ¥ sign.
            holder.tv_money.setText("¥"+(int)listBean.getMoney());
            if(History==1){
                holder.tv_status1.setVisibility(View.VISIBLE); holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status1.setText(listBean.getStatusStr());
                holder.tv_status.setText(listBean.getStatusStr());
                // Source type 7 uses the three-amount layout: a money of 5.6 shows 6, 11 and 17
                // for one, two and three times the amount.
                if (listBean.getSourceType()==7){
                    holder.ll_userred1.setVisibility(View.VISIBLE);
                    holder.ll_userred.setVisibility(View.GONE);
                    holder.ll_userred1.setBackgroundResource(R.mipmap.icon_magicred);
                    holder.tv_money1.setText(df.format(listBean.getMoney())); holder.tv_money2.setText(df.format(listBean.getMoney()*2)); holder.tv_money3.setText(df.format(listBean.getMoney()*3));
                    holder.tv_openCondition1.setText(listBean.getOpenCondition());
                    holder.tv_redSource1.setText("来源："+listBean.getSourceTypeStr());
                    // A null end-time string falls back to formatting the raw end time with
                    // Utils.getDateToString1; otherwise the string is shown as it is.
                    if(listBean.getEndTimeStr()==null){ holder.tv_endTimeStr1.setText("到期日："+ Utils.getDateToString1(listBean.getEndTime()));}else{holder.tv_endTimeStr1.setText("到期日："+listBean.getEndTimeStr());}
                 }else{
//                    签到券
                    holder.tv_status1.setVisibility(View.VISIBLE);
                    holder.ll_userred.setBackgroundResource(R.mipmap.icon_signinred);
                    holder.ll_userred1.setVisibility(View.GONE);
                    holder.ll_userred.setVisibility(View.VISIBLE);
                    holder.tv_money.setText(df.format(listBean.getMoney()));
                    holder.tv_openCondition.setText(listBean.getOpenCondition());
                    holder.tv_redSource.setText("来源："+listBean.getSourceTypeStr());
                    if(listBean.getEndTimeStr()==null){ holder.tv_endTimeStr.setText("到期日："+Utils.getDateToString1(listBean.getEndTime()));}else{holder.tv_endTimeStr.setText("到期日："+listBean.getEndTimeStr());}
                }
            }else{
//                历史
                holder.tv_status1.setVisibility(View.VISIBLE);   holder.tv_status.setVisibility(View.VISIBLE);
//                    状态为5时显示已过期
                    if(listBean.getStatus()==5){ holder.tv_status1.setText("已过期");  holder.tv_status.setText("已过期"); }
                // Status 5 was handled above for both sources, while 3 and 4 are handled inside
                // each source branch and overwrite the same two labels. For example, a status 4
                // item of source 7 reads 已使用 on the three-amount layout with the past-style icon.
                if (listBean.getSourceType()==7){
                    if(listBean.getStatus()==3 ||listBean.getStatus()==4 ){ holder.tv_status1.setText("已使用");  holder.tv_status.setText("已使用");}
                    holder.ll_userred1.setVisibility(View.VISIBLE);
                    holder.ll_userred.setVisibility(View.GONE);
                    holder.ll_userred1.setBackgroundResource(R.mipmap.icon_pastmagicred);
                    holder.tv_money1.setText(df.format(listBean.getMoney())); holder.tv_money2.setText(df.format(listBean.getMoney()*2)); holder.tv_money3.setText(df.format(listBean.getMoney()*3));
                    holder.tv_openCondition1.setText(listBean.getOpenCondition());
                    holder.tv_redSource1.setText("来源："+listBean.getSourceTypeStr());
                    if(listBean.getEndTimeStr()==null){ holder.tv_endTimeStr1.setText("到期日："+Utils.getDateToString1(listBean.getEndTime()));}else{holder.tv_endTimeStr1.setText("到期日："+listBean.getEndTimeStr());}
                }else{
//                    签到券
                    if(listBean.getStatus()==3 ||listBean.getStatus()==4){ holder.tv_status.setText("已使用");holder.tv_status1.setText("已使用");}
                    holder.ll_userred.setBackgroundResource(R.mipmap.icon_pastsigninred);
                    holder.ll_userred1.setVisibility(View.GONE);
                    holder.ll_userred.setVisibility(View.VISIBLE);
                    holder.tv_money.setText(df.format(listBean.getMoney()));
                    holder.tv_openCondition.setText(listBean.getOpenCondition());
                    holder.tv_redSource.setText("来源："+listBean.getSourceTypeStr());
                    if(listBean.getEndTimeStr()==null){ holder.tv_endTimeStr.setText("到期日："+Utils.getDateToString1(listBean.getEndTime()));}else{holder.tv_endTimeStr.setText("到期日："+listBean.getEndTimeStr());}
                }
            }
        }else{
            // A recycled row may still hold a type-1 item; other types have no layout here.
            holder.ll_userred.setVisibility(View.GONE);
            holder.ll_userred1.setVisibility(View.GONE);
        }

        return view;
    }

    class Holder{
        /**
         * Views with the suffix 1 are filled only on the source-type-7 path and the unsuffixed
         * ones only on the other path. The exception is the two status labels, which every type-1
         * path writes.
         */
        TextView tv_money,tv_money1,tv_money2,tv_money3,tv_openCondition,tv_openCondition1,tv_redSource,tv_redSource1,tv_endTimeStr,tv_endTimeStr1,tv_status,tv_status1;
        LinearLayout ll_userred,ll_userred1;
        View type;
    }
}

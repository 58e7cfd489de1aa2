/*
 * Feeds a RecyclerView with bid entries. Each card shows a type mark, the name, the rate, the term
 * split into number and unit, a flag, and a status area drawn from the bid's status code. The list
 * arrives through notifyDataSetChanged(List), which swaps the reference and then asks the base
 * adapter to rebind; until then the count is zero. onBindViewHolder formats values and hands the
 * type mark and status drawing to ViewHolder methods. Clicking the status view opens the details
 * screen with the bid's id.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.FinancieBean;
import com.galnorio.mvp.ui.activity.FinancieDetailsActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FinancieAdapter extends BaseAdapter<FinancieAdapter.ViewHolder> {
    /**
     * Kept for resource lookups and for starting the details screen from click listeners.
     */
    Context context ;
    public FinancieAdapter(Context context) {
        super(context);
        this.context=context;
    }
    private List<FinancieBean.DataBean.BidListBean> mDataList;
    /**
     * Stores the given list reference rather than a copy, then triggers a full rebind. Passing
     * null makes getItemCount return 0.
     */
    public void notifyDataSetChanged(List<FinancieBean.DataBean.BidListBean> dataList) {
        mDataList=dataList;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the card itself.
        return new ViewHolder(getInflater().inflate(R.layout.adapter_financie,parent,false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        FinancieBean.DataBean.BidListBean bidListBean=mDataList.get(position);
        holder.BorrowType(bidListBean.getBorrowType());
        holder.tv_lable.setText(bidListBean.getName());
        // nf drops trailing zeros, so 8.50 becomes "8.5" and 12.0 becomes "12". df groups
        // thousands with two decimals, so 7500 becomes "7,500.00"; df is passed to Status for the
        // amount texts.
        NumberFormat nf = new DecimalFormat("#.##");
        NumberFormat df = new DecimalFormat("#,##0.00");
        Double apr = bidListBean.getApr();
        String rate = nf.format(apr);
        holder.tv_rate.setText(rate);
        // The unit is split from the term text by the first suffix that matches, tested in this
        // order. "3个月" shows "3" and "个月", while text with none of the units is shown whole with
        // an empty unit. The term text must be non-null.
        if (bidListBean.getTimeLimitFormat().contains("个月")){
            holder.tv_period.setText(bidListBean.getTimeLimitFormat().replace("个月",""));
            holder.tv_mouth.setText("个月");
        }else if (bidListBean.getTimeLimitFormat().contains("天")){
            holder.tv_period.setText(bidListBean.getTimeLimitFormat().replace("天",""));
            holder.tv_mouth.setText("天");
        }else if (bidListBean.getTimeLimitFormat().contains("年")){
            holder.tv_period.setText(bidListBean.getTimeLimitFormat().replace("年",""));
            holder.tv_mouth.setText("年");
        }else {
            holder.tv_period.setText(bidListBean.getTimeLimitFormat());
            holder.tv_mouth.setText("");
        }
        // Password-protected bids get the first flag text and the blue background; all others get
        // the second text and background. Both branches set text and background, so a recycled
        // card is fully restyled.
        if (bidListBean.isBidPasswordFlag()){
            holder.flag.setText("约");
            holder.flag.setBackground(context.getResources().getDrawable(R.drawable.investment_bluebgbg));
        }else {
            holder.flag.setText("活动");
            holder.flag.setBackground(context.getResources().getDrawable(R.drawable.investment_bg));
        }
        holder.Status(bidListBean,context,df);
        if(!TextUtils.isEmpty(bidListBean.getSchedule())){
            Double.parseDouble(bidListBean.getSchedule());
        }
        // A new listener is set on every bind. At click time it reads the bid id from the current
        // list for the bound position and passes it as the string extra "id".
        holder.tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(context, FinancieDetailsActivity.class);
                intent.putExtra("id",""+mDataList.get(position).getId());
                context.startActivity(intent);


            }
        });
    }
/**
 * Static, so it holds no reference to the adapter. Its views are looked up once per created card
 * and reused on every bind.
 */
static    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_borrowType,tv_lable,tv_rate,tv_period,tv_status,tv_number,tv_mouth,flag;
        ImageView bidflag,img_tag;
        View view;
        LinearLayout ll_dtl;
        ProgressBar pbCrosswise;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_borrowType= itemView.findViewById(R.id.tv_borrowType);
            tv_lable= itemView.findViewById(R.id.tv_lable);
            tv_rate= itemView.findViewById(R.id.tv_rate);
            tv_period= itemView.findViewById(R.id.tv_period);
            bidflag= itemView.findViewById(R.id.bidflag);
            view=itemView.findViewById(R.id.view);
            img_tag= itemView.findViewById(R.id.img_tag);
            tv_number= itemView.findViewById(R.id.tv_number);
            tv_status= itemView.findViewById(R.id.tv_status);
            ll_dtl= itemView.findViewById(R.id.ll_dtl);
            pbCrosswise= itemView.findViewById(R.id.pbCrosswise);
            tv_mouth= itemView.findViewById(R.id.tv_mouth);
            flag= itemView.findViewById(R.id.flag);
        }

        /**
         * Codes 1 to 5 map to single-character marks; any other code leaves the view's previous
         * text in place.
         */
        public void BorrowType(int i) {
            switch (i){
                case 1:
                    tv_borrowType.setText("信");//信用标
                    break;
                case 2:
                    tv_borrowType.setText("抵");//抵押标
                    break;
                case 3:
                    tv_borrowType.setText("净");//净值标
                    break;
                case 4:
                    tv_borrowType.setText("秒");//秒标
                    break;
                case 5:
                    tv_borrowType.setText("担");//担保标
                    break;
           }

        }

        /**
         * Draws the status area of a card. The card shows either the ll_dtl block or the img_tag
         * image, and Status also sets the progress bar and the status view's text, background and
         * enabled state. Each case sets only the views that its state uses.
         */
        public void Status(final FinancieBean.DataBean.BidListBean bidListBean, final Context context, NumberFormat df) {
            switch (bidListBean.getStatus()){
                case 1://预约
                    ll_dtl.setVisibility(View.VISIBLE);
                    img_tag.setVisibility(View.GONE);
                    tv_number.setText(bidListBean.getOverTime());
                    pbCrosswise.setVisibility(View.GONE);
                    tv_status.setText("预发中");
                    tv_status.setBackground(context.getResources().getDrawable(R.drawable.investment_graybg));
                    tv_status.setEnabled(true);
                    break;
                case 2://招标中
                    // overTime must be non-null here. The value "0" shows only the image with no
                    // progress bar. Any other value shows the enabled invest button with a
                    // progress bar and the remaining amount.
                    if(bidListBean.getOverTime().equals("0")){
                        ll_dtl.setVisibility(View.GONE);
                        img_tag.setVisibility(View.VISIBLE);
                        pbCrosswise.setVisibility(View.GONE);
                    }else{
                        ll_dtl.setVisibility(View.VISIBLE);
                        img_tag.setVisibility(View.GONE);
                        pbCrosswise.setVisibility(View.VISIBLE);
                        tv_status.setEnabled(true);
                        tv_status.setText("立即投资");
                        tv_status.setBackground(context.getResources().getDrawable(R.drawable.investment_bg));
                        // The remaining amount is the target minus the amount raised; an account
                        // of 10000 and accountYes of 2500 give "7,500.00" and a progress of 25.
                        String remaining = df.format(bidListBean.getAccount()-bidListBean.getAccountYes());
                        Double p;
                        // Progress is the raised share as a percentage, truncated by intValue, so
                        // 33.3 becomes 33. When more than the target was raised, the bar is pinned
                        // at 100.
                        if (bidListBean.getAccount()>=bidListBean.getAccountYes()){
                            p=(bidListBean.getAccountYes()/bidListBean.getAccount())*100 ;
                            pbCrosswise.setProgress(p.intValue());
                        }else{
                            pbCrosswise.setProgress(100);
                        }
                        tv_number.setText("剩余金额\n"+remaining+"(元)");
                    }
                    break;
                case 4://还款中
                    tv_status.setEnabled(true);
                    ll_dtl.setVisibility(View.VISIBLE);
                    img_tag.setVisibility(View.GONE);
                    pbCrosswise.setVisibility(View.VISIBLE);
                    pbCrosswise.setProgress(100);
                    tv_status.setText("还 款 中");
                    tv_status.setBackground(context.getResources().getDrawable(R.drawable.investment_bg));
                    tv_number.setText("标的总额\n"+df.format(bidListBean.getAccount())+"(元)");
                    break;
                // Code 5 shows the image instead of the details. It disables the status view, so
                // its click listener does not fire.
                case 5:
                    ll_dtl.setVisibility(View.GONE);
                    img_tag.setVisibility(View.VISIBLE);
                    tv_status.setEnabled(false);
                    break;
                // Code 42 draws exactly like code 4: a full bar and the bid's total amount.
                case 42:
                    tv_status.setEnabled(true);
                    ll_dtl.setVisibility(View.VISIBLE);
                    img_tag.setVisibility(View.GONE);
                    pbCrosswise.setVisibility(View.VISIBLE);
                    pbCrosswise.setProgress(100);
                    tv_status.setText("还 款 中");
                    tv_status.setBackground(context.getResources().getDrawable(R.drawable.investment_bg));
                    tv_number.setText("标的总额\n"+df.format(bidListBean.getAccount())+"(元)");
                    break;
                // Any other code hides both the details and the image and disables the status
                // view.
                default:
                    ll_dtl.setVisibility(View.GONE);
                    img_tag.setVisibility(View.GONE);
                    tv_status.setEnabled(false);
                    break;
            }
        }
    }
}

/*
 * Builds a repayment schedule for a RecyclerView from the term in months, amount, annual rate, a
 * repayment type and per-month principal and interest maps given to setDataList. getItemCount and
 * getItemViewType fix where the header, rows and footer sit, and onBindViewHolder maps each middle
 * position back to a month number before filling it. Type 0 reads the maps, type 1 shows monthly
 * interest with the principal returned in the last month, and type 2 shows zeros until the last
 * month pays all interest and the principal. isVirtual, fixed at construction, chooses which
 * position layout applies.
 */
package com.galnorio.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorio.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

/**
 * Schedule list with a header at row 0 and a footer at the end. With isVirtual, the month rows
 * sit directly at positions 1..month. Otherwise a year separator row comes before every block of
 * 12 months.
 */
public class VirtualinvestAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private int TYPE;
    private int TYPETITLE = 1;
    private int TYPEEND = 2;
    private int TYPENORMAL =3;
    /**
     * Scratch month number computed during a bind in the separated layout; it means something only
     * within the bind that set it.
     */
    private int point;
    private int month;
    private double invest;
    private double yearRate ;
    Map<Integer, BigDecimal> mapPrincipal;
    Map<Integer, BigDecimal>mapInterest;
    /**
     * Scratch values overwritten on every bind, holding only the row bound last.
     */
    double amount;
    String  amountStr,mPrincipal,intereststr;
    NumberFormat nf = new DecimalFormat("#,##0.00");
    boolean isVirtual;

    public VirtualinvestAdapter(Context context,boolean isVirtual) {
        this.mContext = context;
        this.isVirtual=isVirtual;
    }

    /**
     * Only stores the inputs and keeps the caller's maps by reference; no change notification is
     * sent from here.
     */
    public void setDataList(int month, double invest, double yearRate,
                            int type, Map<Integer, BigDecimal> mapPrincipal, Map<Integer, BigDecimal> mapInterest) {
        this.month =  month;
        this.invest =invest;
        this.yearRate = yearRate;
        TYPE = type;
        this.mapPrincipal = mapPrincipal;
        this.mapInterest = mapInterest;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header at position 0 and the footer at the last position get their own layouts;
        // month rows and year separators share item_virtualinvest.
        if (viewType == TYPETITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_virtualinvest_header, parent, false);
            return new MyholderHeader(view);
        } else if (viewType == TYPEEND) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_virtualinvest_end, parent, false);
            return new MyHolderEnd(view);
        }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_virtualinvest, parent, false);
            return new MyHolder(view);

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

if (isVirtual) {
    // Covers positions 1..month+1; the footer at month+1 returns below, leaving months 1..month
    // whose number equals the position.
    if (position > 0 && position < month+2) {
        if (position == 0) return;
        // The footer holds a MyHolderEnd, so this return must come before the MyHolder cast.
        if (position == getItemCount() - 1) return;

        final MyHolder myHolder = (MyHolder) holder;
        myHolder.tv_month.setText(""+position);
        // The types are tested with separate ifs, so a TYPE other than 0, 1 or 2 sets only the
        // month label.
        if (TYPE==0){
            // Maps are keyed by month number, here the position itself; a missing key makes add
            // throw NullPointerException.
            BigDecimal principal = mapPrincipal.get(position);
            BigDecimal interest = mapInterest.get(position);
            amount = principal.add(interest).doubleValue();
            amountStr = nf.format(amount);
            intereststr = nf.format(interest.doubleValue());
            mPrincipal = nf.format(principal.doubleValue());
            myHolder.tv_amount.setText(amountStr);
            myHolder.tv_money.setText(mPrincipal);
            myHolder.tv_virtual.setText(intereststr);

        }
        if (TYPE==1){



            // position==month is the final month: invest 8000 and yearRate 0.03 show 20.00
            // interest, 8,000.00 principal and 8,020.00 in total.
            if (position==month){
                myHolder.tv_amount.setText(nf.format(invest*yearRate/12+invest));
                myHolder.tv_virtual.setText(nf.format(invest*yearRate/12));
                myHolder.tv_money.setText(nf.format(invest));
            }else {
                myHolder.tv_amount.setText(nf.format(invest*yearRate/12));
                myHolder.tv_virtual.setText(nf.format(invest*yearRate/12));
                myHolder.tv_money.setText("0");
            }

        }
        if (TYPE==2){
            // Lump sum: invest 5000, yearRate 0.12 and month 6 show 300.00 interest and 5,300.00
            // in total, and earlier months show plain "0".
            if (position==month){
                myHolder.tv_amount.setText(nf.format(invest*yearRate/12*month+invest));
                myHolder.tv_virtual.setText(nf.format(invest*yearRate/12*month));
                myHolder.tv_money.setText( nf.format(invest));
            }else{
                myHolder.tv_amount.setText("0");
                myHolder.tv_virtual.setText("0");
                myHolder.tv_money.setText("0");
            }
        }

    }
}else {
    // The bound matches getItemCount's month + (month+11)/12 + 2 and covers both month rows and
    // separators.
    if (position > 0 && position < month+(month+11)/12+2) {

        if (position == 0) return;
        // Same footer guard as the other layout, needed before the cast.
        if (position == getItemCount() - 1) return;

        final MyHolder myHolder = (MyHolder) holder;
        if (TYPE==0){
            // Rows come in blocks of 13 from position 1: positions 1, 14, 27 and so on are year
            // separators, and the 12 after each are months.
            if (position%13!=1){
                myHolder.ll_content.setVisibility(View.VISIBLE);
                myHolder.ll_line.setVisibility(View.GONE);
                 // Subtracting one row per block of 13 already passed turns a position into a
                 // month number: position 2 gives 1, 13 gives 12, and 15 gives 14-1=13.
                 point =(position-1)-(position-1)/13;
                BigDecimal principal = mapPrincipal.get(point);
                BigDecimal interest = mapInterest.get(point);
                amount = principal.add(interest).doubleValue();
                amountStr = nf.format(amount);
                intereststr = nf.format(interest.doubleValue());
                mPrincipal = nf.format(principal.doubleValue());
                myHolder.tv_amount.setText(amountStr);
                myHolder.tv_money.setText(mPrincipal);
                myHolder.tv_virtual.setText(intereststr);
                // (position-1)%13 restarts the label in each block: position 15 shows 1 and
                // position 26 shows 12.
                myHolder.tv_month.setText(""+(position-1)%13);
            }else {
                // Both visibilities are set on every bind because one holder may serve a month row
                // and later a separator.
                myHolder.ll_content.setVisibility(View.GONE);
                myHolder.ll_line.setVisibility(View.VISIBLE);
                // The year is 2017 plus position%12: position 1 shows 2018, 14 shows 2019 and 27
                // shows 2020.
                myHolder.tv_year.setText(""+(position%12+2017));
            }
        }

        if (TYPE==1){
            if (position%13!=1){
                myHolder.ll_content.setVisibility(View.VISIBLE);
                myHolder.ll_line.setVisibility(View.GONE);
                myHolder.tv_month.setText(""+(position-1)%13);

                // The row before the footer is always the final month, because separators only
                // open blocks: month 24 gives 28 rows, and position 26 maps to month 24.
                if (position==getItemCount()-2){
                    myHolder.tv_amount.setText(nf.format(invest*yearRate/12+invest));
                    myHolder.tv_virtual.setText(nf.format(invest*yearRate/12));
                    myHolder.tv_money.setText(nf.format(invest));
                }else {
                    myHolder.tv_amount.setText(nf.format(invest*yearRate/12));
                    myHolder.tv_virtual.setText(nf.format(invest*yearRate/12));
                    myHolder.tv_money.setText("0");
                }
            }else {
                myHolder.ll_content.setVisibility(View.GONE);
                myHolder.ll_line.setVisibility(View.VISIBLE);
                myHolder.tv_year.setText(""+(position%12+2017));
            }

        }

        if (TYPE==2){
            if (position%13!=1){
                myHolder.ll_content.setVisibility(View.VISIBLE);
                myHolder.ll_line.setVisibility(View.GONE);
                myHolder.tv_month.setText(""+(position-1)%13);

                // The lump-sum total uses the full term: yearRate/12*month is the interest for all
                // months together.
                if (position==getItemCount()-2){
                    myHolder.tv_amount.setText(nf.format(invest*yearRate/12*month+invest));
                    myHolder.tv_virtual.setText(nf.format(invest*yearRate/12*month));
                    myHolder.tv_money.setText( nf.format(invest));
                }else{
                    myHolder.tv_amount.setText("0");
                    myHolder.tv_virtual.setText("0");
                    myHolder.tv_money.setText("0");
                }
            }else {
                myHolder.ll_content.setVisibility(View.GONE);
                myHolder.ll_line.setVisibility(View.VISIBLE);
                // Gives the same year as the other branches, with the operands in a different
                // order.
                myHolder.tv_year.setText(""+(2017+position%12));
            }

        }

    }
}

    }

    @Override
    public int getItemCount() {
        if (isVirtual){
            if (month ==0 ){
                return 0;
            }else if (month > 0) {
                // Header, one row per month and the footer: month 6 gives 8 rows. A negative month
                // falls through to the 0 below.
                return month + 2;
            }
        }else {
            if (month ==0 ){
                return 0;
            }else if (month > 0) {
                // One separator opens each year, a partial one too. For example, month 24 gives
                // 28 rows: header, 2 separators, 24 months and the footer; month 6 gives 9.
                return month + (month+11)/12 + 2;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
            // Only the position is checked; whether a middle row is a month or a separator is
            // decided in onBindViewHolder, so both kinds use TYPENORMAL.
            if (position == 0) {
                return TYPETITLE;
            } else if (position == getItemCount() - 1) {
                return TYPEEND;
            }
            return TYPENORMAL;
    }

    /**
     * Header and footer holders carry no views, and onBindViewHolder writes nothing to either of
     * them.
     */
    class MyholderHeader extends RecyclerView.ViewHolder {
        public MyholderHeader(View view) {
            super(view);
        }
    }
    class MyHolderEnd extends RecyclerView.ViewHolder {
        public MyHolderEnd(View view) {
            super(view);
        }
    }

    /**
     * Caches the row's views once; in the separated layout the same holder shows either a month or
     * a year separator, switched through ll_content and ll_line.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_month,tv_money,tv_virtual,tv_amount,tv_year;
        LinearLayout ll_line,ll_content;

        public MyHolder(View view) {
            super(view);
            tv_month = view.findViewById(R.id.tv_month);
            tv_money = view.findViewById(R.id.tv_money);
            tv_virtual = view.findViewById(R.id.tv_virtual);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_year=view.findViewById(R.id.tv_year);
            ll_line=view.findViewById(R.id.ll_line);
            ll_content=view.findViewById(R.id.ll_content);

        }
    }
}

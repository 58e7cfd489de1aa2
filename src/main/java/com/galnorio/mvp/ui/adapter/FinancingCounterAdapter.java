/*
 * Builds a month-by-month repayment schedule for a RecyclerView, with one row per month followed
 * by a footer row. setDataList stores the term in months, the amount, the annual rate, a repayment
 * type and per-month principal and interest maps, and onBindViewHolder reads those fields each
 * time it fills a row. Type 0 takes each month's figures from the maps. Type 1 shows interest
 * every month and returns the principal in the last month, and any other type shows zeros until
 * the last month pays everything. A year label opens every 12-month block, counted from the year
 * the adapter was constructed.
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
import java.util.Calendar;
import java.util.Map;

public class FinancingCounterAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private int TYPE;
    /**
     * View type values for getItemViewType; only TYPEEND selects a different layout, and every
     * other value inflates the month row.
     */
    private int TYPEEND = 2;
    private int TYPENORMAL =3;
    private int month;
    private double invest;
    /**
     * A yearly fraction that is divided by 12 for one month's interest: 0.12 on 5000 gives 50.00 a
     * month.
     */
    private double yearRate ;
    Map<Integer, BigDecimal> mapPrincipal;
    Map<Integer, BigDecimal>mapInterest;
    /**
     * Scratch values overwritten on every bind; they hold only the row bound last and carry
     * nothing from one row to the next.
     */
    double amount;
    String  amountStr,mPrincipal,intereststr;
    /**
     * Two decimals with grouping, so 1234.5 prints as 1,234.50 where the default locale groups
     * with commas.
     */
    NumberFormat nf = new DecimalFormat("#,##0.00");
    int  year;
    boolean isVirtual;

    public FinancingCounterAdapter(Context context,boolean isVirtual) {
        this.mContext = context;
        Calendar cal = Calendar.getInstance();
        // The year is read once, so year labels stay on the construction year however long the
        // adapter lives.
        year = cal.get(Calendar.YEAR);
        this.isVirtual=isVirtual;
    }

    /**
     * Only stores the inputs and keeps references to the caller's maps; nothing here notifies the
     * RecyclerView, and the count and rows are read from these fields on each later call.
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

     // The footer is the last position, per getItemViewType; every other view type, 0 included,
     // gets the month row layout.
     if (viewType == TYPEEND) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_virtualinvest_end, parent, false);
            return new MyHolderEnd(view);
        }
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_inancingcounter, parent, false);
            return new MyHolder(view);

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      // The footer row holds a MyHolderEnd with nothing to fill, so this return must come before
      // the MyHolder cast below.
      if (position == getItemCount() - 1) return;

        // Positions 0..month-1 become month numbers 1..month; the maps are keyed by this number.
        int pos=position+1;
        final MyHolder myHolder = (MyHolder) holder;
        if (TYPE==0){
            // pos%12==1 marks months 1, 13, 25 and so on, which open a year and show the year
            // line; year+pos/12 gives the construction year for month 1 and the next year for
            // month 13.
            if (pos%12==1){
                int _point = pos%12;
                myHolder.ll_line.setVisibility(View.VISIBLE);
                myHolder.ll_content.setVisibility(View.VISIBLE);
                // Both maps need an entry for every month, since a missing key gives null and the
                // add below throws NullPointerException.
                BigDecimal principal = mapPrincipal.get(pos);
                BigDecimal interest = mapInterest.get(pos);
                amount = principal.add(interest).doubleValue();
                amountStr = nf.format(amount);
                intereststr = nf.format(interest.doubleValue());
                mPrincipal = nf.format(principal.doubleValue());
                myHolder.tv_amount.setText(amountStr);
                myHolder.tv_money.setText(mPrincipal);
                myHolder.tv_virtual.setText(intereststr);
                myHolder.tv_month.setText(""+_point);
                myHolder.tv_year.setText(""+(year+pos/12));

            }else {

                // Holders are recycled, so the year line and label are cleared here; a view reused
                // from a year-opening row would otherwise keep its year.
                myHolder.ll_line.setVisibility(View.GONE);
                myHolder.ll_content.setVisibility(View.VISIBLE);
                myHolder.tv_year.setText("");
                int _point = pos%12;
                BigDecimal principal = mapPrincipal.get(pos);
                BigDecimal interest = mapInterest.get(pos);
                amount = principal.add(interest).doubleValue();
                amountStr = nf.format(amount);
                intereststr = nf.format(interest.doubleValue());
                mPrincipal = nf.format(principal.doubleValue());
                myHolder.tv_amount.setText(amountStr);
                myHolder.tv_money.setText(mPrincipal);
                myHolder.tv_virtual.setText(intereststr);
                // pos%12 is 0 for months 12, 24 and so on, which are labelled 12 rather than 0.
                if (_point==0){
                    myHolder.tv_month.setText("12");
                }else {
                    myHolder.tv_month.setText(""+_point);
                }
            }
        } else if (TYPE==1){
            if (pos%12==1){
                int _point = pos%12;
                myHolder.ll_line.setVisibility(View.VISIBLE);
                myHolder.ll_content.setVisibility(View.VISIBLE);
                // Interest-only month: invest 12000 and yearRate 0.06 give 60.00 interest and 0
                // principal. When it is also the last month the principal comes back with it.
                boolean last = position==getItemCount()-2;
                myHolder.tv_amount.setText(nf.format(invest*yearRate/12+(last?invest:0)));
                myHolder.tv_money.setText(last?nf.format(invest):"0");
                myHolder.tv_virtual.setText(nf.format(invest*yearRate/12));
                myHolder.tv_month.setText(""+_point);
                myHolder.tv_year.setText(""+(year+pos/12));
            }else {
                myHolder.ll_line.setVisibility(View.GONE);
                myHolder.ll_content.setVisibility(View.VISIBLE);
                myHolder.tv_year.setText("");
                // position getItemCount()-2 is the row just before the footer, so pos equals month
                // here and this is the final month.
                if (position==getItemCount()-2){
                    myHolder.tv_amount.setText(nf.format(invest*yearRate/12+invest));
                    myHolder.tv_virtual.setText(nf.format(invest*yearRate/12));
                    myHolder.tv_money.setText(nf.format(invest));
                }else {
                    // Every earlier month shows interest only with a principal of "0"; type 1
                    // computes from invest and yearRate and never reads the maps.
                    myHolder.tv_amount.setText(nf.format(invest*yearRate/12));
                    myHolder.tv_virtual.setText(nf.format(invest*yearRate/12));
                    myHolder.tv_money.setText("0");
                }
                int _point = pos%12;
                if (_point==0){
                    myHolder.tv_month.setText("12");
                }else {
                    myHolder.tv_month.setText(""+_point);
                }
            }
        } else {
            // Any TYPE other than 0 or 1 lands in this branch, and the maps are not read.
            if (pos%12==1){
                int _point = pos%12;
                myHolder.ll_line.setVisibility(View.VISIBLE);
                myHolder.ll_content.setVisibility(View.VISIBLE);
                // Nothing is paid before the final month, so earlier rows show zeros; a final
                // month that opens a year pays everything, as below.
                boolean last = position==getItemCount()-2;
                myHolder.tv_amount.setText(last?nf.format(invest*yearRate/12*month+invest):"0");
                myHolder.tv_money.setText(last?nf.format(invest):"0");
                myHolder.tv_virtual.setText(last?nf.format(invest*yearRate/12*month):"0");
                myHolder.tv_month.setText(""+_point);
                myHolder.tv_year.setText(""+(year+pos/12));
            }else {
                myHolder.ll_line.setVisibility(View.GONE);
                myHolder.ll_content.setVisibility(View.VISIBLE);
                myHolder.tv_year.setText("");
                if (position==getItemCount()-2){
                    // All interest is paid with the principal in the final month: invest 10000,
                    // yearRate 0.06 and month 24 give 1200.00 interest and 11200.00 in total.
                    myHolder.tv_amount.setText(nf.format(invest*yearRate/12*month+invest));
                    myHolder.tv_virtual.setText(nf.format(invest*yearRate/12*month));
                    myHolder.tv_money.setText( nf.format(invest));
                }else{
                    // Months before the last show plain "0" strings, not the two-decimal format.
                    myHolder.tv_amount.setText("0");
                    myHolder.tv_virtual.setText("0");
                    myHolder.tv_money.setText("0");
                }
                int _point = pos%12;
                if (_point==0){
                    myHolder.tv_month.setText("12");
                }else {
                    myHolder.tv_month.setText(""+_point);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // isVirtual empties this list. A month of 0 or below also gives no rows.
        if (isVirtual){
            return 0;
        }else {
            if (month ==0 ){
                return 0;
            }else if (month > 0) {
                // One row per month plus the footer: month 24 gives 25 rows, positions 0..23 for
                // the months and 24 for the footer.
                return month + 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With month 0 the list is empty, so RecyclerView requests no view type for any row.
        if (month ==0 ){
            return 0;
        }else if (position == getItemCount()-1){
            return TYPEEND;
        }else {
        return TYPENORMAL;
        }
    }

    /**
     * Footer holder with no bound views; onBindViewHolder returns before touching it.
     */
    class MyHolderEnd extends RecyclerView.ViewHolder {
        public MyHolderEnd(View view) {
            super(view);
        }
    }

    /**
     * Looks up the row's views once at creation so each bind reuses them; ll_line is made visible
     * only on year-opening months.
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

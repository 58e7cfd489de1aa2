/*
 * Shows a loan repayment summary and a monthly schedule built from Intent extras: repayment type,
 * term in years (sent under the key "month"), principal, and annual rate in percent. Type 0 gets
 * its totals from AverageCapitalPlusInterestUtils; types 1 and 2 use a simple-interest formula.
 * The per-month principal and interest maps are computed first and passed, with the raw inputs, to
 * FinancingCounterAdapter for the schedule list.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.utils.AverageCapitalPlusInterestUtils;
import com.galnorio.mvp.ui.adapter.FinancingCounterAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_financing_counter)
public class FinancingCounterActivity extends BaseActivity {
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.tv_principal)
    TextView tv_principal;
    @ViewInject(R.id.tv_payinterest)
    TextView tv_payinterest;
    @ViewInject(R.id.tv_pager)
    TextView tv_pager;
    @ViewInject(R.id.tv_interestcount)
    TextView tv_interestcount;
    @ViewInject(R.id.tv_interest)
    TextView tv_interest;
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    int type;
    int years;
    double principal;
    double virtual;
    FinancingCounterAdapter adapter;
    /**
     * Grouping with two decimals: 1234567.891 is shown as 1,234,567.89.
     */
    NumberFormat nf = new DecimalFormat("#,##0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinancingCounterActivity.this.finish();
            }
        });
        type = getIntent().getIntExtra("type", 0);
        // Despite the key, this value is treated as years, since every use multiplies it by 12.
        years = getIntent().getIntExtra("month", 0);
        principal = getIntent().getDoubleExtra("principal", 0);
        // A percentage such as 6.0; it is divided by 100 before every calculation but shown raw in
        // the label below.
        virtual = getIntent().getDoubleExtra("virtual", 0);
        tv_payinterest.setText("支付利息("+virtual+"%)");
        tv_principal.setText(nf.format(principal));
        tv_pager.setText("每月还款明细(共" + (years * 12) + "个月)");
        // Both maps are computed for every type and are used only by the adapter; a 0-year term
        // asks the util for 0 periods.
        Map<Integer, BigDecimal> principalperMonth = AverageCapitalPlusInterestUtils.getPerMonthPrincipal(principal, virtual / 100, years * 12);
        Map<Integer, BigDecimal> interestperMonth = AverageCapitalPlusInterestUtils.getPerMonthInterest(principal, virtual / 100, years * 12);

        switch (type) {
            case 0:
                // For type 0 the util returns the total repaid, and interest is that total minus
                // the principal.
                double allmonthprice = AverageCapitalPlusInterestUtils.getPrincipalInterestCount(principal, virtual / 100, years * 12);
                tv_interestcount.setText(nf.format(allmonthprice));
                tv_interest.setText(nf.format(allmonthprice - principal));
                break;
            case 1:
                // Simple interest: 100000 at 6% over 2 years gives 100000*0.06/12*24 = 12000
                // interest and 112000 in total. Type 2 uses the same formula, and any other type
                // leaves both totals unset.
                tv_interest.setText(nf.format(principal * virtual / 100 / 12 * years * 12));
                tv_interestcount.setText(nf.format(principal + principal * virtual / 100 / 12 * years * 12));
                break;
            case 2:
                tv_interest.setText(nf.format(principal * virtual / 100 / 12 * years * 12));
                tv_interestcount.setText(nf.format(principal + principal * virtual / 100 / 12 * years * 12));
                break;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FinancingCounterAdapter(FinancingCounterActivity.this, false);
        // The rate goes in as a fraction (0.06), the same form used in the util calls above.
        adapter.setDataList(years * 12, principal, virtual / 100, type, principalperMonth, interestperMonth);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void netWorkOk() {

    }

    @Override
    public void netWorkError() {

    }


}

/*
 * Runs a loan or investment calculator screen in one of two modes, chosen by the launching
 * intent's "title" extra. Simulation mode recomputes totals and a per-month breakdown on the
 * screen itself. Financing mode hands the inputs to FinancingCounterActivity. Edits to the two
 * amount fields are debounced through a shared Handler and delayRun, while seek-bar releases and
 * repayment-type clicks recompute at once. Every path that recomputes reads the same three inputs:
 * ed_money, ed_virtual and the period count shown in tv_mouth.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.utils.AverageCapitalPlusInterestUtils;
import com.galnorio.mvp.ui.adapter.VirtualinvestAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_virtualinvest)
public class VirtualinvestActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    @ViewInject(R.id.return1)
    ImageView return1;
    @ViewInject(R.id.return2)
    ImageView return2;
    @ViewInject(R.id.return3)
    ImageView return3;
    @ViewInject(R.id.return4)
    ImageView return4;
    @ViewInject(R.id.seek)
    SeekBar seek;
    @ViewInject(R.id.tv_pager)
    TextView tv_pager;
    @ViewInject(R.id.btn_start)
    Button btn_start;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.title)
    TextView tv_title;
    @ViewInject(R.id.ed_money)
    EditText ed_money;
    @ViewInject(R.id.ed_virtual)
    EditText ed_virtual;
    @ViewInject(R.id.tv_mouth)
    TextView tv_mouth;
    @ViewInject(R.id.tv_interestcount)
    TextView tv_interestcount;
    @ViewInject(R.id.tv_amout)
    TextView tv_amout;
    @ViewInject(R.id.tv_sum)
    TextView tv_sum;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.tv_typeleft)
    TextView tv_typeleft;
    @ViewInject(R.id.tv_typeright)
    TextView tv_typeright;
    @ViewInject(R.id.tv_investtype)
    TextView tv_investtype;
    @ViewInject(R.id.tv_titletext)
    TextView tv_titletext;
    @ViewInject(R.id.rl_show)
    RelativeLayout rl_show;
    /**
     * Set once in onCreate before the adapter is built, because the adapter receives it at
     * construction and the btn_start branch tests it on every click.
     */
    private Boolean isVirtual;
    VirtualinvestAdapter adapter;
    /**
     * Formats every displayed total with thousands grouping and two decimals, e.g. 10600 becomes
     * "10,600.00" and 1234.5 becomes "1,234.50".
     */
    NumberFormat nf=new DecimalFormat("#,##0.00");
    /**
     * Starts at 0 as an int field, so the first repayment type is used until a return button is
     * clicked; only onClick changes it.
     */
    int type;//0为等额本息 1、为每月付息，到期还本,2、一次性还本付息 3、梯度按月分期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, so the user sees the result area before
        // typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//输入法隐藏
        back.setOnClickListener(this);
        return1.setOnClickListener(this);
        return2.setOnClickListener(this);
        return3.setOnClickListener(this);
        return4.setOnClickListener(this);
        btn_start.setOnClickListener(this);
        // The exact text "模拟投资" selects simulation mode, and any other title selects financing
        // mode, so launchers must supply this extra.
        if (getIntent().getStringExtra("title").equals("模拟投资")) {
            isVirtual = true;
            tv_typeleft.setText("1月");
            tv_typeright.setText("36月");
            tv_title.setText("模拟投资");
            tv_investtype.setText("个月");
            tv1.setText("投资金额");
            tv2.setText("年化利率");
            tv3.setText("投资期限");
            tv_amout.setVisibility(View.GONE);
            tv_titletext.setText("预计收益");
            btn_start.setVisibility(View.GONE);
            // Progress runs 0..35 and is shown plus one, giving a term of 1 to 36 months.
            seek.setMax(35);
        } else {
            // Financing mode shows no on-screen breakdown; results appear in the next activity
            // after btn_start is pressed.
            rl_show.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tv_amout.setVisibility(View.VISIBLE);
            tv1.setText("借款金额");
            tv2.setText("贷款利率");
            tv3.setText("借款期限");
            tv_titletext.setText("还款总额");
            tv_investtype.setText("年");
            isVirtual = false;
            tv_typeleft.setText("1年");
            tv_typeright.setText("30年");
            tv_title.setText("融资计算");
            // Progress runs 0..29, shown as 1 to 30 years; that year count is still read back as
            // "month" by the calculation code.
            seek.setMax(29);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created after the mode branch so it receives the final isVirtual value.
        adapter = new VirtualinvestAdapter(this, isVirtual);
        recyclerView.setAdapter(adapter);

        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps zero-based progress to a one-based period count, e.g. progress 11 shows
                // "12". This text is the only source of the term for every calculation.
                tv_mouth.setText(progress + 1 + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Dismisses the keyboard as soon as dragging begins, so it does not cover the
                // slider or the results.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recalculates only when the thumb is released, not on every progress step; with
                // any input blank it resets the totals to zero and clears the breakdown.
                if (TextUtils.isEmpty(ed_money.getText().toString().trim()) || TextUtils.isEmpty(ed_virtual.getText().toString().trim()) || TextUtils.isEmpty(tv_mouth.getText().toString().trim())) {
                    tv_interestcount.setText("0.00");
                    tv_sum.setText("本息合计:  " + "0.00");
                    tv_pager.setText("每月本息明细(共" + 0 + "月)");
                    // A zero period count with null maps clears the detail rows; the current type
                    // is still passed along.
                    adapter.setDataList(0, 0, 0, type, null, null);
                    adapter.notifyDataSetChanged();
                } else {
                    goCounter();
                }


            }
        });
        ed_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // delayRun is a field built when the activity is constructed, so it already exists
                // here; removing the pending run before re-posting restarts the 800 ms wait on
                // each keystroke.
                if (delayRun != null) {
                    handler.removeCallbacks(delayRun);
                }
                // The calculation runs only after typing pauses for 800 ms, e.g. typing "5000"
                // quickly triggers one goCounter call instead of four.
                handler.postDelayed(delayRun, 800);
            }

        });
        ed_virtual.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shares the same Runnable as the amount field, so an edit in either field cancels
                // a pending calculation started by the other.
                if (delayRun != null) {
                    handler.removeCallbacks(delayRun);
                }
                handler.postDelayed(delayRun, 800);
            }

        });
    }

    /**
     * Every click first hides the keyboard, then either closes the screen, selects a repayment
     * type, or starts the calculation.
     */
    @Override
    public void onClick(View v) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.return1:
                // The chosen type shows its "down" icon and the other three show "up", so exactly
                // one type looks selected.
                return1.setImageResource(R.mipmap.icon_return1_down);
                return2.setImageResource(R.mipmap.icon_return2_up);
                return3.setImageResource(R.mipmap.icon_return3_up);
                return4.setImageResource(R.mipmap.icon_return4_up);
                type = 0;
                // Switching type recomputes straight away when all three inputs are present;
                // otherwise the totals are reset to zero, as in the seek and debounce paths.
                if (TextUtils.isEmpty(ed_money.getText().toString().trim()) || TextUtils.isEmpty(ed_virtual.getText().toString().trim()) || TextUtils.isEmpty(tv_mouth.getText().toString().trim())) {
                    tv_interestcount.setText("0.00");
                    tv_sum.setText("本息合计:  " + "0.00");
                    tv_pager.setText("每月本息明细(共" + 0 + "月)");
                    adapter.setDataList(0, 0, 0, type, null, null);
                    adapter.notifyDataSetChanged();
                } else {
                    goCounter();
                }
                break;
            case R.id.return2:
                return1.setImageResource(R.mipmap.icon_return1_up);
                return2.setImageResource(R.mipmap.icon_return2_down);
                return3.setImageResource(R.mipmap.icon_return3_up);
                return4.setImageResource(R.mipmap.icon_return4_up);
                type = 1;
                if (TextUtils.isEmpty(ed_money.getText().toString().trim()) || TextUtils.isEmpty(ed_virtual.getText().toString().trim()) || TextUtils.isEmpty(tv_mouth.getText().toString().trim())) {
                    tv_interestcount.setText("0.00");
                    tv_sum.setText("本息合计:  " + "0.00");
                    tv_pager.setText("每月本息明细(共" + 0 + "月)");
                    adapter.setDataList(0, 0, 0, type, null, null);
                    adapter.notifyDataSetChanged();
                } else {

                    goCounter();
                }
                break;
            case R.id.return3:
                return1.setImageResource(R.mipmap.icon_return1_up);
                return2.setImageResource(R.mipmap.icon_return2_up);
                return3.setImageResource(R.mipmap.icon_return3_down);
                return4.setImageResource(R.mipmap.icon_return4_up);
                type = 2;
                if (TextUtils.isEmpty(ed_money.getText().toString().trim()) || TextUtils.isEmpty(ed_virtual.getText().toString().trim()) || TextUtils.isEmpty(tv_mouth.getText().toString().trim())) {
                    tv_interestcount.setText("0.00");
                    tv_sum.setText("本息合计:  " + "0.00");
                    tv_pager.setText("每月本息明细(共" + 0 + "月)");
                    adapter.setDataList(0, 0, 0, type, null, null);
                    adapter.notifyDataSetChanged();
                } else {

                    goCounter();
                }
                break;
            case R.id.return4:
                return1.setImageResource(R.mipmap.icon_return1_up);
                return2.setImageResource(R.mipmap.icon_return2_up);
                return3.setImageResource(R.mipmap.icon_return3_up);
                return4.setImageResource(R.mipmap.icon_return4_down);
                // Type 3 only updates the icons and the stored type here; no recalculation is
                // started from this branch.
                type = 3;
                break;
            case R.id.btn_start:
                // btn_start is hidden in simulation mode, so in practice this validation guards
                // the financing hand-off.
                if (TextUtils.isEmpty(ed_money.getText().toString().trim())) {
                    Toast.makeText(this, "请输入投资金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(ed_virtual.getText().toString().trim())) {
                    Toast.makeText(this, "请输入年化利率", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The inputs are parsed once only to reject bad text such as "1.2.3"; the later
                // parses of the same text therefore cannot fail.
                try {
                    Double.parseDouble(ed_money.getText().toString().trim());
                    Double.parseDouble(ed_virtual.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The term comes from the slider's label rather than the SeekBar, so it is already
                // one-based.
                Integer month = Integer.valueOf(tv_mouth.getText().toString());
                if (month < 1) {
                    Toast.makeText(this, "请选择投资月份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isVirtual){
                    double principal = Double.parseDouble(ed_money.getText().toString().trim());
                    double annualRate = Double.parseDouble(ed_virtual.getText().toString().trim());
                    // Converts a percentage to a fraction, e.g. 6 becomes 0.06, which is the rate
                    // the utility methods and the adapter receive.
                    double yearRate = (annualRate / 100);
                    Map<Integer, BigDecimal> principalMap = AverageCapitalPlusInterestUtils.getPerMonthPrincipal(principal, yearRate, month);
                    Map<Integer, BigDecimal> interestMap = AverageCapitalPlusInterestUtils.getPerMonthInterest(principal, yearRate, month);
                    // The adapter gets both per-month maps plus the raw inputs, and
                    // notifyDataSetChanged redraws the rows with them.
                    adapter.setDataList(month, principal, yearRate, type, principalMap, interestMap);
                    adapter.notifyDataSetChanged();
                    tv_pager.setText("每月本息明细(共" + month + "个月)");

                    // Type 0 takes its total from the utility; types 1 and 2 use simple monthly
                    // interest on the full principal.
                    switch (type) {
                        case 0:
                            //等额本息利息
                            //本息合计
                            double amount = AverageCapitalPlusInterestUtils.getPrincipalInterestCount(principal, yearRate, month);
                            tv_sum.setText("本息合计:  " + nf.format(amount));
                            tv_interestcount.setText(nf.format(amount - principal));
                            break;
                        case 1:
                            //每月利息
                            double interest = annualRate * principal / 100 / 12;
                            tv_interestcount.setText(nf.format(month * interest));
                            //本息总利息 + 本金
                            tv_sum.setText("本息合计:  " + nf.format(interest * month + principal));

                            break;
                        case 2:
                            //每月利息
                            double perMonthInterest = annualRate * principal / 100 / 12;
                            tv_interestcount.setText(nf.format(month * perMonthInterest));
                            tv_sum.setText("本息合计:  " + nf.format(perMonthInterest * month + principal));
                            break;
                    }

                } else {
                    //融资
                    double principal = Double.parseDouble(ed_money.getText().toString().trim());
                    double annualRate = Double.parseDouble(ed_virtual.getText().toString().trim());
                    // The rate is sent as the raw percentage, not divided by 100, and "month"
                    // carries the slider value, which is years in this mode.
                    Intent intent = new Intent(this, FinancingCounterActivity.class);
                    intent.putExtra("principal", principal);
                    intent.putExtra("virtual", annualRate);
                    intent.putExtra("month", month);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * A Handler made without a Looper binds to the thread constructing the activity, so delayRun
     * runs on the UI thread and can touch views directly.
     */
    private Handler handler = new Handler();
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            // Uses the same blank-input test as the seek and type-click paths, so every automatic
            // route resets the display the same way.
            if (TextUtils.isEmpty(ed_money.getText().toString().trim()) || TextUtils.isEmpty(ed_virtual.getText().toString().trim()) || TextUtils.isEmpty(tv_mouth.getText().toString().trim())) {
                tv_interestcount.setText("0.00");
                tv_sum.setText("本息合计:  " + "0.00");
                tv_pager.setText("每月本息明细(共" + 0 + "月)");
                adapter.setDataList(0, 0, 0, type, null, null);
                adapter.notifyDataSetChanged();
            } else {
                goCounter();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending debounced calculation so it cannot run against the views after the
        // activity is destroyed.
        handler.removeCallbacks(delayRun);
    }

    /**
     * Shared calculator for the debounce, seek-release and type-click paths; those callers have
     * already checked that no input is blank. Unlike btn_start, it fills only the simulation
     * display and never starts another activity.
     */
    private void goCounter() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        Integer month = Integer.valueOf(tv_mouth.getText().toString());
        // A term below one is refused with a toast, leaving the previous results on screen.
        if (month < 1) {
            Toast.makeText(this, "请选择投资月份", Toast.LENGTH_SHORT).show();
            return;
        }
        double principal, annualRate;
        try {
            principal = Double.parseDouble(ed_money.getText().toString().trim());
            annualRate = Double.parseDouble(ed_virtual.getText().toString().trim());
        } catch (NumberFormatException e) {
            // A partial number such as "." is not calculated; the next edit tries again.
            return;
        }
        // Same percent-to-fraction step as in onClick, e.g. 4.5 becomes 0.045.
        double yearRate = (annualRate / 100);
        Map<Integer, BigDecimal> principalMap = AverageCapitalPlusInterestUtils.getPerMonthPrincipal(principal, yearRate, month);
        Map<Integer, BigDecimal> interestMap = AverageCapitalPlusInterestUtils.getPerMonthInterest(principal, yearRate, month);
        adapter.setDataList(month, principal, yearRate, type, principalMap, interestMap);
        adapter.notifyDataSetChanged();
        // The heading shows the count used for the maps, so it always matches the number of detail
        // rows requested.
        tv_pager.setText("每月本息明细(共" + month + "个月)");

        switch (type) {
            case 0:
                //本息合计
                double amount = AverageCapitalPlusInterestUtils.getPrincipalInterestCount(principal, yearRate, month);
                tv_sum.setText("本息合计:  " + nf.format(amount));
                // Total interest is derived rather than read from a map, e.g. a total of 10,330.00
                // on 10,000 shows 330.00.
                tv_interestcount.setText(nf.format(amount - principal));
                break;
            case 1:
                //每月利息
                double interest = annualRate * principal / 100 / 12;
                tv_interestcount.setText(nf.format(month * interest));
                //本息总利息 + 本金
                tv_sum.setText("本息合计:  " + nf.format(interest * month + principal));
                break;
            case 2:
                //每月利息
                double perMonthInterest = annualRate * principal / 100 / 12;
                // For the same inputs this matches type 1: 60 per month over 24 months shows
                // 1,440.00 interest.
                tv_interestcount.setText(nf.format(month * perMonthInterest));
                tv_sum.setText("本息合计:  " + nf.format(perMonthInterest * month + principal));
                break;
        }
    }

    @Override
    public void netWorkOk() {

    }

    @Override
    public void netWorkError() {

    }
}

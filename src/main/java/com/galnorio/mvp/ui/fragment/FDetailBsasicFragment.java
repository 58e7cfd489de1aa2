/*
 * Shows the basic terms of one loan listing and decides what its invest button does. The arguments
 * hold a detail JSON response and a listing id. onActivityCreated parses the JSON and, when its
 * status is 1, renders it through init; otherwise Load fetches the detail again by id and calls
 * init on success. init fills the views, works out the amount still open and the progress bar, and
 * then calls LoadLogin, which asks the server about the current user and rewires the button by
 * checkFlag. The loading dialog opened in onCreate is closed by the request callbacks, and a
 * return from the login or bid screen with code 2 runs Load again.
 */
package com.galnorio.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.Interface.CommonDialogOnClick;
import com.galnorio.app.bean.CheckUserBean;
import com.galnorio.app.bean.FDetailBean;
import com.galnorio.app.config.Config;
import com.galnorio.app.utils.Utils;
import com.galnorio.mvp.ui.activity.BankcardBindActivity;
import com.galnorio.mvp.ui.activity.BidDetailsActivity;
import com.galnorio.mvp.ui.activity.LoginActivity;
import com.galnorio.mvp.ui.activity.RealnameValidateActivity;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.galnorio.mvp.ui.widget.CommonDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragmnet_fdetail_basic)
public class FDetailBsasicFragment extends BaseFragment {

    /**
     * Filled by xUtils injection when onCreateView runs, so these views are null until then.
     */
    @ViewInject(R.id.img)        ImageView img;
    @ViewInject(R.id.tv_name)        TextView tv_name;
    @ViewInject(R.id.tv_uuid)        TextView tv_uuid;
    @ViewInject(R.id.tv_borrowType)        TextView tv_borrowType;
    @ViewInject(R.id.tv_account)        TextView tv_account;
    @ViewInject(R.id.tv_timeLimit)        TextView tv_timeLimit;
    @ViewInject(R.id.tv_style)        TextView tv_style;
    @ViewInject(R.id.tv_status)        TextView tv_status;

    @ViewInject(R.id.tv_rate)        TextView tv_rate;
    @ViewInject(R.id.tv_timingBorrowTime)        TextView tv_timingBorrowTime;
    @ViewInject(R.id.tv_content)        TextView tv_content;
    @ViewInject(R.id.tv_surplus)        TextView tv_surplus;
    @ViewInject(R.id.seek)        SeekBar seek;
    @ViewInject(R.id.tv_investment)        TextView tv_investment;
    @ViewInject(R.id.tv_lowestAccount)        TextView tv_lowestAccount;
    @ViewInject(R.id.tv_mostAccount)        TextView tv_mostAccount;


    /**
     * Set only from a response whose status is 1, right before init reads it; init assumes it is
     * non-null.
     */
    FDetailBean.DataBean.TenderInfoBean  tenderInfo;

    /**
     * Both dialogs are built on the first button tap and then reused for later taps.
     */
    CommonDialog realnameDialog ;
    CommonDialog  bankcardDialog;
    /**
     * Copied from the argument JSON only when positive, so it stays 0 otherwise; Load never
     * changes it, and it is passed to the bid screen as "month".
     */
    private int     timeLimit;
    /**
     * The result string must be the detail JSON; the id is used for Load's request path and is
     * forwarded to the bid screen.
     */
    public static FDetailBsasicFragment newInstance(String result, String id) {
        FDetailBsasicFragment fragment = new FDetailBsasicFragment();
        Bundle bd = new Bundle();
        bd.putString("result", result);
        bd.putString("id", id);
        fragment.setArguments(bd);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before any request starts; closed in the onFinished of Load or LoadLogin, or when
        // LoadLogin's success handler ends.
        showLoadDialog();
    }



    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout named in @ContentView and fills every @ViewInject field of this
        // fragment.
        return x.view().inject(this, inflater, container);
    }
    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getData and getTenderInfo are read before the status test, so the arguments must contain
        // both even when status is not 1.
        FDetailBean fDetailBean = gson.fromJson(getArguments().getString("result"), FDetailBean.class);
        if (fDetailBean.getData().getTenderInfo().getTimeLimit()>0){
            timeLimit=fDetailBean.getData().getTenderInfo().getTimeLimit();
        }
        // Status 1 means the passed JSON can be rendered directly; any other status triggers a
        // fresh fetch by id.
        if (fDetailBean.getStatus()==1){
            tenderInfo=fDetailBean.getData().getTenderInfo();
            init();
        }else {
            Load();

        }

    }

    /**
     * Fills every view from tenderInfo and calls LoadLogin last, so the button label and state set
     * by Status can be replaced by the user check.
     */
    public void init(){
        //借款类型
        BorrowType(tenderInfo.getBorrowtype());
        //借款标题
        tv_name.setText(tenderInfo.getName());
        //借款标编号
        tv_uuid.setText("[借款标编号]"+tenderInfo.getContractNo());
        //借款金额
        tv_account.setText(tenderInfo.getAccount());
        img.setVisibility(View.VISIBLE);
                //借款期限
     if(tenderInfo.getStyle()==4){
         // Style 4 is the day-based repayment style (see Style), so its term is shown in days;
         // every other style shows months.
         tv_timeLimit.setText(tenderInfo.getTimeLimit()+"天");
     }else {
         tv_timeLimit.setText(tenderInfo.getTimeLimit()+"个月");
     }

        //最低投资额
        tv_lowestAccount.setText(tenderInfo.getLowestAccount()+"元");
        //最大投资额
        tv_mostAccount.setText(tenderInfo.getMostAccount()+"元");
                //借款方式
        Style(tenderInfo.getStyle());
        //借款状态
        Status(tenderInfo.getStatus());
        //利率
        tv_rate.setText(new DecimalFormat("#.##").format(Double.parseDouble(tenderInfo.getApr())));

                //发标时间
                tv_timingBorrowTime.setText(Utils.getDateToString(Long.parseLong(tenderInfo.getPublishTime())));
        //预期收益
        tv_content.setText("投资10,000.00元，完成后可获利息收益"+tenderInfo.getInterest()+"元。");
        //还需投资
        double surplus=
        Double.parseDouble(tenderInfo.getAccount().replace(",", ""))-
                Double.parseDouble(tenderInfo.getAccountYes().replace(",", ""));

        // The open amount is account minus accountYes after removing thousands commas, e.g.
        // "50,000.00" minus "12,000.00" gives 38000.0, shown as "38,000.00".
        NumberFormat nf = new DecimalFormat( "#,##0.00");
        tv_surplus.setText(nf.format(surplus));

        // Progress is the whole-number percent already raised, e.g. 12,000 of 50,000 gives 24. Any
        // non-numeric amount throws NumberFormatException here.
        seek.setProgress( accuracy(Double.parseDouble(tenderInfo.getAccountYes().replace(",", "")),Double.parseDouble(tenderInfo.getAccount().replace(",", ""))));
        // Disabled so the bar only displays progress and cannot be dragged.
        seek.setEnabled(false);
        // Must run after Status, because the user check overrides the button's label, listener
        // and, for checkFlag 0, its enabled state.
        LoadLogin();
    }



    /** num 占 total 的百分比，取整
     * 当 num==120,total==150返回accuracy的值为80
     * @param num
     * @param total
     * @return
     */
    public static int accuracy(double num , double total) {
        // The cast truncates instead of rounding: 2 of 3 is 66.67 and returns 66. A total of 0
        // gives Infinity, which casts to Integer.MAX_VALUE, or NaN when num is also 0, which casts
        // to 0.
        double accuracy_num = num / total * 100;
        return (int)accuracy_num;
    }

    /**
     * 借款状态
     * @param status *
     */
    public void Status(int status){
        // Values below 2 mean pre-release and 4 means repaying; both grey out and disable the
        // button, and every other value is treated as open for bidding.
        if (status<2){
            tv_status.setText("预发中");
            tv_investment.setText("预发中");
            tv_investment.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.ce6e6e6));
            tv_investment.setEnabled(false);
        }
        else if (status==4){
            tv_status.setText("还款中");
            tv_investment.setText("还款中");
            tv_investment.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.ce6e6e6));
            tv_investment.setEnabled(false);
        }
        else {
            tv_status.setText("投标中");
            tv_investment.setText("立即投资");
            // Unlike the other branches, no background is set here, so the button keeps its
            // current color.
            tv_investment.setEnabled(true);
        }
    }


    /**
     * Request code 2 is used for both the login and bid screens; a result of 2 reloads the detail
     * so init and LoadLogin refresh the button for the new user state.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wuli","requestCode="+requestCode);
        Log.i("wuli","resultCode="+resultCode);
        if(requestCode==2&&resultCode==2){
            Load();
        }
    }

    /**
     * Requests the user check and maps checkFlag 0 to 3 onto the button's click behavior. A flag
     * outside 0 to 3 leaves the listener unchanged, and on error or cancel only onFinished runs.
     */
    public void  LoadLogin(){
        RequestParams params = new RequestParams("https://app.lending.example/account/checkUserInfo");
        params.setMethod(HttpMethod.GET);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;
            @Override public void onSuccess(String result) {
                Log.i("wuli", "校验是否可以投资接口=" + result);
                try {
                    CheckUserBean bean = gson.fromJson(result,CheckUserBean.class);
                    // Flags per the branch notes: 0 not logged in, 1 no real-name verification, 2
                    // no bank card bound, 3 ready to invest.
                    switch (bean.getData().getCheckFlag()){
                        case 0:
                            //未登录
                            tv_investment.setEnabled(true);
                            // The button is enabled even if Status disabled it, so a logged-out
                            // user can reach login from any listing status.
                            tv_investment.setText("登录");
                            tv_investment.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.cff302f));
                            tv_investment.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Code 2 matches onActivityResult, so returning from login with
                                // result 2 reloads this screen.
                                startActivityForResult(new Intent(mcontext, LoginActivity.class),2);
                            }
                        });
                                    // The prompt is visible only in this case; every other handled
                                    // flag hides it.
                                    Prompt.setVisibility(View.VISIBLE);

                            break;
                        case 1:
                            // Cases 1 to 3 change only the listener, so the label, color and
                            // enabled state from Status stay, and a button Status disabled still
                            // ignores taps.
                            Prompt.setVisibility(View.GONE);
                            //未实名认证
                            tv_investment.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    // Building once and checking isShowing keeps repeated taps
                                    // from stacking dialogs.
                                    if (realnameDialog == null) {
                                        realnameDialog = new CommonDialog(getActivity(), new CommonDialogOnClick() {

                                            @Override public void onclose() {

                                            }

                                            @Override public void onSure() {
                                                Intent intent = new Intent();
                                                // Marks the validation flow with 1; the screen is
                                                // started without a result, so coming back does not
                                                // reload the detail.
                                                intent.putExtra("validate", 1);

                                                intent.setClass(mcontext, RealnameValidateActivity.class);
                                                startActivity(intent);
                                            }
                                        }, R.mipmap.flag2_bg, "确定", "完成实名认证,体验更多活动!");
                                    }
                                    if (!realnameDialog.isShowing()) {
                                        realnameDialog.show();
                                    }
                                }
                            });

                            break;
                        case 2:
                            Prompt.setVisibility(View.GONE);
                            //未绑定银行卡
                            tv_investment.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    if (bankcardDialog == null) {
                                        bankcardDialog = new CommonDialog(getActivity(), new CommonDialogOnClick() {

                                            @Override public void onclose() {

                                            }

                                            // Also started without a result, so binding a card
                                            // does not refresh the button until another reload.
                                            @Override public void onSure() {
                                                Intent intent = new Intent();
                                                intent.setClass(mcontext, BankcardBindActivity.class);
                                                startActivity(intent);
                                            }
                                        }, R.mipmap.flag3_bg, "确定", "请绑定银行卡!");
                                    }
                                    if (!bankcardDialog.isShowing()) {
                                        bankcardDialog.show();
                                    }
                                }
                            });

                            break;
                        case 3:
                            Prompt.setVisibility(View.GONE);
                            //正常
                            tv_investment.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    Intent mIntent = new Intent();
                                    // Passes the original listing id and timeLimit; started for
                                    // result code 2, so a result of 2 triggers Load.
                                    mIntent.putExtra("id", getArguments().getString("id"));
                                    mIntent.putExtra("month", timeLimit);
                                    mIntent.setClass(mcontext, BidDetailsActivity.class);
                                    startActivityForResult(mIntent,2);
                                }
                            });
                            break;
                    }
                    // Called once all cases are handled; the catch below also calls it, so the
                    // dialog closes even if parsing fails.
                    dismissLoadDialog();

                } catch (Exception e) {
                    dismissLoadDialog();
                    e.printStackTrace();
                }
            }
            @Override public void onError(Throwable ex, boolean isOnCallback) {

            }
            @Override public void onCancelled(Callback.CancelledException cex) {

            }
            @Override public void onFinished() {
                dismissLoadDialog();
            }
        });
    }


    /**
     * Injected with the other views; the LoadLogin cases show or hide it.
     */
    @ViewInject(R.id.Prompt)        TextView Prompt;

    /**
     * 借款方式
     * @param style
     */
    public void Style(int style){
        // Codes 0 to 4 map to repayment-style labels; any other value leaves the layout's text.
        switch (style){
            case 0:
                tv_style.setText("没有限制");
                break;
            case 1:
                //等额本息
                tv_style.setText("等额本息");

                break;
            case 2:
                //按月付息到期还本
                tv_style.setText("按月付息到期还本");

                break;
            case 3:
                tv_style.setText("到期还本付息");

                break;
            case 4:
                tv_style.setText("按天到期还款");
                break;
        }
    }

    /**
     * 借款类型
     */
    public void BorrowType(int borrowType){
        // Codes 1 to 5 map to one-character type badges; any other value leaves the layout's text.
        switch (borrowType){
            case 1:
                tv_borrowType.setText("信");
                break;
            case 2:
                tv_borrowType.setText("抵");
                break;
            case 3:
                tv_borrowType.setText("净");
                break;
            case 4:
                tv_borrowType.setText("秒");

                break;
            case 5:
                tv_borrowType.setText("担");
                break;
        }

    }



    /**
     * Fetches the detail for the argument id. Status 1 stores tenderInfo and runs init, which also
     * starts LoadLogin; any other status shows the server's message. Parse errors are only
     * printed, and onFinished closes the loading dialog.
     */
    public void Load(){
        RequestParams params = new RequestParams("https://app.lending.example/apptender/bid/" + getArguments().getString("id"));
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;
            @Override public void onSuccess(String result) {
                Log.i("wuli", "产品详细=" + result);
                try {
                  FDetailBean  fDetailBean = gson.fromJson(result, FDetailBean.class);
                    if (fDetailBean.getStatus()==1){
                        tenderInfo=fDetailBean.getData().getTenderInfo();
                        init();
                    }else {
                        Toast.makeText(mcontext,fDetailBean.getMsg(),Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                // A network failure shows a toast and leaves the views as they were.
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
            @Override public void onCancelled(Callback.CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }
            @Override public void onFinished() {
                dismissLoadDialog();
            }
        });
    }




}

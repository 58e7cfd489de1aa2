/*
 * Lists withdrawal records and lets the user cancel one. getView fills each row from its record
 * and shows the cancel control only while the status text equals 申请提现. Tapping it opens a dialog
 * asking for the transaction password, and cancelLoad posts a non-empty entry together with the
 * record's id. When the reply's status is "1", the adapter calls the Onclick callback registered
 * through setOnclick so the host can react; other replies and network errors are reported with a
 * toast.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.BaseBean;
import com.galnorio.app.bean.WithdrawRecordBean;
import com.galnorio.app.config.Config;
import com.galnorio.app.utils.Utils;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WithdrawRecordAdapter extends android.widget.BaseAdapter {
    Context mcontext;
    private List<WithdrawRecordBean.DataBean.WithdrawListBean> withdrawList;
    /**
     * Must be set through setOnclick before a cancel can succeed, because onSuccess invokes it
     * directly.
     */
    Onclick onclick;
    public void setOnclick(Onclick onclick){
        this.onclick=onclick;
    }
    public interface Onclick{
        void onclick();
    }
    public WithdrawRecordAdapter(Context context ,List<WithdrawRecordBean.DataBean.WithdrawListBean> withdrawList) {
        this.mcontext=context;
        this.withdrawList=withdrawList;
    }

    @Override
    public int getCount() {
        return withdrawList.size();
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
        // Final so that the click and dialog listeners created below capture this row's record.
        final WithdrawRecordBean.DataBean.WithdrawListBean withdrawListBean=withdrawList.get(i);
        Holder holder;
        if(view==null){
            view=View.inflate(mcontext, R.layout.listview_withdraw_record,null);
            holder=new Holder();
            holder.bankName= view.findViewById(R.id.bankName);
            holder.addTime= view.findViewById(R.id.addTime);
            holder.securityCardNum= view.findViewById(R.id.securityCardNum);
            holder.withdrawFee= view.findViewById(R.id.withdrawFee);
            holder.toWithdrawFee= view.findViewById(R.id.toWithdrawFee);
            holder.receivedSum= view.findViewById(R.id.receivedSum);
            holder.withdrawSum= view.findViewById(R.id.withdrawSum);
            holder.withdrawStatusStr= view.findViewById(R.id.withdrawStatusStr);
            holder.verifyRemark= view.findViewById(R.id.verifyRemark);
            holder.cancel=  view.findViewById(R.id.cancel);
            view.setTag(holder);
        }else{
            holder= (Holder) view.getTag();
        }
        holder.bankName.setText(withdrawListBean.getBankName());
        holder.addTime.setText(withdrawListBean.getAddTime());
        holder.securityCardNum.setText(withdrawListBean.getSecurityCardNum());
        holder.withdrawFee.setText(Utils.DecimalFormat(withdrawListBean.getWithdrawFee())+"");
        holder.toWithdrawFee.setText(Utils.DecimalFormat(withdrawListBean.getToWithdrawFee())+"");
        holder.receivedSum.setText(Utils.DecimalFormat(withdrawListBean.getReceivedSum())+"");
        holder.withdrawSum.setText(Utils.DecimalFormat(withdrawListBean.getWithdrawSum())+"");
        holder.withdrawStatusStr.setText(withdrawListBean.getWithdrawStatusStr()+"");
        // INVISIBLE rather than GONE keeps the control's space, so rows line up whether or not
        // cancel is offered.
        if(withdrawListBean.getWithdrawStatusStr().equals("申请提现")){
            holder.cancel.setVisibility(View.VISIBLE);
        }else {
            holder.cancel.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on every bind and replaces the one for the record a recycled row
        // showed before, so a tap always cancels the record at this position.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh password field is inflated on each tap, so no text carries over between
                // dialogs.
                View inflate = LinearLayout.inflate(mcontext, R.layout.item_withdrawrecord, null);
                final EditText editText = inflate.findViewById(R.id.editText);
                new AlertDialog.Builder(mcontext).setTitle("取消提现").setView(inflate).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty entry only shows a toast, and no request is made.
                                if (TextUtils.isEmpty(editText.getText().toString())) {
                                    Toast.makeText(mcontext, "请先输入交易密码", Toast.LENGTH_SHORT).show();
                                } else {
                                    cancelLoad(editText.getText().toString(),withdrawListBean.getWithdrawId());
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        holder.verifyRemark.setText("审核备注: "+withdrawListBean.getVerifyRemark()+"");
        return view;
    }
    public void cancelLoad(final String payPassword, final String id){
        // The password and the record id are sent as form body fields of a POST, and the reply is
        // handled by the callbacks below.
        RequestParams params=new RequestParams("https://api.example/asset/withdraw/cancel");
        params.addBodyParameter("payPassword",payPassword);
        params.addBodyParameter("id",id);
        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            // Records the outcome: it starts as the success constant and is switched to the error
            // or cancel constant by the matching callback.
            int code=Config.WEB_STATUS_SUCCESS;
            @Override
            public void onSuccess(String result) {
                Log.i("wuli", "取消提现="+result);
                try {
                    Gson gson=new Gson();
                    // Any exception while parsing or reading the reply, such as malformed JSON, is
                    // caught below and only printed, so the user sees no message.
                    BaseBean baseBean=gson.fromJson(result,BaseBean.class);
                    // Only the status string "1" counts as success; any other status shows the
                    // server's msg as a toast.
                    if(baseBean.getStatus().equals("1")){
                        Toast.makeText(mcontext, "取消提现成功", Toast.LENGTH_SHORT).show();
                        onclick.onclick();
                    }else{
                        Toast.makeText(mcontext, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code=Config.WEB_STATUS_ERROR;
                // Shown for any request error, with no retry.
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                code=Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {
            }
        });
    }
    class Holder{
       TextView bankName, addTime, securityCardNum, withdrawFee, toWithdrawFee,
               receivedSum,withdrawSum,withdrawStatusStr,verifyRemark;
        View cancel;
    }
}

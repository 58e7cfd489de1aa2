/*
 * Lists reward entries in ListView rows. Each row's icon comes from a flag passed at construction.
 * A status area shows one of two views depending on the entry's operation text. A separate Load
 * method posts a reward id through xUtils and reacts to the reply; it shares only the context with
 * the list binding.
 */
package com.galnorio.mvp.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.Award2Bean;
import com.galnorio.app.config.Config;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Award2Adapter extends android.widget.BaseAdapter {
    Context mcontext;
    private List<Award2Bean.DataBeanX.DataBean.LottLstBean> lottLst;
    /**
     * true selects the first icon for every row and false the second; the flag applies to the
     * whole list.
     */
    boolean type;

    public Award2Adapter(Context mcontext, List<Award2Bean.DataBeanX.DataBean.LottLstBean> lottLst,boolean type) {
        this.mcontext = mcontext;
        this.lottLst = lottLst;
        this.type=type;
    }

    @Override
    public int getCount() {
        return lottLst.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Award2Bean.DataBeanX.DataBean.LottLstBean item = lottLst.get(position);

        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.listview_award2, null);
            holder = new Holder();
            holder.rewardTimeDate = convertView.findViewById(R.id.rewardTimeDate);
            holder.rewardSource = convertView.findViewById(R.id.rewardSource);
            holder.rewardStatus = convertView.findViewById(R.id.rewardStatus);
            holder.rewardStatus2 = convertView.findViewById(R.id.rewardStatus2);
            holder.imageView4 = convertView.findViewById(R.id.imageView4);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both branches set the image, so a recycled row's icon always matches the flag.
        if (type){
            holder.imageView4.setImageResource(R.mipmap.xianjin);
        }else{
            holder.imageView4.setImageResource(R.mipmap.shiwuimg);
        }

        holder.rewardTimeDate.setText(item.getRewardTimeDate());
        holder.rewardSource.setText(item.getRewardType());
        // The entry's operation text must be non-null. When it equals the literal, rewardStatus2
        // is shown and rewardStatus is hidden; its text is still set but not visible. Any other
        // text shows the status text and hides rewardStatus2. Each branch sets both visibilities,
        // which keeps recycled rows consistent.
        if (item.getRewardopert().equals("使用")) {
            holder.rewardStatus.setText(item.getRewardopert());
            holder.rewardStatus2.setVisibility(View.VISIBLE);
            holder.rewardStatus.setVisibility(View.GONE);
        } else {
            holder.rewardStatus.setText(item.getRewardStatus());
            holder.rewardStatus.setVisibility(View.VISIBLE);
            holder.rewardStatus2.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Sends id as a string form field in an asynchronous POST. The method returns at once, and the
     * outcome arrives only in the callback below.
     */
    public void Load(int id) {

        RequestParams params = new RequestParams("https://app.lender.example/lottery/award/appLott_xj_sh");

        params.addBodyParameter("id", id + "");


        x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
            // Records the request outcome within this callback object only. It starts at success
            // and is switched by the error or cancel handler.
            int code = Config.WEB_STATUS_SUCCESS;

            @Override
            public void onSuccess(String result) {

                // A successful reply is only written to the log; no view or data is updated.
                Log.i("wuli", "现金使用=" + result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
                // A failed request is reported to the user with a short toast built from the
                // adapter's context.
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                code = Config.WEB_STATUS_CANCLE;
            }

            @Override
            public void onFinished() {


            }
        });

    }

    /**
     * Holder of a row's views, created once per inflated row and kept in its tag.
     */
    class Holder {

        TextView rewardTimeDate;
        TextView rewardSource;
        TextView rewardStatus;
        TextView rewardStatus2;
        ImageView imageView4;
    }


}

/*
 * Fills the descriptive section of a loan listing from the same detail JSON, passed as the
 * "result" argument, without any network call. A listing with mortgage type 3 shows the enterprise
 * block, and any other non-zero type shows the vehicle-loan block. Both also get a project
 * introduction, a risk hint and a list of uploaded documents. All work runs once in
 * onActivityCreated, inside one try block, so an exception leaves the remaining views at their
 * layout defaults.
 */
package com.galnorio.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorio.R;
import com.galnorio.app.bean.FDetailBean;
import com.galnorio.mvp.ui.adapter.BaseFragment;
import com.galnorio.mvp.ui.adapter.FinancieetailAdapter;
import com.galnorio.mvp.ui.widget.FoldTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragmnet_financiedetail)
public class FDetailFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Assigned only when a listing with a non-zero mortgage type is rendered; otherwise it stays
     * null.
     */
    FDetailBean.DataBean.TenderInfoBean tenderInfo;
    FinancieetailAdapter adapter;

    @ViewInject(R.id.ll_tablayout_company)        LinearLayout ll_tablayout_company;
    @ViewInject(R.id.tv_company)        TextView tv_company;
    @ViewInject(R.id.tv_companyer)        TextView tv_companyer;
    @ViewInject(R.id.tv_profession)        TextView tv_profession;
    @ViewInject(R.id.tv_sum)        TextView tv_sum;
    @ViewInject(R.id.tv_use)        TextView tv_use;
    @ViewInject(R.id.tv_ensure)        TextView tv_ensure;

    @ViewInject(R.id.ll_tablayout_prodetail)       LinearLayout ll_tablayout_prodetail;
    @ViewInject(R.id.username)        TextView username;
    @ViewInject(R.id.tv_propertysource)        TextView tv_propertysource;
    @ViewInject(R.id.tv_age)        TextView tv_age;
    @ViewInject(R.id.tv_lendmoney)        TextView tv_lendmoney;
    @ViewInject(R.id.tv_sex)        TextView tv_sex;
    @ViewInject(R.id.tv_numberplate)        TextView tv_numberplate;
    @ViewInject(R.id.tv_industry)        TextView tv_industry;
    @ViewInject(R.id.tv_buyprice)        TextView tv_buyprice;
    @ViewInject(R.id.tv_assess)        TextView tv_assess;
    @ViewInject(R.id.tv_zican)        TextView tv_zican;
    @ViewInject(R.id.tv_drivernum)        TextView tv_drivernum;
    @ViewInject(R.id.tv_jkqystate)        TextView tv_jkqystate;
    @ViewInject(R.id.tv_jkje)        TextView tv_jkje;
    @ViewInject(R.id.tv_jkqy)        TextView tv_jkqy;
    @ViewInject(R.id.tv_companystate)        TextView tv_companystate;


    //通用
    @ViewInject(R.id.tv_hint)        FoldTextView tv_hint;
    @ViewInject(R.id.recycler_view)        RecyclerView recyclerView;
    @ViewInject(R.id.tv_projectexplain)        FoldTextView  tv_projectexplain;

    @ViewInject(R.id.tv_projectrisk)        TextView tv_projectrisk;


    /**
     * Takes only the detail JSON; this fragment needs no listing id because it never fetches.
     */
    public static FDetailFragment newInstance(String result) {
        FDetailFragment fragment = new FDetailFragment();
        Bundle bd = new Bundle();
        bd.putString("result", result);
        fragment.setArguments(bd);
        return fragment;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                           @Nullable Bundle savedInstanceState) {
        // Inflates the @ContentView layout and fills the @ViewInject fields, so they are usable
        // from onActivityCreated on.
        return x.view().inject(this, inflater, container);
    }


    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list and its adapter are set up before parsing, so the RecyclerView exists even if
        // parsing fails and stays empty.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FinancieetailAdapter(getContext());
        recyclerView.setAdapter(adapter);
        try {
            FDetailBean  fDetailBean = gson.fromJson(getArguments().getString("result"), FDetailBean.class);
            // A null response, null data, null tender info or mortgage type 0 skips all filling
            // and leaves both blocks as the layout defines them.
            if (fDetailBean!=null&&fDetailBean.getData()!=null){
                FDetailBean.DataBean.TenderInfoBean tenderInfoBean=fDetailBean.getData().getTenderInfo();
                if (tenderInfoBean!=null&&tenderInfoBean.getMortgageType()!=0){
                    // Type 3 selects the enterprise layout; every other non-zero type falls
                    // through to the vehicle-loan layout.
                    if (fDetailBean.getData().getTenderInfo().getMortgageType()==3) {
                        //企业
                        ll_tablayout_company.setVisibility(View.VISIBLE);
                        ll_tablayout_prodetail.setVisibility(View.GONE);

                        tv_projectexplain.setText(getResources().getString(R.string.company_loanintroduce));
                        // Each nullable string field is shown as an empty string when null, so a
                        // missing value clears the view.
                        tv_company.setText(tenderInfoBean.getFinanCingenterPrise()== null?"":tenderInfoBean.getFinanCingenterPrise());
                        tv_companyer.setText(tenderInfoBean.getEnterPrisePerson()== null?"":tenderInfoBean.getEnterPrisePerson());
                        tv_profession.setText(tenderInfoBean.getIndustryType()== null?"":tenderInfoBean.getIndustryType());
                        tv_sum.setText(tenderInfoBean.getAccount()== null?"":tenderInfoBean.getAccount());
                        tv_use.setText(tenderInfoBean.getUsageLoan()== null?"":tenderInfoBean.getUsageLoan());
                        tv_ensure.setText(tenderInfoBean.getGuaranteeCompany()== null?"":tenderInfoBean.getGuaranteeCompany());
                    }
                    else{
                        //车抵贷
                        ll_tablayout_company.setVisibility(View.GONE);
                        ll_tablayout_prodetail.setVisibility(View.VISIBLE);
                        // The introduction text comes from a string resource chosen by branch, not
                        // from the response.
                        tv_projectexplain.setText(getResources().getString(R.string.car_loanintroduce));

                        username.setText(tenderInfoBean.getUsername()== null?"":tenderInfoBean.getUsername());
                        tv_propertysource.setText(tenderInfoBean.getAssetsSource()== null?"":tenderInfoBean.getAssetsSource());
                        tv_age.setText(tenderInfoBean.getAge()== null?"":tenderInfoBean.getAge());
                        tv_lendmoney.setText(tenderInfoBean.getUsageLoan()== null?"":tenderInfoBean.getUsageLoan());
                        tv_sex.setText(tenderInfoBean.getSex()== null?"":tenderInfoBean.getSex());
                        tv_numberplate.setText(tenderInfoBean.getCarNo()== null?"":tenderInfoBean.getCarNo());
                        tv_industry.setText(tenderInfoBean.getIndustry()== null?"":tenderInfoBean.getIndustry());
                        //买入价格
                        tv_buyprice.setText(""+tenderInfoBean.getBuyPrice());
                        //评估价格
                        tv_assess.setText(""+tenderInfoBean.getCarValue());
                        //资产负债
                        tv_zican.setText(tenderInfoBean.getAssetsLiab()== null?"":tenderInfoBean.getAssetsLiab());
                        // Road distance, term and amount use the same null-to-empty rule as the
                        // fields above.
                        tv_drivernum.setText(tenderInfoBean.getRoadHaul()== null?"":tenderInfoBean.getRoadHaul());
                        tv_jkqystate.setText(tenderInfoBean.getTimeLimitFormat()== null?"":tenderInfoBean.getTimeLimitFormat());
                        tv_jkje.setText(tenderInfoBean.getAccount()== null?"":tenderInfoBean.getAccount());
                    }




                    tenderInfo=fDetailBean.getData().getTenderInfo();
                    // The risk hint is a fixed string resource and is set for both branches.
                    tv_hint.setText(getResources().getString(R.string.warning_dialog));

                    // Documents reach the adapter only when the list is non-null; otherwise the
                    // adapter keeps its initial, empty state.
                    if (tenderInfo.getAccountUploadDocs()!=null) {
                        adapter.setBeanList(tenderInfo.getAccountUploadDocs());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The switch has only a default branch, so every click that reaches here is ignored.
     */
    @Override public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }
}

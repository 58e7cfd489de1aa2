/*
 * A TabPagerActivity titled "充值" with two tabs: the recharge fragment at position 0 and its record
 * list at position 1.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galnorio.mvp.ui.fragment.RechargeFragment;
import com.galnorio.mvp.ui.fragment.RechargeRecordFragment;

/*
* 充值
* */
public class RechargeActivity extends TabPagerActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPages("充值", new String[]{"充值", "充值记录"}, RechargeFragment.newInstance(), RechargeRecordFragment.newInstance());
    }
}

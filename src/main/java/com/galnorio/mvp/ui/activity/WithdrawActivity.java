/*
 * A TabPagerActivity titled "提现" with two tabs: the withdraw fragment at position 0 and its record
 * list at position 1.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galnorio.mvp.ui.fragment.WithdrawFragment;
import com.galnorio.mvp.ui.fragment.WithdrawRecordFragment;

/*
* 提现
* */
public class WithdrawActivity extends TabPagerActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPages("提现", new String[]{"提现", "提现记录"}, WithdrawFragment.newInstance(), WithdrawRecordFragment.newInstance());
    }
}

/*
 * A TabPagerActivity with three tabs, each an AppUnCollectFragment for one tenderStatus; tab
 * position i shows the fragment built with status i.
 */
package com.galnorio.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galnorio.mvp.ui.fragment.AppUnCollectFragment;

/*
* 投资管理: tenderStatus 0 投标中, 1 回款中, 2 已回款
* */
public class AppUnCollect2Activity extends TabPagerActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPages("投资管理", new String[]{"投标中", "回款中", "已回款"},
                AppUnCollectFragment.newInstance("0"), AppUnCollectFragment.newInstance("1"), AppUnCollectFragment.newInstance("2"));
    }
}

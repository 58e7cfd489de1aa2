/*
 * Menu screen for the investment tools: both rows open VirtualinvestActivity with a different
 * title extra, and the back icon closes the screen.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnorio.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_br_tools)
public class BrToolsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.rl_virtualinvest)
    RelativeLayout rl_virtualinvest;
    @ViewInject(R.id.rl_financingcount)
    RelativeLayout rl_financingcount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three views share this activity as listener, and onClick tells them apart by view
        // id.
        rl_virtualinvest.setOnClickListener(this);
        rl_financingcount.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void netWorkOk() {

    }

    @Override
    public void netWorkError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                this.finish();
                break;
            // Both rows start the same VirtualinvestActivity and differ only in the title string,
            // so any branching on it must match these literal values exactly.
            case R.id.rl_virtualinvest:
                Intent intent = new Intent(BrToolsActivity.this, VirtualinvestActivity.class);
                intent.putExtra("title", "模拟投资");
                startActivity(intent);
                break;
            case R.id.rl_financingcount:
                Intent intents = new Intent(BrToolsActivity.this, VirtualinvestActivity.class);
                intents.putExtra("title", "融资计算");
                startActivity(intents);
                break;
        }
    }
}

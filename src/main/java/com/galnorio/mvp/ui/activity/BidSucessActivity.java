/*
 * Shows the result screen after a successful bid. It reads an AppTenderBean from the launching
 * Intent and prints the bid name, term and amount. When the result carries an award, it plays a
 * coin sound and opens a PaySuccessDialog. Buttons and dialog choices lead either to the account
 * log or back to MainActivity with flag 1. The SoundPool, stream id and dialog fields are shared
 * by these callbacks, and onDestroy stops the sound and dismisses the dialog.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.bean.AppTenderBean;
import com.galnorio.app.utils.UMshareUtil;
import com.galnorio.mvp.ui.widget.PaySuccessDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bid_sucess)
public class BidSucessActivity extends BaseActivity implements View.OnClickListener, PaySuccessDialog.ChoiceListener {

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.content)
    TextView  content;
    @ViewInject(R.id.tv_myacount)
    TextView tv_myacount;
    @ViewInject(R.id.goon)
    TextView goon;
    String text;
    private  AppTenderBean bean;
    private SoundPool soundPool;
    /**
     * Stays 0 until the sound actually starts, and onDestroy stops a stream only when it is
     * non-zero.
     */
    private int streamId;
    @ViewInject(R.id.btn_sure)Button btn_sure;
    private PaySuccessDialog dialog;
    private String money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required: a missing AppTenderBean, or a null data or result, throws
        // NullPointerException here or on the lines below.
        bean= (AppTenderBean) getIntent().getSerializableExtra("AppTenderBean");

        // Two lines of text: the bid name, then the term followed by 标 and the tender amount
        // followed by 元.
        String text="恭喜您已成功投资"+bean.getData().getResult().getName()+"\n"+bean.getData().getResult().getTimelimit()+"标"+bean.getData().getResult().getTenderMoney()+"元";
        content.setText(text);
        back.setOnClickListener(this);
        tv_myacount.setOnClickListener(this);
        goon.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        // An award size of 0 means no reward, so there is no sound and no dialog; otherwise the
        // sound plays even when no amount string arrives.
        if (bean.getData().getResult().getAwardSize()!=0){
            playMusic();
             money=bean.getData().getResult().getRandAmount();
             // The dialog is shown only when a random amount string came back with the result.
             if (money!=null){
                 showPayDialog(money,bean.getData().getResult().getAwardSize(),bean.getData().getResult().getRandMessage());
             }

        }
    }

    @Override
    public void netWorkOk() {

    }

    @Override
    public void netWorkError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop the playing stream before release; release frees the pool's native resources.
        if (soundPool !=null){
            if(streamId !=0){
                soundPool.stop(streamId);
            }
            soundPool.release();
        }
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (dialog!=null){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
            dialog=null;
        }
    }

    private void playMusic() {
        // The pool is built once per activity, so a second call does nothing.
        if (soundPool == null) {
            soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
            // load is asynchronous, so playback waits for the completion callback; if the activity
            // is destroyed first, streamId may still be 0.
            final int soundId= soundPool.load(this, R.raw.jinbi, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays the clip once (loop 0) at full volume and normal rate.
                    streamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
                }
            });

        }
    }
    private void showPayDialog( String money,int awardSize,String message) {
        // The null check allows at most one dialog at a time; the isShowing test runs on a dialog
        // that has just been built.
        if (dialog==null){
            dialog=new PaySuccessDialog(BidSucessActivity.this,money,this,awardSize,message);
            if (!dialog.isShowing()){
                dialog.show();
            }

        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                this.finish();
                break;
            // Opens the account log and closes this screen.
            case R.id.tv_myacount:
                Intent intent=new Intent();
                intent.setClass(mcontext,AccountLogActivity.class);
                startActivity(intent);
                finish();
                break;
            // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity below this one
            // and delivers flag 1 through onNewIntent instead of creating a new one.
            case R.id.goon:
                Intent intents = new Intent(BidSucessActivity.this,MainActivity.class);
                intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intents.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intents.putExtra("flag",1);
                startActivity(intents);
                finish();
                break;
            case R.id.btn_sure:
                finish();
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // For request code 123, a granted first permission runs the share through UMshareUtil
            // with reset enabled, a denial shows a toast, and an empty result does nothing.
            case 123:
                if (grantResults.length < 1) return;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new UMshareUtil(this).setResetShare(true).shareUM();
                } else {
                    Toast.makeText(this, "您未授权，无法分享内容", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Choices 1 and 2 close the dialog and return to MainActivity, as the goon button does. Choice
     * 3 opens the account log but, unlike tv_myacount, leaves this activity open. Other values are
     * ignored.
     */
    @Override
    public void onChoice(int choice) {
        switch (choice){
            case 1:
            case 2:
                if (dialog!=null){
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                    dialog=null;
                }
                Intent intents = new Intent(BidSucessActivity.this,MainActivity.class);
                intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intents.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intents.putExtra("flag",1);
                startActivity(intents);
                finish();
                break;
            case 3:
                if (dialog!=null){
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                    dialog=null;
                }
                Intent intent=new Intent();
                intent.setClass(mcontext,AccountLogActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}

/*
 * Hosts the app's main screen: a four-tab bar that switches among fragments created on first use
 * in one container, plus prompt dialogs driven by two server calls and an update check.
 * setFragment hides every fragment already created and shows or adds the chosen one in a fresh
 * transaction; tab taps, fragment listeners, activity results and a static flag read in onResume
 * all go through it. flag() asks the server which prompt to show, stores the answer in viewFlag
 * and otherwise falls back to flag2(), whose success sets viewFlag to 4; a tap on the overlay's
 * flag view later reads viewFlag to pick the screen to open. The back key either hides the soft
 * keyboard or runs a two-press exit.
 */
package com.galnorio.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnorio.R;
import com.galnorio.app.Interface.BagOnclick;
import com.galnorio.app.Interface.CommonDialogOnClick;
import com.galnorio.app.Interface.GifOnClickListener;
import com.galnorio.app.Interface.MascotDialogOnClickClose;
import com.galnorio.app.MyApplication;
import com.galnorio.app.bean.Flag2Bean;
import com.galnorio.app.bean.FlagBean;
import com.galnorio.app.bean.UpdateBean;
import com.galnorio.app.config.Config;
import com.galnorio.app.utils.SoftKeyboardUtil;
import com.galnorio.app.utils.TabEntity;
import com.galnorio.mvp.ui.fragment.FinancieFragment;
import com.galnorio.mvp.ui.fragment.FindFragment;
import com.galnorio.mvp.ui.fragment.HomeFragment;
import com.galnorio.mvp.ui.fragment.MyFragment;
import com.galnorio.mvp.ui.widget.CommonDialog;
import com.galnorio.mvp.ui.widget.FrameAnimation;
import com.galnorio.mvp.ui.widget.GIFDialog;
import com.galnorio.mvp.ui.widget.MascotDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;

import ezy.boost.update.IUpdateParser;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils sets the ContentView layout and fills every ViewInject field when x.view().inject(this)
 * runs in onCreate, so none of these views may be touched before that call.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements BagOnclick,MascotDialogOnClickClose{
    private static final String TAG = "MainActivity";
    @ViewInject(R.id.tablayout)
    CommonTabLayout tablayout;
    @ViewInject(R.id.fragment)
    FrameLayout fragment;
    /**
     * Full-screen overlay container; it is hidden together with flag, close, textview and
     * flagtext2 whenever the prompt is dismissed.
     */
    @ViewInject(R.id.rl_canvers)
    RelativeLayout rl_canvers;
    @ViewInject(R.id.img_bag)
    ImageView img_bag;
    @ViewInject(R.id.flag)
    ImageView flag;
    @ViewInject(R.id.flagtext)
    TextView flagtext;
    @ViewInject(R.id.flagtext2)
    TextView flagtext2;
    @ViewInject(R.id.textview)
    View textview;
    @ViewInject(R.id.close)
    ImageView close;
    /**
     * Each tab fragment stays null until its tab is first shown, and hideFragment relies on that
     * null check.
     */
    HomeFragment homeFragment;
    FinancieFragment financieFragment;
    FindFragment findFragment;
    MyFragment myFragment;
    FrameAnimation frameAnimation;
    /**
     * Filled by initTab with one TabEntity per title; calling initTab again would append a second
     * set.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Parallel to the two icon arrays below: index i gives tab i's title, selected icon and
     * unselected icon, and the same index is the case number in setFragment.
     */
    private String[] mTitles = {"首页", "理财", "发现", "账户"};
    private int[] mIconSelectIds = {
            R.mipmap.tab1, R.mipmap.tab2,
            R.mipmap.tab3, R.mipmap.tab4};
    private int[] mIconUnselectIds = {
            R.mipmap.tab11, R.mipmap.tab22,
            R.mipmap.tab33, R.mipmap.tab44};
    private FragmentManager manager;
    /**
     * Replaced by a new transaction on every setFragment call; hideFragment and add use whichever
     * transaction this field currently holds.
     */
    FragmentTransaction transaction;
    /*
    0=默认，1=实名认证，2=银行卡绑定，3=充值 4=活动页
     */
    private int viewFlag = 0;

    /**
     * Each prompt dialog is built the first time it is needed and then reused, except gifDialog,
     * which bagOnclickListener clears after every show.
     */
    private MascotDialog mascotDialogRealname;
    private MascotDialog mascotDialogBankcardBind;
    private MascotDialog mascotDialogRecharge;
    private MascotDialog webMascotDialog;
    private GIFDialog gifDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application object, whose finishActivity() is what
        // exitApp calls on the second back press.
        MyApplication.getInstance().addActivity(this);
        x.view().inject(this);
        // Must follow inject, since initTab uses the injected tablayout.
        initTab();
        setFragment(0);
        // Starts on the home tab and runs the update check in manual mode, not silent and not
        // ignorable.
        check(true, false,false);

        // An empty listener still makes the overlay clickable, so it swallows taps instead of
        // letting them reach the views underneath.
        rl_canvers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Dismissing the overlay hides the same five views as a flag tap, then asks the server
        // about the lottery prompt through flag2().
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_canvers.setVisibility(View.GONE);
                flag.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                textview.setVisibility(View.GONE);
                flagtext2.setVisibility(View.GONE);
                flag2();
            }
        });

        flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the screen from viewFlag; for 0 or any unlisted value nothing is opened,
                // but the overlay is still hidden below.
                if (viewFlag == 1) {
                    //实名认证
                    Intent intent = new Intent();
                    intent.putExtra("validate",1);
                    intent.setClass(MainActivity.this, RealnameValidateActivity.class);
                    startActivity(intent);
                } else if(viewFlag == 2) {
                    //银行卡绑定
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, BankcardBindActivity.class);
                    startActivity(intent);
                } else if(viewFlag == 3) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, RechargeActivity.class);
                    startActivity(intent);
                } else if(viewFlag == 4) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, WebActivity.class);
                    intent.putExtra("url","https://app.finance.example/lottery/info");
                    startActivity(intent);
                }

                // Reset so a later tap with no new server answer opens nothing.
                viewFlag = 0;
                rl_canvers.setVisibility(View.GONE);
                flag.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                textview.setVisibility(View.GONE);
                flagtext2.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Sends a GET with no parameters; the reply decides which mascot prompt appears. It is called
     * from MyFragment's listener through flag().
     */
    public void  flag(){
        RequestParams requestParams = new RequestParams("https://app.finance.example/app/home/bootpage/flag");
        x.http().request(HttpMethod.GET, requestParams, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;
            @Override
            public void onSuccess(String result) {
                Log.i("wuli","获取引导页标志="+result);
                try {
                    Gson gson = new Gson();
                    FlagBean flagBean = gson.fromJson(result,FlagBean.class);
                    // Only a status of 1 changes viewFlag here: for example a viewFlag of 2 in the
                    // data opens the bank card dialog, while 0 or 4 falls through to flag2(), and
                    // so does any status other than 1.
                    if(flagBean.getStatus() == 1){
                        viewFlag = flagBean.getData().getViewFlag();
                        switch (viewFlag){
                            case 1:
                                //弹出实名认证框
                                if(mascotDialogRealname == null){
                                    mascotDialogRealname = new MascotDialog(MainActivity.this,"完成实名认证,体验更多活动!",R.mipmap.flag2_bg,viewFlag,MainActivity.this);
                                }
                                if(!mascotDialogRealname.isShowing()){
                                    mascotDialogRealname.show();
                                }
                                break;
                            case 2:
                                //银行卡绑定
                                if(mascotDialogBankcardBind == null){
                                    mascotDialogBankcardBind = new MascotDialog(MainActivity.this,"请绑定银行卡!",R.mipmap.flag3_bg,viewFlag,MainActivity.this);
                                }
                                if(!mascotDialogBankcardBind.isShowing()){
                                    mascotDialogBankcardBind.show();
                                }

                                break;
                            case 3:
                                //充值提示
                                if(mascotDialogRecharge == null){
                                    mascotDialogRecharge = new MascotDialog(MainActivity.this,"赶快去充值吧!",R.mipmap.flag1_bg,viewFlag,MainActivity.this);
                                }
                                if(!mascotDialogRecharge.isShowing()){
                                    mascotDialogRecharge.show();
                                }
                                break;
                            default:
                                flag2();
                                break;
                        }
                    }else {
                        flag2();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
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
     * POSTs with no parameters; a status of 1 overwrites viewFlag with 4 whatever flag() stored,
     * so the next flag tap opens the web page, and any other status leaves viewFlag and the
     * dialogs unchanged.
     */
    public  void  flag2(){
        RequestParams requestParams = new RequestParams("https://app.finance.example/lottery/queryChanceInfoByUserId");
        x.http().request(HttpMethod.POST, requestParams, new Callback.CommonCallback<String>() {
            int code = Config.WEB_STATUS_SUCCESS;
            @Override
            public void onSuccess(String result) {
                Log.i("wuli","获取引导页标志2="+result);
                try {
                    Gson gson = new Gson();
                    Flag2Bean flagBean = gson.fromJson(result,Flag2Bean.class);
                    if(flagBean.getStatus() == 1){
                        viewFlag=4;
                        if(webMascotDialog== null){
                            webMascotDialog = new MascotDialog(MainActivity.this,"抽奖可获得大礼包哟!",R.mipmap.flag4_bg,viewFlag,MainActivity.this);
                        }
                        if(!webMascotDialog.isShowing()){
                            webMascotDialog.show();
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                code = Config.WEB_STATUS_ERROR;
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
     * The three flags go straight into the UpdateManager request and the parsed UpdateInfo; the
     * server JSON is turned into UpdateInfo by the parser below.
     */
    public void check(boolean isManual,boolean isSilent,boolean isIgnorable) {
        UpdateManager.create(this).setUrl("https://app.finance.example/app/version/last?appType=1").setManual(isManual)
                .setParser(new IUpdateParser() {


                    @Override
                    public UpdateInfo parse(String source) throws Exception {

                        Log.i("wuli", "source=" + source);
                        Gson gson = new Gson();
                        UpdateBean updateBean = gson.fromJson(source, UpdateBean.class);
                        UpdateInfo info = new UpdateInfo();
                        // An update is offered only when the server number is strictly greater:
                        // installed 5 against server 6 gives true, 6 against 6 gives false; a
                        // failed version lookup returns 0, so any positive server number then
                        // counts as newer.
                        if (getAppVersionCode(getApplicationContext()) < updateBean.getData().getVersion().getNumber()) {
                            info.hasUpdate = true;
                        }else {
                            info.hasUpdate = false;
                        }
                        info.updateContent =updateBean.getData().getVersion().getUpdateDesc();
                        info.versionCode = updateBean.getData().getVersion().getNumber();
                        info.versionName = updateBean.getData().getVersion().getUpdateDesc();
                        info.url = updateBean.getData().getVersion().getDownloadUrl();
                        Log.i("wuli","url="+info.url);
                        info.md5 = updateBean.getData().getVersion().getMd5();
                        info.size = updateBean.getData().getVersion().getSize();
                        Log.i("wuli","getIsForced="+updateBean.getData().getVersion().getIsForced());
                        // A forced value of 0 makes the update optional; any other value forces
                        // it.
                        if(updateBean.getData().getVersion().getIsForced() == 0){
                            info.isForce = false;
                        }else{
                            info.isForce = true;
                        }
                        // The caller's choices are copied through rather than taken from the
                        // server reply.
                        info.isIgnorable = isIgnorable;
                        info.isSilent = isSilent;
                        return info;
                    }
                })
                .check();
    }

    /**
     * Returns 0 when the package lookup throws, after logging the exception.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }
    /**
     * Returns an empty string when the package lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName; 
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("wuli","requestCode="+requestCode);
        Log.i("wuli","resultCode="+resultCode);
        // Request code 2 maps result 0 to the home tab and result 2 to the account tab; other
        // result codes leave the current tab alone.
        if(requestCode == 2 ){
            switch (resultCode){
                case 0:
                    //首页
                    setFragment(0);
                    tablayout.setCurrentTab(0);
                    break;
                case 2:
                    //账户中心
                    setFragment(3);
                    tablayout.setCurrentTab(3);
                    break;
            }
        }
        // Request code 3 is the sign-in web page started from the GIF dialog; result 4 from it
        // moves to the account tab.
        if (requestCode == 3){
            switch (resultCode){
                case 4:
                    setFragment(3);
                    tablayout.setCurrentTab(3);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        /*
        页面跳转刷新
         */
        if(MyApplication.tender){
            MyApplication.tender = false;
            setFragment(1);
            tablayout.setCurrentTab(1);
        }

    }

    /**
     * Builds the tab entities from the parallel arrays, so both icon arrays must be at least as
     * long as mTitles; a tap on a new tab calls setFragment with its position, and reselecting
     * does nothing.
     */
    public void initTab() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tablayout.setTabData(mTabEntities);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }


    /**
     * Adds all four fragments to the transaction currently held in the field, so a transaction
     * must already have been begun and still be uncommitted.
     */
    public void add() {
        homeFragment = homeFragment.newInstance(this);
        transaction.add(R.id.fragment, homeFragment);
        financieFragment = financieFragment.newInstance();
        transaction.add(R.id.fragment, financieFragment);
        findFragment = findFragment.newInstance();
        transaction.add(R.id.fragment, findFragment);
        myFragment = myFragment.newInstance();
        transaction.add(R.id.fragment, myFragment);
    }

    /**
     * Opens a new transaction, hides every fragment created so far, then adds the chosen one on
     * its first visit or shows it afterwards, and commits once at the end.
     */
    public void setFragment(int pos) {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // Must run after beginTransaction, because hideFragment records its hides on the
        // transaction field.
        hideFragment();
        switch (pos) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance(this);
                    transaction.add(R.id.fragment, homeFragment);

                } else {
                    transaction.show(homeFragment);
                }
                // The listener is set again on every visit; hide(id) lets the fragment switch both
                // the visible fragment and the highlighted tab to position id.
                homeFragment.setListener(new HomeFragment.Listener() {
                    @Override
                    public void hide(int id) {
                        setFragment(id);
                        tablayout.setCurrentTab(id);
                    }

                    @Override
                    public void flag() {
                    }
                });
                break;
            case 1:
                if (financieFragment == null) {
                    financieFragment = financieFragment.newInstance();
                    transaction.add(R.id.fragment, financieFragment);
                } else {
                    transaction.show(financieFragment);
                }
                break;
            case 2:
                if (findFragment == null) {
                    findFragment = findFragment.newInstance();
                    transaction.add(R.id.fragment, findFragment);
                } else {
                    transaction.show(findFragment);
                }
                // Same tab-switch callback as the home fragment, without the flag() callback.
                findFragment.setListener(new FindFragment.Listener() {
                    @Override
                    public void hide(int id) {
                        setFragment(id);
                        tablayout.setCurrentTab(id);
                    }
                });
                break;
            case 3:
                if (myFragment == null) {
                    myFragment = myFragment.newInstance();
                    transaction.add(R.id.fragment, myFragment);
                } else {
                    transaction.show(myFragment);
                }myFragment.setListener(new MyFragment.Listener() {
                    @Override
                    public void hide(int id) {
                        setFragment(id);
                        tablayout.setCurrentTab(id);
                    }

                    @Override
                    public void flag() {
                        // Lets the account fragment trigger the server prompt check in flag().
                        MainActivity.this.flag();
                    }
                });
                break;

        }
        // One commit per call, so the hides and the show or add take effect together.
        transaction.commit();
    }

    /**
     * Skips fragments that were never created; hiding all of them first ensures only the one shown
     * afterwards stays visible.
     */
    private void hideFragment() {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (financieFragment != null) {
            transaction.hide(financieFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    /**
     * Public so other code can record whether the soft keyboard is open; while true, back only
     * hides the keyboard.
     */
    public boolean isShowSoftKeyBoard = false;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) in both branches, so the default finish never runs;
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowSoftKeyBoard) {
                SoftKeyboardUtil.hideSoftKeyboard(MainActivity.this);
            } else {
                exitApp();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    long exitTime = 0;

    public void exitApp() {

        // Two presses within 2000 ms exit: a press at 10000 ms after a start value of 0 shows the
        // toast and stores 10000, and a second at 11500 gives 1500, which calls finishActivity.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getBaseContext(), getString(R.string.common_exit_app), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            MyApplication.getInstance().finishActivity();
        }
    }
    CommonDialog commonDialog;
    @Override
    public void bagOnclickListener(boolean signToday) {
        if(signToday){
            //今天已签到，提示明天再领
            if(commonDialog == null){
                commonDialog = new CommonDialog(this, new CommonDialogOnClick() {
                    @Override
                    public void onSure() {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this,RedActivity.class);
                        intent.putExtra("redAccount",true);
                        startActivity(intent);
                    }

                    @Override
                    public void onclose() {

                    }
                }, R.mipmap.icon_tomorrow,"确定","今天已签到,明天再领吧!");
            }
            if(!commonDialog.isShowing()){
                commonDialog.show();
            }
        }else {
            //今天未签到，弹出签到提示框
            if(gifDialog == null){
                // Its receive callback opens the sign-in web page with request code 3, whose
                // result is handled in onActivityResult.
                gifDialog = new GIFDialog(this, new GifOnClickListener() {
                    @Override
                    public void receive() {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, WebActivity.class);
                        intent.putExtra("url","https://app.finance.example/activity/mySign");
                        startActivityForResult(intent,3);
                    }
                },signToday);
            }
            gifDialog.show();
            // Clearing the field after show means every call with signToday false builds a fresh
            // GIFDialog.
            gifDialog = null;
        }



    }

    @Override
    public void onClickClose() {
        flag2();
    }

    @Override
    public void onClickSure() {

    }

    /* 从资源文件中获得帧动画数据. */
    private int[] getRes() {

        // Reads the animlist array resource into resource ids, storing -1 for any entry that is
        // not a resource reference, and recycles the TypedArray before returning.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.animlist);
        int len = typedArray.length();
        int[] resId = new int[len];
        for (int i = 0; i < len; i++) {
            resId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return resId;
    }
}

/*
 * Handles a broadcast by checking connectivity and reporting the result through the NetWorkState
 * callback given at construction, with a short toast when the network is down. Below Lollipop it
 * queries the wifi and mobile NetworkInfo separately; from Lollipop on it checks the active
 * network instead. Each call ends in exactly one of netWorkError or netWorkOk.
 */
package com.galnorio.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.galnorio.app.Interface.NetWorkState;

public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Must be non-null: every outcome of onReceive calls it without a check.
     */
    private NetWorkState netWorkState;

    public NetWorkStateReceiver(NetWorkState netWorkState) {
        this.netWorkState = netWorkState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Below API 21 each transport is queried by type; the newer path relies on the single
        // active network.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mMobile = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Neither transport exists on this device, so report failure at once and skip the
            // connection checks.
            if ((mWifi == null) && (mMobile == null)) {
                Toast.makeText(context, "WIFI已断开,移动数据已断开", Toast.LENGTH_SHORT).show();
                netWorkState.netWorkError();
                return;
            }

            // A device may lack one of the two interfaces
            boolean wifiConnected = mWifi != null && mWifi.isConnected();
            boolean mobileConnected = mMobile != null && mMobile.isConnected();

            if (wifiConnected && mobileConnected) {
            } else if (wifiConnected && !mobileConnected) {
            } else if (!wifiConnected && mobileConnected) {
            } else {
                Toast.makeText(context, "WIFI已断开,移动数据已断开", Toast.LENGTH_SHORT).show();
                netWorkState.netWorkError();
            }

            // Runs only when at least one transport is connected, so this call and the error
            // branch above never both fire.
            if (wifiConnected || mobileConnected) {
                netWorkState.netWorkOk();
            }
        } else {
            System.out.println("API level 大于23");
            Network[] networks;
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network at all; returning keeps netWorkOk below from also being called.
            if (networkInfo == null) {
                netWorkState.netWorkError();
                Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                return;
            }if (!networkInfo.isAvailable()) {
                netWorkState.netWorkError();
                Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                return;
            }

            // Reached only when an active network exists and reports available; isConnected is not
            // checked, so an available network that is still connecting counts as ok.
            netWorkState.netWorkOk();

            networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo1;
            for (int i = 0; i < networks.length; i++) {
                networkInfo1 = connectivityManager.getNetworkInfo(
                        networks[i]);
                if (networkInfo1 != null && networkInfo1.isConnected()) {
                }
            }
        }
    }

}

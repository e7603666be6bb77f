package com.prireren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

// 广播接收者,负责接收网络发生变化后的信息
public class ConnectionChangeReceiver extends BroadcastReceiver {
    // 自定义回调接口
    public interface MyNetChangeLitener {
        /**
         * networkState is 0 for no network, 1 for Wi-Fi only and 2 for mobile only, as set in
         * onReceive.
         */
        public void sendNetChangeInfo(int networkState);
    }

    // 存放接口实现列表
    public static ArrayList<MyNetChangeLitener> myNetChangeListenerList = new ArrayList<MyNetChangeLitener>();
   
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager myConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = myConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = myConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // If mobile and Wi-Fi are both connected, no branch matches and no listener is notified.
        // A device without a mobile or Wi-Fi radio has null info for it, which counts as not connected.
        if ((mobNetInfo == null || mobNetInfo.isConnected() == false)
                && (wifiNetInfo == null || wifiNetInfo.isConnected() == false)) {// 无网
            for (int i = 0; i < myNetChangeListenerList.size(); i++) {
                myNetChangeListenerList.get(i).sendNetChangeInfo(0);
            }

        } else if ((mobNetInfo == null || mobNetInfo.isConnected() == false)
                && wifiNetInfo.isConnected() == true) {// 接通WIFI
            for (int i = 0; i < myNetChangeListenerList.size(); i++) {
                myNetChangeListenerList.get(i).sendNetChangeInfo(1);
            }

        } else if (mobNetInfo.isConnected() == true
                && (wifiNetInfo == null || wifiNetInfo.isConnected() == false)) {// 接通移动网

            for (int i = 0; i < myNetChangeListenerList.size(); i++) {
                myNetChangeListenerList.get(i).sendNetChangeInfo(2);
            }
        }
    }// END--onReceive
}// END--ConnectionChangeReceiver

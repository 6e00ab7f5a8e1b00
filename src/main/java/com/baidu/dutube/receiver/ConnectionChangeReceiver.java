package com.baidu.dutube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.dutube.event.NetworkManager;
import com.baidu.dutube.util.NetworkUtil;

/**
 * Posts a NetworkChangeEvent on the app's bus whenever connectivity changes.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkChangeEvent event = new NetworkChangeEvent();
        event.state = NetworkUtil.isNetworkAvailable(context) ? 0 : 1;
        NetworkManager.getInstance().getEventBus().post(event);
    }

    /**
     * The network's state: 0 connected, 1 disconnected.
     */
    public static class NetworkChangeEvent {
        public int state;
    }
}

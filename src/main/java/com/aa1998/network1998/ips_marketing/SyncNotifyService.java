package com.aa1998.network1998.ips_marketing;

import android.app.IntentService;
import android.content.Intent;

/**
 * Run every 5 minutes by AutoStartWsNotifyReceiver's alarm.
 */
public class SyncNotifyService extends IntentService {

    public SyncNotifyService() {
        super("SyncNotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}

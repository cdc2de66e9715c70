package com.aa1998.network1998.ips_marketing;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Run every 5 minutes by AutoStartWsNotifyReceiver's alarm: asks for the broadcast messages of the
 * SessionTicket that BroadcastRegister gave at sign-in and posts each as a notification. Tapping one
 * opens Login with the extra "Id", the notification id Login cancels.
 */
public class SyncNotifyService extends IntentService {

    public SyncNotifyService() {
        super("SyncNotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = getResources().getString(R.string.hostWSName) + "/ws/api/IPS/GetBroadcastMessage/" +
                "?SessionTicket=" + getSharedPreferences("UserInfo", MODE_PRIVATE).getString("SessionTicket", "") +
                "&agentid=" + getResources().getString(R.string.agentid) +
                "&agentcode=" + getResources().getString(R.string.agentcode);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Android 8+ shows a notification only in a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("IPS", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
            JSONArray messages = new JSONArray(reader.readLine());
            reader.close();
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                int id = message.getInt("Id");
                Intent open = new Intent(this, Login.class).putExtra("Id", id);
                Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(this, "IPS") : new Notification.Builder(this);
                builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(message.getString("Title"))
                        .setContentText(message.getString("Message"))
                        .setAutoCancel(true)
                        // The request code is the id, so each notification keeps its own "Id" extra.
                        .setContentIntent(PendingIntent.getActivity(this, id, open, 0));
                manager.notify(id, builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Turns incoming Firebase data messages into a system notification, but only while the
 * USER_NOTIFICATION preference is true. onMessageReceived parses the "content" data field into
 * NotificationData with Gson. If that gives an object, getTitle maps its sub type to the title and
 * its own title becomes the body; otherwise the raw "title" and "body" fields are shown.
 * handleMessage builds the notice with an expanded text body, the default sound and a tap action
 * from getMainIntent. Every notice uses the same id, so a new one replaces one still on screen.
 */
package com.seltevan.foodninja.Activities.ApplicationClass;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.seltevan.foodninja.Activities.MainActivities.NavigationDrawerActivity;
import com.seltevan.foodninja.DataModels.NotificationData;
import com.seltevan.foodninja.R;
import com.seltevan.foodninja.Utilities.UserSharedPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class NinjaFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Shared by the channel created on Oreo and newer and by the builder's setChannelId; the two
     * must match or the notice has no channel.
     */
    private static String NOTIFICATION_CHANNEL_ID = "NINJA_NOTIFICATION";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        UserSharedPreferences preferences = UserSharedPreferences.getInstance(this);
        if (preferences.getBooleanData("USER_NOTIFICATION")) {
            Gson gson = new Gson();
            // A missing "content" field makes Gson return null and selects the fallback branch;
            // malformed JSON throws out of this method instead.
            NotificationData notification = gson.fromJson(remoteMessage.getData().get("content"),
                    new TypeToken<NotificationData>() {
                    }.getType());
            if (notification != null) {
                // A sub type that getTitle does not know gives an empty title, while the body
                // still shows the notice's title.
                String title = getTitle(notification.getSubType());
                handleMessage(title, notification.getTitle());
            } else {
                handleMessage(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
            }
        }
    }

    private void handleMessage(String title, String body) {

        // Create an Intent for the activity you want to start
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getMainIntent(), PendingIntent.FLAG_UPDATE_CURRENT);

        // Large icon bitmap from the launcher icon
        Bitmap largeNotificationBitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Check if the Android Version is Oreo or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed; it is named after the app, not a
            // notice's title.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setStyle(bigTextStyle)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setLargeIcon(largeNotificationBitmap)
                        .setAutoCancel(true)
                        .setChannelId(NOTIFICATION_CHANNEL_ID)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        if (notificationManager != null) {
            notificationManager.notify(/*notification id*/0, notificationBuilder.build());
        }
    }

    /**
     * The extras tell NavigationDrawerActivity to open the orders section. NEW_TASK is needed to
     * start an activity from a service, and CLEAR_TASK drops any existing back stack.
     */
    private Intent getMainIntent() {
        Intent intent = new Intent(this, NavigationDrawerActivity.class);
        intent.putExtra("NOTIFICATION_FRAGMENT", true);
        intent.putExtra("FRAGMENT_ID", R.id.nav_orders);
        intent.putExtra("FRAGMENT_TAG", "ORDER_FRAGMENT");
        intent.putExtra("FRAGMENT_TITLE", "My Orders");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Maps each sub type from 30 to 37 to a status line, for example 36 gives "Order delivered";
     * any other value returns an empty string.
     */
    private String getTitle(int status) {
        switch (status) {
            case 37:
                return "Order preparing";
            case 32:
                return "Order ready for pick-up";
            case 36:
                return "Order delivered";
            case 30:
                return "Order accepted by restaurant";
            case 34:
                return "Order delayed";
            case 31:
                return "Order canceled";
            case 35:
                return "Driver arrived";
            case 33:
                return "Order collected";
            default:
                return "";
        }
    }
}

/*
 * Serves both as the Firebase provider behind PushService and as the messaging service that turns
 * incoming messages into system notifications. Topic subscriptions go straight to
 * FirebaseMessaging. For follow messages, the notification body gains the labels of followed tags,
 * looked up through the tag-to-label map and the per-tag preferences saved by the push settings
 * screen. Fetching the registration token is asynchronous; on success the token is cached and the
 * configured default channel is subscribed through the shared PushService. Enable, disable,
 * setTags and sync do nothing here.
 */
package se.garsatix.nlt;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushServiceFirebase extends FirebaseMessagingService implements IPushServiceProvider {
    Application _appl;
    private String _installationId = "";
    private static final String TAG = "PushServiceFirebase";

    HashMap<String, Boolean> _tags = new HashMap<>();

    @Override
    public void init(Application application, JSONObject settings, boolean enableLogging) {
        _appl = application;

        // Starts the token request. The value returned here is the cached one, and the completion
        // listener fills the field later.
        _installationId = getInstallationId();
    }

    @Override
    public void deprecate(Application application, JSONObject settings, boolean enableLogging) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void enable() {

    }

    @Override
    public void disable() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String messageBody = "";
        String messageTitle = "";

        Intent intent = new Intent(this, MainActivity.class);
        String channelId = "Nyheter";
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A unique action per message keeps each intent distinct, so each pending intent below
        // belongs to its own message and is not matched to an earlier one.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        if(remoteMessage.getData().containsKey("url"))
            intent.putExtra("url", remoteMessage.getData().get("url"));

        try {
            // Messages with a follows list go to a separate channel and get the followed labels
            // appended. Other messages use the plain data fields.
            if (remoteMessage.getData().get("follows") != null) {
                channelId = "Följ";
                messageTitle = remoteMessage.getData().get("title");
                messageBody = remoteMessage.getData().get("body") != null ? remoteMessage.getData().get("body") : "";
                // follows is a comma-separated tag list; for example, a_x,a_y becomes a
                // two-element array.
                JSONArray follows = new JSONArray(remoteMessage.getData().get("follows").split(","));
                StringBuilder names = new StringBuilder();

                HashMap<String, String> map = ADPPreferences.getStringMap(getApplicationContext(), "follow_categories");

                if (map != null) {
                    for (int i = 0; i < follows.length(); i++) {
                        String tag = follows.getString(i);
                        // A tag is named only if the saved map has a label for it and the user
                        // enabled it. For a_x labelled X and a_y labelled Y, both enabled, names
                        // becomes X, Y followed by a trailing comma and space.
                        if (map.get(tag) != null && (boolean) ADPPreferences.load(this, "push-tag-" + tag + "-enabled", false)) {
                            names.append(map.get(tag) + ", ");
                        }
                    }
                }
                String followStr = names.toString();
                if(followStr.length() > 0) {
                    // Cutting the last two characters drops that trailing comma and space, so X, Y
                    // follows the fixed text.
                    messageBody += " · Du följer " + followStr.substring(0, followStr.length() - 2);
                }

                intent.putExtra("title", messageTitle);
                intent.putExtra("body", messageBody);
            } else {
                messageBody = remoteMessage.getData().get("body");
                messageTitle = remoteMessage.getData().get("title");
                // The notification payload is used only when the data has neither a body nor a
                // title.
                if(messageBody == null && messageTitle == null && remoteMessage.getNotification() != null) {
                    messageTitle = remoteMessage.getNotification().getTitle();
                    messageBody = remoteMessage.getNotification().getBody();
                }
            }
        } catch(Exception ex) {
            // A parsing failure is logged, and the notification is still posted with whatever
            // title, body and channel were set before the error.
            MainApplication.log(TAG, ex.getMessage());
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From API 26 a channel must exist before posting, so it is created here. The channel
            // id is also used as its visible name.
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Random r = new Random();
        int requestCode = r.nextInt(543254);
        // One-shot and immutable: the intent can be launched once, and its contents cannot be
        // changed by whoever receives it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setContentTitle(messageTitle)
                        .setColor(getApplicationContext().getResources().getColor(R.color.ic_launcher_background))
                        .setContentText(messageBody)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(messageBody))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        // The current time cast to int serves as the notification id, so separate messages
        // normally get separate notifications instead of replacing one another.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    @Override
    public void subscribe(final String streamName) {

        FirebaseMessaging.getInstance().subscribeToTopic(streamName);
    }

    @Override
    public void unsubscribe(final String streamName) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(streamName);
    }

    @Override
    public Set<String> getTags() {
        // A new empty set is returned on every call.
        Set<String> tagSet = new HashSet<>();

        return tagSet;
    }

    @Override
    public void setTags(Set<String> tagSet) {

    }

    @Override
    public String getInstallationId() {
        // The listener is not run before this method returns, so the returned value is the token
        // cached by an earlier fetch, or empty if none has finished yet.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        _installationId = task.getResult();
                        if (_installationId != "") {
                            // pushChannelId in the app configuration names a default topic. When
                            // it is present, that topic is subscribed each time a token is
                            // obtained.
                            Object defaultChannel = MainApplication.getObjectFromJSONObject("pushChannelId", null);
                            if (defaultChannel != null) {
                                MainApplication._pushServ.subscribe(defaultChannel.toString());
                            }
                        }
                    }
                });
        return _installationId;
    }

    @Override
    public void sync(Context context, String url) {
    }
}

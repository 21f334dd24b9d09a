/*
 * Robolectric tests of push: notifications posted by PushServiceFirebase, the follow screen's
 * heart toggles, the settings page's push switch, and the notification permission request at
 * start. The follow screen stores labels under the follow_categories map and per-tag flags as
 * push-tag-<tag>-enabled; message handling reads both. The first test writes them itself, the
 * second checks the screen writes them. Tests set MainApplication._pushServ directly, and tearDown
 * resets the rest of the static state.
 */
package se.garsatix.nlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.garsatix.nlt.AppTestSupport.*;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void tearDown() throws Exception {
        endProcess();
    }

    private static Notification receive(RemoteMessage message) {
        // Builds and creates the service directly, as the system would on a message.
        PushServiceFirebase service = Robolectric.buildService(PushServiceFirebase.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications are cancelled first so that get(0) is the one this message posted. It
        // throws when the message posts nothing.
        manager.cancelAll();
        service.onMessageReceived(message);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void messagesPostNotificationsThatOpenTheirUrl() {
        // A message with a url goes to the "Nyheter" channel. Its content intent opens
        // MainActivity with the url as an extra.
        Notification news = receive(new RemoteMessage.Builder("to").addData("title", "Brand i centrum")
                .addData("body", "Räddningstjänsten är på plats").addData("url", "http://localhost:8080/a/b/brand-i-centrum").build());
        assertEquals("Nyheter", news.getChannelId());
        assertEquals("Brand i centrum", news.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(news.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://localhost:8080/a/b/brand-i-centrum", open.getStringExtra("url"));

        // A follows message names the followed topics among its own
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> labels = new HashMap<>();
        labels.put("nlt_fotboll", "Fotboll");
        labels.put("nlt_hockey", "Hockey");
        ADPPreferences.setStringMap(context, "follow_categories", labels);
        // Only nlt_fotboll gets an enabled flag. nlt_hockey has a label but no flag.
        ADPPreferences.save(context, "push-tag-nlt_fotboll-enabled", true);
        // The message lists both tags, but only the enabled one is named. The body becomes "1-0 ·
        // Du följer Fotboll" on the "Följ" channel, and the intent's body extra carries the same
        // text.
        Notification follows = receive(new RemoteMessage.Builder("to").addData("title", "Mål").addData("body", "1-0")
                .addData("follows", "nlt_fotboll,nlt_hockey").build());
        assertEquals("Följ", follows.getChannelId());
        assertEquals("1-0 · Du följer Fotboll", follows.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("1-0 · Du följer Fotboll", shadowOf(follows.contentIntent).getSavedIntent().getStringExtra("body"));

        // nlt_hockey has no enabled flag, so nothing is appended and the text stays "2-0".
        Notification unfollowed = receive(new RemoteMessage.Builder("to").addData("title", "Mål").addData("body", "2-0")
                .addData("follows", "nlt_hockey").build());
        assertEquals("2-0", unfollowed.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void followScreenSubscribesTagsWithTheHeart() {
        MainActivity main = startAfterFirstRun();
        tapTab(main, 2);
        LinearLayout tags = tab(main, 2).requireView().findViewById(R.id.viewFollowTags);
        // Six rows in all; row 0 is a section label rather than a tag.
        assertEquals(6, tags.getChildCount());
        assertEquals("NYHETER", ((TextView) tags.getChildAt(0).findViewById(R.id.txtSectionLabel)).getText().toString());
        assertEquals("Inrikes", ((TextView) tags.getChildAt(1).findViewById(R.id.txtPushTagEnabled)).getText().toString());
        // Opening the screen stores each tag's label under follow_categories, the map the push
        // service reads.
        assertEquals("Inrikes", ADPPreferences.getStringMap(main, "follow_categories").get("nlt_inrikes"));

        // Row 4 is the nlt_fotboll tag, as the preference key checked below shows.
        ImageButton heart = tags.getChildAt(4).findViewById(R.id.togglePushTagEnabled);
        assertEquals('\uf08a', ((IconicsDrawable) heart.getDrawable()).getIcon().getCharacter());
        heart.performClick();
        // Each tap flips the selected state, the stored flag and the heart icon, so two taps
        // return all three to where they started.
        assertTrue(heart.isSelected());
        assertEquals(true, ADPPreferences.load(main, "push-tag-nlt_fotboll-enabled", false));
        assertEquals('\uf004', ((IconicsDrawable) heart.getDrawable()).getIcon().getCharacter());
        heart.performClick();
        assertFalse(heart.isSelected());
        assertEquals(false, ADPPreferences.load(main, "push-tag-nlt_fotboll-enabled", true));

        // With notifications blocked a tap changes nothing
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // The flag stays false and the heart unselected.
        heart.performClick();
        assertFalse(heart.isSelected());
        assertEquals(false, ADPPreferences.load(main, "push-tag-nlt_fotboll-enabled", true));

        // The switch opens the app's notification settings
        main.findViewById(R.id.togglePushEnabled).performClick();
        // The switch on the follow screen starts the system's notification settings for the app.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsShowTheVersionAndTurnPushOff() {
        MainActivity main = startAfterFirstRun();
        tapTab(main, 3);
        ViewGroup settings = (ViewGroup) tab(main, 3).requireView();
        // The version shown is the package's versionName.
        assertEquals("5.1.2", ((TextView) settings.findViewById(R.id.txtVersionNumber)).getText().toString());
        Switch push = settings.findViewById(R.id.togglePushEnabled);
        // No push-enabled preference is stored yet, and the switch starts checked.
        assertTrue(push.isChecked());
        assertEquals(main.getString(R.string.push_on), push.getText().toString());

        // Turning it off stores false, disables the tag list and changes the label.
        push.performClick();
        assertFalse(push.isChecked());
        assertEquals(false, ADPPreferences.load(main, "push-enabled", true));
        assertFalse(settings.findViewById(R.id.viewPushTags).isEnabled());
        assertEquals(main.getString(R.string.push_off), push.getText().toString());

        // Without push in the config the page shows all the same
        MainApplication._pushServ = null;
        // With _pushServ null, a fresh start's settings tab still shows the version.
        assertEquals("5.1.2", ((TextView) tab(startAfterFirstRun(), 3).requireView().findViewById(R.id.txtVersionNumber)).getText().toString());
    }

    @Test
    public void startAsksForNotificationsAndSubscribesTheChannelWhenGranted() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> subscribed = new ArrayList<>();
        // A PushService subclass that records subscribe calls instead of subscribing.
        MainApplication._pushServ = new PushService(RuntimeEnvironment.getApplication(), 0, new JSONObject(), false) {
            @Override
            public void subscribe(String streamName) {
                subscribed.add(streamName);
            }
        };
        // Notifications are blocked, so the start asks for POST_NOTIFICATIONS and subscribes
        // nothing while the request is unanswered.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = startAfterFirstRun();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        assertTrue(subscribed.isEmpty());

        // Robolectric does not answer permission requests, so the grant is delivered by calling
        // the callback directly.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant subscribes exactly one channel, nlt_nyheter.
        assertEquals(Collections.singletonList("nlt_nyheter"), subscribed);

        // Without push in the config a grant changes nothing
        MainApplication._pushServ = null;
        MainActivity noPush = startAfterFirstRun();
        request = shadowOf(noPush).getLastRequestedPermission();
        // There is no assertion, so this part passes as long as the grant returns without
        // throwing.
        noPush.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }
}

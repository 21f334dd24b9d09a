/*
 * Builds the notification settings screen. It has a switch showing whether the system allows this
 * app's notifications, and one heart toggle per follow tag read from the JSON that
 * MainApplication.loadFollowTags returns. Each toggle keeps its tag and label in its view tag.
 * Tapping it subscribes or unsubscribes that tag through the shared push service, logs an event,
 * saves the choice as a boolean preference and redraws the icon. The tag-to-label map is saved
 * too, so incoming notifications can name the tags being followed. The switch only opens the
 * system notification settings, and onResume refreshes it when the user comes back.
 */
package se.garsatix.nlt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Push extends Fragment {
    /**
     * Used by the master switch. The switch state is recomputed in onResume after the user returns
     * from the settings screen.
     */
    View.OnClickListener togglePushButtonListener = new View.OnClickListener() {
        public void onClick(View view) {
            openNotificationSettingsForApp();
        }
    };
    View.OnClickListener toggleButtonListener = new View.OnClickListener() {
        public void onClick(View view) {
            // While the system blocks notifications, tapping a tag toggle changes nothing and
            // instead offers a shortcut to the settings.
            if(areNotificationsEnabled() == false) {
                Snackbar.make(view, "Aviseringar är av", Snackbar.LENGTH_LONG)
                        .setAction("Inställningar", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openNotificationSettingsForApp();
                            }
                        }).show();
            } else {
                int color = ContextCompat.getColor(getContext(), R.color.ic_launcher_background);
                ImageButton b = (ImageButton) view;
                // The view tag has the form tag|label, set in onCreateView. For example,
                // x_sport|Sport splits into data[0] x_sport and data[1] Sport.
                String[] data = b.getTag().toString().split("\\|");

                if(b.getTag() == "push-enabled") {
                    openNotificationSettingsForApp();
                }

                Bundle bundle = new Bundle();
                bundle.putString("tag", data[0]);
                bundle.putString("label", data[1]);

                // The selection is flipped first, so every branch below acts on the new choice.
                b.setSelected(!b.isSelected());
                if(MainApplication._pushServ != null) {
                    Set<String> tags = MainApplication._pushServ.getTags();
                    // Removing the tag before the optional add keeps the set free of duplicates
                    // and leaves the tag out after an unsubscribe.
                    tags.remove(data[0]);
                    if (b.isSelected()) {
                        MainApplication._pushServ.subscribe(data[0]);
                        ((MainActivity) getActivity()).logEvent("app_notification_subscribe", bundle);
                        tags.add(data[0]);
                    } else {
                        MainApplication._pushServ.unsubscribe(data[0]);
                        ((MainActivity) getActivity()).logEvent("app_notification_unsubscribe", bundle);
                    }
                    MainApplication._pushServ.setTags(tags);
                }
                // The key is built the same way here, in onCreateView and in PushServiceFirebase,
                // for example push-tag-x_sport-enabled, so all three read the same choice.
                ADPPreferences.save(getContext(), "push-tag-" + data[0] + "-enabled", b.isSelected());
                if(b.isSelected()) {
                    b.setImageDrawable(new IconicsDrawable(getContext()).icon("nwt-icon-heart").color(IconicsColor.colorInt(color)).size(IconicsSize.dp(35)));
                } else {
                    b.setImageDrawable(new IconicsDrawable(getContext()).icon("nwt-icon-heart-o").color(IconicsColor.colorInt(Color.BLACK)).size(IconicsSize.dp(35)));
                }

            }
        }
    };
    private NotificationManagerCompat mNotificationManagerCompat;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNotificationManagerCompat = NotificationManagerCompat.from(Iconics.getApplicationContext());
    }
    private Switch tbPushEnabled;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_push, container, false);
        LinearLayout tags = v.findViewById(R.id.viewFollowTags);
        String jsonTags = MainApplication.loadFollowTags();
        // The push service is null when application.json has no "push".
        MainApplication.log("pushid", MainApplication._pushServ != null ? MainApplication._pushServ.getInstallationId() : "no push");


        tbPushEnabled = v.findViewById(R.id.togglePushEnabled);
        tbPushEnabled.setOnClickListener(togglePushButtonListener);
        tbPushEnabled.setTag("push-enabled");
        int color = ContextCompat.getColor(getContext(), R.color.ic_launcher_background);

        // Malformed JSON stops the build at the first error. Rows added before it stay on screen,
        // and the exception is only printed.
        try {
            JSONArray j = new JSONArray(jsonTags);
            HashMap<String, String> map = new HashMap<>();

            // Expected shape: an array of sections, each with a name and a tags array whose
            // entries hold a tag and a label.
            for (int i = 0; i < j.length(); i++) {
                JSONObject obj = j.getJSONObject(i);

                if (obj != null) {
                    View section = inflater.inflate(R.layout.pushsettings_section, null);
                    TextView nv = section.findViewById(R.id.txtSectionLabel);
                    nv.setText(obj.getString("name").toUpperCase());
                    nv.setTextColor(color);
                    tags.addView(section);
                }
                JSONArray jt = obj.getJSONArray("tags");
                for (int t = 0; t < jt.length(); t++) {
                    JSONObject jtt = jt.getJSONObject(t);
                    // Each tag is prefixed with the account alias and an underscore. The prefixed
                    // form is what gets subscribed, saved as a preference and stored in the map.
                    String tag = MainApplication.accountAlias + "_" + jtt.getString("tag");

                    map.put(tag, jtt.getString("label"));

                    View followTag = inflater.inflate(R.layout.pushsettings_tag, null);
                    TextView nv2 = followTag.findViewById(R.id.txtPushTagEnabled);
                    nv2.setText(jtt.getString("label"));

                    ImageButton b = followTag.findViewById(R.id.togglePushTagEnabled);
                    b.setTag(tag + "|" + jtt.getString("label"));
                    b.setOnClickListener(toggleButtonListener);
                    // The starting selection comes from the saved preference and defaults to not
                    // selected.
                    b.setSelected((boolean) ADPPreferences.load(getContext(), "push-tag-" + tag + "-enabled", false));
                    if(b.isSelected()) {
                        b.setImageDrawable(new IconicsDrawable(getContext()).icon("nwt-icon-heart").color(IconicsColor.colorInt(color)).size(IconicsSize.dp(35)));
                    } else {
                        b.setImageDrawable(new IconicsDrawable(getContext()).icon("nwt-icon-heart-o").color(IconicsColor.colorInt(Color.BLACK)).size(IconicsSize.dp(35)));
                    }
                    tags.addView(followTag);
                }
                // This runs once per section with the map built so far, so the last write holds
                // the tags of every section.
                ADPPreferences.setStringMap(getActivity(), "follow_categories", map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The live system setting is read on every resume, which brings the switch up to date
        // after the user returns from the screen opened by openNotificationSettingsForApp.
        tbPushEnabled.setChecked(areNotificationsEnabled());
        tbPushEnabled.setText(tbPushEnabled.isChecked() ? R.string.push_on : R.string.push_off);
    }

    private boolean areNotificationsEnabled() {
        return mNotificationManagerCompat.areNotificationsEnabled();
    }

    private void openNotificationSettingsForApp() {
        // Links to this app's notification settings
        Intent intent = new Intent();
        // API 26 and later use the public settings action with the package extra. Older releases
        // use the action string with the app_package and app_uid extras.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, Iconics.getApplicationContext().getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", Iconics.getApplicationContext().getPackageName());
            intent.putExtra("app_uid", Iconics.getApplicationContext().getApplicationInfo().uid);
        }
        startActivity(intent);
    }
}

package se.garsatix.nlt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settings page.
 */
public class Settings extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Define the view-layout and what methods to call. In this case onCreateView it's
     * the button switch "toggleButtonListener".
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate without attaching; the fragment manager adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.activity_settings, container, false);

        // Get the label that contains the push-id and assign it with the actual settings-value
        TextView txt;
        txt = rootView.findViewById(R.id.txtPushId);
        txt.setText(MainApplication._pushServ != null ? MainApplication._pushServ.getInstallationId() : "");

        txt = rootView.findViewById(R.id.txtVersionNumber);
        txt.setText(SystemUtil.getVersionName(getActivity()));

        // Get the switch togglePushEnabled from the settings view and attach the event handler
        Switch tglPushEnabled = rootView.findViewById(R.id.togglePushEnabled);
        tglPushEnabled.setOnClickListener(this.toggleButtonListener);

        // Set if it's enabled or not according to the settings value
        Boolean enabled = (Boolean) ADPPreferences.load(this.getContext(), "push-enabled", true);
        tglPushEnabled.setChecked(enabled);
        // The shared click listener tells the master switch from tag switches by this tag.
        tglPushEnabled.setTag("push-enabled");
        tglPushEnabled.setText(enabled ? R.string.push_on : R.string.push_off);

        // Retrieve the possible push receiver tags from the settings and create a button
        // switch for each of them
        JSONArray tags = MainApplication._pushServ == null ? null
                : (JSONArray) MainApplication.getObjectFromJSONObject("tags", MainApplication._pushServ.getProviderSettings());
        if (null != tags) {
            LinearLayout viewPushTags = rootView.findViewById(R.id.viewPushTags);
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tagObject;
                Object label = null;
                Object tagName = null;
                Boolean defaultEnabled = true;
                try {
                    if (tags.isNull(i)) {
                        continue;
                    }
                    // A non-object entry throws here and is caught below, leaving label null, so
                    // the row is skipped.
                    tagObject = (JSONObject) tags.get(i);
                    if (tagObject == null) {
                        continue;
                    }
                    label = MainApplication.getObjectFromJSONObject("label", tagObject);
                    tagName = MainApplication.getObjectFromJSONObject("tag", tagObject);

                    Object obj = MainApplication.getObjectFromJSONObject("defaultEnabled", tagObject);
                    if (null != obj) {
                        // If defaultEnabled is not a Boolean the cast throws after label and tag
                        // are read, so the row is still shown, defaulting to enabled.
                        defaultEnabled = (Boolean) obj;
                    }

                } catch (Exception ex) {
                }
                // Rows need both a label and a tag; otherwise there is nothing to show or to store
                // under.
                if (null == label || null == tagName) {
                    continue;
                }

                // Inflated with no parent, so root layout params from the XML are not applied;
                // addView below attaches it.
                View cell = inflater.inflate(R.layout.pushsettings_tag, null);

                TextView txtPushTagEnabled = cell.findViewById(R.id.txtPushTagEnabled);
                txtPushTagEnabled.setText((String) label);

                Switch tglPushTagEnabled = cell.findViewById(R.id.togglePushTagEnabled);
                tglPushTagEnabled.setOnClickListener(this.toggleButtonListener);

                // go get the system settings for this tag what state to put it in.
                // continue with the default state if nothing is present.
                enabled = (Boolean) ADPPreferences.load(this.getContext(), "push-tag-" + (String) tagName + "-enabled", defaultEnabled);

                tglPushTagEnabled.setChecked(enabled);
                tglPushTagEnabled.setText(enabled ? R.string.push_on : R.string.push_off);
                // The tag name keys the preference in onClick, e.g. tag "sport" gives
                // "push-tag-sport-enabled".
                tglPushTagEnabled.setTag((String) tagName);
                viewPushTags.addView(cell);
            }
            // in the case we have disabled the main push-switching ensure
            // we disable all the sub toggle switches as well.
            MainApplication.enableDisableView(viewPushTags, tglPushEnabled.isChecked());
        }
        return rootView;
    }

    /**
     * OnClick for the tag-buttons.. register/unregister for tag.
     * Called from the view onCreateView-method.
     */
    View.OnClickListener toggleButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Is the toggle on?
            Switch s = (Switch) v;
            // Holds "push-enabled" for the master switch, or a tag name for a tag row.
            String tag = (String) s.getTag();
            if (tag == "push-enabled") {
                LinearLayout viewPushTags = v.getRootView().findViewById(R.id.viewPushTags);
                if (s.isChecked()) {
                    if (MainApplication._pushServ != null) {
                        MainApplication._pushServ.enable();
                    }
                    // in the case we have enabled the main push-switching ensure
                    // we renable all the sub toggle switches as well.
                    enableDisableView(viewPushTags, true);
                    // Saved so the next onCreateView restores the switch and the tag rows' enabled
                    // state.
                    ADPPreferences.save(getContext(), "push-enabled", true);
                } else {
                    if (MainApplication._pushServ != null) {
                        MainApplication._pushServ.disable();
                    }
                    // in the case we have disabled the main push-switching ensure
                    // we disable all the sub toggle switches as well.
                    enableDisableView(viewPushTags, false);
                    ADPPreferences.save(getContext(), "push-enabled", false);
                }
                MainApplication.log("push-enabled", String.valueOf(s.isChecked()));
            } else {
                if (MainApplication._pushServ != null) {
                    Set<String> tags = MainApplication._pushServ.getTags();
                    // Removing first and adding only when checked keeps the tag in the set at most
                    // once, in step with the switch.
                    tags.remove(tag);
                    if (s.isChecked()) {
                        MainApplication._pushServ.subscribe(tag);
                        tags.add(tag);
                    } else {
                        MainApplication._pushServ.unsubscribe(tag);
                    }
                    // Write the edited set back, since changes to the returned set are only
                    // committed through setTags.
                    MainApplication._pushServ.setTags(tags);
                }
                // Saved even when the push service is null, so the switch keeps its state on the
                // next visit.
                ADPPreferences.save(getContext(), "push-tag-" + tag + "-enabled", s.isChecked());
                MainApplication.log("push-tag-" + tag + "-enabled", String.valueOf(s.isChecked()));
            }

            // The label always follows the new checked state, for both master and tag switches.
            s.setText(s.isChecked() ? R.string.push_on : R.string.push_off);
        }
    };

    /**
     * Whole view disable/enable children when toggle button for specific tag changes
     *
     * @param view
     * @param isEnabled
     */
    public static void enableDisableView(View view, boolean isEnabled) {
        // The given view itself changes state too, not only its descendants.
        view.setEnabled(isEnabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            // Recurse so nested groups inside each tag row are disabled as well.
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), isEnabled);
            }
        }
    }
}

/*
 * Contract for a push-notification backend: it is set up or retired from a JSON settings object,
 * follows a set of topic tags, can be switched off and on, and reports an installation id.
 */
package se.garsatix.nlt;

import android.app.Application;
import android.content.Context;

import java.util.Set;

import org.json.JSONObject;

public interface IPushServiceProvider {
    void init(Application app, JSONObject settings, boolean enableLogging);
    void deprecate(Application app, JSONObject settings, boolean enableLogging);
    void setTags(Set<String> tags);
    void subscribe(String tag);
    void unsubscribe(String tag);
    void disable();
    void enable();
    Set<String> getTags();
    void onStart();
    void sync(Context context, String id);
    String getInstallationId();
}

/*
 * Wraps an optional push provider chosen by an integer code. Only the Firebase code creates one.
 * With any other code every method does nothing, getTags returns an empty set and
 * getInstallationId returns an empty string. The constructor initialises the provider with the
 * same settings and logging flag, so callers use the wrapper without knowing which provider, if
 * any, is behind it.
 */
package se.garsatix.nlt;

import android.app.Application;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class PushService {
    private JSONObject _settings;
    private boolean _enableLogging;
    private IPushServiceProvider _provider = null;
    /**
     * This field is static, so each new instance overwrites the application shared by all
     * instances.
     */
    private static Application _appl;

    public PushService(Application application, int provider, JSONObject settings, boolean enableLogging) {
        _appl = application;
        _settings = settings;
        _enableLogging = enableLogging;

        if (provider == MainApplication.PUSH_PROVIDER_FIREBASE) {
            _provider = new PushServiceFirebase();
        }

        if(_provider != null)
        {
            _provider.init(application, settings, enableLogging);
        }

        Configure();
    }

    /**
     * Replaces the stored settings that getProviderSettings returns. The provider's init is not
     * called again.
     */
    public void Configure(JSONObject settings)
    {
        _settings = settings;
        Configure();
    }

    private void Configure()
    {
    }

    public void onStart()
    {
        if(_provider != null) {
            _provider.onStart();
        }
    }

    public void enable()
    {
        if(_provider != null) {
            _provider.enable();
        }
    }

    public void disable()
    {
        if(_provider != null) {
            _provider.disable();
        }
    }

    public void subscribe(final String streamName)
    {
        if(_provider != null) {
            _provider.subscribe(streamName);
        }
    }

    public void unsubscribe(final String streamName)
    {
        if(_provider != null) {
            _provider.unsubscribe(streamName);
        }
    }

    public Set<String> getTags() {
        // Starting from an empty set means callers get a usable set even when there is no
        // provider.
        Set<String> tagSet = new HashSet<>();
        if(_provider != null) {
            tagSet = _provider.getTags();
        }
        return tagSet;
    }

    public void setTags(Set<String> tagSet) {
        if(_provider != null) {
            _provider.setTags(tagSet);
        }
    }

    public String getInstallationId() {
        if(_provider != null) {
            return _provider.getInstallationId();
        }

        return "";
    }

    public void sync(Context c, String url)
    {
        if(_provider != null) {
            _provider.sync(c, url);
        }
    }

    public JSONObject getProviderSettings() {
        return _settings;
    }
}

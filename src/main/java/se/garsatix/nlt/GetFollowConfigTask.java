package se.garsatix.nlt;

import android.content.Context;

/**
 * Fetches the follow config as GetToolbarConfigTask fetches the toolbar's.
 */
public class GetFollowConfigTask extends GetToolbarConfigTask {
    public GetFollowConfigTask(Context context) {
        super(context);
    }

    /**
     * Only where the result goes differs: the fetch is the same, and the body and time go to the
     * follow config.
     */
    @Override
    protected void save(Context context, String config, long lastModified) {
        MainApplication.saveFollowConfig(context, config, lastModified);
    }
}

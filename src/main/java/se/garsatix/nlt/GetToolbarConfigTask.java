/*
 * Downloads the one URL passed to execute and hands its text and Last-Modified time to save.
 * Subclasses override save to choose where the config is kept, so GetFollowConfigTask reuses this
 * fetch unchanged. A non-200 answer or an IOException is logged, and save is then not called.
 */
package se.garsatix.nlt;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the toolbar config off the main thread and hands it, with its Last-Modified time, to
 * MainApplication, which keeps it only when it is newer than the stored file.
 */
public class GetToolbarConfigTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = "GetConfigTask";
    private final Context context;

    public GetToolbarConfigTask(Context context) {
        // The application context is kept so that a task still running after an activity has gone
        // does not hold on to that activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... urls) {
        try {
            // Only urls[0] is read, so execute needs at least one URL.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    MainApplication.log(TAG, urls[0] + ": HTTP " + connection.getResponseCode());
                    return null;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                // getLastModified returns 0 when the response has no Last-Modified header.
                save(context, body.toString("UTF-8"), connection.getLastModified());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            MainApplication.log(TAG, "Failed fetching " + urls[0] + ": " + e.getMessage());
        }
        return null;
    }

    protected void save(Context context, String config, long lastModified) {
        MainApplication.saveToolbarConfig(context, config, lastModified);
    }
}

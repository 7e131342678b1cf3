/*
 * Tests PublicationDownloadManager against Robolectric's DownloadManager shadow. The builder
 * helper sets the url, the progress layout, the parent view and a listener that records failures
 * and finishes in events. error() returns the message of the DownloadManagerException thrown by
 * StartDownload, or null. complete() sends the completion broadcast for an id and then calls idle.
 * The tests cover queuing, progress display, finishing, failure, removal and the builder's checks.
 */
package com.garrilix.mustaqbalWeb.Controllers.PublicationDownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.*;

import com.garrilix.mustaqbalWeb.Controllers.PublicationDownloader.PublicationDownloadManager.DownloadManagerBuilder;
import com.garrilix.mustaqbalWeb.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PublicationDownloadManagerTest extends ServerTestBase {

    private static final String PDF = "https://news-portal.example/pdf/issue-7.pdf";

    /**
     * Failures are recorded as "failed <id>" and finishes as "<id> <path>", in the order they
     * arrive.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * JUnit creates a new test instance for each test, so each test gets a new activity, parent
     * and events list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);
    private final ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE));

    private DownloadManagerBuilder builder(String url) {
        return DownloadManagerBuilder.getInstance(activity).setUrl(url).setProgressResource(R.layout.download_progress)
                .with(parent).setDownloadListener(new DownloadManagerListener() {
                    public void onDownloadStarted(Object id) { }
                    public void onProgress(Object id, float progress) { }
                    public void onDownloadFailed(Object id, DownloadManagerException e) { events.add("failed " + id); }
                    public void onDownloadFinish(ViewGroup extras, long id, String path) { events.add(id + " " + path); }
                });
    }

    private static String error(PublicationDownloadManager manager) {
        try {
            manager.StartDownload();
            return null;
        } catch (DownloadManagerException e) {
            return e.errorMessage;
        }
    }

    private void complete(long id) {
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    @Test
    public void downloadQueuesShowsProgressFinishesAndIsCached() throws Exception {
        PublicationDownloadManager manager = builder(PDF).setFileName("issue-7.pdf").allowReferenceCaching(true).build();
        // The progress text can be found only because build inflated the progress layout into
        // parent.
        TextView percent = parent.findViewById(R.id.progressText);
        long id = manager.StartDownload();
        DownloadManager.Request request = downloads.getRequest(id);
        // When a file name is given, the download goes to that name in the app's external files
        // directory.
        String path = new File(activity.getExternalFilesDir(null), "issue-7.pdf").getPath();
        assertEquals(path, shadowOf(request).getDestination().getPath());

        // It ends before its size is known: the shadow reports 0 bytes of 0.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitUntil(() -> "0%".equals(percent.getText().toString()));

        // A completion for another id must be ignored: no finish event is recorded and nothing is
        // cached for the url.
        complete(id + 1);
        assertEquals("another download", "", PublicationDownloadManager.GetLocalFile(activity, PDF));
        // The matching id records "<id> <path>", and because caching is allowed, GetLocalFile then
        // returns that path for the url.
        complete(id);
        assertEquals(id + " " + path, events.get(0));
        assertEquals(path, PublicationDownloadManager.GetLocalFile(activity, PDF));
        manager.destroy();
    }

    @Test
    public void aFailedOrRemovedDownloadIsReportedAsAFailureAndNeverAsFinished() throws Exception {
        PublicationDownloadManager manager = builder(PDF).allowReferenceCaching(true).build();
        long id = manager.StartDownload();
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        // The completion broadcast of the failed download, come before the polling thread's word.
        Field receiver = PublicationDownloadManager.class.getDeclaredField("onDownloadComplete");
        receiver.setAccessible(true);
        ((BroadcastReceiver) receiver.get(manager)).onReceive(activity,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitUntil(() -> events.contains("failed " + id));
        // The failure is reported once, and the failed download is never reported as finished.
        assertEquals(1, events.size());
        assertEquals("", PublicationDownloadManager.GetLocalFile(activity, PDF));
        manager.destroy();

        // A download removed from DownloadManager is also expected to be reported as a failure.
        long removed = builder(PDF).build().StartDownload();
        ((DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE)).remove(removed);
        waitUntil(() -> events.contains("failed " + removed));
    }

    @Test
    public void builderChecksUrlAndProgressViewAndNamesTheFileAfterTheUrl() throws Exception {
        assertEquals("URL is empty", error(builder("").build()));
        assertEquals("No progress view assigned", error(DownloadManagerBuilder.getInstance(activity).setUrl(PDF).build()));
        // Neither rejected start may queue a request.
        assertEquals(0, downloads.getRequestCount());

        PublicationDownloadManager unnamed = builder(PDF).build();
        DownloadManager.Request request = downloads.getRequest(unnamed.StartDownload());
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        // Without a file name, the file is named after the decimal String.hashCode of the url.
        assertEquals(String.valueOf(PDF.hashCode()), shadowOf(request).getDestination().getLastPathSegment());
        unnamed.destroy();
    }

    @Test
    public void progressOnlyStyleMovesTheBarAlone() {
        // In the PROGRESSONLY style, progress 75 moves the bar to 75 and leaves the percent text
        // empty.
        builder(PDF).setProgressStyle(DownloadManagerBuilder.ProgressStyle.PROGRESSONLY).build().downloadProgress(75);
        assertEquals(75, ((ProgressBar) parent.findViewById(R.id.progressBar)).getProgress());
        assertEquals("", ((TextView) parent.findViewById(R.id.progressText)).getText().toString());
    }
}

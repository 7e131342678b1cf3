/*
 * Runs one publication download through Android's system DownloadManager and shows it in a
 * progress view and a listener. A DownloadManagerBuilder collects the URL, target, views and
 * listener, and build attaches the progress layout and returns a manager. StartDownload validates
 * the builder, creates the Handlers, registers a completion receiver, enqueues a DownloaderTask
 * and starts a thread that polls the download's row. That thread posts start, progress and failure
 * messages to the Handlers, so view updates run on the starting thread. On success the receiver
 * reports the local path and, if caching is allowed, saves a URL-to-path record that GetLocalFile
 * reads back.
 */
package com.garrilix.mustaqbalWeb.Controllers.PublicationDownloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;

public class PublicationDownloadManager {

    /**
     * Set only by DownloadManagerBuilder.build; every other method reads its state through it, so
     * a manager made any other way has no builder.
     */
    DownloadManagerBuilder builder;
    /**
     * System id returned by enqueue; the poller, the receiver and the Handlers all filter by it or
     * report it.
     */
    long downloadIdentifier;
    /**
     * Lets unregisterReceiver remove onDownloadComplete at most once, since completion, failure
     * and destroy can each call it.
     */
    boolean receiverRegistered;

    /**
     * Polls the download's row on a new thread until the download succeeds, fails or disappears,
     * opening and closing a new cursor on each pass. It must run after StartDownload has set
     * downloadIdentifier and created the Handlers.
     */
    public void trackProgress() {

        Thread t = new Thread(new Runnable() {

            public void run() {

                boolean isRunning = true;
                Message startMesage = new Message();
                // The start message carries nothing; its Handler reports the manager's
                // downloadIdentifier field.
                builder.publicationHandler.getDidStarted().sendMessage(startMesage);
                while (isRunning) {

                    //Create a query
                    DownloadManager manager = (DownloadManager) builder.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(downloadIdentifier);

                    //Query the download manager about downloads that have been requested.
                    Cursor cursor = manager.query(q);
                    // A cancelled or removed download has no row left: polling ends as a failure.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        sendFailure("Download removed");
                        return;
                    }
                    int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                    Log.i("tag", "run: downloaded: " + bytes_downloaded + " total: " + bytes_total);
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Pending, running and paused states keep the loop going, while a final state
                    // ends it after this pass.
                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        isRunning = false;
                    }
                    // A failed download posts the failure and then still sends one last progress
                    // message below.
                    if (status == DownloadManager.STATUS_FAILED)
                        sendFailure("Download failed");

                    // The multiplication is done in long so large files cannot overflow int. For
                    // example, 512 of 2048 bytes gives 25. Until the size is known (-1 or 0) the
                    // progress is 0, as dividing by it would kill this thread or go negative.
                    final int dl_progress = bytes_total > 0 ? (int) ((bytes_downloaded * 100l) / bytes_total) : 0;
                    // arg1 carries the percent, which the onProgress Handler passes to
                    // downloadProgress on the starting thread.
                    Message msg = new Message();
                    msg.arg1 = dl_progress;
                    builder.publicationHandler.getOnProgress().sendMessage(msg);
                    cursor.close();
                }
            }
        });

        t.start();

    }

    /**
     * Hands the failure text to the didFailed handler, which runs downloadFailed on its thread.
     */
    void sendFailure(String text) {
        // The text travels in obj, and the didFailed Handler casts it back to a String.
        Message failMessage = new Message();
        failMessage.obj = text;
        builder.publicationHandler.getDidFailed().sendMessage(failMessage);
    }

    /**
     * Order matters here. checkError must run before the DownloaderTask is built, because it fills
     * in the default target, and the Handlers must exist before trackProgress posts to them. It
     * throws DownloadManagerException for an empty URL or a missing progress view, and returns the
     * system id, or -1 if enqueue threw. It must be called on a thread with a Looper, since the
     * Handlers use the no-argument constructor.
     */
    public long StartDownload() throws DownloadManagerException {
        checkError();
        createHandlers();
        //register download complete listener
        builder.context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receiverRegistered = true;

        DownloaderTask downloadRequest = new DownloaderTask(builder);

        //prepare download manager
        DownloadManager downloadManager = (DownloadManager) builder.context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            downloadIdentifier = downloadManager.enqueue(downloadRequest); //go to the server and start download
        } catch (Exception e) {
            DownloadManagerException exception = new DownloadManagerException();
            exception.errorMessage = e.getMessage();
            exception.setErrorCode(-1);
            // Enqueue failures reach the listener only through this direct call, with id -1, which
            // also removes the receiver.
            downloadFailed(-1, exception);
            return -1;
        }
        trackProgress();
        return downloadIdentifier;
    }

    /**
     * Each Handler binds to the calling thread's Looper, so the callbacks and the view updates in
     * downloadProgress run there and not on the polling thread. The started, finished and failed
     * Handlers report the manager's downloadIdentifier field rather than anything carried in the
     * message.
     */
    void createHandlers() {
        builder.publicationHandler = new PublicationDownloadHandler();

        builder.publicationHandler.setDidStarted(new Handler() {
            @Override
            public void handleMessage(Message msg) {

                downloadStarted(downloadIdentifier);
            }
        });

        builder.publicationHandler.setOnProgress(new Handler() {
            @Override
            public void handleMessage(Message msg) {

                downloadProgress(msg.arg1);
            }
        });

        builder.publicationHandler.setDidFinished(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                downloadComplete(downloadIdentifier);
            }
        });

        builder.publicationHandler.setDidFailed(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                downloadFailed(downloadIdentifier, new DownloadManagerException((String) msg.obj));
            }
        });
    }

    /**
     * Rejects an empty URL or a missing progress view, then fills in a default target in the app's
     * external files directory. The file takes the given file name or, if there is none, the
     * decimal form of the URL's hashCode, so a URL hashing to -12345 is saved as a file named
     * -12345.
     */
    private void checkError() throws DownloadManagerException {

        if (builder.url == null || builder.url.isEmpty())
            throw new DownloadManagerException("URL is empty");

        if (builder.progressView == null)
            throw new DownloadManagerException("No progress view assigned");

        if (builder.getFileTargetLocation() == null) {

            if (!builder.getFileName().isEmpty()) {
                File file = new File(builder.context.getExternalFilesDir(null), builder.getFileName());
                builder.setFileTargetLocation(Uri.fromFile(file));
            } else {
                File file = new File(builder.context.getExternalFilesDir(null), String.valueOf(builder.url.hashCode()));
                builder.setFileTargetLocation(Uri.fromFile(file));
            }

        }
    }

    void downloadStarted(long downloadIdentifier) {

        if (builder.listener != null) {
            builder.listener.onDownloadStarted(downloadIdentifier);
        }

    }

    /**
     * Writes the percent into whichever of the text and the bar the style selects; for example,
     * PROGRESSONLY sets only the bar. The listener gets a null identifier here, unlike in the
     * other callbacks.
     */
    void downloadProgress(int progress) {
        if (builder.progressView == null) {
            return;
        } else {

            if (builder.getProgressStyle() == DownloadManagerBuilder.ProgressStyle.PERCENTAGEANDPROGRESS || builder.getProgressStyle() == DownloadManagerBuilder.ProgressStyle.PERCENTAGEONLY) {
                builder.percentageTextView.setText(progress + "%");
            }

            if (builder.progressStyle == DownloadManagerBuilder.ProgressStyle.PERCENTAGEANDPROGRESS || builder.progressStyle == DownloadManagerBuilder.ProgressStyle.PROGRESSONLY) {
                builder.progressBar.setProgress(progress);
            }
        }

        if (builder.listener != null)
            builder.listener.onProgress(null, progress);
    }

    /**
     * Reached from the receiver only after a successful status check. It removes the receiver
     * first, then reports the extras, the id and the target's local path, then caches the record
     * if allowed.
     */
    void downloadComplete(long downloadIdentifier) {

        unregisterReceiver();

        if (builder.listener != null) {
            builder.listener.onDownloadFinish(builder.extras, downloadIdentifier, builder.fileURI.getPath());
        }

        if (builder.allowCache) {
            saveBuilderInfo(builder);
        }
    }

    /**
     * Stores a JSON PDFDownloaded record keyed by the download URL, so a later GetLocalFile with
     * the same URL finds the saved path; a second download of that URL replaces the entry. The id
     * stored is this manager's field, and commit writes synchronously.
     */
    void saveBuilderInfo(DownloadManagerBuilder builder) {
        SharedPreferences self = builder.context.getSharedPreferences(Configuration.PREFERENCE_SAVE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = self.edit();

        Gson gson = new Gson();

        PDFDownloaded pdfDownloaded = new PDFDownloaded();
        pdfDownloaded.setDownloadIdentifier(downloadIdentifier);
        pdfDownloaded.setFileLocation(builder.getFileTargetLocation().getPath());
        pdfDownloaded.setRemoteLocation(builder.getUrl());

        String json = gson.toJson(pdfDownloaded);
        editor.putString(builder.url, json);
        editor.commit();
    }

    /**
     * Returns the cached local path for a URL, or an empty string when source is null, nothing is
     * stored under it, or the stored JSON cannot be read.
     */
    public static String GetLocalFile(Context cnt, String source) {
        if (source == null) return "";
        SharedPreferences self = cnt.getSharedPreferences(Configuration.PREFERENCE_SAVE_KEY, Context.MODE_PRIVATE);

        try {

            if (self.contains(source)) {
                String json = self.getString(source, "");
                Gson gson = new Gson();
                PDFDownloaded pdfDownloaded = gson.fromJson(json, PDFDownloaded.class);
                return pdfDownloaded.getFileLocation().toString();
            }
        }catch (Exception ex){
            // an unreadable stored entry is treated as no local file
        }
        return "";
    }

    /**
     * Called from the didFailed Handler, or directly with id -1 when enqueue throws. In both cases
     * the receiver is removed before the listener hears of the failure.
     */
    void downloadFailed(long downloadIdentifier, DownloadManagerException excption) {
        unregisterReceiver();
        if (builder.listener != null) {
            builder.listener.onDownloadFailed(downloadIdentifier, excption);
        }

    }


    /**
     * Removes the broadcast receiver once, whichever of completion, failure or destroy comes first.
     */
    void unregisterReceiver() {
        if (receiverRegistered)
            builder.context.unregisterReceiver(onDownloadComplete);
        receiverRegistered = false;
    }

    /**
     * The completion broadcast fires for every system download, and for a failed one too, so only
     * this manager's id is handled, and only once it has succeeded.
     */
    private BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            //Fetching the download id received with the broadcast
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadIdentifier == id) {
                Cursor cursor = ((DownloadManager) ctxt.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(id));
                // A missing row makes moveToFirst false, which counts as not successful.
                boolean successful = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
                cursor.close();
                if (successful)
                    downloadComplete(id);
            }
        }
    };

    /**
     * Lets the owner release the receiver when neither completion nor failure has arrived.
     */
    public void destroy() {
        unregisterReceiver();
    }

    /**
     * Fluent setup for one download: setters return this so calls chain, and build ends the chain.
     * A Context that implements DownloadManagerListener becomes the listener by default, and
     * setDownloadListener replaces it.
     */
    public static class DownloadManagerBuilder implements Serializable {

        /**
         * Selects which of the percentage text and the progress bar downloadProgress updates.
         */
        public enum ProgressStyle {
            PERCENTAGEONLY, PERCENTAGEANDPROGRESS, PROGRESSONLY
        }

        /**
         * Target file, null until it is set or until checkError fills in a default.
         */
        private Uri fileURI;
        private ProgressStyle progressStyle = ProgressStyle.PERCENTAGEANDPROGRESS;
        private String url = "";
        private String name = "";
        /**
         * Layout resource id; a positive value makes build inflate it, replacing any view given to
         * setProgressView.
         */
        private int resource;
        private View progressView;
        private ViewGroup parentView;
        /**
         * Handed back unchanged to onDownloadFinish.
         */
        ViewGroup extras;
        protected Context context;
        protected ProgressBar progressBar;
        protected TextView percentageTextView;
        /**
         * Replaced by createHandlers on every StartDownload.
         */
        protected PublicationDownloadHandler publicationHandler;
        protected boolean allowCache;
        DownloadManagerListener listener;

        public DownloadManagerBuilder(Context _context) {
            context = _context;

            if (context instanceof DownloadManagerListener)
                listener = (DownloadManagerListener) context;
        }

        public static DownloadManagerBuilder getInstance(Context _context) {
            return new DownloadManagerBuilder(_context);
        }

        public PublicationDownloadManager build() {
            PublicationDownloadManager manager = new PublicationDownloadManager();
            inflateProgressLayout();
            manager.builder = this;
            return manager;
        }

        /**
         * Finds the text view and the bar by the id names in Configuration, resolved at runtime
         * with getIdentifier against the app's package. The view is attached only when a parent
         * was given through with().
         */
        void inflateProgressLayout() {
            if (resource > 0) {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with a null root, so the XML root's layout attributes are not applied,
                // and the MATCH_PARENT params below are set instead when there is a parent.
                progressView = layoutInflater.inflate(resource, null);
            }
            if (progressView != null) {
                try {
                    percentageTextView = progressView.findViewById(context.getResources().getIdentifier(Configuration.PROGRESSPERCENTGE_TEXT_RESOURCES_NAME, "id", context.getPackageName()));

                } catch (Exception ex) {
                    throw ex;
                }

                try {
                    progressBar = progressView.findViewById(context.getResources().getIdentifier(Configuration.PROGRESSBAR_RESOURCES_NAME, "id", context.getPackageName()));

                } catch (Exception ex) {
                    throw ex;
                }
            }

            if (parentView != null && progressView != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                progressView.setLayoutParams(params);
                parentView.addView(progressView);
            }

        }

        public DownloadManagerBuilder with(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }

        public DownloadManagerBuilder extras(ViewGroup extras) {
            this.extras = extras;
            return this;
        }

        public DownloadManagerBuilder allowReferenceCaching(boolean allowReferenceCaching) {
            this.allowCache = allowReferenceCaching;
            return this;
        }

        public DownloadManagerBuilder setProgressResource(int layoutResource) {
            resource = layoutResource;
            return this;
        }

        public DownloadManagerBuilder setProgressView(View progressView) {
            this.progressView = progressView;
            return this;
        }

        public DownloadManagerBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadManagerBuilder setFileName(String name) {
            this.name = name;
            return this;
        }

        public DownloadManagerBuilder setFileTargetLocation(Uri fileTargetLocation) {
            fileURI = fileTargetLocation;
            return this;
        }

        public ProgressStyle getProgressStyle() {
            return progressStyle;
        }

        public DownloadManagerBuilder setProgressStyle(ProgressStyle progressStyle) {
            this.progressStyle = progressStyle;
            return this;
        }

        protected Uri getFileTargetLocation() {
            return fileURI;
        }

        protected String getFileName() {
            return name;
        }

        protected String getUrl() {
            return url;
        }

        public DownloadManagerBuilder setDownloadListener(DownloadManagerListener _listener) {
            listener = _listener;
            return this;
        }
    }
}

/*
 * Holds one Handler per download event (progress, started, finished, failed), so that messages
 * posted from the polling thread run on the thread that created each Handler. createHandlers in
 * PublicationDownloadManager sets all four before trackProgress uses them, and until then each
 * getter returns null.
 */
package com.garrilix.mustaqbalWeb.Controllers.PublicationDownloader;

import android.os.Handler;

public class PublicationDownloadHandler {

    Handler onProgress;
    Handler didStarted;
    Handler didFinished;
    Handler didFailed;

    public Handler getDidFailed() {
        return didFailed;
    }

    public void setDidFailed(Handler didFailed) {
        this.didFailed = didFailed;
    }

    public Handler getDidFinished() {
        return didFinished;
    }

    public void setDidFinished(Handler didFinished) {
        this.didFinished = didFinished;
    }

    public Handler getDidStarted() {
        return didStarted;
    }

    public void setDidStarted(Handler didStarted) {
        this.didStarted = didStarted;
    }

    public Handler getOnProgress() {
        return onProgress;
    }

    public void setOnProgress(Handler onProgress) {
        this.onProgress = onProgress;
    }
}

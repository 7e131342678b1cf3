/*
 * Callbacks PublicationDownloadManager makes as a download starts, reports percent progress from 0
 * to 100, fails, or finishes with its local file path.
 */
package com.garrilix.mustaqbalWeb.Controllers.PublicationDownloader;

import android.view.ViewGroup;

public interface DownloadManagerListener {
    void onDownloadStarted(Object downloadIdentifier);
    void onProgress(Object downloadIdentifier, float progress);
    void onDownloadFailed(Object downloadIdentifier, DownloadManagerException exception);
    void onDownloadFinish(ViewGroup extras, long identifier, String fileURL);
}

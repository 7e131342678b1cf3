/*
 * Turns a builder into a system download request for its URL, titled with the file name, hidden
 * from the Downloads UI, notifying while it runs and allowed over roaming. Construction alone
 * prepares it, and StartDownload enqueues it.
 */
package com.garrilix.mustaqbalWeb.Controllers.PublicationDownloader;

import android.app.DownloadManager;
import android.net.Uri;

public class DownloaderTask extends DownloadManager.Request {

    PublicationDownloadManager.DownloadManagerBuilder builder;


    /**
     * @param _builder The builder holding the HTTP URL to download and the target file.
     */
    public DownloaderTask(PublicationDownloadManager.DownloadManagerBuilder _builder) {

        super(Uri.parse(_builder.getUrl()));
        builder = _builder;

        prepareDownload();
    }

    private void prepareDownload() {
        setTitle(builder.getFileName()).setDescription("Downloading").setVisibleInDownloadsUi(false)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE).setAllowedOverRoaming(true);

        // With no target the system picks the location, but StartDownload runs checkError first,
        // which always fills one in.
        if (builder.getFileTargetLocation() != null)
            setDestinationUri(builder.getFileTargetLocation());

    }
}

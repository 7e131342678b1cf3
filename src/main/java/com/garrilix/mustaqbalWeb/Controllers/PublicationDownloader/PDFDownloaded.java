package com.garrilix.mustaqbalWeb.Controllers.PublicationDownloader;

/**
 * The saved record of a finished download: its id, the local file and the remote URL.
 */
public class PDFDownloaded {

    long downloadIdentifier;
    String fileLocation;
    String remoteLocation;

    public void setDownloadIdentifier(long downloadIdentifier) {
        this.downloadIdentifier = downloadIdentifier;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public void setRemoteLocation(String remoteLocation) {
        this.remoteLocation = remoteLocation;
    }
}

package com.garrilix.mustaqbalWeb.Controllers.PublicationDownloader;

/**
 * A download that could not be checked, queued or finished; errorMessage says why.
 */
public class DownloadManagerException extends Exception {

    public String errorMessage;
    int errorCode;

    public DownloadManagerException() {
    }

    public DownloadManagerException(String message) {
        super(message);
        errorMessage = message;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}

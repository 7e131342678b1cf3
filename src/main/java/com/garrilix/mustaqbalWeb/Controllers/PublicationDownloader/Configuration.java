/*
 * Static values the downloader reads: the view id names looked up in the progress layout, and the
 * preferences file name for cached downloads.
 */
package com.garrilix.mustaqbalWeb.Controllers.PublicationDownloader;

public class Configuration {

   public static String DIRECTORY_NAME  = "Qabas";
    public static int MAX_DOWNLOAD = 1;

    public static String PROGRESSBAR_RESOURCES_NAME = "progressBar";
    public static String PROGRESSPERCENTGE_TEXT_RESOURCES_NAME = "progressText";
    public static String PREFERENCE_SAVE_KEY = "1899";
}

// Stand-in for the data-manager library's class of the same name (that library is not served
// here); written from what the app's callers use.
package com.whitebeard.datamanager.DataObjects.Handlers;

import android.os.Handler;

/**
 * The three Handlers a request reports to: didFinish gets the reply, didFail a failure and
 * didCancel a cancelled request. Each message carries a ResponseDescriptor as msg.obj. A Handler
 * left unset is simply not told.
 */
public class RemoteResourceHandler {
    private Handler didFinish;
    private Handler didFail;
    private Handler didCancel;

    public Handler getDidFinish() {
        return didFinish;
    }

    public void setDidFinish(Handler didFinish) {
        this.didFinish = didFinish;
    }

    public Handler getDidFail() {
        return didFail;
    }

    public void setDidFail(Handler didFail) {
        this.didFail = didFail;
    }

    public Handler getDidCancel() {
        return didCancel;
    }

    public void setDidCancel(Handler didCancel) {
        this.didCancel = didCancel;
    }
}

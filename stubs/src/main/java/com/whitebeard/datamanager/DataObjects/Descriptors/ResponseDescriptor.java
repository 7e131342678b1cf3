// Stand-in for the data-manager library's class of the same name (that library is not served
// here); written from what the app's callers use.
package com.whitebeard.datamanager.DataObjects.Descriptors;

import com.whitebeard.datamanager.DataObjects.ResponseDictionary;

/**
 * The outcome of one request, sent as msg.obj to the RemoteResourceHandler's Handlers.
 */
public class ResponseDescriptor {
    private final ResponseDictionary responseDictionary;

    public ResponseDescriptor(ResponseDictionary responseDictionary) {
        this.responseDictionary = responseDictionary;
    }

    /**
     * The reply's records, each one JSON object of the reply.
     */
    public ResponseDictionary getResponseDictionary() {
        return responseDictionary;
    }
}

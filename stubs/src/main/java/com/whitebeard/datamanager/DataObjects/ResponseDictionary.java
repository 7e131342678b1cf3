// Stand-in for the data-manager library's class of the same name (that library is not served
// here); written from what the app's callers use.
package com.whitebeard.datamanager.DataObjects;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The records of a reply, in order: one map per JSON object, with the values JsonConverter gives.
 * Parser walks it as HashMap&lt;Object, Object&gt; records.
 */
public class ResponseDictionary extends ArrayList<HashMap<Object, Object>> {
    private static final long serialVersionUID = 1L;
}

/*
 * Checks the preference helpers: values written by one helper can be read by the others, a null
 * context is tolerated, and ratings survive a save and read.
 */
package com.garrilix.mustaqbalWeb.Configuration;

import static com.garrilix.mustaqbalWeb.Configuration.Configuration.*;
import static org.junit.Assert.*;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

    @Test
    public void preferenceHelpersShareOneStoreAndTolerateNoContext() {
        Application app = RuntimeEnvironment.getApplication();
        // A key that has never been written returns the given default.
        assertEquals("d", ReadSharedPreferences(app, "k", "d"));
        SaveToSharedPreferences(app, "k", "v");
        // ReadPreferences sees what SaveToSharedPreferences wrote, so both helpers use the same
        // store.
        assertEquals("v", ReadPreferences(app, "k", "d"));
        // With no context, saving reports false and both reads return an empty string instead of
        // the default.
        assertFalse(SaveToSharedPreferences(null, "k", "v"));
        assertEquals("", ReadSharedPreferences(null, "k", "d"));
        assertEquals("", ReadPreferences(null, "k", "d"));

        assertNull(GetRatingFromPreferences(app));
        SaveRatingToPreferences(app, new HashMap<>(Collections.singletonMap("24", 4)));
        // The Integer 4 comes back as the Double 4.0.
        assertEquals("numbers come back as Double", 4.0, GetRatingFromPreferences(app).get("24"));
    }
}

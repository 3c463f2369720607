/*
 * Saves a FilterVersion built from JSON holding cid 14 and msi 1, then loads it back by those two
 * values and checks its category id and version.
 */
package com.oblalor.android.data.model2;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A saved filter version comes back for the category and sort index it was saved under. */
@RunWith(RobolectricTestRunner.class)
public class FilterVersionTest {

    @Test
    public void loadReadsTheVersionSavedForItsCategory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FilterVersion saved = new FilterVersion(new JSONObject(
                "{\"v\":\"3\",\"cid\":14,\"msi\":1,\"fs\":[]}"));
        // Both save arguments are -1, yet the test expects load to find the record under 14 and 1,
        // the cid and msi of its JSON.
        saved.save(context, -1, -1);

        // Loading with category 14 and sort index 1 must return the saved version, "3".
        FilterVersion loaded = FilterVersion.load(context, 14, 1);
        assertNotNull(loaded);
        assertEquals(14, loaded.categoryId);
        assertEquals("3", loaded.version);
    }
}

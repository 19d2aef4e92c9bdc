/*
 * Checks that a search whose host can't be reached ends in onResult with code 100, using
 * TenorDataSourceTest's Page to wait. The first assertion ensures this JVM is not pointed at the
 * local server.
 */
package com.tools.gifapp.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tools.gifapp.TestEnv;
import com.tools.gifapp.datasource.remote.TenorDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs in its own JVM with tenor.api.url at a host that doesn't resolve (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class TenorOfflineTest {
    @Test
    public void unreachableHostEndsWithError100() {
        assertFalse(System.getProperty("tenor.api.url").contains("127.0.0.1"));
        TenorDataSourceTest.Page page = new TenorDataSourceTest.Page();
        TenorDataSource.getInstance().searchGifsFiltered("cat", true, null, page);
        // await returns once the error is set; gifs stays null.
        assertEquals(Integer.valueOf(100), page.await().error);
    }
}

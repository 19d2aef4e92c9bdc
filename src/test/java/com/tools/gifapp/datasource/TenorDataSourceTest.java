/*
 * Runs searches through TenorDataSource against the Tenor server set up by TestEnv, and checks
 * paging and item parsing. Page is a GifListCallback that records either the list and next key or
 * an error code. Its await pumps the main looper until one of these is set, and TenorOfflineTest
 * reuses it. A first search with renew true and no key returns page one and a key, which is passed
 * back with renew false to get the rest.
 */
package com.tools.gifapp.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tools.gifapp.TestEnv;
import com.tools.gifapp.datasource.remote.TenorDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TenorDataSourceTest {
    private TenorDataSource source;

    /** What a call ends with: the gifs and next page, or an error code. */
    static class Page implements GifDataSource.GifListCallback {
        List<GifImage> gifs;
        String next;
        Integer error;

        @Override
        public void onGifsLoaded(List<GifImage> gifs, String next) {
            this.next = next;
            this.gifs = gifs;
        }

        @Override
        public void onResult(int code) {
            error = code;
        }

        Page await() {
            // Either outcome ends the wait; on an error, gifs stays null.
            TestEnv.await(() -> gifs != null || error != null);
            return this;
        }

        List<String> ids() {
            List<String> ids = new ArrayList<>();
            for (GifImage gif : gifs) {
                ids.add(gif.getGifId());
            }
            return ids;
        }
    }

    @Before
    public void setUp() {
        TestEnv.useTenorStandIn();
        source = TenorDataSource.getInstance();
    }

    private Page search(String query, boolean renew, String next) {
        Page page = new Page();
        source.searchGifsFiltered(query, renew, next, page);
        return page.await();
    }

    @Test
    public void searchPagesOnWithNext() {
        Page first = search("happy", true, null);
        assertEquals(8, first.gifs.size());
        assertEquals("8", first.next);
        GifImage gif = first.gifs.get(0);
        assertEquals("8899866", gif.getGifId());
        assertEquals(160, gif.getWidth());
        // The preview is a smaller rendition: 80 wide against the gif's 160, served as the -tiny
        // file.
        assertEquals(80, gif.getPreviewWidth());
        assertTrue(gif.getPreviewUrl().endsWith("/media/8899866-tiny.gif"));
        // The words of the item url before "-gif-" are added to the tags.
        assertEquals(Arrays.asList("happy", "dance", "excited", "happy", "dance"), gif.getTags());

        Page second = search("happy", false, first.next);
        assertEquals(4, second.gifs.size());
        // An empty next key marks the last page; its 4 gifs repeat none of page one.
        assertEquals("", second.next);
        assertTrue(Collections.disjoint(first.ids(), second.ids()));

        // An empty query completes with an empty list rather than an error code, since gifs is
        // read directly.
        assertTrue(search("", true, null).gifs.isEmpty());
    }
}

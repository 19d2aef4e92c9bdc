/*
 * Robolectric tests drive the search screen end to end. open() builds SearchUI from an intent
 * carrying the query under "search.key" and keeps the result list and the text field. Each test
 * then acts on views and checks the intents the activity starts. nextSearch() requires the next
 * started screen to be another SearchUI, so tag clicks, suggestion picks and Enter are all checked
 * as new searches. Suggestions arrive later than the typing, so checks on them wait through
 * await() until the popup anchored to the search bar shows.
 */
package com.tools.gifapp.ui;

import static com.tools.gifapp.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.funny.gifmaker.R;
import com.tools.gifapp.TestEnv;
import com.tools.gifapp.ui.detail.DetailUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SearchUITest {
    private SearchUI ui;
    private RecyclerView results;
    private EditText input;

    /**
     * Every test must call this first, because the fields stay null until it runs. The environment
     * call comes before setup(), and the first page is awaited with no further action, so loading
     * already begins while the activity is set up.
     */
    private void open(String query) {
        TestEnv.useTenorStandIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchUI.class).putExtra("search.key", query);
        ui = Robolectric.buildActivity(SearchUI.class, intent).setup().get();
        results = ui.findViewById(R.id.result_rv);
        input = ui.findViewById(R.id.query_et);
    }

    /** The suggestion popup of this screen's search bar, once shown. */
    private ListPopupWindow suggestions() {
        // Robolectric only records the latest popup made anywhere. Comparing its anchor with the
        // search bar gives null instead of another screen's popup, so callers must treat null as
        // not shown yet.
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        return popup != null && popup.getAnchorView() == ui.findViewById(R.id.search_bar) ? popup : null;
    }

    /**
     * Each call consumes one started intent, so two searches in a row need two calls. If nothing
     * was started, this fails with a NullPointerException rather than an assertion.
     */
    private String nextSearch() {
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(SearchUI.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("search.key");
    }

    private void typeAndAwaitSuggestions(String text) {
        input.setText(text);
        // Both checks are needed: the popup may not exist yet, or it may exist while hidden.
        await(() -> suggestions() != null && suggestions().isShowing());
    }

    /** Job 5: results page by page under the tag row, refresh, a result opens DetailUI, suggestions and Enter search. */
    @Test
    public void searchShowsPagesTagsAndOpensResultsAndNewSearches() throws Exception {
        open("happy");
        // "happy" has 12 hits: the tag row and a first page of 8, then the last 4 at the bottom
        await(() -> results.getAdapter().getItemCount() == 9);
        // Adapter item 0 is a nested RecyclerView holding the tag row, so its first child is the
        // top tag.
        TextView tag = (TextView) ((RecyclerView) results.getChildAt(0)).getChildAt(0);
        // The page's most frequent tags lead: dance (5 times), then jump (4).
        assertEquals("dance", tag.getText().toString());
        assertEquals("jump", ((TextView) ((RecyclerView) results.getChildAt(0)).getChildAt(1)).getText().toString());
        // A tag click starts a new search whose key is the tag's own text.
        tag.performClick();
        assertEquals(tag.getText().toString(), nextSearch());
        // Scrolling far past the bottom asks for the next page. The remaining 4 hits take the
        // count from 9 to 13: the tag row plus 12.
        results.scrollBy(0, 5000);
        await(() -> results.getAdapter().getItemCount() == 13);

        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // is read by reflection and called as a pull would call it. The count falling back to 9
        // shows that refresh reloads only the first page.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(ui.findViewById(R.id.data_sr))).onRefresh();
        await(() -> results.getAdapter().getItemCount() == 9);

        // Child 1 is the first result, since child 0 is the tag row.
        results.getChildAt(1).findViewById(R.id.gif_detail_im).performClick();
        Intent detail = shadowOf(ui).getNextStartedActivity();
        assertEquals(DetailUI.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.hasExtra("gif.image"));

        typeAndAwaitSuggestions("dan");
        // The popup's adapter items are the suggestion strings themselves.
        assertEquals("dance", suggestions().getListView().getAdapter().getItem(0));
        suggestions().performItemClick(0);
        assertEquals("dance", nextSearch());
        // (its suggestions are awaited, so no reply is still on its way when the test ends)
        input.setText("cat");
        await(() -> "cat".equals(suggestions().getListView().getAdapter().getItem(0)));
        // Enter searches with the typed text once its suggestions are showing.
        ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("cat", nextSearch());
    }

    @Test
    public void emptyTextDoesNotSearchAndBackHidesSuggestionsFirst() {
        open("cat");
        // Text of only spaces counts as empty, so Enter starts nothing.
        input.setText("  ");
        ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertNull(shadowOf(ui).getNextStartedActivity());

        typeAndAwaitSuggestions("ha");
        // the bar's back arrow, then the device's back
        ui.findViewById(R.id.search_iv).performClick();
        assertFalse(suggestions().isShowing());
        assertFalse(ui.isFinishing());
        // With the popup already hidden by the arrow, the device's back now finishes the screen.
        ui.onBackPressed();
        assertTrue(ui.isFinishing());
    }

    @Test
    public void queryWithoutHitsShowsNoResultMessage() {
        open("nothinglikethis");
        // The empty-message view is looked up until it exists, so the text is read only after the
        // search has come back.
        await(() -> ui.findViewById(R.id.empty_tv) != null);
        assertEquals(ui.getString(R.string.no_search_result), ((TextView) ui.findViewById(R.id.empty_tv)).getText().toString());
        // A single item is left in the adapter, against the 9 of a full first page.
        assertEquals(1, results.getAdapter().getItemCount());
    }
}

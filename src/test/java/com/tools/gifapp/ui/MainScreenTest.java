/*
 * Robolectric tests of the main screens: switching pages with the bottom buttons, the trending
 * list with paging and refresh, category tiles, search suggestions, category tabs, and the older
 * MainUI with ten tabs. setUp calls TestEnv.useTenorStandIn and only then builds MainUINew, so
 * every test starts from a fresh activity on that data. Tests click views, wait with await, and
 * read started intents through started; started consumes the intent and checks its class. texts
 * gathers the visible texts under a view in tree order for list comparisons, and idle advances the
 * main looper so posted work runs.
 */
package com.tools.gifapp.ui;

import static com.tools.gifapp.TestEnv.await;
import static com.tools.gifapp.TestEnv.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.funny.gifmaker.R;
import com.tools.gifapp.DeviceMedia;
import com.tools.gifapp.GifApp;
import com.tools.gifapp.TestEnv;
import com.tools.gifapp.datasource.Category;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.datasource.remote.TenorGif;
import com.tools.gifapp.ui.detail.DetailUI;
import com.tools.gifapp.ui.home.HomeContentAdapter;
import com.tools.gifapp.ui.maker.GifMakerUI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Each test gets a fresh directory that JUnit deletes afterwards; only the older-screen test
     * writes to it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainUINew main;

    @Before
    public void setUp() {
        // Called before the activity is built so that its first loads already use the data source
        // chosen here.
        TestEnv.useTenorStandIn();
        main = Robolectric.buildActivity(MainUINew.class).setup().get();
    }

    /** The shown texts under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown is false when the view or any ancestor is hidden, so text in hidden views is
        // left out. A view's own text is added before its children's, giving on-screen tree order.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof check sits in the loop condition, so for a plain view the loop body never
        // runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private String started(Class<?> screen, String extra) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Pass null when only the target class matters; the intent is consumed either way.
        return extra == null ? null : next.getStringExtra(extra);
    }

    private View home() {
        // The home page is taken to be the first fragment in the manager's list.
        return main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next two seconds, so delayed layout and posted
        // updates take effect before the test reads views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void homeAndMineButtonsSwitchPagesTheMakerOpensAndBackTwiceExits() {
        ViewPager pager = main.findViewById(R.id.home_vp);
        ImageButton home = main.findViewById(R.id.home_ib);
        ImageButton mine = main.findViewById(R.id.mine_ib);
        // Each switch checks the pager page and both icons: the tapped one is checked and the
        // other unchecked.
        mine.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.mine_checked, shadowOf(mine.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.home_uncheck, shadowOf(home.getDrawable()).getCreatedFromResId());
        home.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.home_checked, shadowOf(home.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.mine_uncheck, shadowOf(mine.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.maker_btn).performClick();
        started(GifMakerUI.class, null);

        // The first back only shows the exit toast and keeps the screen open; the second back
        // finishes it.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void hotTabListsTrendingPagesOnScrollShowsCategoriesRefreshesAndOpensDetailOrSearch() {
        RecyclerView list = main.findViewById(R.id.main_rv);
        HomeContentAdapter adapter = (HomeContentAdapter) list.getAdapter();
        // Two leading items come before the first page of 8 GIFs, so the first GIF sits at data
        // index 2.
        await(() -> adapter.getItemCount() == 2 + 8);
        assertEquals("Happy Dance", ((GifImage) adapter.getData().get(2)).getTitle());
        List<String> shown = texts(list);
        // The whole list is the failure message, so a missing category name shows what was
        // actually shown.
        assertTrue(shown.toString(), shown.contains("Happy") && shown.contains("WHY"));

        // The scroll loads a second page of 8. The new page starts at index 2 + 8, so 2 + 9 is its
        // second GIF.
        list.scrollBy(0, 5000);
        await(() -> adapter.getItemCount() == 2 + 16);
        assertEquals("Penguin Dance", ((GifImage) adapter.getData().get(2 + 9)).getTitle());

        // Refresh replaces the list with the first page again, bringing the count back from 2 + 16
        // to 2 + 8.
        pull(list);
        await(() -> adapter.getItemCount() == 2 + 8);
        // Scrolling back and idling gives position 2 a bound view holder before its image is
        // clicked.
        list.scrollToPosition(0);
        idle();

        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.gif_detail_im).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailUI.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the clicked GIF as a Parcelable under "gif.image".
        assertEquals("Happy Dance", ((GifImage) detail.getParcelableExtra("gif.image")).getTitle());
        RecyclerView fallback = main.findViewById(R.id.active_choice_rv);
        RecyclerView defaults = main.findViewById(R.id.editor_choice_rv);
        await(() -> defaults.getChildCount() > 0);
        // category tiles tint their GIF rather than hide it
        for (RecyclerView tiles : new RecyclerView[]{fallback, defaults}) {
            // startColor is private to the view and is read by reflection; an alpha below 255
            // means the tint is see-through.
            int tint = ReflectionHelpers.getField(tiles.getChildAt(0).findViewById(R.id.category_im), "startColor");
            assertTrue(Color.alpha(tint) < 255);
        }
        // The first tile of the fallback list searches its tag, "WHY".
        fallback.getChildAt(0).performClick();
        assertEquals("WHY", started(SearchUI.class, "search.key"));
    }

    @Test
    public void theNetworksCountryJoinsTheDefaultCategoriesInFront() {
        // The country is set and the activity is built again, because the instance from setUp was
        // created before the country existed.
        shadowOf((TelephonyManager) GifApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("jp");
        main = Robolectric.buildActivity(MainUINew.class).setup().get();
        HomeContentAdapter adapter = (HomeContentAdapter) ((RecyclerView) main.findViewById(R.id.main_rv)).getAdapter();
        // The location category arrives asynchronously. Once it is first, the expected order is
        // Japan followed by the four defaults.
        await(() -> adapter.getTopCategories().get(0).isLocation);
        List<String> tags = new ArrayList<>();
        for (Category category : adapter.getTopCategories()) {
            tags.add(category.tag);
        }
        assertEquals(Arrays.asList("Japan", "Happy", "Loser", "Whatever", "Highfive"), tags);
    }

    /** What the layout does when a finger pulls the list down: it tells its refresh listener. */
    private static void pull(View list) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.getParent(), "mListener")).onRefresh();
    }

    private ListView suggestions() {
        // Returns null unless the latest popup exists and is showing, so await on it waits for the
        // list to appear and assertNull checks that it is hidden.
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        return popup == null || !popup.isShowing() ? null : popup.getListView();
    }

    private void enter() {
        // Enter goes through the activity as a down then an up event, reaching the focused query
        // field.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void typingShowsSuggestionsATapOrEnterOpensSearchAndBackHidesThemFirst() {
        EditText input = home().findViewById(R.id.query_et);
        // Focus comes first so the typed text drives the suggestion popup and the later enter key
        // reaches this field.
        input.requestFocus();
        input.setText("hap");
        await(() -> suggestions() != null);
        assertEquals("happy", suggestions().getAdapter().getItem(0));
        // Tapping suggestion 0 opens SearchUI with that suggestion as the key.
        shadowOf(suggestions()).performItemClick(0);
        assertEquals("happy", started(SearchUI.class, "search.key"));

        // After a single back: no popup, an empty input, the screen still open, and no exit toast
        // at all.
        main.onBackPressed();
        assertNull(suggestions());
        assertEquals("", input.getText().toString());
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        input.setText("dance");
        enter();
        assertEquals("dance", started(SearchUI.class, "search.key"));
        // A query of only spaces starts no activity.
        input.setText("   ");
        enter();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aCategoryTabListsItsCategoriesAndOpensASearchWithTheTag() {
        ViewGroup tabs = home().findViewById(R.id.main_ts);
        // The second tab selects pager page 1, whose fragment lists six categories in the order
        // checked.
        tabs.getChildAt(1).performClick();
        ViewPager pager = home().findViewById(R.id.main_vp);
        assertEquals(1, pager.getCurrentItem());
        Fragment reaction = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView grid = reaction.getView().findViewById(R.id.category_rv);
        await(() -> grid.getChildCount() == 6);
        assertEquals(List.of("Yes", "No", "OK", "Wow", "Thank You", "Facepalm"), texts(grid));
        // Index 3 is the fourth tile, "Wow", and its tag becomes the search key.
        grid.getChildAt(3).findViewById(R.id.photo_im).performClick();
        assertEquals("Wow", started(SearchUI.class, "search.key"));
    }

    private static RecyclerView list(ViewPager pager, int page) {
        // Returns the favorite_rv list inside the fragment for the given page.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.favorite_rv);
    }

    @Test
    public void theOlderMainScreenOpensWithItsTenTabs() throws Exception {
        // a favourite and a device GIF for its second and third tabs
        File gif = tmp.newFile("kept.gif");
        // REPLACE_EXISTING is needed because newFile has already created the empty target.
        Files.copy(Paths.get("stubs/tenor/gifs/life.gif"), gif.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The copy is registered with the device media before loadDeviceGifs reads it, so the
        // Local tab can list it.
        DeviceMedia.install().add(gif.getPath(), 1, 40, 30, 0);
        LocalGifDataSource source = LocalGifDataSource.getInstance();
        source.loadDeviceGifs();
        // The nanoTime suffix gives each run a new id; the favourite is cleared again at the end
        // of the test.
        GifImage favourite = new TenorGif("fav" + System.nanoTime(), Collections.singletonList("fav"), 40, 30, 40, 30,
                gif.getPath(), gif.getPath(), "Fav");
        source.setFavorite(favourite, true, null);
        MainUI old = Robolectric.buildActivity(MainUI.class).setup().get();
        ViewGroup tabs = old.findViewById(R.id.main_ts);
        assertEquals(List.of("Hot", "Favorites", "Local", "Reaction", "Memes", "Anime", "Emotions", "Action",
                "Animals", "TV"), texts(tabs));
        ViewPager pager = old.findViewById(R.id.main_vp);
        // Ten pages match the ten tabs, and tapping index 9 selects the last page.
        assertEquals(10, pager.getAdapter().getCount());
        tabs.getChildAt(9).performClick();
        assertEquals(9, pager.getCurrentItem());
        RecyclerView trending = old.findViewById(R.id.main_rv);
        // The Hot tab on the older screen loads trending the same way: two leading items, then 8
        // GIFs.
        await(() -> trending.getAdapter().getItemCount() == 2 + 8);

        // the favourite and the local GIF show; selecting then unselecting a local one works
        tabs.getChildAt(1).performClick();
        // Looks up the favourite's tile by path on the Favorites tab; only the Local tile is used
        // afterwards.
        tile(list(pager, 1), gif.getPath());
        tabs.getChildAt(2).performClick();
        View local = tile(list(pager, 2), gif.getPath());
        // A long press enters selection mode; after that, each click toggles the tile's checkbox.
        local.findViewById(R.id.photo_im).performLongClick();
        local.findViewById(R.id.photo_im).performClick();
        assertTrue(((CheckBox) local.findViewById(R.id.file_cb)).isChecked());
        local.findViewById(R.id.photo_im).performClick();
        assertFalse(((CheckBox) local.findViewById(R.id.file_cb)).isChecked());
        // Clearing the favourite keeps it out of later tests that list favourites.
        source.setFavorite(favourite, false, null);
    }
}

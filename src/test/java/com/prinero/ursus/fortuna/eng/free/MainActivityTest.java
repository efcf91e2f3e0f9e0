/*
 * Drives MainActivity under Robolectric against the real QuoteContentProvider. Pages must show
 * rows in query order and wrap after the last one, the like button must flip a quote's favourite
 * flag and icon, and the drawer must switch between all quotes and favourites. Cursors arrive from
 * loader threads, so each step idles the main looper until the adapter holds the expected cursor.
 * The pager is looked up again after every drawer choice because the fragment and its views are
 * replaced.
 */
package com.prinero.ursus.fortuna.eng.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prinero.ursus.fortuna.eng.free.adapters.CursorPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void startApp() throws InterruptedException {
        activity = Robolectric.setupActivity(MainActivity.class);
        awaitPager();
    }

    @Test
    public void showsTheQuotesFromTheDatabaseOnePageEach() throws InterruptedException {
        Cursor rows = activity.getContentResolver().query(QuoteContentProvider.CONTENT_URI, null, null, null, null);
        rows.moveToFirst();
        assertPageShows(rows);
        assertEquals(R.drawable.icon_not_favourite, likeIcon());

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        rows.moveToNext();
        assertPageShows(rows);

        // A position equal to the row count, such as 10 for 10 rows, must show the first row
        // again.
        pager.setCurrentItem(rows.getCount(), false);
        shadowOf(Looper.getMainLooper()).idle();
        rows.moveToFirst();
        assertPageShows(rows);
    }

    @Test
    public void likeButtonMarksAndUnmarksTheQuote() throws InterruptedException {
        pressLike();
        assertEquals(1, favourites().getCount());
        assertEquals(R.drawable.icon_favourite, likeIcon());

        pressLike();
        assertEquals(0, favourites().getCount());
        assertEquals(R.drawable.icon_not_favourite, likeIcon());
    }

    @Test
    public void drawerMenuShowsFavouritesOrAllQuotes() throws InterruptedException {
        ListView menu = (ListView) activity.findViewById(R.id.left_drawer);
        assertTrue(menu.getAdapter().getItem(0) instanceof HeaderItem);
        assertFalse(menu.getAdapter().isEnabled(0));

        // A fresh database has no favourites, so the favourites list has no pages.
        choose(menu, 2);
        assertEquals(0, pager.getAdapter().getCount());

        choose(menu, 1);
        assertEquals(10, ((CursorPagerAdapter) pager.getAdapter()).getCursor().getCount());
        // Likes the first quote of the full list, then expects it to be the single favourite.
        pressLike();
        String liked = pageText(R.id.message_textview);
        choose(menu, 2);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(liked, pageText(R.id.message_textview));
    }

    private void choose(ListView menu, int position) throws InterruptedException {
        // The listener ignores both the view and the id, so null is passed for the view.
        menu.performItemClick(null, position, position);
        // Runs the posted fragment transaction before looking for the new pager.
        shadowOf(Looper.getMainLooper()).idle();
        awaitPager();
    }

    private void awaitPager() throws InterruptedException {
        pager = (ViewPager) activity.findViewById(R.id.pager);
        idleUntil(() -> ((CursorPagerAdapter) pager.getAdapter()).getCursor() != null);
    }

    private void assertPageShows(Cursor row) {
        assertEquals(row.getString(row.getColumnIndex(QuoteContentProvider.COLUMN_MESSAGE)),
                pageText(R.id.message_textview));
        assertEquals(row.getString(row.getColumnIndex(QuoteContentProvider.COLUMN_AUTHOR)),
                pageText(R.id.author_textview));
    }

    private String pageText(int textViewId) {
        return ((TextView) currentPage().findViewById(textViewId)).getText().toString();
    }

    private void pressLike() throws InterruptedException {
        CursorPagerAdapter adapter = (CursorPagerAdapter) pager.getAdapter();
        Cursor before = adapter.getCursor();
        currentPage().findViewById(R.id.like_button).performClick();
        // Waits until the adapter holds a cursor other than the one from before the click, so
        // later checks see the reloaded rows.
        idleUntil(() -> adapter.getCursor() != before);
    }

    private Cursor favourites() {
        return activity.getContentResolver().query(QuoteContentProvider.CONTENT_URI, null,
                QuoteContentProvider.COLUMN_FAVOURITE + " = ?", new String[]{"1"}, null);
    }

    private int likeIcon() {
        ImageButton likeButton = (ImageButton) currentPage().findViewById(R.id.like_button);
        // Robolectric's shadow reports which drawable resource the button's image was created
        // from, and that id is compared with the icon ids.
        return shadowOf(likeButton.getDrawable()).getCreatedFromResId();
    }

    // The page that fills the pager at its scroll position
    private View currentPage() {
        // The pager keeps neighbouring pages as children beside the visible one. The visible
        // page's left edge equals the scroll offset: page 1 has left = width when scrollX = width.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    // Loaders deliver from a background thread
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 100 rounds of 20 ms, about two seconds. On timeout the loop ends
        // quietly and the assertions that follow report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs whatever the last delivery posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

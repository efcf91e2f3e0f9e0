/*
 * Checks QuoteContentProvider's database setup across restarts. A first start yields 10 rows
 * sorted by order, then by id, and a restart keeps changes. A changed database_version preference
 * brings back the bundled rows. A start that cannot open the bundled asset throws, but the next
 * start still copies the rows. Each restartProvider call registers a new provider instance under
 * the same authority, so the shared resolver reaches it.
 */
package com.prinero.ursus.fortuna.eng.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuoteContentProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Test
    public void firstStartCopiesTheBundledRowsInShuffledOrder() {
        Cursor cursor = resolver.query(QuoteContentProvider.CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        assertEquals(10, count);
        int lastOrder = -1;
        int lastId = -1;
        while (cursor.moveToNext()) {
            int order = cursor.getInt(cursor.getColumnIndex(QuoteContentProvider.COLUMN_ORDER));
            int id = cursor.getInt(cursor.getColumnIndex(QuoteContentProvider.COLUMN_ID));
            // Order values are positions in the shuffle, so each lies between 0 and the row count
            // minus one; rows come sorted by order, with ties broken by ascending id.
            assertTrue(order >= 0 && order < count);
            assertTrue(order > lastOrder || (order == lastOrder && id > lastId));
            lastOrder = order;
            lastId = id;
        }
    }

    @Test
    public void laterStartsKeepTheFileUntilTheVersionChanges() {
        ContentValues values = new ContentValues();
        values.put(QuoteContentProvider.COLUMN_FAVOURITE, 1);
        resolver.update(QuoteContentProvider.CONTENT_URI, values, QuoteContentProvider.COLUMN_ID + " = ?", new String[]{"3"});

        restartProvider();
        assertEquals(1, favouriteCount());

        // Storing 2 under database_version before a restart makes the provider start from the
        // bundled rows again, so the favourite set on id 3 is gone.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("database_version", 2).commit();
        restartProvider();
        assertEquals(0, favouriteCount());
    }

    @Test
    public void aFailedCopyIsTriedAgainOnTheNextStart() {
        // The framework's assets hold no fortuna_eng.db, so opening it fails
        Context noAsset = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        try {
            // attachInfo with a null info runs the provider's onCreate against the wrapped
            // context, which must throw.
            new QuoteContentProvider().attachInfo(noAsset, null);
            fail("The provider started without its database");
        } catch (RuntimeException expected) {
        }

        // A normal start afterwards still finds all 10 rows, so the failed attempt left nothing
        // that marks the copy as done.
        restartProvider();
        assertEquals(10, resolver.query(QuoteContentProvider.CONTENT_URI, null, null, null, null).getCount());
    }

    private void restartProvider() {
        Robolectric.setupContentProvider(QuoteContentProvider.class, QuoteContentProvider.CONTENT_URI.getAuthority());
    }

    private int favouriteCount() {
        return resolver.query(QuoteContentProvider.CONTENT_URI, null,
                QuoteContentProvider.COLUMN_FAVOURITE + " = ?", new String[]{"1"}, null).getCount();
    }
}

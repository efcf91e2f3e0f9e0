/*
 * Pages through quote rows from QuoteContentProvider in a ViewPager and lets the user toggle a
 * quote's favourite flag. The pager adapter starts without a cursor. The loader started in
 * onActivityCreated queries either every row or only rows whose favourite column is 1, as the
 * ARG_FAVOURITES_ONLY argument chooses, and hands the cursor to the adapter. A like click writes
 * the flipped flag back through the content resolver rather than changing the cursor.
 */
package com.prinero.ursus.fortuna.eng.free;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.prinero.ursus.fortuna.eng.free.adapters.CursorPagerAdapter;

public class QuotesFragment extends Fragment
        implements CursorPagerAdapter.OnLikeButtonClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    public static final String ARG_FAVOURITES_ONLY = "favourites_only";
    private ViewPager pager;
    private CursorPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quotes, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // There is no cursor yet; pages appear once onLoadFinished swaps one in.
        adapter = new CursorPagerAdapter(getActivity(), null, this);
        pager.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // getArguments() must hold the flag; MainActivity.showQuotes always sets it before adding
        // the fragment.
        if (getArguments().getBoolean(ARG_FAVOURITES_ONLY)) {
            return new CursorLoader(getActivity(), QuoteContentProvider.CONTENT_URI, null,
                    QuoteContentProvider.COLUMN_FAVOURITE + " = ?", new String[]{"1"}, null);
        }
        return new CursorLoader(getActivity(), QuoteContentProvider.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference once the loader's data is no longer available.
        adapter.swapCursor(null);
    }

    // Prepne obľúbenosť výroku na aktuálnej stránke
    @Override
    public void onLikeButtonClick(ImageButton likeButton) {
        Cursor cursor = adapter.getCursor();
        // Pager positions can run past the row count, and the modulo maps them back: with 10 rows,
        // page 10 reads row 0 and page 13 reads row 3.
        cursor.moveToPosition(pager.getCurrentItem() % cursor.getCount());
        int favourite = cursor.getInt(cursor.getColumnIndex(QuoteContentProvider.COLUMN_FAVOURITE));
        ContentValues values = new ContentValues();
        values.put(QuoteContentProvider.COLUMN_FAVOURITE, favourite == 1 ? 0 : 1);
        // The row is matched by its id; pages show the new state only after a fresh cursor reaches
        // onLoadFinished.
        getActivity().getContentResolver().update(QuoteContentProvider.CONTENT_URI, values,
                QuoteContentProvider.COLUMN_ID + " = ?",
                new String[]{cursor.getString(cursor.getColumnIndex(QuoteContentProvider.COLUMN_ID))});
    }
}

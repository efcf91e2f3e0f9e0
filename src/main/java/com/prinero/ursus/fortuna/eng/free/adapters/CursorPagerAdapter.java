/*
 * Turns the rows of a cursor into pages of a ViewPager, each showing one row's message, author and
 * a like button whose icon follows the favourite value. Pages map onto rows by modulo, so swiping
 * past the last row starts again at the first. Like-button clicks go to the fragment given at
 * construction. After swapCursor, every page reports POSITION_NONE, so the pager rebuilds all of
 * them from the new cursor.
 */
package com.prinero.ursus.fortuna.eng.free.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.ursus.fortuna.eng.free.QuoteContentProvider;
import com.prinero.ursus.fortuna.eng.free.R;

public class CursorPagerAdapter extends PagerAdapter {

    public interface OnLikeButtonClickListener {
        void onLikeButtonClick(ImageButton likeButton);
    }
    private Cursor cursor;
    private LayoutInflater inflater;
    private OnLikeButtonClickListener listener;

    public CursorPagerAdapter(Context context, Cursor cursor, Fragment fragment) {
        // The fragment must implement OnLikeButtonClickListener, otherwise this cast throws
        // ClassCastException.
        this.listener = (OnLikeButtonClickListener) fragment;
        this.cursor = cursor;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void swapCursor(Cursor newCursor) {
        // The previous cursor is not closed here; closing it is up to the caller.
        this.cursor = newCursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView((LinearLayout) view);
    }

    // A large page count lets the pager wrap around the cursor rows
    @Override
    public int getCount() {
        // 0 rows give 0 pages, 1 row gives a single page, and more rows give 1000 pages that
        // instantiateItem folds back onto the rows.
        return (null == cursor || 0 == cursor.getCount()) ? 0 : ((cursor.getCount() == 1) ? 1 : 1000);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // For example, with 101 rows, page 205 shows row 205 % 101 = 3.
        final int pos = position % cursor.getCount();
        // This moves the shared cursor, so other readers must reposition it. The projection must
        // include the message, author and favourite columns, since getColumnIndex returns -1 for a
        // missing one.
        cursor.moveToPosition(pos);
        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.pager_item, null);
        TextView messageTextView = (TextView) item.findViewById(R.id.message_textview);
        TextView authorTextView = (TextView) item.findViewById(R.id.author_textview);
        ImageButton likeButton = (ImageButton) item.findViewById(R.id.like_button);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the clicked button is passed on, not the page position or row.
                listener.onLikeButtonClick((ImageButton) view);
            }
        });

        messageTextView.setText(cursor.getString(cursor.getColumnIndex(QuoteContentProvider.COLUMN_MESSAGE)));
        authorTextView.setText(cursor.getString(cursor.getColumnIndex(QuoteContentProvider.COLUMN_AUTHOR)));
        int isFavourite = cursor.getInt(cursor.getColumnIndex(QuoteContentProvider.COLUMN_FAVOURITE));
        if (isFavourite == 0) {
            likeButton.setImageResource(R.drawable.icon_not_favourite);
        } else if (isFavourite == 1) {
            likeButton.setImageResource(R.drawable.icon_favourite);
        } else {
            // Values other than 0 and 1 keep the layout's default image and are only logged.
            Log.d("MainActivity", "Error. Favourite is: " + isFavourite);
        }

        ((ViewPager) container).addView(item);
        return item;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the inflated view itself, as instantiateItem returns it.
        return view == o;
    }
}

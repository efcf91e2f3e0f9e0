/*
 * Fills a ListView from a list of Items, inflating a header layout with a title for HeaderItem
 * entries and a row layout with text and a left-hand icon for every other entry. The same list
 * handed to the superclass is kept for lookups in getView. Only position 0 is reported as
 * disabled.
 */
package com.prinero.ursus.fortuna.eng.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinero.ursus.fortuna.eng.free.HeaderItem;
import com.prinero.ursus.fortuna.eng.free.Item;
import com.prinero.ursus.fortuna.eng.free.ListItem;
import com.prinero.ursus.fortuna.eng.free.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<Item> {
    private ArrayList<Item> list;
    private LayoutInflater inflater;

    public MenuAdapter(Context context, ArrayList<Item> arrayList) {
        // -1 is passed as the layout resource because getView is overridden and inflates its own
        // layouts.
        super(context, -1, arrayList);
        this.list = arrayList;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        Item item = list.get(position);
        if (item instanceof HeaderItem) {
            HeaderItem headerItem = (HeaderItem) item;
            // A new view is inflated on every call; convertView is not reused.
            rowView = inflater.inflate(R.layout.menu_list_header, parent, false);
            TextView headerTextView = (TextView) rowView.findViewById(R.id.headerTextView);
            headerTextView.setText(headerItem.getName());
        } else {
            // Any Item that is not a HeaderItem is cast to ListItem, so a plain Item here throws
            // ClassCastException.
            ListItem listItem = (ListItem) item;
            rowView = inflater.inflate(R.layout.menu_list_item, parent, false);
            TextView itemTextView = (TextView) rowView.findViewById(R.id.itemTextView);
            itemTextView.setText(listItem.getName());
            itemTextView.setCompoundDrawablesWithIntrinsicBounds(listItem.getDrawable(), null, null, null);
        }

        return rowView;
    }

    // The first row cannot be selected
    @Override
    public boolean isEnabled(int position) {
        // Only the position is checked, so HeaderItem rows after position 0 stay enabled.
        return position != 0;
    }
}

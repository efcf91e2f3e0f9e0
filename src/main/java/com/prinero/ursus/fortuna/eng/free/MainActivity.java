/*
 * Builds a navigation drawer with a header row and two menu rows, and fills the content frame with
 * a QuotesFragment that shows either all quotes or only favourites. A click in the drawer picks
 * the mode by its position, swaps in a new fragment through showQuotes and closes the drawer. On
 * first creation all quotes are shown.
 */
package com.prinero.ursus.fortuna.eng.free;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinero.ursus.fortuna.eng.free.adapters.MenuAdapter;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
    private static final int FAVOURITES_POSITION = 2;
    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        // Hlavička, potom položky menu (na pozícii 1 a FAVOURITES_POSITION)
        ArrayList<Item> items = new ArrayList<Item>();
        items.add(new HeaderItem(getString(R.string.app_name)));
        items.add(new ListItem(getString(R.string.all_quotes), getResources().getDrawable(R.drawable.icon_not_favourite)));
        items.add(new ListItem(getString(R.string.favourites), getResources().getDrawable(R.drawable.icon_favourite)));
        drawerList.setAdapter(new MenuAdapter(this, items));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 2 selects favourites; any other position, including the header at
                // 0, shows all quotes.
                showQuotes(position == FAVOURITES_POSITION);
                drawerLayout.closeDrawer(drawerList);
            }
        });
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on the first start.
        if (savedInstanceState == null) {
            showQuotes(false);
        }
    }

    /**
     * Zobrazenie výrokov v content_frame.
     * @param favouritesOnly - iba obľúbené výroky
     */
    private void showQuotes(boolean favouritesOnly) {
        QuotesFragment fragment = new QuotesFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(QuotesFragment.ARG_FAVOURITES_ONLY, favouritesOnly);
        fragment.setArguments(arguments);
        // replace removes the previous fragment, so each choice gets a new fragment with its own
        // loader; commit applies the change later on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}

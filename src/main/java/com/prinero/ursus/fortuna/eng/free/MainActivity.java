package com.prinero.ursus.fortuna.eng.free;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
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
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}

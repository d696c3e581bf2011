package com.norsalor.movesafe;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

/**
 * Hosts the navigation between MainScreen and InformationScreen, holds the app's settings and
 * applies the stored language.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Assigned in attachBaseContext, so it stays null until an activity has attached; the tests
     * read the stored language through it.
     */
    public static SharedPreferences sharedpreferences;

    @Override
    protected void attachBaseContext(Context base) {
        sharedpreferences = base.getSharedPreferences("settings", MODE_PRIVATE);
        // The stored language, by default the device's, is set before any view is made.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(new Locale(sharedpreferences.getString("lang", Locale.getDefault().getLanguage())));
        // Only the wrapped context carries the chosen locale, so resources this activity reads
        // later come out in that language.
        super.attachBaseContext(base.createConfigurationContext(config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
}

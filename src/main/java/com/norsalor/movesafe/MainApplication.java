/*
 * Application subclass whose startup only runs the default platform initialization.
 */
package com.norsalor.movesafe;

import android.app.Application;

public class MainApplication extends Application {
    @Override
    public void onCreate(){
        super.onCreate();
    }
}

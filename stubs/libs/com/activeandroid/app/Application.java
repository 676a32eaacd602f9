// A small stand-in for the ActiveAndroid ORM, which no registry serves: only the members this
// project calls, written from its callers. The application class that opens the database at start.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/**
 * Named as the application class in the manifest, so models work before any other code calls
 * ActiveAndroid.initialize.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}

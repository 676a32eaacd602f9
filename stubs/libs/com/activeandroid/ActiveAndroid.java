// A small stand-in for the ActiveAndroid ORM, which no registry serves: only the members this
// project calls, written from its callers. Holds the one SQLite database the models are stored in.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The database belongs to the application context it was opened for. initialize may be called
 * any number of times: the same application keeps the open database, another one (a new process
 * state, or a new test) closes it and opens the database of the new application.
 */
public final class ActiveAndroid {

    private static final String DATABASE_NAME = "sac.db";

    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    // Tables already created in sDatabase; emptied whenever another database is opened.
    private static final Set<TableInfo> sTables = new HashSet<>();
    // One object a stored row: a row read again comes back as the object already in use, refreshed,
    // so a change saved through one reference shows in every list holding that row.
    private static final Map<String, WeakReference<Model>> sEntities = new HashMap<>();
    private static Method sCurrentApplication;
    private static boolean sLookedUp;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (application == sContext && sDatabase != null && sDatabase.isOpen()) {
            return;
        }
        if (sDatabase != null) {
            sDatabase.close();
        }
        sTables.clear();
        sEntities.clear();
        sContext = application;
        sDatabase = application.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * The database of the running application, with the table of the given model created in it.
     * When the running application is not the one initialize saw last, its own database is opened.
     */
    static synchronized SQLiteDatabase database(TableInfo table) {
        Context current = currentApplication();
        if (current != null && current != sContext) {
            initialize(current);
        }
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        if (!sTables.contains(table)) {
            sDatabase.execSQL(table.createSql());
            sTables.add(table);
        }
        return sDatabase;
    }

    static synchronized Model entity(Class<?> type, long id) {
        WeakReference<Model> entity = sEntities.get(type.getName() + "#" + id);
        return entity != null ? entity.get() : null;
    }

    static synchronized void keep(Model model) {
        sEntities.put(model.getClass().getName() + "#" + model.getId(), new WeakReference<>(model));
    }

    /**
     * The process's Application as the framework knows it, or null where that cannot be read.
     */
    private static Context currentApplication() {
        try {
            if (!sLookedUp) {
                sLookedUp = true;
                sCurrentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            return sCurrentApplication != null ? (Context) sCurrentApplication.invoke(null) : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

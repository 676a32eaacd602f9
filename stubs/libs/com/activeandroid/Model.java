// A small stand-in for the ActiveAndroid ORM, which no registry serves: only the members this
// project calls, written from its callers. Base class of the stored models.
package com.activeandroid;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A row of the table named by the subclass's @Table. Subclasses need a no-argument constructor,
 * which is how rows read back are built.
 */
public abstract class Model {

    // Null until the row is saved or read back.
    Long mId;

    public Long getId() {
        return mId;
    }

    /**
     * Inserts a new row, or overwrites the row of this model's id when it has one.
     */
    public void save() {
        TableInfo table = TableInfo.of(getClass());
        long id = table.getDatabase().insertWithOnConflict(table.getName(), null, table.toValues(this),
                SQLiteDatabase.CONFLICT_REPLACE);
        if (id == -1) {
            throw new SQLException("Could not save a row of " + table.getName());
        }
        mId = id;
        ActiveAndroid.keep(this);
    }

    /**
     * The row with this id, or null when there is none.
     */
    public static <T extends Model> T load(Class<T> type, long id) {
        List<T> rows = new Select().from(type).where(TableInfo.ID + " = ?", id).execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static void delete(Class<? extends Model> type, long id) {
        new Delete().from(type).where(TableInfo.ID + " = ?", id).execute();
    }

    @Override
    public String toString() {
        return TableInfo.of(getClass()).getName() + "@" + mId;
    }
}

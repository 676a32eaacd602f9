// A small stand-in for the ActiveAndroid ORM, which no registry serves: only the members this
// project calls, written from its callers. new Delete().from(Model.class)[.where(...)].execute().
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

/**
 * Without where, every row of the table goes.
 */
public final class Delete {

    private TableInfo mTable;
    private String mWhere;
    private Object[] mArgs = new Object[0];

    public Delete from(Class<? extends Model> type) {
        mTable = TableInfo.of(type);
        return this;
    }

    public Delete where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args;
        return this;
    }

    public void execute() {
        mTable.getDatabase().delete('"' + mTable.getName() + '"', mWhere, TableInfo.toArgs(mArgs));
    }
}

// A small stand-in for the ActiveAndroid ORM, which no registry serves: only the members this
// project calls, written from its callers. The clauses of a select and its execution.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragments are raw SQL kept as written. However the calls are ordered, the statement is built
 * as WHERE, then ORDER BY, then LIMIT. Arguments fill the ? of the fragments in call order; the
 * limit is bound last.
 */
public final class From {

    private final TableInfo mTable;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArgs = new ArrayList<>();
    private String mOrderBy;
    private Integer mLimit;

    From(Class<? extends Model> type) {
        mTable = TableInfo.of(type);
    }

    public From where(String clause, Object... args) {
        return append(mWhere.length() == 0 ? "" : " AND ", clause, args);
    }

    public From and(String clause, Object... args) {
        return append(" AND ", clause, args);
    }

    public From or(String clause, Object... args) {
        return append(" OR ", clause, args);
    }

    private From append(String operator, String clause, Object[] args) {
        mWhere.append(operator).append('(').append(clause).append(')');
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    /**
     * A trailing ';' is dropped, since the statement goes on after ORDER BY.
     */
    public From orderBy(String orderBy) {
        mOrderBy = orderBy.trim().replaceAll(";+$", "").trim();
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    public <T extends Model> List<T> execute() {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(mTable.getName()).append('"');
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null && !mOrderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        List<Object> args = new ArrayList<>(mArgs);
        if (mLimit != null) {
            sql.append(" LIMIT ?");
            args.add(mLimit);
        }
        return mTable.read(mTable.getDatabase().rawQuery(sql.toString(), TableInfo.toArgs(args.toArray())));
    }
}

// A small stand-in for the ActiveAndroid ORM, which no registry serves: only the members this
// project calls, written from its callers. Maps a Model class to its table (used by the queries).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Table of a Model class: the name from @Table and one column per @Column field, public or
 * private, of the class and its superclasses. The row id is the column "Id".
 * Stored types: int, long, boolean (0/1), float, double (boxed or not), String, and Date as epoch
 * milliseconds, so ordering by a Date column is time order.
 */
public final class TableInfo {

    static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> sInfos = new HashMap<>();

    private final Class<? extends Model> mType;
    private final String mName;
    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table");
        }
        mType = type;
        mName = table.name();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    sqlType(field.getType());
                    field.setAccessible(true);
                    mColumns.put(column.name(), field);
                }
            }
        }
    }

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = sInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sInfos.put(type, info);
        }
        return info;
    }

    public String getName() {
        return mName;
    }

    /**
     * The open database, with this table created in it if it was not there yet.
     */
    public SQLiteDatabase getDatabase() {
        return ActiveAndroid.database(this);
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mName)
                .append("\" (\"").append(ID).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : mColumns.entrySet()) {
            sql.append(", \"").append(column.getKey()).append("\" ").append(sqlType(column.getValue().getType()));
        }
        return sql.append(")").toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        throw new IllegalArgumentException("Column type not supported: " + type.getName());
    }

    /**
     * The column values of model, with its Id when it has one.
     */
    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        if (model.getId() != null) {
            values.put(ID, model.getId());
        }
        try {
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                Object value = column.getValue().get(model);
                String name = column.getKey();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * One model per row of cursor, its fields filled by column name (any case), then closes the
     * cursor. A NULL leaves a primitive field at its default.
     */
    public <T extends Model> List<T> read(Cursor cursor) {
        List<T> models = new ArrayList<>();
        try {
            Map<String, Integer> indexes = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                indexes.put(cursor.getColumnName(i).toLowerCase(Locale.ROOT), i);
            }
            Integer idIndex = indexes.get(ID.toLowerCase(Locale.ROOT));
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Model entity = idIndex != null ? ActiveAndroid.entity(mType, cursor.getLong(idIndex)) : null;
                @SuppressWarnings("unchecked")
                T model = (T) (entity != null ? entity : constructor.newInstance());
                if (idIndex != null) {
                    model.mId = cursor.getLong(idIndex);
                    ActiveAndroid.keep(model);
                }
                for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                    Integer index = indexes.get(column.getKey().toLowerCase(Locale.ROOT));
                    Field field = column.getValue();
                    if (index == null) {
                        // A column added to the class after its table was created.
                        continue;
                    }
                    if (!cursor.isNull(index)) {
                        field.set(model, readValue(cursor, index, field.getType()));
                    } else if (!field.getType().isPrimitive()) {
                        field.set(model, null);
                    }
                }
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot fill " + mType.getName(), e);
        } finally {
            cursor.close();
        }
        return models;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) throws ReflectiveOperationException {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (Date.class.isAssignableFrom(type)) {
            return type.getConstructor(long.class).newInstance(cursor.getLong(index));
        }
        return cursor.getString(index);
    }

    /**
     * Values for the ? of a statement: a Boolean as 1 or 0, a Date as epoch milliseconds, anything
     * else as its text.
     */
    public static String[] toArgs(Object[] args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Boolean) {
                strings[i] = (Boolean) arg ? "1" : "0";
            } else if (arg instanceof Date) {
                strings[i] = String.valueOf(((Date) arg).getTime());
            } else {
                strings[i] = arg != null ? arg.toString() : null;
            }
        }
        return strings;
    }
}

/* Replacement helper for ActiveAndroid (stubs/): a Model class's table, columns and row mapping. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps a Model class's annotated fields to a SQLite table, giving its create statement, write
 * values and objects read back from a cursor.
 */
public final class TableInfo {
    private final Class<? extends Model> mType;
    private final String mName;
    private final List<Field> mFields = new ArrayList<>();

    public TableInfo(Class<? extends Model> type) {
        mType = type;
        // A class without @Table throws NullPointerException here, while ActiveAndroid falls back
        // to the class's simple name.
        mName = type.getAnnotation(Table.class).name();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                mFields.add(field);
            }
        }
    }

    public String getName() {
        return mName;
    }

    // The database, with this table created if it was missing.
    public SQLiteDatabase getDatabase() {
        return ActiveAndroid.getDatabase(this);
    }

    String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(mName)
                .append("\" (\"Id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : mFields) {
            Class<?> type = field.getType();
            // Only String and double become TEXT and REAL, so float becomes INTEGER, where
            // ActiveAndroid maps float to REAL.
            sql.append(", \"").append(column(field)).append("\" ").append(type == String.class ? "TEXT"
                    : type == double.class || type == Double.class ? "REAL" : "INTEGER");
        }
        return sql.append(')').toString();
    }

    private static String column(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    ContentValues toValues(Model model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : mFields) {
            Object value = field.get(model);
            if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            if (value == null) {
                values.putNull(column(field));
            } else if (value instanceof Double) {
                values.put(column(field), (Double) value);
            } else if (value instanceof Number) {
                values.put(column(field), ((Number) value).longValue());
            } else {
                values.put(column(field), value.toString());
            }
        }
        return values;
    }

    // One model object per row of the cursor, with its id and columns filled.
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> load(Cursor cursor) throws ReflectiveOperationException {
        List<T> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            Model model = mType.getDeclaredConstructor().newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
            for (Field field : mFields) {
                int index = cursor.getColumnIndexOrThrow(column(field));
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(model, null);
                    }
                } else if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else {
                    field.set(model, cursor.getInt(index) != 0);
                }
            }
            list.add((T) model);
        }
        return list;
    }
}

/* Replacement for ActiveAndroid's Select query (stubs/): reads model objects, optionally filtered by a where clause. */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.List;

/**
 * Runs a select on one model table, loading rows through TableInfo.
 */
public final class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }

    public static final class From<T extends Model> {
        private final Class<T> mType;
        private String mWhere;
        private String[] mArgs;

        From(Class<T> type) {
            mType = type;
        }

        // The clause reaches SQLite as written; the arguments are bound as strings.
        public From<T> where(String clause, Object... args) {
            mWhere = clause;
            mArgs = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                mArgs[i] = String.valueOf(args[i]);
            }
            return this;
        }

        public List<T> execute() {
            return query(null);
        }

        public T executeSingle() {
            List<T> list = query("1");
            return list.isEmpty() ? null : list.get(0);
        }

        private List<T> query(String limit) {
            TableInfo info = new TableInfo(mType);
            // Rows always come sorted by Id here, while ActiveAndroid applies no order unless
            // orderBy is called.
            Cursor cursor = info.getDatabase().query("\"" + info.getName() + "\"", null, mWhere,
                    mArgs, null, null, "Id", limit);
            try {
                return info.load(cursor);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
        }
    }
}

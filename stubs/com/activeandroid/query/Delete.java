/* Replacement for ActiveAndroid's Delete query (stubs/): deletes every row of a model's table. */
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }

    public static final class From {
        private final Class<? extends Model> mType;

        From(Class<? extends Model> type) {
            mType = type;
        }

        public void execute() {
            TableInfo info = new TableInfo(mType);
            info.getDatabase().delete("\"" + info.getName() + "\"", null, null);
        }
    }
}

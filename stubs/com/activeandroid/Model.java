/* Replacement for ActiveAndroid's Model (stubs/): a row of the table named by the subclass's @Table. */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /**
     * Inserts the row (and sets the id) the first time, updates it afterwards.
     */
    public final void save() {
        TableInfo info = new TableInfo(getClass());
        SQLiteDatabase db = info.getDatabase();
        String table = "\"" + info.getName() + "\"";
        try {
            if (mId == null) {
                mId = db.insertOrThrow(table, null, info.toValues(this));
            } else {
                db.update(table, info.toValues(this), "Id = ?", new String[] {String.valueOf(mId)});
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Defines the SQLite table that stores saved template attributes as name/value text rows, tagged
 * with integer category and microcategory columns. Static helpers create and drop the table under
 * a name chosen by the caller. ALL_COLUMNS lists the four data columns and RECOVERY_COLUMNS only
 * the name and value pair; neither includes _id.
 */
package com.oblalor.android.template.data;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.oblalor.android.data.model.ReleasableItem;

public class UserSaveDatas implements BaseColumns, ReleasableItem {

    private static final String PRIMARY_KEY = "PRIMARY KEY";

    private static final String TYPE_INTEGER = "INTEGER";

    private static final String TYPE_TEXT = "TEXT";

    public static final String TABLE_NAME = "template";

    public static final String COLUMN_ATTR_NAME = "attrName";

    public static final String COLUMN_ATTR_VALUE = "attrValue";

    public static final String COLUMN_ATTR_CATEGORY = "category";

    public static final String COLUMN_ATTR_MICROCATEGORY = "microCategory";

    public static final String[] ALL_COLUMNS = new String[] {
            COLUMN_ATTR_NAME, COLUMN_ATTR_VALUE, COLUMN_ATTR_CATEGORY,
            COLUMN_ATTR_MICROCATEGORY
    };

    public static final String[] RECOVERY_COLUMNS = new String[] {
            COLUMN_ATTR_NAME, COLUMN_ATTR_VALUE
    };

    /**
     * Builds "CREATE TABLE IF NOT EXISTS <name> (_id INTEGER PRIMARY KEY, attrName TEXT, attrValue
     * TEXT, category INTEGER, microCategory INTEGER);" with the table name appended as given and
     * unquoted.
     */
    public static boolean createTable(SQLiteDatabase db, String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(_ID).append(" ").append(TYPE_INTEGER)
                .append(" ").append(PRIMARY_KEY).append(", ")
                .append(COLUMN_ATTR_NAME).append(" ").append(TYPE_TEXT)
                .append(", ").append(COLUMN_ATTR_VALUE).append(" ")
                .append(TYPE_TEXT).append(", ").append(COLUMN_ATTR_CATEGORY)
                .append(" ").append(TYPE_INTEGER).append(", ")
                .append(COLUMN_ATTR_MICROCATEGORY).append(" ")
                .append(TYPE_INTEGER).append(")").append(";");
        // Returns false instead of throwing when execSQL reports an SQLException; an existing
        // table is no error because of IF NOT EXISTS.
        try {
            db.execSQL(sb.toString());
            return true;
        } catch (SQLException e) {
        }
        return false;
    }

    public static void dropTable(SQLiteDatabase db, String tableName) {
        final StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE IF EXISTS ").append(tableName);
        // SQLExceptions are ignored and a missing table is no error, so callers get no failure
        // signal.
        try {
            db.execSQL(sb.toString());
        } catch (SQLException e) {
        }
    }

    @Override
    public void release() {
    }
}

package migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a DAO's rows over a schema change: the old table is set aside, the DAO's current table
 * is created, and the columns both versions have are copied back. A new number column (NOT NULL in
 * the DAO's table) that the old table lacks gets 0.
 */
public class DaoMigrationHelper {

    @SafeVarargs
    public static void migrate(SQLiteDatabase sqliteDb, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqliteDb);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = "\"" + config.tablename + "\"";
            String temp = "\"" + config.tablename + "_TEMP\"";
            List<String> oldColumns = columns(db, table);
            if (!oldColumns.isEmpty()) {
                // A _TEMP table left by an earlier call would make the RENAME fail, so it is
                // dropped first.
                db.execSQL("DROP TABLE IF EXISTS " + temp);
                db.execSQL("ALTER TABLE " + table + " RENAME TO " + temp);
            }
            try {
                // The true argument is greenDAO's ifNotExists flag; after the rename the name is
                // free, so the table is created fresh.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create table of " + daoClass.getName(), e);
            }
            if (!oldColumns.isEmpty()) {
                StringBuilder columns = new StringBuilder();
                StringBuilder values = new StringBuilder();
                for (Property property : config.properties) {
                    boolean kept = oldColumns.contains(property.columnName);
                    // Example: old columns _id and NAME with properties _id (long), NAME (String),
                    // AGE (int) and NOTE (String) give INSERT INTO T (_id,NAME,AGE) SELECT
                    // _id,NAME,0 FROM T_TEMP; NOTE is left out and gets the column's default.
                    if (kept || property.type.isPrimitive()) {
                        String sep = columns.length() > 0 ? "," : "";
                        columns.append(sep).append('"').append(property.columnName).append('"');
                        values.append(sep).append(kept ? "\"" + property.columnName + "\"" : "0");
                    }
                }
                db.execSQL("INSERT INTO " + table + " (" + columns + ") SELECT " + values + " FROM " + temp);
                db.execSQL("DROP TABLE " + temp);
            }
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}

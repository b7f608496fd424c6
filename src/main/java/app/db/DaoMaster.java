/*
 * Registers each table DAO class and turns their column metadata into CREATE TABLE statements.
 * Sessions are then opened over the same database, and each one gets its own copy of the shared
 * configuration map.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Knows every table DAO of the schema, creates their tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which createAllTables and every new session read; a
        // table whose DAO is not registered here is never created.
        registerDaoClass((Class) EntryTable.class);
        registerDaoClass((Class) TaskDao.class);
        registerDaoClass((Class) SampleDao.class);
        registerDaoClass((Class) SettingsTable.class);
        registerDaoClass((Class) AttachmentDao.class);
        registerDaoClass(MediaItemTable.class);
        registerDaoClass(SyncEventTable.class);
        registerDaoClass(PromotedAppTable.class);
    }

    /**
     * Creates each table from its DAO's own column metadata (name, type, primary key).
     */
    public void createAllTables(boolean ifNotExists) {
        // For a table "X" with a Long primary key id and a String title, this runs CREATE TABLE
        // "X" ("id" INTEGER PRIMARY KEY, "title" TEXT).
        for (DaoConfig config : daoConfigMap.values()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ");
            // Creation stops on the first table that already exists unless ifNotExists is true.
            if (ifNotExists) {
                sql.append("IF NOT EXISTS ");
            }
            sql.append('"').append(config.tablename).append("\" (");
            for (int i = 0; i < config.properties.length; i++) {
                Property property = config.properties[i];
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append('"').append(property.columnName).append("\" ").append(columnType(property.type));
                if (property.primaryKey) {
                    sql.append(" PRIMARY KEY");
                }
            }
            sql.append(')');
            db.execSQL(sql.toString());
        }
    }

    /**
     * Only the value's class matters here, so a Long, a boolean or a Date all become INTEGER.
     */
    private static String columnType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // Integers, booleans and dates (epoch milliseconds).
        return "INTEGER";
    }

    @Override
    public DaoSession newSession() {
        // The session clones each config, so what it sets up never changes this master's map.
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database file and creates the tables on first use; onCreate of a subclass may add
     * the first rows.
     */
    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            new DaoMaster(db).createAllTables(false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            new DaoMaster(db).createAllTables(true);
        }
    }
}

/*
 * Defines a schema of four DAO tables and builds sessions over a database. The constructor
 * registers each DAO class, which fills the inherited daoConfigMap, and each session factory
 * passes that map and the shared db to a new DaoSession. createAllTables and dropAllTables call
 * each DAO's static create or drop in the same order. The nested helpers use them: onCreate builds
 * the tables, and DevOpenHelper's onUpgrade drops and rebuilds them all, so every stored row is
 * lost on a version change.
 */
package com.lm.sdk.greenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 18).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Logged by onCreate when the tables are built.
     */
    public static final int SCHEMA_VERSION = 18;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // onCreate passes false here, so the tables are created without an if-not-exists guard.
        DayLastBeanDao.createTable(db, ifNotExists);
        GreenAndIrBeanDao.createTable(db, ifNotExists);
        HistoryDataBeanDao.createTable(db, ifNotExists);
        HistoryDataErrorBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // onUpgrade passes true, so a table that is already missing does not stop the rebuild.
        DayLastBeanDao.dropTable(db, ifExists);
        GreenAndIrBeanDao.dropTable(db, ifExists);
        HistoryDataBeanDao.dropTable(db, ifExists);
        HistoryDataErrorBeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening through DevOpenHelper means any schema version change wipes the data before this
        // session sees it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }



    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw SQLiteDatabase in StandardDatabase and hands it to the Database constructor below.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap keyed by DAO class; DaoSession looks
        // these up by the same class, so a DAO left out here has no entry to build from.
        registerDaoClass(DayLastBeanDao.class);
        registerDaoClass(GreenAndIrBeanDao.class);
        registerDaoClass(HistoryDataBeanDao.class);
        registerDaoClass(HistoryDataErrorBeanDao.class);
    }


    public DaoSession newSession() {
        // Session scope caches loaded entities for the lifetime of the returned session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType identityScopeType) {
        // The caller picks the scope; for example, None gives DAOs with no entity cache.
        return new DaoSession(db, identityScopeType, daoConfigMap);
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name)
        {
            // A null factory makes the database use its default cursors.
            super (context, name, null, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory)
        {
            super (context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db)
        {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
            super (context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping must come first, because onCreate creates without an if-not-exists guard
            // and would fail on tables that still exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }


}

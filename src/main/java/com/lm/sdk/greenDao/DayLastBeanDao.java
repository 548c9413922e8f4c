/*
 * Maps DayLastBean objects to rows of the DAY_LAST_BEAN table for greenDAO's AbstractDao, keyed by
 * a Long id, in the same style as HistoryDataBeanDao: Properties ordinals, createTable columns,
 * bind indices (ordinal + 1) and readEntity offsets follow one order.
 */
package com.lm.sdk.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lm.sdk.mode.DayLastBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DAY_LAST_BEAN".
*/
public class DayLastBeanDao extends AbstractDao<DayLastBean, Long> {

    /**
     * The table name used without quotes; createTable and dropTable write it again, in double
     * quotes.
     */
    public static final String TABLENAME = "DAY_LAST_BEAN";

    public static class Properties {
        /**
         * Id is the only Property marked as primary key, and it maps the id field to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        /**
         * Time, StepCount and HeartRate use primitive types, which createTable makes NOT NULL and
         * the binders always bind.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property StepCount = new Property(3, int.class, "stepCount", false, "STEP_COUNT");
        public final static Property HeartRate = new Property(4, int.class, "heartRate", false, "HEART_RATE");
    }

    /**
     * Passes a null DaoSession to the superclass, for use without a session.
     */
    public DayLastBeanDao(DaoConfig config) {
        super(config, null);
    }

    public DayLastBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: ifNotExists true yields CREATE TABLE IF NOT EXISTS "DAY_LAST_BEAN" (...), and
        // false yields CREATE TABLE "DAY_LAST_BEAN" (...).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so an insert
        // with a null id gets a new row number.
        db.execSQL("CREATE TABLE " + constraint + "\"DAY_LAST_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"STEP_COUNT\" INTEGER NOT NULL ," + // 3: stepCount
                "\"HEART_RATE\" INTEGER NOT NULL );"); // 4: heartRate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY_LAST_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DayLastBean entity) {
        // Clearing first matters because the statement is reused: a skipped bind for a null id or
        // mac would otherwise keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getStepCount());
        stmt.bindLong(5, entity.getHeartRate());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a plain SQLiteStatement; a change to
     * one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DayLastBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getStepCount());
        stmt.bindLong(5, entity.getHeartRate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL column gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DayLastBean readEntity(Cursor cursor, int offset) {
        // Example: with offset 5 the id is read from column 5 and heartRate from column 9.
        return new DayLastBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getLong(offset + 2), // time
            cursor.getInt(offset + 3), // stepCount
            cursor.getInt(offset + 4) // heartRate
        );
    }

    @Override
    public void readEntity(Cursor cursor, DayLastBean entity, int offset) {
        // Overwrites every field of the given entity, including setting id to null when the column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setStepCount(cursor.getInt(offset + 3));
        entity.setHeartRate(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(DayLastBean entity, long rowId) {
        // Stores SQLite's new row id into the entity so it has a key after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DayLastBean entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DayLastBean entity) {
        // True only when id is set, so an entity built with a null id counts as keyless until it
        // is inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

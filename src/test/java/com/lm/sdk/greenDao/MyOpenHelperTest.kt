/*
 * Builds SQLite files by hand at one schema version below DaoMaster's and opens them through
 * MyOpenHelper, which runs its upgrade path. The tests check that the upgrade keeps existing rows
 * and makes later columns and the error table usable. They also check that it rebuilds a table
 * whose nullable columns were declared NOT NULL. A third test compares a dev session with
 * DatabaseManager's database.
 */
package com.lm.sdk.greenDao

import android.database.sqlite.SQLiteDatabase
import com.lm.sdk.mode.HistoryDataBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyOpenHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun upgradeAddsMissingColumnsAndTablesKeepingRows() {
        val file = app.getDatabasePath("old.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE HISTORY_DATA_BEAN (_id INTEGER PRIMARY KEY AUTOINCREMENT, MAC TEXT, TIME INTEGER NOT NULL)")
            db.execSQL("INSERT INTO HISTORY_DATA_BEAN (MAC, TIME) VALUES (?, ?)", arrayOf<Any>("A", 100))
            // Setting the version one below SCHEMA_VERSION makes the helper's first writableDb
            // call upgrade the file rather than create it.
            db.version = DaoMaster.SCHEMA_VERSION - 1
        }
        val session = DaoMaster(MyOpenHelper(app, "old.db").writableDb).newSession()
        assertEquals(listOf(100L), session.historyDataBeanDao.loadAll().map { it.time })
        // STEP_COUNT and MEASURE_TYPE were absent from the hand-made table, so this insert works
        // only if the upgrade added them.
        session.historyDataBeanDao.insert(HistoryDataBean().apply { mac = "A"; time = 200; stepCount = 3; measureType = 0 })
        assertEquals(3, session.historyDataBeanDao.loadAll().last().stepCount)
        assertEquals(0L, session.historyDataErrorBeanDao.count())
    }

    @Test fun upgradeRebuildDropsNotNullOfNullableColumnsKeepingRows() {
        val file = app.getDatabasePath("strict.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE HISTORY_DATA_BEAN (_id INTEGER PRIMARY KEY AUTOINCREMENT, MAC TEXT, TIME INTEGER NOT NULL, BATTERY_LEVEL INTEGER NOT NULL, OLD_FLAG INTEGER)")
            // The old table marks BATTERY_LEVEL NOT NULL and carries an OLD_FLAG column that the
            // bean lacks.
            db.execSQL("INSERT INTO HISTORY_DATA_BEAN (MAC, TIME, BATTERY_LEVEL, OLD_FLAG) VALUES (?, ?, ?, ?)", arrayOf<Any>("A", 100, 80, 1))
            db.version = DaoMaster.SCHEMA_VERSION - 1
        }
        val dao = DaoMaster(MyOpenHelper(app, "strict.db").writableDb).newSession().historyDataBeanDao
        dao.insert(HistoryDataBean().apply { mac = "A"; time = 200; measureType = 0 })
        // Inserting a row with no battery level and then reading back 80 and null shows that the
        // rebuild dropped the constraint and copied the old value.
        assertEquals(listOf(80, null), dao.loadAll().map { it.batteryLevel })
    }

    @Test fun sessionsFromDevHelperAndManager() {
        val dev = DaoMaster.newDevSession(app, "dev.db")
        dev.dayLastBeanDao.insert(com.lm.sdk.mode.DayLastBean(null, "A", 1, 2, 3))
        assertEquals(1L, dev.dayLastBeanDao.count())
        DatabaseManager.init(app)
        // DatabaseManager opens a database other than dev.db, so the row inserted above is not
        // counted.
        assertEquals(0L, DatabaseManager.getDaoSession().dayLastBeanDao.count())
    }
}

/*
 * Holds a single static DaoSession on demo.db, opened through MyOpenHelper; init must run before
 * getDaoSession.
 */
package com.lm.sdk.greenDao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {

    private static DaoSession daoSession;
    private static final String DB_NAME = "demo.db";

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            // Fails rather than returning null when init has not run.
            throw new IllegalStateException("Database not initialized. Call init() first.");
        }
        return daoSession;
    }

    public static void init(Context context) {
        // 使用自定义的 MyOpenHelper 获取可写数据库
        MyOpenHelper helper = new MyOpenHelper(context, DB_NAME);
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // A second init replaces the session.
        daoSession = daoMaster.newSession();
    }

}

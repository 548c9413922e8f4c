package com.lm.sdk.greenDao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级帮助类
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {
    /**
     * Tag for every log line here, and also the tag checked by Log.isLoggable in
     * debugTableStructure.
     */
    private static final String TAG = "DatabaseUpgrade";

    // 定义所有需要的字段信息
    public static class ColumnInfo {
        /**
         * type is a full SQLite column definition that may carry constraints, such as "INTEGER NOT
         * NULL"; addColumnSafely strips those before using it.
         */
        String name;
        String type;

        public ColumnInfo(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    // 所有必需的字段列表
    private static final List<ColumnInfo> ALL_REQUIRED_COLUMNS = Arrays.asList(
            new ColumnInfo("_id", "INTEGER PRIMARY KEY AUTOINCREMENT"),
            new ColumnInfo("MAC", "TEXT"),
            new ColumnInfo("TOTAL_NUMBER", "INTEGER NOT NULL"),
            new ColumnInfo("INDEX_NUMBER", "INTEGER NOT NULL"),
            new ColumnInfo("TIME", "INTEGER NOT NULL"),
            new ColumnInfo("STEP_COUNT", "INTEGER NOT NULL"),
            new ColumnInfo("HEART_RATE", "INTEGER NOT NULL"),
            new ColumnInfo("BLOOD_OXYGEN", "INTEGER NOT NULL"),
            new ColumnInfo("HEART_RATE_VARIABILITY", "INTEGER NOT NULL"),
            new ColumnInfo("STRESS_INDEX", "INTEGER NOT NULL"),
            new ColumnInfo("TEMPERATURE", "INTEGER NOT NULL"),
            new ColumnInfo("EXERCISE_INTENSITY", "INTEGER NOT NULL"),
            new ColumnInfo("SLEEP_TYPE", "INTEGER NOT NULL"),
            new ColumnInfo("MEASUREMENT_MARKER", "INTEGER NOT NULL"),
            new ColumnInfo("RESERVE", "INTEGER NOT NULL"),
            new ColumnInfo("RR_COUNT", "INTEGER NOT NULL"),
            new ColumnInfo("RR_BYTES", "BLOB"),
            new ColumnInfo("RR_BYTES_STRING", "TEXT"),
            new ColumnInfo("RESPIRATORY_RATE", "TEXT"),
            new ColumnInfo("MEASURE_TYPE", "INTEGER"),          // 允许NULL
            new ColumnInfo("STEPS_PER_UNIT_TIME", "INTEGER"),   // 允许NULL
            new ColumnInfo("ACCUMULATION_FLAG", "INTEGER"),     // 允许NULL
            new ColumnInfo("BATTERY_LEVEL", "INTEGER"),         // 允许NULL
            new ColumnInfo("BATTERY_VOLTAGE", "INTEGER"),       // 允许NULL
            new ColumnInfo("NOT_WORN_REASON", "INTEGER"),       // 允许NULL
            new ColumnInfo("RECORD_CALIBRATION_FLAG", "INTEGER"), // 允许NULL
            new ColumnInfo("AMBIENT_LIGHT_INTENSITY_FACTOR", "INTEGER"), // 允许NULL
            new ColumnInfo("BREATHING_RATE", "INTEGER"),        // 允许NULL
            new ColumnInfo("ACTIVITY_STATUS", "INTEGER"),       // 允许NULL
            new ColumnInfo("STEP_RATE_MAX", "INTEGER"),         // 允许NULL
            new ColumnInfo("STEP_RATE_MIN", "INTEGER"),         // 允许NULL
            new ColumnInfo("BREATHING_RATE_CONFIDENCE", "INTEGER"), // 允许NULL
            new ColumnInfo("TOTAL_CALORIES", "INTEGER"),        // 允许NULL
            new ColumnInfo("BASAL_METABOLIC_CALORIES", "INTEGER"), // 允许NULL
            new ColumnInfo("EXERCISE_CALORIES", "INTEGER"),     // 允许NULL
            new ColumnInfo("HARD_ADT", "INTEGER"),              // 允许NULL
            new ColumnInfo("TEMPERATURE_DATA", "TEXT"),
            new ColumnInfo("HIGH_BLOOD_PRESSURE", "INTEGER"),   // 允许NULL
            new ColumnInfo("LOW_BLOOD_PRESSURE", "INTEGER")     // 允许NULL
    );

    // 定义可空的整数字段（这些字段应该允许NULL值）
    private static final List<String> NULLABLE_INTEGER_FIELDS = Arrays.asList(
            "MEASURE_TYPE",
            "STEPS_PER_UNIT_TIME",
            "ACCUMULATION_FLAG",
            "BATTERY_LEVEL",
            "BATTERY_VOLTAGE",
            "NOT_WORN_REASON",
            "RECORD_CALIBRATION_FLAG",
            "AMBIENT_LIGHT_INTENSITY_FACTOR",
            "BREATHING_RATE",
            "ACTIVITY_STATUS",
            "STEP_RATE_MAX",
            "STEP_RATE_MIN",
            "BREATHING_RATE_CONFIDENCE",
            "TOTAL_CALORIES",
            "BASAL_METABOLIC_CALORIES",
            "EXERCISE_CALORIES",
            "HARD_ADT",
            "HIGH_BLOOD_PRESSURE",
            "LOW_BLOOD_PRESSURE"
    );

    /**
     * Both constructors only forward to DaoMaster.OpenHelper; all schema repair happens in
     * onUpgrade.
     */
    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * oldVersion and newVersion are only logged, so the same repair runs for every version pair.
     * On an already complete table it adds no columns and updates only rows still holding NULL,
     * and it rebuilds a table only where a nullable column carries NOT NULL.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        Log.i(TAG, "数据库升级: " + oldVersion + " -> " + newVersion);

        // The error table is handled before the main table. An exception from any of the four
        // calls skips the remaining ones and goes to the catch below.
        try {
            // 确保两个表的结构都正确
            ensureTableStructure(db, "HISTORY_DATA_ERROR_BEAN");
            ensureTableStructure(db, "HISTORY_DATA_BEAN");

            // 修复可能存在的字段约束问题
            fixNullableIntegerFields(db, "HISTORY_DATA_ERROR_BEAN");
            fixNullableIntegerFields(db, "HISTORY_DATA_BEAN");

            Log.i(TAG, "数据库升级完成");
        } catch (Exception e) {
            Log.e(TAG, "数据库升级失败", e);

            // 紧急修复：将可空字段的NULL值更新为0
            tryEmergencyFix(db);
        }
    }

    /**
     * 确保表结构正确
     */
    private void ensureTableStructure(Database db, String tableName) {
        // isTableExists also returns false when its query fails, which leads here too. A freshly
        // created table gets its schema from the DAO, so the column check and debug dump are
        // skipped.
        if (!isTableExists(db, tableName)) {
            Log.w(TAG, "表不存在: " + tableName + "，创建新表");
            createNewTable(db, tableName);
            return;
        }

        // 检查并修复表结构
        fixMissingColumns(db, tableName);

        // 调试：打印当前表结构
        debugTableStructure(db, tableName);
    }

    /**
     * 修复缺失的列
     */
    private void fixMissingColumns(Database db, String tableName) {
        // Names in this set are upper-cased, and the lookup below upper-cases too, so the match
        // ignores case.
        Set<String> existingColumns = getExistingColumns(db, tableName);
        boolean hasMissing = false;

        for (ColumnInfo columnInfo : ALL_REQUIRED_COLUMNS) {
            // 跳过主键
            if (columnInfo.name.equals("_id")) {
                continue;
            }

            if (!existingColumns.contains(columnInfo.name.toUpperCase())) {
                hasMissing = true;
                Log.w(TAG, "发现缺失字段: " + tableName + "." + columnInfo.name);
                // existingColumns is read once before the loop and is not refreshed after a column
                // is added or the table is rebuilt.
                addColumnSafely(db, tableName, columnInfo);
            }
        }

        // hasMissing only chooses which log message is written.
        if (hasMissing) {
            Log.i(TAG, "已修复表结构: " + tableName);
        } else {
            Log.i(TAG, "表结构完整: " + tableName);
        }
    }

    /**
     * 安全地添加列
     */
    private void addColumnSafely(Database db, String tableName, ColumnInfo columnInfo) {
        // SQLite rejects ADD COLUMN with PRIMARY KEY, and with NOT NULL when there is no non-null
        // default, so both are removed. For example, "INTEGER NOT NULL" becomes "INTEGER " and
        // then "INTEGER" after trim, and existing rows get NULL in the new column.
        try {
            // 移除主键定义和NOT NULL约束
            String fieldType = columnInfo.type.replace("PRIMARY KEY AUTOINCREMENT", "").replace("NOT NULL", "");

            // For example: ALTER TABLE HISTORY_DATA_BEAN ADD COLUMN STEP_COUNT INTEGER. The names
            // are concatenated from constants, not bound as parameters.
            String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + columnInfo.name + " " + fieldType.trim();
            db.execSQL(sql);
            Log.i(TAG, "已添加字段: " + tableName + "." + columnInfo.name);
        } catch (Exception e) {
            Log.e(TAG, "添加字段失败: " + tableName + "." + columnInfo.name, e);
            // 如果添加失败，尝试重建表
            if (!columnInfo.type.contains("PRIMARY KEY")) {
                // The rebuild is skipped for definitions containing PRIMARY KEY.
                tryRebuildTable(db, tableName);
            }
        }
    }

    /**
     * 创建新表
     */
    private void createNewTable(Database db, String tableName) {
        try {
            // Only the two table names used by onUpgrade map to a DAO's createTable.
            if (tableName.equals("HISTORY_DATA_BEAN")) {
                HistoryDataBeanDao.createTable(db, false);
            } else if (tableName.equals("HISTORY_DATA_ERROR_BEAN")) {
                HistoryDataErrorBeanDao.createTable(db, false);
            }
            Log.i(TAG, "创建新表: " + tableName);
        } catch (Exception e) {
            Log.e(TAG, "创建表失败: " + tableName, e);
        }
    }

    /**
     * 调试：打印表结构
     */
    private void debugTableStructure(Database db, String tableName) {
        if (!Log.isLoggable(TAG, Log.DEBUG)) {
            return;
        }

        Cursor cursor = null;
        try {
            String sql = "PRAGMA table_info(" + tableName + ")";
            // The query goes through db.rawQuery, which yields a Cursor.
            cursor = db.rawQuery(sql, null);

            Log.d(TAG, "=== 表结构: " + tableName + " ===");
            if (cursor != null && cursor.moveToFirst()) {
                int cidIndex = cursor.getColumnIndex("cid");
                int nameIndex = cursor.getColumnIndex("name");
                int typeIndex = cursor.getColumnIndex("type");
                int notnullIndex = cursor.getColumnIndex("notnull");

                do {
                    int cid = cursor.getInt(cidIndex);
                    String columnName = cursor.getString(nameIndex);
                    String type = cursor.getString(typeIndex);
                    int notnull = cursor.getInt(notnullIndex);

                    // A NOT NULL column logs as, for example, "列3: TIME (INTEGER) NOT NULL";
                    // notnull is 1 for such columns and 0 otherwise.
                    Log.d(TAG, String.format("列%d: %s (%s) %s",
                            cid, columnName, type, notnull == 1 ? "NOT NULL" : "NULL"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "调试表结构失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 确保表存在
     */
    private void ensureTableExists(Database db, String tableName) {
        // Used as the fallback after a failed rebuild, so the table exists even if its data could
        // not be restored.
        if (!isTableExists(db, tableName)) {
            createNewTable(db, tableName);
        }
    }

    /**
     * 修复可空的整数字段约束
     */
    private void fixNullableIntegerFields(Database db, String tableName) {
        if (!isTableExists(db, tableName)) {
            return;
        }

        try {
            String sql = "PRAGMA table_info(" + tableName + ")";
            boolean needsRebuild = false;
            // This cursor is closed by the inner finally, even when an update throws.
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex("name");
                        int notNullIndex = cursor.getColumnIndex("notnull");

                        do {
                            String columnName = cursor.getString(nameIndex);
                            int notNull = cursor.getInt(notNullIndex);

                            // 如果字段不应该允许NULL但当前有NOT NULL约束
                            if (NULLABLE_INTEGER_FIELDS.contains(columnName.toUpperCase()) && notNull == 1) {
                                Log.w(TAG, "发现字段 " + tableName + "." + columnName + " 错误地设置了NOT NULL约束");

                                // 将NULL值更新为0
                                try {
                                    // For example: UPDATE HISTORY_DATA_BEAN SET BATTERY_LEVEL = 0
                                    // WHERE BATTERY_LEVEL IS NULL. This replaces existing NULL
                                    // values only; SQLite cannot drop the constraint in place, so
                                    // the table is rebuilt from the DAO schema below.
                                    needsRebuild = true;
                                    String updateSql = "UPDATE " + tableName + " SET " + columnName + " = 0 WHERE " + columnName + " IS NULL";
                                    db.execSQL(updateSql);
                                    Log.i(TAG, "已为" + tableName + "." + columnName + "字段设置默认值");
                                } catch (Exception e) {
                                    // A failed update is logged and the loop moves on to the next
                                    // column.
                                    Log.e(TAG, "设置默认值失败: " + tableName + "." + columnName, e);
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
            if (needsRebuild) {
                tryRebuildTable(db, tableName);
            }
        } catch (Exception e) {
            Log.e(TAG, "检查字段约束失败: " + tableName, e);
        }
    }

    /**
     * 紧急修复：将可空字段的NULL值更新为0
     */
    private void tryEmergencyFix(Database db) {
        // Runs only after onUpgrade has caught an exception, so it cannot rely on either table or
        // any column existing.
        Log.w(TAG, "尝试紧急修复");

        try {
            // 对于每个可空字段，通过UPDATE将NULL值设为0
            for (String columnName : NULLABLE_INTEGER_FIELDS) {
                try {
                    // isColumnExists returns false for a missing table as well as a missing
                    // column, so such cases are skipped without issuing an UPDATE.
                    if (isColumnExists(db, "HISTORY_DATA_BEAN", columnName)) {
                        String sql = "UPDATE HISTORY_DATA_BEAN SET " + columnName + " = 0 WHERE " + columnName + " IS NULL";
                        db.execSQL(sql);
                    }

                    // The two tables are checked independently, so a column present in only one of
                    // them is still updated there.
                    if (isColumnExists(db, "HISTORY_DATA_ERROR_BEAN", columnName)) {
                        String sql = "UPDATE HISTORY_DATA_ERROR_BEAN SET " + columnName + " = 0 WHERE " + columnName + " IS NULL";
                        db.execSQL(sql);
                    }
                } catch (Exception e) {
                    // 单个字段失败时忽略，继续处理下一个字段
                }
            }

            // Logged whenever the loop finishes, because per-column errors are swallowed silently.
            Log.i(TAG, "紧急修复完成");
        } catch (Exception e) {
            Log.e(TAG, "紧急修复失败", e);
        }
    }

    /**
     * 尝试重建表
     */
    private void tryRebuildTable(Database db, String tableName) {
        Log.w(TAG, "尝试重建表: " + tableName);

        try {
            // For example, HISTORY_DATA_BEAN is copied to HISTORY_DATA_BEAN_BACKUP. CREATE TABLE
            // AS SELECT copies rows and column names but not constraints, and the copy has to
            // exist before the original is dropped.
            String tempTable = tableName + "_BACKUP";

            // 备份数据
            String backupSql = "CREATE TABLE " + tempTable + " AS SELECT * FROM " + tableName;
            db.execSQL(backupSql);

            // 删除原表
            db.execSQL("DROP TABLE IF EXISTS " + tableName);

            // 创建新表
            createNewTable(db, tableName);

            // 恢复数据（只恢复存在的列）
            Set<String> existingColumns = getExistingColumns(db, tempTable);
            // Backup columns that the new table lacks are not restored.
            existingColumns.retainAll(getExistingColumns(db, tableName));
            if (!existingColumns.isEmpty()) {
                StringBuilder columns = new StringBuilder();
                StringBuilder values = new StringBuilder();
                // A NOT NULL column gets 0 where the backup holds NULL (a column that
                // addColumnSafely added) or lacks the column, as the NULL fixes here store 0.
                Set<String> notNullColumns = new HashSet<>();
                for (ColumnInfo columnInfo : ALL_REQUIRED_COLUMNS) {
                    if (columnInfo.type.contains("NOT NULL")) {
                        notNullColumns.add(columnInfo.name);
                    }
                }
                int i = 0;
                // Both lists come from the same iteration of the same set, so the order of the
                // HashSet does not matter: each column lines up with itself. For the set {MAC,
                // TIME}, the lists become "MAC, TIME" and "MAC, IFNULL(TIME, 0)", and the i > 0
                // check keeps a comma from leading the list.
                for (String columnName : existingColumns) {
                    if (i > 0) {
                        columns.append(", ");
                        values.append(", ");
                    }
                    columns.append(columnName);
                    values.append(notNullColumns.contains(columnName) ? "IFNULL(" + columnName + ", 0)" : columnName);
                    i++;
                }
                notNullColumns.removeAll(existingColumns);
                for (String columnName : notNullColumns) {
                    columns.append(", ").append(columnName);
                    values.append(", 0");
                }

                // For example: INSERT INTO HISTORY_DATA_BEAN (MAC, TIME, STEP_COUNT, ...) SELECT
                // MAC, IFNULL(TIME, 0), 0, ... FROM HISTORY_DATA_BEAN_BACKUP. The names are
                // upper-cased, but SQLite matches column names without regard to case.
                String insertSql = "INSERT INTO " + tableName + " (" + columns.toString() + ")" +
                        " SELECT " + values.toString() +
                        " FROM " + tempTable;

                db.execSQL(insertSql);
            }

            // 删除备份表
            db.execSQL("DROP TABLE IF EXISTS " + tempTable);

            Log.i(TAG, "表重建成功: " + tableName);
        } catch (Exception e) {
            Log.e(TAG, "表重建失败: " + tableName, e);
            // Any failure along the way, including the backup, drop or insert, ends here.
            ensureTableExists(db, tableName);
        }
    }

    /**
     * 获取表的现有列
     */
    private Set<String> getExistingColumns(Database db, String tableName) {
        // Returns an empty set both when the table has no columns and when the query fails.
        // Callers cannot tell these two cases apart.
        Set<String> columns = new HashSet<>();
        Cursor cursor = null;
        try {
            String sql = "PRAGMA table_info(" + tableName + ")";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex("name");
                do {
                    // Upper-casing here lets callers compare against the upper-case constant
                    // names.
                    columns.add(cursor.getString(nameIndex).toUpperCase());
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "获取表列信息失败: " + tableName, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }

    /**
     * 检查表是否存在
     */
    private boolean isTableExists(Database db, String tableName) {
        Cursor cursor = null;
        try {
            // The table name is bound as a parameter, and type='table' keeps indexes and views
            // with the same name from matching.
            String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            // A row in sqlite_master means the table exists; the cursor is closed in finally even
            // on this early return.
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            Log.e(TAG, "检查表是否存在失败: " + tableName, e);
            // Treating an error as "absent" makes ensureTableStructure try to create the table
            // rather than alter it.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 检查列是否存在
     */
    private boolean isColumnExists(Database db, String tableName, String columnName) {
        if (!isTableExists(db, tableName)) {
            return false;
        }

        Cursor cursor = null;
        try {
            String sql = "PRAGMA table_info(" + tableName + ")";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex("name");
                do {
                    // The match ignores case, so a stored name in any case matches the upper-case
                    // constants.
                    if (columnName.equalsIgnoreCase(cursor.getString(nameIndex))) {
                        return true;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e(TAG, "检查字段是否存在失败", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached both when no row matches and after a logged query error.
        return false;
    }
}

/*
 * Maps HistoryDataErrorBean objects to rows of a 39-column SQLite table and back, as a greenDAO
 * AbstractDao keyed by a Long id. Properties fixes each field's ordinal, Java type and column
 * name. createTable and dropTable build the table's DDL text. The two bindValues overloads copy an
 * entity's fields into a prepared insert or update statement, and readKey and the two readEntity
 * overloads rebuild an entity from a cursor row. Every one of these relies on a single column
 * order: ordinal n is column n in the CREATE TABLE text, cursor column offset + n, and bind index
 * n + 1. After an insert, the new row id comes back through updateKeyAfterInsert, which stores it
 * in the entity.
 */
package com.lm.sdk.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lm.sdk.mode.HistoryDataErrorBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The generic arguments make HistoryDataErrorBean the entity type and Long the primary-key type,
 * which is why readKey, getKey and updateKeyAfterInsert all deal in Long.
 */
public class HistoryDataErrorBeanDao extends AbstractDao<HistoryDataErrorBean, Long> {

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, because those
     * statements repeat the name as literal text instead of using this constant.
     */
    public static final String TABLENAME = "HISTORY_DATA_ERROR_BEAN";

    /**
     * Properties of entity HistoryDataErrorBean.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name;
         * this is the only one flagged as primary key, and its "_id" column is declared INTEGER
         * PRIMARY KEY, so leaving the id null lets SQLite choose the row id on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals must match the column order in every method below: Mac is ordinal 1, so it is
         * bound at index 2 and read from cursor column offset + 1.
         */
        public final static Property Mac = new Property(1, String.class, "mac", false, "MAC");
        /**
         * A primitive long.class type goes with a NOT NULL column; this field, IndexNumber and
         * Time are bound with bindLong unconditionally and read with getLong without any null
         * check.
         */
        public final static Property TotalNumber = new Property(2, long.class, "totalNumber", false, "TOTAL_NUMBER");
        public final static Property IndexNumber = new Property(3, long.class, "indexNumber", false, "INDEX_NUMBER");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        /**
         * Ordinals 5 to 15 are primitive int fields, likewise declared NOT NULL in createTable and
         * always bound.
         */
        public final static Property StepCount = new Property(5, int.class, "stepCount", false, "STEP_COUNT");
        public final static Property HeartRate = new Property(6, int.class, "heartRate", false, "HEART_RATE");
        public final static Property BloodOxygen = new Property(7, int.class, "bloodOxygen", false, "BLOOD_OXYGEN");
        public final static Property HeartRateVariability = new Property(8, int.class, "heartRateVariability", false, "HEART_RATE_VARIABILITY");
        public final static Property StressIndex = new Property(9, int.class, "stressIndex", false, "STRESS_INDEX");
        public final static Property Temperature = new Property(10, int.class, "temperature", false, "TEMPERATURE");
        public final static Property ExerciseIntensity = new Property(11, int.class, "exerciseIntensity", false, "EXERCISE_INTENSITY");
        public final static Property SleepType = new Property(12, int.class, "sleepType", false, "SLEEP_TYPE");
        public final static Property MeasurementMarker = new Property(13, int.class, "measurementMarker", false, "MEASUREMENT_MARKER");
        public final static Property Reserve = new Property(14, int.class, "reserve", false, "RESERVE");
        public final static Property RrCount = new Property(15, int.class, "rrCount", false, "RR_COUNT");
        /**
         * The only byte array field; it maps to a BLOB column and is written with bindBlob instead
         * of bindLong or bindString.
         */
        public final static Property RrBytes = new Property(16, byte[].class, "rrBytes", false, "RR_BYTES");
        public final static Property RrBytesString = new Property(17, String.class, "rrBytesString", false, "RR_BYTES_STRING");
        public final static Property RespiratoryRate = new Property(18, String.class, "respiratoryRate", false, "RESPIRATORY_RATE");
        /**
         * From ordinal 19 onward the numeric fields are boxed Integer, so their columns are
         * nullable and a null field is stored as SQL NULL and read back as null rather than as a
         * number.
         */
        public final static Property MeasureType = new Property(19, Integer.class, "measureType", false, "MEASURE_TYPE");
        public final static Property StepsPerUnitTime = new Property(20, Integer.class, "stepsPerUnitTime", false, "STEPS_PER_UNIT_TIME");
        public final static Property AccumulationFlag = new Property(21, Integer.class, "accumulationFlag", false, "ACCUMULATION_FLAG");
        public final static Property BatteryLevel = new Property(22, Integer.class, "batteryLevel", false, "BATTERY_LEVEL");
        public final static Property BatteryVoltage = new Property(23, Integer.class, "batteryVoltage", false, "BATTERY_VOLTAGE");
        public final static Property NotWornReason = new Property(24, Integer.class, "notWornReason", false, "NOT_WORN_REASON");
        public final static Property RecordCalibrationFlag = new Property(25, Integer.class, "recordCalibrationFlag", false, "RECORD_CALIBRATION_FLAG");
        public final static Property AmbientLightIntensityFactor = new Property(26, Integer.class, "ambientLightIntensityFactor", false, "AMBIENT_LIGHT_INTENSITY_FACTOR");
        public final static Property TemperatureData = new Property(27, String.class, "temperatureData", false, "TEMPERATURE_DATA");
        public final static Property StepRateMax = new Property(28, Integer.class, "stepRateMax", false, "STEP_RATE_MAX");
        public final static Property StepRateMin = new Property(29, Integer.class, "stepRateMin", false, "STEP_RATE_MIN");
        public final static Property BreathingRate = new Property(30, Integer.class, "breathingRate", false, "BREATHING_RATE");
        public final static Property BreathingRateConfidence = new Property(31, Integer.class, "breathingRateConfidence", false, "BREATHING_RATE_CONFIDENCE");
        public final static Property ActivityStatus = new Property(32, Integer.class, "activityStatus", false, "ACTIVITY_STATUS");
        public final static Property TotalCalories = new Property(33, Integer.class, "totalCalories", false, "TOTAL_CALORIES");
        public final static Property BasalMetabolicCalories = new Property(34, Integer.class, "basalMetabolicCalories", false, "BASAL_METABOLIC_CALORIES");
        public final static Property ExerciseCalories = new Property(35, Integer.class, "exerciseCalories", false, "EXERCISE_CALORIES");
        public final static Property HardAdt = new Property(36, Integer.class, "hardAdt", false, "HARD_ADT");
        public final static Property HighBloodPressure = new Property(37, Integer.class, "highBloodPressure", false, "HIGH_BLOOD_PRESSURE");
        /**
         * This is ordinal 38, the last one, so the table has 39 columns and the highest bind index
         * used below is 39.
         */
        public final static Property LowBloodPressure = new Property(38, Integer.class, "lowBloodPressure", false, "LOW_BLOOD_PRESSURE");
    }


    /**
     * Builds the DAO with no session attached by passing null to the base constructor.
     */
    public HistoryDataErrorBeanDao(DaoConfig config) {
        super(config, null);
    }
    
    /**
     * Session-backed form; the daoSession is handed to AbstractDao together with the config.
     */
    public HistoryDataErrorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the prefix turns the statement into CREATE TABLE IF NOT EXISTS,
        // which SQLite accepts when the table already exists; with false the plain form is built.
        // The statement text goes to db.execSQL. The column list follows ordinals 0 to 38 exactly, and the NOT NULL
        // columns are precisely the primitive-typed properties.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_DATA_ERROR_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAC\" TEXT," + // 1: mac
                "\"TOTAL_NUMBER\" INTEGER NOT NULL ," + // 2: totalNumber
                "\"INDEX_NUMBER\" INTEGER NOT NULL ," + // 3: indexNumber
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"STEP_COUNT\" INTEGER NOT NULL ," + // 5: stepCount
                "\"HEART_RATE\" INTEGER NOT NULL ," + // 6: heartRate
                "\"BLOOD_OXYGEN\" INTEGER NOT NULL ," + // 7: bloodOxygen
                "\"HEART_RATE_VARIABILITY\" INTEGER NOT NULL ," + // 8: heartRateVariability
                "\"STRESS_INDEX\" INTEGER NOT NULL ," + // 9: stressIndex
                "\"TEMPERATURE\" INTEGER NOT NULL ," + // 10: temperature
                "\"EXERCISE_INTENSITY\" INTEGER NOT NULL ," + // 11: exerciseIntensity
                "\"SLEEP_TYPE\" INTEGER NOT NULL ," + // 12: sleepType
                "\"MEASUREMENT_MARKER\" INTEGER NOT NULL ," + // 13: measurementMarker
                "\"RESERVE\" INTEGER NOT NULL ," + // 14: reserve
                "\"RR_COUNT\" INTEGER NOT NULL ," + // 15: rrCount
                "\"RR_BYTES\" BLOB," + // 16: rrBytes
                "\"RR_BYTES_STRING\" TEXT," + // 17: rrBytesString
                "\"RESPIRATORY_RATE\" TEXT," + // 18: respiratoryRate
                "\"MEASURE_TYPE\" INTEGER," + // 19: measureType
                "\"STEPS_PER_UNIT_TIME\" INTEGER," + // 20: stepsPerUnitTime
                "\"ACCUMULATION_FLAG\" INTEGER," + // 21: accumulationFlag
                "\"BATTERY_LEVEL\" INTEGER," + // 22: batteryLevel
                "\"BATTERY_VOLTAGE\" INTEGER," + // 23: batteryVoltage
                "\"NOT_WORN_REASON\" INTEGER," + // 24: notWornReason
                "\"RECORD_CALIBRATION_FLAG\" INTEGER," + // 25: recordCalibrationFlag
                "\"AMBIENT_LIGHT_INTENSITY_FACTOR\" INTEGER," + // 26: ambientLightIntensityFactor
                "\"TEMPERATURE_DATA\" TEXT," + // 27: temperatureData
                "\"STEP_RATE_MAX\" INTEGER," + // 28: stepRateMax
                "\"STEP_RATE_MIN\" INTEGER," + // 29: stepRateMin
                "\"BREATHING_RATE\" INTEGER," + // 30: breathingRate
                "\"BREATHING_RATE_CONFIDENCE\" INTEGER," + // 31: breathingRateConfidence
                "\"ACTIVITY_STATUS\" INTEGER," + // 32: activityStatus
                "\"TOTAL_CALORIES\" INTEGER," + // 33: totalCalories
                "\"BASAL_METABOLIC_CALORIES\" INTEGER," + // 34: basalMetabolicCalories
                "\"EXERCISE_CALORIES\" INTEGER," + // 35: exerciseCalories
                "\"HARD_ADT\" INTEGER," + // 36: hardAdt
                "\"HIGH_BLOOD_PRESSURE\" INTEGER," + // 37: highBloodPressure
                "\"LOW_BLOOD_PRESSURE\" INTEGER);"); // 38: lowBloodPressure
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so SQLite accepts the drop when the table is absent; as in
        // createTable, the text goes to db.execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_DATA_ERROR_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reusable statement from one entity; the bind index is always the property ordinal
     * plus one because SQLite parameters are 1-based, so TotalNumber (ordinal 2) binds at 3 and
     * LowBloodPressure (ordinal 38) at 39.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, HistoryDataErrorBean entity) {
        stmt.clearBindings();
 
        // Bindings were cleared just above because the statement is reused between entities and
        // null fields are skipped rather than bound; without the clear, a null field would keep
        // the previous entity's value instead of becoming NULL.
        Long id = entity.getId();
        // A null id is left unbound, so the parameter stays NULL and the INTEGER PRIMARY KEY
        // column receives a row id from SQLite, which then reaches the entity through
        // updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // MAC is a TEXT column without NOT NULL, so a null mac is simply not bound and the cleared
        // parameter stays NULL.
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // Indexes 3 to 16 hold primitive fields with no null case, so they are bound
        // unconditionally; int getters widen to long for bindLong, e.g. a heart rate of 72 binds
        // the long 72 at index 7.
        stmt.bindLong(3, entity.getTotalNumber());
        stmt.bindLong(4, entity.getIndexNumber());
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getStepCount());
        stmt.bindLong(7, entity.getHeartRate());
        stmt.bindLong(8, entity.getBloodOxygen());
        stmt.bindLong(9, entity.getHeartRateVariability());
        stmt.bindLong(10, entity.getStressIndex());
        stmt.bindLong(11, entity.getTemperature());
        stmt.bindLong(12, entity.getExerciseIntensity());
        stmt.bindLong(13, entity.getSleepType());
        stmt.bindLong(14, entity.getMeasurementMarker());
        stmt.bindLong(15, entity.getReserve());
        stmt.bindLong(16, entity.getRrCount());
 
        byte[] rrBytes = entity.getRrBytes();
        if (rrBytes != null) {
            stmt.bindBlob(17, rrBytes);
        }
 
        // Every remaining field is nullable and follows one rule: bind when non-null, otherwise
        // leave the parameter NULL.
        String rrBytesString = entity.getRrBytesString();
        if (rrBytesString != null) {
            stmt.bindString(18, rrBytesString);
        }
 
        String respiratoryRate = entity.getRespiratoryRate();
        if (respiratoryRate != null) {
            stmt.bindString(19, respiratoryRate);
        }
 
        // The Integer unboxes into bindLong; a measureType of 3 binds the long 3 at index 20,
        // while null leaves index 20 NULL.
        Integer measureType = entity.getMeasureType();
        if (measureType != null) {
            stmt.bindLong(20, measureType);
        }
 
        Integer stepsPerUnitTime = entity.getStepsPerUnitTime();
        if (stepsPerUnitTime != null) {
            stmt.bindLong(21, stepsPerUnitTime);
        }
 
        Integer accumulationFlag = entity.getAccumulationFlag();
        if (accumulationFlag != null) {
            stmt.bindLong(22, accumulationFlag);
        }
 
        Integer batteryLevel = entity.getBatteryLevel();
        if (batteryLevel != null) {
            stmt.bindLong(23, batteryLevel);
        }
 
        Integer batteryVoltage = entity.getBatteryVoltage();
        if (batteryVoltage != null) {
            stmt.bindLong(24, batteryVoltage);
        }
 
        Integer notWornReason = entity.getNotWornReason();
        if (notWornReason != null) {
            stmt.bindLong(25, notWornReason);
        }
 
        Integer recordCalibrationFlag = entity.getRecordCalibrationFlag();
        if (recordCalibrationFlag != null) {
            stmt.bindLong(26, recordCalibrationFlag);
        }
 
        Integer ambientLightIntensityFactor = entity.getAmbientLightIntensityFactor();
        if (ambientLightIntensityFactor != null) {
            stmt.bindLong(27, ambientLightIntensityFactor);
        }
 
        String temperatureData = entity.getTemperatureData();
        if (temperatureData != null) {
            stmt.bindString(28, temperatureData);
        }
 
        Integer stepRateMax = entity.getStepRateMax();
        if (stepRateMax != null) {
            stmt.bindLong(29, stepRateMax);
        }
 
        Integer stepRateMin = entity.getStepRateMin();
        if (stepRateMin != null) {
            stmt.bindLong(30, stepRateMin);
        }
 
        Integer breathingRate = entity.getBreathingRate();
        if (breathingRate != null) {
            stmt.bindLong(31, breathingRate);
        }
 
        Integer breathingRateConfidence = entity.getBreathingRateConfidence();
        if (breathingRateConfidence != null) {
            stmt.bindLong(32, breathingRateConfidence);
        }
 
        Integer activityStatus = entity.getActivityStatus();
        if (activityStatus != null) {
            stmt.bindLong(33, activityStatus);
        }
 
        Integer totalCalories = entity.getTotalCalories();
        if (totalCalories != null) {
            stmt.bindLong(34, totalCalories);
        }
 
        Integer basalMetabolicCalories = entity.getBasalMetabolicCalories();
        if (basalMetabolicCalories != null) {
            stmt.bindLong(35, basalMetabolicCalories);
        }
 
        Integer exerciseCalories = entity.getExerciseCalories();
        if (exerciseCalories != null) {
            stmt.bindLong(36, exerciseCalories);
        }
 
        Integer hardAdt = entity.getHardAdt();
        if (hardAdt != null) {
            stmt.bindLong(37, hardAdt);
        }
 
        Integer highBloodPressure = entity.getHighBloodPressure();
        if (highBloodPressure != null) {
            stmt.bindLong(38, highBloodPressure);
        }
 
        // Index 39 is the last parameter; adding a column means extending Properties, createTable,
        // both bindValues overloads and both readEntity overloads in step, with the same ordinal.
        Integer lowBloodPressure = entity.getLowBloodPressure();
        if (lowBloodPressure != null) {
            stmt.bindLong(39, lowBloodPressure);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload but on a plain SQLiteStatement;
     * both overloads must keep the same index for each field.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, HistoryDataErrorBean entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL, not carry over from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        stmt.bindLong(3, entity.getTotalNumber());
        stmt.bindLong(4, entity.getIndexNumber());
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getStepCount());
        stmt.bindLong(7, entity.getHeartRate());
        stmt.bindLong(8, entity.getBloodOxygen());
        stmt.bindLong(9, entity.getHeartRateVariability());
        stmt.bindLong(10, entity.getStressIndex());
        stmt.bindLong(11, entity.getTemperature());
        stmt.bindLong(12, entity.getExerciseIntensity());
        stmt.bindLong(13, entity.getSleepType());
        stmt.bindLong(14, entity.getMeasurementMarker());
        stmt.bindLong(15, entity.getReserve());
        stmt.bindLong(16, entity.getRrCount());
 
        // A null rrBytes leaves index 17 NULL, matching the nullable BLOB column.
        byte[] rrBytes = entity.getRrBytes();
        if (rrBytes != null) {
            stmt.bindBlob(17, rrBytes);
        }
 
        String rrBytesString = entity.getRrBytesString();
        if (rrBytesString != null) {
            stmt.bindString(18, rrBytesString);
        }
 
        String respiratoryRate = entity.getRespiratoryRate();
        if (respiratoryRate != null) {
            stmt.bindString(19, respiratoryRate);
        }
 
        Integer measureType = entity.getMeasureType();
        if (measureType != null) {
            stmt.bindLong(20, measureType);
        }
 
        Integer stepsPerUnitTime = entity.getStepsPerUnitTime();
        if (stepsPerUnitTime != null) {
            stmt.bindLong(21, stepsPerUnitTime);
        }
 
        Integer accumulationFlag = entity.getAccumulationFlag();
        if (accumulationFlag != null) {
            stmt.bindLong(22, accumulationFlag);
        }
 
        Integer batteryLevel = entity.getBatteryLevel();
        if (batteryLevel != null) {
            stmt.bindLong(23, batteryLevel);
        }
 
        Integer batteryVoltage = entity.getBatteryVoltage();
        if (batteryVoltage != null) {
            stmt.bindLong(24, batteryVoltage);
        }
 
        Integer notWornReason = entity.getNotWornReason();
        if (notWornReason != null) {
            stmt.bindLong(25, notWornReason);
        }
 
        Integer recordCalibrationFlag = entity.getRecordCalibrationFlag();
        if (recordCalibrationFlag != null) {
            stmt.bindLong(26, recordCalibrationFlag);
        }
 
        Integer ambientLightIntensityFactor = entity.getAmbientLightIntensityFactor();
        if (ambientLightIntensityFactor != null) {
            stmt.bindLong(27, ambientLightIntensityFactor);
        }
 
        String temperatureData = entity.getTemperatureData();
        if (temperatureData != null) {
            stmt.bindString(28, temperatureData);
        }
 
        Integer stepRateMax = entity.getStepRateMax();
        if (stepRateMax != null) {
            stmt.bindLong(29, stepRateMax);
        }
 
        Integer stepRateMin = entity.getStepRateMin();
        if (stepRateMin != null) {
            stmt.bindLong(30, stepRateMin);
        }
 
        Integer breathingRate = entity.getBreathingRate();
        if (breathingRate != null) {
            stmt.bindLong(31, breathingRate);
        }
 
        Integer breathingRateConfidence = entity.getBreathingRateConfidence();
        if (breathingRateConfidence != null) {
            stmt.bindLong(32, breathingRateConfidence);
        }
 
        Integer activityStatus = entity.getActivityStatus();
        if (activityStatus != null) {
            stmt.bindLong(33, activityStatus);
        }
 
        Integer totalCalories = entity.getTotalCalories();
        if (totalCalories != null) {
            stmt.bindLong(34, totalCalories);
        }
 
        Integer basalMetabolicCalories = entity.getBasalMetabolicCalories();
        if (basalMetabolicCalories != null) {
            stmt.bindLong(35, basalMetabolicCalories);
        }
 
        Integer exerciseCalories = entity.getExerciseCalories();
        if (exerciseCalories != null) {
            stmt.bindLong(36, exerciseCalories);
        }
 
        Integer hardAdt = entity.getHardAdt();
        if (hardAdt != null) {
            stmt.bindLong(37, hardAdt);
        }
 
        Integer highBloodPressure = entity.getHighBloodPressure();
        if (highBloodPressure != null) {
            stmt.bindLong(38, highBloodPressure);
        }
 
        Integer lowBloodPressure = entity.getLowBloodPressure();
        if (lowBloodPressure != null) {
            stmt.bindLong(39, lowBloodPressure);
        }
    }

    /**
     * Reads the primary key from cursor column offset, which holds _id (ordinal 0); an SQL NULL
     * there yields null instead of a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row whose columns start at offset, passing all 39 values to the
     * constructor in ordinal order; with offset 4, for example, mac comes from column 5 and
     * lowBloodPressure from column 42.
     */
    @Override
    public HistoryDataErrorBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional, so this order must match the entity
        // constructor's parameters as well as the column order. Nullable columns are checked with
        // isNull first so SQL NULL becomes Java null, while the NOT NULL columns are read
        // directly.
        HistoryDataErrorBean entity = new HistoryDataErrorBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mac
            cursor.getLong(offset + 2), // totalNumber
            cursor.getLong(offset + 3), // indexNumber
            cursor.getLong(offset + 4), // time
            cursor.getInt(offset + 5), // stepCount
            cursor.getInt(offset + 6), // heartRate
            cursor.getInt(offset + 7), // bloodOxygen
            cursor.getInt(offset + 8), // heartRateVariability
            cursor.getInt(offset + 9), // stressIndex
            cursor.getInt(offset + 10), // temperature
            cursor.getInt(offset + 11), // exerciseIntensity
            cursor.getInt(offset + 12), // sleepType
            cursor.getInt(offset + 13), // measurementMarker
            cursor.getInt(offset + 14), // reserve
            cursor.getInt(offset + 15), // rrCount
            cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16), // rrBytes
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // rrBytesString
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // respiratoryRate
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // measureType
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // stepsPerUnitTime
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // accumulationFlag
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // batteryLevel
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // batteryVoltage
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // notWornReason
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // recordCalibrationFlag
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // ambientLightIntensityFactor
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // temperatureData
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28), // stepRateMax
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // stepRateMin
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // breathingRate
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // breathingRateConfidence
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // activityStatus
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // totalCalories
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // basalMetabolicCalories
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // exerciseCalories
            cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36), // hardAdt
            cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37), // highBloodPressure
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38) // lowBloodPressure
        );
        // The new entity is returned as it was built; no key or session state is set here.
        return entity;
    }
     
    /**
     * Refills an existing entity in place instead of allocating one, using the same offsets and
     * null rules as the constructor-based overload; a setter is called for each of the 39 columns,
     * so no field keeps a stale value.
     */
    @Override
    public void readEntity(Cursor cursor, HistoryDataErrorBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMac(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Columns 2 to 15 are read without isNull because createTable declares them NOT NULL.
        entity.setTotalNumber(cursor.getLong(offset + 2));
        entity.setIndexNumber(cursor.getLong(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setStepCount(cursor.getInt(offset + 5));
        entity.setHeartRate(cursor.getInt(offset + 6));
        entity.setBloodOxygen(cursor.getInt(offset + 7));
        entity.setHeartRateVariability(cursor.getInt(offset + 8));
        entity.setStressIndex(cursor.getInt(offset + 9));
        entity.setTemperature(cursor.getInt(offset + 10));
        entity.setExerciseIntensity(cursor.getInt(offset + 11));
        entity.setSleepType(cursor.getInt(offset + 12));
        entity.setMeasurementMarker(cursor.getInt(offset + 13));
        entity.setReserve(cursor.getInt(offset + 14));
        entity.setRrCount(cursor.getInt(offset + 15));
        // The blob is read as a byte array only when the column is not NULL.
        entity.setRrBytes(cursor.isNull(offset + 16) ? null : cursor.getBlob(offset + 16));
        entity.setRrBytesString(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRespiratoryRate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Boxed columns from 19 on pass null to the setter for SQL NULL, keeping "absent" distinct
        // from 0.
        entity.setMeasureType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setStepsPerUnitTime(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setAccumulationFlag(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setBatteryLevel(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setBatteryVoltage(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setNotWornReason(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setRecordCalibrationFlag(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setAmbientLightIntensityFactor(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setTemperatureData(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setStepRateMax(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setStepRateMin(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setBreathingRate(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setBreathingRateConfidence(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setActivityStatus(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setTotalCalories(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setBasalMetabolicCalories(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setExerciseCalories(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setHardAdt(cursor.isNull(offset + 36) ? null : cursor.getInt(offset + 36));
        entity.setHighBloodPressure(cursor.isNull(offset + 37) ? null : cursor.getInt(offset + 37));
        entity.setLowBloodPressure(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
     }
    
    /**
     * Called with the row id of a fresh insert; the id is written into the entity so later updates
     * and deletes can find the row, and the same value is returned as the key, e.g. row id 17 sets
     * id 17 and returns 17.
     */
    @Override
    public final Long updateKeyAfterInsert(HistoryDataErrorBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HistoryDataErrorBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences entity directly, so entity must not be null; a null id here
     * means the entity has no key yet, as before its first insert.
     */
    @Override
    public boolean hasKey(HistoryDataErrorBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks entities of this type as updatable for the AbstractDao base class,
     * which fits the setters used by the in-place readEntity.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}

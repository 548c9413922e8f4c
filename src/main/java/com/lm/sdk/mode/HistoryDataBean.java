/*
 * One history record read from the ring (steps, heart rate and the other 37 columns of
 * HistoryDataBeanDao); the constructor takes the columns in the DAO's readEntity order.
 */
package com.lm.sdk.mode;

/**
 * There are two constructors: the empty one leaves every reference field null and every primitive
 * field 0, and the full one sets all 39 fields at once; setters can then change any field one by
 * one, without checks.
 */
public class HistoryDataBean {
    /**
     * id is a boxed Long, so it can be null, and code reading it into a long must check for null
     * first or unboxing throws a NullPointerException.
     */
    private Long id;
    /**
     * mac is a reference like id and may be null, for instance after the empty constructor.
     */
    private String mac;
    /**
     * totalNumber and indexNumber are primitive longs, so they are never null and read 0 until
     * set.
     */
    private long totalNumber;
    private long indexNumber;
    private long time;
    private int stepCount;
    private int heartRate;
    private int bloodOxygen;
    private int heartRateVariability;
    private int stressIndex;
    private int temperature;
    private int exerciseIntensity;
    private int sleepType;
    private int measurementMarker;
    private int reserve;
    /**
     * rrCount is kept on its own; nothing in the class ties it to the length of rrBytes or to
     * rrBytesString, so setting one leaves the others as they were.
     */
    private int rrCount;
    /**
     * rrBytes holds an array reference: the constructor, getter and setter pass that same array
     * along without copying, so a change to its elements through one holder is seen by every
     * other.
     */
    private byte[] rrBytes;
    private String rrBytesString;
    private String respiratoryRate;
    /**
     * From measureType down to lowBloodPressure every number is a boxed Integer and may be null,
     * unlike the int fields above; null here is a value distinct from 0.
     */
    private Integer measureType;
    private Integer stepsPerUnitTime;
    private Integer accumulationFlag;
    private Integer batteryLevel;
    private Integer batteryVoltage;
    private Integer notWornReason;
    private Integer recordCalibrationFlag;
    private Integer ambientLightIntensityFactor;
    /**
     * temperatureData, like respiratoryRate, is a String rather than a number and is stored
     * exactly as given.
     */
    private String temperatureData;
    private Integer stepRateMax;
    private Integer stepRateMin;
    private Integer breathingRate;
    private Integer breathingRateConfidence;
    private Integer activityStatus;
    private Integer totalCalories;
    private Integer basalMetabolicCalories;
    private Integer exerciseCalories;
    private Integer hardAdt;
    private Integer highBloodPressure;
    private Integer lowBloodPressure;

    /**
     * The empty constructor assigns nothing, so fields start at Java defaults: null for id, mac,
     * rrBytes, the Strings and every Integer, and 0 for the longs and ints.
     */
    public HistoryDataBean() {
    }

    /**
     * Parameters follow the field order; there are long runs of same-typed neighbours (stepCount
     * to rrCount are all int, measureType to ambientLightIntensityFactor and stepRateMax to
     * lowBloodPressure are all Integer), so swapping two of them compiles and stores the values in
     * each other's fields. An int argument for an Integer parameter is boxed, and null is accepted
     * for any reference parameter.
     */
    public HistoryDataBean(Long id, String mac, long totalNumber, long indexNumber, long time,
            int stepCount, int heartRate, int bloodOxygen, int heartRateVariability,
            int stressIndex, int temperature, int exerciseIntensity, int sleepType,
            int measurementMarker, int reserve, int rrCount, byte[] rrBytes, String rrBytesString,
            String respiratoryRate, Integer measureType, Integer stepsPerUnitTime,
            Integer accumulationFlag, Integer batteryLevel, Integer batteryVoltage,
            Integer notWornReason, Integer recordCalibrationFlag,
            Integer ambientLightIntensityFactor, String temperatureData, Integer stepRateMax,
            Integer stepRateMin, Integer breathingRate, Integer breathingRateConfidence,
            Integer activityStatus, Integer totalCalories, Integer basalMetabolicCalories,
            Integer exerciseCalories, Integer hardAdt, Integer highBloodPressure,
            Integer lowBloodPressure) {
        this.id = id;
        this.mac = mac;
        this.totalNumber = totalNumber;
        this.indexNumber = indexNumber;
        this.time = time;
        this.stepCount = stepCount;
        this.heartRate = heartRate;
        this.bloodOxygen = bloodOxygen;
        this.heartRateVariability = heartRateVariability;
        this.stressIndex = stressIndex;
        this.temperature = temperature;
        this.exerciseIntensity = exerciseIntensity;
        this.sleepType = sleepType;
        this.measurementMarker = measurementMarker;
        this.reserve = reserve;
        this.rrCount = rrCount;
        // The caller's array is stored itself, not a copy.
        this.rrBytes = rrBytes;
        this.rrBytesString = rrBytesString;
        this.respiratoryRate = respiratoryRate;
        this.measureType = measureType;
        this.stepsPerUnitTime = stepsPerUnitTime;
        this.accumulationFlag = accumulationFlag;
        this.batteryLevel = batteryLevel;
        this.batteryVoltage = batteryVoltage;
        this.notWornReason = notWornReason;
        this.recordCalibrationFlag = recordCalibrationFlag;
        this.ambientLightIntensityFactor = ambientLightIntensityFactor;
        this.temperatureData = temperatureData;
        this.stepRateMax = stepRateMax;
        this.stepRateMin = stepRateMin;
        this.breathingRate = breathingRate;
        this.breathingRateConfidence = breathingRateConfidence;
        this.activityStatus = activityStatus;
        this.totalCalories = totalCalories;
        this.basalMetabolicCalories = basalMetabolicCalories;
        this.exerciseCalories = exerciseCalories;
        this.hardAdt = hardAdt;
        this.highBloodPressure = highBloodPressure;
        this.lowBloodPressure = lowBloodPressure;
    }

    /**
     * Returns null until an id is set, either by the full constructor or by setId.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(long totalNumber) {
        this.totalNumber = totalNumber;
    }

    public long getIndexNumber() {
        return indexNumber;
    }

    public void setIndexNumber(long indexNumber) {
        this.indexNumber = indexNumber;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getHeartRateVariability() {
        return heartRateVariability;
    }

    public void setHeartRateVariability(int heartRateVariability) {
        this.heartRateVariability = heartRateVariability;
    }

    public int getStressIndex() {
        return stressIndex;
    }

    public void setStressIndex(int stressIndex) {
        this.stressIndex = stressIndex;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getExerciseIntensity() {
        return exerciseIntensity;
    }

    public void setExerciseIntensity(int exerciseIntensity) {
        this.exerciseIntensity = exerciseIntensity;
    }

    public int getSleepType() {
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    public int getMeasurementMarker() {
        return measurementMarker;
    }

    public void setMeasurementMarker(int measurementMarker) {
        this.measurementMarker = measurementMarker;
    }

    public int getReserve() {
        return reserve;
    }

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }

    public int getRrCount() {
        return rrCount;
    }

    public void setRrCount(int rrCount) {
        this.rrCount = rrCount;
    }

    /**
     * Returns the stored array itself, or null; writing into it changes this bean's data too.
     */
    public byte[] getRrBytes() {
        return rrBytes;
    }

    /**
     * Keeps the given array, not a copy; later changes by the caller show through getRrBytes.
     */
    public void setRrBytes(byte[] rrBytes) {
        this.rrBytes = rrBytes;
    }

    public String getRrBytesString() {
        return rrBytesString;
    }

    public void setRrBytesString(String rrBytesString) {
        this.rrBytesString = rrBytesString;
    }

    public String getRespiratoryRate() {
        return respiratoryRate;
    }

    public void setRespiratoryRate(String respiratoryRate) {
        this.respiratoryRate = respiratoryRate;
    }

    /**
     * May return null; assigning the result straight to an int, as in int t =
     * bean.getMeasureType(), throws a NullPointerException when it is null.
     */
    public Integer getMeasureType() {
        return measureType;
    }

    /**
     * Accepts null, which clears the value rather than setting it to 0.
     */
    public void setMeasureType(Integer measureType) {
        this.measureType = measureType;
    }

    public Integer getStepsPerUnitTime() {
        return stepsPerUnitTime;
    }

    public void setStepsPerUnitTime(Integer stepsPerUnitTime) {
        this.stepsPerUnitTime = stepsPerUnitTime;
    }

    public Integer getAccumulationFlag() {
        return accumulationFlag;
    }

    public void setAccumulationFlag(Integer accumulationFlag) {
        this.accumulationFlag = accumulationFlag;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public Integer getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(Integer batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public Integer getNotWornReason() {
        return notWornReason;
    }

    public void setNotWornReason(Integer notWornReason) {
        this.notWornReason = notWornReason;
    }

    public Integer getRecordCalibrationFlag() {
        return recordCalibrationFlag;
    }

    public void setRecordCalibrationFlag(Integer recordCalibrationFlag) {
        this.recordCalibrationFlag = recordCalibrationFlag;
    }

    public Integer getAmbientLightIntensityFactor() {
        return ambientLightIntensityFactor;
    }

    public void setAmbientLightIntensityFactor(Integer ambientLightIntensityFactor) {
        this.ambientLightIntensityFactor = ambientLightIntensityFactor;
    }

    public String getTemperatureData() {
        return temperatureData;
    }

    public void setTemperatureData(String temperatureData) {
        this.temperatureData = temperatureData;
    }

    public Integer getStepRateMax() {
        return stepRateMax;
    }

    public void setStepRateMax(Integer stepRateMax) {
        this.stepRateMax = stepRateMax;
    }

    public Integer getStepRateMin() {
        return stepRateMin;
    }

    public void setStepRateMin(Integer stepRateMin) {
        this.stepRateMin = stepRateMin;
    }

    public Integer getBreathingRate() {
        return breathingRate;
    }

    public void setBreathingRate(Integer breathingRate) {
        this.breathingRate = breathingRate;
    }

    public Integer getBreathingRateConfidence() {
        return breathingRateConfidence;
    }

    public void setBreathingRateConfidence(Integer breathingRateConfidence) {
        this.breathingRateConfidence = breathingRateConfidence;
    }

    public Integer getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(Integer activityStatus) {
        this.activityStatus = activityStatus;
    }

    public Integer getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(Integer totalCalories) {
        this.totalCalories = totalCalories;
    }

    public Integer getBasalMetabolicCalories() {
        return basalMetabolicCalories;
    }

    public void setBasalMetabolicCalories(Integer basalMetabolicCalories) {
        this.basalMetabolicCalories = basalMetabolicCalories;
    }

    public Integer getExerciseCalories() {
        return exerciseCalories;
    }

    public void setExerciseCalories(Integer exerciseCalories) {
        this.exerciseCalories = exerciseCalories;
    }

    public Integer getHardAdt() {
        return hardAdt;
    }

    public void setHardAdt(Integer hardAdt) {
        this.hardAdt = hardAdt;
    }

    /**
     * highBloodPressure and lowBloodPressure are independent Integers; nothing here checks that
     * one is above the other or that either is set.
     */
    public Integer getHighBloodPressure() {
        return highBloodPressure;
    }

    public void setHighBloodPressure(Integer highBloodPressure) {
        this.highBloodPressure = highBloodPressure;
    }

    public Integer getLowBloodPressure() {
        return lowBloodPressure;
    }

    /**
     * The last setter; like all the others it stores the value as given, null included.
     */
    public void setLowBloodPressure(Integer lowBloodPressure) {
        this.lowBloodPressure = lowBloodPressure;
    }
}

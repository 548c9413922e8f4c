/*
 * A history record that arrived with an error; it has the same 39 columns as HistoryDataBean, stored
 * by HistoryDataErrorBeanDao in its own table.
 */
package com.lm.sdk.mode;

/**
 * Adds no fields or behavior of its own, so any code that accepts a HistoryDataBean also accepts
 * an error record, and only the type tells the two apart.
 */
public class HistoryDataErrorBean extends HistoryDataBean {

    /**
     * Takes the 39 column values in the same order as the parent's full constructor. DataApiTest
     * builds one with a null id, mac "A", total 2, index 1 and time 100, and leaves every boxed
     * column null.
     */
    public HistoryDataErrorBean(Long id, String mac, long totalNumber, long indexNumber, long time,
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
        // Passes each argument through unchanged and in the same position, so reordering either
        // parameter list would silently swap columns of the same type.
        super(id, mac, totalNumber, indexNumber, time, stepCount, heartRate, bloodOxygen,
                heartRateVariability, stressIndex, temperature, exerciseIntensity, sleepType,
                measurementMarker, reserve, rrCount, rrBytes, rrBytesString, respiratoryRate,
                measureType, stepsPerUnitTime, accumulationFlag, batteryLevel, batteryVoltage,
                notWornReason, recordCalibrationFlag, ambientLightIntensityFactor, temperatureData,
                stepRateMax, stepRateMin, breathingRate, breathingRateConfidence, activityStatus,
                totalCalories, basalMetabolicCalories, exerciseCalories, hardAdt, highBloodPressure,
                lowBloodPressure);
    }
}

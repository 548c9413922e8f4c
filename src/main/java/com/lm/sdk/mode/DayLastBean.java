/*
 * The last step and heart-rate record of a day for one ring, as DayLastBeanDao stores it.
 */
package com.lm.sdk.mode;

public class DayLastBean {
    /**
     * id is a boxed Long, so it can be null before the row is inserted;
     * DayLastBeanDao.updateKeyAfterInsert then sets it through setId to the new row id.
     */
    private Long id;
    private String mac;
    private long time;
    private int stepCount;
    private int heartRate;

    /**
     * The only constructor takes all five fields in DayLastBeanDao's column order, which is how
     * readEntity builds an instance from a cursor row.
     */
    public DayLastBean(Long id, String mac, long time, int stepCount, int heartRate) {
        this.id = id;
        this.mac = mac;
        this.time = time;
        this.stepCount = stepCount;
        this.heartRate = heartRate;
    }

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
}

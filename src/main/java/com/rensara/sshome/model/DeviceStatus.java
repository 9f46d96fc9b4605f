/*
 * Holds an int interval, which defaults to 0, and a text isGPS value, each with a plain getter and
 * setter.
 */
package com.rensara.sshome.model;

public class DeviceStatus {
    private int interval;
    private String isGPS;

    public int getInterval() {
        return this.interval;
    }

    public String getIsGPS() {
        return this.isGPS;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setIsGPS(String isGPS) {
        this.isGPS = isGPS;
    }
}

/*
 * Holds one GPS report as plain mutable fields, built either empty and filled through setters or
 * all at once through the ten-argument constructor.
 */
package com.dalvelio.ptt.db.entity;

/**
 * One GPS report as saveGps stores it in the GpsInfo table. isUpload is 1 when the report reached
 * the server and 0 when it failed.
 */
public class GpsEntity {

    private Long id;
    /**
     * Coordinates, speed, direction and height are kept as strings, so this class holds the values
     * exactly as given, with no numeric parsing or rounding.
     */
    private String latitude;
    private String longitude;
    private String speed;
    private String direction;
    private String height;
    /**
     * time is a primitive long and id a boxed Long, so only id among the numbers can be null.
     */
    private long time;
    private int satellite;
    private int isUpload;
    private int platform;

    /**
     * The empty constructor leaves id and the strings null and the numbers 0 until setters run.
     */
    public GpsEntity() {
    }

    /**
     * Parameters follow field declaration order. Swapping two of the same type, such as latitude
     * and longitude, would compile and store them crosswise.
     */
    public GpsEntity(Long id, String latitude, String longitude, String speed, String direction, String height, long time, int satellite, int isUpload, int platform) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.direction = direction;
        this.height = height;
        this.time = time;
        this.satellite = satellite;
        this.isUpload = isUpload;
        this.platform = platform;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSatellite() {
        return satellite;
    }

    public void setSatellite(int satellite) {
        this.satellite = satellite;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

}

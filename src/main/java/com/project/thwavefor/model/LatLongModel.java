package com.project.thwavefor.model;

/**
 * A favourite point. Lat and lng are kept as the text they were saved with.
 */
public class LatLongModel {
    private String lat;
    private String lng;
    private String name;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

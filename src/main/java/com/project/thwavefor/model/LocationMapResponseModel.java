/*
 * Gson maps both levels of the forecast server's JSON onto this one class. The outer object fills
 * success and the tmd list, and each element of tmd fills the four WAM_ values. It is Serializable
 * so the step list can travel in an Intent, which is how ChartViewActivity reads it back.
 */
package com.project.thwavefor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The forecast server's answer for one cell: "tmd" holds the cell's steps, each one of this type.
 */
public class LocationMapResponseModel implements Serializable {

    /**
     * Null when the JSON has no tmd array, which is the case for each step object inside the list.
     */
    @SerializedName("tmd")
    @Expose
    private ArrayList<LocationMapResponseModel> responseModels;
    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("WAM_WAVEHGT")
    @Expose
    private float wamWaveHgt;
    @SerializedName("WAM_P_PERIO")
    @Expose
    private float wam_pPerio;
    @SerializedName("WAM_WAVEDIR")
    @Expose
    private float wamWaveDir;
    @SerializedName("WAM_WINDSPD")
    @Expose
    private float wamWindSpd;

    public ArrayList<LocationMapResponseModel> getResponseModels() {
        return responseModels;
    }

    public int getSuccess() {
        return success;
    }

    public float getWamWaveHgt() {
        return wamWaveHgt;
    }

    public float getWam_pPerio() {
        return wam_pPerio;
    }

    public float getWamWaveDir() {
        return wamWaveDir;
    }

    public float getWamWindSpd() {
        return wamWindSpd;
    }
}

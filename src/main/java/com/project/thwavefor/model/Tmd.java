/*
 * One record of a Gson-parsed JSON response: a date string, eleven float readings and an integer
 * success flag, each bound to its JSON key through @SerializedName so the Java field names can
 * differ from the keys. Index collects these records from its "tmd" array. Implementing
 * Serializable lets a record go through Java object serialization, which works here because every
 * field is a String or a primitive.
 */
package com.project.thwavefor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tmd implements Serializable {

    /**
     * Kept as the raw string from the JSON; no date parsing happens here, so its format is
     * whatever the server sends.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Primitive floats stay 0 when a key is missing or null in the JSON, so a reading of 0 cannot
     * be told apart from an absent one.
     */
    @SerializedName("WAM_DRAG_CO")
    @Expose
    private float wAMDRAGCO;
    @SerializedName("WAM_M_PERIO")
    @Expose
    private float wAMMPERIO;
    @SerializedName("WAM_P_PERIO")
    @Expose
    private float wAMPPERIO;
    @SerializedName("WAM_M_FREQY")
    @Expose
    private float wAMMFREQY;
    @SerializedName("WAM_P_FREQY")
    @Expose
    private float wAMPFREQY;
    @SerializedName("WAM_USTAR10")
    @Expose
    private float wAMUSTAR10;
    @SerializedName("WAM_WAVEDIR")
    @Expose
    private float wAMWAVEDIR;
    @SerializedName("WAM_WAVEHGT")
    @Expose
    private float wAMWAVEHGT;
    @SerializedName("WAM_WAVESTE")
    @Expose
    private float wAMWAVESTE;
    @SerializedName("WAM_WINDDIR")
    @Expose
    private float wAMWINDDIR;
    @SerializedName("WAM_WINDSPD")
    @Expose
    private float wAMWINDSPD;

    /**
     * Gson's int adapter rejects a fractional number such as 1.5 with a JsonSyntaxException, which
     * fails the whole parse, and leaves 0 when the key is absent.
     */
    @SerializedName("success")
    @Expose
    private int success;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getWAMDRAGCO() {
        return wAMDRAGCO;
    }

    public void setWAMDRAGCO(float wAMDRAGCO) {
        this.wAMDRAGCO = wAMDRAGCO;
    }

    public float getWAMMPERIO() {
        return wAMMPERIO;
    }

    public void setWAMMPERIO(float wAMMPERIO) {
        this.wAMMPERIO = wAMMPERIO;
    }

    public float getWAMPPERIO() {
        return wAMPPERIO;
    }

    public void setWAMPPERIO(float wAMPPERIO) {
        this.wAMPPERIO = wAMPPERIO;
    }

    public float getWAMMFREQY() {
        return wAMMFREQY;
    }

    public void setWAMMFREQY(float wAMMFREQY) {
        this.wAMMFREQY = wAMMFREQY;
    }

    public float getWAMPFREQY() {
        return wAMPFREQY;
    }

    public void setWAMPFREQY(float wAMPFREQY) {
        this.wAMPFREQY = wAMPFREQY;
    }

    public float getWAMUSTAR10() {
        return wAMUSTAR10;
    }

    public void setWAMUSTAR10(float wAMUSTAR10) {
        this.wAMUSTAR10 = wAMUSTAR10;
    }

    public float getWAMWAVEDIR() {
        return wAMWAVEDIR;
    }

    public void setWAMWAVEDIR(float wAMWAVEDIR) {
        this.wAMWAVEDIR = wAMWAVEDIR;
    }

    /**
     * Returns exactly the float parsed from WAM_WAVEHGT, with no unit conversion or rounding.
     */
    public float getWAMWAVEHGT() {
        return wAMWAVEHGT;
    }

    public void setWAMWAVEHGT(float wAMWAVEHGT) {
        this.wAMWAVEHGT = wAMWAVEHGT;
    }

    public float getWAMWAVESTE() {
        return wAMWAVESTE;
    }

    public void setWAMWAVESTE(float wAMWAVESTE) {
        this.wAMWAVESTE = wAMWAVESTE;
    }

    public float getWAMWINDDIR() {
        return wAMWINDDIR;
    }

    public void setWAMWINDDIR(float wAMWINDDIR) {
        this.wAMWINDDIR = wAMWINDDIR;
    }

    public float getWAMWINDSPD() {
        return wAMWINDSPD;
    }

    public void setWAMWINDSPD(float wAMWINDSPD) {
        this.wAMWINDSPD = wAMWINDSPD;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

}

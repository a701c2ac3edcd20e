/*
 * Gson target whose "tmd" JSON array becomes a list of Tmd records; the list stays null when that
 * key is absent from the JSON.
 */
package com.project.thwavefor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Index {

    @SerializedName("tmd")
    @Expose
    private List<Tmd> tmd = null;

    public List<Tmd> getTmd() {
        return tmd;
    }

    public void setTmd(List<Tmd> tmd) {
        this.tmd = tmd;
    }

}

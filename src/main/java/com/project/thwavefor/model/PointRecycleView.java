/*
 * Holds a mutable list of OffLineModel entries that starts empty; setListOffline replaces it with
 * the caller's list rather than copying it.
 */
package com.project.thwavefor.model;

import java.util.ArrayList;

public class PointRecycleView {
    ArrayList<OffLineModel> listOffline;
    public PointRecycleView(){
        listOffline=new ArrayList<>();
    }

    public ArrayList<OffLineModel> getListOffline() {
        return listOffline;
    }

    public void setListOffline(ArrayList<OffLineModel> listOffline) {
        this.listOffline = listOffline;
    }
}

/*
 * Holds a mutable list of LatLongModel entries that starts empty; setList swaps in the caller's
 * own list instance.
 */
package com.project.thwavefor.model;

import java.util.ArrayList;

public class AllPoints {
    ArrayList<LatLongModel> list;
    public AllPoints(){
        list=new ArrayList<>();
    }

    public ArrayList<LatLongModel> getList() {
        return list;
    }

    public void setList(ArrayList<LatLongModel> list) {
        this.list = list;
    }
}

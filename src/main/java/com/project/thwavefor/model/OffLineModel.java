package com.project.thwavefor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to an offline download, one Index per requested cell in request order. The app adds
 * the area's name and its corner cells [X1, Y1, X2, Y2] before caching it.
 */
public class OffLineModel {

    @SerializedName("index")
    @Expose
    private List<Index> index = null;
    private String nameList;
    private ArrayList<Integer> pointXY;

    public List<Index> getIndex() {
        return index;
    }

    public String getNameList() {
        return nameList;
    }

    public void setNameList(String nameList) {
        this.nameList = nameList;
    }

    public ArrayList<Integer> getPointXY() {
        return pointXY;
    }

    public void setPointXY(ArrayList<Integer> pointXY) {
        this.pointXY = pointXY;
    }
}

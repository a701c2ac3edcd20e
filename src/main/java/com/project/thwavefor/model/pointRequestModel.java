package com.project.thwavefor.model;

import java.util.ArrayList;

/**
 * The offline download request: list1[i] and list2[i] are the x and y names of one cell.
 */
public class pointRequestModel {
    private ArrayList<String> list1 = new ArrayList<>();
    private ArrayList<String> list2 = new ArrayList<>();

    public ArrayList<String> getList1() {
        return list1;
    }

    public ArrayList<String> getList2() {
        return list2;
    }
}

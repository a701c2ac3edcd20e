/*
 * Listener for the network classes: which onResponse overload runs depends on the model's static
 * type, and each request ends in one of these methods.
 */
package com.project.thwavefor.network;

import com.project.thwavefor.model.LocationMapResponseModel;
import com.project.thwavefor.model.NewsRssModel;
import com.project.thwavefor.model.OffLineModel;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public interface callback {
    void onResponse(LocationMapResponseModel response, Retrofit retrofit);
    void onResponse(OffLineModel response, Retrofit retrofit);
    void onResponse(NewsRssModel response, Retrofit retrofit);
    void onFailure(Throwable throwable);
    void onBodyError(ResponseBody error);
    void onBodyErrorIsNull();
}

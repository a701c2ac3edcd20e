/*
 * Declares the HTTP endpoints that Retrofit turns into Call objects; every path is relative and
 * resolves against the base URL of the Retrofit instance that creates the proxy.
 */
package com.project.thwavefor.network;

import com.project.thwavefor.model.LocationMapResponseModel;
import com.project.thwavefor.model.NewsRssModel;
import com.project.thwavefor.model.OffLineModel;
import com.project.thwavefor.model.pointRequestModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ApiService {
    @FormUrlEncoded
    @POST("ResponeChart.php")
    Call<LocationMapResponseModel> getDataFromServer(@Field("x") String xState, @Field("y") String yState);

    /**
     * The request object is written as the body by that Retrofit instance's converter, which is
     * Gson in PointOfflineRestful.
     */
    @POST("ResponeOffline.php")
    Call<OffLineModel> getDataOfflineFromServer(@Body pointRequestModel xyRequest);

    @Streaming
    @GET("files/Node-Android-Chat.zip")
    Call<ResponseBody> downloadFileZip();

    @GET("warning.php")
    Call<NewsRssModel> getWarning();

    @GET("stormtrack.php")
    Call<NewsRssModel> getStormtrack();

    @GET("risknetwork.php")
    Call<NewsRssModel> getRisknetwork();

    @GET("hotissue.php")
    Call<NewsRssModel> getHotissue();

    @GET("earthquake.php")
    Call<NewsRssModel> getEarthquake();

    /**
     * Adds StationNumber as a query parameter, which is omitted when null.
     */
    @GET("weather_report.php")
    Call<NewsRssModel> getRegion (@Query("StationNumber")String stationNumber);
}

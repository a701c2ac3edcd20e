/*
 * Fetches the XML weather report for one station number and passes the parsed NewsRssModel, an
 * error body or a failure to the callback listener. It follows NewsRestful's flow: a new Retrofit
 * instance with a Simple XML converter on each call, an asynchronous enqueue, and one listener
 * method per request. The last model is stored in responseModel.
 */
package com.project.thwavefor.network;

import android.util.Log;

import com.project.thwavefor.model.NewsRssModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class WeatherResful {
    final String TAG = "WeatherResful";
    NewsRssModel responseModel;
    // The feed server; the system property "thwavefor.feedUrl" points it elsewhere.
    private final String BASE_URL = System.getProperty("thwavefor.feedUrl", "https://tmd.go.th/xml/");

    public void createService(final callback CallbackListener, final String StationNumber) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);

        // The station number becomes the StationNumber query parameter on weather_report.php; a
        // null value drops the parameter from the URL.
        Call<NewsRssModel> getData = apiService.getRegion(StationNumber);
        getData.enqueue(new Callback<NewsRssModel>() {
            @Override
            public void onResponse(Call<NewsRssModel> call, Response<NewsRssModel> response) {
                Log.e(TAG, "statusCode: " + response.code());
                Log.e(TAG, "statusCode: " + response.toString());
                responseModel = response.body();
                // The body is null when the status is not 2xx or when a 2xx reply carries no
                // content; only the first case has an errorBody.
                if (responseModel == null) {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        Log.e(TAG, "onResponse: " + errorBody.toString());
                        CallbackListener.onBodyError(errorBody);
                    } else {
                        Log.e(TAG, "onResponse: " + errorBody);
                        CallbackListener.onBodyErrorIsNull();
                    }

                } else {
                    CallbackListener.onResponse(responseModel, retrofit);
                }
            }

            @Override
            public void onFailure(Call<NewsRssModel> call, Throwable t) {
                // Covers network errors and XML conversion errors.
                Log.i(TAG, "onFailure:" + t.toString());
                CallbackListener.onFailure(t);
            }
        });
    }
}

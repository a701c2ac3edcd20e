/*
 * Fetches one of five XML news feeds asynchronously and reports the outcome through a callback
 * listener. createService builds a fresh Retrofit instance with a Simple XML converter, picks the
 * feed call by index, and enqueues it. The parsed NewsRssModel is also kept in responseModel,
 * which each response overwrites. Each request ends in one listener method.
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

public class NewsRestful {
    final String TAG = "NewsRestful";
    NewsRssModel responseModel;
    // The feed server; the system property "thwavefor.feedUrl" points it elsewhere.
    private final String BASE_URL = System.getProperty("thwavefor.feedUrl", "https://tmd.go.th/xml/");

    public void createService(final callback CallbackListener, int index) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);

        // This is the default choice, so any index outside 1 to 5, such as 0 or 6, still fetches
        // the warning feed.
        Call<NewsRssModel> getData = apiService.getWarning();
        switch (index) {
            case 1:
                getData = apiService.getWarning();
                break;
            case 2:
                getData = apiService.getStormtrack();
                break;
            case 3:
                getData = apiService.getRisknetwork();
                break;
            case 4:
                getData = apiService.getHotissue();
                break;
            case 5:
                getData = apiService.getEarthquake();
                break;
            default:
                break;
        }
        // enqueue returns at once; Retrofit runs the request on a background thread and, on
        // Android, delivers the callback on the main thread.
        getData.enqueue(new Callback<NewsRssModel>() {
            @Override
            public void onResponse(Call<NewsRssModel> call, Response<NewsRssModel> response) {
                Log.e(TAG, "statusCode: " + response.code());
                responseModel = response.body();
                // The body is null for a non-2xx status, where errorBody holds the server's reply,
                // or when a 2xx reply has no content, such as 204.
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
                // Reached for network errors and XML conversion failures, not for HTTP error
                // statuses.
                Log.i(TAG, "onFailure:" + t.toString());
                CallbackListener.onFailure(t);
            }
        });
    }
}

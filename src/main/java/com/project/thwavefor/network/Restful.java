/*
 * Builds a Retrofit client on PointOfflineRestful.url with Gson conversion and fetches one cell
 * asynchronously. The result goes to exactly one of the caller's four callback methods.
 * createService returns at once; the callback runs later on Retrofit's callback executor, which on
 * Android is the main thread.
 */
package com.project.thwavefor.network;

import android.util.Log;

import com.project.thwavefor.model.LocationMapResponseModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the forecast server for one cell's steps. x and y are the cell's 3-digit, 1-based names.
 */
public class Restful {
    /**
     * Holds the last parsed body, so a Restful reused for several cells keeps only the latest one.
     */
    LocationMapResponseModel responseModel;
    final String TAG = "Restful";

    public void createService(final callback CallbackListener, String x, String y) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(PointOfflineRestful.url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService apiService = retrofit.create(ApiService.class);
        Call<LocationMapResponseModel> getData = apiService.getDataFromServer(x, y);
        getData.enqueue(new Callback<LocationMapResponseModel>() {
            @Override
            public void onResponse(Call<LocationMapResponseModel> call, Response<LocationMapResponseModel> response) {
                Log.e(TAG, "statusCode: " + response.code());
                responseModel = response.body();
                // A non-2xx status leaves body null and sets errorBody. A 204 or 205 answer leaves
                // both null, and that case is reported through its own method.
                if (responseModel == null) {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        CallbackListener.onBodyError(errorBody);
                    } else {
                        CallbackListener.onBodyErrorIsNull();
                    }

                } else {
                    CallbackListener.onResponse(responseModel, retrofit);
                }
            }

            @Override
            public void onFailure(Call<LocationMapResponseModel> call, Throwable t) {
                Log.i(TAG, "onFailure:" + t.toString());
                // Network errors and bodies that Gson cannot parse both end up here instead of in
                // onResponse.
                CallbackListener.onFailure(t);
            }
        });
    }
}

/*
 * Posts a point request as JSON to the forecast server and hands the parsed OffLineModel, an error
 * body or a failure to a callback listener. Each call of createService builds its own Gson and
 * Retrofit instance, then enqueues the request, so the method returns before any reply arrives.
 * The last parsed model is kept in pointOfflineResponseModel.
 */
package com.project.thwavefor.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.project.thwavefor.model.OffLineModel;
import com.project.thwavefor.model.pointRequestModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PointOfflineRestful {
    OffLineModel pointOfflineResponseModel;
    final String TAG="HTTP";
    // The forecast server, shared with Restful; the system property "thwavefor.forecastUrl" points it
    // elsewhere.
    static final String url=System.getProperty("thwavefor.forecastUrl", "http://203.0.113.10/");

    public void createService(final callback CallbackListener, pointRequestModel pointRequest){
        // Lenient parsing accepts JSON that the strict reader rejects, such as unquoted names or
        // single-quoted strings.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        ApiService apiService=retrofit.create(ApiService.class);
        Call<OffLineModel> getData=apiService.getDataOfflineFromServer(pointRequest);
        getData.enqueue(new Callback<OffLineModel>() {
            @Override
            public void onResponse(Call<OffLineModel> call, Response<OffLineModel> response) {
                Log.e(TAG, "statusCode: " + response.code());
                // Logs the whole response line, including protocol, code, message and URL.
                Log.e(TAG, "statusCode: " + response.toString());
                pointOfflineResponseModel = response.body();
                // A null body means either a non-2xx status with errorBody set, or a 2xx reply
                // without content, which ends in onBodyErrorIsNull.
                if (pointOfflineResponseModel == null) {
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        CallbackListener.onBodyError(errorBody);
                    } else {
                        CallbackListener.onBodyErrorIsNull();
                    }

                } else {
                    CallbackListener.onResponse(pointOfflineResponseModel, retrofit);
                }
            }

            @Override
            public void onFailure(Call<OffLineModel> call, Throwable t) {
                // Failures are logged under the tag Restful, not under this class's TAG.
                Log.i("Restful", "onFailure:" + t.toString());
                CallbackListener.onFailure(t);
            }
        });
    }
}

/*
 * Retrofit endpoint: a GET to /app/getAds that sends the appKey query parameter and reads the
 * reply as an AdDataResponse.
 */
package com.jalsavan.photoresizer.datalayers.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.common.module.model.AdDataResponse;

public interface ApiInterface {

    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);

}

package com.jalsavan.photoresizer.activities

import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.gson.GsonBuilder
import com.jalsavan.photoresizer.datalayers.serverad.OnAdLoaded
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import android.content.Context
import com.common.module.utils.AD_FILE_NAME
import java.io.File

class AdFetchCallback(
    private val loaded: OnAdLoaded?,
    private val activity: BillingActivity
) : Callback<AdDataResponse> {
    override fun onResponse(call: Call<AdDataResponse>, response: Response<AdDataResponse>) {
        // A null body, such as from an HTTP error, skips straight to the final callback with
        // false.
        val adDataResponse = response.body()
        var isLoaded = false
        if (adDataResponse != null) {
            try {
                adDataResponse.data?.let { adData ->
                    if (!adDataResponse.isError) {
                        // Only the first category is read, and an empty data list throws here; the
                        // catch below absorbs that.
                        val adsOfThisCategoryList = adData[0].adsOfThisCategory
                        AppPref.instance.setValue(
                            "isStatusChanged", adDataResponse.changeStatus != null
                        )
                        if (adsOfThisCategoryList != null) {
                            // The old cache is cleared before the new JSON is written, so a failed
                            // write leaves no cache at all.
                            clearAdCache(activity.baseContext)
                            val jsonResponse =
                                GsonBuilder().create().toJson(adDataResponse)
                            saveAdCache(
                                activity.baseContext,
                                jsonResponse
                            )
                            isLoaded = true
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Each response is reported once: true only when the ad data was cached.
        loaded?.adLoad(isLoaded)
    }

    override fun onFailure(call: Call<AdDataResponse>, t: Throwable) {
        loaded?.adLoad(false)
    }
}

/** The ad cache is the file readeDataFromFile reads. */
private fun adCacheFile(context: Context) = File(context.applicationInfo.dataDir, AD_FILE_NAME)

private fun clearAdCache(context: Context) {
    adCacheFile(context).delete()
}

private fun saveAdCache(context: Context, json: String) {
    adCacheFile(context).writeText(json)
}

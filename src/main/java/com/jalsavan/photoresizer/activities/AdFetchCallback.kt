package com.jalsavan.photoresizer.activities

import com.common.module.model.AdDataResponse
import com.common.module.storage.AppPref
import com.google.gson.GsonBuilder
import com.jalsavan.photoresizer.datalayers.serverad.OnAdLoaded
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.ui.FileUriHelper

class AdFetchCallback(
    private val loaded: OnAdLoaded?,
    private val wrapper: BillingActivity
) : Callback<AdDataResponse> {
    override fun onResponse(call: Call<AdDataResponse>, response: Response<AdDataResponse>) {
        // A null body, such as from an HTTP error, skips straight to the final callback with
        // false.
        val adDataList = response.body()
        if (adDataList != null) {
            try {
                adDataList.data?.let { adData ->
                    if (!adDataList.isError) {
                        // Only the first category is read, and an empty data list throws here; the
                        // catch below absorbs that.
                        val adsOfThisCategoryList = adData[0].adsOfThisCategory
                        AppPref.instance.setValue(
                            "isStatusChanged", adDataList.changeStatus != null
                        )
                        if (adsOfThisCategoryList != null) {
                            // The old cache is cleared before the new JSON is written, so a failed
                            // write leaves no cache at all.
                            FileUriHelper.clearAdCache(wrapper.baseContext)
                            val jsonResponse =
                                GsonBuilder().create().toJson(adDataList)
                            FileUriHelper.saveAdCache(
                                wrapper.baseContext,
                                jsonResponse
                            )
                            loaded?.adLoad(true)
                        } else {
                            loaded?.adLoad(false)
                        }
                    } else {
                        loaded?.adLoad(false)
                    }
                }
                // Runs after every branch above, so loaded receives false even after a true
                // result.
                loaded?.adLoad(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Also runs on every path, so each response ends with at least one more adLoad(false)
        // call.
        loaded?.adLoad(false)
    }

    override fun onFailure(call: Call<AdDataResponse>, t: Throwable) {
        loaded?.adLoad(false)
    }
}

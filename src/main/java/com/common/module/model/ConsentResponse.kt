/*
 * Carries a consent result, an error flag plus optional data, across a Parcel. writeToParcel
 * writes isError and then data, so the Parcel constructor has to read them back in that same
 * order.
 */
package com.common.module.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

class ConsentResponse() : Parcelable {

    var data: Data? = null

    var isError: Boolean? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // data has no Parcelable form of its own, so it travels as its JSON text.
        parcel.writeValue(isError)
        parcel.writeString(Gson().toJson(data))
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // readValue keeps a null flag distinct from false.
        isError = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        data = Gson().fromJson(parcel.readString(), Data::class.java)
    }

    /**
     * Android finds this creator through the static CREATOR field when it rebuilds the object from
     * a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ConsentResponse> {
        override fun createFromParcel(parcel: Parcel): ConsentResponse {
            return ConsentResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConsentResponse?> {
            return arrayOfNulls(size)
        }
    }
}

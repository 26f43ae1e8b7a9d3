package com.common.module.model

import android.os.Parcel
import android.os.Parcelable

class ConsentResponse() : Parcelable {

    var data: Data? = null

    var isError: Boolean? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only isError is parcelled; data is lost and comes back null after a round trip.
        parcel.writeValue(isError)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // Reads must match writeToParcel order; a null written by writeValue reads back as null.
        isError = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    companion object CREATOR : Parcelable.Creator<ConsentResponse> {
        override fun createFromParcel(parcel: Parcel): ConsentResponse {
            return ConsentResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConsentResponse?> {
            return arrayOfNulls(size)
        }
    }
}

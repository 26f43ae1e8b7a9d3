package com.common.module.model

/** The ad server's answer: the categories of ads, an error flag and an optional status change. */
class AdDataResponse {
    /**
     * All fields may be null, so readers must check before use.
     */
    var data: List<AdCategory>? = null
    var isError: Boolean = false
    /**
     * Null when the server reports no status change.
     */
    var changeStatus: ChangeStatus? = null
}

class AdCategory {
    /**
     * May be null.
     */
    var adsOfThisCategory: List<AdsOfThisCategory>? = null
}

/** The notice DemoActivity shows when the server reports a status change. */
class ChangeStatus {
    var appLogo: String? = null
    var description: String? = null
    var buttonText: String? = null
    var playStoreUrl: String? = null
}

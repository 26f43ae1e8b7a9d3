package callbacks

/** Told when BillingActivity has settled the ad and purchase state (BillingActivity.onAdStatusResolved). */
interface ActivityCallbacks {
    /**
     * Runs once BillingActivity has settled the state.
     */
    fun onComplete()
}

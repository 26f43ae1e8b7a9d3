/*
 * Callback handed a share Intent through its single method.
 */
package callbacks

import android.content.Intent

interface IntentCallback {
    fun onShareIntentReady(intent: Intent)
}

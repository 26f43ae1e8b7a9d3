package app.ui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * Formats timestamp (in millis) to readable date string.
     * Returns empty string if timestamp <= 0.
     */
    fun formatTimestamp(timestamp: Long): String {
        // A new formatter is built on every call, so concurrent calls never share one instance.
        val sdf = SimpleDateFormat("MMM d, yyyy hh:mm:ss a", Locale.getDefault())
        // Zero and negative timestamps give an empty string instead of a date near the epoch.
        return if (timestamp > 0) {
            val date = Date(timestamp)
            sdf.format(date)
        } else {
            ""
        }
    }
}

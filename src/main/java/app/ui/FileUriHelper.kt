package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/**
 * Turns files, paths and URIs into one another for the screens and StorageHelper.
 */
object FileUriHelper {

    /**
     * The authority must match the FileProvider declared with packageName + ".provider".
     * FileProvider throws IllegalArgumentException for a file outside its configured paths.
     */
    fun getUriForFile(file: File, context: Context): Uri? =
        FileProvider.getUriForFile(context, context.packageName + ".provider", file)

    /** A file path for a plain path, a file:// URI or a content:// URI; null when none is found. */
    fun getRealPath(context: Context, path: String): String? {
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            // With no scheme, the string is taken as a file path and returned unchanged.
            null -> path
            "file" -> uri.path
            "content" -> context.contentResolver.query(
                uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null
            )?.use { cursor ->
                val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                // Returns null when the DATA column is absent (index -1) or the cursor has no
                // rows. A null cursor also gives null.
                if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
            }
            else -> null
        }
    }

    fun getBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        return if (uri.scheme == null || uri.scheme == "file") {
            BitmapFactory.decodeFile(uri.path)
        } else {
            // The stream is closed by use. openInputStream throws FileNotFoundException when the
            // URI cannot be opened.
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        }
    }
}

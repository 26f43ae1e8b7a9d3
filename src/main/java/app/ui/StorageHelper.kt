/*
 * Top-level helpers and Context or Activity extensions for an image tool. They write bitmaps to
 * JPEG, PNG or WebP files under fixed app folders, copy EXIF tags, move and delete files, build
 * PDFs with one page per image and format byte sizes. They also launch share, settings, store and
 * PDF viewer intents and post notifications. Folder paths come from AppConstants. The directory
 * getters create the root folder and then its child on demand, and the path builders and savers
 * call them first, so output folders exist before writing. Most writers end by passing the new
 * file to callBroadCast, and most errors are caught and printed.
 */
package app.ui

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.pdf.PdfDocument
import android.media.ExifInterface
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.common.module.storage.AppPref
import com.common.module.utils.callBroadCast
import com.google.firebase.messaging.FirebaseMessaging
import com.jalsavan.photoresizer.R
import com.jalsavan.photoresizer.activities.SplashActivity
import app.ui.AppConstants.cacheDir
import app.ui.AppConstants.compressImagesDir
import app.ui.AppConstants.cropImagesDir
import app.ui.AppConstants.formattedDir
import app.ui.AppConstants.launchedFromNotifKey
import app.ui.AppConstants.notificationStartHour
import app.ui.AppConstants.resizeImagesDir
import app.ui.AppConstants.rootDir
import app.ui.AppConstants.screenHeight
import app.ui.AppConstants.screenWidth
import app.ui.AppConstants.tempDir
import callbacks.IntentCallback
import models.ImageItem
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import java.text.DecimalFormat
import java.text.Format
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Returns true only when a ConnectivityManager is obtained and it reports an active network that
 * is connected or connecting. No active network, or any exception from the lookup, gives false.
 */
fun Context.isNetworkConnected(): Boolean {
    var connMgr: ConnectivityManager? = null
    try {
        // The application context is tried first. If that lookup or cast throws, the receiver's
        // own getSystemService is tried, and if both fail connMgr stays null and the result is
        // false.
        connMgr =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    } catch (ex: Exception) {
        ex.printStackTrace()
        try {
            connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        } catch (ex1: Exception) {
            ex1.printStackTrace()
        }
    }

    try {
        val networkInfo = connMgr?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    } catch (ex: Exception) {
        ex.printStackTrace()
    }

    return false
}

fun fileExists(fileName: File): Boolean {
    if (fileName.exists()) {
        return true
    }
    return false
}

/**
 * Returns true when the file is missing, cannot be decoded into a bitmap, or reading throws
 * IOException. The whole image is decoded, not just its bounds, and only IOException is caught, so
 * other throwables reach the caller.
 */
fun isInvalidImage(imagePath: String): Boolean {
    val imageFile = File(imagePath)
    if (!imageFile.exists()) return true
    return try {
        FileInputStream(imageFile).use { fis ->
            val bitmap = BitmapFactory.decodeStream(fis)
            bitmap == null
        }
    } catch (e: IOException) {
        true
    }
}

/**
 * Reads tags from filePath and writes them into thumbFilePath. Orientation is carried over
 * whenever anything is written, so a re-encoded file keeps its display rotation. The camera and
 * GPS tags travel only when keepExifData is true. With no source orientation and keepExifData
 * false, the target is never opened. Any IOException from opening or saving either file is printed
 * and swallowed.
 */
fun copyExifAttributes(
    filePath: String,
    thumbFilePath: String,
    keepExifData: Boolean
) {
    try {
        val oldExif = ExifInterface(filePath)
        val tagOrientation = oldExif.getAttribute(ExifInterface.TAG_ORIENTATION)
        var tagModel: String? = null
        var tagFNumber: String? = null
        var tagDate: String? = null
        var tagImageWidth: String? = null
        var tagImageLength: String? = null
        var tagExposureTime: String? = null
        var tagFlash: String? = null
        var tagFocalLength: String? = null
        var tagWhiteBalance: String? = null
        var tagMake: String? = null
        var tagISO: String? = null
        var tagGpsTimestamp: String? = null
        var tagGpsAltitude: String? = null
        var tagGpsAltitudeRef: String? = null
        var tagDateStamp: String? = null
        var gpsLatitude: String? = null
        var tagGpsLatitudeRef: String? = null
        var tagGpsLongitude: String? = null
        var tagGpsLongitudeRef: String? = null
        var gpsProcessingMethod: String? = null
        // These values stay null unless keepExifData is true, so nothing beyond orientation is
        // read or written otherwise.
        if (keepExifData) {
            tagModel = oldExif.getAttribute(ExifInterface.TAG_MODEL)
            tagFNumber = oldExif.getAttribute(ExifInterface.TAG_F_NUMBER)
            tagDate = oldExif.getAttribute(ExifInterface.TAG_DATETIME)
            tagImageWidth = oldExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)
            tagImageLength = oldExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)
            tagExposureTime = oldExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)
            tagFlash = oldExif.getAttribute(ExifInterface.TAG_FLASH)
            tagFocalLength = oldExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH)
            tagWhiteBalance = oldExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE)
            tagMake = oldExif.getAttribute(ExifInterface.TAG_MAKE)
            tagISO = oldExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)
            gpsProcessingMethod = oldExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD)
            tagGpsTimestamp = oldExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP)
            tagGpsAltitude = oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE)
            tagGpsAltitudeRef = oldExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF)
            tagDateStamp = oldExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP)
            gpsLatitude = oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
            tagGpsLatitudeRef = oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF)
            tagGpsLongitude = oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)
            tagGpsLongitudeRef = oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF)
        }

        // Tags are written when the source has an orientation tag or when keepExifData is true;
        // a missing orientation is then left unset.
        if (tagOrientation != null || keepExifData) {
            // setAttribute only changes tags in memory; nothing reaches the file until
            // saveAttributes.
            val newExif = ExifInterface(thumbFilePath)
            newExif.setAttribute(ExifInterface.TAG_ORIENTATION, tagOrientation)

            if (keepExifData) {
                newExif.setAttribute(ExifInterface.TAG_MODEL, tagModel)
                newExif.setAttribute(ExifInterface.TAG_F_NUMBER, tagFNumber)
                newExif.setAttribute(ExifInterface.TAG_DATETIME, tagDate)
                newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, tagImageWidth)
                newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, tagImageLength)
                newExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, tagExposureTime)
                newExif.setAttribute(ExifInterface.TAG_FLASH, tagFlash)
                newExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, tagFocalLength)
                newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, tagGpsAltitude)
                newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, tagGpsAltitudeRef)
                newExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, tagDateStamp)
                newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsLatitude)
                newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, tagGpsLatitudeRef)
                newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, tagGpsLongitude)
                newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, tagGpsLongitudeRef)
                newExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, gpsProcessingMethod)
                newExif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, tagGpsTimestamp)
                newExif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, tagISO)
                newExif.setAttribute(ExifInterface.TAG_MAKE, tagMake)
                newExif.setAttribute(ExifInterface.TAG_MODEL, tagModel)
                newExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, tagWhiteBalance)
            }

            // saveAttributes rewrites the target file in place and must follow every setAttribute
            // call, since tags set afterwards would not be saved.
            newExif.saveAttributes()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * Opens a chooser to view the file as a PDF. From API 24 a FileProvider content URI is used. Its
 * authority "$packageName.provider" must match the provider declared for the app, and FileProvider
 * throws IllegalArgumentException for a file outside its configured paths; that exception is not
 * caught here. Older versions pass a plain file URI.
 */
fun Context.openPdfFile(filePath: String) {
    val file = File(filePath)
    val path: Uri
    path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        FileProvider.getUriForFile(this, "$packageName.provider", file)
    } else {
        Uri.fromFile(file)
    }
    val intent = Intent(Intent.ACTION_VIEW)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    intent.setDataAndType(path, "application/pdf")

    try {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // setFlags replaces the flags set earlier, so the intent carries only CLEAR_TOP and the
        // read-URI grant from here on.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Only ActivityNotFoundException is caught; it is printed and otherwise ignored.
        startActivity(Intent.createChooser(intent, "Open File Using..."))
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/**
 * Opens this app's details page in system settings. A requestCode above 0 starts it for a result,
 * so the activity's onActivityResult gets that code back; 0 or a negative value starts it with no
 * result.
 */
fun Activity.openAppSettings(requestCode: Int) {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    val uri =
        Uri.fromParts("package", packageName, null)
    intent.data = uri
    if (requestCode > 0) {
        startActivityForResult(intent, requestCode)
    } else {
        startActivity(intent)
    }
}

fun Context.openPlayStore() {
    val uri =
        Uri.parse("market://details?id=$packageName")
    val playStoreIntent =
        Intent(Intent.ACTION_VIEW, uri)
    // NEW_TASK lets the store open from a non-activity Context, and NO_HISTORY keeps it off the
    // back stack once the user leaves it.
    playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    try {
        // If no app handles the market scheme, the web store page is opened instead. That fallback
        // is not wrapped, so its own ActivityNotFoundException reaches the caller.
        startActivity(playStoreIntent)
    } catch (anfe: ActivityNotFoundException) {
        startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse(
                "http://play.google.com/store/apps/details?id=$packageName")))
    }
}

/**
 * Moves the image under the new fileName into the app folder its current path starts with. It
 * returns the source path with every occurrence of the old file name replaced by fileName.
 * Example: "<resize folder>/img_1.jpg" with "a.jpg" returns "<resize folder>/a.jpg". If the path
 * is under none of the four folders, destFileImage stays null. From API 26 nothing is then moved.
 * Below that, the copy throws, is caught, and the source is kept.
 */
fun Context.moveImageToFolder(finalImageModel: ImageItem, fileName: String): String {
    val srcFile = File(finalImageModel.path)
    // every folder is checked; the last one that matches decides the destination
    var destFileImage: File? = null
    if (finalImageModel.path.startsWith(getCompressImageDirectory().path)) {
        destFileImage = File(getCompressImageDirectory(), fileName)
    }
    if (finalImageModel.path.startsWith(getResizeImageDirectory().path)) {
        destFileImage = File(getResizeImageDirectory(), fileName)
    }
    if (finalImageModel.path.startsWith(getCropImageDirectory().path)) {
        destFileImage = File(getCropImageDirectory(), fileName)
    }
    if (finalImageModel.path.startsWith(getFormattedImageDirectory().path)) {
        destFileImage = File(getFormattedImageDirectory(), fileName)
    }

    // Files.move with ATOMIC_MOVE renames in one step. It throws when source and target are on
    // different file stores, and its IOException is not caught here, so it reaches the caller.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val sourcePath = Paths.get(srcFile.path)
        if (destFileImage != null) {
            val destinationDir = Paths.get(destFileImage.path)
            Files.move(sourcePath, destinationDir, StandardCopyOption.ATOMIC_MOVE)
        }
    } else {
        // Below API 26 the bytes are copied through file channels, and the source is deleted only
        // after the copy finishes without throwing.
        try {
            FileInputStream(srcFile).channel.use { src ->
                FileOutputStream(destFileImage).channel.use { dst -> dst.transferFrom(src, 0, src.size()) }
            }
            deleteFileSafely(srcFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The broadcast is sent only when a destination folder matched; the returned string is built
    // from the source path in every case.
    return srcFile.path.replace(srcFile.name, fileName)
        .also { destFileImage?.let { callBroadCast(this, it) } }
}

/**
 * Writes the bitmap as a quality-100 JPEG named "pdf_<timeInMillis>.jpg" in the cache image folder
 * and returns its path. A null timeInMillis gives "pdf_null.jpg", and two calls with the same
 * value write to one file. A write error is printed, and the path is still returned and broadcast.
 */
fun Context.saveBitmapAsJpg(
    bitmap: Bitmap,
    timeInMillis: Long?,
    isFile: Boolean
): String {
    val tempPathToUse = getCacheImageDirectory()
    val resizedFileNameTemp = "pdf_$timeInMillis.jpg"

    val mTempFile = File(tempPathToUse, resizedFileNameTemp)
    try {
        val fos = FileOutputStream(mTempFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return mTempFile.path.also { callBroadCast(this, mTempFile) }
}

/**
 * Encodes the bitmap into a new timestamped file and returns its path, or null when the output
 * folder could not be created. The bitmap is recycled after encoding, so the caller must not use
 * it after this call. EXIF is copied from the original at filePath into the new file, which is
 * then broadcast.
 */
fun Context.saveCompressedImage(
    context: Context,
    filePath: String,
    bitmap: Bitmap,
    quality: Int,
    isFile: Boolean,
    shouldMaintainExif: Boolean,
    extensionToSave: Int,
    uriImagePref: String,
    isSaveOnInternal: Boolean
): String? {
    var resultImage = true
    var _ext: String
    // The extension runs from the last dot and keeps the dot, so "photo.PNG" gives ".PNG". With no
    // dot, lastIndexOf returns -1, substring throws, and the extension becomes empty.
    _ext = try {
        val _index = filePath.lastIndexOf(".")
        filePath.substring(_index)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    // The flag reads inverted: when isSaveOnInternal is false, the path is built in the resize
    // folder, and when it is true, in the formatted folder.
    val outputPath = if (!isSaveOnInternal) buildImageFilePathInternal(extensionToSave, _ext)
    else buildImageFilePath(extensionToSave, _ext)

    // format codes: 0 = keep source extension, 1 = jpg, 2 = png, 3 = webp
    val imageFormat = when (extensionToSave) {
        1 -> Bitmap.CompressFormat.JPEG
        2 -> Bitmap.CompressFormat.PNG
        3 -> Bitmap.CompressFormat.WEBP
        else -> {
            // Any code other than 1 to 3 follows the source extension. Anything but ".png" or
            // ".webp", including an empty extension, is encoded as JPEG.
            when (_ext) {
                ".png" -> Bitmap.CompressFormat.PNG
                ".webp" -> Bitmap.CompressFormat.WEBP
                else -> {
                    Bitmap.CompressFormat.JPEG
                }
            }
        }
    }

    // The folder is everything before the last "/" of the built path. Both builders have already
    // created their folder, so mkdirs below normally runs only if the folder was removed in
    // between.
    val dir = outputPath.substring(0, outputPath.lastIndexOf("/"))
    val outputDir = File(dir)

    if (!outputDir.exists()) {
        resultImage = outputDir.mkdirs()
    }

    if (resultImage) {
        val countOfPixels = (bitmap.width * bitmap.height)
        // The buffer starts at one byte per pixel, e.g. 12,000,000 bytes for a 4000x3000 bitmap,
        // and grows if the encoded data is larger. Encoding to memory first means the file is
        // opened only after compress has finished.
        val byteOutputStream = ByteArrayOutputStream(countOfPixels)
        // PNG ignores the quality value because it is lossless; JPEG and WebP use it on a 0 to 100
        // scale.
        bitmap.compress(imageFormat, quality, byteOutputStream)
        bitmap.recycle()
        FileOutputStream(outputPath).use { byteOutputStream.writeTo(it) }

        // EXIF is copied only after the stream is closed, because copyExifAttributes reopens and
        // rewrites the saved file.
        copyExifAttributes(filePath, outputPath, shouldMaintainExif)

        val sourceFile = File(outputPath)
        callBroadCast(context, sourceFile)

    } else {
        return null
    }

    return outputPath
}

/**
 * Re-encodes the file at filePath in place as a quality-100 JPEG, whatever its previous format,
 * and returns its path. The bitmap is read completely before the output stream is opened, because
 * opening a FileOutputStream truncates the file. createNewFile makes an empty file only when none
 * exists.
 */
fun Context.recompressImageFile(filePath: File): String {
    try {
        filePath.createNewFile()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    // Uri.parse of a plain absolute path gives a URI with no scheme, which is passed to
    // FileUriHelper.getBitmapFromUri as is.
    val uri = Uri.parse(filePath.absolutePath)
    val bitmapImage = FileUriHelper.getBitmapFromUri(this, uri)
    try {
        val fos1 = FileOutputStream(filePath)
        bitmapImage?.compress(Bitmap.CompressFormat.JPEG, 100, fos1)
        fos1.flush()
        fos1.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return filePath.path.also { callBroadCast(this, filePath) }
}

/**
 * Writes the bitmap as a quality-100 JPEG named "temp_<current millis>.jpg" and returns the file.
 * It goes in the tempDir folder when isExternal is true and in the Context's cache directory
 * otherwise. mkdir creates only the last path level, so tempDir's parent must already exist. Write
 * errors are swallowed without logging, and the file is still returned and broadcast.
 */
fun saveTempBitmap(context: Context, bitmap: Bitmap, isExternal: Boolean): File {
    val folder = File(tempDir)
    if (!folder.exists()) {
        folder.mkdir()
    }

    val file: File = if (isExternal) {
        File(folder, "temp_" + System.currentTimeMillis() + ".jpg")
    } else {
        // context.cacheDir is the Context member getCacheDir, not the imported
        // AppConstants.cacheDir, because a member property takes precedence over the top-level
        // import.
        File(context.cacheDir, "temp_" + System.currentTimeMillis() + ".jpg")
    }

    try {
        val fos = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)

        fos.flush()
        fos.close()
    } catch (e: Exception) {
    }
    return file.also { callBroadCast(context, it) }
}

/**
 * Tries three deletions in turn: the path as given, then its canonical form, and last
 * Context.deleteFile, which only removes files in the app's private files directory. No failure is
 * reported.
 */
fun Context.deleteFileSafely(filePath: File) {
    if (!filePath.delete()) {
        filePath.canonicalFile.delete()
        if (filePath.exists()) {
            val string = filePath.name
            val array = Regex("File/").split(string, 0).toTypedArray().contentToString()
            deleteFile(array)
        }
    }
}

/**
 * Deletes the direct children of the folder at filePath without recursing. A child folder that
 * still has contents stays, since File.delete removes only empty folders. listFiles returns null
 * when the path is not a readable folder, and then nothing happens. Each broadcast passes the
 * folder, not the deleted child.
 */
fun Context.deleteFilesInDirectory(imgPath: String, filePath: File) {
    try {
        val file: File = File(filePath.path)

        val files = file.listFiles()
        if (files != null) {
            for (mfile in files) {
                val isDeleted = mfile.delete()
                callBroadCast(this, file)
                if (!isDeleted) {
                    mfile.canonicalFile.delete()
                    callBroadCast(this, file)
                }
                callBroadCast(this, file)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Opens a share chooser whose text is shareText, two newlines, then this package's store page URL.
 */
fun Context.shareText(shareText: String) {
    val shareAppIntent = Intent()
    shareAppIntent.action = Intent.ACTION_SEND
    shareAppIntent.putExtra(
        Intent.EXTRA_TEXT,
        shareText + "\n\n" + "https://play.google.com/store/apps/details?id=$packageName"
    )
    shareAppIntent.type = "text/plain"
    startActivity(Intent.createChooser(shareAppIntent, "Share"))
}

/**
 * Overwrites the shared AppConstants screenWidth and screenHeight with the default display size in
 * pixels at the time of the call; they stay unchanged after rotation until this runs again.
 */
fun Context.storeScreenSize() {
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val size = Point()
    display.getSize(size)
    screenWidth = size.x
    screenHeight = size.y
}

/**
 * Thresholds are binary (1024). The pattern "#.00" drops the leading zero, so 512 bytes prints
 * "512.00 B" while 0 bytes prints ".00 B".
 */
fun formatByteCount(sizeInBytes: Long): String {
    val DECIMAL_FORMATTER = DecimalFormat("#.00")
    return when {
        sizeInBytes < 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble()) + " B"
        // Example: 1536 bytes is 1.5 KB and prints "1.50 KB". DecimalFormat uses the default
        // locale's symbols, so the separator may be a comma.
        sizeInBytes < 1024 * 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble() / 1024) + " KB"
        sizeInBytes < 1024 * 1024 * 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble() / (1024 * 1024)) + " MB"
        else -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble() / (1024 * 1024 * 1024)) + " GB"
    }
}

/**
 * Uses the same binary thresholds with one decimal place, and the leading zero is dropped too:
 * 1536 bytes gives "1.5 KB", 500 bytes "500.0 B", and 0 bytes ".0 B".
 */
fun formatByteCountOneDecimal(sizeInBytes: Long): String {
    val DECIMAL_FORMATTER = DecimalFormat("#.0")
    return when {
        sizeInBytes < 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble()) + " B"
        sizeInBytes < 1024 * 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble() / 1024) + " KB"
        sizeInBytes < 1024 * 1024 * 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble() / (1024 * 1024)) + " MB"
        else -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble() / (1024 * 1024 * 1024)) + " GB"
    }
}

/**
 * Formats the size of the file at the given path, not a number, in whole units using integer
 * division, so values are cut down rather than rounded. For example, 1536 bytes gives "1 KB" and
 * 1,048,575 bytes gives "1023 KB". A missing file has length 0 and so gives an empty string, the
 * same as an empty file.
 */
fun formatByteCountWhole(valueLong: String): String {
    val DECIMAL_FORMATTER: Format = DecimalFormat("#")
    val sizeInBytes = File(valueLong).length()
    return when {
        sizeInBytes == 0L -> ""
        sizeInBytes < 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toInt()) + " B"
        sizeInBytes < 1024 * 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toInt() / 1024) + " KB"
        sizeInBytes < 1024 * 1024 * 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toInt() / (1024 * 1024)) + " MB"
        else -> DECIMAL_FORMATTER.format(sizeInBytes.toInt() / (1024 * 1024 * 1024)) + " GB"
    }
}

/**
 * Like formatByteCount but with no space before the unit, and a zero-length or missing file gives
 * "0B" instead of ".00B". Example: a 2,621,440-byte file is 2.5 MB and gives "2.50MB".
 */
fun formatFileSizeFromPath(files: String): String {
    val DECIMAL_FORMATTER = DecimalFormat("#.00")

    val file = File(files)
    val sizeInBytes = file.length()

    return when {
        sizeInBytes == 0L -> "0B"
        sizeInBytes < 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble()) + "B"
        sizeInBytes < 1024 * 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble() / 1024) + "KB"
        sizeInBytes < 1024 * 1024 * 1024 -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble() / (1024 * 1024)) + "MB"
        else -> DECIMAL_FORMATTER.format(sizeInBytes.toDouble() / (1024 * 1024 * 1024)) + "GB"
    }
}

/**
 * Each image becomes one page sized to the full bitmap in points. The bitmap is shrunk by 40 on
 * each axis and drawn at offset 20, leaving a 20-unit margin. Example: a 1000x800 image gives a
 * 1000x800 page with a 960x760 drawing. An image 40 pixels or less on a side is drawn 1 pixel
 * wide on that side, and a file that fails to decode adds no page.
 */
fun addImagePageToPdf(imagePath: String, document: PdfDocument) {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = false
    // inSampleSize 1 decodes at full resolution, so a 4000x3000 photo takes 48,000,000 bytes as
    // ARGB_8888, plus the scaled copy.
    options.inSampleSize = 1

    val bitmap = BitmapFactory.decodeFile(imagePath, options) ?: return

    val display = Bitmap.createScaledBitmap(
        bitmap,
        (bitmap.width - 40).coerceAtLeast(1),
        (bitmap.height - 40).coerceAtLeast(1),
        false
    )

    // Page size is in PostScript points of 1/72 inch, so a 4000-pixel-wide image makes a page
    // about 55.6 inches wide.
    val pageInfo =
        PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create()

    val page = document.startPage(pageInfo)

    val canvas = page.canvas
    canvas.drawBitmap(display, 20f, 20f, null)

    // A page must be finished before the next startPage or writeTo; this function finishes every
    // page it starts.
    document.finishPage(page)
}

/**
 * Writes one page per image, in list order, into "pdf_<millis>.pdf" in the formatted folder, and
 * returns the path with that same millis value. Images that fail to decode add no page, so the
 * page count can be lower than the list size.
 */
fun Context.createPdfFromImages(
    context: Context,
    imagePath: ArrayList<ImageItem>,
    isExternal: Boolean
): Pair<String, Long> {
    val timeInMillis = System.currentTimeMillis()
    val pdfFileName = "pdf_$timeInMillis.pdf"
    val file = File(getFormattedImageDirectory(), pdfFileName)

    val pdfDocument = PdfDocument()

    val imageSize = imagePath.size

    for (i in 0 until imageSize) {
        addImagePageToPdf(imagePath[i].path, pdfDocument)
    }

    try {
        val fos = FileOutputStream(file)
        // The document and the stream are closed whether or not writing succeeds. The path and
        // timestamp are returned, and the broadcast is sent, even if writing failed.
        try {
            pdfDocument.writeTo(fos)
        } finally {
            pdfDocument.close()
            fos.close()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    callBroadCast(context, file)
    return Pair(file.path, timeInMillis)
}

/**
 * Does the same as createPdfFromImages for a single path; if that image fails to decode, the
 * document has no pages.
 */
fun Context.createPdfFromImage(
    context: Context,
    imagePath: String,
    isExternal: Boolean
): Pair<String, Long> {
    val timeInMillis = System.currentTimeMillis()
    val pdfFileName = "pdf_$timeInMillis.pdf"
    val file = File(getFormattedImageDirectory(), pdfFileName)

    val pdfDocument = PdfDocument()
    addImagePageToPdf(imagePath, pdfDocument)

    try {
        val fos = FileOutputStream(file)
        try {
            pdfDocument.writeTo(fos)
        } finally {
            pdfDocument.close()
            fos.close()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    callBroadCast(context, file)
    return Pair(file.path, timeInMillis)
}

/**
 * Decodes the whole file at full size as ARGB_8888, four bytes per pixel. It returns null when the
 * file cannot be opened or is not a decodable image, and use closes the stream in both cases.
 */
fun decodeBitmapFromPath(path: String): Bitmap? {
    return try {
        val f = File(path)
        val bitMapOptions = BitmapFactory.Options()
        bitMapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
        FileInputStream(f).use { BitmapFactory.decodeStream(it, null, bitMapOptions) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * File(rootDir) reads the imported AppConstants.rootDir, since the local val is not in scope in
 * its own initializer. Likewise cacheDir here is AppConstants.cacheDir, as this function has no
 * Context. mkdir makes one level only, so the root is created before the child, and the File is
 * returned even if mkdir failed.
 */
fun getCacheImageDirectory(): File {
    val rootDir = File(rootDir)
    if (!rootDir.exists()) {
        rootDir.mkdir()
    }

    val cacheDir = File(cacheDir)
    if (!cacheDir.exists()) {
        cacheDir.mkdir()
    }
    return cacheDir
}

/**
 * Follows the same root-then-child pattern as getCacheImageDirectory; the getters below differ
 * only in the AppConstants path they use.
 */
fun getCompressImageDirectory(): File {
    val rootDir = File(rootDir)
    if (!rootDir.exists()) {
        rootDir.mkdir()
    }

    val compressImagesDir = File(compressImagesDir)
    if (!compressImagesDir.exists()) {
        compressImagesDir.mkdir()
    }
    return compressImagesDir
}

fun getCropImageDirectory(): File {
    val rootDir = File(rootDir)
    if (!rootDir.exists()) {
        rootDir.mkdir()
    }

    val cropImagesDir = File(cropImagesDir)
    if (!cropImagesDir.exists()) {
        cropImagesDir.mkdir()
    }
    return cropImagesDir
}

fun getFormattedImageDirectory(): File {
    val rootDir = File(rootDir)
    if (!rootDir.exists()) {
        rootDir.mkdir()
    }

    val formattedImagesDir = File(formattedDir)
    if (!formattedImagesDir.exists()) {
        formattedImagesDir.mkdir()
    }
    return formattedImagesDir
}

fun getTempDirectory(): File {
    val rootDir = File(rootDir)
    if (!rootDir.exists()) {
        rootDir.mkdir()
    }

    val tempDir = File(tempDir)
    if (!tempDir.exists()) {
        tempDir.mkdir()
    }
    return tempDir
}

fun getResizeImageDirectory(): File {
    val rootDir = File(rootDir)
    if (!rootDir.exists()) {
        rootDir.mkdir()
    }

    val resizeImagesDir = File(resizeImagesDir)
    if (!resizeImagesDir.exists()) {
        resizeImagesDir.mkdir()
    }
    return resizeImagesDir
}

/**
 * Builds "<formatted folder>/img_<millis>" plus an extension. Code 0 appends the given extension
 * lowercased, which must already include its dot, e.g. ".JPG" gives ".jpg". Codes 1 to 3 give
 * ".jpg", ".png" and ".webp", and any other code appends nothing. Two calls in one millisecond
 * give the same path.
 */
fun buildImageFilePath(extensionType: Int, extension: String): String {
    val formattedImageDirectory = getFormattedImageDirectory()
    return StringBuilder(
        formattedImageDirectory.toString() + File.separator + "img_" +
                System.currentTimeMillis()
    )
        .apply {
            when (extensionType) {
                0 -> {
                    append(extension.lowercase(Locale.getDefault()))
                }
                1 -> append(".jpg")
                2 -> append(".png")
                3 -> append(".webp")
            }
        }.toString()
}

/**
 * Builds the same path as buildImageFilePath, but under the resize folder.
 */
fun buildImageFilePathInternal(extensionType: Int, extension: String): String {
    val resizeImageDirectory = getResizeImageDirectory()
    return StringBuilder(
        resizeImageDirectory.toString() + File.separator + "img_" +
                System.currentTimeMillis()
    )
        .apply {
            when (extensionType) {
                0 -> {
                    append(extension.lowercase(Locale.getDefault()))
                }
                1 -> append(".jpg")
                2 -> append(".png")
                3 -> append(".webp")
            }
        }.toString()
}

fun getUriFromPath(context: Context, path: String): Uri? {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!path.startsWith("content://")) {
                FileUriHelper.getUriForFile(File(path), context)!!
            } else {
                Uri.parse(path)
            }
        } else {
            val uri = if (!path.startsWith("file://")) {
                Uri.fromFile(File(path))
            } else {
                Uri.parse(path)
            }
            uri!!
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Returns minutes until the next window boundary. The start hour comes from notificationStartHour
 * and the end hour is 12 hours later, both on today's date. Example: with start hour 9 and the
 * time now 10:30, start has passed, so the result is minutes until 21:00, which is 630. After
 * 21:00 it counts to 9:00 tomorrow.
 */
fun getMinutesUntilNextWindow(): Long {
    val now = Calendar.getInstance()

    val startTimeToday = Calendar.getInstance()
    startTimeToday.set(Calendar.HOUR_OF_DAY, notificationStartHour)
    startTimeToday.set(Calendar.MINUTE, 0)
    startTimeToday.set(Calendar.SECOND, 0)

    val endTimeToday = Calendar.getInstance()
    // Calendar is lenient by default, so a start hour of 13 or more rolls the end into the next
    // day. For example, 15 plus 12 is 27, which becomes 3:00 tomorrow.
    endTimeToday.set(Calendar.HOUR_OF_DAY, notificationStartHour + 12)
    endTimeToday.set(Calendar.MINUTE, 0)
    endTimeToday.set(Calendar.SECOND, 0)

    val nowTime = now.time
    val startTime = startTimeToday.time
    val endTime = endTimeToday.time

    var diffInMillis = startTime.time - nowTime.time
    if (diffInMillis <= 0) {
        diffInMillis = endTime.time - nowTime.time
    }
    // This branch runs only when now is at or after both the start and the end of today's window.
    if (diffInMillis <= 0) {
        startTimeToday.add(Calendar.DAY_OF_YEAR, 1)
        val nextStartTime = startTimeToday.time
        diffInMillis = nextStartTime.time - nowTime.time
    }

    // toMinutes truncates, so 59 seconds left gives 0.
    return TimeUnit.MILLISECONDS.toMinutes(diffInMillis)
}

/**
 * Builds a single-item ACTION_SEND with the stream URI, a read grant, and the share_message string
 * followed by the store link. It sets no MIME type; shareImages adds that.
 */
private fun Context.createShareIntent(uri: Uri): Intent {
    return Intent(Intent.ACTION_SEND).apply {
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        putExtra(
            Intent.EXTRA_TEXT,
            this@createShareIntent.getString(R.string.share_message) + " https://play.google.com/store/apps/details?id=" + packageName
        )
        putExtra(Intent.EXTRA_STREAM, uri)
    }
}

/**
 * Builds an image share chooser and hands it to onClickShareListener rather than starting it. A
 * non-null uri wins over the list, and a one-element list is sent the same way. Two or more use
 * ACTION_SEND_MULTIPLE with only the stream list, and an empty list also takes that branch. When
 * both are null, !! throws, the catch prints it, and the callback is not called.
 */
fun Activity.shareImages(uri: Uri?, uris: ArrayList<Uri>?, onClickShareListener: IntentCallback) {
    try {
        val shareIntent: Intent? = when {
            uri != null -> createShareIntent(uri)
            uris != null -> {
                if (uris.size == 1) {
                    createShareIntent(uris[0])
                } else {
                    Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                        putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                    }
                }
            }
            else -> null
        }

        shareIntent!!.apply {
            type = "image/*"
        }

        val chooserIntent = Intent.createChooser(
            shareIntent,
            getString(R.string.share_via)
        )
        onClickShareListener.onShareIntentReady(chooserIntent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Posts a notification that opens intent when tapped and cancels itself on tap. The PendingIntent
 * always uses request code 0, and extras are not compared when matching existing PendingIntents.
 * FLAG_IMMUTABLE is required when targeting Android 12 and later, and FLAG_ONE_SHOT lets it fire
 * once.
 */
fun Context.showNotification(
    channelId: String,
    notificationId: Int,
    title: String,
    message: String,
    intent: Intent
) {
    val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val pendingIntent = PendingIntent.getActivity(
        this, 0,
        intent,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
    )
    val alarmSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val color = ContextCompat.getColor(this, R.color.colorB)

    // From API 26 the channel must exist before notify. Re-creating an existing id keeps most of
    // its earlier settings. On those versions sound, lights and vibration come from the channel
    // rather than the builder.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel(
            channelId, getString(R.string.shared_to_photo_resizer),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.description = getString(R.string.shared_to_photo_resizer)
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.enableVibration(true)
        notificationChannel.setShowBadge(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }
    val notificationBuilder = NotificationCompat.Builder(this, channelId)

    val drawableImage = R.drawable.icon_transparent
    notificationBuilder.setSmallIcon(drawableImage)
    notificationBuilder.setContentTitle(title).setContentText(message)
    val bigTextStyle: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
    bigTextStyle.bigText(message)
    notificationBuilder.setStyle(bigTextStyle)
    notificationBuilder.setAutoCancel(true)
    notificationBuilder.setSound(alarmSound)
    notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
    notificationBuilder.setColor(color)
    notificationBuilder.setContentIntent(pendingIntent)
    val notificationNotify = notificationBuilder.build()
    notificationManager.notify(notificationId, notificationNotify)
}

/**
 * Returns true when the installer package reported for this app starts with one of the listed
 * entries. Entries without dots match any package name beginning with that text. API 30 and later
 * use the initiating package from getInstallSourceInfo, and earlier versions use
 * getInstallerPackageName. No reported installer gives false, and only NameNotFoundException is
 * caught.
 */
fun Context.isInstalledFromStore(): Boolean {
    val validInstallers: ArrayList<String> = arrayListOf(
        "com.android.vending",
        "com.google.android.feedback",
        "com.sec.android.app.samsungapps",
        "com.realmestore.app",
        "com.amazon.venezia",
        "vivo", "xiaomi",
        "com.heytap.market"
    )

    try {
        val installSource =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                packageManager?.getInstallSourceInfo(packageName)?.initiatingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager?.getInstallerPackageName(packageName)
            }

        if (installSource != null) {
            for (it in validInstallers) {
                if (installSource.startsWith(it)) {
                    return true
                }
            }
            return false
        }
    } catch (e: PackageManager.NameNotFoundException) {
        return false
    }
    return false
}

/**
 * Hides the soft keyboard using the focused view's window token; with no focused view nothing
 * happens. HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
 */
fun hideKeyboard(activity: FragmentActivity) {
    try {
        val inputMethodManager =
            activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        if (activity.currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Deletes the Firebase messaging token when the stored REMOVE_ADS_KEY value is true; the default
 * is false. deleteToken runs asynchronously and its Task is not awaited. The as Boolean cast
 * throws if the stored value has another type.
 */
fun clearMessagingTokenIfAdsRemoved() {
    val isAdsRemoved=AppPref.instance.getValue("REMOVE_ADS_KEY",false) as Boolean
    if (isAdsRemoved) {
        FirebaseMessaging.getInstance().deleteToken()
    }
}

/**
 * Builds an intent that starts SplashActivity as the root of a fresh task, since CLEAR_TASK works
 * only together with NEW_TASK. It also sets launchedFromNotifKey to true.
 */
fun Context.createSplashIntent(): Intent {
    return Intent(this, SplashActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        putExtra(launchedFromNotifKey, true)
    }
}

/*
 * Holds one shared set of intent keys, screen-tag strings, output folder paths, screen size and
 * permission arrays in a singleton. The folder paths are built once in init, on first access to
 * the object, from BaseApplication.instance, so that instance must already be set by then. On API
 * 30 and up the root is the app's first external media directory. Below that, the root is a folder
 * under shared external storage named by a string resource.
 */
package app.ui

import android.os.Build
import android.os.Environment
import com.jalsavan.photoresizer.application.BaseApplication
import java.io.File

object AppConstants {
    var adDataFileKey: String = "adDataFile"
    var launchedFromNotifKey: String = "launchedFromNotif"

    var isAdDataLoaded: Boolean = false

    val autoCompressActivity: String = "autoCompressActivity"
    val compressActivity: String = "compressActivity"
    val resizeActivity: String = "resizeActivity"
    val cropActivity: String = "cropActivity"
    val resultActivity: String = "resultActivity"
    val formatActivity: String = "formatActivity"
    val imagePreviewActivity = "imagePreview"
    val galleryImageCompressActivity = "galleryImageCompress"
    val galleryImageResizeActivity = "galleryImageResize"
    val galleryImageCropActivity = "galleryImageCrop"
    val galleryImageFormatActivity = "galleryImageFormat"
    val resultImageListKey = "result_image_list"

    /**
     * These have no initializer, so Kotlin requires init to assign each one before the object is
     * usable.
     */
    var compressImagesDir: String
    var resizeImagesDir: String
    var cropImagesDir: String
    var formattedDir: String
    var rootDir: String
    var cacheDir: String
    var externalDir: File

    var tempDir: String

    /**
     * Both start at 0 and keep that value until some caller assigns them.
     */
    var screenHeight: Int = 0
    var screenWidth: Int = 0

    val notificationStartHour = 9

    init {

        rootDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BaseApplication.instance.baseContext.externalMediaDirs[0].toString()
        } else {
            Environment.getExternalStorageDirectory()
                .toString() + File.separator + BaseApplication.instance.getString(app.resources.StyleIds.appFolderName)

        }

        // Each output folder is a child of rootDir; for a root "/r" this gives "/r/Compress
        // Images". tempDir and cacheDir use dot-prefixed names.
        compressImagesDir = rootDir + File.separator + "Compress Images"
        resizeImagesDir = rootDir + File.separator + "Resize Images"
        cropImagesDir = rootDir + File.separator + "Crop Images"
        formattedDir = rootDir + File.separator + "Formatted"
        tempDir = rootDir + File.separator + ".temp"
        cacheDir = rootDir + File.separator + ".cache"

        // On older versions this is the storage root itself, not rootDir's app folder.
        externalDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            BaseApplication.instance.baseContext.externalMediaDirs[0]
        } else {
            Environment.getExternalStorageDirectory()
        }
    }

    // Permissions
    val storagePermissions: Array<String> = arrayOf(
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * PermissionDialogs.getStoragePermissions picks one of these four arrays by API level.
     */
    val storagePermissionsLegacy: Array<String> = arrayOf(
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )

    val mediaPermissions: Array<String> = arrayOf(
        android.Manifest.permission.READ_MEDIA_IMAGES
    )

    val mediaPermissionsUserSelected: Array<String> = arrayOf(
        android.Manifest.permission.READ_MEDIA_IMAGES,
        android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
    )

}

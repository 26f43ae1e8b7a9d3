/*
 * Queries the media store once for every external image and folds the rows into one folder
 * MediaItem per bucket id, adding each image as a child of its folder. The rows arrive by date
 * added, newest first, and the LinkedHashMap keeps the order of first insertion, which is what
 * places each folder by its newest image. The size limit and path checks run before a folder is
 * created, so a bucket whose images are all dropped never appears.
 */
package repository

import android.content.Context
import android.provider.MediaStore
import app.models.MediaItem
import java.io.File

/** Reads the device's images from the media store, grouped into their folders (buckets). */
class MediaRepository(private val context: Context) {

    /**
     * Folders in the order of their newest image, each with its images as children. Images larger
     * than maxSizeBytes are left out; 0 or less means no limit.
     */
    fun loadFolders(maxSizeBytes: Int): List<MediaItem>? {
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.SIZE
        )
        // With no cursor the caller gets null, unlike an empty library, which yields an empty
        // list.
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        ) ?: return null
        val folders = LinkedHashMap<Int, MediaItem>()
        cursor.use {
            while (it.moveToNext()) {
                // A row without a file path is skipped before any folder is made for it.
                val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: continue
                val size = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE))
                // Example: with a limit of 1000000 bytes, a 1500000-byte image is left out, while
                // any size passes when the limit is 0.
                if (maxSizeBytes > 0 && size > maxSizeBytes) continue
                val bucketId = it.getInt(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                val bucketName =
                    it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) ?: ""
                val image = MediaItem(path, File(path).name)
                image.id = it.getInt(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                image.bucketId = bucketId
                image.width = it.getInt(it.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                image.height = it.getInt(it.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))
                image.size = size
                val folder = folders.getOrPut(bucketId) {
                    // The folder takes its path from the parent directory of the first image seen,
                    // which is its newest, and its label from the bucket name.
                    MediaItem(File(path).parent ?: "", bucketName).also { f -> f.bucketId = bucketId }
                }
                folder.children.add(image)
            }
        }
        return ArrayList(folders.values)
    }
}

/*
 * Collects top-level helpers for an Android module. It caches the screen size, reads a saved ad
 * data file, shows a confirmation dialog before a store link is opened, and asks the media scanner
 * to rescan paths. Many functions decode image files with BitmapFactory: they shrink them with a
 * sample factor and explicit scaling, apply EXIF rotation, and re-encode them as JPEG either in
 * memory or into the cache directory. Another group guesses the removable storage path from
 * environment variables, the mount table, the /storage folder and app directories, then deletes
 * files there through a DocumentFile tree. setBaseWindowDimensions must run before the dialog is
 * shown, because the dialog takes its width from the screen width that function stores.
 */
package com.common.module.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.documentfile.provider.DocumentFile
import com.bumptech.glide.Glide
import com.common.module.R
import com.common.module.model.AdsOfThisCategory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.regex.Pattern

/**
 * Screen size in pixels. It stays zero until setBaseWindowDimensions fills it, and the store
 * dialog reads the width to size itself.
 */
var SCREEN_WIDTH: Int = 0
var SCREEN_HEIGHT: Int = 0


/**
 * Request codes and action strings shared at top level; none of the functions in this file read
 * them.
 */
const val REQ_PREVIEW: Int = 2009
const val REQ_ADD_IMAGES: Int = 2010
const val REQ_ADJUST: Int = 11100
const val REQ_CROP: Int = 12100
const val REQ_RESULT_FOLDER: Int = 22

const val ADD_MORE = "addMore"
const val ADD_MORE_BACK = "addMoreBack"
const val ACTION_DONE = "actionDone"

const val REG_EX_FOR_PATH = "_#%#_"

const val pdfFormatted = "pdfFormatted"
const val placeholderImage = "placeholderImage"
const val imagesList = "imagesList"
const val imagesActualSize = "imagesActualSize"
const val imagesSizePercentage = "imagesSizePercentage"
const val imagesSize = "imageSize"

/**
 * File name, relative to the app's data directory, that readeDataFromFile reads. It is a var, so
 * it can be changed before reading.
 */
var AD_FILE_NAME: String = "adDataFile"


/**
 * Stores the default display size in SCREEN_WIDTH and SCREEN_HEIGHT. Display.getSize reports the
 * area usable by the app, which can be smaller than the physical panel when system bars take
 * space.
 */
fun setBaseWindowDimensions(context: Context) {
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display: Display = wm.getDefaultDisplay()
    val size = Point()
    display.getSize(size)
    SCREEN_WIDTH = size.x
    SCREEN_HEIGHT = size.y
}

/**
 * Reads the file at dataDir/AD_FILE_NAME into a string using the platform default charset. A
 * missing or unreadable file raises an IOException, which is logged, and an empty string is
 * returned.
 */
fun readeDataFromFile(context: Context): String {
    try {
        val filePath = context.applicationInfo.dataDir + "/" + AD_FILE_NAME

        var fileInputStream = FileInputStream(File(filePath))
        var size = fileInputStream.available()
        var buffer =  ByteArray(size)

        fileInputStream.read(buffer);
        fileInputStream.close()

        return String(buffer)
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return ""
}

/**
 * Shows a dialog naming the advertised app, with its logo loaded through Glide. Yes dismisses the
 * dialog and then forwards the click to playstoreClickListner; No only dismisses it.
 */
fun showNavigateToPlaystoreDialog(
    context: Activity,
    adsOfThisCategory: AdsOfThisCategory,
    playstoreClickListner: View.OnClickListener,
) {
    val dialog = Dialog(context)
    dialog.setContentView(R.layout.dialog_navigate_playstore)
    val layoutParams = WindowManager.LayoutParams()
    val window = dialog.getWindow()
    if (window != null) {
        // Starting from the window's current attributes keeps its other settings, so only the
        // width and height are replaced.
        layoutParams.copyFrom(window.attributes)
        // Removes the default dialog background, so only what the layout itself draws is visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width is 90% of the stored screen width, so 1080 gives 1080 - 108 = 972. If
        // setBaseWindowDimensions has not run, SCREEN_WIDTH is 0 and this width is 0.
        layoutParams.width = SCREEN_WIDTH - SCREEN_WIDTH / 10
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }
    val ivAdvAppLogo = dialog.findViewById<AppCompatImageView>(R.id.ivAdvAppLogo)
    val tvAdvAppName = dialog.findViewById<AppCompatTextView>(R.id.tvAdvAppName)
    val tvAdvDescription = dialog.findViewById<AppCompatTextView>(R.id.tvAdvDescription)
    val tvYes = dialog.findViewById<AppCompatTextView>(R.id.tvYes)
    val tvNo = dialog.findViewById<AppCompatTextView>(R.id.tvNo)

    // The app name is shown even if the logo fails to load, because loadImageFromPath sets the
    // text before it starts Glide.
    loadImageFromPath(ivAdvAppLogo, adsOfThisCategory.appLogo, adsOfThisCategory.appName, tvAdvAppName,context)
    // The message joins two string resources around the app name, so any spacing must be inside
    // the resources themselves.
    tvAdvDescription.text =
        context.resources.getString(R.string.are_you_sure_you_want_to_open) +
                adsOfThisCategory.appName + context.resources.getString(R.string.in_playstore)

    // The dialog is dismissed before the listener is called, so the listener runs with the dialog
    // already closed.
    tvYes.setOnClickListener { view: View ->
        dialog.dismiss()
        playstoreClickListner.onClick(view)
    }
    tvNo.setOnClickListener { view: View? -> dialog.dismiss() }

    // Touches outside the dialog do not close it. The back key still can, because setCancelable is
    // not changed here.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * Asks the media scanner to scan one path, with no MIME type and no callback, so the media store
 * picks up a new, changed or removed file. The scan is asynchronous and this call returns at once.
 */
fun callBroadCast(context: Context, inputPath: File) {
    MediaScannerConnection.scanFile(
        context,
        arrayOf(inputPath.toString()),
        null,
        null
    )
}


// Image
fun compressImages(
    scaledBitmap: Bitmap,
    imagePath: String,
    quality: Int,
    width: Int?,
    height: Int?
): Bitmap {
    // Round-trips the bitmap through an in-memory JPEG at the given quality (0..100) and decodes
    // it back. The result has JPEG artifacts but the same pixel size, and it is a new bitmap, so
    // the caller can recycle the input.
    val out: ByteArrayOutputStream = ByteArrayOutputStream()
    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
    val data = out.toByteArray()
    return BitmapFactory.decodeByteArray(data, 0, data.size)!!
}

/**
 * Loads an image scaled to fit inside 1080x1920, rotated by its EXIF orientation and re-encoded as
 * JPEG at quality 85. A bounds-only pass reads the size, and calculateInSampleSize picks a coarse
 * factor for the real decode. A canvas with a scale matrix then draws the sampled bitmap into a
 * bitmap of the exact target size. Returns null when the target bitmap cannot be allocated.
 */
fun getCompressedBitmap(imagePath: String?): Bitmap? {
    val options = BitmapFactory.Options()
    // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates no
    // pixels.
    options.inJustDecodeBounds = true

    var bmp = BitmapFactory.decodeFile(imagePath, options)
    var actualHeight = options.outHeight
    var actualWidth = options.outWidth
    val maxHeight = 1920.0f
    val maxWidth = 1080.0f
    // Width divided by height; the 1080x1920 frame itself has a ratio of 0.5625.
    var imgRatio = actualWidth.toFloat() / actualHeight
    val maxRatio = maxWidth / maxHeight

    // fit the target size into 1080x1920 keeping the aspect ratio
    if (actualHeight > maxHeight || actualWidth > maxWidth) {
        // The image is narrower than the frame, so height decides. For example, 3000x6000 (ratio
        // 0.5) gives a scale of 1920/6000 = 0.32, and the target becomes 960x1920.
        if (imgRatio < maxRatio) {
            imgRatio = maxHeight / actualHeight
            actualWidth = (imgRatio * actualWidth).toInt()
            actualHeight = maxHeight.toInt()
        } else if (imgRatio > maxRatio) {
            // The image is wider than the frame, so width decides. For example, 4000x3000 gives a
            // scale of 1080/4000 = 0.27, and the target becomes 1080x810.
            imgRatio = maxWidth / actualWidth
            actualHeight = (imgRatio * actualHeight).toInt()
            actualWidth = maxWidth.toInt()
        } else {
            // The image has exactly the frame's ratio, so both sides take the frame size.
            actualHeight = maxHeight.toInt()
            actualWidth = maxWidth.toInt()
        }
    }

    if (actualWidth == 0) {
        actualWidth = bmp.getWidth()
    }
    if (actualHeight == 0) {
        actualHeight = bmp.getHeight()
    }

    // The integer sample factor divides both sides during decoding. For example, 4000x3000 with a
    // 1080x810 target rounds both ratios to 4, and 12,000,000/16 is under the cap of 1,749,600, so
    // the decode is 1000x750.
    options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)
    options.inJustDecodeBounds = false
    options.inDither = false
    options.inPurgeable = true
    options.inInputShareable = true
    // Gives the decoder a 16 KB scratch buffer.
    options.inTempStorage = ByteArray(16 * 1024)

    // If the full decode runs out of memory, the error is logged and bmp keeps the result of the
    // bounds pass.
    try {
        bmp = BitmapFactory.decodeFile(imagePath, options)
    } catch (exception: OutOfMemoryError) {
        exception.printStackTrace()
    }

    var scaledBitmap: Bitmap? = null
    // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 target needs about 8.3 million bytes.
    try {
        scaledBitmap =
            Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
    } catch (exception: OutOfMemoryError) {
        exception.printStackTrace()
    } catch (exception: IllegalArgumentException) {
        // A missing or undecodable file leaves the bounds at -1, so no bitmap is made.
        exception.printStackTrace()
    }

    // After the real decode, outWidth and outHeight hold the sampled size. A 1000x750 sample for a
    // 1080x810 target therefore gives a factor of 1.08 on both axes.
    val ratioX = actualWidth / options.outWidth.toFloat()
    val ratioY = actualHeight / options.outHeight.toFloat()
    // Drawing at the middle minus half the bitmap size centers the bitmap. Scaling about that same
    // middle point keeps it centered as it grows or shrinks to fill the target.
    val middleX = actualWidth / 2.0f
    val middleY = actualHeight / 2.0f

    val scaleMatrix = Matrix()
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

    if (scaledBitmap != null) {
        val canvas = Canvas(scaledBitmap)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(
            bmp,
            middleX - bmp.width / 2,
            middleY - bmp.height / 2,
            Paint(Paint.FILTER_BITMAP_FLAG)
        )

        // check the rotation of the image and display it properly
        try {
            // Only orientation values 6, 3 and 8 rotate the image, by 90, 180 and 270 degrees. Any
            // other value, including the default 0 used when the tag is missing, leaves an
            // identity matrix, and the bitmap keeps its orientation.
            val exif = ExifInterface(imagePath!!)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, 0
            )
            val matrix = Matrix()
            if (orientation == 6) {
                matrix.postRotate(90f)
            } else if (orientation == 3) {
                matrix.postRotate(180f)
            } else if (orientation == 8) {
                matrix.postRotate(270f)
            }
            // A rotation of 90 or 270 degrees swaps the sides, so 1080x810 becomes 810x1080.
            scaledBitmap = Bitmap.createBitmap(
                scaledBitmap,
                0,
                0,
                scaledBitmap.getWidth(),
                scaledBitmap.getHeight(),
                matrix,
                true
            ) // rotating bitmap
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Encoding at quality 85 and decoding back applies JPEG compression but keeps the pixel
        // size.
        val out = ByteArrayOutputStream()
        scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, 85, out)

        val data = out.toByteArray()
        return BitmapFactory.decodeByteArray(data, 0, data.size)
    }
    return null
}

/**
 * Follows the same decode, scale, rotate and re-encode path as getCompressedBitmap, but the target
 * is either the full image size or half of it, and the JPEG quality comes from percentage. When
 * isSqPrintSize is false, an image taller than 1920 or wider than 1080 is halved on both axes.
 * When it is true, the original size is kept, and qualities of 80 or more are lowered by 20.
 */
fun Context.getCompressedBitmapCustom(
    imagePath: String?,
    percentage: Int,
    isSqPrintSize: Boolean
): Bitmap? {
    var options = BitmapFactory.Options();
    options.inJustDecodeBounds = true

    var bm = BitmapFactory.decodeFile(imagePath, options);
    var actualHeight = options.outHeight;
    var actualWidth = options.outWidth;
    var maxHeight = 1920.0f;
    var maxWidth = 1080.0f;

    if (!isSqPrintSize) {
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Halving is a single step, not a fit: 4000x3000 becomes 2000x1500, which is still
            // wider than 1080.
            actualHeight /= 2
            actualWidth /= 2
        }
    }

    if (actualWidth == 0) {
        actualWidth = bm.getWidth()
    }
    if (actualHeight == 0) {
        actualHeight = bm.getHeight()
    }

    // For a 2000x1500 target from 4000x3000, both ratios round to 2. Then 12,000,000/4 = 3,000,000
    // is under the cap of 6,000,000, so the factor stays 2 and the decode lands on the exact
    // target size.
    options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
    options.inJustDecodeBounds = false;
    options.inDither = false;
    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inTempStorage = ByteArray(16 * 1024);

    try {
        bm = BitmapFactory.decodeFile(imagePath, options);
    } catch (exception: OutOfMemoryError) {
        exception.printStackTrace();
    }

    var scaledBitmap: Bitmap? = null;
    try {
        scaledBitmap =
            Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
    } catch (exception: OutOfMemoryError) {
        exception.printStackTrace();
    }

    // Both ratios are 1 when the sampled decode already matches the target, and the canvas then
    // draws without resizing.
    var ratioX = actualWidth / options.outWidth.toFloat();
    var ratioY = actualHeight / options.outHeight.toFloat();
    var middleX = actualWidth / 2.0f;
    var middleY = actualHeight / 2.0f;

    var scaleMatrix = Matrix();
    scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

    if (scaledBitmap != null) {
        var canvas = Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(
            bm,
            middleX - bm.width / 2,
            middleY - bm.height / 2,
            Paint(Paint.FILTER_BITMAP_FLAG)
        );

        // check the rotation of the image and display it properly
        var exif: ExifInterface;
        try {
            exif = ExifInterface(imagePath!!);

            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, 0
            );
            val matrix = Matrix();
            if (orientation == 6) {
                matrix.postRotate(90f)
            } else if (orientation == 3) {
                matrix.postRotate(180f)
            } else if (orientation == 8) {
                matrix.postRotate(270f)
            }
            scaledBitmap = Bitmap.createBitmap(
                scaledBitmap,
                0,
                0,
                scaledBitmap.getWidth(),
                scaledBitmap.getHeight(),
                matrix,
                true
            ); // rotating bitmap
        } catch (e: IOException) {
            e.printStackTrace();
        }

        val out: ByteArrayOutputStream = ByteArrayOutputStream();

        // With isSqPrintSize, percentage 90 encodes at 70 and 79 stays 79; without it, 90 stays
        // 90. Bitmap.compress throws for a quality outside 0..100.
        if (isSqPrintSize) {
            if (percentage >= 80)
                scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, percentage - 20, out)
            else
                scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, percentage, out)
        } else {
            scaledBitmap?.compress(Bitmap.CompressFormat.JPEG, percentage, out);
        }

        val data = out.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.size);
    }
    return null
}


/**
 * Decodes the file at full size and returns it. For images wider than 500 pixels it also writes a
 * 500-pixel-wide JPEG at quality 80 to test.jpg at the external storage root. A file that cannot
 * be decoded ends in a NullPointerException rather than a null return, because the width is read
 * from the result.
 */
@Throws(IOException::class)
fun Context.decodeFile(filePath: String?): Bitmap {
    var b = BitmapFactory.decodeFile(filePath);
    var width = b.getWidth();
    var height = b.getHeight();
    var destWidth = 500;

    if (width > destWidth) {
        // The ratio keeps its fraction, so 1200x1200 gives ratio 2.4 and a 500x500 copy.
        val ratio = width.toFloat() / destWidth;
        // The height is truncated toward zero, so 1200x900 gives a ratio of 2.4 and a height of
        // 900/2.4 = 375.
        var destHeight = (height / ratio).toInt();
        // the downscaled copy is only written to test.jpg, the original bitmap is returned
        var resized = Bitmap.createScaledBitmap(b, destWidth, destHeight, false);

        var bao = ByteArrayOutputStream();
        resized.compress(Bitmap.CompressFormat.JPEG, 80, bao);
        // A storage root that cannot be written only loses the copy; the decoded bitmap is
        // still returned.
        try {
            var f =
                File(Environment.getExternalStorageDirectory().toString() + File.separator + "test.jpg");
            // createNewFile does nothing if test.jpg already exists; the stream then overwrites
            // the file from its start.
            f.createNewFile();
            var fo = FileOutputStream(f);
            fo.write(bao.toByteArray());
            fo.close();
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return b!!;
}

/**
 * Tries three decodes in turn and returns the first non-null bitmap. The first adds a leading
 * slash, the second uses the path as given, and the third uses inSampleSize 4, which decodes at a
 * quarter of each side. A null path becomes the text "/null" and then "null" in the first two
 * tries. Exceptions are swallowed, so a bad path gives null.
 */
fun getBitmap(string: String?): Bitmap? {
    var bitmap: Bitmap? = null
    try {
        bitmap = BitmapFactory.decodeFile("/$string")
    } catch (e: Exception) {
    }
    if (bitmap != null) return bitmap
    try {
        bitmap = BitmapFactory.decodeFile(string.toString())
    } catch (e: Exception) {
    }
    if (bitmap != null) return bitmap
    return try {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = false
        options.inSampleSize = 4
        BitmapFactory.decodeFile(string, options)
    } catch (e: Exception) {
        null
    }
}

/**
 * Scales the decoded image to percentage percent of each side with filtering; 4000x3000 at 25
 * gives 1000x750, with integer division truncating. For a non-zero quality it then round-trips the
 * result through JPEG. A percentage that makes a side 0 makes createScaledBitmap throw.
 */
fun getResizeImage(imagePath: String?, percentage: Int, quality: Int): Bitmap? {
    val bitmap = getBitmap(imagePath) ?: return null
    val width = bitmap.width * percentage / 100
    val height = bitmap.height * percentage / 100
    var srcFile: Bitmap? =
        Bitmap.createScaledBitmap(bitmap, width, height, true)
    if (quality != 0) srcFile =
        if (imagePath != null && srcFile != null) compressImages(srcFile, imagePath, quality, width, height) else null
    return srcFile
}

/**
 * Chooses one of four paths. With a quality, not square and a positive size, it decodes at full
 * size, stretches to exactly width x height and round-trips through JPEG. With a quality
 * otherwise, it loads through getBitmapPixel (square) or getBitmap and round-trips without a
 * further resize. Square without a quality returns getBitmapPixel directly. Otherwise it decodes
 * at a quarter sample and stretches to width x height without filtering.
 */
fun getResizeImageWithPixel(
    imagePath: String?, isSquar: Boolean,
    quality: Int, width: Int, height: Int
): Bitmap? {
    var srcFile: Bitmap? = null
    // The aspect ratio is not kept here: width 600 and height 400 turn a 4000x3000 image into
    // exactly 600x400.
    srcFile = if (quality != 0 && !isSquar && width > 0 && height > 0) {
        val bitmap = Bitmap.createScaledBitmap(
            BitmapFactory.decodeFile(imagePath, BitmapFactory.Options()),
            width,
            height,
            true
        )
        val compressed = if (imagePath != null) compressImages(
            bitmap,
            imagePath,
            quality,
            width,
            height
        ) else null
        // The scaled input can be recycled because the JPEG round-trip returns a new bitmap.
        bitmap.recycle()
        compressed
    } else if (quality != 0) {
        // The JPEG round-trip keeps the pixel size of its input, so only getBitmapPixel applies
        // width and height on this path.
        val bitmap = if (isSquar) getBitmapPixel(imagePath, width, height) else getBitmap(imagePath)
        val compressed = if (imagePath != null && bitmap != null
        ) compressImages(bitmap, imagePath, quality, width, height) else null
        bitmap?.recycle()
        compressed
    } else if (isSquar) getBitmapPixel(
        imagePath,
        width,
        height
    ) else {
        // Default path: a quarter-sampled decode stretched to width x height. A failed decode
        // leaves bitmap null, and the function returns null.
        var bitmap: Bitmap? = null
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = false
            options.inSampleSize = 4
            bitmap = BitmapFactory.decodeFile(imagePath, options)
        } catch (e: Exception) {
        }
        val scaled = if (bitmap != null) Bitmap.createScaledBitmap(
            bitmap, width,
            height, false
        ) else null
        bitmap?.recycle()
        scaled
    }
    return srcFile
}

/**
 * Decodes at inSampleSize 4 and scales the result. A landscape or square image takes the given
 * width and derives its height; a portrait image takes the given height and derives its width. The
 * ratio comes from getImageSize on the file, not from the sampled bitmap. So a 4000x3000 file with
 * width 1000 gives 1000x750, and a 3000x4000 file with height 1000 gives 750x1000.
 */
fun getBitmapPixel(imagePath: String?, width: Int, height: Int): Bitmap? {
    var image: Bitmap? = null
    try {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = false
        options.inSampleSize = 4
        image = BitmapFactory.decodeFile(imagePath, options)
    } catch (e: Exception) {
    }
    if (image == null) return null
    val imageHeight = getImageSize(imagePath)[1]
    val imageWidth = getImageSize(imagePath)[0]
    var scaledBitmap: Bitmap? = null
    try {
        scaledBitmap = if (imageWidth >= imageHeight) {
            Bitmap.createScaledBitmap(
                image, width, (width / (imageWidth.toFloat() / imageHeight)).toInt(), true
            )
        } else {
            Bitmap.createScaledBitmap(
                image,
                (height / (imageHeight.toFloat() / imageWidth)).toInt(),
                height,
                true
            )
        }
        // The sampled source is recycled after scaling. Any error from scaling is logged and falls
        // through to return null.
        image.recycle()
        return scaledBitmap
    } catch (e: OutOfMemoryError) {
        e.printStackTrace()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Like getBitmapPixel, but it always scales to the given height and derives the width from the
 * file's aspect ratio. A 4000x3000 file at height 600 gives 800x600. Scaling errors are logged and
 * return null.
 */
fun getBitmapPixelForLargeHeight(imagePath: String?, width: Int, height: Int): Bitmap? {
    var image: Bitmap? = null
    try {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = false
        options.inSampleSize = 4
        image = BitmapFactory.decodeFile(imagePath, options)
    } catch (e: Exception) {
    }
    if (image == null) return null
    val imageHeight = getImageSize(imagePath)[1]
    val imageWidth = getImageSize(imagePath)[0]
    var scaledBitmap: Bitmap? = null
    scaledBitmap = try {
        Bitmap.createScaledBitmap(
            image, (height
                    / (imageHeight.toFloat() / imageWidth)).toInt(), height, true
        )
    } catch (e: OutOfMemoryError) {
        e.printStackTrace()
        return null
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
    image.recycle()
    return scaledBitmap
}

/**
 * Returns {width, height} from a bounds-only decode, trying '/' plus the path first. If the file
 * cannot be read, both entries stay at -1.
 */
fun getImageSize(imagePath: String?): IntArray {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    options.inSampleSize = 1
    try {
        BitmapFactory.decodeFile("/$imagePath", options)
    } catch (e: Exception) {
        try {
            BitmapFactory.decodeFile(imagePath.toString(), options)
        } catch (exp: Exception) {
            try {
                BitmapFactory.decodeFile(imagePath, options)
            } catch (ex: Exception) {
            }
        }
    }
    return intArrayOf(options.outWidth, options.outHeight)
}

/**
 * Picks an integer decode divisor. It starts from the rounded smaller of the height and width
 * ratios, then raises it by one until the sampled pixel count is at most twice the requested area.
 * For 4000x3000 into 1000x1000, the ratios round to 3 and 4, so it starts at 3; 12,000,000/9 =
 * 1,333,333 is under the cap of 2,000,000, so 3 stands.
 */
fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {

    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1
    if (height > reqHeight || width > reqWidth) {
        // Calculate ratios of height and width to requested height and width
        val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
        val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
        // Choose the smallest ratio as inSampleSize value, this will guarantee
        // a final image with both dimensions larger than or equal to the
        // requested height and width.
        inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
    }
    // The pixel cap matters for tall or wide images. For 1000x8000 into 1000x1000, the smaller
    // ratio is 1 with 8,000,000 pixels. The loop climbs to 2, where 2,000,000 equals the cap and
    // the loop stops.
    val totalPixels = width.toFloat() * height
    // Anything more than 2x the requested pixels we'll sample down further
    val totalReqPixelsCap = reqWidth * reqHeight * 2.0f
    while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
        inSampleSize++
    }
    return inSampleSize
}

/**
 * Returns a power-of-two divisor that doubles while half the image, divided by the divisor, stays
 * above the requested size on both axes. For 4000x3000 and 800x800, the halves are 2000x1500,
 * which passes at 1, giving 2. At 2, 750 is not above 800, so the result is 2 and the decode is
 * 2000x1500.
 */
fun calculateInSampleSize2(
    options: BitmapFactory.Options,
    reqWidth: Int,
    reqHeight: Int
): Int {
    // Raw height and width of image
    val height = options.outHeight
    val width = options.outWidth
    var inSampleSize = 1

    if (height > reqHeight || width > reqWidth) {
        val halfHeight = height / 2
        val halfWidth = width / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
            inSampleSize *= 2
        }
    }

    return inSampleSize
}


/**
 * Collects candidate storage roots into a set, so duplicates collapse and order is lost. Without
 * EMULATED_STORAGE_TARGET, it cuts each app-specific external files directory before
 * "Android/data", which leaves each volume root. With that variable set, it uses the target, plus
 * the last segment of filesDir if that segment is numeric. SECONDARY_STORAGE entries are added in
 * both cases.
 */
fun Context.getStorageDirectories(): Array<String> {
    val rv = HashSet<String>()

    val rawExternalStorage = System.getenv("EXTERNAL_STORAGE")
    val rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE")
    val rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET")

    if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
        if (isMarshmallowPlus()) {
            val file = getExternalFilesDirs(null)
            // A volume that is not mounted gives a null entry, which is skipped.
            val paths = file.filterNotNull().map { it.absolutePath }
            // For example, /storage/1A2B-3C4D/Android/data/<pkg>/files becomes
            // /storage/1A2B-3C4D/, and the trailing slash is trimmed at the return.
            paths.forEach { rv.add(it!!.substring(0, it.indexOf("Android/data", 0, false))) }
        } else if (TextUtils.isEmpty(rawExternalStorage)) {
            rv.addAll(physicalPaths)
        } else {
            rv.add(rawExternalStorage!!)
        }
    } else {
        // The last segment of filesDir is kept only if it parses as an integer: "10" gives
        // <target>/10, while "files" gives the target alone.
        val path = filesDir.absolutePath
        val folders = Pattern.compile("/").split(path)
        var lastSegment = folders[folders.size - 1]
        try {
            Integer.valueOf(lastSegment)
        } catch (e: NumberFormatException) {
            lastSegment = ""
        }

        if (TextUtils.isEmpty(lastSegment)) {
            rv.add(rawEmulatedStorageTarget!!)
        } else {
            rv.add(
                rawEmulatedStorageTarget + File.separator + lastSegment
            )
        }
    }

    if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
        // Splitting on File.pathSeparator (":" on Android) and dropping trailing empty pieces
        // turns /a:/b: into two entries.
        val rawSecondaryStorages = rawSecondaryStoragesStr!!.split(File.pathSeparator.toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        Collections.addAll(rv, *rawSecondaryStorages)
    }
    // Trailing slashes are stripped; the results keep their leading slash, as absolute paths.
    return rv.map { it.trimEnd('/') }.toTypedArray()
}

/**
 * Returns true unconditionally, so getStorageDirectories queries getExternalFilesDirs whenever
 * EMULATED_STORAGE_TARGET is empty.
 */
fun isMarshmallowPlus(): Boolean = true

/**
 * Fixed mount-point list. getStorageDirectories uses it as fallback roots, and
 * getSDCardPathForAndroid11 uses it as candidates to pass over, comparing each lowercased
 * candidate against it.
 */
private val physicalPaths = arrayListOf(
    "/storage/sdcard1",
    "/storage/extsdcard",
    "/storage/sdcard0/external_sdcard",
    "/mnt/extsdcard",
    "/mnt/sdcard/external_sd",
    "/mnt/external_sd",
    "/mnt/media_rw/sdcard1",
    "/removable/microsd",
    "/mnt/emmc",
    "/storage/external_SD",
    "/storage/ext_sd",
    "/storage/removable/sdcard1",
    "/data/sdext",
    "/data/sdext2",
    "/data/sdext3",
    "/data/sdext4",
    "/sdcard1",
    "/sdcard2",
    "/storage/usbdisk0",
    "/storage/usbdisk1",
    "/storage/usbdisk2"
)


/**
 * Runs the mount command, reads all its output with stderr merged in, and keeps lines matching
 * vold with a FAT, NTFS, exFAT or ext file system mounted rw, skipping lines that mention asec.
 * From each kept line it returns the last path segment of every absolute token that does not
 * contain vold, so /mnt/media_rw/ABCD-1234 yields ABCD-1234. If the command cannot run or be read,
 * the output is empty and so is the list.
 */
fun getExternalMounts(context: Context?): ArrayList<String> {
    val out = ArrayList<String>()
    val reg = Pattern.compile("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")

    var output = ""
    try {
        val process = ProcessBuilder().command("mount")
            .redirectErrorStream(true).start()
        process.waitFor()
        val `is` = process.inputStream
        val buffer = ByteArray(1024)
        var count = `is`.read(buffer)
        while (count != -1) {
            output = output + String(buffer, 0, count, Charsets.UTF_8)
            count = `is`.read(buffer)
        }
        `is`.close()

    } catch (e: Exception) {
        e.printStackTrace()
    }
    val lines = output.split("\n".toRegex()).toTypedArray()
    for (line in lines) {
        var lowCase = line.lowercase(Locale.US)
        if (!lowCase.contains("asec")) {
            val matcher = reg.matcher(line)
            if (matcher.matches()) {
                // Tokens are split on single spaces, and the vold device token is skipped so that
                // only mount-point names remain.
                var part: Array<String> = line.split(" ".toRegex()).toTypedArray()
                for (s in part) {
                    if (s.startsWith("/")) {
                        lowCase = s.lowercase(Locale.US)
                        if (!lowCase.contains("vold")) {
                            part = s.split("/".toRegex()).toTypedArray()
                            out.add(part[part.size - 1])
                        }
                    }
                }
            }
        }
    }

    return out
}

/**
 * Resolves the removable card path in three tiers. First it tries /storage/ plus the first name
 * from getExternalMounts, if that folder exists. Next it tries the first subfolder loadRootFolder
 * finds two levels above filesDir. If both give nothing, it uses getSDCardPathForAndroid11. It
 * returns the result only if that path exists, and otherwise an empty string. Each call to
 * getExternalMounts here runs the mount command again.
 */
fun Context.getSDCardPath(): String {
    var sdCardPath = ""
    if (getExternalMounts(this).size != 0 && File("/storage/" + getExternalMounts(this)[0]).exists()) {
        try {
            sdCardPath = "/storage/" + getExternalMounts(this)[0]
        } catch (e: Exception) {
            sdCardPath = ""
        }
    } else {
        if (!loadRootFolder(this, this.filesDir.path).equals("", true)) {
            sdCardPath = loadRootFolder(this, this.filesDir.path)
        }
    }

    if (sdCardPath.isEmpty()) {
        sdCardPath = getSDCardPathForAndroid11()
    }

    if (sdCardPath.isNotEmpty() && File(sdCardPath).exists()) {
        return sdCardPath
    }
    return ""
}

/**
 * Goes two levels up from internalPath and returns the absolute path of the first subfolder
 * loadCurrentFolder keeps there. For /data/user/0/<pkg>/files it lists /data/user/0. It returns an
 * empty string when the path is null, missing or has no parent, or when no folder qualifies.
 */
private fun loadRootFolder(context: Context, internalPath: String?): String {

    val file = internalPath?.let { File(it) }
    if (file != null) {
        if (file.exists()) {
            val parentFile = file.parentFile
            if (parentFile != null) {
                val subFolders = context.loadCurrentFolder(parentFile.parentFile)
                if (!subFolders.isEmpty()) {
                    return subFolders[0].absolutePath
                } else
                    return ""
            } else
                return ""
        } else
            return ""
    } else
        return ""
}

/**
 * Lists the directories directly inside rootDir whose absolute path contains none of "emulated",
 * "self", "sdcard0" or "Private" (case-sensitive), sorted by name. Returns an empty list when
 * rootDir is null, missing, not a directory or cannot be listed.
 */
fun Context.loadCurrentFolder(rootDir: File?): List<File> {
    val arrayList: MutableList<File> = java.util.ArrayList<File>()
    if (rootDir != null && rootDir.exists() && rootDir.isDirectory && rootDir.listFiles() != null) {
        val files = rootDir.listFiles()!!

        for (child in files) {
            if (child.isDirectory && (!child.absolutePath.contains("emulated") && !child.absolutePath.contains(
                    "self"
                ) && !child.absolutePath.contains("sdcard0") && !child.absolutePath.contains("Private"))
            ) {
                arrayList.add(child)
            }
        }

        // directories first, then by name
        arrayList.sortWith(Comparator { f1: File, f2: File ->
            if (f1.isDirectory && !f2.isDirectory) {
                -1
            } else if (!f1.isDirectory && f2.isDirectory) {
                1
            } else {
                val name = f1.getName()
                name.compareTo(f2.name)
            }
        })
    }

    return arrayList
}

/**
 * Picks a removable volume from getStorageDirectories after dropping the internal path and
 * /storage/emulated/0. It prefers a path matching /storage/XXXX-XXXX, with four letters or digits
 * on each side, and otherwise takes any path not in physicalPaths. If neither is found, it uses
 * /storage/sdcard1 when that exists, or else the first remaining candidate. If the result is still
 * empty, it scans /storage/ for a folder named in the XXXX-XXXX form and keeps the last match in
 * listing order.
 */
fun Context.getSDCardPathForAndroid11(): String {
    val extStoragesDirectory = getStorageDirectories()
    val list: ArrayList<String> = ArrayList<String>()
    // Entries here are absolute paths, compared with the internal path and "/storage/emulated/0".
    for (item in extStoragesDirectory) {
        if (item != this.getInternalStoragePath() &&
            !item.equals("/storage/emulated/0", true)
        ) {
            list.add(item)
        }
    }
    // find first sd card path
    var sdPath = list.find {
        Pattern.compile(SD_OTG_PATTERN).matcher(it).matches()
    } ?: list.find {
        !physicalPaths.contains(it.lowercase(Locale.ROOT))
    }.orEmpty()

    // sd card still not found, check the below path
    if (sdPath.isEmpty() || sdPath.trim('/').isEmpty()) {
        // Returns at once, skipping the final trim; absolutePath gives no trailing slash here.
        if (File(STORAGE_PATH_FINAL + "sdcard1").exists()) {
            return File(STORAGE_PATH_FINAL + "sdcard1").absolutePath
        }

        sdPath = list.firstOrNull() ?: ""
    }

    // sd card still not found, check all directory of storage folder
    if (sdPath.isEmpty()) {
        val regex = Pattern.compile(SD_OTG_SHORT)
        try {
            // listFiles returns null for an unreadable /storage/. The resulting exception is
            // swallowed and the path stays empty.
            for (item in File(STORAGE_PATH_FINAL).listFiles()) {
                if (regex.matcher(item.name).matches()) {
                    sdPath = STORAGE_PATH_FINAL + item.name
                }
            }
        } catch (e: Exception) {
        }
    }

    // The returned path keeps its leading slash and has no trailing one.
    return sdPath.trimEnd('/')
}

const val STORAGE_PATH_FINAL = "/storage/"
/**
 * Volume-ID style names: two groups of four letters or digits joined by a hyphen, either as a full
 * /storage/ path or as a bare folder name.
 */
const val SD_OTG_PATTERN = "^/storage/[A-Za-z0-9]{4}-[A-Za-z0-9]{4}$"
const val SD_OTG_SHORT = "^[A-Za-z0-9]{4}-[A-Za-z0-9]{4}$"

/**
 * Returns /storage/emulated/0 when it exists. Otherwise it returns the absolute path of filesDir
 * with the slashes at both ends removed, for example data/user/0/<pkg>/files.
 */
fun Context.getInternalStoragePath(): String {
    return if (File("/storage/emulated/0").exists()) "/storage/emulated/0" else filesDir.absolutePath.trim(
        '/'
    )
}


/**
 * Walks a DocumentFile tree along a slash path. The first remaining segment is looked up in root
 * directly; each later segment is looked up only if it is found, so a missing later folder stops
 * the descent at the deepest folder found. For /storage/ABCD-1234/DCIM/Camera/ it returns root's
 * DCIM/Camera. A path of exactly three pieces, such as /storage/ABCD-1234, returns root, and so
 * does an empty path. The result is null when the first segment is not in root.
 */
fun getParentDir(dirPath: String, root: DocumentFile?): DocumentFile? {
    var pickDir: DocumentFile? = root
    if (!TextUtils.isEmpty(dirPath)) {
        val arrays = dirPath.split("/".toRegex()).toTypedArray()
        var isFolderAlreadyReadyExist = false
        if (arrays.size != 3) {
            pickDir = null
            for (i in arrays.indices) {
                // Pieces 0 to 2 are the leading empty piece, "storage" and the volume of a
                // /storage/<volume>/ path. Empty pieces left by doubled or trailing slashes are
                // skipped.
                if (i <= 2 || arrays[i].equals("", ignoreCase = true)) {
                    continue
                }
                if (!isFolderAlreadyReadyExist) {
                    if (root != null) {
                        pickDir = root.findFile(arrays[i])
                        isFolderAlreadyReadyExist = true
                    }
                } else if (pickDir != null && pickDir.findFile(arrays[i]) != null) {
                    pickDir = pickDir.findFile(arrays[i])
                }
            }
        }
    }
    return pickDir
}

/**
 * Deletes the file at path through the DocumentFile tree under root, and asks the media scanner to
 * rescan that path. It resolves the parent folder with getPickDirForChild relative to
 * getSDCardPath, which creates missing folders along the way. It falls back to getParentDir, and
 * as a last resort looks in root for a file sitting directly in the card root. A null root deletes
 * nothing and only runs the scan; an empty path does nothing at all.
 */
fun removeFileFromSdCard(context: Context, root: DocumentFile?, path: String) {
    if (TextUtils.isEmpty(path))
        return
    if (root == null) {
        callBroadCast(context, File(path))
        return
    }

    var splittedPath = path.split("/".toRegex()).toTypedArray()
    // The file name is the last slash piece, so a path ending in "/" gives an empty name.
    val fileName = splittedPath[splittedPath.size - 1]
    try {
        var pickDir: DocumentFile? = null
        val sdCardPath = context.getSDCardPath()
        // getSDCardPath supplies the prefix that is removed from the parent path to find the
        // folder names below root.
        pickDir = getPickDirForChild(File(path), root, sdCardPath)

        if (pickDir == null) {
            // Only the final segment, the file name, is cut from the path.
            var parentFolderAfterRemovingFileName = path.removeSuffix(fileName)
            pickDir = getParentDir(parentFolderAfterRemovingFileName, root)
        }

        if (pickDir != null) {
            val file = pickDir.findFile(fileName)
            if (file != null) {
                // DocumentFile.delete returns false on failure, which triggers one retry through a
                // fresh getParentDir lookup.
                if (file.delete()) {
                    callBroadCast(context, File(path))
                } else {
                    // delete failed: look the file up again from its parent path
                    var parentFolderAfterRemovingFileName = path.removeSuffix(fileName)
                    val pickDirNew = getParentDir(parentFolderAfterRemovingFileName, root)
                    val retryFile = pickDirNew?.findFile(fileName)
                    if (retryFile != null) {
                        retryFile.delete()
                        callBroadCast(context, File(path))
                    }
                }
            }else{
                // The volume root is searched only for a file that lies directly in it.
                val file = if (File(path).parent == sdCardPath) root.findFile(fileName) else null
                if (file != null) {
                    file.delete()
                    callBroadCast(context, File(path))
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // This scan runs after every attempt, including ones that threw, so a path that was deleted is
    // scanned twice.
    callBroadCast(context, File(path))
}


/**
 * Returns the DocumentFile folder for the parent of fileOutput. It removes childPath from the
 * parent's absolute path and walks the remaining segments below root, creating each missing
 * folder. With root for /storage/ABCD-1234, childPath /storage/ABCD-1234 and file
 * /storage/ABCD-1234/DCIM/Out/a.jpg, it returns DCIM/Out under root. A null root, a missing parent
 * or nothing left after the removal sends the file's absolute path to getParentDir. A null
 * childPath throws inside the try, and root is returned.
 */
fun getPickDirForChild(
    fileOutput: File,
    root: DocumentFile?,
    childPath: String?
): DocumentFile? {
    var pickDir: DocumentFile? = root

    if (root == null) {
        return getParentDir(fileOutput.absolutePath, root)
    }

    try {

        if (fileOutput.parentFile == null) {
            return getParentDir(fileOutput.absolutePath, root)
        }
        val childPathFinal = fileOutput.parentFile.absolutePath.replace(childPath!!, "")
        if (TextUtils.isEmpty(childPathFinal)) {
            return getParentDir(fileOutput.absolutePath, root)
        }
        val array =
            childPathFinal.split("/".toRegex()).toTypedArray()
        var create: DocumentFile? = null
        for (temp in array) {
            // Empty pieces from the leading or doubled slashes are skipped. If a folder cannot be
            // created, pickDir becomes null, every later piece is skipped, and the result is null.
            if (temp.length == 0 || pickDir == null) {
                continue
            }
            create = pickDir.findFile(temp)
            if (create == null) {
                create = pickDir.createDirectory(temp)
            }
            pickDir = create
        }
        return pickDir
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return pickDir

}

/**
 * Decodes imagePath with a power-of-two factor from calculateInSampleSize2 toward 800x800 and
 * finds a JPEG quality that meets the size limit. It writes the bitmap at that quality into the
 * cache directory and returns that path. The path is cacheDir's string with fileName appended
 * directly, so fileName must begin with its own separator. Write errors are swallowed, and the
 * path is returned either way.
 */
fun resizeAndCompressImageBeforeSend(
    context: Context,
    imagePath: String?,
    fileName: String,
    width: Int
): String {
    var options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(imagePath, options)

    options.inSampleSize = calculateInSampleSize2(options, 800, 800)
    options.inJustDecodeBounds = false
    options.inPreferredConfig = Bitmap.Config.ARGB_8888

    // The loop lowers JPEG quality by 5 per pass until the encoded size is under 700 KB (716800
    // bytes); the decrement runs after each encode, so the file is written at the last quality
    // tried, imgQuality + 5.
    val IMAGE_DATA_MAX_LENGTH = 700;
    var imgQuality = 100;
    var orgBitmap = BitmapFactory.decodeFile(imagePath, options)
    var out: ByteArrayOutputStream;
    // If qualities 100 and 95 encode over the limit and 90 encodes under it, the loop ends with
    // imgQuality at 85 and the file is written at 90. If even quality 0 stays over the limit, the
    // next pass asks for -5 and compress throws.
    do {
        out = ByteArrayOutputStream();
        orgBitmap.compress(Bitmap.CompressFormat.JPEG, imgQuality, out);
        imgQuality -= 5
    } while (out.toByteArray().size >= IMAGE_DATA_MAX_LENGTH * 1024);

    var fos: FileOutputStream? = null

    try {
        // The bitmap is encoded again at the chosen quality rather than reusing the bytes already
        // held in out.
        fos = FileOutputStream(context.cacheDir.toString() + fileName)
        orgBitmap.compress(Bitmap.CompressFormat.JPEG, imgQuality + 5, fos)
        fos.flush()
        fos.close()
    } catch (e: Exception) {

    }
    return context.cacheDir.toString() + fileName
}

/**
 * Sets the fallback text first, then starts an asynchronous Glide load of imgUrl into imgView,
 * with a thumbnail at 20% of the size shown while the full image loads. A null activity, or any
 * other exception from Glide.with, is only logged, and the text is still set.
 */
fun loadImageFromPath(imgView: ImageView?, imgUrl: String?, alternateName: String?, textView: TextView?, activity: Activity?) {
    if (textView != null) {
        textView.text = alternateName
    }

    try {
        if (imgView != null) {
            Glide.with(activity!!).load(imgUrl)
                .thumbnail(0.2f).into(imgView)
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}

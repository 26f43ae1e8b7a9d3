/*
 * Holds GalleryTestSupport, which AdjustImagesActivityTest also uses, and the tests for the picker
 * screen. The helpers put real JPEGs into Robolectric's media store with a folder, size and added
 * time, then drive the UI by clicking and idling the main looper. waitFor polls that looper until
 * a lookup gives a value. gallery opens the picker and waits until its progress view is gone, so
 * each test starts after loading. The tests cover picking and the handoff to AdjustImagesActivity,
 * the limit and minimum, an empty store, crop mode, the camera row and add-more mode.
 */
package com.jalsavan.photoresizer.gallery.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.ui.AppConstants
import com.jalsavan.photoresizer.R
import com.jalsavan.photoresizer.activities.PreviewResultActivity
import models.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

object GalleryTestSupport {
    /**
     * Read on each use, since Robolectric builds a fresh application for each test.
     */
    val context: Context get() = RuntimeEnvironment.getApplication()

    fun providers() {
        // Registers FileProvider under the authority <package>.provider with URI grants allowed.
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = "${context.packageName}.provider"; grantUriPermissions = true })
    }

    /** A real JPEG in a picture folder, added to Robolectric's media store as a camera or download would. */
    fun deviceImage(folder: String, name: String, width: Int, height: Int, added: Long): File {
        val resolver = context.contentResolver
        val uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(Media.DISPLAY_NAME, name); put(Media.RELATIVE_PATH, "Pictures/$folder"); put(Media.MIME_TYPE, "image/jpeg")
            // BUCKET_ID is the folder name's hash, so images given the same folder share one
            // bucket.
            put(Media.BUCKET_ID, folder.hashCode()); put(Media.WIDTH, width); put(Media.HEIGHT, height)
        })!!
        // The store chooses the file's path; the picture is written there.
        val file = resolver.query(uri, arrayOf(Media.DATA), null, null, null)!!.use { it.moveToFirst(); File(it.getString(0)) }
        // The store's chosen folder may not exist yet, so it is created before the write.
        file.parentFile!!.mkdirs()
        writeImage(file, width, height)
        // SIZE and DATE_ADDED are set after the write, so the store reports the real file length
        // and the given time; the tests rely on that time for newest-first order.
        resolver.update(uri, ContentValues().apply { put(Media.SIZE, file.length()); put(Media.DATE_ADDED, added) }, null, null)
        return file
    }

    /** A real image file, written on the JVM so that BitmapFactory reads its true size. */
    fun writeImage(file: File, width: Int, height: Int) =
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), file.extension.replace("jpg", "jpeg"), file)

    fun <T> waitFor(what: () -> T?): T {
        // Makes 300 tries, 20 ms apart, so roughly six seconds plus idling time before it throws.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            // The return leaves waitFor itself, not just the lambda, because repeat is inline; any
            // non-null value ends the loop.
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * findViewHolderForAdapterPosition gives null until a row at that position is laid out, so it
     * is polled.
     */
    fun row(list: RecyclerView, position: Int): View = waitFor { list.findViewHolderForAdapterPosition(position)?.itemView }

    fun click(view: View) {
        view.performClick()
        // Idles the main looper so that work posted by the click has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    private val support = GalleryTestSupport

    @Before
    fun setUp() = support.providers()

    /** As the home screen's Compress button opens it. */
    private fun gallery(extras: Intent.() -> Unit = {}): GalleryActivity {
        // extras is applied last, so a test can override or remove any of these defaults.
        val intent = Intent(support.context, GalleryActivity::class.java).putExtra("minSize", 1)
            .putExtra(AppConstants.compressActivity, "compress_activity").putExtra("limitCount", 19).apply(extras)
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        // Tests need loading to be finished, which the progress view turning GONE marks.
        support.waitFor { activity.findViewById<View>(R.id.progress_view).takeIf { it.visibility == View.GONE } }
        return activity
    }

    private fun grid(activity: Activity) = activity.findViewById<RecyclerView>(R.id.centerList)

    /**
     * Each tap waits for its row to exist, then clicks it and idles.
     */
    private fun tap(activity: Activity, vararg positions: Int) = positions.forEach { support.click(support.row(grid(activity), it)) }

    private fun label(activity: Activity) = activity.findViewById<TextView>(R.id.subtitleText).text.toString()

    @Test
    fun picksFromTheNewestFolderRemovesOneAndOpensTheAdjustList() {
        // Old's single image is older than all of Holiday's, so the grid shows Holiday's three.
        support.deviceImage("Old", "o.jpg", 40, 30, 100)
        val a = support.deviceImage("Holiday", "a.jpg", 64, 48, 300)
        support.deviceImage("Holiday", "b.jpg", 32, 32, 250)
        val c = support.deviceImage("Holiday", "c.jpg", 48, 32, 200)
        val activity = gallery()
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.leftList).adapter!!.itemCount)
        assertEquals(3, grid(activity).adapter!!.itemCount)

        // The grid runs newest first (a, b, c), so these taps pick all three. Strip row 1 is b,
        // and removing it leaves a then c.
        tap(activity, 0, 1, 2)
        assertEquals("3 images selected", label(activity))
        val strip = activity.findViewById<RecyclerView>(R.id.rightList)
        support.click(support.row(strip, 1).findViewById(R.id.imageCardFirstImage))
        assertEquals("2 images selected", label(activity))

        support.click(activity.findViewById(R.id.done_button))
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AdjustImagesActivity::class.java.name, next.component!!.className)
        assertEquals("compress_activity", next.getStringExtra(AppConstants.compressActivity))
        assertEquals(listOf(a.path, c.path), next.getParcelableArrayListExtra<ImageItem>("imagesList")!!.map { it.path })
        assertEquals(a.length() + c.length(), next.getLongExtra("imageSize", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun selectionLimitAndMinimum() {
        repeat(3) { support.deviceImage("Cam", "c$it.jpg", 20, 20, it.toLong()) }
        // limitCount 1 allows two picks, so the third tap only shows a toast. minSize 3 then
        // blocks Done.
        val activity = gallery { putExtra("limitCount", 1).putExtra("minSize", 3) }
        tap(activity, 0, 1, 2)
        assertEquals("You can select up to 2 images", ShadowToast.getTextOfLatestToast())
        assertEquals("2 images selected", label(activity))
        support.click(activity.findViewById(R.id.done_button))
        assertEquals("Select at least 3 image(s)", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        support.click(activity.findViewById(R.id.clear_button))
        // Clearing the selection hides the selection toolbar.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbarLayout).visibility)
    }

    @Test
    fun noImagesOnTheDevice() {
        // Nothing is inserted, so the media store is empty.
        val activity = gallery()
        val empty = activity.findViewById<TextView>(R.id.empty_view)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals("No images found", empty.text.toString())
    }

    @Test
    fun cropModeTapOpensThePreviewOfThatImage() {
        support.deviceImage("Cam", "x.jpg", 20, 20, 1)
        val y = support.deviceImage("Cam", "y.jpg", 20, 20, 2)
        // Crop mode swaps the compress tag for the crop tag. y has the later added time, so it is
        // tile 0.
        val activity = gallery { removeExtra(AppConstants.compressActivity); putExtra(AppConstants.cropActivity, "crop_activity") }
        tap(activity, 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewResultActivity::class.java.name, next.component!!.className)
        // In crop mode, imagesList carries a single path string, not a list of ImageItem.
        assertEquals(y.path, next.getStringExtra("imagesList"))
        assertEquals("crop_activity", next.getStringExtra(AppConstants.cropActivity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbarLayout).visibility)
    }

    @Test
    fun cameraRowTakesAPhotoAndReloads() {
        // As on a phone, the public DCIM folder lies on the shared storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        support.deviceImage("Cam", "a.jpg", 20, 20, 1)
        val activity = gallery()
        support.click(support.row(activity.findViewById(R.id.leftList), 0))
        // The camera is started for a result, and EXTRA_OUTPUT names the URI the photo must go to.
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera app writes the photo where it was asked to; the media store then lists it.
        support.context.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!
            .use { ImageIO.write(BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpeg", it) }
        // The store gets a second row for the photo, so the reload after the result should show
        // two tiles.
        support.deviceImage("Cam", "photo.jpg", 20, 20, 2)
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        // Passes only once the grid has reloaded to two images; otherwise waitFor throws.
        support.waitFor { grid(activity).adapter?.itemCount?.takeIf { it == 2 } }
    }

    @Test
    fun addMoreModeReturnsItsList() {
        val z = support.deviceImage("Cam", "z.jpg", 20, 20, 1)
        // In add-more mode the pick goes back as an activity result instead of opening the list
        // screen.
        val activity = gallery { putExtra("addMore", true).putExtra("limitCount", 17) }
        assertEquals("Add more images", activity.findViewById<TextView>(R.id.done_button).text.toString())
        tap(activity, 0)
        support.click(activity.findViewById(R.id.done_button))
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(listOf(z.path), result.resultIntent.getParcelableArrayListExtra<ImageItem>("imagesList")!!.map { it.path })
        assertEquals(z.length(), result.resultIntent.getLongExtra("imageSize", 0))
        assertTrue(activity.isFinishing)
    }
}

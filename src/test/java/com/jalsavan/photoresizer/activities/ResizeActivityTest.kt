/*
 * Robolectric tests that run ResizeActivity on two real JPEGs, reached either from home or from
 * the adjust screen, and then decode the files it writes. resize() fills in the form, taps the
 * resize control and polls the looper until the activity starts the preview or shows a toast.
 * outputSizes() checks the preview intent and the result returned to the caller, reads the output
 * list from JSON and gives each output's pixel size. Native graphics mode gives real encoding and
 * decoding, so those sizes are the true ones.
 */
package com.jalsavan.photoresizer.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import app.resources.FileTypeAdapter
import app.ui.AppConstants
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.jalsavan.photoresizer.R
import models.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResizeActivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Both images are created lazily on first use, in the cache directory, filled solid blue and
     * saved as quality-90 JPEGs: wide is 600 x 400 and tall is 400 x 600.
     */
    private val wide by lazy { image("wide.jpg", 600, 400) }
    private val tall by lazy { image("tall.jpg", 400, 600) }

    private fun image(name: String, width: Int, height: Int): File =
        File(context.cacheDir, name).also { file ->
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }

    /**
     * The home entry passes plain paths as a string list and sets actionDone.
     */
    private fun fromHome() = Intent(context, ResizeActivity::class.java)
        .putExtra(AppConstants.galleryImageResizeActivity, "resize_activity")
        .putStringArrayListExtra("imagesList", arrayListOf(wide.path, tall.path))
        .putExtra("actionDone", true)

    /**
     * The adjust entry passes the images as ImageItems under the resizeActivity extra.
     */
    private fun fromAdjust() = Intent(context, ResizeActivity::class.java)
        .putExtra(AppConstants.resizeActivity, "resize_activity")
        .putParcelableArrayListExtra("imagesList", arrayListOf(ImageItem(wide.path), ImageItem(tall.path)))

    /** Opens the screen, lets [setUp] fill it, taps Resize and waits until it has answered. */
    private fun resize(intent: Intent, setUp: (Activity) -> Unit = {}): Activity {
        val activity = Robolectric.buildActivity(ResizeActivity::class.java, intent).setup().get()
        setUp(activity)
        // This label is the control that starts resizing.
        activity.findViewById<View>(R.id.eighthLabel).performClick()
        // Up to 500 rounds of 20 ms, about 10 s, ending once an activity is queued or a toast has
        // been shown. peekNextStartedActivity leaves the intent in the queue for outputSizes.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null) return activity
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Taps rowTwo, then puts the width into nameInput and the height into valueInput, and sets
     * switchFirst to keepRatio.
     */
    private fun pixels(width: String, height: String, keepRatio: Boolean): (Activity) -> Unit = { activity ->
        activity.findViewById<View>(R.id.rowTwo).performClick()
        activity.findViewById<EditText>(R.id.nameInput).setText(width)
        activity.findViewById<EditText>(R.id.valueInput).setText(height)
        activity.findViewById<SwitchCompat>(R.id.switchFirst).isChecked = keepRatio
    }

    /** The sizes of the files the preview pager is opened with; checks the folder and the caller's result. */
    private fun outputSizes(activity: Activity): List<Pair<Int, Int>> {
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewResultActivity::class.java.name, next.component?.className)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("actionDone", false))
        // The preview gets its file list as a JSON string, which is decoded with the same
        // FileTypeAdapter.
        val files: ArrayList<File> = GsonBuilder().registerTypeAdapter(File::class.java, FileTypeAdapter()).create()
            .fromJson(next.getStringExtra("imagesList"), object : TypeToken<ArrayList<File>>() {}.type)
        // Two distinct files are required, so the two outputs may not overwrite each other.
        assertEquals(2, files.distinct().size)
        return files.map { file ->
            assertEquals(File(AppConstants.resizeImagesDir).path, file.parent)
            // inJustDecodeBounds reads only the header, filling outWidth and outHeight without
            // decoding the pixels.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, bounds)
            bounds.outWidth to bounds.outHeight
        }
    }

    @Test
    fun resizesTwoImagesToHalfAndOpensPager() {
        val activity = resize(fromHome())
        val pagerIntent = shadowOf(activity).peekNextStartedActivity()
        // With no size entered, each side is halved: 600 x 400 becomes 300 x 200 and 400 x 600
        // becomes 200 x 300.
        assertEquals(listOf(300 to 200, 200 to 300), outputSizes(activity))
        val pager = Robolectric.buildActivity(PreviewResultActivity::class.java, pagerIntent).setup().get()
        assertEquals(2, pager.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
    }

    @Test
    fun resizesToPixelsStretchedOrKeepingRatio() {
        // Stretched, both images come out exactly 300 x 200.
        assertEquals(listOf(300 to 200, 300 to 200), outputSizes(resize(fromAdjust(), pixels("300", "200", false))))
        // Keeping the ratio, tall 400 x 600 is limited by the height of 200, so its width is 400 *
        // 200 / 600 = 133.3, giving 133. Wide already scales to 300 x 200 exactly.
        assertEquals(listOf(300 to 200, 133 to 200), outputSizes(resize(fromAdjust(), pixels("300", "200", true))))
    }

    @Test
    fun emptyOrZeroSizeIsRefused() {
        // One case leaves the width empty and the other gives a height of 0; both must be refused.
        for ((width, height) in listOf("" to "200", "300" to "0")) {
            // Without the reset, a toast from the previous iteration would end resize()'s polling
            // at once.
            ShadowToast.reset()
            val activity = resize(fromHome(), pixels(width, height, false))
            assertEquals(context.getString(R.string.editor_enter_size), ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }
}

/*
 * Robolectric tests for PreviewResultActivity, reached in three ways: from the adjust screen in
 * resize mode, in crop mode, and with a JSON list of result files. page() waits for the pager
 * child showing a given path, because the ViewPager creates its pages after layout and only near
 * the current item. The tests check page count, starting item, which buttons are visible, and the
 * text on a page. They also follow the hand-off to the crop screen and the result returned after a
 * rename.
 */
package com.jalsavan.photoresizer.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.AppConstants
import app.ui.formatByteCountOneDecimal
import app.ui.getCompressImageDirectory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.resources.FileTypeAdapter
import com.jalsavan.photoresizer.R
import com.jalsavan.photoresizer.gallery.activity.AdjustImagesActivity
import com.jalsavan.photoresizer.gallery.activity.GalleryTestSupport
import models.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PreviewResultActivityTest {
    private val support = GalleryTestSupport

    @Before
    fun setUp() = support.providers()

    private fun preview(intent: Intent) = Robolectric.buildActivity(PreviewResultActivity::class.java, intent).setup().get()

    /**
     * Compares each created pager page's path text with the wanted path and returns the first
     * match; waitFor retries until the lambda gives a view.
     */
    private fun page(activity: Activity, path: String): View =
        support.waitFor { activity.findViewById<ViewPager>(R.id.viewPager).let { pager ->
            (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.text(R.id.tvImagePath) == path } } }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun pagesOfTheAdjustListPreview() {
        val p = support.deviceImage("Pick", "p.jpg", 64, 48, 1)
        val q = support.deviceImage("Pick", "q.jpg", 30, 20, 2)
        // The adjust screen gets the resize extra, the two files' combined length as "imageSize",
        // and both images as ImageItems.
        val adjust = Robolectric.buildActivity(AdjustImagesActivity::class.java, Intent(support.context, AdjustImagesActivity::class.java)
            .putExtra(AppConstants.resizeActivity, "resize_activity").putExtra("imageSize", p.length() + q.length())
            .putParcelableArrayListExtra("imagesList", arrayListOf(ImageItem(p.path, 0), ImageItem(q.path, 1)))).setup().get()
        // Tapping the image of row 1 must open the preview on that second image.
        support.click(support.row(adjust.findViewById<RecyclerView>(R.id.recyclerView), 1).findViewById(R.id.cardImage))

        val activity = preview(shadowOf(adjust).nextStartedActivity)
        assertEquals(2, activity.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        // Two pages, starting at index 1; in this mode the rename button and the actual-size line
        // are hidden.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals("Preview", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.renameButton).visibility)
        val shown = page(activity, q.path)
        // q is shown by its pixel size, 30 X 20.
        assertEquals("30 X 20", shown.text(R.id.tvImageSize))
        assertEquals(View.GONE, shown.findViewById<View>(R.id.tvActualSize).visibility)
    }

    @Test
    fun cropModeOpensTheCropScreenAndReportsDone() {
        val p = support.deviceImage("Cam", "c.jpg", 40, 40, 1)
        // Crop mode passes a single path string and an actual-size list with one entry, 0.
        val activity = preview(Intent(support.context, PreviewResultActivity::class.java)
            .putExtra("position", 7).putExtra(AppConstants.cropActivity, "crop_activity").putExtra("imagesList", p.path)
            .putExtra("imagesActualSize", arrayListOf(0L)))
        // The share button is hidden in crop mode.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.shareButton).visibility)
        support.click(activity.findViewById(R.id.crop_button))
        val crop = shadowOf(activity).nextStartedActivity
        assertEquals(CropActivity::class.java.name, crop.component!!.className)
        // The crop screen receives the image as a serializable list containing just p.
        assertEquals(listOf(p), crop.getSerializableExtra("imagesList"))
        // A crop result carrying actionDone=true finishes the preview, which passes actionDone
        // back to its own caller.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra("actionDone", true))
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("actionDone", false))
    }

    @Test
    fun renameKeepsTheExtensionAndGoesBackToTheCaller() {
        val dir = getCompressImageDirectory().apply { mkdirs() }
        val old = File(dir, "out.png").also { support.writeImage(it, 20, 20) }
        val other = File(dir, "other.png").also { support.writeImage(it, 30, 10) }
        val gone = File(dir, "gone.png")
        // The list and the sizes travel as JSON, with File written through FileTypeAdapter.
        // gone.png is never created, and position 1 opens out.png.
        val activity = preview(Intent(support.context, PreviewResultActivity::class.java)
            .putExtra("imagesList", GsonBuilder().registerTypeAdapter(File::class.java, FileTypeAdapter()).create().toJson(arrayListOf(gone, old, other)))
            .putExtra("position", 1).putExtra("imagesActualSize", Gson().toJson(arrayListOf(5L, 1234L, 99L))))
        // The page shows the size passed in at index 1, 1234, not the size of the file on disk.
        assertEquals(formatByteCountOneDecimal(1234L), page(activity, old.path).text(R.id.tvActualSize))
        support.click(activity.findViewById(R.id.shareButton))
        // Sharing asks the media scanner to scan the current file's path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(old.path))
        support.click(activity.findViewById(R.id.renameButton))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.file_name).setText("holiday")
        // The name is entered without an extension; the file keeps .png.
        support.click(dialog.findViewById(R.id.btn_ok))
        val renamed = File(dir, "holiday.png")
        assertTrue(renamed.exists())
        assertFalse(old.exists())
        // The renamed file keeps its page, with its own size and resolution.
        assertEquals("20 X 20", page(activity, renamed.path).text(R.id.tvImageSize))
        // The renamed page still shows the size passed in, 1234, and the file's own 20 X 20
        // resolution.
        assertEquals(formatByteCountOneDecimal(1234L), page(activity, renamed.path).text(R.id.tvActualSize))
        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Back returns RESULT_OK and the full list in its original order, with the renamed file in
        // place of the old one at index 1.
        assertEquals(listOf(gone.path, renamed.path, other.path), (shadowOf(activity).resultIntent.getSerializableExtra(AppConstants.resultImageListKey) as List<*>).map { (it as File).path })
    }
}

/*
 * Drives the list screen that follows the gallery, opened with the same extras the gallery sends:
 * a mode tag, the ImageItem list and the summed byte size. images writes real JPEGs of growing
 * width, so the files differ in length and the assertions can tell them apart by size. The first
 * test reorders, removes, adds through the gallery and compresses, then follows the outputs into
 * ResultedImagesActivity. The second checks the resize route and the manual button. The third
 * checks the 20-image cap and the back confirmation.
 */
package com.jalsavan.photoresizer.gallery.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.touch.ItemTouchHelperAdapter
import app.touch.SimpleItemTouchCallback
import app.ui.AppConstants
import app.ui.formatByteCountOneDecimal
import app.ui.formatByteCount
import app.ui.getCompressImageDirectory
import com.jalsavan.photoresizer.R
import com.jalsavan.photoresizer.activities.CompressActivity
import com.jalsavan.photoresizer.activities.ResizeActivity
import com.jalsavan.photoresizer.activities.ResultedImagesActivity
import models.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdjustImagesActivityTest {
    private val support = GalleryTestSupport

    /**
     * Registers the app's FileProvider under <package>.provider before each test.
     */
    @Before
    fun setUp() = support.providers()

    /** As the gallery's Done opens it. */
    private fun adjust(files: List<File>, tag: String = AppConstants.compressActivity, value: String = "compress_activity") =
        Robolectric.buildActivity(AdjustImagesActivity::class.java, Intent(support.context, AdjustImagesActivity::class.java)
            .putExtra(tag, value)
            .putParcelableArrayListExtra("imagesList", ArrayList(files.mapIndexed { i, f -> ImageItem(f.path, i) }))
            .putExtra("imageSize", files.sumOf { it.length() })).setup().get()

    /**
     * Image number it is 40 + 20·it pixels wide, 30 high, and added at time it: p0 is 40x30, p1
     * 60x30, p2 80x30, p3 100x30.
     */
    private fun images(n: Int) = (0 until n).map { support.deviceImage("Pick", "p$it.jpg", 40 + 20 * it, 30, it.toLong()) }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    private fun header(activity: Activity) = activity.findViewById<TextView>(R.id.totalSizeText).text.toString()

    @Test
    fun reordersRemovesAddsMoreAndCompresses() {
        val (p, q, r, s) = images(4)
        val activity = adjust(listOf(p, q, r))
        assertEquals(formatByteCount(p.length() + q.length() + r.length()) + " to Compress", header(activity))
        val rows = list(activity)
        // Moving row 0 onto row 1 swaps p and q, so the list reads q, p, r.
        SimpleItemTouchCallback(rows.adapter as ItemTouchHelperAdapter).onMove(rows,
            rows.findViewHolderForAdapterPosition(0)!!, rows.findViewHolderForAdapterPosition(1)!!)
        // Tapping the card in row 2 removes r, leaving q and p, so the header loses r's size.
        support.click(support.row(rows, 2).findViewById(R.id.imageCardFirstImage))
        assertEquals(2, rows.adapter!!.itemCount)
        assertEquals(formatByteCount(p.length() + q.length()) + " to Compress", header(activity))

        support.click(activity.findViewById(R.id.addMore))
        val gallery = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
        assertTrue(gallery.getBooleanExtra("addMore", false))
        // limitCount is one less than the number of picks allowed (GalleryActivityTest passes 1
        // and sees "up to 2"). So 17 leaves room for 18 more beside the two rows, 20 in all.
        assertEquals(17, gallery.getIntExtra("limitCount", 0))
        // Feeds back the gallery's reply as if s had been picked; it is appended as the third row.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent()
            .putParcelableArrayListExtra("imagesList", arrayListOf(ImageItem(s.path, 0))).putExtra("imageSize", s.length()))
        assertEquals(3, list(activity).adapter!!.itemCount)

        support.click(activity.findViewById(R.id.confirmLayout))
        // The next screen starts only once compression ends, so it is polled with waitFor rather
        // than read at once.
        val result = support.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(ResultedImagesActivity::class.java.name, result.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val outputs = result.getSerializableExtra("imagesList") as ArrayList<File>
        // The list now reads q, p, s: the compressed files come back last first, sizes in list order.
        assertEquals(listOf(q, p, s).map { it.length() }, result.getSerializableExtra("imagesActualSize"))
        // Each output name begins with its input's base name, up to the first underscore.
        assertEquals(listOf(q, p, s).map { it.nameWithoutExtension }, outputs.reversed().map { it.name.substringBefore('_') })
        assertTrue(outputs.all { it.exists() && it.parentFile == getCompressImageDirectory() })

        // The results screen puts them back in list order, each beside its own original size.
        val shown = Robolectric.buildActivity(ResultedImagesActivity::class.java, result).setup().get().findViewById<RecyclerView>(R.id.rvImages)
        // Rows are created and bound by hand, so all three exist without layout or scrolling.
        val resultRows = (0 until 3).map { i -> shown.adapter!!.createViewHolder(shown, 0).also { shown.adapter!!.bindViewHolder(it, i) }.itemView }
        assertEquals(listOf(q, p, s).map { it.nameWithoutExtension }, resultRows.map { it.findViewById<TextView>(R.id.resultName).text.toString().substringBefore('_') })
        listOf(q, p, s).forEachIndexed { i, input ->
            assertTrue(resultRows[i].findViewById<TextView>(R.id.resultSizes).text.startsWith(formatByteCountOneDecimal(input.length())))
        }
    }

    @Test
    fun resizeConfirmsToTheResizeScreenAndCompressHasManual() {
        val (p, q) = images(2)
        val resize = adjust(listOf(p, q), AppConstants.resizeActivity, "resize_activity")
        assertEquals(View.GONE, resize.findViewById<View>(R.id.manualButton).visibility)
        support.click(resize.findViewById(R.id.confirmLayout))
        val next = shadowOf(resize).nextStartedActivity
        assertEquals(ResizeActivity::class.java.name, next.component!!.className)
        assertEquals(listOf(p.path, q.path), next.getParcelableArrayListExtra<ImageItem>("imagesList")!!.map { it.path })

        val compress = adjust(listOf(p, q))
        support.click(compress.findViewById(R.id.manualButton))
        assertEquals(CompressActivity::class.java.name, shadowOf(compress).nextStartedActivity.component!!.className)
    }

    @Test
    fun addMoreIsCappedAtTwentyAndBackAsksFirst() {
        val p = images(1)[0]
        // Twenty copies of one file fill the list to the cap, so Add more only shows a toast and
        // starts nothing.
        val activity = adjust(List(20) { p })
        support.click(activity.findViewById(R.id.addMore))
        assertEquals("You can add up to 20 images", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.onBackPressed()
        // Back opens a confirm dialog instead of closing, and confirming it finishes the screen.
        support.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm))
        assertTrue(activity.isFinishing)
    }
}

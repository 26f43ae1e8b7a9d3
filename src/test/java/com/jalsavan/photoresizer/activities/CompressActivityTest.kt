/*
 * Drives CompressActivity end to end on generated noisy images and checks the files, sizes and
 * texts it produces. fromHome builds the intent the home screen sends. compress taps Compress and
 * waits, through nextScreen, for either the results screen's intent or the controls reappearing.
 * results opens ResultedImagesActivity from that intent and binds every list row. From there a row
 * opens CompressResultActivity and back unwinds to the compress screen. Other tests cover the
 * quality and size-target settings, automatic compression started from AdjustImagesActivity, an
 * undecodable input, and the delete-originals switch with its document-tree picker.
 */
package com.jalsavan.photoresizer.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.robolectric.RuntimeEnvironment
import app.ui.AppConstants
import app.ui.formatByteCountOneDecimal
import app.ui.formatByteCountWhole
import app.ui.getCompressImageDirectory
import com.jalsavan.photoresizer.R
import com.jalsavan.photoresizer.gallery.activity.AdjustImagesActivity
import models.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompressActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** A noisy 400x300 picture saved at full quality, so a lower quality gives a clearly smaller file. */
    private fun image(name: String, format: Bitmap.CompressFormat): File =
        File(context.cacheDir, name).also { file ->
            val random = Random(name.hashCode())
            // The Random is seeded from the name, so a given file name gets the same pixels on
            // every run.
            val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
            // OR with -0x1000000 sets the top (alpha) byte, making every random pixel opaque. The
            // noise keeps full-quality files large, so a lower quality gives a clearly smaller
            // file.
            bitmap.setPixels(IntArray(400 * 300) { random.nextInt() or -0x1000000 }, 0, 400, 0, 0, 400, 300)
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
        }

    /** What the home screen sends with images shared into the app. */
    private fun fromHome(files: List<File>) = Intent(context, CompressActivity::class.java)
        .putExtra(AppConstants.galleryImageCompressActivity, "compress_activity")
        .putStringArrayListExtra("imagesList", ArrayList(files.map { it.path }))
        .putExtra("actionDone", true)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Waits for the next screen's intent; null when [stop] holds first. */
    private fun nextScreen(activity: Activity, stop: () -> Boolean = { false }): Intent? {
        repeat(500) {
            idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            if (stop()) return null
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Taps Compress; returns the next screen's intent, or null once the controls come back without one. */
    private fun compress(activity: CompressActivity): Intent? {
        // rowThree holds the controls. It must hide as soon as Compress is tapped, and its return
        // marks a run that ended without a next screen.
        val controls = activity.findViewById<View>(R.id.rowThree)
        activity.findViewById<View>(R.id.labelEight).performClick()
        assertEquals(View.GONE, controls.visibility)
        return nextScreen(activity) { controls.visibility == View.VISIBLE }
    }

    @Suppress("UNCHECKED_CAST")
    private fun outputs(next: Intent) = next.getSerializableExtra("imagesList") as ArrayList<File>

    /** The results screen as the compress screen opens it; rows are bound to check their texts. */
    private fun results(next: Intent): Pair<ResultedImagesActivity, List<View>> {
        assertEquals(ResultedImagesActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(ResultedImagesActivity::class.java, next).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvImages)
        val adapter = list.adapter!!
        // Each position is bound into a fresh holder of view type 0. This gives one row view per
        // item no matter which rows the list itself has laid out.
        return screen to (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.itemView
        }
    }

    @Test
    fun twoImagesAtLowQualityAreSavedSmallerAndListedWithBothSizes() {
        val originals = listOf(image("a.jpg", Bitmap.CompressFormat.JPEG), image("b.png", Bitmap.CompressFormat.PNG))
        val sizes = originals.map { it.length() }
        val activity = Robolectric.buildActivity(CompressActivity::class.java, fromHome(originals)).setup().get()
        assertEquals("2 images selected", text(activity, R.id.labelNine))
        // Progress 10 must show as "10 %".
        activity.findViewById<SeekBar>(R.id.volumeSeekBar).progress = 10
        assertEquals("10 %", text(activity, R.id.labelFive))

        val next = compress(activity)!!
        // Outputs come back in reverse input order. Reversing them makes files[i] line up with
        // originals[i] and sizes[i].
        val files = outputs(next).reversed()
        // imagesActualSize carries the original byte lengths in input order.
        assertEquals(sizes, next.getSerializableExtra("imagesActualSize"))
        for (i in files.indices) {
            assertEquals(getCompressImageDirectory(), files[i].parentFile)
            // Each output is non-empty, strictly smaller than its original, and the original is
            // kept.
            assertTrue(files[i].length() in 1 until sizes[i])
            assertTrue(originals[i].exists())
        }

        val (screen, rows) = results(next)
        // For originals totalling 1000 bytes and outputs of 250, (750 * 100.0 / 1000).toInt()
        // gives 75, so "75%". toInt truncates any fraction.
        val saved = ((sizes.sum() - files.sumOf { it.length() }) * 100.0 / sizes.sum()).toInt()
        assertEquals("$saved%", text(screen, R.id.tvSaved))
        assertEquals(formatByteCountOneDecimal(files.sumOf { it.length() }), text(screen, R.id.tvAfterTotalSize))
        assertEquals("2 photos compressed", text(screen, R.id.tvPhotoCount))
        assertEquals(getCompressImageDirectory().toString(), text(screen, R.id.tvImageLocation))
        // Rows follow the input order, each with its own original size and its size now.
        for (i in rows.indices) {
            assertEquals(files[i].name, rows[i].findViewById<TextView>(R.id.resultName).text.toString())
            assertTrue(rows[i].findViewById<TextView>(R.id.resultSizes).text.startsWith(formatByteCountOneDecimal(sizes[i])))
        }

        // A row opens the detail pager at that image, which shows both sizes.
        rows[1].performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(CompressResultActivity::class.java.name, detail.component?.className)
        assertEquals(1, detail.getIntExtra("position", -1))
        val pager = Robolectric.buildActivity(CompressResultActivity::class.java, detail).setup().get()
        idle()
        assertEquals("Compress result", text(pager, R.id.tvToolbarTitle))
        assertTrue(pager.findViewById<View>(R.id.ivShare).isShown)
        val pages = pager.findViewById<ViewPager>(R.id.viewPager)
        // ViewPager only holds the pages it has created, so the page is found by its location text
        // rather than by index.
        val page = (0 until pages.childCount).map { pages.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tvLocation).text.toString() == files[1].path }
        assertEquals(formatByteCountOneDecimal(sizes[1]), page.findViewById<TextView>(R.id.tvOriginalSize).text.toString())
        assertEquals(formatByteCountWhole(files[1].path), page.findViewById<TextView>(R.id.tvResultedSize).text.toString())

        // Leaving the results screen unwinds to the caller with actionDone.
        screen.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Feeding the results screen's answer back in must make the compress screen finish and
        // pass actionDone on to its own caller.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("actionDone", false))

        // With the first output gone from storage, the second page still shows its own details.
        files[0].delete()
        // The same detail intent is reused after the first output was deleted from storage.
        val partial = Robolectric.buildActivity(CompressResultActivity::class.java, detail).setup().get()
        idle()
        val left = partial.findViewById<ViewPager>(R.id.viewPager).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }
            .single { it.findViewById<TextView>(R.id.tvLocation).text.toString() == files[1].path }
        assertEquals(formatByteCountWhole(files[1].path), left.findViewById<TextView>(R.id.tvResultedSize).text.toString())
    }

    @Test
    fun oneImageWithSizeTargetAndSlowModeStaysUnderTheTarget() {
        val original = image("c.jpg", Bitmap.CompressFormat.JPEG)
        // The original must exceed the 40 KB target, so reaching it takes real compression.
        assertTrue(original.length() > 40 * 1024)
        val activity = Robolectric.buildActivity(CompressActivity::class.java, fromHome(listOf(original))).setup().get()
        // Tapping rowSeven must reveal rowSix, which holds the size-target seek bar.
        activity.findViewById<View>(R.id.rowSeven).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rowSix).visibility)
        activity.findViewById<SeekBar>(R.id.speedSeekBar).progress = 40
        assertEquals("40 KB", text(activity, R.id.labelSix))
        activity.findViewById<View>(R.id.labelThree).performClick()
        // Item index 3 of the latest dialog is the one whose label reads "Slow".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3)
        assertEquals("Slow", text(activity, R.id.labelThree))

        val next = compress(activity)!!
        val output = outputs(next).single()
        // The target of 40 means at most 40 * 1024 = 40960 bytes.
        assertTrue(output.length() in 1L..40 * 1024L)
        val (screen, _) = results(next)
        assertEquals("1 photos compressed", text(screen, R.id.tvPhotoCount))
        // The before-total is the original length in KB with at most two decimals. For example,
        // 51300 bytes is 50.0977 KB, shown as "50.1 KB".
        assertEquals(DecimalFormat("#.##").format(original.length() / 1024.0) + " KB", text(screen, R.id.tvBeforeTotalSize))
    }

    @Test
    fun automaticCompressionFromTheAdjustListShowsTheAverageSaving() {
        val originals = listOf(image("f.jpg", Bitmap.CompressFormat.JPEG), image("g.png", Bitmap.CompressFormat.PNG))
        // The adjust screen gets the compress key, each image as an ImageItem with its index, and
        // the summed byte size under imageSize.
        val adjust = Robolectric.buildActivity(AdjustImagesActivity::class.java, Intent(context, AdjustImagesActivity::class.java)
            .putExtra(AppConstants.compressActivity, "compress_activity")
            .putParcelableArrayListExtra("imagesList", ArrayList(originals.mapIndexed { i, f -> ImageItem(f.path, i) }))
            .putExtra("imageSize", originals.sumOf { it.length() })).setup().get()
        adjust.findViewById<View>(R.id.confirmLayout).performClick()
        val next = nextScreen(adjust)!!

        val (screen, rows) = results(next)
        @Suppress("UNCHECKED_CAST")
        val percentages = next.getSerializableExtra("imagesSizePercentage") as ArrayList<Int>
        // The shown saving is the integer average. For example, 61 and 40 give 101 / 2 = 50, so
        // "50%".
        assertEquals("${percentages.sum() / 2}%", text(screen, R.id.tvSaved))
        for (i in rows.indices) {
            // Each output name starts with its original's base name followed by "_".
            assertTrue(rows[i].findViewById<TextView>(R.id.resultName).text.startsWith(originals[i].nameWithoutExtension + "_"))
            assertEquals("${percentages[i]}%", rows[i].findViewById<TextView>(R.id.resultPercent).text.toString())
        }
    }

    @Test
    fun aFileThatIsNoImageBringsTheControlsBack() {
        val broken = File(context.cacheDir, "broken.jpg").apply { writeText("not a picture") }
        val activity = Robolectric.buildActivity(CompressActivity::class.java, fromHome(listOf(broken))).setup().get()
        // A null result means the controls came back without any next screen being started.
        assertNull(compress(activity))
        assertEquals("Compress images", text(activity, R.id.title))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.animationView).visibility)
        // No longer compressing: back leaves without the confirm dialog.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteOriginalsAsksForTheCardTreeAndCompressesWithoutOne() {
        val originals = listOf(image("d.jpg", Bitmap.CompressFormat.JPEG), image("e.jpg", Bitmap.CompressFormat.JPEG))
        // External storage is reported as mounted before the screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val activity = Robolectric.buildActivity(CompressActivity::class.java, fromHome(originals)).setup().get()
        val deleteSwitch = activity.findViewById<SwitchCompat>(R.id.switchTwo)
        deleteSwitch.isChecked = true
        // Checking the switch must open the document-tree picker. Cancelling that picker must turn
        // the switch back off.
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.action)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null)
        assertFalse(deleteSwitch.isChecked)

        // On again, picker left open: no tree is stored, and compressing still finishes.
        deleteSwitch.isChecked = true
        // The second picker intent is consumed here, so compress's nextScreen cannot mistake it
        // for the results screen.
        shadowOf(activity).nextStartedActivity
        val next = compress(activity)!!
        assertEquals(2, outputs(next).count { it.exists() })
    }
}

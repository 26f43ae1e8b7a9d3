/*
 * Robolectric tests for MyPhotosActivity, run against real files written into the four output
 * folders. open() reaches the screen the same way the home button does, and settle() polls the
 * main looper because the list fills in asynchronously. ScannerShadow replaces the media scanner
 * so that scan callbacks arrive at once. The files map keeps each written File by name, so tests
 * can check afterwards whether a file was renamed or deleted. @Before empties the folders so that
 * each test sees only the files it writes itself.
 */
package com.jalsavan.photoresizer.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import app.resources.ViewIds
import app.ui.getResizeImageDirectory
import app.ui.getFormattedImageDirectory
import app.ui.getCompressImageDirectory
import app.ui.getCropImageDirectory
import com.jalsavan.photoresizer.R
import gallery.PhotoGridAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MyPhotosActivityTest.ScannerShadow::class])
class MyPhotosActivityTest {

    /** The platform's media scanner answers each path with a uri; Robolectric's never answers. */
    @Implements(MediaScannerConnection::class)
    class ScannerShadow {
        companion object {
            @JvmStatic
            @Implementation
            fun scanFile(context: Context, paths: Array<String>?, mimeTypes: Array<String>?,
                         callback: MediaScannerConnection.OnScanCompletedListener?) {
                // Each path is answered synchronously with its file uri; null paths or a null
                // callback produce no answers.
                paths?.forEach { callback?.onScanCompleted(it, Uri.fromFile(File(it))) }
            }
        }
    }

    /**
     * Assigned by open(), so every test must call open() before using any helper that reads the
     * activity.
     */
    private lateinit var activity: MyPhotosActivity
    private val files = HashMap<String, File>()

    @Before
    fun clearFolders() {
        Robolectric.buildContentProvider(InitializationProvider::class.java).create()
        // Deletes the entries of each folder; a folder that does not exist gives null from
        // listFiles and is skipped.
        listOf(getCompressImageDirectory(), getResizeImageDirectory(), getCropImageDirectory(),
            getFormattedImageDirectory()).forEach { dir -> dir.listFiles()?.forEach { it.delete() } }
    }

    private fun putResults() {
        // Writes four 40 x 30 images at quality 90, one into each output folder, as JPEG or PNG.
        image(getCompressImageDirectory(), "compressed.jpg", Bitmap.CompressFormat.JPEG)
        image(getResizeImageDirectory(), "resized.jpg", Bitmap.CompressFormat.JPEG)
        image(getCropImageDirectory(), "cropped.png", Bitmap.CompressFormat.PNG)
        image(getFormattedImageDirectory(), "formatted.png", Bitmap.CompressFormat.PNG)
        // The PDF is plain text placed in the formatted folder, next to formatted.png; the filter
        // tests expect it under the PDF view and the PNG under Other formats.
        files["doc.pdf"] = File(getFormattedImageDirectory(), "doc.pdf").apply { writeText("%PDF-1.4") }
    }

    private fun image(dir: File, name: String, format: Bitmap.CompressFormat) {
        files[name] = File(dir, name).apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(format, 90, it) }
        }
    }

    /** Opens My Photos the way the home screen's My Photos button does. */
    private fun open() {
        // Clicks the button by its ViewIds id, then skips any other intents MainActivity started
        // until it reaches the one for MyPhotosActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(ViewIds.myPhotosButton).performClick()
        var intent = shadowOf(main).nextStartedActivity
        while (intent.component?.className != MyPhotosActivity::class.java.name) {
            intent = shadowOf(main).nextStartedActivity
        }
        activity = Robolectric.buildActivity(MyPhotosActivity::class.java, intent).setup().get()
        // Waits until the list has an adapter, which happens once loading has finished.
        settle { adapter()?.itemCount != null }
    }

    private fun settle(done: () -> Boolean) {
        // Each round idles the main looper and checks done, sleeping 10 ms between rounds, so
        // background work gets about 2 s; on timeout it returns quietly and leaves the test's
        // assertion to fail.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * The cast is nullable so the helper can report that no adapter exists yet.
     */
    private fun adapter() = activity.findViewById<RecyclerView>(ViewIds.recyclerView).adapter as PhotoGridAdapter?

    private fun names() = adapter()!!.items.map { File(it.path).name }.sorted()

    private fun card(i: Int): PhotoGridAdapter.ViewHolder {
        val list = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        // An exact 1080 x 9000 measure and layout makes the list bind view holders for every card;
        // findViewHolderForAdapterPosition finds only holders that are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 9000)
        return list.findViewHolderForAdapterPosition(i) as PhotoGridAdapter.ViewHolder
    }

    /**
     * If no item has that name, indexOfFirst gives -1 and card() finds no holder.
     */
    private fun cardOf(name: String) = card(adapter()!!.items.indexOfFirst { File(it.path).name == name })

    private fun filter(row: Int) {
        activity.findViewById<View>(ViewIds.filter).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(row).performClick()
        // Always true, so this idles the looper once to let the reload run.
        settle { true }
    }

    private fun title() = activity.findViewById<TextView>(ViewIds.listTitleText).text.toString()

    @Test
    fun listsEveryKindOfResultWithSizes() {
        putResults()
        open()
        // The All view lists the four images but not doc.pdf; names() sorts them, so the order
        // does not depend on the adapter.
        assertEquals(listOf("compressed.jpg", "cropped.png", "formatted.png", "resized.jpg"), names())
        val card = cardOf("cropped.png").binding
        // The size line must match the app's own formatter for the same path, and the resolution
        // line must use " x " between width and height.
        assertEquals(app.ui.formatFileSizeFromPath(files["cropped.png"]!!.path), card.textView2.text.toString())
        assertTrue(card.textView3.text.contains(" x "))
    }

    @Test
    fun filterSheetShowsOneKindAtATime() {
        putResults()
        open()
        // Row ids and titles are paired as the screen pairs them: primary_folder shows Compressed,
        // secondary_folder Resized, pdf_folder Cropped, image_converter_folder PDF, ll_pri_image
        // Other formats, and temp_folder all four images again.
        filter(R.id.primary_folder)
        assertEquals("Compressed" to listOf("compressed.jpg"), title() to names())
        filter(R.id.secondary_folder)
        assertEquals("Resized" to listOf("resized.jpg"), title() to names())
        filter(R.id.pdf_folder)
        assertEquals("Cropped" to listOf("cropped.png"), title() to names())
        filter(R.id.image_converter_folder)
        assertEquals("PDF" to listOf("doc.pdf"), title() to names())
        filter(R.id.ll_pri_image)
        assertEquals("Other formats" to listOf("formatted.png"), title() to names())
        filter(R.id.temp_folder)
        assertEquals(4, names().size)
    }

    @Test
    fun emptyFoldersShowTheEmptyStateAndNoFilterSheet() {
        open()
        assertEquals(0, adapter()!!.itemCount)
        val empty = activity.findViewById<ViewGroup>(ViewIds.emptyView)
        assertEquals(View.VISIBLE, empty.visibility)
        // The message is read from the empty view's second child.
        assertEquals("No images yet", (empty.getChildAt(1) as TextView).text.toString())
        val before = ShadowDialog.getLatestDialog()
        activity.findViewById<View>(ViewIds.filter).performClick()
        // Comparing by reference shows that tapping the filter on an empty list opened no new
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() === before)
    }

    @Test
    fun tapPreviewsAnImageAndOpensAPdfOutside() {
        putResults()
        open()
        cardOf("resized.jpg").binding.cardView.performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(PreviewResultActivity::class.java.name, preview.component!!.className)
        // A tapped image opens the preview with "result_activity" under the result extra key.
        assertEquals("result_activity", preview.getStringExtra(app.ui.AppConstants.resultActivity))

        // On a phone the app's media folder lies under the shared storage root that the provider serves.
        ShadowEnvironment.setExternalStorageDirectory(File(app.ui.AppConstants.rootDir).parentFile!!.parentFile!!.parentFile!!.toPath())
        // The PDF view contains only doc.pdf, so card 0 is that file; tapping it opens a chooser
        // wrapping a view intent of type application/pdf.
        filter(R.id.image_converter_folder)
        card(0).binding.cardView.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", view.type)
    }

    @Test
    fun renameKeepsTheRenamedFilesOwnExtension() {
        putResults()
        open()
        // The icon opens the rename dialog; "renamed" is entered without an extension and the file
        // must come out as renamed.png.
        cardOf("cropped.png").binding.imageView3.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.file_name).setText("renamed")
        dialog.findViewById<View>(R.id.btn_ok).performClick()
        // Renaming is asynchronous, so the test waits until the list shows the new name.
        settle { names().contains("renamed.png") }
        assertTrue(File(getCropImageDirectory(), "renamed.png").exists())
        assertFalse(files["cropped.png"]!!.exists())
    }

    @Test
    fun deleteTwoRemovesTheFilesAfterConfirm() {
        putResults()
        open()
        // A long press starts selection with the first card, and a plain tap then adds the second;
        // Delete and its confirm button remove both.
        cardOf("compressed.jpg").binding.cardView.performLongClick()
        cardOf("resized.jpg").binding.cardView.performClick()
        activity.findViewById<View>(ViewIds.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        settle { names().size == 2 }
        assertEquals(listOf("cropped.png", "formatted.png"), names())
        assertFalse(files["compressed.jpg"]!!.exists() || files["resized.jpg"]!!.exists())
        // Once the selection is emptied by the delete, the delete action is hidden again.
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.delete).visibility)
    }

    @Test
    fun deletingEverythingShownGoesBackToAll() {
        putResults()
        open()
        // The Cropped view holds one file; deleting it empties that view, so the screen falls back
        // to All with the three remaining images.
        filter(R.id.pdf_folder)
        card(0).binding.cardView.performLongClick()
        activity.findViewById<View>(ViewIds.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        settle { names().size == 3 }
        assertEquals("All" to listOf("compressed.jpg", "formatted.png", "resized.jpg"), title() to names())
        assertFalse(files["cropped.png"]!!.exists())
    }

    @Test
    fun shareOneOpensTheChooser() {
        putResults()
        open()
        cardOf("compressed.jpg").binding.cardView.performLongClick()
        activity.findViewById<View>(ViewIds.share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // A single selected file is shared as its file uri under EXTRA_STREAM inside the chooser.
        assertEquals(Uri.fromFile(files["compressed.jpg"]!!), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    @Test
    fun backClearsTheSelectionFirst() {
        putResults()
        open()
        cardOf("compressed.jpg").binding.cardView.performLongClick()
        // The first back press only clears the selection and keeps the screen open; the second one
        // finishes it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertFalse(adapter()!!.items.any { it.isSelected })
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}

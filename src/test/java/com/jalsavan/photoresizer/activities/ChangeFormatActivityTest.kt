/*
 * Converts JPEG and PNG files to PNG, WebP, JPG or PDF through ChangeFormatActivity and checks
 * what it writes. The activity is opened the way either calling screen opens it: the home screen
 * sends path strings plus actionDone, and the adjust screen sends ImageItem parcelables. convert
 * picks a target panel, taps Convert and polls until the next screen starts. Image targets are
 * then read from the ResultedImagesActivity intent by converted. For PDF, pdfPages takes the
 * chooser intent and the newest pdf_ file. PageListingPdfDocument replaces PdfDocument, so the
 * page list the engine produced can be read back from that file.
 */
package com.jalsavan.photoresizer.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfDocument
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import app.ui.AppConstants
import com.jalsavan.photoresizer.R
import models.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * PdfDocument has no native side under Robolectric ("document is closed!"): this double keeps the
 * pages the engine finishes and writes one line per page, so the test sees how many it made.
 */
@Implements(PdfDocument::class)
class PageListingPdfDocument {
    /**
     * One list per shadowed document, filled in finishPage order, so pdfPages reads pages in the
     * order they were finished.
     */
    private val pages = ArrayList<PdfDocument.PageInfo>()

    /**
     * Page's constructor is not public, so it is reached by reflection. The Canvas draws into a
     * real bitmap of the page's width and height, so the engine's drawing calls have a target.
     */
    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
        PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)), info)

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        // Only finished pages are kept; a page that was started but never finished is not written.
        pages.add(page.info)
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        // For pages of 300x200 and 200x300 this writes the header and then two MediaBox lines.
        // pdfPages' regex reads those lines back as "300 200" and "200 300".
        out.write(("%PDF-1.4\n" + pages.joinToString("") { "<< /Type /Page /MediaBox [0 0 ${it.pageWidth} ${it.pageHeight}] >>\n" }).toByteArray())
    }

    /**
     * There is nothing to release; an empty body lets the engine close the document without error.
     */
    @Implementation
    fun close() {
    }
}

/**
 * Native graphics make Bitmap.compress and decoding produce real encoded bytes, which converted
 * and the page sizes depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PageListingPdfDocument::class])
class ChangeFormatActivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the files are written on first use, inside a running test. One landscape and one
     * portrait image give different page sizes, so page order can be checked.
     */
    private val jpegs by lazy { listOf(image("a.jpg", 300, 200, Bitmap.CompressFormat.JPEG), image("b.jpg", 200, 300, Bitmap.CompressFormat.JPEG)) }

    @Before
    fun registerFileProvider() {
        val info = ProviderInfo().apply { authority = "${context.packageName}.provider"; grantUriPermissions = true }
        // The provider is created by hand under the authority "<package>.provider" with URI grants
        // allowed, because Robolectric does not create the manifest's providers.
        Robolectric.buildContentProvider(FileProvider::class.java).create(info)
    }

    private fun image(name: String, width: Int, height: Int, format: Bitmap.CompressFormat): File =
        File(context.cacheDir, name).also { file ->
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
            // Each image is a solid green bitmap encoded at quality 90.
            FileOutputStream(file).use { bitmap.compress(format, 90, it) }
        }

    private fun fromHome(files: List<File>) = Intent(context, ChangeFormatActivity::class.java)
        .putExtra(AppConstants.galleryImageFormatActivity, "change_format_activity")
        .putStringArrayListExtra("imagesList", ArrayList(files.map { it.path }))
        .putExtra("actionDone", true)

    private fun fromAdjust(files: List<File>) = Intent(context, ChangeFormatActivity::class.java)
        .putExtra(AppConstants.formatActivity, "formatActivity")
        .putParcelableArrayListExtra("imagesList", ArrayList(files.map { ImageItem(it.path) }))

    /** Picks a target, taps Convert, waits for the next screen; checks the caller's result; returns that screen's intent. */
    private fun convert(intent: Intent, panel: Int): Intent {
        val activity = Robolectric.buildActivity(ChangeFormatActivity::class.java, intent).setup().get()
        activity.findViewById<View>(panel).performClick()
        activity.findViewById<View>(R.id.footerLabel).performClick()
        // Conversion may finish off the main thread. Each pass runs queued main-looper work and
        // then sleeps 20 ms, giving up after 500 passes, about 10 s.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { next ->
                assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
                assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("actionDone", false))
                return next
            }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** The files handed to the results screen, each in the Formatted folder with the extension and header given. */
    private fun converted(next: Intent, count: Int, extension: String, header: String): List<File> {
        assertEquals(ResultedImagesActivity::class.java.name, next.component?.className)
        @Suppress("UNCHECKED_CAST")
        val files = next.getSerializableExtra("imagesList") as ArrayList<File>
        // Counting distinct files catches two inputs written to the same output path.
        assertEquals(count, files.distinct().size)
        for (file in files) {
            assertEquals(File(AppConstants.formattedDir).path, file.parent)
            assertEquals(extension, file.extension)
            assertTrue(String(file.readBytes().copyOf(16), Charsets.ISO_8859_1).contains(header))
        }
        return files
    }

    /** The newest PDF in the Formatted folder, checked for its header; returns its pages' sizes. */
    private fun pdfPages(next: Intent): List<String> {
        assertEquals(Intent.ACTION_CHOOSER, next.action)
        // Earlier conversions can leave PDFs in the same folder, so the most recently modified
        // pdf_ file is taken.
        val pdf = File(AppConstants.formattedDir).listFiles { f -> f.name.startsWith("pdf_") && f.name.endsWith(".pdf") }!!
            .maxByOrNull { it.lastModified() }!!
        val text = String(pdf.readBytes(), Charsets.ISO_8859_1)
        assertTrue(text.startsWith("%PDF"))
        return Regex("/Type /Page /MediaBox \\[0 0 (\\d+ \\d+)]").findAll(text).map { it.groupValues[1] }.toList()
    }

    @Test
    fun twoJpegsToPngAndToWebp() {
        val results = convert(fromHome(jpegs), R.id.panelTwo)
        converted(results, 2, "png", "\u0089PNG")
        // The results screen must start from the intent the conversion produced before the second
        // conversion runs.
        Robolectric.buildActivity(ResultedImagesActivity::class.java, results).setup()
        converted(convert(fromAdjust(jpegs), R.id.panelThree), 2, "webp", "WEBP")
    }

    @Test
    fun twoJpegsToOnePdfOfTwoPages() {
        // Pages follow input order, each sized like its own image.
        assertEquals(listOf("300 200", "200 300"), pdfPages(convert(fromAdjust(jpegs), R.id.panel)))
    }

    @Test
    fun pdfLeavesOutAnUndecodableFileAndKeepsATinyImage() {
        // A 30x30 JPEG and a text file named .jpg. The expected pages show the text file left out
        // and the tiny image kept as its own page.
        val odd = listOf(image("t.jpg", 30, 30, Bitmap.CompressFormat.JPEG), File(context.cacheDir, "n.jpg").apply { writeText("text") })
        assertEquals(listOf("300 200", "30 30"), pdfPages(convert(fromAdjust(jpegs.take(1) + odd), R.id.panel)))
    }

    @Test
    fun onePngToJpgAndToOnePagePdf() {
        val png = listOf(image("c.png", 120, 90, Bitmap.CompressFormat.PNG))
        converted(convert(fromHome(png), R.id.panelOne), 1, "jpg", "\u00FF\u00D8\u00FF")
        assertEquals(listOf("120 90"), pdfPages(convert(fromHome(png), R.id.panel)))
    }
}

/*
 * Exercises CropActivity through the UCrop fragment and CroppedResultActivity on generated JPEGs.
 * The external storage root and a FileProvider are set up before each test. crop opens the screen,
 * waits until the fragment's view exists, taps a ratio and the crop button, and then waits for
 * either a started activity or a toast. The result screen is opened directly with a single path by
 * croppedResult, and rename drives its rename dialog. The checks cover the output folder and size,
 * the result layout, renaming, sharing and Done, and failures from an undecodable input or an
 * unwritable crop folder.
 */
package com.jalsavan.photoresizer.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import app.ui.AppConstants
import app.ui.getCropImageDirectory
import com.jalsavan.photoresizer.R
import com.yalantis.ucrop.UCropFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropActivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun registerFileProvider() {
        // As on a phone, the app's media folder lies inside external storage, which the provider shares.
        ShadowEnvironment.setExternalStorageDirectory(context.externalMediaDirs[0].parentFile!!.parentFile!!.parentFile!!.toPath())
        val info = ProviderInfo().apply { authority = "${context.packageName}.provider"; grantUriPermissions = true }
        // The provider is created by hand under "<package>.provider", because Robolectric does not
        // create manifest providers.
        Robolectric.buildContentProvider(FileProvider::class.java).create(info)
    }

    private fun image(name: String, width: Int, height: Int): File =
        File(context.cacheDir, name).also { file ->
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }

    /**
     * Returns the first non-null value of what. It runs main-looper work and sleeps 20 ms between
     * tries, giving up after 500 tries, about 10 s.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null if none matches.
     */
    private fun textView(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { textView(root.getChildAt(it), text) }
        else -> null
    }

    /** Opens the crop screen as the app does, picks a ratio, taps crop; returns the activity once it has answered. */
    private fun crop(intent: Intent, ratio: String): CropActivity {
        val activity = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        // The fragment's view may not exist right after setup, so the test waits for it.
        val view = waitFor { activity.supportFragmentManager.findFragmentByTag(UCropFragment.TAG)?.view }
        (textView(view, ratio)!!.parent as View).performClick()
        activity.findViewById<View>(R.id.crop_button).performClick()
        // peek leaves the started intent in place, so tests can still take it with
        // nextStartedActivity. A toast ends the wait when no activity starts.
        waitFor { shadowOf(activity).peekNextStartedActivity() ?: ShadowToast.getTextOfLatestToast() }
        return activity
    }

    private fun fromHome(file: File) = Intent(context, CropActivity::class.java)
        .putExtra(AppConstants.galleryImageCropActivity, "crop_activity")
        .putStringArrayListExtra("imagesList", arrayListOf(file.path))

    /**
     * The result screen takes a single path String, unlike the list that the crop screen takes.
     */
    private fun croppedResult(path: String) = Robolectric.buildActivity(
        CroppedResultActivity::class.java, Intent(context, CroppedResultActivity::class.java).putExtra("imagesList", path)
    ).setup().get()

    private fun rename(activity: Activity, name: String) {
        activity.findViewById<View>(R.id.renameButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.file_name).setText(name)
        dialog.findViewById<View>(R.id.btn_ok).performClick()
    }

    @Test
    fun cropsSquareIntoCropFolderAndOpensResult() {
        val activity = crop(fromHome(image("photo.jpg", 400, 300)), "1:1")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CroppedResultActivity::class.java.name, next.component?.className)
        val output = File(next.getStringExtra("imagesList")!!)
        assertEquals(getCropImageDirectory().path, output.parent)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(output.path, bounds)
        // A 1:1 crop of 400x300 is expected to keep the shorter side, giving 300x300.
        assertEquals(300 to 300, bounds.outWidth to bounds.outHeight)

        // With no ad shown, the result screen reads bar, picture, then the path and Done row.
        val result = Robolectric.buildActivity(CroppedResultActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The y coordinate of the view's top in window coordinates.
        fun top(id: Int) = IntArray(2).also { result.findViewById<View>(id).getLocationInWindow(it) }[1]
        val picture = result.findViewById<View>(R.id.dialogIcon)
        assertTrue(picture.height > 0)
        assertTrue(top(R.id.dialogIcon) >= top(R.id.bottomBar) + result.findViewById<View>(R.id.bottomBar).height)
        assertTrue(top(R.id.rowThree) >= top(R.id.dialogIcon) + picture.height)
    }

    @Test
    fun resultRenamesKeepingExtensionSharesAndReportsDone() {
        // A 10x10 JPEG is copied into the crop folder, so the rename happens where real results
        // live.
        val source = File(getCropImageDirectory(), "img_1.jpg").also { image("x.jpg", 10, 10).copyTo(it, true) }
        val activity = croppedResult(source.path)
        // The trailing space must be trimmed and the .jpg extension kept, giving holiday.jpg.
        rename(activity, "holiday ")
        val renamed = File(source.parent, "holiday.jpg")
        assertTrue(renamed.exists())
        assertFalse(source.exists())
        assertTrue(activity.findViewById<TextView>(R.id.dialogLabelOne).text.endsWith(renamed.path))

        // Share scans the renamed file first; the chooser follows from the scan callback, which Robolectric never calls.
        activity.findViewById<View>(R.id.shareButton).performClick()
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(renamed.path))

        activity.findViewById<View>(R.id.button).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("actionDone", false))
    }

    @Test
    fun emptyNameRenamesNothing() {
        val source = File(getCropImageDirectory(), "img_2.jpg").also { image("y.jpg", 10, 10).copyTo(it, true) }
        val activity = croppedResult(source.path)
        // An empty name leaves the file in place and the dialog still open.
        rename(activity, "")
        assertTrue(source.exists())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun undecodableImageShowsErrorAndKeepsCropButton() {
        val broken = File(context.cacheDir, "broken.jpg").apply { writeText("not an image") }
        val activity = crop(fromHome(broken), "Free")
        // The toast names the file that failed to decode.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("broken.jpg"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.crop_button).visibility)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun largeImageFromPreviewIsDownscaledBeforeCrop() {
        // A 7200x60 image is built, and a file in the temp folder must survive the crop.
        val large = image("large.jpg", 7200, 60)
        val bystander = File(AppConstants.tempDir, "keep.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        // No entry key is set, and the list holds File objects rather than path strings.
        val intent = Intent(context, CropActivity::class.java).putExtra("imagesList", arrayListOf(large))
        val activity = crop(intent, "Free")
        val output = shadowOf(activity).nextStartedActivity.getStringExtra("imagesList")!!
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(output, bounds)
        // The free crop keeps the whole picture, so the width reports the downscale: 7200 comes
        // out as 5000.
        assertEquals(5000, bounds.outWidth)
        // Only the downscaled scratch copy is removed afterwards.
        assertEquals(listOf(bystander.name), File(AppConstants.tempDir).list()!!.toList())
    }

    @Test
    fun failedCopyShowsErrorAndBringsCropButtonBack() {
        // A plain file is put where the crop folder should be, so copying the result fails.
        // finally removes it so later tests can create the folder again.
        val blocker = File(AppConstants.cropImagesDir).apply { deleteRecursively(); parentFile!!.mkdirs(); writeText("not a folder") }
        try {
            val activity = crop(fromHome(image("photo2.jpg", 40, 30)), "1:1")
            assertEquals(context.getString(R.string.crop_failed), ShadowToast.getTextOfLatestToast())
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.crop_button).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomProgress).visibility)
        } finally {
            blocker.delete()
        }
    }
}

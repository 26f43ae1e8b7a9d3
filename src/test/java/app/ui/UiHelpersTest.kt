/*
 * Robolectric tests for the permission dialogs, the rename flow and the folder filter sheet, all
 * shown over one plain Activity given the app theme. Each test opens a dialog, finds it with
 * ShadowDialog.getLatestDialog, taps its views by id and checks the counters or lists its
 * callbacks fill. The tests advance the main looper by 206 ms because skip and continue close
 * their dialog only after a delay. Allow and select more close it at once.
 */
package app.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.resources.ViewIds
import com.jalsavan.photoresizer.R
import listeners.CompletionListener
import models.ImageItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {
    /**
     * Lazy, so each test builds its activity on first use, and the theme is applied after setup.
     */
    private val activity: Activity by lazy {
        Robolectric.buildActivity(Activity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
    }

    @Test
    fun permissionRationaleShowsTextsAndReportsTheTappedButton() {
        var allowed = 0
        var skipped = 0
        PermissionDialogs.showPermissionRationale(activity, "Photos needed", "To pick images", { allowed++ }, { skipped++ })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Photos needed", dialog.findViewById<TextView>(ViewIds.permissionTitle).text.toString())
        assertEquals("To pick images", dialog.findViewById<TextView>(ViewIds.permissionDesc).text.toString())

        dialog.findViewById<View>(ViewIds.permissionSkip).performClick()
        // Skip runs its callback at once, but the dialog stays up until the looper is advanced.
        assertEquals(0 to 1, allowed to skipped)
        assertTrue(dialog.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(206))
        assertFalse(dialog.isShowing)

        PermissionDialogs.showPermissionRationale(activity, "a", "b", { allowed++ }, { skipped++ })
        val second = ShadowDialog.getLatestDialog()
        second.findViewById<View>(ViewIds.permissionAllow).performClick()
        assertEquals(1 to 1, allowed to skipped)
        // Allow closes the dialog without any looper advance.
        assertFalse(second.isShowing)

        // Skip, then the screen closes the dialog before the delay ends.
        PermissionDialogs.showPermissionRationale(activity, "a", "b", { allowed++ }, { skipped++ })
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.permissionSkip).performClick()
        // After dismissDialog the looper still runs the pending close. The counts must stay as the
        // tap left them, with no extra callback and no error.
        PermissionDialogs.dismissDialog()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(206))
        assertEquals(1 to 2, allowed to skipped)
    }

    @Test
    fun selectMoreDialogReportsSelectMore() {
        var more = 0
        var cont = 0
        PermissionDialogs.showSelectMoreDialog(activity, { more++ }, { cont++ })
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(ViewIds.selectMore).performClick()
        // Select more runs only its own callback and closes at once.
        assertEquals(1 to 0, more to cont)
        assertFalse(dialog.isShowing)

        // Continue opens the next dialog at once; the delayed close takes the first one only.
        PermissionDialogs.showSelectMoreDialog(activity, { more++ }, {
            PermissionDialogs.showPermissionRationale(activity, "a", "b", {}, {})
        })
        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(ViewIds.selectContinue).performClick()
        // Read right after the tap, this is the rationale dialog that the continue callback
        // opened.
        val next = ShadowDialog.getLatestDialog()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(206))
        assertFalse(first.isShowing)
        assertTrue(next.isShowing)
    }

    @Test
    fun renameDialogRejectsDotsAndTheSameNameThenReportsTheNewName() {
        val names = mutableListOf<String>()
        var taps = 0
        activity.showRenameDialog(object : CompletionListener {
            override fun onNameEntered(name: String) {
                names.add(name)
            }
        }, { taps++ }, "photo")
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<EditText>(R.id.file_name)
        val ok = dialog.findViewById<View>(R.id.btn_ok)
        assertEquals("photo", field.text.toString())

        // A name with a dot, the unchanged current name, and spaces only are each rejected: the
        // field gets an error and the dialog stays up.
        for (bad in listOf("a.b", "photo", "  ")) {
            field.setText(bad)
            ok.performClick()
            assertNotNull(bad, field.error)
            assertTrue(dialog.isShowing)
        }
        field.setText("holiday")
        ok.performClick()
        assertEquals(listOf("holiday"), names)
        assertFalse(dialog.isShowing)
        // The second callback runs on every OK tap, the three rejected ones and the accepted one,
        // which gives 4.
        assertEquals(4, taps)
    }

    @Test
    fun renameKeepsTheFileInItsFolder() {
        // The source file is created inside the compress folder, so the rename is checked within
        // that folder.
        val source = File(getCompressImageDirectory(), "a.jpg").apply { writeText("x") }
        // Must return the path of the same folder with the new name, create that file and remove
        // the old one.
        val renamed = activity.moveImageToFolder(ImageItem(source.path), "b.jpg")
        assertEquals(File(getCompressImageDirectory(), "b.jpg").path, renamed)
        assertTrue(File(renamed).exists())
        assertFalse(source.exists())
    }

    @Test
    fun filterSheetCountsEachFolderAndReportsTheRow() {
        // Empties the four folders first, so the badge counts depend only on the files written
        // below.
        listOf(getCompressImageDirectory(), getResizeImageDirectory(), getCropImageDirectory(), getFormattedImageDirectory())
            .forEach { dir -> dir.listFiles()?.forEach { it.delete() } }
        File(getCompressImageDirectory(), "c.jpg").writeText("x")
        File(getResizeImageDirectory(), "r.jpg").writeText("x")
        File(getFormattedImageDirectory(), "f.pdf").writeText("x")
        File(getFormattedImageDirectory(), "f.png").writeText("x")
        val picked = mutableListOf<Int>()
        showFileInfoSheet(activity, { picked.add(it) }, { })
        val sheet = ShadowDialog.getLatestDialog()
        fun badge(id: Int) = sheet.findViewById<TextView>(id).text.toString()
        // The expected numbers are read from the six badge ids in order, after one file was
        // written to the compress folder, one to the resize folder, and a PDF plus a PNG to the
        // formatted folder, with the crop folder left empty.
        assertEquals(listOf("3", "1", "1", "0", "1", "1"),
            listOf(R.id.dot_primary, R.id.dot_temp, R.id.dot_secondary, R.id.pdf, R.id.resized, R.id.pri_image).map(::badge))
        sheet.findViewById<View>(R.id.image_converter_folder).performClick()
        // Tapping the converter folder row reports index 4 through the first callback.
        assertEquals(listOf(4), picked)
    }
}

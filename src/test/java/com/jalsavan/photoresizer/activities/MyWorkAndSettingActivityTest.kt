/*
 * Robolectric checks for MyWorkActivity and SettingActivity, each started directly by the test.
 * The My Work test writes text files into three output folders, polls the looper until the list
 * has an adapter, lays the list out, taps a card and checks the intent that card starts. The
 * settings test checks the toolbar title and that tapping the licenses row opens the license
 * screen.
 */
package com.jalsavan.photoresizer.activities

import android.os.Looper
import android.view.View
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Screens of another version that nothing starts: they run when started. */
@RunWith(RobolectricTestRunner::class)
class MyWorkAndSettingActivityTest {

    @Before
    fun providers() {
        Robolectric.buildContentProvider(InitializationProvider::class.java).create()
        // The app's folders outlive a test: AppConstants keeps its root for the whole run.
        listOf(getCompressImageDirectory(), getResizeImageDirectory(), getCropImageDirectory(),
            getFormattedImageDirectory()).forEach { dir -> dir.listFiles()?.forEach { it.delete() } }
    }

    @Test
    fun myWorkListsTheCompressResizeAndCropResultsAndOpensOne() {
        // The files hold plain text, not image data; only their names and folders matter here.
        File(getCompressImageDirectory(), "a.jpg").writeText("a")
        File(getCropImageDirectory(), "b.png").writeText("b")
        File(getFormattedImageDirectory(), "c.png").writeText("c")
        val activity = Robolectric.buildActivity(MyWorkActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        var tries = 0
        // Polls up to 200 times at 10 ms each, about 2 s in all, because the list is filled
        // asynchronously.
        while (list.adapter == null && tries++ < 200) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val adapter = list.adapter as PhotoGridAdapter
        // The file in the formatted folder is not listed; only the compress and crop results
        // appear, in the order a.jpg then b.png.
        assertEquals(listOf("a.jpg", "b.png"), adapter.items.map { File(it.path).name })

        // Measuring and laying out the list at 1080 x 4000 binds the holders, so the holder at
        // position 1 (b.png) can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        (list.findViewHolderForAdapterPosition(1) as PhotoGridAdapter.ViewHolder).binding.cardView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CompressResultActivity::class.java.name, next.component!!.className)
        // The tapped card's adapter position is passed on under "position".
        assertEquals(1, next.getIntExtra("position", -1))
    }

    @Test
    fun settingsShowsItsTitleAndOpensLicenses() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("Settings", activity.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        activity.findViewById<View>(R.id.llLicenses).performClick()
        assertEquals(LicenseDetailActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

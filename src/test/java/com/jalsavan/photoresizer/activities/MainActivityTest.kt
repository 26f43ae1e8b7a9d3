/*
 * Robolectric tests that drive MainActivity through its home tool buttons, shared-image intake,
 * navigation drawer, dialogs, back press and permission requests. Each test checks the intent the
 * activity starts in answer. Every test builds a fresh activity with main(), which discards
 * whatever was started during startup, so next() sees only what the tested action starts. click()
 * and nav() idle the main looper after acting, so work posted by the handlers has run before any
 * assertion. The @Before step creates the startup provider before any activity exists.
 */
package com.jalsavan.photoresizer.activities

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.startup.InitializationProvider
import app.ui.AppConstants
import com.common.module.storage.AppPref
import com.google.android.material.navigation.NavigationView
import com.jalsavan.photoresizer.R
import com.jalsavan.photoresizer.gallery.activity.GalleryActivity
import com.module.activities.ExitActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Read through a getter on each use, so it always returns the application Robolectric set up
     * for the current test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startProviders() {
        // As at process start: the providers' initializers (WorkManager) run first.
        Robolectric.buildContentProvider(InitializationProvider::class.java).create()
    }

    /**
     * With image-reading permission already granted, the tool buttons go straight to the gallery;
     * the permission test leaves it ungranted and sees a request with code 22 instead.
     */
    private fun grantImages() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)

    /**
     * A null intent builds the activity with Robolectric's default intent. setup() runs it through
     * create, start and resume, and the queue of started intents is then cleared so startup
     * launches cannot be mistaken for the action under test.
     */
    private fun main(intent: Intent? = null): MainActivity =
        (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)).setup().get()
            .also { shadowOf(it).clearNextStartedActivities() }

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling the main looper runs anything the click handler posted before the caller asserts
        // on it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nav(activity: MainActivity, id: Int) {
        // Fires the menu item's selection handler directly with flag 0, as if the item had been
        // tapped in the drawer.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(id, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the drawer's slide: frames pass and the window is drawn, as on a device. */
    private fun settle(activity: Activity) {
        // Forty 20 ms steps advance the looper clock by 800 ms in total; the 100 x 100 bitmap only
        // serves as a drawing target.
        val canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            activity.window.decorView.draw(canvas)
        }
    }

    /**
     * Robolectric hands out each started intent once, oldest first, and returns null when none are
     * left.
     */
    private fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun toolButtonsOpenGalleryInTheirMode() {
        grantImages()
        // Each entry pairs a button id with the extra that the gallery intent must carry for that
        // tool.
        val modes = mapOf(
            R.id.compressButton to AppConstants.compressActivity,
            R.id.resizeButton to AppConstants.resizeActivity,
            R.id.cropButton to AppConstants.cropActivity,
            R.id.changeFormatButton to AppConstants.formatActivity
        )
        for ((button, key) in modes) {
            // A new activity per button keeps the started intents of earlier iterations out of
            // this one's queue.
            val activity = main()
            click(activity, button)
            val started = next(activity)!!
            assertEquals(GalleryActivity::class.java.name, started.component?.className)
            assertTrue(started.hasExtra(key))
        }
    }

    @Test
    fun sharedImagesGoToEditorAndClearOnReturn() {
        grantImages()
        val shared = Intent(app, GalleryPicMainActivity::class.java)
            .setAction(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putParcelableArrayListExtra(
                Intent.EXTRA_STREAM,
                arrayListOf(Uri.parse("file:///sdcard/a.jpg"), Uri.parse("file:///sdcard/b.jpg"))
            )
        // The forwarding activity receives the share and starts MainActivity; that started intent
        // is passed to main(), so MainActivity sees what the forwarder sends on.
        val forwarder = Robolectric.buildActivity(GalleryPicMainActivity::class.java, shared).setup().get()
        val activity = main(next(forwarder))
        val count = activity.findViewById<android.widget.TextView>(R.id.contentFirstText)
        // The two stream uris give the count text "2 photos selected".
        assertEquals("2 photos selected", count.text.toString())
        click(activity, R.id.compressButton)
        val editor = next(activity)!!
        assertEquals(CompressActivity::class.java.name, editor.component?.className)
        // The editor receives both shared paths as a string list under "imagesList".
        assertEquals(2, editor.getStringArrayListExtra("imagesList")!!.size)
        // Delivers RESULT_OK for the editor intent, which hides the selection count.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, null)
        assertEquals(View.GONE, count.visibility)
    }

    @Test
    fun myPhotosOpensMyPhotos() {
        val activity = main()
        click(activity, R.id.myPhotosButton)
        assertEquals(MyPhotosActivity::class.java.name, next(activity)?.component?.className)
    }

    @Test
    fun menuButtonOpensDrawerAndHeaderCloseClosesIt() {
        val activity = main()
        // The drawer is found as the parent of the content view.
        val drawer = activity.findViewById<View>(R.id.contentView).parent as DrawerLayout
        click(activity, R.id.menuButton)
        settle(activity)
        assertTrue(drawer.isDrawerOpen(Gravity.START))
        click(activity, R.id.headerCloseButton)
        settle(activity)
        assertFalse(drawer.isDrawerOpen(Gravity.START))
    }

    @Test
    fun drawerItemsStartTheirScreens() {
        val activity = main()
        nav(activity, R.id.navLicense)
        assertEquals(LicenseDetailActivity::class.java.name, next(activity)?.component?.className)
        nav(activity, R.id.navShare)
        // Share goes out through a chooser and feedback through ACTION_SENDTO; Rate us first shows
        // a dialog whose Rate now button starts a uri with the market scheme.
        assertEquals(Intent.ACTION_CHOOSER, next(activity)?.action)
        nav(activity, R.id.navFeedback)
        assertEquals(Intent.ACTION_SENDTO, next(activity)?.action)
        nav(activity, R.id.navRateUs)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRateNow).performClick()
        assertEquals("market", next(activity)?.data?.scheme)
    }

    @Test
    fun privacyPolicyOnlyOnline() {
        val activity = main()
        nav(activity, R.id.navPrivacyPolicy)
        assertEquals(PrivacyPolicyActivity::class.java.name, next(activity)?.component?.className)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Removing the active network makes the second tap start nothing and show a dialog.
        shadowOf(cm).setActiveNetworkInfo(null)
        nav(activity, R.id.navPrivacyPolicy)
        assertNull(next(activity))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun buyingAdFreeUnpaidKeepsAds() {
        val activity = main()
        // The preference is read directly with false as its default, so the assertion passes only
        // if tapping Buy, with no completed payment, leaves the key unset.
        click(activity, R.id.removeAdsButton)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvBuy).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false))
    }

    @Test
    fun pendingPurchaseShowsDialog() {
        // Set before the activity is built so that the pending flag is already there when the
        // activity starts up.
        AppPref.instance.setValue("IS_PURCHASE_PENDING", true)
        main()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun backOpensExitAndNoStays() {
        val activity = main()
        // Back starts ExitActivity. That intent is then used to build the exit screen, whose No
        // button must set result 123 and finish it.
        activity.onBackPressed()
        val exitIntent = next(activity)!!
        assertEquals(ExitActivity::class.java.name, exitIntent.component?.className)
        val exit = Robolectric.buildActivity(ExitActivity::class.java, exitIntent).setup().get()
        click(exit, R.id.btnNo)
        assertEquals(123, shadowOf(exit).resultCode)
        assertTrue(exit.isFinishing)
    }

    @Test
    fun permissionsAskedAndDenialShowsRationale() {
        val activity = main()
        // The request made during startup asks for POST_NOTIFICATIONS with request code 1234.
        val notification = shadowOf(activity).lastRequestedPermission
        assertEquals(1234, notification.requestCode)
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, notification.requestedPermissions[0])
        click(activity, R.id.compressButton)
        val media = shadowOf(activity).lastRequestedPermission
        assertEquals(22, media.requestCode)
        // Every requested permission is answered as denied, which must bring up the rationale
        // dialog.
        activity.onRequestPermissionsResult(22, media.requestedPermissions,
            IntArray(media.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}

/*
 * Checks the server-ad fetch against a MockWebServer that answers as the backend. Before each test
 * the server starts and its root URL goes into the RetrofitProvider system property, and after
 * each test both are undone. fetch builds a LicenseDetailActivity, calls fetchServerAds and runs
 * the main looper until the callback reports. One test sends a good reply, checks the request
 * path, then opens DemoActivity to check the cached change-status text and the click through to
 * MainActivity. The other sends a 500 and expects one false report and nothing stored.
 */
package com.jalsavan.photoresizer.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.common.module.storage.AppPref
import com.common.module.utils.readeDataFromFile
import com.jalsavan.photoresizer.datalayers.retrofit.RetrofitProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerAdsTest {
    private val server = MockWebServer()

    @Before
    fun startServer() {
        server.start()
        // This is set before fetch builds any screen, so code that reads this property gets the
        // mock server's base URL.
        System.setProperty(RetrofitProvider.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun stopServer() {
        server.shutdown()
        // The property is cleared so that a later test does not reach a server that has already
        // shut down.
        System.clearProperty(RetrofitProvider.BASE_URL_PROPERTY)
    }

    /** Fetches through a screen, as MainActivity does, and returns every adLoad report. */
    private fun fetch(): List<Boolean> {
        val screen = Robolectric.buildActivity(LicenseDetailActivity::class.java).setup().get()
        val reports = mutableListOf<Boolean>()
        screen.fetchServerAds { reports.add(it) }
        // Polls for up to ten seconds, 20 ms at a time, and idles the main looper each turn so
        // that posted callbacks run. A timeout returns an empty list, which fails the equality
        // checks.
        val end = System.currentTimeMillis() + 10_000
        while (reports.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return reports
    }

    @Test
    fun fetchedAdsAreCachedAndShownByDemo() {
        server.enqueue(MockResponse().setBody(
            """{"isError":false,"data":[{"adsOfThisCategory":[{"appName":"Other"}]}],
               "changeStatus":{"description":"We moved","buttonText":"New app##Get it"}}"""))
        // Exactly one true report is expected; a second callback would show up as a longer list.
        assertEquals(listOf(true), fetch())
        assertEquals("/app/getAds?appKey=APP_KEY_PLACEHOLDER", server.takeRequest().path)

        val demo = Robolectric.buildActivity(DemoActivity::class.java).setup().get()
        val root = demo.window.decorView
        assertEquals("We moved", root.findViewById<TextView>(app.R.id.headerLabelOne).text.toString())
        // The buttonText "New app##Get it" is split at ## into these two labels.
        assertEquals("New app", root.findViewById<TextView>(app.R.id.headerLabelTwo).text.toString())
        assertEquals("Get it", root.findViewById<TextView>(app.R.id.labelThree).text.toString())
        root.findViewById<View>(app.R.id.labelFour).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(demo).nextStartedActivity.component!!.className)
    }

    @Test
    fun failedFetchReportsOnceAndCachesNothing() {
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(listOf(false), fetch())
        // Empty file content shows that the failed call wrote nothing.
        assertEquals("", readeDataFromFile(RuntimeEnvironment.getApplication()))
        assertFalse(AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false))
    }
}

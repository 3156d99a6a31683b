/*
 * Robolectric tests of the splash screen, started through StartTest.launch with Wi-Fi on or off
 * and with the sample content or some files replaced. They check that the welcome image loads and
 * that the ad settings land in Arraystrin's fields. They also check what each button of the Wi-Fi
 * dialog does, and that a JSON file missing its key is printed to the error stream while the
 * splash still opens the main screen.
 */
package cog.pplicationmusic.myapplicationmusic

import android.app.Activity
import android.content.DialogInterface
import android.provider.Settings
import android.widget.ImageView
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.content
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.follow
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.idleFor
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.launch
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.waitUntil
import cog.pplicationmusic.myapplicationmusic.exanpel.MainActivity
import cog.serch.myapplication.Data.Arraystrin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /**
     * A snapshot of the nine settings fields in a fixed order, so that they can be compared as one
     * list.
     */
    private fun settings() = with(Arraystrin) { listOf(servis, PINOK, PIN, PIN1, POK, POK1, POK2, POK3, SPINOK) }

    @Test
    fun withWifiShowsTheWelcomeImageTakesTheAdSettingsAndOpensTheMainScreen() {
        // Clearing SPINOK lets the wait below tell when this launch's settings have arrived.
        Arraystrin.SPINOK = null
        val splash = launch().get()
        waitUntil { splash.findViewById<ImageView>(R.id.imageView).drawable != null && Arraystrin.SPINOK != null }
        assertEquals(listOf("https://raw.githubusercontent.com/sampledev/privacy", "1234567890", "1001", "1002",
                "2001", "2002", "2003", "2004", "ca-app-pub-1234567890/"), settings())
        // Nothing is started before the splash's delay has passed.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertEquals(MainActivity::class.java, follow(splash).get().javaClass)
        assertTrue(splash.isFinishing)
    }

    /** Launches the splash with Wi-Fi off and presses the dialog's [button]. */
    private fun pressOnWifiOffDialog(button: Int): Activity {
        val splash = launch(wifi = false).get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(splash.getString(R.string.dsswifi), shadowOf(dialog).message)
        // The dialog cannot be cancelled, so only its buttons end it.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(button).performClick()
        // Either button ends with the splash finishing.
        waitUntil { splash.isFinishing }
        return splash
    }

    @Test
    fun withoutWifiAsksToTurnItOn() {
        val toSettings = pressOnWifiOffDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(toSettings).nextStartedActivity.action)
        val splash = pressOnWifiOffDialog(DialogInterface.BUTTON_NEGATIVE)
        // Five seconds is longer than the splash's 4 s delay, so no later start is hiding.
        idleFor(Duration.ofSeconds(5))
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aJsonWithoutItsKeyIsPrintedAndTheSplashGoesOn() {
        // Taken first, so that the failed loads can be shown to leave every field as it was.
        val before = settings()
        val err = System.err
        val printed = ByteArrayOutputStream()
        // Autoflush makes each printed line readable at once, and the finally block restores the
        // stream for later tests.
        System.setErr(PrintStream(printed, true))
        try {
            // Both settings files become empty JSON objects, so each key the splash reads is
            // missing.
            val splash = launch(content("sampleowner/aq/master/shopapp" to "{}", "sampledev/ays/master/iscrshssinmhib" to "{}")).get()
            // "No value for s" is also the start of "No value for sPOK": each is matched up to its line's end.
            waitUntil { printed.toString().lines().containsAll(listOf("org.json.JSONException: No value for s", "org.json.JSONException: No value for sPOK")) }
            // The welcome image is never set when its key is missing.
            assertNull(splash.findViewById<ImageView>(R.id.imageView).drawable)
            assertEquals(before, settings())
            assertEquals(MainActivity::class.java, follow(splash).get().javaClass)
        } finally {
            System.setErr(err)
        }
    }
}

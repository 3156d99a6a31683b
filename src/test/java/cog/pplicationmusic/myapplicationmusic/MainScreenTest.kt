/*
 * Robolectric tests that drive the main screen through StartTest's companion helpers. Each test
 * first gets a screen from mainScreen, which launches the splash, follows it, and waits until the
 * list has rows. It then taps views and advances the main looper with idleFor, frames or
 * waitUntil, and checks texts, icons, toasts, dialogs and started activities. The interstitial
 * tests share the "QPS" preferences, whose two counters appear in the views idv and idg and
 * outlive the activity. The lock tests expect MainActivity to finish and queue MainlokActivity.
 */
package cog.pplicationmusic.myapplicationmusic

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.content
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.frames
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.idleFor
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.launch
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.mainScreen
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.start
import cog.pplicationmusic.myapplicationmusic.data.admin.MainlokActivity
import cog.pplicationmusic.myapplicationmusic.StartTest.Companion.waitUntil
import cog.pplicationmusic.myapplicationmusic.exanpel.MainActivity
import cog.serch.myapplication.Preference.DataPres
import com.google.android.gms.ads.AdView
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * findViewById returns the first view with that id in the whole window, so an id used both in
     * a list row and elsewhere resolves to whichever comes first.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick()

    /**
     * getDrawable builds a new Drawable on each call, so the check compares constant states
     * instead of objects, without comparing pixels.
     */
    private fun MainActivity.shows(id: Int, drawable: Int) =
            findViewById<ImageView>(id).drawable.constantState == getDrawable(drawable)!!.constantState

    /**
     * The two play controls must agree, so each check covers both.
     */
    private fun MainActivity.showsBoth(drawable: Int) = shows(R.id.mPlayerControl, drawable) && shows(R.id.mPlayerControlP, drawable)

    /**
     * The holder is null for a row that is not laid out, and the !! then fails the test, so
     * callers scroll a far row into view first.
     */
    private fun MainActivity.row(position: Int) = findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(position)!!.itemView

    /** Taps each row in turn, each played once prepared. */
    private fun MainActivity.play(vararg rows: Int) = rows.forEach {
        // StartTest.phone gives every source a 100 ms preparation, so idling 100 ms lets each song
        // reach playback before the next tap.
        row(it).performClick()
        idleFor(Duration.ofMillis(100))
    }

    /**
     * commit writes at once, so the values are in place before the screen that reads them is
     * launched.
     */
    private fun storeCounters(max1: Int, max2: Int) = RuntimeEnvironment.getApplication().getSharedPreferences("QPS", Context.MODE_PRIVATE)
            .edit().putInt("Shared1", max1).putInt("Shared2", max2).commit()

    /**
     * Judging by the tests below, idv counts taps on the ad and idg counts closes.
     */
    private fun MainActivity.counters() = listOf(text(R.id.idv), text(R.id.idg))

    /** Plays three songs, which bring up an interstitial, and presses its [button]. */
    private fun MainActivity.answerInterstitial(button: Int) {
        play(0, 1, 2)
        // ProgressDialog is itself an AlertDialog, so the check rules out the loading dialog being
        // the latest one.
        val ad = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(ad !is ProgressDialog && ad.isShowing)
        ad.getButton(button).performClick()
        // A zero-length idle still runs the work the button's listener posted.
        idleFor(Duration.ZERO)
    }

    /** [main] has handed over to the lock screen, which shows its text. */
    private fun assertLocked(main: MainActivity) {
        assertTrue(main.isFinishing)
        // Finishing alone shows nothing; the queued intent must be started to reach the lock
        // screen.
        val lock = start(shadowOf(main).nextStartedActivity).get()
        assertEquals(MainlokActivity::class.java, lock.javaClass)
        assertEquals(main.getString(R.string.lok), lock.findViewById<TextView>(R.id.lok).text)
    }

    @Test
    fun listsOneRowASongWithABannerAtPositionFive() {
        val main = mainScreen().get()
        // The loading dialog is already gone once the list has rows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Seven adapter items, counting the banner row at position 5.
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals("Song 1", main.row(0).findViewById<TextView>(R.id.text_song).text)
        // Thumbnails load off the main thread, so this spins the looper until the first one
        // arrives.
        waitUntil { main.row(0).findViewById<ImageView>(R.id.image_song).drawable != null }
        // Scrolling to 6 lays out rows 5 and 6, without which row() would hit a null holder.
        list.scrollToPosition(6)
        waitUntil { list.findViewHolderForAdapterPosition(6) != null }
        // The banner row's first child is an AdView, and its unit id is the ad prefix joined with
        // the first banner id that the splash reads.
        assertEquals("ca-app-pub-1234567890/1001", ((main.row(5) as RelativeLayout).getChildAt(0) as AdView).adUnitId)
        assertEquals("Song 7", main.row(6).findViewById<TextView>(R.id.text_song).text)
    }

    @Test
    fun promotionPanelFollowsImagoff() {
        var main = mainScreen().get()
        // The title only appears once the promotion settings have been loaded.
        waitUntil { main.text(R.id.titel) == "New songs every day" }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.relativeLayoutnormal).visibility)
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.relativeLayoutads).visibility)

        val shop = StartTest.sample.resolve("example-author/aq/master/shopapp").readText()
        // A second launch runs on a fresh copy of the content in which imagoff no longer holds
        // "imagoff", and this flips the normal panel off and the ads panel on.
        main = mainScreen(launch(content("example-author/aq/master/shopapp" to shop.replace("\"imagoff\":\"imagoff\"", "\"imagoff\":\"offIMAG\""))).get()).get()
        val ads = main.findViewById<View>(R.id.relativeLayoutads)
        waitUntil { ads.visibility == View.VISIBLE && main.findViewById<ImageView>(R.id.imageview1).drawable != null }
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.relativeLayoutnormal).visibility)
        ads.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://raw.githubusercontent.com/sampleowner/store", open.dataString)
        // With checkActivities(true), Robolectric throws when no activity resolves an intent, so
        // the second tap takes the app's failure path and shows a toast.
        shadowOf(main.application).checkActivities(true)
        ads.performClick()
        assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bottomBannerAndConsentCheckTakeTheAdSettings() {
        val main = mainScreen().get()
        // The bottom banner uses the second banner id.
        val banner = main.findViewById<RelativeLayout>(R.id.adView).getChildAt(0) as AdView
        assertEquals("ca-app-pub-1234567890/1002", banner.adUnitId)
        // GDPRChecker logs the publisher id and privacy address that the app passed to it.
        assertTrue(ShadowLog.getLogsForTag("GDPRChecker").any {
            it.msg == "consent for pub-1234567890, privacy policy https://raw.githubusercontent.com/sampledev/privacy" })
    }

    @Test
    fun tapOnTheTipImageToastsATip() {
        val main = mainScreen().get()
        main.tap(R.id.imagviewapp)
        // The tip is any one of these four messages, so the test accepts each of them.
        assertTrue(ShadowToast.getTextOfLatestToast() in listOf("اد نال تطبيق رضاك قيمن بي 5 نجوم",
                "ارسل طلب اضافة فنان جديد من قائمة يسرا", " تقيم رجاء !!!!!!", "يتم اضافة اغاني جديد في متجر كل يوم"))
    }

    @Test
    fun backCollapsesThePanelThenLeavesOnASecondPressWithinTwoSeconds() {
        val main = mainScreen().get()
        // Child 1 of the sliding layout is the panel, and clicking it expands it.
        main.mLayout!!.getChildAt(1).performClick()
        // The panel only moves when drawn, so frames draws every 16 ms for a second.
        frames(main, Duration.ofSeconds(1))
        assertEquals(PanelState.EXPANDED, main.mLayout!!.panelState)
        // While the panel is expanded, back collapses it instead of leaving.
        main.onBackPressed()
        frames(main, Duration.ofSeconds(1))
        assertEquals(PanelState.COLLAPSED, main.mLayout!!.panelState)
        assertFalse(main.isFinishing)
        // The first press only shows the exit toast and starts a two-second window.
        main.onBackPressed()
        assertEquals(main.getString(R.string.tostxit), ShadowToast.getTextOfLatestToast())
        // 2100 ms goes past the window, so the next press counts as a first press again and shows
        // a second toast.
        idleFor(Duration.ofMillis(2100))
        main.onBackPressed()
        assertFalse(main.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
        // This press falls inside the new window, so the activity finishes.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun tapOnASongShowsItAndPlaysItWithItsTimes() {
        val main = mainScreen().get()
        main.row(1).performClick()
        assertEquals(listOf("Song 2", "Song 2"), listOf(main.text(R.id.track_textview), main.text(R.id.text_song)))
        // Row 0 keeps its own title, so the text_song read above is not that row's view.
        assertEquals("Song 1", main.row(0).findViewById<TextView>(R.id.text_song).text)
        // The progress bar shows while the song prepares and hides after the 100 ms preparation.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.prBar).visibility)
        idleFor(Duration.ofMillis(100))
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.prBar).visibility)
        assertEquals(StartTest.SONG_LENGTH, main.findViewById<SeekBar>(R.id.mSeekBar).max)
        assertTrue(main.showsBoth(R.drawable.pause))
        // 200 000 ms is 3 min 20 s, hence "-03:20"; the elapsed text carries a trailing space.
        assertEquals(listOf("00:00 ", "-03:20"), listOf(main.text(R.id.textView_current_time), main.text(R.id.textView_left_time)))
        idleFor(Duration.ofSeconds(61))
        val at = main.findViewById<SeekBar>(R.id.mSeekBar).progress
        assertTrue(at > 60_000)
        // Both texts are rebuilt from the bar's position: at 61 000 ms, for example, they read
        // "01:01 " and "-02:19".
        assertEquals(listOf(String.format("%02d:%02d ", at / 60_000, at / 1000 % 60), String.format("-%02d:%02d",
                (StartTest.SONG_LENGTH - at) / 60_000, (StartTest.SONG_LENGTH - at) / 1000 % 60)),
                listOf(main.text(R.id.textView_current_time), main.text(R.id.textView_left_time)))
    }

    @Test
    fun playButtonsPauseAndResumeAndTheFifthStartAsksToWait() {
        val main = mainScreen().get()
        val wait = "انتظر رجاء سيتم تشغيل !!!!!!!!!!!!!!"
        main.play(0)
        main.tap(R.id.mPlayerControl)
        assertTrue(main.showsBoth(R.drawable.play))
        val time = main.text(R.id.textView_current_time)
        idleFor(Duration.ofSeconds(3))
        // An unchanged time after 3 s shows that playback has stopped.
        assertEquals(time, main.text(R.id.textView_current_time))
        main.tap(R.id.mPlayerControlP)
        assertTrue(main.showsBoth(R.drawable.pause))
        // Counting the row tap, the starts at 203 and in this loop bring playback to its fourth
        // start without the wait toast.
        repeat(2) {
            main.tap(R.id.mPlayerControlP)
            main.tap(R.id.mPlayerControl)
        }
        assertFalse(ShadowToast.showedToast(wait))
        // This is the fifth start, the one the wait message answers.
        main.tap(R.id.mPlayerControlP)
        main.tap(R.id.mPlayerControl)
        assertEquals(wait, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun playButtonsDoNothingWhenTheListFailedToLoad() {
        // The song list file is emptied, so loading fails; follow is used instead of mainScreen,
        // whose wait for rows would time out.
        val main = StartTest.follow(launch(content("example-owner/ays/master/iscrshssinmhib" to "")).get()).get() as MainActivity
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        main.tap(R.id.mPlayerControl)
        main.tap(R.id.mPlayerControlP)
        assertTrue(main.showsBoth(R.drawable.play))
    }

    @Test
    fun nextAndPreviousStepThroughTheListAndStopAtItsEnds() {
        val main = mainScreen().get()
        main.play(0)
        // Back on the first song stays put and starts no preparation.
        main.tap(R.id.player_control_back)
        assertEquals("Song 1", main.text(R.id.track_textview))
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.prBar).visibility)
        for (song in 2..7) {
            main.tap(R.id.player_control_forward)
            assertEquals("Song $song", main.text(R.id.track_textview))
            // Each step prepares a new song before the next tap.
            idleFor(Duration.ofMillis(100))
        }
        // Forward on the last song stays on Song 7 and does not start loading.
        main.tap(R.id.player_control_forward)
        assertEquals("Song 7", main.text(R.id.track_textview))
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.prBar).visibility)
        main.tap(R.id.player_control_back)
        assertEquals("Song 6", main.text(R.id.track_textview))
    }

    @Test
    fun draggingTheSeekBarSeeks() {
        val main = mainScreen().get()
        main.play(0)
        val bar = main.findViewById<SeekBar>(R.id.mSeekBar)
        // A drag from the left edge to 75% of the width; 0.75 × 200 000 ms = 150 000 ms, which is
        // 02:30.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 1f, MotionEvent.ACTION_MOVE to bar.width * 0.75f, MotionEvent.ACTION_UP to bar.width * 0.75f)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        }
        idleFor(Duration.ofSeconds(1))
        // The failure message shows the actual time.
        assertTrue(main.text(R.id.textView_current_time), main.text(R.id.textView_current_time).startsWith("02:"))
    }

    @Test
    fun atTheEndOfATrackBothButtonsShowPlayAndNextStillPlays() {
        val main = mainScreen().get()
        main.play(0)
        // Idling a second past the song's length lets its completion fire.
        idleFor(Duration.ofMillis(StartTest.SONG_LENGTH + 1000L))
        assertTrue(main.showsBoth(R.drawable.play))
        main.tap(R.id.player_control_forward)
        idleFor(Duration.ofMillis(100))
        assertEquals("Song 2", main.text(R.id.track_textview))
        assertTrue(main.showsBoth(R.drawable.pause))
    }

    @Test
    fun closedAndClickedInterstitialsMoveTheCountersWhichOutliveARestart() {
        // The controller is kept so that this very activity can later be paused and stopped.
        val main = mainScreen()
        main.get().answerInterstitial(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("0", "1"), main.get().counters())
        main.get().answerInterstitial(DialogInterface.BUTTON_POSITIVE)
        // A tap on the ad raises idv and also puts idg back to 0.
        assertEquals(listOf("1", "0"), main.get().counters())
        // The first screen is stopped before a new one reads the counters back from storage.
        main.pause().stop()
        assertEquals(listOf("1", "0"), mainScreen().get().counters())
    }

    @Test
    fun theFifthClickClearsTheCounters() {
        // Four taps are stored, so the tap below is the fifth.
        storeCounters(4, 7)
        val main = mainScreen().get()
        main.answerInterstitial(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf("0", "0"), main.counters())
        // The fifth tap empties the whole "QPS" file, not just the two counters.
        assertTrue(main.getSharedPreferences("QPS", Context.MODE_PRIVATE).all.isEmpty())
    }

    @Test
    fun theThirtiethCloseLocksTheApp() {
        // 29 closes are stored, so the close below is the thirtieth.
        storeCounters(0, 29)
        val main = mainScreen().get()
        main.answerInterstitial(DialogInterface.BUTTON_NEGATIVE)
        // iBoolean set to false marks the app as locked.
        assertFalse(DataPres(main).iBoolean)
        assertLocked(main)
    }

    @Test
    fun aLockedAppStartsOnTheLockScreen() {
        // The flag is set before launch, so MainActivity hands over as soon as the splash opens
        // it.
        DataPres(RuntimeEnvironment.getApplication()).iBoolean = false
        assertLocked(StartTest.follow(launch().get()).get() as MainActivity)
    }
}

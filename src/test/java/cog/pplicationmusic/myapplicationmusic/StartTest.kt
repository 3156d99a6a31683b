package cog.pplicationmusic.myapplicationmusic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.widget.ImageView
import android.support.v7.widget.RecyclerView
import cog.pplicationmusic.myapplicationmusic.exanpel.MainActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.manager.RequestManagerRetriever
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import stubs.ContentHost
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * Starts the app as a phone's launcher does, on the stand-in content host, and saves a picture of
 * each screen it reaches to target/screens/. The tests of the jobs use the same phone.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun start() {
        val splash = launch().get()
        waitUntil { splash.findViewById<ImageView>(R.id.imageView).drawable != null }
        picture(splash, "splash")
        val main = mainScreen(splash).get()
        assertNotNull(main.mLayout)
        val firstRow = main.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        waitUntil { firstRow.findViewById<ImageView>(R.id.image_song).drawable != null }
        picture(main, "main")
    }

    companion object {
        const val SONG_LENGTH = 200_000
        val sample = File("stubs/content")

        /** A phone on [content], with Wi-Fi on or off, whose player knows every source's length. */
        fun phone(content: File, wifi: Boolean) {
            ContentHost.serve(content)
            // A new app process: Glide's singletons would wait for the loads whose answers the last test's looper dropped.
            Glide::class.java.getDeclaredField("glide").apply { isAccessible = true }.set(null, null)
            RequestManagerRetriever::class.java.getDeclaredField("applicationManager")
                    .apply { isAccessible = true }.set(RequestManagerRetriever.get(), null)
            val state = if (wifi) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
            val connectivity = RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.valueOf(state.name), ConnectivityManager.TYPE_WIFI, 0, true, state))
            ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(SONG_LENGTH, 100) }
        }

        /** [sample] with some files replaced, in a new folder. */
        fun content(vararg files: Pair<String, String>): File {
            val folder = Files.createTempDirectory("content").toFile()
            sample.copyRecursively(folder)
            for ((path, text) in files) File(folder, path).writeText(text)
            return folder
        }

        /** Starts the launcher activity that the manifest names. */
        fun launch(content: File = sample, wifi: Boolean = true): ActivityController<out Activity> {
            phone(content, wifi)
            val app = RuntimeEnvironment.getApplication()
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val launcher = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
            return start(intent.setClassName(app, launcher.name))
        }

        /** Lets the splash's 4 s pass, the looper's clock at four times real time, and starts the activity that [from] opens. */
        fun follow(from: Activity): ActivityController<out Activity> {
            repeat(40) {
                Thread.sleep(25)
                idleFor(Duration.ofMillis(100))
            }
            return start(shadowOf(from).nextStartedActivity)
        }

        /** Follows [splash] to the main screen and waits for its list. */
        @Suppress("UNCHECKED_CAST")
        fun mainScreen(splash: Activity = launch().get()): ActivityController<MainActivity> {
            val main = follow(splash) as ActivityController<MainActivity>
            waitUntil { main.get().findViewById<RecyclerView>(R.id.recycler_view).childCount > 0 }
            return main
        }

        @Suppress("UNCHECKED_CAST")
        fun start(intent: Intent): ActivityController<out Activity> =
                Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

        fun idleFor(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

        /** Runs the main looper until [done], while the requests and image loads run on their threads. */
        fun waitUntil(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                assertTrue("timed out", System.currentTimeMillis() < end)
                Thread.sleep(20)
            }
        }

        /** Draws [activity]'s screen, as a phone does at each frame. */
        fun draw(activity: Activity): Bitmap {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }

        /** Lets [time] pass a frame at a time, so that what moves when drawn (a sliding panel) moves. */
        fun frames(activity: Activity, time: Duration) = repeat((time.toMillis() / 16).toInt()) {
            idleFor(Duration.ofMillis(16))
            draw(activity)
        }

        fun picture(activity: Activity, name: String) {
            File("target/screens").mkdirs()
            File("target/screens/$name.png").outputStream().use { draw(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}

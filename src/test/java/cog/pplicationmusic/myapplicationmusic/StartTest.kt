package cog.pplicationmusic.myapplicationmusic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v7.widget.RecyclerView
import cog.pplicationmusic.myapplicationmusic.exanpel.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import stubs.ContentHost
import java.io.File
import java.time.Duration

/**
 * Starts the app as a phone's launcher does, on the stand-in content host, and saves a picture of
 * each screen it reaches to target/screens/. The tests of the jobs use the same phone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun start() {
        val splash = launch()
        waitUntil { splash.get().findViewById<android.widget.ImageView>(R.id.imageView).drawable != null }
        picture(splash.get(), "splash")
        val main = follow(splash.get())
        assertNotNull((main.get() as MainActivity).mLayout)
        val list = main.get().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.childCount > 0 }
        idleFor(Duration.ofSeconds(1))
        picture(main.get(), "main")
    }

    companion object {
        const val SONG_LENGTH = 200_000

        /** A phone on [content], with Wi-Fi on or off, whose player knows every source's length. */
        fun phone(content: File = File("stubs/content"), wifi: Boolean = true) {
            ContentHost.serve(content)
            val state = if (wifi) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
            val connectivity = RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.valueOf(state.name), ConnectivityManager.TYPE_WIFI, 0, true, state))
            ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(SONG_LENGTH, 100) }
        }

        /** Starts the launcher activity that the manifest names. */
        fun launch(): ActivityController<out Activity> {
            phone()
            val app = RuntimeEnvironment.getApplication()
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val launcher = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo
            return start(intent.setClassName(app, launcher.name))
        }

        /** Lets the splash's 4 s pass and starts the activity that [from] opens. */
        fun follow(from: Activity): ActivityController<out Activity> {
            idleFor(Duration.ofSeconds(4))
            return start(shadowOf(from).nextStartedActivity)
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

        fun picture(activity: Activity, name: String) {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screens").mkdirs()
            File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}

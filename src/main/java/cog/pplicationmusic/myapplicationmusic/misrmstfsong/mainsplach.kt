/*
 * Acts as a splash screen. On creation it queues two asynchronous GET requests: one response
 * supplies an image URL shown in the layout, and the other fills Arraystrin's shared ad settings.
 * It then checks Wi-Fi. Without a Wi-Fi connection it shows a dialog that either opens the Wi-Fi
 * settings or cancels, and both choices finish the activity. With Wi-Fi it waits 4000 ms, starts
 * MainActivity and finishes. Nothing waits for the requests, so the delay is the only time they
 * have to complete before the next screen's adapter reads the ad settings.
 */
package cog.pplicationmusic.myapplicationmusic.misrmstfsong

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.ImageView

import cog.pplicationmusic.myapplicationmusic.R
import cog.pplicationmusic.myapplicationmusic.data.admin.apiw
import cog.pplicationmusic.myapplicationmusic.exanpel.MainActivity
import cog.serch.myapplication.Data.Arraystrin

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide

import org.json.JSONException

class mainsplach  : AppCompatActivity() {
    internal lateinit var requestQueue: RequestQueue
    private var mArraystrin : Arraystrin?=null
    private var context : Context?=null
    /**
     * The dialog is not cancelable, so the user must pick a button, and either button closes the
     * splash.
     */
    private fun showWIFIDisabledAlertToUser() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage(getString(R.string.dsswifi))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.gowifi)) { dialog, id ->
                    val wifiSettingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    startActivity(wifiSettingsIntent)
                    this@mainsplach.finish()
                }
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, id ->
            dialog.cancel()
            this@mainsplach.finish()

        }
        val alert = alertDialogBuilder.create()
        alert.show()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_imageview)
        requestQueue = Volley.newRequestQueue(this)
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only the Wi-Fi network's state is checked, so a device connected through mobile data
        // alone is treated as offline.
        val networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // The URL is assembled from apiw's fragments in order: the scheme, two slashes, the
        // dot-joined host, then slash-separated path segments.
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET,
                apiw.Companion.anemes + apiw.Companion.hch + apiw.Companion.hch +
                        apiw.Companion.rows + apiw.Companion.bih + apiw.Companion.giond + apiw.Companion.bih +
                        apiw.Companion.moc + apiw.Companion.hch + apiw.Companion.aavs + apiw.Companion.hch +
                        apiw.Companion.nswo + apiw.Companion.hch + apiw.Companion.minor+ apiw.Companion.hch
                        + apiw.Companion.tids
                , null,


                Response.Listener { response ->
                    try{
                        // A missing key or wrong type throws JSONException, which is caught and
                        // printed, leaving the image view as the layout set it.
                        val welcomer= response.getJSONObject("s")
                        val welcom = welcomer.getString("welcom")
                        val view = findViewById<ImageView>(R.id.imageView)
                        Glide.with(baseContext).load(welcom)
                                .into(view)
                    }catch (e: JSONException){
                        e.printStackTrace()
                    }



                }, Response.ErrorListener {
            // Failures are only logged, and the splash flow continues unchanged.
            Log.e("Volley",
                    "Error")
        })
        requestQueue.add(jsonObjectRequest)
        val adSettingsRequest = JsonObjectRequest(Request.Method.GET,
                "https://raw.githubusercontent.com/sampledev/ays/master/iscrshssinmhib"

                , null,

                Response.Listener { response ->

        try{
            val adSettings= response.getJSONArray("sPOK")
            val length = adSettings.length()
            // Each element overwrites the same static fields, so the last element wins, and an
            // empty array leaves the earlier values in place.
            for (i in 0 until length){
                val jsonObject = adSettings.getJSONObject(i)
                Arraystrin.servis = jsonObject.getString("servis")
                Arraystrin.PINOK = jsonObject.getString("PINOK")
                Arraystrin.PIN = jsonObject.getString("PIN")
                Arraystrin.PIN1 = jsonObject.getString("PIN1")
                Arraystrin.POK = jsonObject.getString("POK")
                Arraystrin.POK1 = jsonObject.getString("POK1")
                Arraystrin.POK2 = jsonObject.getString("POK2")
                Arraystrin.POK3 = jsonObject.getString("POK3")
                // For example, a PINOK of 123 gives ca-app-pub-123/, to which LAdapter appends PIN
                // to form the banner ad unit id.
                Arraystrin.SPINOK = "ca-app-pub-" + Arraystrin.PINOK + "/"
            }
        }catch (e: JSONException){
            e.printStackTrace()
        }

                }, Response.ErrorListener {
        })

        requestQueue.add(adSettingsRequest)
            if (!networkInfo.isConnected())
                showWIFIDisabledAlertToUser()
            else{
                // The callback runs on the main thread after 4 seconds, whether or not the
                // requests have answered.
                Handler().postDelayed({

                    val p = Intent(this@mainsplach, MainActivity::class.java)
                    startActivity(p)
                    finish()
                }, 4000) }


    }

    }

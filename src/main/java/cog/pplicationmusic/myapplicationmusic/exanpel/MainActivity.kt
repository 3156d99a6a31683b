/*
 * Loads a remote JSON track list into a one-column list, plays the chosen track's URL through one
 * shared MediaPlayer, and shows a remote promotion block plus banner and interstitial ads.
 * onCreate checks DataPres.iBoolean first and otherwise hands over to MainlokActivity. It then
 * sends two Volley requests, and the media response calls initPlayer before initRecyclerView, so
 * the player exists before any list item can be clicked. A click, next or previous goes through
 * playMediaPlayer, which resets the player and prepares asynchronously; onPrepared then calls
 * togPlayPause to start playback and the once-a-second seek bar loop. Counters bumped by the
 * controls trigger interstitials, whose callbacks move max1 and max2; these are saved under the
 * QPS preferences on pause and stop, and at set values they are cleared or the activity is locked
 * through isnew.
 */
package cog.pplicationmusic.myapplicationmusic.exanpel

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView
import butterknife.ButterKnife

import cog.pplicationmusic.myapplicationmusic.R
import cog.pplicationmusic.myapplicationmusic.data.admin.MainlokActivity
import cog.serch.myapplication.Data.Arraystrin
import cog.serch.myapplication.Preference.DataPres

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.flaviofaria.kenburnsview.KenBurnsView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.ixidev.gdpr.GDPRChecker
import com.sothree.slidinguppanel.SlidingUpPanelLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.util.concurrent.TimeUnit

import org.json.JSONException

class MainActivity : AppCompatActivity() {


    /**
     * Last valid index into miArraystrin, set in initPlayer as size minus one; for 4 tracks it is
     * 3, and for an empty list it is -1, so playNext never advances.
     */
    private var totalSongs = 0
    private var progressDialog: ProgressDialog? = null

    /**
     * Preferences file named by QPS that holds max1 and max2 under the keys Shared1 and Shared2.
     */
    internal var mSharedPreferences: SharedPreferences? = null
    lateinit var mPreferencesEditor: SharedPreferences.Editor
    internal lateinit var miArraystrin: ArrayList<Arraystrin>
    internal lateinit var requestQueue: RequestQueue
    internal var recyclerView: RecyclerView? = null
    lateinit var slidingUpPanelLayout: SlidingUpPanelLayout
    /**
     * Filled by ButterKnife.bind with the same view that slidingUpPanelLayout gets from
     * findViewById; only onBackBtnPressed reads it.
     */
    @BindView(R.id.sliding)
    @JvmField
    internal var mLayout: SlidingUpPanelLayout? = null
    /**
     * The single player for every track; null until the media response reaches initPlayer, and set
     * back to null by isnew or by the second back press.
     */
    private var mP: MediaPlayer? = null
    private lateinit var image_song: KenBurnsView
    /**
     * runnable is replaced on each seek bar tick, so removeCallbacks can only cancel the most
     * recently posted one; the isInitialized checks guard a pause or exit that happens before any
     * tick.
     */
    internal lateinit var handler: Handler
    internal lateinit var runnable: Runnable
    internal var doubleBackToExitPressedOnce = false
    /**
     * Position in miArraystrin of the current track, set by a list click and moved by playNext and
     * togPrevious.
     */
    var indexPlayback=0
    private lateinit var mDataPres: DataPres
    private var lAdapter: LAdapter? = null
    /**
     * intt counts play actions shared by several methods, intt1 counts pauses, and intt2 counts
     * starts for the wait toast; each resets to 0 when it reaches its threshold.
     */
    internal var intt=0
    internal var intt1=0
    internal var intt2=0



    /**
     * fin1 is the max2 value at which onAdClosed locks the app, and sad1 is the max1 value at
     * which onAdLeftApplication clears both counters.
     */
    internal var fin1=30
    internal var sad1=5

    internal lateinit var text1:TextView
    internal lateinit var text2:TextView
    /**
     * max1 rises each time an ad sends the user out of the app; max2 falls on that same event and
     * rises on each ad close.
     */
    var max1=0
    var max2=0
    internal var max0=0

    internal lateinit var mString1:String
    internal lateinit var mString2:String

    internal val Shared1="Shared1"
    internal val Shared2="Shared2"
    internal val QPS="QPS"



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview)

        mDataPres=DataPres(this)
        // With iBoolean false this activity redirects to MainlokActivity and sets nothing else up.
        if(!mDataPres.iBoolean){
            isnew()
            finish()
            return
        }
        // The consent check runs before the banner request below is built.
        GDPRChecker()
                .withContext(this)
                .withPrivacyUrl(Arraystrin.servis)
                .withPublisherIds("pub-"+Arraystrin.PINOK)
                .check()


        progressDialog = ProgressDialog(this)
        requestQueue = Volley.newRequestQueue(this)
        recyclerView = findViewById(R.id.recycler_view)
        miArraystrin = ArrayList()
        slidingUpPanelLayout = findViewById(R.id.sliding)
        slidingUpPanelLayout.setTouchEnabled(true)
        // Binding must come after setContentView so that mLayout can find the sliding panel.
        ButterKnife.bind(this)

        image_song = findViewById(R.id.image_songa)

        text1=findViewById(R.id.idv)
        text2=findViewById(R.id.idg)

        // On first run neither key exists, so both counters start at 0.
        mSharedPreferences=getSharedPreferences(QPS,MODE_PRIVATE)
        max1=mSharedPreferences!!.getInt(Shared1,0)
        max2=mSharedPreferences!!.getInt(Shared2,0)
        text1.text=String.format("%s",max1)
        text2.text=String.format("%s",max2)


        // The banner is created in code and added into the RelativeLayout container rather than
        // declared in the layout.
        val ad=findViewById<RelativeLayout>(R.id.adView)
        val mAdView = AdView(this)
        mAdView.adSize = AdSize.BANNER
        mAdView.adUnitId = Arraystrin.SPINOK+Arraystrin.PIN1
        ad.addView(mAdView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // tapping the circle image shows a random tip
        val imagviewadd=findViewById<CircleImageView>(R.id.imagviewapp)
        imagviewadd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val tips = arrayOf("اد نال تطبيق رضاك قيمن بي 5 نجوم", "ارسل طلب اضافة فنان جديد من قائمة يسرا", " تقيم رجاء !!!!!!", "يتم اضافة اغاني جديد في متجر كل يوم")
                // Math.random is below 1, so with 4 tips 0.99 * 4 = 3.96 truncates to 3, the last
                // valid index.
                val rnd = (Math.random() * tips.size).toInt()
                Toast.makeText(baseContext, tips[rnd], Toast.LENGTH_LONG).show()
            }
        })

        // Both play/pause views route to the same method, so their icons are always changed
        // together.
        findViewById<ImageView>(R.id.mPlayerControlP).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                togPlayPause()
            }
        })


    findViewById<ImageView>(R.id.player_control_forward).setOnClickListener(object : View.OnClickListener{
        override fun onClick(v: View?) {
            playNext()
        }
    })
        findViewById<ImageView>(R.id.player_control_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                togPrevious()
            }
        })
        findViewById<ImageView>(R.id.mPlayerControl).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                togPlayPause()
            }
        })
        // The dialog stays up until the media request either succeeds or fails; both listeners
        // dismiss it.
        progressDialog!!.show()
        // Each object in the "med" array becomes one Arraystrin with its title text, image,
        // package name and stream URL.
        val mediaRequest = JsonObjectRequest(Request.Method.GET, "https://raw.githubusercontent.com/example-owner/ays/master/iscrshssinmhib", null,
                com.android.volley.Response.Listener { response ->
                    progressDialog!!.dismiss()
                    try {
                        val mJsonArrayX = response.getJSONArray("med")
                        for (i in 0 until mJsonArrayX.length()) {
                            val mJs = mJsonArrayX.getJSONObject(i)
                            val mAllData = Arraystrin()
                            mAllData.artext = mJs.getString("artext")
                            mAllData.imagview = mJs.getString("imagview")
                            mAllData.packnem = mJs.getString("packnem")
                            mAllData.url = mJs.getString("url")
                            // The entry is added to the list before the package name check, so an
                            // entry that fails the check ends the process after it has been added.
                            miArraystrin.add(mAllData)
                            // quit unless every entry carries the expected package name
                            if (!mAllData.packnem.equals(("mo.muiscsongbesyt.iscrshssinmhib"), ignoreCase = false)) {
                                System.exit(0)
                            }
                        }

                        // initPlayer runs even when the list is empty, but the list is only shown
                        // when it has at least one entry.
                        initPlayer(miArraystrin)

                        if (miArraystrin.isNotEmpty()) {
                            initRecyclerView(miArraystrin)
                        }

                    } catch (js: JSONException) {
                        js.printStackTrace()
                    }

                },
                com.android.volley.Response.ErrorListener { error ->
                    progressDialog!!.dismiss() })
        requestQueue.add(mediaRequest)

        // Reads the "test" object for the promotion and the "s" object; a missing key throws
        // JSONException, and every UI update below is skipped.
        val promotionRequest = JsonObjectRequest(Request.Method.GET, "https://raw.githubusercontent.com/example-author/aq/master/shopapp", null,
                com.android.volley.Response.Listener { response ->

                    try {
                        val mPromotion = response.getJSONObject("test")

                        val mWelcome = response.getJSONObject("s")

                        val melTit = mPromotion.getString("wasfi")
                        val melView = mPromotion.getString("imaview")
                        val melURL = mPromotion.getString("url")
                        val melOffNo = mPromotion.getString("imagoff")
                        val melTWO = mPromotion.getString("maText")
                        val melOffYes = mPromotion.getString("offIMAG")
                        // The value is discarded, but reading it still makes a missing "welcom"
                        // key abort the promotion update.
                        mWelcome.getString("welcom")

                        findViewById<TextView>(R.id.titel).setText(melTit)
                        Glide.with(baseContext).load(melOffYes).into(findViewById<ImageView>(R.id.imageview1))
                        //--- iamgofff -----------------------------------------------------------------------------
                        if (melOffNo == "imagoff") {
                            Glide.with(baseContext).load(melOffYes).into(findViewById<ImageView>(R.id.imageview2))
                            findViewById<RelativeLayout>(R.id.relativeLayoutnormal).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.relativeLayoutads).visibility = View.INVISIBLE

                            //---  offIMAG -----------------------------------------------------------------------------
                        } else if (melOffNo == "offIMAG") {
                            Glide.with(baseContext).load(melView).into(findViewById<ImageView>(R.id.imageview1))
                            findViewById<RelativeLayout>(R.id.relativeLayoutnormal).visibility = View.INVISIBLE
                            findViewById<RelativeLayout>(R.id.relativeLayoutads).visibility = View.VISIBLE

                        }

                        // url -----------------------------------------------
                        val newurl = findViewById<RelativeLayout>(R.id.relativeLayoutads)
                        // startActivity throws when no app can handle the URL, and the promotion's
                        // maText is then shown as a toast.
                        newurl.setOnClickListener {
                            try {
                                val storeIntent = Intent(Intent.ACTION_VIEW)
                                storeIntent.data = Uri.parse(melURL)
                                startActivity(storeIntent)
                            } catch (e: Exception) {
                                Toast.makeText(baseContext, melTWO, Toast.LENGTH_SHORT).show()
                            }
                        }

                    } catch (js: JSONException) {
                        js.printStackTrace()
                    }


                },
                com.android.volley.Response.ErrorListener { error ->
                   })
        // This error listener does nothing, so a failed request leaves the promotion views
        // unchanged.
        requestQueue.add(promotionRequest)



    }


    /**
     * Called only with a non-empty list. The click listener stores the clicked position so that
     * next and previous continue from that track.
     */
    fun initRecyclerView(songs: List<Arraystrin>?) {

        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = GridLayoutManager(this, 1)

        val listener = object : LAdapter.OnItemClickListener {

            override fun onItemClick(item0: Arraystrin, position: Int) {

                indexPlayback = position
                playMediaPlayer(item0)

            }

        }
        lAdapter = LAdapter(songs!!, listener)
        recyclerView!!.adapter = lAdapter

    }



    /**
     * Advances only while the index is below totalSongs, so with totalSongs 3 and the index at 3
     * nothing plays, and only the counter below moves.
     */
    protected fun playNext() {
        if (indexPlayback < totalSongs) {
            mP!!.isPlaying
            indexPlayback++
            val item = miArraystrin.get(indexPlayback)
            playMediaPlayer(item)

        }
        // intt is shared with togPrevious, togPlayPause and playMediaPlayer, so an interstitial
        // fires when their combined count reaches the threshold. The playMediaPlayer call above
        // also adds one before this line runs.
        intt++
        if (intt >= 5) {
            intt = 0
             showInterstitial(this,Arraystrin.SPINOK+Arraystrin.POK)
        }
    }

    /**
     * Mirror of playNext with a floor at index 0; at the first track only the interstitial counter
     * changes.
     */
    private fun togPrevious() {
        if (indexPlayback > 0) {

            mP!!.isPlaying
            indexPlayback--

            val item = miArraystrin.get(indexPlayback)
            playMediaPlayer(item)
        }
        intt++
        if (intt >= 5) {
            intt = 0
             showInterstitial(this,Arraystrin.SPINOK+Arraystrin.POK1)
        }

    }

    /**
     * Also called from onPrepared. A freshly prepared player is not playing, so that call always
     * takes the start branch.
     */
    private fun togPlayPause() {
        // The player exists once the track list has loaded.
        if (mP == null) return
        if (mP!!.isPlaying) {
            mP!!.pause()
            intt1++
            if (intt1 >= 5) {
                intt1 = 0
                 showInterstitial(this,Arraystrin.SPINOK+Arraystrin.POK2)
            }
            findViewById<ImageView>(R.id.mPlayerControl).setImageResource(R.drawable.play)
            findViewById<ImageView>(R.id.mPlayerControlP).setImageResource(R.drawable.play)

            // Stops the seek bar loop while paused; the start branch restarts it through
            // updateSeekBar.
            handler.removeCallbacks(runnable)

        } else {
            mP!!.start()

            // This is the same intt that playNext, togPrevious and playMediaPlayer use, but here
            // it is compared with 5 and not with 3.
            intt++
            if (intt >= 5) {
                intt = 0
                 showInterstitial(this,Arraystrin.SPINOK+Arraystrin.POK3)
            }
            intt2++
            if (intt2 >= 5) {
                intt2 = 0
                Toast.makeText(baseContext, "انتظر رجاء سيتم تشغيل !!!!!!!!!!!!!!", Toast.LENGTH_LONG).show()
            }
            // updateSeekBar only re-posts itself while the player is playing, so it has to run
            // after start.
            updateSeekBar()


            findViewById<ImageView>(R.id.mPlayerControl).setImageResource(R.drawable.pause)
            findViewById<ImageView>(R.id.mPlayerControlP).setImageResource(R.drawable.pause)


        }


    }




    /**
     * Must run before playMediaPlayer or updateSeekBar, because both dereference mP with !!. For 5
     * songs totalSongs becomes 4.
     */
    fun initPlayer(songs: List<Arraystrin>?) {
        totalSongs = songs!!.size - 1
        handler = Handler()
        mP = MediaPlayer()
        mP!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mP!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer) {

                // Reverses what playMediaPlayer showed while preparing: the spinner hides and the
                // control comes back.
                findViewById<ProgressBar>(R.id.prBar).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.mPlayerControl).visibility = View.VISIBLE
                // Seek bar units are milliseconds, matching seekTo and currentPosition.
                findViewById<SeekBar>(R.id.mSeekBar).max = mP!!.duration
                togPlayPause()

                updateSeekBar()
            }
        })//end of setOnPreparedListener
        findViewById<SeekBar>(R.id.mSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // Progress set in code by updateSeekBar arrives with fromUser false, so only a
                // user drag seeks the player.
                if (fromUser) {
                    mP!!.seekTo(progress)
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // On completion isPlaying is false, so the pending updateSeekBar tick does not post again,
        // and only the icons need resetting.
        mP!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mediaPlayer: MediaPlayer) {

                findViewById<ImageView>(R.id.mPlayerControl).setImageResource(R.drawable.play)
                findViewById<ImageView>(R.id.mPlayerControlP).setImageResource(R.drawable.play)
            }
        })

    }//end of initplayer



    /**
     * Builds a new interstitial on each call and shows it as soon as it loads; the callbacks
     * change the on-screen counters, which onPause and onStop persist.
     */
    fun showInterstitial(context: Context, adUnitId: String) {
        val mInterstitialAd= InterstitialAd(context)
        mInterstitialAd.adUnitId=adUnitId
        val adRequest=AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest)

        mInterstitialAd.adListener=object :AdListener(){
            // Counters are compared through their text: when max1 becomes 5 its text "5" equals
            // sad1.toString(), and both counters and the preferences file are cleared.
            override fun onAdLeftApplication() {
                max1=max1+1
                max2=max2-1
                text1.text=String.format("%s",max1)
                text2.text=String.format("%s",max2)
                mString1=text1.text.toString()
                if(mString1.equals(sad1.toString())){
                  mErmove()
                }
            }

            override fun onAdFailedToLoad(p0: Int) {

            }
            override fun onAdLoaded() {
                if(mInterstitialAd.isLoaded){
                    mInterstitialAd.show()
                }
            }
            // When max2 reaches 30, so that "30" equals fin1.toString(), the app locks itself
            // through isnew and then clears the counters.
            override fun onAdClosed() {
                max2=max2+1
                text2.text=String.format("%s",max2)
                mString2=text2.text.toString()
                max0=max0+1
                if(mString2.equals(fin1.toString())){
                    isnew()
                    mErmove()
                }
            }

            override fun onAdOpened() {

            }

        }
    }



    /**
     * Writing iBoolean false makes every later onCreate redirect at once. When called from
     * onCreate mP is still null, so only finish and the redirect run.
     */
    fun isnew(){
        mDataPres.iBoolean = false
        if(mP!=null)
        {
            mP!!.stop()
            mP!!.release()
            mP = null
            if (::runnable.isInitialized) {
                handler.removeCallbacks(runnable)
            }
        }
        finish()
        // finish is called first, so this activity is not left behind MainlokActivity.
        startActivity(Intent(this, MainlokActivity::class.java))
    }

    /**
     * clear removes every key in the QPS file, not only the two counters; apply writes
     * asynchronously.
     */
    fun mErmove(){
        max1=0
        max2=0
        text1.text=String.format("%s",max1)
        text2.text=String.format("%s",max2)
        mPreferencesEditor=mSharedPreferences!!.edit()
        mPreferencesEditor.clear()
        mPreferencesEditor.apply()

    }

    /**
     * Returns false after collapsing an expanded or anchored panel, so that back press only
     * collapses it; it returns true in every other case.
     */
    fun onBackBtnPressed(): Boolean {

        if (mLayout != null) {
            if (mLayout!!.panelState == SlidingUpPanelLayout.PanelState.EXPANDED || mLayout!!.panelState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                mLayout!!.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                return false
            }
            return true
        }
        return true

    }


    /**
     * A second press within 2000 ms of the first releases the player and exits; otherwise a toast
     * asks for another press and the flag resets after the delay.
     */
    override fun onBackPressed() {
        if (onBackBtnPressed()) {
            if (doubleBackToExitPressedOnce) {
                if (mP != null) {
                    if (mP!!.isPlaying)
                        mP!!.stop()
                    mP!!.release()
                    mP = null
                    if (::runnable.isInitialized) {
                        handler.removeCallbacks(runnable)
                    }
                }

                super.onBackPressed()
                return
            }

            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, getString(R.string.tostxit), Toast.LENGTH_SHORT).show()
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }






    /**
     * onPause and onStop both save the counters, so the latest values survive whichever callback
     * runs last.
     */
    override fun onPause() {
        super.onPause()
        mPreferencesEditor=mSharedPreferences!!.edit()
        mPreferencesEditor.putInt(Shared1,max1)
        mPreferencesEditor.putInt(Shared2,max2)
        mPreferencesEditor.apply()
    }

    override fun onStop() {
        super.onStop()
        mPreferencesEditor=mSharedPreferences!!.edit()
        mPreferencesEditor.putInt(Shared1,max1)
        mPreferencesEditor.putInt(Shared2,max2)
        mPreferencesEditor.apply()
    }


    /**
     * Shows the track's title and image in three places before playback starts. The spinner
     * replaces the play control until onPrepared runs.
     */
    fun playMediaPlayer(item0: Arraystrin) {

        findViewById<TextView>(R.id.track_textview).text = item0.artext
        findViewById<TextView>(R.id.text_song).text = item0.artext
        Glide.with(this).load(item0.imagview).asBitmap().centerCrop().into(findViewById<CircleImageView>(R.id.track_imageview));
        Glide.with(this).load(item0.imagview).asBitmap().centerCrop().into(findViewById<CircleImageView>(R.id.imagviewapp));
        Glide.with(this).load(item0.imagview).asBitmap().centerCrop().into(image_song);

        // A playing player is stopped; any player, paused or at a track's end too, is then reset
        // back to idle, so it can take the new data source.
        if (mP!!.isPlaying) {
            mP!!.stop()
        }
        mP!!.reset()


        // Here the threshold is 3. Because playNext and togPrevious call this method and then add
        // their own increment, one next press moves intt by two.
        intt++
        if (intt >= 3) {
            intt = 0
            showInterstitial(this,Arraystrin.SPINOK+Arraystrin.POK3)
        }

        // setDataSource throws on an unusable URL; the error is only printed, and the player stays
        // idle with the spinner still visible.
        try {
            mP!!.setDataSource(item0.url)
            findViewById<ImageView>(R.id.mPlayerControl).visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.prBar).visibility = View.VISIBLE
            mP!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Formats milliseconds as mm:ss; 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, which
     * prints as "02:05", and the remaining time is duration minus position with a leading minus
     * sign.
     */
    @SuppressLint("DefaultLocale")
    fun updateSeekBar() {

        val currentDuration = mP!!.currentPosition
        val timeRemaining = mP!!.duration.toLong() - currentDuration.toLong()

        findViewById<SeekBar>(R.id.mSeekBar).progress = currentDuration
        findViewById<TextView>(R.id.textView_current_time).text = String.format("%02d:%02d ",
                TimeUnit.MILLISECONDS.toMinutes(currentDuration.toLong()),
                TimeUnit.MILLISECONDS.toSeconds(currentDuration.toLong()) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentDuration.toLong()))
        )

        findViewById<TextView>(R.id.textView_left_time).text = "-" + String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeRemaining),
                TimeUnit.MILLISECONDS.toSeconds(timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeRemaining))
        )

        // Schedules itself again after 1000 ms only while playing, so pausing or reaching the end
        // of a track stops the loop.
        if (mP!!.isPlaying) {
            runnable = object : Runnable {
                override fun run() {
                    updateSeekBar()

                }
            }
            handler.postDelayed(runnable, 1000)
        }
    }//end of updatseekbar
}

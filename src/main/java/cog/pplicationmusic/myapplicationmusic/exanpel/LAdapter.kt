/*
 * Feeds a RecyclerView from a list of Arraystrin items and mixes two kinds of row. Media rows show
 * an item's image and text and report taps to an OnItemClickListener. The other rows are banner
 * ads. getItemViewType picks the kind for each position, onCreateViewHolder inflates the matching
 * layout, and only media rows are bound with data. Ad rows build and load their banner once, when
 * the holder is created, using the ad unit id held in Arraystrin's shared fields.
 */
package cog.pplicationmusic.myapplicationmusic.exanpel

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import cog.pplicationmusic.myapplicationmusic.R
import cog.serch.myapplication.Data.Arraystrin

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class LAdapter(private val mlist: List<Arraystrin>, private val listener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mAdView: AdView? = null

    /**
     * The row count is exactly the list size, so ad rows take positions inside that range rather
     * than adding extra rows.
     */
    override fun getItemCount(): Int {
        return mlist.size
    }
    /**
     * For example, positions 0 to 4 are media rows and 5 and 10 are ads. Position 0 also passes
     * the modulo test but is excluded by the first condition.
     */
    override fun getItemViewType(position: Int): Int {
        // Every fifth position after the first rows shows a banner ad
        return if (position > 1 && position % 5 == 0) VIEW_TYPE2 else VIEW_TYPE1

    }

    /**
     * Ad holders are skipped because their content is fixed when they are created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            holder.onBind(position, listener)
        } else {
            return
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != VIEW_TYPE2) {

            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.activity_item_media, parent, false)
            return MyViewHolder(v)

        } else {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.activity_item_ad, parent, false)
            return NativeAdViewHolder(v)
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.image_song)
        @JvmField
        var image_song: ImageView? = null
        @BindView(R.id.text_song)
        @JvmField
        var text_song: TextView? = null

        init {
            ButterKnife.bind(this, itemView)

        }

        /**
         * Reads the item at this adapter position and fills the views only for non-null fields.
         * When the new item lacks a field, a recycled row keeps the image or text it showed
         * before.
         */
        fun onBind(position: Int, listener: OnItemClickListener) {
            val item = mlist[position]



            if (item.imagview != null) {
                Glide.with(itemView.context)
                        .load(item.imagview)
                        .asBitmap()
                        .centerCrop()
                        .into(itemView.findViewById<ImageView>(R.id.image_song))

            }

            if (item.artext != null) {
                itemView.findViewById<TextView>(R.id.text_song)
                        .setText(item.artext)
            }
            // Taps are forwarded only for items that have a url; taps on other items do nothing.
            itemView.setOnClickListener {
                if (item.url != null) {
                    listener.onItemClick(item, position)
                }
            }


        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: Arraystrin, position: Int)
    }

    inner class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * This runs once per holder, so a recycled ad row keeps its loaded banner instead of
         * requesting a new one.
         */
        init {
            val adPlaceHolder = itemView.findViewById<RelativeLayout>(R.id.out)
            val mAdView = AdView(itemView.context)

            // Add the AdView to our view hierarchy
            mAdView.adSize = AdSize.BANNER
            // The id is the SPINOK prefix plus PIN, both set from the splash screen's settings
            // response. An ad row created before that response arrives uses whatever values
            // Arraystrin holds at that moment.
            mAdView.adUnitId = Arraystrin.SPINOK + Arraystrin.PIN
            adPlaceHolder.addView(mAdView)

            // Request an ad
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)

        }

    }

    companion object {

        private val VIEW_TYPE1 = 1
        private val VIEW_TYPE2 = 2
    }
}

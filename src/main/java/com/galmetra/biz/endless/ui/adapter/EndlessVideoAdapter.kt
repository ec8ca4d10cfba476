/*
 * Binds each page's video into the holder and sets the VideoView's path. Playback follows window
 * attachment: a page starts when RecyclerView attaches it and stops when it is detached. The data
 * list belongs to the activity, which appends to it and notifies the insert itself.
 */
package com.galmetra.biz.endless.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.biz.endless.R
import com.galmetra.biz.endless.mvp.model.bean.VideoInfoBean
import com.galmetra.biz.endless.ui.EndlessVideoItemViewHolder

/** The pages of the feed, one video each; a page plays while it is on screen (Android's VideoView stands in for the player). */
class EndlessVideoAdapter(val data: MutableList<VideoInfoBean>) : RecyclerView.Adapter<EndlessVideoItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EndlessVideoItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.biz_endless_item_video, parent, false))

    override fun onBindViewHolder(holder: EndlessVideoItemViewHolder, position: Int) {
        holder.createItem(data[position])
        // A null URL becomes an empty path.
        holder.itemView.findViewById<VideoView>(R.id.vvEndlessVideo).setVideoPath(data[position].videoUrl ?: "")
    }

    override fun getItemCount() = data.size

    override fun onViewAttachedToWindow(holder: EndlessVideoItemViewHolder) {
        holder.itemView.findViewById<VideoView>(R.id.vvEndlessVideo).start()
    }

    override fun onViewDetachedFromWindow(holder: EndlessVideoItemViewHolder) {
        // Stopping on detach ends a page's sound as soon as it leaves the window.
        holder.itemView.findViewById<VideoView>(R.id.vvEndlessVideo).stopPlayback()
    }
}

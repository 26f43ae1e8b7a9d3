/*
 * Binds a list of media items to gallery cards in a RecyclerView. Each card shows a Glide-loaded
 * thumbnail, its dimensions and formatted size, a duration for videos, and a badge chosen by which
 * app directory the path lies in. The list is held by reference and replaced as a whole through
 * setMediaItems, which redraws every card. Tapping a card reports the bound position and the item
 * id to the click listener.
 */
package app.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.GalleryClickListener
import app.models.MediaItem
import app.resources.DrawableIds
import app.ui.AppConstants
import app.ui.formatByteCount
import app.ui.getResizeImageDirectory
import app.ui.getFormattedImageDirectory
import app.ui.getCompressImageDirectory
import app.ui.getCropImageDirectory
import app.ui.binding.FrameCardBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import java.io.File

internal class GalleryAdapter(
    private var mediaItems: ArrayList<MediaItem>,
    private val context: Context,
    private val clicks: GalleryClickListener
) :
    RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val itemBinding =
            FrameCardBinding.inflate(LayoutInflater.from(context), parent, false)
        return GalleryViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        val mediaItem = mediaItems[position]
        // Both branches set visibility so that a recycled holder does not keep the previous item's
        // duration label; the duration is shown with toString, unformatted.
        if (mediaItem.isVideo) {
            holder.binding.textView3!!.visibility = View.VISIBLE
            holder.binding.textView3!!.text = mediaItem.duration.toString()
        } else {
            holder.binding.textView3!!.visibility = View.GONE
        }
        holder.binding.imageView5!!.visibility = View.GONE

        // The badge appears only when the path contains the root directory's path, and the checks
        // below then pick its icon. Later matches override earlier ones, so a path containing both
        // the compress and crop directory paths ends up with the crop badge.
        if (mediaItem.path.contains(File(AppConstants.rootDir).path)) {
            holder.binding.imageView3!!.visibility = View.VISIBLE
        } else {
            holder.binding.imageView3!!.visibility = View.GONE
        }

        if (mediaItem.path.contains(getCompressImageDirectory().path)) {
            holder.binding.imageView3!!.setImageResource(DrawableIds.compressDirBadge)
        }
        if (mediaItem.path.contains(getResizeImageDirectory().path)) {
            holder.binding.imageView3!!.setImageResource(DrawableIds.resizeDirBadge)
        }
        if (mediaItem.path.contains(getCropImageDirectory().path)) {
            holder.binding.imageView3!!.setImageResource(DrawableIds.cropDirBadge)
        }
        // Formatted-directory items hide the badge even when an earlier check set one.
        if (mediaItem.path.contains(getFormattedImageDirectory().path)) {
            holder.binding.imageView3!!.visibility = View.GONE
        }
        // Thumbnails are cached on disk as transformed resources, loaded at low priority and
        // center-cropped, and a placeholder shows until they are ready.
        val options = RequestOptions()
            .skipMemoryCache(false)
            .placeholder(DrawableIds.imagePlaceholder)
            .priority(Priority.LOW)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .centerCrop()
        Glide.with(context)
            .load(mediaItem.path)
            .apply(options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(holder.binding.imageView2!!)

        // For example, an item 1920 wide and 1080 high shows 1920 X 1080.
        holder.binding.textView2!!.text = mediaItem.width.toString() + " X " + mediaItem.height
        holder.binding.textView4!!.text = formatByteCount(mediaItem.size)

        // The listener keeps the position and id from this bind, so it reports them as they were
        // when the card was last bound.
        holder.binding.frameLayout!!.setOnClickListener {
            clicks.onItemClick(
                position,
                mediaItem.id
            )
        }
    }

    override fun getItemCount(): Int {
        return mediaItems.size
    }

    internal inner class GalleryViewHolder(val binding: FrameCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setMediaItems(lstAllImageVideo: ArrayList<MediaItem>) {
        this.mediaItems = lstAllImageVideo
        notifyDataSetChanged()
    }
}

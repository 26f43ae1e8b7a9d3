/*
 * Lists media folders as rows in a RecyclerView, each with a title, a type icon and, except for
 * the first row, a Glide thumbnail of the folder's first child. Row 0 is laid out differently and
 * shows only imageView1. Tapping a row sends the folder's bucketId and its position to the click
 * listener.
 */
package app.gallery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.listeners.GalleryClickListener
import app.models.MediaItem
import app.resources.DrawableIds
import app.ui.binding.CardRowBinding
import com.bumptech.glide.Glide

internal class MediaListAdapter(
    private val mediaItems: ArrayList<MediaItem>,
    private val context: Context,
    private val clicks: GalleryClickListener
) :
    RecyclerView.Adapter<MediaListAdapter.MediaItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder {
        val itemBinding =
            CardRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MediaItemViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: MediaItemViewHolder, i: Int) {
        val mediaItem = mediaItems[i]
        // Row 0 hides the thumbnail and the type icon. imageView2 still gets a fixed drawable,
        // which Glide replaces or clears if the holder is later reused for another row.
        if (i == 0) {
            holder.binding.imageView1!!.visibility = View.VISIBLE
            holder.binding.imageView2!!.visibility = View.GONE
            holder.binding.imageView3!!.visibility = View.GONE
            holder.binding.imageView2!!.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    DrawableIds.firstItemThumbnail
                )
            )
        } else {
            // Every other row reverses those visibilities, so a holder recycled from row 0 shows
            // its thumbnail and icon again.
            holder.binding.imageView1!!.visibility = View.GONE
            holder.binding.imageView2!!.visibility = View.VISIBLE
            holder.binding.imageView3!!.visibility = View.VISIBLE
            // A folder with no children shows no thumbnail, not the one a recycled view last showed.
            if (mediaItem.children.isNotEmpty()) {
                Glide.with(context)
                    .load(mediaItem.children[0].path)
                    .into(holder.binding.imageView2!!)
            } else {
                Glide.with(context).clear(holder.binding.imageView2!!)
            }
        }
        holder.binding.textView!!.text = mediaItem.title
        // The icon is set on every row, including row 0, where imageView3 is hidden.
        if (mediaItem.isVideo) {
            holder.binding.imageView3!!.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    DrawableIds.videoIcon
                )
            )
        } else {
            holder.binding.imageView3!!.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    DrawableIds.imageIcon
                )
            )
        }

        // The listener keeps bucketId and i as of this bind and passes them to onFolderClick.
        holder.binding.linearLayout!!.setOnClickListener {
            clicks.onFolderClick(
                mediaItem.bucketId,
                i
            )
        }
    }

    override fun getItemCount(): Int {
        return mediaItems.size
    }

    internal inner class MediaItemViewHolder(val binding: CardRowBinding) :
        RecyclerView.ViewHolder(binding.root)
}

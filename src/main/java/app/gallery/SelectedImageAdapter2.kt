/*
 * Shows the picked MediaItems as cards that can be removed or reordered. Binding loads each image
 * with Glide, hides two of the card's icons, and writes the pixel dimensions and a formatted byte
 * count. This adapter does not remove rows itself: both the remove icon and onItemDismiss hand a
 * position to GalleryClickListener.removeSelectedAt. The list changes here only through the swaps
 * in onItemMove or a new list passed to setMediaItems.
 */
package app.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.GalleryClickListener
import app.models.MediaItem
import app.touch.ImagesListener
import app.touch.ItemTouchHelperAdapter
import app.ui.binding.ImageCardBinding
import app.ui.formatByteCount
import com.bumptech.glide.Glide
import java.util.Collections

/** The gallery's strip of picked images: remove icon, drag handle to reorder. */
internal class SelectedImageAdapter2(
    private val context: Context,
    private var mediaItems: ArrayList<MediaItem>,
    private val dragStartListener: ImagesListener,
    private val clicks: GalleryClickListener
) : RecyclerView.Adapter<SelectedImageAdapter2.SelectedViewHolder>(), ItemTouchHelperAdapter {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder =
        SelectedViewHolder(ImageCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: SelectedViewHolder, position: Int) {
        val mediaItem = mediaItems[position]
        Glide.with(context).load(mediaItem.path).into(holder.binding.imageView4)
        holder.binding.imageView3.visibility = View.GONE
        holder.binding.imageView5.visibility = View.GONE
        holder.binding.textView1.text = mediaItem.width.toString() + " x " + mediaItem.height
        holder.binding.textView2.text = formatByteCount(mediaItem.size)
        // adapterPosition is read when the click happens, so it still fits after drags have moved
        // the row. It is RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.binding.imageView1.setOnClickListener { clicks.removeSelectedAt(holder.adapterPosition) }
        // Only ACTION_DOWN starts the drag, so touching the handle is enough without a long press.
        // Returning false leaves the event unconsumed.
        holder.binding.imageView2.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) dragStartListener.onStartDrag(holder)
            false
        }
    }

    override fun getItemCount(): Int = mediaItems.size

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // The two entries trade places in the shared list; moving 1 to 2 on [A, B, C] gives [A, C,
        // B]. notifyItemMoved then animates the row without rebinding it.
        Collections.swap(mediaItems, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDismiss(position: Int) {
        clicks.removeSelectedAt(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setMediaItems(items: ArrayList<MediaItem>) {
        // The reference is stored as given, and every row is redrawn.
        mediaItems = items
        notifyDataSetChanged()
    }

    internal inner class SelectedViewHolder(val binding: ImageCardBinding) :
        RecyclerView.ViewHolder(binding.root)
}

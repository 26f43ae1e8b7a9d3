/*
 * Shows a reorderable list of selected images, each with a Glide preview, pixel dimensions read
 * from the file header, a file size, and controls to drag, remove, edit and preview. Clicks and
 * drag starts are forwarded to the listeners with the holder's current adapter position. The
 * adapter changes its own list only through onItemMove, onItemDismiss or setImagePaths.
 */
package app.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.AdjustImageListener
import listeners.ItemTouchListener
import models.ImageItem
import app.touch.ImagesListener
import app.touch.ItemTouchHelperAdapter
import app.ui.formatFileSizeFromPath
import app.ui.binding.ImageCardBinding
import com.bumptech.glide.Glide
import java.util.Collections

internal class SelectedImageAdapter(
    private val context: Context,
    private val dragStartListener: ImagesListener,
    private val adjustListener: AdjustImageListener,
    private val editable:Boolean,
    private val previewListener: ItemTouchListener
) : RecyclerView.Adapter<SelectedImageAdapter.ImageViewHolder>(), ItemTouchHelperAdapter {
    /**
     * The list starts empty, so getItemCount is 0 until setImagePaths supplies a list.
     */
    private var imagePaths: ArrayList<ImageItem> = ArrayList()

    override fun getItemCount(): Int {
        return imagePaths.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(
        holder: ImageViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        // The position is read from the holder at bind time.
        val currentImageItem = imagePaths[holder.adapterPosition]
        val path = currentImageItem.path
        // The stored value may hold several joined entries; only the first one is shown
        val uris = path.split("_#%#_").toTypedArray()
        Glide.with(context)
            .load(uris[0])
            .into(holder.binding.imageView4!!)

        // Set onTouchListener for the drag indicator ImageView
        holder.binding.imageView2!!.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Pressing the drag handle starts a drag through the listener; returning false
                // leaves the event unconsumed.
                dragStartListener.onStartDrag(holder)
            }
            false
        }

        holder.binding.imageView1!!.setOnClickListener {
            // The removal is only reported to the listener; this click does not change the list.
            adjustListener.onRemoveImage(holder.adapterPosition)
        }

        // editable is fixed for the whole adapter, so every holder either gets both edit click
        // listeners or has the edit control hidden.
        if (editable){
            holder.itemView.setOnClickListener {
               adjustListener.onImageClick(holder.adapterPosition)
            }
            holder.binding.imageView3!!.setOnClickListener {
                adjustListener.onImageClick(holder.adapterPosition)
            }
        }else{
            holder.binding.imageView3!!.visibility = View.GONE
        }

        val bmOptions: BitmapFactory.Options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and does not
        // load the pixels.
        bmOptions.inJustDecodeBounds = true
        // Only the first entry, as shown above, is decoded.
        BitmapFactory.decodeFile(uris[0], bmOptions)

        // Unlike the dimensions, the size is computed from the whole stored path, not only from
        // its first entry.
        val fileSize = formatFileSizeFromPath(path)
        val imageSize: String = bmOptions.outWidth.toString() + " x " + bmOptions.outHeight

        holder.binding.textView1!!.text = imageSize
        holder.binding.textView2!!.text = fileSize
        holder.binding.imageView5!!.setOnClickListener { previewListener.onItemPreview(holder.adapterPosition) }



    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // The item moves by swapping neighbours one step at a time. A move from 1 to 3 swaps 1
        // with 2, then 2 with 3, so the item lands at 3 and the two items it passed each shift up
        // by one.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(
                    imagePaths,
                    i,
                    i + 1
                )
            }
        } else {
            // A move from 3 to 1 swaps 3 with 2, then 2 with 1.
            var i = fromPosition
            while (i >= toPosition + 1) {
                Collections.swap(
                    imagePaths,
                    i,
                    i - 1
                )
                i--
            }
        }
        // A single move notification matches the net effect of all the swaps.
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemDismiss(position: Int) {
        imagePaths.removeAt(position)
        notifyItemRemoved(position)
    }

    fun setImagePaths(lstImagesPath: ArrayList<ImageItem>) {
        // The given list itself is kept, so later moves and dismissals also change the caller's
        // list.
        this.imagePaths = lstImagesPath
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val itemBinding = ImageCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(itemBinding)
    }

    internal inner class ImageViewHolder(val binding: ImageCardBinding) :
        RecyclerView.ViewHolder(binding.root)



}

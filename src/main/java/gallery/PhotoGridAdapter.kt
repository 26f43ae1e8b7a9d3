/*
 * Binds saved result images into a RecyclerView grid: a thumbnail loaded through Glide, the file
 * name, and a size label and dimensions taken from two lists by the same index as items. Those
 * lists may be shorter than items; missing entries then show blank text. updateData replaces all
 * three together and redraws. The selectionMode flag, set by a long press and cleared only through
 * clearSelectionMode, sends taps to the click listener and hides the rename icon.
 */
package gallery

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.DrawableIds
import app.ui.binding.DetailCardBinding
import com.bumptech.glide.Glide
import listeners.ItemTouchListener
import models.ImageItem
import java.io.File

/**
 * Grid of saved results: thumbnail, name, size label and dimensions. A tap previews the item
 * (or reports the tap while selecting, for a PDF, or when there is no preview listener), a
 * long-press selects it, and the rename icon asks to rename it.
 */
class PhotoGridAdapter(
    items: ArrayList<ImageItem>,
    private val activity: Activity,
    private var sizeLabels: List<String?>,
    private var dimensions: List<ImageItem>,
    private val previewListener: ItemTouchListener?,
    private val renameListener: ItemTouchListener?,
    private val clickListener: OnItemClickListener,
    private val longClickListener: OnItemLongClickListener
) : RecyclerView.Adapter<PhotoGridAdapter.ViewHolder>() {

    var items: ArrayList<ImageItem> = items
        private set
    /**
     * Turned on by the first long press on an unselected item. clearSelectionMode turns it off
     * without redrawing, so the rename icons return only at the next bind.
     */
    private var selectionMode = false

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(position: Int)
    }

    class ViewHolder(val binding: DetailCardBinding) : RecyclerView.ViewHolder(binding.root)

    fun clearSelectionMode() {
        selectionMode = false
    }

    fun updateData(list: ArrayList<ImageItem>, labels: List<String?>, dims: List<ImageItem>) {
        items = list
        sizeLabels = labels
        dimensions = dims
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DetailCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        Glide.with(activity).load(File(item.path)).placeholder(DrawableIds.thumbPlaceholder)
            .into(binding.imageView1)
        binding.textView1.text = File(item.path).name
        binding.textView2.text = sizeLabels.getOrNull(position) ?: ""
        val dim = dimensions.getOrNull(position)
        // An entry with a width of 0 or less, such as one built from a path alone, shows no
        // dimension text. A 1200 by 800 entry shows "1200 x 800".
        binding.textView3.text = if (dim != null && dim.width > 0) "${dim.width} x ${dim.height}" else ""
        binding.imageView2.visibility = if (item.isSelected) View.VISIBLE else View.GONE
        binding.imageView3.visibility =
            if (renameListener != null && !selectionMode) View.VISIBLE else View.GONE
        binding.imageView3.setOnClickListener {
            // The position is read at tap time, so a recycled holder reports its current row. The
            // rename request travels through onItemLongPress.
            renameListener?.onItemLongPress(holder.bindingAdapterPosition)
        }
        binding.cardView.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (selectionMode || previewListener == null || items[pos].path.endsWith(".pdf")) {
                clickListener.onItemClick(pos)
            } else {
                previewListener.onItemPreview(pos)
            }
        }
        binding.cardView.setOnLongClickListener {
            val pos = holder.bindingAdapterPosition
            // A long press on an item that is already selected is consumed but reports nothing.
            // Returning true also stops the normal click from firing after the long press.
            if (!items[pos].isSelected) {
                selectionMode = true
                longClickListener.onItemLongClick(pos)
            }
            true
        }
    }
}

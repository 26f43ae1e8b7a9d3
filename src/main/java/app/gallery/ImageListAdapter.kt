/*
 * Fills a RecyclerView from four lists that share one index per row: the image files, their
 * original byte counts, their result size texts and their percentages. onCreateViewHolder inflates
 * item_resulted_image, and ImageHolder looks its four views up once. onBindViewHolder then loads
 * the thumbnail through Glide and fills the texts for that row. A tap on a row passes its position
 * to the OnItemClickListener given at construction.
 */
package app.gallery

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.formatByteCountOneDecimal
import com.bumptech.glide.Glide
import com.jalsavan.photoresizer.R
import java.io.File

/**
 * The rows of the results screen: each output image with its original size, its size now, and its
 * saving when there is one percentage per image.
 */
class ImageListAdapter(
    private val activity: Activity,
    private var images: ArrayList<File>,
    private val actualSizes: ArrayList<Long>,
    private val resultSizes: ArrayList<String>,
    private val percentages: ArrayList<Int?>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<ImageListAdapter.ImageHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Only the file list is replaced. actualSizes and resultSizes are still read at every new
     * position, so they must have at least as many entries as the new list.
     */
    fun setImages(images: ArrayList<File>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder =
        ImageHolder(LayoutInflater.from(activity).inflate(R.layout.item_resulted_image, parent, false))

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        Glide.with(activity).load(images[position]).into(holder.thumb)
        holder.name.text = images[position].name
        holder.sizes.text = activity.getString(
            R.string.result_sizes, formatByteCountOneDecimal(actualSizes[position]), resultSizes[position]
        )
        // With three images and three percentages, for example 12, 40 and 5, row 1 shows "40%".
        // With any other number of percentages, every row's percent text is blank.
        holder.percent.text =
            if (percentages.size == images.size) "${percentages[position]}%" else ""
        // The lambda keeps the position from bind time, so the row is rebound before its reported
        // position changes.
        holder.itemView.setOnClickListener { listener.onItemClick(position) }
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumb: AppCompatImageView = view.findViewById(R.id.resultThumb)
        val name: AppCompatTextView = view.findViewById(R.id.resultName)
        val sizes: AppCompatTextView = view.findViewById(R.id.resultSizes)
        val percent: AppCompatTextView = view.findViewById(R.id.resultPercent)
    }
}

package app.touch

import androidx.recyclerview.widget.RecyclerView

/** Asked to start dragging a row when its drag handle is touched. */
interface ImagesListener {
    /**
     * The row to pass to ItemTouchHelper.startDrag.
     */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}

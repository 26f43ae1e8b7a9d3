package app.listeners

/** Row actions of the adjust list: the remove icon and a tap on the image. */
interface AdjustImageListener {
    /**
     * position is the row index in the adjust list.
     */
    fun onRemoveImage(position: Int)

    fun onImageClick(position: Int)
}

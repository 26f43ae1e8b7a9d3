package app.listeners

/** Clicks in the gallery picker: an image of the grid, a folder of the list, an image of the selected strip. */
interface GalleryClickListener {
    /**
     * position is the grid index. id is the image's id.
     */
    fun onItemClick(position: Int, id: Int)

    /**
     * bucketId names the folder. position is its row in the folder list.
     */
    fun onFolderClick(bucketId: Int, position: Int)

    /**
     * index is the position in the selected strip.
     */
    fun removeSelectedAt(index: Int)
}

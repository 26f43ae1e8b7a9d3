package app.touch

/** An adapter whose rows can be moved (and dismissed) through an ItemTouchHelper. */
interface ItemTouchHelperAdapter {
    /**
     * Both positions are adapter positions at the moment of the move.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int)

    /**
     * Reached only if swipes are enabled in the callback.
     */
    fun onItemDismiss(position: Int)
}

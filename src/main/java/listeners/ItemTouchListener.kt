package listeners

/** Taps on a listed image: the preview icon, and a long press (the adjust list takes only the preview). */
interface ItemTouchListener {
    fun onItemPreview(position: Int)

    /**
     * Empty by default, so implementers may override only onItemPreview.
     */
    fun onItemLongPress(position: Int) {}
}

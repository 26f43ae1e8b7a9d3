/*
 * Callback for a bottom sheet option, given the index of the tapped row.
 */
package interfaces

fun interface BottomSheetDialogClicks {
    fun onOptionClicked(index: Int)
}

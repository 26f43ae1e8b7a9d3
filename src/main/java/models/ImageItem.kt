package models

import android.os.Parcel
import android.os.Parcelable

/**
 * The image model handed between screens: a file path, its place in the list, the selection
 * state, and width and height where the item only carries dimensions.
 */
class ImageItem(var path: String, var position: Int = 0) : Parcelable {
    var width: Int = 0
    var height: Int = 0
    var isSelected: Boolean = false

    /**
     * A dimension-only item has the empty path.
     */
    constructor(width: Int, height: Int) : this("") {
        this.width = width
        this.height = height
    }

    /**
     * The write order must match the read order in createFromParcel: path, position, width,
     * height, selected.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeInt(position)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageItem> = object : Parcelable.Creator<ImageItem> {
            override fun createFromParcel(source: Parcel): ImageItem =
                ImageItem(source.readString() ?: "", source.readInt()).apply {
                    width = source.readInt()
                    height = source.readInt()
                    isSelected = source.readInt() == 1
                }

            override fun newArray(size: Int): Array<ImageItem?> = arrayOfNulls(size)
        }
    }
}

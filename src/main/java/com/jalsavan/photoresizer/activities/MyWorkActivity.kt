/*
 * Lists the images kept in the app's compressed, resized and cropped output folders, lets the user
 * filter them by folder, and supports multi-select delete and share, with a plain tap opening the
 * result screen. On each resume the three folder lists are refilled and merged into one combined
 * list, and the adapter is rebuilt from whichever list `currentMode` names. `sizeLabels` and
 * `imageSizes` are shared with the adapter and must be rebuilt by `loadImageSizes` for the same
 * list before each `updateData` or `setupAdapter` call, so their indices line up. Selection lives
 * in each item's `isSelected` flag and in `selectedCount`, which the click handlers,
 * `toggleSelectAll` and `deselectAll` keep in step.
 */
package com.jalsavan.photoresizer.activities

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.common.module.utils.callBroadCast
import com.jalsavan.photoresizer.R

import app.resources.ViewIds
import app.ui.ActivityUtils
import app.ui.AppConstants
import app.ui.binding.ListItemBinding
import app.ui.formatFileSizeFromPath
import app.ui.getResizeImageDirectory
import app.ui.getCompressImageDirectory
import app.ui.getCropImageDirectory
import app.ui.shareImages
import app.ui.showDeleteDialog
import app.ui.showFileInfoSheet
import callbacks.ActivityCallbacks
import callbacks.IntentCallback
import gallery.PhotoGridAdapter
import models.ImageItem

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyWorkActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener {

    private lateinit var binding: ListItemBinding
    private val rlAds get() = binding.headerBinding.contentView
    private val ivBack get() = binding.include.backButton
    private val tvToolbarTitle get() = binding.include.title
    private val llSelectedFolder get() = binding.contentLayout
    private val tvSelectedFolder get() = binding.titleText
    private val ivArrow get() = binding.imageView
    private val ivSelectAll get() = binding.include.selectAllIcon
    private val ivDelete get() = binding.include.deleteButton
    private val ivShare get() = binding.include.shareButton
    private val tvSelectionCount get() = binding.include.countText
    private val rlLoader get() = binding.topLayout
    private val rvImages get() = binding.recyclerView

    /**
     * Output folders, re-read from the app's directory helpers on every `loadFolders` call and
     * null-checked before listing.
     */
    private var compressedDir: File? = null
    private var resizedDir: File? = null
    private var croppedDir: File? = null
    /**
     * Number of items in the adapter's list whose `isSelected` is true; a value above zero means
     * selection mode, which changes what back and taps do.
     */
    private var selectedCount = 0
    /**
     * Mode codes for the folder filter; `currentMode` picks which list `loadImagesForMode` binds
     * after a reload.
     */
    private val allMode = 0
    private val compressedMode = 1
    private val resizedMode = 2
    private val croppedMode = 3
    private var currentMode = allMode
    /**
     * Share state: `scannedPaths` holds the selected paths and `scannedUris` collects one
     * media-scanner result per path, so equal sizes mean every scan has answered.
     */
    private val scannedUris = ArrayList<Uri?>()
    private val scannedPaths = ArrayList<String>()
    /**
     * Per-image file-size text, index-aligned with the list currently bound to the adapter.
     */
    private val sizeLabels = ArrayList<String>()
    /**
     * Set when the result screen is opened so the next `onResume` keeps the current list and
     * selection instead of reloading them.
     */
    private var resultPending = false
    private var imageAdapter: PhotoGridAdapter? = null
    /**
     * The adapter's items as of the last tap; `updateSelectAllTint` compares `selectedCount`
     * against its size.
     */
    private var currentList = ArrayList<ImageItem>()
    private var compressedImages = ArrayList<ImageItem>()
    private var resizedImages = ArrayList<ImageItem>()
    private var croppedImages = ArrayList<ImageItem>()
    private var allImages = ArrayList<ImageItem>()
    /**
     * Items removed by the latest delete; cleared at the start of each run, so its size counts
     * only that run.
     */
    private var deletedImages = ArrayList<ImageItem>()
    /**
     * Pixel width and height for each image, held as `ImageItem`s and index-aligned with
     * `sizeLabels`.
     */
    private var imageSizes = ArrayList<ImageItem>()

    override val completionListener: ActivityCallbacks
        get() = this

    /**
     * The content view is set from the inflated binding in `onCreate` instead of from a layout id.
     */
    override val layoutResId: Int? = null

    // INIT
    private fun init() {
        ActivityUtils.refreshContainer(this, rlAds)
        ActivityUtils.prepareAds(this)

        ivBack?.visibility = View.VISIBLE
        tvToolbarTitle?.text = getString(R.string.result_folder)
        setClickListeners()
    }

    // CLICK LISTENERS
    private fun setClickListeners() {
        ivBack?.setOnClickListener(this)
        llSelectedFolder.setOnClickListener(this)
        ivSelectAll.setOnClickListener(this)
        ivDelete?.setOnClickListener(this)
        ivShare?.setOnClickListener(this)
    }

    // ON CLICK
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.backButton -> {
                onBackPressed()
            }

            ViewIds.filter -> {
                showFolderDialog()
            }

            ViewIds.selectAll -> {
                toggleSelectAll()
            }

            ViewIds.delete -> {
                showDeleteDialog()
            }

            ViewIds.share -> {
                shareSelectedImages()
            }
        }
    }

    // ACTIVITY LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        init()
    }

    override fun onResume() {
        // On a normal resume the three folder lists and the combined list are emptied first,
        // because `loadFolders` only appends and would otherwise add every file again.
        if (!resultPending) {
            selectedCount = 0
            resetToolbar()

            compressedImages.clear()
            resizedImages.clear()
            croppedImages.clear()
            allImages.clear()

            loadFolders()
            loadImagesForMode()
        } else {
            // Returning from the result screen skips one reload; clearing the flag makes the
            // following resume reload as usual.
            resultPending = false
        }

        super.onResume()
    }

    override fun onComplete() {
        ActivityUtils.refreshContainer(this, rlAds)
        ActivityUtils.prepareAds(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BillingActivity.setAdCheckPending(false)
    }

    // BACK HANDLING
    override fun onBackPressed() {
        // While anything is selected, back clears the selection and keeps the screen open.
        if (selectedCount > 0) {
            deselectAll()
        } else {
            super.onBackPressed()
            ActivityUtils.exitFromActivity(this)
        }
    }

    // DELETE IMAGES
    private fun showDeleteDialog() {
        showDeleteDialog(this, {
            deleteSelectedImages()
        })
    }

    private fun deleteSelectedImages() {
        rlLoader.visibility = View.VISIBLE

        // This is the adapter's own list, so removing from it changes what the grid shows; the
        // copy is what the loops walk, so those removals do not disturb the iteration.
        val allImagesList = imageAdapter!!.items
        val listCopy = ArrayList(allImagesList)

        // Files are deleted on IO; the lists the adapter reads are changed on Main afterwards.
        lifecycleScope.launch(Dispatchers.IO) {
            // Only the file deletions run on the IO dispatcher; the lists are left alone until the
            // main-thread block below.
            for (image in listCopy) if (image.isSelected) deleteImageFile(image)
            withContext(Dispatchers.Main) {
                deletedImages.clear()

                for (image in listCopy) {
                    if (image.isSelected) {
                        // Each deleted item is removed from the adapter list, the combined list
                        // and every folder list; removing it from a list that does not hold it
                        // changes nothing.
                        allImagesList.remove(image)
                        deletedImages.add(image)
                        allImages.remove(image)
                        compressedImages.remove(image)
                        resizedImages.remove(image)
                        croppedImages.remove(image)
                    }
                }

                refreshAfterDelete(listCopy)
            }
        }
    }

    private fun deleteImageFile(image: ImageItem) {
        val myFile = File(image.path)

        // Files already gone are skipped; the media broadcast is sent after each delete attempt
        // whether or not it succeeded.
        if (myFile.exists()) {
            val deleted = myFile.delete()

            // BROADCAST DELETED FILE
            callBroadCast(this, myFile)

            // When the first delete fails, deletion is tried again through the canonical file,
            // followed by another broadcast.
            if (!deleted) {
                // Retry through the canonical path
                myFile.canonicalFile.delete()

                // BROADCAST DELETED FILE
                callBroadCast(this, myFile)

                if (myFile.exists()) {
                    deleteFile(
                        myFile.name.split("File/".toRegex()).toTypedArray().contentToString()
                    )
                }
            }
        }
    }

    private fun refreshAfterDelete(listCopy: ArrayList<ImageItem>) {
        // True only when every item of the shown list was selected, e.g. 4 shown and 4 deleted;
        // deleting 2 of 4 leaves it false, and `deselectAll` alone then rebinds the remaining 2.
        val allImagesDeleted = listCopy.size == deletedImages.size

        // RESET UI ON UI THREAD
        deselectAll()

        rlLoader.visibility = View.GONE

        if (allImagesDeleted) {
            // With the shown list emptied, the view falls back to the combined list, which may
            // still hold images from other folders.
            currentMode = allMode
            tvSelectedFolder.text = getString(R.string.all_images)

            showEmptyState(allImages)
            selectedCount = 0

            loadImageSizes(allImages)

            imageAdapter?.updateData(allImages, sizeLabels, imageSizes)

            setArrowIcon(R.drawable.ic_down_arrow)
        }
    }

    // FOLDER SELECTION
    private fun showFolderDialog() {
        // The folder picker opens only when nothing is selected and at least one image exists, so
        // the filter cannot change in the middle of a selection.
        if (selectedCount < 1 && allImages.isNotEmpty()) {
            setArrowIcon(R.drawable.ic_up_arrow)

            showFileInfoSheet(
                this,
                { index ->
                    when (index) {
                        // Index 0 to 3 match the picker entries: all, compressed, resized,
                        // cropped; each switches the mode, refreshes both size lists, and rebinds
                        // the adapter to that folder's list.
                        0 -> {
                            currentMode = allMode
                            tvSelectedFolder.text = getString(R.string.all_images)
                            showEmptyState(allImages)
                            loadImageSizes(allImages)
                            imageAdapter?.updateData(allImages, sizeLabels, imageSizes)
                            setArrowIcon(R.drawable.ic_down_arrow)
                        }

                        1 -> {
                            currentMode = compressedMode
                            tvSelectedFolder.text = getString(R.string.compressed_photos)
                            showEmptyState(compressedImages)
                            loadImageSizes(compressedImages)
                            imageAdapter?.updateData(compressedImages, sizeLabels, imageSizes)
                            setArrowIcon(R.drawable.ic_down_arrow)
                        }

                        2 -> {
                            currentMode = resizedMode
                            tvSelectedFolder.text = getString(R.string.resized_photos)
                            showEmptyState(resizedImages)
                            loadImageSizes(resizedImages)
                            imageAdapter?.updateData(resizedImages, sizeLabels, imageSizes)
                            setArrowIcon(R.drawable.ic_down_arrow)
                        }

                        3 -> {
                            currentMode = croppedMode
                            tvSelectedFolder.text = getString(R.string.cropped_photos)
                            showEmptyState(croppedImages)
                            loadImageSizes(croppedImages)
                            imageAdapter?.updateData(croppedImages, sizeLabels, imageSizes)
                            setArrowIcon(R.drawable.ic_down_arrow)
                        }
                    }
                },
                {
                    // The second callback only turns the arrow back to its down state.
                    setArrowIcon(R.drawable.ic_down_arrow)
                }
            )

        }

    }

    // SELECTION
    private fun toggleSelectAll() {
        val allImagesList = imageAdapter!!.items

        // If every shown item is already selected this acts as clear-all; otherwise all are
        // marked, e.g. 3 of 5 selected becomes 5 of 5 with the count set to 5.
        if (selectedCount == allImagesList.size) {
            deselectAll()
        } else {
            for (image in allImagesList) {
                image.isSelected = true
            }
            selectedCount = allImagesList.size
            tvSelectionCount?.text = selectedCount.toString() + " " + getString(R.string.selected)
            ivSelectAll.setImageResource(R.drawable.ic_select_all)
            ivSelectAll.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
            imageAdapter!!.notifyDataSetChanged()
        }
    }

    private fun deselectAll() {
        val allImagesList = imageAdapter!!.items

        for (image in allImagesList) {
            image.isSelected = false
        }
        // The count is reset before `resetToolbar`, whose arrow check reads it.
        selectedCount = 0

        // RESET UI
        resetToolbar()

        imageAdapter!!.notifyDataSetChanged()

        // Both size lists are rebuilt after clearing the selection because the adapter is rebound
        // with them.
        loadImageSizes(allImagesList)
        imageAdapter?.updateData(allImagesList, sizeLabels, imageSizes)
    }

    private fun resetToolbar() {
        // Hides the selection actions and restores the title, taking the toolbar back out of
        // selection mode.
        ivSelectAll.setImageResource(R.drawable.ic_select_all)
        ivSelectAll.setColorFilter(ContextCompat.getColor(this, R.color.color_heading))
        ivSelectAll.visibility = View.GONE
        ivDelete.visibility = View.GONE
        ivShare?.visibility = View.GONE
        tvSelectionCount?.visibility = View.GONE
        tvToolbarTitle?.text = getString(R.string.result_folder)

        // SHOW ARROW AGAIN
        updateArrowVisibility()
    }

    private fun updateSelectAllTint() {
        // Accent tint means every item in `currentList` is selected; the heading colour means some
        // are not.
        if (selectedCount == currentList.size) {
            ivSelectAll.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
        } else {
            ivSelectAll.setColorFilter(ContextCompat.getColor(this, R.color.color_heading))
        }
    }

    // SHARE IMAGES
    private fun shareSelectedImages() {
        // Both share lists are emptied so answers left from an earlier share cannot be counted.
        BillingActivity.setAdCheckPending(false)
        scannedUris.clear()
        scannedPaths.clear()

        val allImagesList = imageAdapter!!.items
        val fileListCopy = ArrayList(allImagesList)

        for (image in fileListCopy) {
            if (image.isSelected) {
                scannedPaths.add(image.path)

                // Each selected file is passed to the media scanner to get a content URI for
                // sharing; with nothing selected no scan starts and nothing is shared.
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(image.path),
                    null
                ) { _, uri ->
                    runOnUiThread {
                        // The scan callbacks are posted to the main thread, which is busy running
                        // the loop above, so every path is added before the first URI is counted
                        // and the size check cannot fire early.
                        scannedUris.add(uri)
                        // The share starts once, when the last answer arrives, e.g. on the third
                        // URI for three selected files; null URIs count toward the total but are
                        // dropped from what is shared.
                        if (scannedPaths.size == scannedUris.size) {
                            shareImages(null, ArrayList(scannedUris.filterNotNull()), object : IntentCallback {
                                override fun onShareIntentReady(intent: Intent) {
                                    startActivity(intent)
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    // LOAD FOLDERS
    private fun loadFolders() {
        compressedDir = getCompressImageDirectory()
        resizedDir = getResizeImageDirectory()
        croppedDir = getCropImageDirectory()

        // A folder that is null or cannot be listed adds nothing; each file becomes a new item, so
        // selection flags start cleared.
        compressedDir?.listFiles()?.forEach { file ->
            compressedImages.add(ImageItem(file.path))
        }

        resizedDir?.listFiles()?.forEach { file ->
            resizedImages.add(ImageItem(file.path))
        }

        croppedDir?.listFiles()?.forEach { file ->
            croppedImages.add(ImageItem(file.path))
        }

        // The combined list holds the same item objects as the folder lists, in compressed,
        // resized, cropped order, so a flag set through one list shows in the others.
        allImages.addAll(compressedImages)
        allImages.addAll(resizedImages)
        allImages.addAll(croppedImages)

        // With no images at all the folder arrow stays hidden, since the picker would have nothing
        // to filter.
        if (allImages.isEmpty()) {
            ivArrow.visibility = View.GONE
        }
    }

    // IMAGE LIST UI
    private fun showEmptyState(list: ArrayList<ImageItem>) {

        rvImages?.setEmptyView(findViewById(ViewIds.emptyView))
        // An empty list shows the "no images" text; a non-empty one sets the loading text with the
        // flag set to true.
        if (list.size == 0) {
            rvImages.setEmptyData(getString(R.string.no_images_available), false)
        } else {
            rvImages.setEmptyData(getString(R.string.loading), true)
        }
    }

    // LOAD IMAGE SIZES
    private fun loadImageSizes(list: ArrayList<ImageItem>) {
        // Both lists are cleared and refilled in place, because the adapter holds these same list
        // objects; afterwards index i in each belongs to `list[i]`.
        sizeLabels.clear()
        imageSizes.clear()

        val options = BitmapFactory.Options()

        for (i in list.indices) {

            sizeLabels.add(formatFileSizeFromPath(list[i].path))

            // Set to true to only decode the image size without loading the whole bitmap
            options.inJustDecodeBounds = true

            // With bounds-only decoding no bitmap is kept and only `outWidth`/`outHeight` are
            // filled; for a file that cannot be decoded, `outWidth` is -1.
            BitmapFactory.decodeFile(list[i].path, options)

            imageSizes.add(
                ImageItem(
                    options.outWidth,
                    options.outHeight
                )
            )
        }
    }

    // VISIBILITY HELPERS
    private fun setArrowIcon(icon: Int) {
        // The arrow is shown first and hidden again when the combined list is empty, so the icon
        // changes without showing an arrow that has nothing to open.
        ivArrow.visibility = View.VISIBLE
        ivArrow.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                icon
            )
        )

        if (allImages.isEmpty()) {
            ivArrow.visibility = View.GONE
        }
    }

    private fun updateArrowVisibility() {
        // The folder arrow shows only while nothing is selected, matching the rule in
        // `showFolderDialog`.
        if (selectedCount <= 0) {
            ivArrow.visibility = View.VISIBLE
        } else {
            ivArrow.visibility = View.GONE
        }
    }

    // SETUP ADAPTER
    private fun setupAdapter(fileList: ArrayList<ImageItem>, activity: MyWorkActivity) {
        // A new adapter replaces the old one on each reload; it is given the shared size lists, so
        // they must already be filled for `fileList`.
        imageAdapter = PhotoGridAdapter(
            fileList,
            activity,
            sizeLabels,
            imageSizes,
            null,
            null,
            object : PhotoGridAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // The adapter's current items are read on each tap, since delete and the
                    // folder filter replace the bound list.
                    currentList = imageAdapter!!.items

                    if (allImages.isEmpty()) {
                        showToast(getString(R.string.select_image_toast_message), true)
                    } else {
                        // A visible delete button marks selection mode, in which a tap toggles the
                        // item instead of opening it.
                        if (ivDelete.visibility == View.VISIBLE) {
                            val selectedState = currentList[position].isSelected
                            if (selectedState) {
                                currentList[position].isSelected = false
                                // When this deselects the last item the selection actions are
                                // hidden and the title comes back, the same as `resetToolbar` does
                                // apart from the select-all icon.
                                selectedCount--
                                if (selectedCount <= 0) {
                                    ivDelete.visibility = View.GONE

                                    ivSelectAll?.visibility = View.GONE
                                    ivShare?.visibility = View.GONE
                                    tvSelectionCount?.visibility = View.GONE
                                    tvToolbarTitle?.text = getString(R.string.result_folder)

                                    // SHOW ARROW AGAIN
                                    updateArrowVisibility()
                                }
                                tvSelectionCount?.text =
                                    selectedCount.toString() + " " + getString(R.string.selected)

                                // UPDATE SELECT ALL TINT
                                updateSelectAllTint()
                            } else {
                                // Selecting an item enters or stays in selection mode; the title
                                // is blanked so the count text takes its place.
                                currentList[position].isSelected = true
                                selectedCount++

                                ivDelete.visibility = View.VISIBLE

                                ivSelectAll?.visibility = View.VISIBLE
                                ivShare?.visibility = View.VISIBLE
                                tvSelectionCount?.visibility = View.VISIBLE
                                tvSelectionCount?.text =
                                    selectedCount.toString() + " " + getString(R.string.selected)

                                tvToolbarTitle?.text = ""

                                // HIDE ARROW
                                updateArrowVisibility()

                                // UPDATE SELECT ALL TINT
                                updateSelectAllTint()
                            }
                        } else {
                            // Outside selection mode a tap opens the result screen at this
                            // position within the shown list.
                            openCompressResult(position, currentList)
                        }
                    }

                    // The grid is redrawn after every tap so the selection marks match the flags.
                    imageAdapter?.notifyDataSetChanged()
                }
            },
            object : PhotoGridAdapter.OnItemLongClickListener {
                // A long press marks the item and shows the selection actions; the select-all tint
                // is not updated here.
                override fun onItemLongClick(position: Int) {
                    val list = imageAdapter!!.items
                    list[position].isSelected = true
                    selectedCount++
                    ivDelete.visibility = View.VISIBLE
                    ivSelectAll?.visibility = View.VISIBLE
                    ivShare?.visibility = View.VISIBLE
                    tvSelectionCount?.visibility = View.VISIBLE
                    tvSelectionCount?.text =
                        selectedCount.toString() + " " + getString(R.string.selected)
                    tvToolbarTitle?.text = ""

                    // HIDE ARROW
                    updateArrowVisibility()
                }
            })

        rvImages?.adapter = imageAdapter
    }

    // NAVIGATE TO RESULT
    private fun openCompressResult(position: Int, images: ArrayList<ImageItem>) {
        // Setting the flag before leaving makes the next `onResume` keep the current list and
        // selection.
        resultPending = true
        val intent = Intent(this, CompressResultActivity::class.java)
            .putExtra("position", position)
        intent.putExtra("imagesList", images)
        intent.putExtra(AppConstants.resultActivity, "result_activity")
        navigateToDifferentScreen(intent)
    }

    private fun loadImagesForMode() {
        // Any mode other than the three folder modes binds the combined list.
        when (currentMode) {
            compressedMode -> {
                setAdapterDataWithList(compressedImages)
            }

            resizedMode -> {
                setAdapterDataWithList(resizedImages)
            }

            croppedMode -> {
                setAdapterDataWithList(croppedImages)
            }

            else -> {
                setAdapterDataWithList(allImages)
            }
        }
    }

    private fun setAdapterDataWithList(list: ArrayList<ImageItem>) {
        // The empty state, the image headers and the adapter are all handled on Main: the headers
        // fill the lists the adapter reads.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                showEmptyState(list)
                loadImageSizes(list)
                setupAdapter(list, this@MyWorkActivity)
            }
        }
    }
}

package com.jalsavan.photoresizer.activities

import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import callbacks.ActivityCallbacks
import callbacks.IntentCallback
import com.common.module.utils.REQ_RESULT_FOLDER
import com.common.module.utils.callBroadCast
import app.ui.binding.ListItemBinding
import gallery.PhotoGridAdapter
import java.io.File
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.CompletionListener
import listeners.ItemTouchListener
import models.ImageItem
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.StyleIds
import app.resources.ViewIds
import app.ui.ActivityUtils
import app.ui.AppConstants
import app.ui.formatFileSizeFromPath
import app.ui.getResizeImageDirectory
import app.ui.getFormattedImageDirectory
import app.ui.getCompressImageDirectory
import app.ui.getCropImageDirectory
import app.ui.moveImageToFolder
import app.ui.openPdfFile
import app.ui.shareImages
import app.ui.showDeleteDialog
import app.ui.showAnimatedDeleteDialog
import app.ui.showFileInfoSheet
import app.ui.showRenameDialog

class MyPhotosActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener,
    ItemTouchListener, CompletionListener {

    // ----- Items currently shown by the adapter -------------------
    private var currentItems: ArrayList<ImageItem> = arrayListOf()
    private var compressedDir: File? = null
    private var resizedDir: File? = null
    private var croppedDir: File? = null
    private var pdfFolder: File? = null
    private var selectedCount = 0

    // ----- Filter tabs -------------------
    private val filterAll = 0
    /**
     * Filter ids are consecutive from 0 and match the dialog indexes used in onOptionSelected.
     */
    private val filterImages = filterAll + 1
    private val filterResized = filterImages + 1
    private val filterCrop = filterResized + 1
    private val filterPdf = filterCrop + 1
    private val filterOther = filterPdf + 1

    /**
     * Decides which list refreshList reloads. Any value not listed falls back to allItems.
     */
    private var tabType = filterAll

    private var selectedUris: ArrayList<Uri?> = arrayListOf()
    private var tempImagePaths: ArrayList<String> = arrayListOf()
    private var sizeLabels: ArrayList<String?> = arrayListOf()
    private var isFromPreview = false
    private var enteredFileName: String? = null
    private var renamedPath: String? = null
    private var isFileNameEntered = false
    private var renamePosition = 0
    private var isDeleting = false

    private lateinit var binding: ListItemBinding
    private var myPhotosAdapter: PhotoGridAdapter? = null

    // ----- Typed image data ----------------
    private var compressedImages: ArrayList<ImageItem> = arrayListOf()
    private var resizedImages: ArrayList<ImageItem> = arrayListOf()
    private var croppedImages: ArrayList<ImageItem> = arrayListOf()
    private var pdfItems: ArrayList<ImageItem> = arrayListOf()
    private var otherItems: ArrayList<ImageItem> = arrayListOf()
    private var allItems: ArrayList<ImageItem> = arrayListOf()

    // ----- Items removed by the last delete -----------------------
    private var deletedImages: ArrayList<ImageItem> = arrayListOf()

    // ----- Decoded dimensions  -----------------
    private var imageDimensions: ArrayList<ImageItem> = arrayListOf()
    private val scope = CoroutineScope(Dispatchers.IO)

    /** Launches PreviewResultActivity and handles the result. */
    private val previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleActivityResult(REQ_RESULT_FOLDER, result)
    }

    private fun refreshList() {
        when (tabType) {
            filterImages -> loadListAsync(compressedImages)
            filterResized -> loadListAsync(resizedImages)
            filterCrop -> loadListAsync(croppedImages)
            filterPdf -> loadListAsync(pdfItems)
            filterOther -> loadListAsync(otherItems)
            else -> loadListAsync(allItems)
        }
    }

    // ----- Shared loader: updateEmptyView + computeSizes + setupAdapter -----------
    private fun loadListAsync(list: ArrayList<ImageItem>) {
        // The work starts on the IO dispatcher. computeSizes refills the lists the adapter reads,
        // so it runs on Main together with the view changes and the adapter setup, as in
        // clearSelection.
        scope.launch {
            withContext(Dispatchers.Main) {
                updateEmptyView(list)
                computeSizes(list)
                setupAdapter(list, this@MyPhotosActivity)
            }

        }
    }

    // ----- Shows the given icon in the imageView slot; hidden while there are no files ---------
    private fun showPlaceholderIcon(drawableId: Int) {
        binding.imageView.visibility = View.VISIBLE
        binding.imageView.setImageDrawable(ContextCompat.getDrawable(this, drawableId))
        // This check runs after the icon is set, so an empty library hides the icon even though it
        // was just made visible.
        if (allItems.isEmpty() && pdfItems.isEmpty()) {
            binding.imageView.visibility = View.GONE
        }
    }

    // ----- Shows / hides the empty-state layout depending on list contents -------
    private fun updateEmptyView(list: ArrayList<ImageItem>, emptyMessage: String? = null) {
        binding.recyclerView.setEmptyView(findViewById(ViewIds.emptyView))
        val message = emptyMessage ?: getString(StyleIds.emptyListMessage)
        if (list.isEmpty()) {
            binding.recyclerView.setEmptyData(
                message,
                false
            )
        } else {
            binding.recyclerView.setEmptyData(getString(StyleIds.listMessage), true)
        }
    }

    // ----- Tints the select-all icon when every item is selected ---------------------------
    private fun updateSelectionColor() {
        // Compares against currentItems, which is refreshed only on item taps. After a filter
        // change it can differ from what the adapter shows.
        if (selectedCount == currentItems.size) {
            binding.include.selectAllIcon.setColorFilter(
                ContextCompat.getColor(this, ColorIds.selectedTint)
            )
        } else {
            binding.include.selectAllIcon.setColorFilter(
                ContextCompat.getColor(this, ColorIds.defaultTint)
            )
        }
    }

    // ----- Header prompt shown when nothing is selected --------
    private fun showSelectionHeader() {
        binding.include.backButton.visibility = View.VISIBLE
        binding.include.title.text = getString(StyleIds.selectionPrompt)
    }

    // ----- After a rename, finds the folder of the renamed item and collects its files
    //       whose path is contained in the new name, then reloads the lists. -----------------
    private fun collectRelatedFiles(i: Int) {
        val tempArray = ArrayList<ImageItem>()
        var sourceImage: File? = null
        // Later matches overwrite earlier ones, so if a path contains several folder paths, the
        // last folder checked wins.
        if (currentItems[i].path.contains(getCompressImageDirectory().path)) {
            sourceImage = getCompressImageDirectory()
        }
        if (currentItems[i].path.contains(getResizeImageDirectory().path)) {
            sourceImage = getResizeImageDirectory()
        }
        if (currentItems[i].path.contains(getCropImageDirectory().path)) {
            sourceImage = getCropImageDirectory()
        }
        if (currentItems[i].path.contains(getFormattedImageDirectory().path)) {
            sourceImage = getFormattedImageDirectory()
        }
        sourceImage?.listFiles()?.forEach { file ->
            val matchingName = renamedPath
            // A file counts as matching when its full path is a substring of the rename result.
            if (matchingName != null && matchingName.contains(file.path)) {
                tempArray.add(ImageItem(file.path))
            }
        }
        // currentItems is emptied here and refilled only by the next adapter callback. Until then,
        // any index into it is out of range.
        currentItems.clear()
        loadFolders() // re-reads the folders into the filter lists
        refreshList() // Reads file list and update the recycler
    }

    /**
     * Clears the flags on the adapter's own list, resets the count and UI, then pushes freshly
     * computed sizes back to the adapter.
     */
    private fun clearSelection() {
        val currentAdapter = myPhotosAdapter
        val dataList = currentAdapter?.items

        if (dataList != null) {
            for (item in dataList) item.isSelected = false
            selectedCount = 0
            resetSelectionUi()
            currentAdapter.clearSelectionMode()
            currentAdapter.notifyDataSetChanged()
            computeSizes(dataList)

            currentAdapter.updateData(
                dataList,
                sizeLabels,
                imageDimensions
            )
        }
    }

    // ----- Reset screen to it’s initial state (no selections) --------------
    private fun resetSelectionUi() {
        binding.include.selectAllIcon.setImageResource(DrawableIds.selectAll) // reset select ALL icon
        binding.include.selectAllIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.defaultTint))
        binding.include.selectAllIcon.visibility = View.GONE
        binding.include.deleteButton.visibility = View.GONE
        binding.include.shareButton.visibility = View.GONE
        binding.include.countText.visibility = View.GONE // hide selection count
        binding.include.title.text = getString(StyleIds.selectionPrompt) // prompt text
        updateArrowVisibility()
    }

    /**
     * Tries a plain delete first, then the canonical path. If the file still exists, it falls back
     * to the app-private deleteFile. The broadcast is sent after each attempt whatever the result.
     */
    private fun deleteImageFile(imageItem: ImageItem) {
        val file = File(imageItem.path)
        if (file.exists()) {
            val result = file.delete()
            callBroadCast(this, file)
            if (!result) {
                file.canonicalFile.delete()
                callBroadCast(this, file)
                if (file.exists()) {
                    // The name is split on "File/", and the resulting array's toString form is
                    // passed as the private file name.
                    val files = Regex("File/").split(file.name, 0)
                    val parts = Arrays.toString(files.toTypedArray())
                    deleteFile(parts)
                }
            }
        }
    }

    /**
     * Rebuilds sizeLabels and imageDimensions, which are shared with the adapter, one entry per
     * item. It must run before updateData or setupAdapter for the same list.
     */
    private fun computeSizes(imageList: ArrayList<ImageItem>) {
        sizeLabels.clear()
        imageDimensions.clear()
        val options = BitmapFactory.Options()
        for (i in imageList.indices) {
            sizeLabels.add(formatFileSizeFromPath(imageList[i].path))

            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // returns no bitmap. The same options object is reused for every file, so a file that
            // cannot be decoded records whatever the decoder left in outWidth and outHeight.
            options.inJustDecodeBounds = true // decode only the bounds
            BitmapFactory.decodeFile(imageList[i].path, options)
            imageDimensions.add(ImageItem(options.outWidth, options.outHeight))
        }
    }

    // ----- Scan the four output directories and populate the filter lists with their contents ----------
    private fun loadFolders() {
        compressedImages.clear()
        resizedImages.clear()
        croppedImages.clear()
        pdfItems.clear()
        otherItems.clear()
        allItems.clear()
        compressedDir = getCompressImageDirectory()
        resizedDir = getResizeImageDirectory()
        croppedDir = getCropImageDirectory()
        pdfFolder = getFormattedImageDirectory()

        compressedDir?.listFiles()?.forEach { file ->
            compressedImages.add(ImageItem(file.path))
        }
        resizedDir?.listFiles()?.forEach { file ->
            resizedImages.add(ImageItem(file.path))
        }
        croppedDir?.listFiles()?.forEach { file ->
            croppedImages.add(ImageItem(file.path))
        }
        // Files in the PDF folder are split by whether the path contains ".pdf" anywhere, not by
        // extension. Everything else goes to otherItems.
        pdfFolder?.listFiles()?.forEach { file ->
            if (file.path.contains(".pdf")) {
                pdfItems.add(ImageItem(file.path))
            } else {
                otherItems.add(ImageItem(file.path))
            }
        }

        // --- Aggregate every list except the PDFs ---
        allItems.addAll(compressedImages)
        allItems.addAll(resizedImages)
        allItems.addAll(croppedImages)
        allItems.addAll(otherItems)

        // The icon is hidden only when there are no files at all. It is forced visible only when
        // PDFs exist; otherwise it keeps its current state.
        if (allItems.isEmpty() && pdfItems.isEmpty()) {
            binding.imageView.visibility = View.GONE
        } else {
            if (pdfItems.size > 0) {
                binding.imageView.visibility = View.VISIBLE
            }
        }
    }

    // ----- Icon visibility tied to selection count-------------
    private fun updateArrowVisibility() {
        // The icon is shown only while nothing is selected.
        if (selectedCount <= 0) {
            binding.imageView.visibility = View.VISIBLE
        } else {
            binding.imageView.visibility = View.GONE
        }
    }

    private fun openPreview(position: Int, uris: ArrayList<ImageItem>) {
        // This flag makes the next onResume skip its reload and clear the flag.
        isFromPreview = true
        val intent = Intent(this, PreviewResultActivity::class.java).putExtra("position", position)
        intent.putExtra("imagesList", uris)
        intent.putExtra(AppConstants.resultActivity, "result_activity")
        previewLauncher.launch(intent)
    }

    /**
     * Only REQ_RESULT_FOLDER, the preview launcher's request code, is handled. The lists are
     * reloaded only when the result is RESULT_OK.
     */
    private fun handleActivityResult(requestCode: Int, result: ActivityResult?) {
        BillingActivity.setAdCheckPending(false)
        when (requestCode) {
            REQ_RESULT_FOLDER -> {
                if (result?.resultCode == RESULT_OK) {
                    // Clear state, reload from disk and refresh the list on the main thread.
                    scope.launch {
                        withContext(Dispatchers.Main) {
                            selectedCount = 0
                            resetSelectionUi()
                            loadFolders()
                            refreshList()
                        }
                    }
                }
            }
        }
    }

    /** Finish activity after the user confirms via dialog. **/
    private fun exitAfterConfirm(view: View) {
        // Finishes first, then runs the exit transition helper.
        this@MyPhotosActivity.finish()
        ActivityUtils.exitFromActivity(this)
    }

    private fun showOptionsDialog() {
        // The filter dialog opens only when nothing is selected and at least one file or PDF
        // exists.
        if (selectedCount < 1) {
            if (!allItems.isEmpty() || !pdfItems.isEmpty()) {
                showPlaceholderIcon(DrawableIds.dropdownOpen)
                showFileInfoSheet(
                    this,
                    { index -> onOptionSelected(index)},
                    { dialog -> onOptionDismissed(dialog)}
                )
                // The icon is switched to the open-state drawable before the dialog is shown. Both
                // selecting an option and dismissing the dialog restore the closed-state icon.
                myPhotosAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Dialog index order: 0 all, 1 images, 2 resized, 3 crop, 4 pdf, 5 other. These indexes map to
     * the filter constants.
     */
    private fun onOptionSelected(index: Int) {
        when (index) {
            0 -> { // everything
                tabType = filterAll
                binding.titleText.text = getString(StyleIds.allTitle)
                updateEmptyView(allItems)
                computeSizes(allItems)
                myPhotosAdapter?.updateData(
                    allItems,
                    sizeLabels,
                    imageDimensions
                )
                showPlaceholderIcon(DrawableIds.dropdownClosed)
            }
            1 -> {
                tabType = filterImages
                binding.titleText.text = getString(StyleIds.imagesTitle)
                updateEmptyView(compressedImages)
                computeSizes(compressedImages)
                myPhotosAdapter?.updateData(
                    compressedImages,
                    sizeLabels,
                    imageDimensions
                )
                showPlaceholderIcon(DrawableIds.dropdownClosed)
            }
            2 -> {
                tabType = filterResized
                binding.titleText.text = getString(StyleIds.resizedTitle)
                updateEmptyView(resizedImages)
                computeSizes(resizedImages)
                myPhotosAdapter?.updateData(
                    resizedImages,
                    sizeLabels,
                    imageDimensions
                )
                showPlaceholderIcon(DrawableIds.dropdownClosed)
            }
            3 -> {
                tabType = filterCrop
                binding.titleText.text = getString(StyleIds.cropTitle)
                updateEmptyView(croppedImages)
                computeSizes(croppedImages)
                myPhotosAdapter?.updateData(
                    croppedImages,
                    sizeLabels,
                    imageDimensions
                )
                showPlaceholderIcon(DrawableIds.dropdownClosed)
            }
            4 -> { // pdf
                tabType = filterPdf
                binding.titleText.text = getString(StyleIds.pdfTitle)
                updateEmptyView(
                    pdfItems,
                    getString(StyleIds.emptyPdfMessage)
                )
                computeSizes(pdfItems)
                myPhotosAdapter?.updateData(
                    pdfItems,
                    sizeLabels,
                    imageDimensions
                )
                showPlaceholderIcon(DrawableIds.dropdownClosed)
            }
            5 -> { // otherFiles
                tabType = filterOther
                binding.titleText.text = getString(StyleIds.otherTitle)
                updateEmptyView(otherItems)
                computeSizes(otherItems)
                myPhotosAdapter?.updateData(
                    otherItems,
                    sizeLabels,
                    imageDimensions
                )
                showPlaceholderIcon(DrawableIds.dropdownClosed)
            }
        }
    }

    // ----- Restores the closed-state icon when the dialog goes away. ------------
    private fun onOptionDismissed(dialog: DialogInterface?) {
        showPlaceholderIcon(DrawableIds.dropdownClosed)
    }

    // ----- Sets click listeners on all static views ------------
    private fun setClickListeners() {
        binding.include.backButton.setOnClickListener(this)
        binding.contentLayout.setOnClickListener(this)
        binding.include.selectAllIcon.setOnClickListener(this)
        binding.include.deleteButton.setOnClickListener(this)
        binding.include.shareButton.setOnClickListener(this)
    }

    // ----- Asks for confirmation before removing the selected files
    private fun confirmDelete() {
        // The delete only starts after the user confirms in the dialog.
        showDeleteDialog(this) { _ ->
            deleteSelectedItems()
        }
    }

    // ----- Initial view setup: show the ad slot, prepare ads, wire up listeners ----------
    private fun initViews() {
        ActivityUtils.refreshContainer(this, binding.headerBinding.contentView)
        ActivityUtils.prepareAds(this)
        showSelectionHeader()
        setClickListeners()
    }

    // ----- Deletes the selected files in the background and removes them from every list. ---
    private fun deleteSelectedItems() {
        isDeleting = true
        binding.topLayout.visibility = View.VISIBLE
        val dataList = myPhotosAdapter?.items
        val tempArray = dataList?.let { ArrayList(it) }
        // Files are deleted on the IO scope; the lists the adapter and filters read are changed on
        // Main afterwards. tempArray is a snapshot taken before launch, so removing items from
        // dataList inside the loop does not disturb the iteration.
        scope.launch {
            tempArray?.forEach { item -> if (item.isSelected) deleteImageFile(item) }
            withContext(Dispatchers.Main) {
                deletedImages.clear()
                tempArray?.forEach { item ->
                    if (item.isSelected) {
                        dataList?.remove(item)
                        deletedImages.add(item)
                        allItems.remove(item)
                        compressedImages.remove(item)
                        resizedImages.remove(item)
                        croppedImages.remove(item)
                        otherItems.remove(item)
                        pdfItems.remove(item)
                    }
                }
                // finishSelection gets the snapshot taken before deletion. Its size compared with
                // deletedImages tells whether every shown item was removed.
                val currentList = tempArray
                if (currentList != null) {
                    finishSelection(currentList)
                }
            }
        }
    }

    private fun onRenameClick(i: Int, view: View?) {
        // A rename runs only once a non-empty name has been entered. The flag is cleared
        // afterwards, so each rename needs a fresh entry.
        if (!enteredFileName.isNullOrEmpty() && isFileNameEntered) {
            renamedPath = moveImageToFolder(
                currentItems[i],
                enteredFileName!!.trim()
            )
            // moveImageToFolder returns a non-empty string only on success. That string is later
            // matched against file paths in collectRelatedFiles.
            if (!renamedPath.isNullOrEmpty()) {
                if (selectedCount > 0) {
                    clearSelection()
                }
                collectRelatedFiles(i)
                // collectRelatedFiles already calls refreshList, so this second call launches
                // another reload.
                refreshList()
            }
            isFileNameEntered = false
        }
    }

    // ----- "Select all" toggle. Second tap clears the selection. --------------
    private fun toggleSelectAll() {
        val dataList = myPhotosAdapter?.items
        if (dataList != null) {
            // A second tap when everything is already selected clears the selection and returns
            // early, so the header update below is skipped.
            if (selectedCount == dataList.size) {
                clearSelection()
                return
            }
            for (item in dataList) item.isSelected = true

            // The count is set straight to the list size instead of being incremented, so earlier
            // partial counts are overwritten.
            selectedCount = dataList.size
        }
        binding.include.countText.text = "$selectedCount " + getString(StyleIds.selectedLabel)
        binding.include.selectAllIcon.setImageResource(DrawableIds.selectAll)
        binding.include.selectAllIcon.setColorFilter(ContextCompat.getColor(this, ColorIds.selectedTint))
        myPhotosAdapter?.notifyDataSetChanged()
    }

    // ----- "Share" button handler: scans the selected files and shares their URIs ----------
    private fun shareSelected() {
        BillingActivity.setAdCheckPending(false)
        selectedUris.clear()
        tempImagePaths.clear()
        val dataList = myPhotosAdapter?.items
        val tempArray = dataList?.let { ArrayList(it) }
        tempArray?.forEach { item ->
            if (item.isSelected) {
                tempImagePaths.add(item.path)
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(item.path),
                    null
                ) { _, uri -> runOnUiThread { onMediaScanned(uri) } }
            }
        }
    }

    /**
     * Called on the main thread once for each selected path scanned. The uri may be null and is
     * added anyway, so the count still matches.
     */
    private fun onMediaScanned(uri: Uri?) {
        selectedUris.add(uri)
        // Scan callbacks arrive one per file. Sharing starts only when the number of returned URIs
        // matches the number of requested paths. A scan that never calls back means nothing gets
        // shared.
        if (tempImagePaths.size == selectedUris.size) {
            shareImages(null, ArrayList(selectedUris.filterNotNull()), object : IntentCallback {
                override fun onShareIntentReady(intent: Intent) {
                    shareLauncher.launch(intent)
                }
            })
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires.
     */
    private val shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        BillingActivity.setAdCheckPending(false)
    }

    private fun finishSelection(filteredList: ArrayList<ImageItem>) {
        isDeleting = false
        // True only when every item in the shown list was deleted. For example, with 3 items and
        // all 3 selected, the screen falls back to the "all" tab.
        val state = filteredList.size == deletedImages.size // every item of the list was deleted?
        clearSelection() // Reset UI first
        binding.topLayout.visibility = View.GONE

        if (state) {
            // --- Auto-switch to full list after bulk delete  ---
            if (tabType == filterPdf) {
                callBroadCast(this, File(deletedImages[0].path))
            }
            tabType = filterAll // reset tab selection
            binding.titleText.text = getString(StyleIds.allTitle)
            selectedCount = 0 // after delete all images
            updateEmptyView(allItems)
            computeSizes(allItems)
            myPhotosAdapter?.updateData(
                allItems,
                sizeLabels,
                imageDimensions
            )
            showPlaceholderIcon(DrawableIds.dropdownClosed)
        }
    }

    /**
     * Creates the adapter and wires click callbacks:
     *  - Tap → toggle selection while selecting, otherwise open the PDF in the PDF tab
     *  - Long-press → select the item
     */
    private fun setupAdapter(filteredList: ArrayList<ImageItem>, activity: MyPhotosActivity) {
        myPhotosAdapter = PhotoGridAdapter(
            filteredList,
            activity,
            sizeLabels,
            imageDimensions,
            this,
            this,
            object : PhotoGridAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // currentItems is refreshed from the adapter before indexing, so that position
                    // matches what the adapter currently shows.
                    myPhotosAdapter?.items?.let { updated ->
                        currentItems = updated
                    }
                    if (allItems.isEmpty() && pdfItems.isEmpty()) {
                        val emptyState =
                            getString(StyleIds.noFilesMessage)
                        showToast(
                            emptyState,
                            true
                        )
                    } else {
                        // The delete button being visible means selection mode is on. Outside
                        // selection mode a tap only opens a PDF, and only when the PDF tab is
                        // shown.
                        if (binding.include.deleteButton.visibility != View.VISIBLE) {
                            if (tabType == filterPdf) {
                                // Indexes pdfItems directly, which matches the adapter's list only
                                // while the PDF tab is shown.
                                openPdfFile(pdfItems[position].path)
                            }
                        } else if (currentItems[position].isSelected) {
                            currentItems[position].isSelected = false
                            selectedCount--
                            if (selectedCount <= 0) {
                                binding.include.deleteButton.visibility = View.GONE
                                binding.include.selectAllIcon.visibility = View.GONE
                                binding.include.shareButton.visibility = View.GONE
                                binding.include.countText.visibility = View.GONE
                                binding.include.title.text = getString(StyleIds.selectionPrompt)
                                updateArrowVisibility()
                                myPhotosAdapter?.clearSelectionMode()
                            }
                            binding.include.countText.text =
                                "$selectedCount " + getString(StyleIds.selectedLabel)
                            updateSelectionColor()
                        } else {
                            currentItems[position].isSelected = true
                            selectedCount++
                            binding.include.deleteButton.visibility = View.VISIBLE
                            binding.include.selectAllIcon.visibility = View.VISIBLE
                            binding.include.shareButton.visibility = View.VISIBLE
                            binding.include.countText.visibility = View.VISIBLE
                            binding.include.countText.text =
                                "$selectedCount " + getString(StyleIds.selectedLabel)
                            binding.include.title.text = ""
                            updateArrowVisibility()
                            updateSelectionColor()
                        }
                    }
                    myPhotosAdapter?.notifyDataSetChanged()
                }
            },
            object : PhotoGridAdapter.OnItemLongClickListener {
                override fun onItemLongClick(position: Int) {
                    myPhotosAdapter?.items?.let { updated ->
                        currentItems = updated
                    }
                    // The adapter reports a long press only for an item not yet selected.
                    currentItems[position].isSelected = true
                    selectedCount++
                    binding.include.deleteButton.visibility = View.VISIBLE
                    binding.include.selectAllIcon.visibility = View.VISIBLE
                    binding.include.shareButton.visibility = View.VISIBLE
                    binding.include.countText.visibility = View.VISIBLE
                    binding.include.countText.text = "$selectedCount " + getString(StyleIds.selectedLabel)
                    binding.include.title.text = ""
                    updateArrowVisibility()
                    updateSelectionColor()
                    myPhotosAdapter?.notifyDataSetChanged()
                }
            }
        )
        binding.recyclerView.setAdapter(myPhotosAdapter)
    }

    override val layoutResId: Int? = null

    override val completionListener: ActivityCallbacks
        get() = this

    /** Stores the entered name together with the file extension for the pending rename. */
    override fun onNameEntered(name: String) {
        // The entered name gets the extension of the item being renamed appended.
        enteredFileName = "$name." + File(currentItems[renamePosition].path).extension
        isFileNameEntered = true
    }

    // Opens the preview for the tapped item
    override fun onItemPreview(position: Int) {
        myPhotosAdapter?.items?.let { updated ->
            currentItems = updated
        }
        openPreview(position, currentItems)
    }

    // Open rename dialog. Current item title shown as hint. ---------------
    override fun onItemLongPress(i: Int) {
        myPhotosAdapter?.items?.let { updated ->
            currentItems = updated
        }
        renamePosition = i
        showRenameDialog(
            this,
            { view -> onRenameClick(i, view) },
            File(
                currentItems[i].path
            ).nameWithoutExtension
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BillingActivity.setAdCheckPending(false)
    }

    // Exits when nothing is selected; while deleting, asks before leaving and stops the work on
    // leaving; otherwise clears the selection.
    override fun onBackPressed() {
        // isDeleting is true while a delete is in progress. The IO scope is cancelled only
        // once the user confirms leaving, so staying lets the delete finish and the list reload.
        if (selectedCount <= 0 && !isDeleting) {
            super.onBackPressed()
            ActivityUtils.exitFromActivity(this)
        } else if (isDeleting) {
            showAnimatedDeleteDialog(this){ view->
                scope.cancel()
                exitAfterConfirm(view)
            }
        }else {
            clearSelection()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.backButton -> onBackPressed() //called when the back button is pressed
            ViewIds.filter -> showOptionsDialog()
            ViewIds.selectAll -> toggleSelectAll()
            ViewIds.delete -> confirmDelete()
            ViewIds.share -> shareSelected()
        }
    }

    override fun onComplete() {
        ActivityUtils.refreshContainer(this@MyPhotosActivity, binding.headerBinding.contentView)
        ActivityUtils.prepareAds(this@MyPhotosActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before initViews and before any loading, since all the view
        // helpers read from it.
        binding = ListItemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        initViews()
    }

    override fun onDestroy() {
        // Loads and deletes still running stop with the screen.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Returning from the preview skips the reload here, because handleActivityResult reloads when
     * the preview reports RESULT_OK. Any other resume resets the selection and re-reads all
     * folders.
     */
    override fun onResume() {
        if (!isFromPreview) {
            selectedCount = 0
            resetSelectionUi()
            loadFolders()
            refreshList()
        } else {
            isFromPreview = false
        }
        super.onResume()
    }
}

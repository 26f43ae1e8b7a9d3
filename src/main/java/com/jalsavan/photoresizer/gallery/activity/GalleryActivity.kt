/*
 * Lets the user browse device images folder by folder, pick one or several, and pass the picks on
 * to the caller or to an adjust screen. LoadGalleryTask asks MediaRepository for folders, using
 * the current byte cap, on a pool thread. On the UI thread it fills folders and allItems, builds
 * the folder and image lists, and opens folder 1, because index 0 is a blank entry that starts the
 * camera. Taps add items to selectedItems and selectedPaths, which are kept in step, and these
 * show in a right-hand list that can be reordered by dragging. Done either returns the picks as a
 * result or opens AdjustImagesActivity. Results from the adjust and preview screens then prune the
 * selection or close the activity.
 */
package com.jalsavan.photoresizer.gallery.activity

import app.gallery.GalleryAdapter
import app.gallery.MediaListAdapter
import app.gallery.SelectedImageAdapter2
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.GalleryClickListener
import com.common.module.utils.REQ_ADJUST
import com.common.module.utils.REQ_PREVIEW
import com.jalsavan.photoresizer.activities.BillingActivity
import com.jalsavan.photoresizer.activities.PreviewResultActivity
import app.ui.binding.MainLayoutBinding
import callbacks.ActivityCallbacks
import app.touch.ImagesListener
import app.touch.SimpleItemTouchCallback
import models.ImageItem
import app.models.MediaItem
import repository.MediaRepository
import resources.R
import app.ui.ActivityUtils
import app.ui.AppConstants
import app.ui.getUriFromPath
import app.ui.recompressImageFile
import app.ui.showOptionSheet
import java.io.File
import java.util.Collections

/**
 * The three adapters and the touch callback are given this activity as their listener, so taps,
 * drags and removals all come back through the interface methods below.
 */
class GalleryActivity : BillingActivity(), ActivityCallbacks, GalleryClickListener, ImagesListener,
    View.OnClickListener {

    private var resultAdapter: GalleryAdapter? = null
    private var selectedAdapter: SelectedImageAdapter2? = null
    private var folderAdapter: MediaListAdapter? = null
    private var touchHelper: ItemTouchHelper? = null

    private var type = 0
    private var singleSelection = false
    private var videoFormat = ""
    /**
     * The smallest number of picks that finishSelection accepts. It stays 1 unless the caller
     * passes "minSize".
     */
    private var minSize = 1
    /**
     * onItemClick still allows a pick while selectedItems.size <= limitCount, so the real cap is
     * limitCount + 1. With 30, a 31st pick is accepted and the 32nd is refused, and the refusal
     * toast shows limitCount + 1.
     */
    private var limitCount = 30
    private var loadTask: LoadGalleryTask? = null
    private var mediaRepository: MediaRepository? = null

    private var layoutManager: LinearLayoutManager? = null
    private var formatTag: String? = null
    private var compressTag: String? = null
    private var resizeTag: String? = null
    private var cropTag: String? = null

    /**
     * Passed to loadFolders on every load. It is 0 until applyQuality or onBackPressed sets it.
     */
    private var maxSizeBytes = 0
    private var addMoreMode = false

    /**
     * 0 means no choice has been made, 1 to 5 are the tighter caps, and 6 is the widest cap.
     * onBackPressed treats 1 to 5 as an active filter that it can clear.
     */
    private var qualityLevel = 0
    /**
     * The photo path handed to the camera. onActivityResult recompresses the file at this path
     * when request 123 returns.
     */
    private var cameraFile: File? = null

    /**
     * Both launchers are registered as fields, so registration happens while the activity is
     * constructed. Their callbacks tag results as REQ_ADJUST and 12100 so that
     * handleActivityResult can tell them apart.
     */
    private val adjustLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPickerResult(it) }
    private val previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPreviewResult(it) }
    private lateinit var binding: MainLayoutBinding
    /**
     * Counter behind the order given to picks: it goes up in selectImage and down in
     * removeSelectedAt.
     */
    private var selectionCount = 0

    /**
     * Runs in step with selectedItems. A path picked twice appears twice, and
     * refreshSelectionState counts those repeats with Collections.frequency.
     */
    private val selectedPaths = ArrayList<String>()
    /**
     * Holds the open folder's children. selectFolder assigns the folder's own list here, so
     * changes to this list also change that folder.
     */
    private var images: ArrayList<MediaItem> = ArrayList()
    /**
     * Index 0 is the blank camera entry and index 1 is the first folder from the repository.
     * Several methods reach folders[1] directly.
     */
    private val folders: ArrayList<MediaItem> = ArrayList()
    private val allItems: ArrayList<MediaItem> = ArrayList()
    private val selectedItems: ArrayList<MediaItem> = ArrayList()

    /**
     * When this is not empty, onItemClick picks from it instead of images. Every method shown here
     * only clears it.
     */
    private val filteredItems: ArrayList<MediaItem> = ArrayList()
    /**
     * ImageItem(path, index) pairs built just before the picks are sent on. The index is the
     * item's place in the selection.
     */
    private var resultPairs: ArrayList<ImageItem> = ArrayList()
    /**
     * The last list returned by the adjust screen. launchAdjustImages sends it back when the user
     * presses back while in add-more mode.
     */
    private var finalImages: ArrayList<ImageItem>? = null
    private var fileSizes = ArrayList<Int>()
    /**
     * Set when the adjust screen asked for more images. onBackPressed then reopens the adjust
     * screen instead of leaving.
     */
    private var addMoreRequested = false


    /**
     * Picking the same item again raises its count and appends its path again, rather than
     * toggling it. This is why count and the repeats in selectedPaths must agree.
     */
    private fun selectImage(data: ArrayList<MediaItem>, position: Int) {

        binding.toolbarLayout.visibility = View.VISIBLE
        data[position].setChecked(true)
        data[position].setCount(data[position].count + 1)
        data[position].setPosition(position)
        if (data[position].hasOrder()) {
            // Post-increment: the first ordered pick gets 0 and the next gets 1.
            data[position].setOrder(selectionCount++)
        }
        addSelectedItem(data[position])
        if (resultAdapter != null) {
            resultAdapter!!.notifyItemChanged(position)
        }
        binding.centerList.scrollToPosition(position)
    }

    /**
     * The whole list goes to the adapter each time, so the right-hand list always mirrors
     * selectedItems. The subtitle then shows the new total.
     */
    private fun addSelectedItem(item: MediaItem) {
        selectedItems.add(item)
        selectedPaths.add(item.path)
        if (selectedAdapter != null) {
            selectedAdapter!!.setMediaItems(selectedItems)
        }
        updateCountLabel()
        binding.subtitleText.visibility = View.VISIBLE
    }

    private fun onPickerResult(result: ActivityResult?) {
        handleActivityResult(REQ_ADJUST, result)
    }

    private fun onPreviewResult(result: ActivityResult?) {
        handleActivityResult(12100, result)
    }

    /**
     * Returns null; onCreate sets the content view from the view binding instead.
     */
    override val layoutResId: Int?
        get() = null

    override fun onComplete() {
        ActivityUtils.refreshContainer(this, binding.headerBinding.contentView)
        ActivityUtils.prepareAds(this)
    }

    /**
     * The repository must exist before refreshGallery starts the task, because doInBackground
     * reads it with ?. and a null repository gives no folders.
     */
    private fun initView() {
        ActivityUtils.refreshContainer(this, binding.headerBinding.contentView)
        ActivityUtils.prepareAds(this)
        bindClickListeners()
        mediaRepository = MediaRepository(this)
        readIntentExtras()
        refreshGallery()
    }

    // Reloads the folders and refreshes the selected images list
    private fun refreshGallery() {
        // reloadGallery only starts the background task. The selected-images adapter is therefore
        // ready before any folder data arrives.
        reloadGallery()
        setupSelectedAdapter()
    }

    /**
     * Each read is guarded by hasExtra, so the fallback values given to getIntExtra apply only to
     * an extra of the wrong type. A missing extra keeps the field's initial value, such as 30 or
     * 1.
     */
    private fun readIntentExtras() {
        type = intent.getIntExtra("Type", 3)
        if (intent.hasExtra("issingleseletion")) {
            singleSelection = intent.getBooleanExtra("issingleseletion", false)
        }
        if (intent.hasExtra("limitCount")) {
            limitCount = intent.getIntExtra("limitCount", 9)
        }
        if (intent.hasExtra("minSize")) {
            minSize = intent.getIntExtra("minSize", 2)
        }
        if (intent.hasExtra("videoFormat")) {
            videoFormat = intent.getStringExtra("videoFormat").toString()
        }
        // These tags are forwarded later in the fixed order compress, resize, crop and then
        // format. Only the first non-null tag is sent.
        compressTag = intent.extras?.get(AppConstants.compressActivity) as String?
        resizeTag = intent.extras?.get(AppConstants.resizeActivity) as String?
        cropTag = intent.extras?.get(AppConstants.cropActivity) as String?
        formatTag = intent.extras?.get(AppConstants.formatActivity) as String?

        // Modify title text for 'Add More Images' mode
        if (intent.getBooleanExtra("addMore", false)) {
            binding.statusText.text = getString(R.string.add_more_images)
            addMoreMode = true
        }
    }

    /**
     * An older task is cancelled first. Its queued UI block checks isCancelled and returns, so it
     * cannot overwrite the lists filled by the newer load.
     */
    private fun reloadGallery() {
        findViewById<View>(R.id.progress_view).visibility = View.VISIBLE


        findViewById<View>(R.id.filter_button).visibility = View.GONE

        if (loadTask != null) {
            loadTask!!.cancel(true)
            loadTask = null
        }
        loadTask = LoadGalleryTask()
        loadTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * For each path in list, the first matching pick is removed, and break stops the inner loop at
     * once. A path listed twice removes two picks of that path.
     */
    private fun removeItemsInList(list: ArrayList<ImageItem>) {
        for (j in list.indices) {
            for (i in selectedItems.indices) {
                if (selectedItems[i].path == list[j].path) {
                    removeSelectedAt(i)
                    break
                }
            }
        }

    }

    /**
     * Works in two passes because removeSelectedAt shrinks selectedItems. Removing inside the
     * first loop would shift the indices it walks. For picks A, B, C and list A, C, only B is
     * removed.
     */
    private fun removeUnlistedItems(list: ArrayList<ImageItem>) {
        val items = ArrayList<MediaItem>()

        for (i in selectedItems.indices) {
            var isExist = false
            for (j in list.indices) {
                if (list[j].path == selectedItems[i].path) {
                    isExist = true
                }
            }
            if (!isExist) {
                items.add(selectedItems[i])
            }
        }

        for (j in items.indices) {
            for (i in selectedItems.indices) {
                if (selectedItems[i].path == items[j].path) {
                    removeSelectedAt(i)
                    break
                }
            }
        }

    }

    private fun handleActivityResult(
        requestCode: Int,
        result: ActivityResult?
    ) {
        // Cleared on every result, before the request code is checked.
        BillingActivity.setAdCheckPending(false)

        // REQ_ADJUST marks results from the adjust screen; 12100 marks the preview screen.
        if (requestCode == REQ_ADJUST
            && result != null && result.resultCode == RESULT_OK
        ) {
            if (result.data != null) {
                finalImages =
                    result.data?.getParcelableArrayListExtra("imagesList")

                if (finalImages != null) {
                    // An empty list from the adjust screen means every image was dropped, so the
                    // whole selection is reset.
                    if (finalImages!!.isEmpty()) {
                        clearSelection()
                    } else {
                        // actionDone passes the adjusted list straight back to whoever opened this
                        // screen and closes it.
                        if (result.data?.getBooleanExtra("actionDone", false) == true) {
                            val resultIntent = Intent()
                            resultIntent.putExtra("imagesList", finalImages)
                            setResult(RESULT_OK, resultIntent)
                            finish()
                        } else if (result.data?.getBooleanExtra("addMore", false) == true) {
                            // In add-more mode, REMOVED means list holds the dropped images.
                            // Otherwise list holds the kept images, which are trimmed only when
                            // the counts differ.
                            addMoreRequested = true
                            if (result.data?.getBooleanExtra("REMOVED", false) == true) {
                                removeItemsInList(finalImages!!)
                            } else if (!(finalImages != null && selectedItems.size == finalImages!!.size)) {
                                removeUnlistedItems(finalImages!!)
                            }

                        } else if (finalImages != null && selectedItems.size == finalImages!!.size) {
                        } else if(result.data?.getBooleanExtra("addMoreBack", false) == true) {
                            // addMoreBack: list holds the kept images, so every pick not in it is
                            // removed.
                            removeUnlistedItems(finalImages!!)
                        } else {
                            // Otherwise list is treated as the images to drop.
                            removeItemsInList(finalImages!!)
                        }
                    }

                }
            }
        } else if (requestCode == REQ_PREVIEW) {
            // The returned images leave the selection in both cases. On RESULT_OK the rest are
            // then sent on through finishSelection, which may refuse them if too few remain.
            if (result != null && result.data != null) {
                val list: ArrayList<ImageItem>? =
                    result.data?.getParcelableArrayListExtra("imagesList")
                if (list != null) {
                    if (result.resultCode == RESULT_OK) {
                        removeItemsInList(list)
                        finishSelection()
                    } else {
                        removeItemsInList(list)
                    }
                }
            }
        } else if (requestCode == 12100) {
            if (result != null
                && result.resultCode == RESULT_OK
            ) {
                if (result.data != null) {
                    // The fallback is true, so an OK result without the extra also closes this
                    // screen.
                    if (result.data?.getBooleanExtra("actionDone", true) == true) {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the outgoing pairs from finalImages, not from selectedItems, so the adjust screen
     * reopens with the list it last returned.
     */
    private fun launchAdjustImages() {
        addMoreRequested = false
        resultPairs.clear()
        fileSizes.clear()
        if (finalImages != null) {
            for (i in finalImages!!.indices) {
                resultPairs.add(ImageItem(finalImages!![i].path, i))
                fileSizes.add(File(finalImages!![i].path).length().toInt())
            }
        }

        var fileSize: Long = 0
        for (i in fileSizes.indices) {
            fileSize += fileSizes[i]
        }

        val intent = Intent(this, AdjustImagesActivity::class.java)
        if (compressTag != null) {
            intent.putExtra(AppConstants.compressActivity, compressTag)
        } else if (resizeTag != null) {
            intent.putExtra(AppConstants.resizeActivity, resizeTag)
        } else if (cropTag != null) {
            intent.putExtra(AppConstants.cropActivity, cropTag)
        }
        intent.putExtra("imagesList", resultPairs)
        intent.putExtra("imageSize", fileSize)
        adjustLauncher.launch(intent)
    }

    private fun showQualityPicker() {
        showOptionSheet(this, qualityLevel) { which -> applyQuality(which) }
    }

    /**
     * Each choice sets a byte cap and reloads the folders under it. Choice 5 gives 1024 * 1000 =
     * 1,024,000 bytes, and 6 or any other value gives 102,400,000 bytes.
     */
    private fun applyQuality(which: Int) {
        filteredItems.clear()

        when (which) {
            1 -> {
                maxSizeBytes = 30 * 1024 // 30 KB
                qualityLevel = 1
            }
            2 -> {
                maxSizeBytes = 50 * 1024 // 50 KB
                qualityLevel = 2
            }
            3 -> {
                maxSizeBytes = 100 * 1024 // 100 KB
                qualityLevel = 3
            }
            4 -> {
                maxSizeBytes = 500 * 1024 // 500 KB
                qualityLevel = 4
            }
            5 -> {
                maxSizeBytes = 1024 * 1000 // 1 MB
                qualityLevel = 5
            }
            6 -> {
                maxSizeBytes = 1024 * 100000// 100 MB
                qualityLevel = 6
            }
            else -> {
                maxSizeBytes = 1024 * 100000 // default 100 MB if no filter applied
                qualityLevel = 6
            }
        }
        refreshGallery()
    }


    private fun bindClickListeners() {
        binding.backImage.setOnClickListener(this)
        binding.actionText.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.statusText.setOnClickListener(this)
        binding.menuImage.setOnClickListener(this)
    }

    /**
     * Counts and checks are reset only on the open folder's images. Items in other folders are
     * unchecked by refreshSelectionState when their folder is opened, because their paths are no
     * longer in selectedPaths.
     */
    private fun clearSelection() {
        selectedItems.clear()
        selectedPaths.clear()
        fileSizes.clear()

        filteredItems.clear()

        if (selectedAdapter != null) {
            selectedAdapter!!.notifyDataSetChanged()
        }
        for (item in images) {
            item.setCount(0)
            item.setChecked(false)
        }

        if (resultAdapter != null) {
            resultAdapter!!.setMediaItems(images)
        }
        binding.toolbarLayout.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        selectionCount = 0
    }

    /**
     * The quality choice and add-more flag are reset even when the minimum check then fails. The
     * isEmpty test also rejects an empty selection when minSize is 0 or less.
     */
    private fun finishSelection() {
        qualityLevel = 0
        addMoreRequested = false
        fileSizes.clear()
        resultPairs.clear()
        if (selectedItems.isEmpty() || selectedItems.size < minSize) {
            val msg = getString(R.string.select_minimum_images, minSize)
            showToast(msg, true, 0)
            return
        }

        // Pairs are numbered in selection order, so index i matches the i-th pick in the
        // right-hand list after any drag.
        for (i in selectedItems.indices) {
            resultPairs.add(ImageItem(selectedItems[i].path, i))
            fileSizes.add(File(selectedItems[i].path).length().toInt())
        }

        // Calculate total selected file size
        var fileSize: Long = 0
        for (i in fileSizes.indices) {
            fileSize += fileSizes[i]
        }

        // Both the add-more result and the adjust screen get the raw byte total as a Long under
        // "imageSize".
        if (addMoreMode) {
            val i = Intent()
            i.putExtra("imagesList", resultPairs)
            i.putExtra("imageSize", fileSize)
            setResult(RESULT_OK, i)
            finish()
        } else {
            val intent = Intent(this, AdjustImagesActivity::class.java)
            if (compressTag != null) {
                intent.putExtra(AppConstants.compressActivity, compressTag)
            } else if (resizeTag != null) {
                intent.putExtra(AppConstants.resizeActivity, resizeTag)
            } else if (cropTag != null) {
                intent.putExtra(AppConstants.cropActivity, cropTag)
            } else if (formatTag != null) {
                intent.putExtra(AppConstants.formatActivity, formatTag)
            }
            intent.putExtra("imagesList", resultPairs)
            intent.putExtra("imageSize", fileSize)
            adjustLauncher.launch(intent)
            finish()
        }
    }

    private fun retryLoad() {
        refreshGallery()
    }

    /**
     * The file name comes from the current time in milliseconds. Request code 123 is handled in
     * onActivityResult, not by a launcher.
     */
    private fun launchCamera() {
        val out = "IMG" + System.currentTimeMillis() + ".jpg"
        cameraFile = createCameraFile(out)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (cameraFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromPath(this, cameraFile!!.path))
        }
        startActivityForResult(intent, 123)
    }

    /**
     * Reads from images, not filteredItems, so position must index the open folder's list.
     */
    private fun returnSinglePath(position: Int) {
        val path = images[position].path
        val resultIntent = Intent()
        resultIntent.putExtra("path", path)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * The empty message depends on images at the moment the adapter is built. From onPostExecute
     * images has just been cleared, so "no images found" is set until selectFolder fills the list.
     */
    private fun setupResultAdapter() {
        resultAdapter = GalleryAdapter(images, this, this)
        binding.centerList.setEmptyView(findViewById(R.id.empty_view))
        if (images.isEmpty()) {
            binding.centerList.setEmptyData(
                getString(R.string.no_images_found),
                false
            )
        } else {
            binding.centerList.setEmptyData(
                getString(R.string.no_images_hint),
                true
            )
        }
        binding.centerList.setAdapter(resultAdapter)
    }

    /**
     * When folders is not empty it holds the blank entry and at least one real folder, so
     * folders[1] exists. If that first real folder has no children, the whole folder list is
     * dropped.
     */
    private fun updateFolderList() {
        if (folders.isEmpty()) {
            binding.centerList.setEmptyView(findViewById(R.id.empty_view))
            binding.centerList.setEmptyData(
                getString(R.string.no_images_found),
                false
            )
            return
        }
        if (folders[1].children.size < 1) {
            folders.clear()
            folderAdapter?.notifyDataSetChanged()
        } else {
            folderAdapter = MediaListAdapter(folders, this, this)
            binding.leftList.setAdapter(folderAdapter)
            // onFolderClick needs this manager to find the visible range.
            layoutManager =
                binding.leftList.getLayoutManager() as LinearLayoutManager
        }
        setupResultAdapter()
    }

    /**
     * The adapter and drag helper are created only once. Later calls just redraw the list, which
     * shows the same selectedItems object.
     */
    private fun setupSelectedAdapter() {
        if (selectedAdapter == null) {
            selectedAdapter = SelectedImageAdapter2(this, selectedItems, this, this)
            touchHelper = ItemTouchHelper(SimpleItemTouchCallback(selectedAdapter))
            touchHelper!!.attachToRecyclerView(binding.rightList)
            binding.rightList.setAdapter(selectedAdapter)
            return
        }
        binding.rightList.getAdapter()?.notifyDataSetChanged()



    }

    /**
     * Any image whose path is picked is replaced in images by the matching object from
     * selectedItems. The grid and the right-hand list then share one object, whose count is the
     * number of times its path occurs in selectedPaths, for example 2 if it was picked twice.
     * Every other image is unchecked.
     */
    private fun refreshSelectionState() {
        filteredItems.clear()
        if (images.isEmpty()) return
        for (i in images.indices) {
            val path: MediaItem = images[i]
            if (path.count == 0) {
                path.setChecked(false)
            }
            if (selectedPaths.contains(path.path)) {
                for (item in selectedItems) {
                    if (path.path == item.path) {
                        item.setCount(
                            Collections.frequency(
                                selectedPaths,
                                path.path
                            )
                        )
                        images[i] = item
                    }
                }
                continue
            }
            path.setChecked(false)
        }
        if (resultAdapter != null) {
            resultAdapter!!.setMediaItems(images)
        }
    }


    private fun updateCountLabel() {
        if (selectedItems.size == 1) {
            binding.subtitleText.text =
                getString(R.string.one_image_selected)
        } else {
            binding.subtitleText.text =
                String.format(
                    getString(R.string.images_selected_format),
                    selectedItems.size
                )
        }
    }

    /**
     * Position 0 is the camera entry, so it only hides the progress view. For position 1 the
     * folder's cover is reset to its first child.
     */
    private fun selectFolder(position: Int) {
        if (allItems.isEmpty()) {
            binding.menuImage.setVisibility(View.GONE)
        } else {
            binding.menuImage.setVisibility(View.VISIBLE)
        }

        if (folders.isEmpty()) return

        if (position > 0) {
            if (position == 1 && !folders.isEmpty()) {
                if (!folders[position].children.isEmpty()) {
                    folders[1].setCover(
                        File(folders[position].children[0].path)
                    )
                }
                if (folderAdapter != null) folderAdapter!!.notifyDataSetChanged()
            }
            findViewById<View>(R.id.progress_view).visibility = View.GONE
            // images now refers to the folder's own children list.
            if (folders.size > 1) images = folders[position].children

            refreshSelectionState()
            if (!selectedItems.isEmpty()) {
                binding.toolbarLayout.visibility = View.VISIBLE
            }
            if (resultAdapter != null) {
                resultAdapter!!.setMediaItems(images)
            }
            binding.centerList.scrollToPosition(0)
        } else {
            findViewById<View>(R.id.progress_view).visibility = View.GONE
        }
    }

    /**
     * Builds the path and makes sure its folder exists; the file itself is not created here.
     */
    fun createCameraFile(fileName: String): File {
        val dir = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ), "Camera"
        )
        // The return value of mkdirs is ignored, so a folder that already exists is fine.
        dir.mkdirs()
        return File(dir.path + File.separator + fileName)
    }


    /**
     * setOrder gets the counter's value before it is lowered. remove(path) drops only the first
     * matching path, so a path picked twice keeps one entry. The item itself is removed by
     * equality, not by index.
     */
    override fun removeSelectedAt(index: Int) {
        if (index < 0 || selectedItems.size <= index) {
            return
        }
        selectedItems[index].setOrder(selectionCount--)
        selectedItems[index].setCount(selectedItems[index].count - 1)
        selectedPaths.remove(selectedItems[index].path)
        selectedItems.remove(selectedItems[index])

        if (selectedAdapter != null) {
            selectedAdapter!!.setMediaItems(selectedItems)
        }
        refreshSelectionState()
        if (!selectedItems.isEmpty()) {
            updateCountLabel()
        } else {
            binding.subtitleText.visibility = View.GONE
            binding.toolbarLayout.visibility = View.GONE
        }
    }


    /**
     * In crop mode the tap opens a preview of that one image instead of picking it. selectedPaths
     * is replaced by that image's URI string, and id is sent as the position.
     */
    override fun onItemClick(position: Int, id: Int) {
        val sizes = ArrayList<Long>()
        if (cropTag != null) {
            sizes.clear()
            selectedPaths.clear()
            val path = images[position].path
            selectedPaths.add(getUriFromPath(this, path).toString())
            for (j in selectedPaths) {
                val file = File(j)
                sizes.add(file.length())
            }
            previewLauncher.launch(
                Intent(
                    this,
                    PreviewResultActivity::class.java
                )
                    .putExtra("position", id)
                    .putExtra(AppConstants.cropActivity, cropTag).putExtra("imagesList", path)
                    .putExtra("imagesActualSize", sizes)
            )
            return
        }
        if (singleSelection) {
            returnSinglePath(position)
            return
        }
        // With limitCount 30, taps are accepted while 0 to 30 images are picked.
        if (selectedItems.size <= limitCount) {
            if (filteredItems.size > 0) {
                selectImage(filteredItems, position)
            } else {
                selectImage(images, position)
            }
        } else if (limitCount == 0) {
            val msg = getString(R.string.selection_not_allowed)
            showToast(
                msg,
                true, 0, Gravity.CENTER
            )
        } else {
            val msg = getString(R.string.selection_limit_format)
            showToast(
                String.format(msg, limitCount + 1),
                true, 0, Gravity.CENTER
            )
        }
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper?.startDrag(viewHolder)
    }

    /**
     * Scrolls the folder list so the tapped entry moves toward the middle of the visible range.
     * With items 2 to 8 visible, the middle is 5. Tapping 7 gives selector 2 and scrolls to 10, or
     * to the last folder if 10 is out of range. Tapping 3 gives selector -2 and scrolls to 0.
     * Tapping entry 0 starts the camera and still runs the rest of this method.
     */
    override fun onFolderClick(fromPosition: Int, toPosition: Int) {
        if (folders.isEmpty()) return
        if (toPosition == 0) {
            launchCamera()
        }
        // layoutManager is set only in updateFolderList, so it must have run with a non-empty
        // folder list first.
        val start = layoutManager!!.findFirstVisibleItemPosition()
        val end = layoutManager!!.findLastVisibleItemPosition()
        val selector = toPosition - (end + start) / 2

        if (selector >= 0) {
            if (folders.size > 1) {
                if (end + selector < folders.size) {
                    binding.leftList.smoothScrollToPosition(end + selector)
                } else {
                    binding.leftList.smoothScrollToPosition(folders.size - 1)
                }
            }
        } else {
            if (start + selector >= 0) {
                binding.leftList.smoothScrollToPosition(start + selector)
            } else {
                binding.leftList.smoothScrollToPosition(0)
            }
        }

        // The check mark moves to the tapped folder. Tapping the camera entry leaves it where it
        // was.
        if (toPosition != 0) {
            for (f in folders) f.setChecked(false)
            if (folders.size > 1) folders[toPosition].setChecked(true)
        }

        folderAdapter?.notifyDataSetChanged()
        findViewById<View>(R.id.progress_view).visibility = View.VISIBLE
        selectFolder(toPosition)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        BillingActivity.setAdCheckPending(false)

        // The new photo is recompressed at its path and the folders are reloaded so that it shows
        // up.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (cameraFile != null) {
                recompressImageFile(cameraFile!!)
            }
            refreshGallery()
        }
    }


    override fun onBackPressed() {
        // The first back press while a cap from 1 to 5 is active clears it, setting the widest cap
        // and reloading, and stays on this screen.
        if (qualityLevel >= 1 && qualityLevel <= 5) {
            binding.centerList.setEmptyData("", false)
            maxSizeBytes = 1024 * 100000
            qualityLevel = 6
            refreshGallery()
        } else if ((compressTag != null || resizeTag != null) && addMoreRequested) {
            launchAdjustImages()
        } else {
            super.onBackPressed()
            ActivityUtils.exitFromActivity(this)
        }
    }

    override val completionListener: ActivityCallbacks?
        get() = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_button -> onBackPressed()
            R.id.retry_button -> retryLoad()
            R.id.clear_button -> clearSelection()
            R.id.done_button -> finishSelection()
            R.id.filter_button -> showQualityPicker()
        }
    }


    /**
     * binding must be set before initView, because readIntentExtras and the later steps use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainLayoutBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        initView()
    }

    inner class LoadGalleryTask : AsyncTask<Void, Void, Void>() {


        override fun doInBackground(vararg params: Void?): Void? {
            // maxSizeBytes is read here on the pool thread.
            val folderList = mediaRepository?.loadFolders(maxSizeBytes)
            // The folders are read on a pool thread; the lists the UI thread reads are replaced on
            // the UI thread, and only by a task that has not been cancelled by a newer load.
            runOnUiThread {
                if (isCancelled) return@runOnUiThread
                folders.clear()
                allItems.clear()

                if (folderList != null) {
                    if (!folderList.isEmpty()) {
                        // The blank entry at 0 shifts the repository folders to start at 1, and
                        // folder 1 starts out checked.
                        folders.add(0, MediaItem("", ""))
                        folders.addAll(folderList)
                        allItems.addAll(folders)
                        folders[1].setChecked(true)
                    }
                }
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // The block from doInBackground was posted to the main thread before this callback, so
            // folders are already filled here.
            if (!isFinishing) {
                images.clear()
                findViewById<View>(R.id.progress_view).visibility =
                    View.GONE


                updateFolderList()
                // Opens the first real folder, skipping the camera entry at 0.
                selectFolder(1)
            }
        }
    }
}

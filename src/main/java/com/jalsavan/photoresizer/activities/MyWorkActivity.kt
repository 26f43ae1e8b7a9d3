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

import app.resizer.core.adapter.ImageAdapter
import app.resizer.core.data.model.FinalImageModel
import app.resizer.core.listener.ActivityContract
import app.resizer.core.utils.helper.AdHelper
import app.resizer.core.utils.helper.AppUtils
import app.resizer.core.utils.helper.ConsentHelper
import app.resizer.core.utils.helper.DialogUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_my_work.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyWorkActivity : BaseActivity(), ActivityContract, View.OnClickListener {

    private var compressedDir: File? = null
    private var resizedDir: File? = null
    private var croppedDir: File? = null
    private var selectedCount = 0
    private val allMode = 0
    private val compressedMode = 1
    private val resizedMode = 2
    private val croppedMode = 3
    private var currentMode = allMode
    private val scannedUris = ArrayList<Uri>()
    private val scannedPaths = ArrayList<String>()
    private var lastFilePath: String? = null
    private val outputPaths = ArrayList<String>()
    private var resultPending = false
    private var imageAdapter: ImageAdapter? = null
    private var currentList = ArrayList<FinalImageModel>()
    private var compressedImages = ArrayList<FinalImageModel>()
    private var resizedImages = ArrayList<FinalImageModel>()
    private var croppedImages = ArrayList<FinalImageModel>()
    private var allImages = ArrayList<FinalImageModel>()
    private var deletedImages = ArrayList<FinalImageModel>()
    private var imageSizes = ArrayList<FinalImageModel>()

    override fun getPresenter(): ActivityContract = this

    override fun getLayoutId(): Int = R.layout.activity_my_work

    // INIT
    private fun init() {
        AdHelper.loadBanner(this, rlAds)
        AdHelper.loadInterstitial(this)

        ivEnd?.visibility = View.VISIBLE
        tvToolbarTitle?.text = getString(R.string.result_folder)
        setClickListeners()
    }

    // CLICK LISTENERS
    private fun setClickListeners() {
        ivEnd?.setOnClickListener(this)
        llSelectedFolder.setOnClickListener(this)
        ivSelectAll.setOnClickListener(this)
        ivDelete?.setOnClickListener(this)
        ivShare?.setOnClickListener(this)
    }

    // ON CLICK
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivEnd -> {
                onBackPressed()
            }

            R.id.llSelectedFolder -> {
                showFolderDialog()
            }

            R.id.ivSelectAll -> {
                toggleSelectAll()
            }

            R.id.ivDelete -> {
                showDeleteDialog()
            }

            R.id.ivShare -> {
                shareSelectedImages()
            }
        }
    }

    // ACTIVITY LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun onResume() {
        // When returning from CompressResultActivity the lists are left as they were, so the
        // user's folder choice and scroll survive; the flag is consumed here so the next resume
        // reloads from disk.
        if (!resultPending) {
            selectedCount = 0
            resetToolbar()

            // The per-folder lists are cleared before loadFolders appends to them; without this,
            // every resume would duplicate every entry.
            compressedImages.clear()
            resizedImages.clear()
            croppedImages.clear()
            allImages.clear()

            loadFolders()
            loadImagesForMode()
        } else {
            resultPending = false
        }

        super.onResume()
    }

    override fun loadAds() {
        AdHelper.loadBanner(this, rlAds)
        AdHelper.loadInterstitial(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from any launched screen lets ads show again.
        BaseActivity.isAdSuppressed = false
    }

    // BACK HANDLING
    override fun onBackPressed() {
        // With any image selected, back clears the selection instead of leaving the screen; the
        // interstitial is shown only on a real exit.
        if (selectedCount > 0) {
            deselectAll()
        } else {
            super.onBackPressed()
            AdHelper.showInterstitial(this)
        }
    }

    // DELETE IMAGES
    private fun showDeleteDialog() {
        DialogUtils.showDeleteDialog(this, {
            deleteSelectedImages()
        })
    }

    private fun deleteSelectedImages() {
        rlLoader.visibility = View.VISIBLE

        val allImagesList = imageAdapter!!.getImages()
        val listCopy = ArrayList(allImagesList)

        lifecycleScope.launch(Dispatchers.IO) {
            deletedImages.clear()

            for (image in listCopy) {
                if (image.isSelected) {
                    deleteImageFile(image)
                    allImagesList.remove(image)
                    deletedImages.add(image)
                    allImages.remove(image)
                    compressedImages.remove(image)
                    resizedImages.remove(image)
                    croppedImages.remove(image)
                }
            }

            withContext(Dispatchers.Main) {
                refreshAfterDelete(listCopy)
            }
        }
    }

    private fun deleteImageFile(image: FinalImageModel) {
        val myFile = File(image.path)

        if (myFile.exists()) {
            val deleted = myFile.delete()

            // BROADCAST DELETED FILE
            callBroadCast(this, myFile)

            if (!deleted) {
                // Retry through the canonical path
                val canonicalFile = File(myFile.canonicalFile.path)
                canonicalFile.delete()

                // BROADCAST DELETED FILE
                callBroadCast(this, myFile)

                // If the file still exists, a last attempt goes through the app's private file
                // deletion with a name derived from the file name.
                if (myFile.exists()) {
                    deleteFile(
                        myFile.name.split("File/".toRegex()).toTypedArray().contentToString()
                    )
                }
            }
        }
    }

    private fun refreshAfterDelete(listCopy: ArrayList<FinalImageModel>) {
        // Every image in the snapshot was deleted only when the two counts match; a partial delete
        // keeps the current mode and list as they are.
        val allImagesDeleted = listCopy.size == deletedImages.size

        // RESET UI ON UI THREAD
        deselectAll()

        rlLoader.visibility = View.GONE

        if (allImagesDeleted) {
            currentMode = allMode
            tvSelectedFolder.text = getString(R.string.all_images)

            showEmptyState(allImages)
            selectedCount = 0

            loadImageSizes(allImages)

            imageAdapter?.setData(allImages, outputPaths, imageSizes)

            setArrowIcon(R.drawable.ic_down_arrow)
        }
    }

    // FOLDER SELECTION
    private fun showFolderDialog() {
        // The folder picker opens only when nothing is selected and at least one image exists, so
        // switching modes never drops a selection in progress.
        if (selectedCount < 1 && allImages.isNotEmpty()) {
            setArrowIcon(R.drawable.ic_up_arrow)

            DialogUtils.showFolderSelector(
                this,
                { index ->
                    when (index) {
                        // Index 0 to 3 match the picker entries: all, compressed, resized,
                        // cropped; each switches the mode, refreshes sizes and paths, and rebinds
                        // the adapter to that folder's list.
                        0 -> {
                            currentMode = allMode
                            tvSelectedFolder.text = getString(R.string.all_images)
                            showEmptyState(allImages)
                            loadImageSizes(allImages)
                            imageAdapter?.setData(allImages, outputPaths, imageSizes)
                            setArrowIcon(R.drawable.ic_down_arrow)
                        }

                        1 -> {
                            currentMode = compressedMode
                            tvSelectedFolder.text = getString(R.string.compressed_photos)
                            showEmptyState(compressedImages)
                            loadImageSizes(compressedImages)
                            imageAdapter?.setData(compressedImages, outputPaths, imageSizes)
                            setArrowIcon(R.drawable.ic_down_arrow)
                        }

                        2 -> {
                            currentMode = resizedMode
                            tvSelectedFolder.text = getString(R.string.resized_photos)
                            showEmptyState(resizedImages)
                            loadImageSizes(resizedImages)
                            imageAdapter?.setData(resizedImages, outputPaths, imageSizes)
                            setArrowIcon(R.drawable.ic_down_arrow)
                        }

                        3 -> {
                            currentMode = croppedMode
                            tvSelectedFolder.text = getString(R.string.cropped_photos)
                            showEmptyState(croppedImages)
                            loadImageSizes(croppedImages)
                            imageAdapter?.setData(croppedImages, outputPaths, imageSizes)
                            setArrowIcon(R.drawable.ic_down_arrow)
                        }
                    }
                },
                {
                    setArrowIcon(R.drawable.ic_down_arrow)
                }
            )

        }

    }

    // SELECTION
    private fun toggleSelectAll() {
        val allImagesList = imageAdapter!!.getImages()

        // A second tap when everything is already selected clears the selection instead.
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
        val allImagesList = imageAdapter!!.getImages()

        for (image in allImagesList) {
            image.isSelected = false
        }
        selectedCount = 0

        // RESET UI
        resetToolbar()

        imageAdapter!!.notifyDataSetChanged()

        // Sizes and paths are rebuilt after clearing the selection because the adapter is rebound
        // with them.
        loadImageSizes(allImagesList)
        imageAdapter?.setData(allImagesList, outputPaths, imageSizes)
    }

    private fun resetToolbar() {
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
        // The select-all icon is tinted with the accent colour only when every image in the list
        // shown is selected.
        if (selectedCount == currentList.size) {
            ivSelectAll.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent))
        } else {
            ivSelectAll.setColorFilter(ContextCompat.getColor(this, R.color.color_heading))
        }
    }

    // SHARE IMAGES
    private fun shareSelectedImages() {
        // Ads are allowed again before the share sheet is opened.
        BaseActivity.isAdSuppressed = false
        scannedUris.clear()
        scannedPaths.clear()

        val allImagesList = imageAdapter!!.getImages()
        val fileListCopy = ArrayList(allImagesList)

        for (image in fileListCopy) {
            if (image.isSelected) {
                scannedPaths.add(image.path)

                // Each selected file is scanned first so the share goes out with MediaStore
                // content URIs rather than raw file paths.
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(image.path),
                    null
                ) { _, uri ->
                    scannedUris.add(uri)
                    // Scan callbacks arrive one per selected file; the share starts only once the
                    // number of URIs reaches the number of paths, so it fires after the last scan
                    // finishes.
                    if (scannedPaths.size == scannedUris.size) {
                        AppUtils.shareImages(this, null, scannedUris)
                    }
                }
            }
        }
    }

    // LOAD FOLDERS
    private fun loadFolders() {
        compressedDir = File(AppUtils.getCompressedDirectory().toString())
        resizedDir = File(AppUtils.getResizedDirectory().toString())
        croppedDir = File(AppUtils.getCroppedDirectory().toString())

        compressedDir?.listFiles()?.forEach { file ->
            compressedImages.add(FinalImageModel(file.path.toString()))
        }

        resizedDir?.listFiles()?.forEach { file ->
            resizedImages.add(FinalImageModel(file.path.toString()))
        }

        croppedDir?.listFiles()?.forEach { file ->
            croppedImages.add(FinalImageModel(file.path.toString()))
        }

        // allImages holds the same model objects as the three folder lists, so an image removed
        // from one by identity can be removed from all of them.
        allImages.addAll(compressedImages)
        allImages.addAll(resizedImages)
        allImages.addAll(croppedImages)

        if (allImages.isEmpty()) {
            ivArrow.visibility = View.GONE
        }
    }

    // IMAGE LIST UI
    private fun showEmptyState(list: ArrayList<FinalImageModel>) {

        // The empty view is attached before each bind; an empty list shows the no-images text,
        // otherwise the loading text shows until the adapter has data.
        rvImages?.setEmptyView(findViewById(R.id.llEmptyViewMain))
        if (list.size == 0) {
            rvImages.setEmptyData(getString(R.string.no_images_available), false)
        } else {
            rvImages.setEmptyData(getString(R.string.loading), true)
        }
    }

    // LOAD IMAGE SIZES
    private fun loadImageSizes(list: ArrayList<FinalImageModel>) {
        outputPaths.clear()
        imageSizes.clear()

        val options = BitmapFactory.Options()

        for (i in list.indices) {

            // outputPaths only gains an entry when the helper resolves a path, so it can end up
            // shorter than the list while imageSizes always gets one entry per image.
            val existingPath = AppUtils.getOutputPath(list[i].path)
            lastFilePath = existingPath

            // Keep only the paths the helper could resolve
            if (existingPath != null) {
                outputPaths.add(existingPath)
            }

            // Set to true to only decode the image size without loading the whole bitmap
            options.inJustDecodeBounds = true

            BitmapFactory.decodeFile(list[i].path, options)

            // The dimensions are read back into a new model right after each decode, so every
            // entry gets the size of its own file.
            imageSizes.add(
                FinalImageModel(
                    options.outWidth,
                    options.outHeight
                )
            )
        }
    }

    // VISIBILITY HELPERS
    private fun setArrowIcon(icon: Int) {
        ivArrow.visibility = View.VISIBLE
        ivArrow.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                icon
            )
        )

        // The arrow is shown first and then hidden again when no images exist, so an empty result
        // folder never offers the folder picker.
        if (allImages.isEmpty()) {
            ivArrow.visibility = View.GONE
        }
    }

    private fun updateArrowVisibility() {
        // The folder arrow is visible only while nothing is selected; selection mode uses the
        // toolbar instead.
        if (selectedCount <= 0) {
            ivArrow.visibility = View.VISIBLE
        } else {
            ivArrow.visibility = View.GONE
        }
    }

    // SETUP ADAPTER
    private fun setupAdapter(fileList: ArrayList<FinalImageModel>, activity: MyWorkActivity) {
        imageAdapter = ImageAdapter(
            fileList,
            activity,
            outputPaths,
            imageSizes,
            object : ImageAdapter.ItemClickListener {
                override fun onItemClick(position: Int) {
                    currentList = imageAdapter!!.getImages()

                    if (allImages.isEmpty()) {
                        showToast(getString(R.string.select_image_toast_message), true)
                    } else {
                        // The delete icon being visible marks selection mode: a tap then toggles
                        // the image's selection, otherwise it opens the image's result screen.
                        if (ivDelete.visibility == View.VISIBLE) {
                            val selectedState = currentList[position].isSelected
                            if (selectedState) {
                                currentList[position].isSelected = false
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
                            openCompressResult(position, currentList)
                        }
                    }

                    imageAdapter?.notifyDataSetChanged()
                }
            },
            object : ImageAdapter.ItemSelectListener {
                // A select gesture always marks the item selected and enters selection mode, even
                // when no image was selected before.
                override fun onItemSelect(position: Int) {
                    val list = imageAdapter!!.getImages()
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
    private fun openCompressResult(position: Int, images: ArrayList<FinalImageModel>) {
        // Set before launching so the following onResume skips the full reload.
        resultPending = true
        val intent = Intent(this, CompressResultActivity::class.java)
            .putExtra("position", position)
        intent.putExtra("imagesList", images)
        intent.putExtra(ConsentHelper.getExtraKey(), "result_activity")
        launchScreen(intent)
    }

    private fun loadImagesForMode() {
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

    private fun setAdapterDataWithList(list: ArrayList<FinalImageModel>) {
        // The empty state is set on the main thread, the image headers are read on IO, and the
        // adapter is built back on Main because views may only be touched there.
        lifecycleScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                showEmptyState(list)
            }
            loadImageSizes(list)
            withContext(Dispatchers.Main) {
                setupAdapter(list, this@MyWorkActivity)
            }
        }
    }
}

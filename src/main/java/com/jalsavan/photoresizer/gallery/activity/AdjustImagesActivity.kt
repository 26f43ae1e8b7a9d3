/*
 * Lists the images handed in by the launching screen and lets the user reorder, preview, remove or
 * add images before one action runs on them. Compression runs here through Luban. Resize and
 * format change are handed to their own screens along with the current selectedImages list.
 * onCreate calls initialize, which fills selectedImages and totalSize from the intent and builds
 * the adapter. Button clicks go through onClick, and every launcher result comes back through
 * handleActivityResult, routed by request code. The three tags and the confirmText label together
 * decide which action a tap starts, so updateHeader has to run before any confirm tap.
 */
package com.jalsavan.photoresizer.gallery.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.common.module.utils.REQ_ADD_IMAGES
import com.common.module.utils.REQ_PREVIEW
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jalsavan.photoresizer.activities.BillingActivity
import com.jalsavan.photoresizer.activities.ChangeFormatActivity
import com.jalsavan.photoresizer.activities.CompressActivity
import com.jalsavan.photoresizer.activities.PreviewResultActivity
import com.jalsavan.photoresizer.activities.ResizeActivity
import com.jalsavan.photoresizer.activities.ResultedImagesActivity

import app.resources.FileTypeAdapter
import app.resources.StyleIds
import app.resources.ViewIds
import app.ui.binding.ActivityAdjustImagesBinding
import app.gallery.SelectedImageAdapter

import app.touch.ImagesListener
import app.touch.SimpleItemTouchCallback
import app.listeners.AdjustImageListener
import listeners.ItemTouchListener
import models.ImageItem
import callbacks.ActivityCallbacks
import app.ui.ActivityUtils
import app.ui.AppConstants
import app.ui.formatByteCount
import app.ui.getResizeImageDirectory
import app.ui.getFormattedImageDirectory
import app.ui.getCompressImageDirectory
import app.ui.getCropImageDirectory
import app.ui.showAnimatedDeleteDialog

import java.io.File
import java.text.DecimalFormat

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener
import me.shaohui.advancedluban.OnMultiCompressListener

/**
 * Screen that lists the chosen images before one action runs on them; which action it is depends
 * on which of compressTag, resizeTag and formatTag arrived non-null in the launching intent.
 */
class AdjustImagesActivity : BillingActivity(), ImagesListener, AdjustImageListener, ActivityCallbacks, View.OnClickListener, ItemTouchListener {

    /**
     * Replaced on every setupRecycler call and always given selectedImages, so the list shown is
     * whatever this activity holds at that moment.
     */
    private var adapter: SelectedImageAdapter? = null
    /**
     * Kept so that a later setupRecycler can detach the previous helper and onStartDrag can start
     * a drag on the current one.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private lateinit var binding: ActivityAdjustImagesBinding
    /**
     * Only null versus non-null is tested here; the string values are just forwarded as extras.
     * The precedence differs between methods: updateHeader and subtractImageSize check compress
     * first, while startSelectedAction checks format first.
     */
    private var compressTag: String? = null
    private var resizeTag: String? = null
    private var formatTag: String? = null
    /**
     * Byte total shown in the header. It starts as the sum of the file lengths in the launching
     * intent, grows by the gallery's reported imageSize when images are added, and shrinks in
     * subtractImageSize.
     */
    private var totalSize: Long = 0

    /**
     * Gets one entry per item in the launching intent, including items dropped because their file
     * is missing. Nothing in this class changes it afterwards; openPreview sends it as JSON.
     */
    private var imagesActualSize: ArrayList<Long> = ArrayList()
    private var selectedImages: ArrayList<ImageItem> = ArrayList()
    /**
     * Cleared and rebuilt from selectedImages on every preview, so it never keeps entries from an
     * earlier call.
     */
    private var imageFiles: ArrayList<File> = ArrayList()

    /**
     * Only this launcher reports request code REQ_ADD_IMAGES, so its result is read as images added from the
     * gallery and merged into the current list.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            this.handleActivityResult(REQ_ADD_IMAGES, result)
        }

    /**
     * The resize, compress, loading and action launchers all report REQ_PREVIEW, so handleActivityResult
     * treats every one of them as an action screen coming back.
     */
    private val resizeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            this.handleActivityResult(REQ_PREVIEW, result)
        }

    private val compressLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            this.handleActivityResult(REQ_PREVIEW, result)
        }

    private val loadingDialogLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            this.handleActivityResult(REQ_PREVIEW, result)
        }

    private val actionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            this.handleActivityResult(REQ_PREVIEW, result)
        }

    /**
     * confirmLayout and confirmText both lead to onConfirmClicked, so a tap anywhere on the
     * confirm area takes the same path.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.backButton -> {
                onBackPressed()
            }

            ViewIds.manualButton -> {
                startSelectedAction()
            }

            ViewIds.confirmLayout -> {
                onConfirmClicked()
            }

            ViewIds.addMore -> {
                setupSelectionLimit()
            }

            ViewIds.confirmText -> {
                onConfirmClicked()
            }
        }
    }


    /**
     * Opens the screen for the active tag through actionLauncher, passing selectedImages under
     * "imagesList". With an empty list it only shows a toast built from the selectAtLeastImages
     * string with a count of 1.
     */
    private fun startSelectedAction() {
        if (selectedImages.isNotEmpty()) {
            val intent: Intent?
            // The format screen takes precedence over resize, which takes precedence over compress
            when {
                formatTag != null -> {
                    intent = Intent(this, ChangeFormatActivity::class.java)
                    intent.putExtra(AppConstants.formatActivity, formatTag)
                }

                resizeTag != null -> {
                    intent = Intent(this, ResizeActivity::class.java)
                    intent.putExtra(AppConstants.resizeActivity, resizeTag)
                }

                compressTag != null -> {
                    intent = Intent(this, CompressActivity::class.java)
                    intent.putExtra(AppConstants.compressActivity, compressTag)
                }

                else -> {
                    intent = null
                }
            }
            intent?.putExtra("imagesList", selectedImages)
            // The same intent is stored as this screen's pending result before the action screen
            // opens. A later setResult, such as the one in handleActivityResult, replaces it.
            setResult(RESULT_OK, intent)
            actionLauncher.launch(intent!!)
        } else showToast(getString(StyleIds.selectAtLeastImages, 1), true, 0)

    }

    /**
     * The binding is inflated and set before initialize, because initialize and every later
     * handler read views through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAdjustImagesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        initialize()
    }

    /**
     * Compresses several files into the compress directory at the given gear. onStart swaps the
     * action buttons for the progress layout, and onError swaps them back. On success the outputs
     * are paired by index with selectedImages to build the saving percentages.
     */
    private fun compressMultiple(gear: Int, files: ArrayList<File>) {

        var originalSize = ""
        var compressedSize = ""
        var diff = 0.0
        var p = 0.0

        val actualList : ArrayList<Long> = arrayListOf()

        val percentageList: ArrayList<Int> = arrayListOf()
        val list: ArrayList<File> = arrayListOf()

        Luban.compress(this, files, getCompressImageDirectory())
            .putGear(gear).launchForAutoCompress(object : OnMultiCompressListener{
                override fun onStart() {
                    binding.actionLayout.visibility = View.GONE
                    binding.progressLayout.visibility = View.VISIBLE
                    binding.toolbar.title.text = getString(StyleIds.compressing)
                }

                override fun onSuccess(fileList: MutableList<File>) {
                    if (isFinishing) {
                        return
                    }

                    var s = fileList.size
                    // Walks fileList from its last index down to 0 and adds each file to list. The
                    // result screen is launched only when list reaches the size of files, and the
                    // method returns once s is 0.
                    while (true) {
                        val j = s - 1
                        if (s <= 0) return
                        else{
                            list.add(fileList[j])
                            if (files.size == list.size) {
                                if (list.isNotEmpty()) {
                                    // Each percentage pairs fileList[i] with selectedImages[i].
                                    // list holds fileList in reverse order, while percentageList
                                    // and actualList follow the selectedImages order.
                                    for (i in 0 until files.size) {
                                        originalSize = File(selectedImages[i].path).length().toString()
                                        compressedSize = fileList[i].length().toString()
                                        diff = originalSize.toDouble() - compressedSize.toDouble()
                                        p = diff * 100 / (File(selectedImages[i].path).length())
                                        // DecimalFormat("#") rounds to a whole number using
                                        // half-even rounding, so p = 62.5 becomes 62 and p = 63.5
                                        // becomes 64. A compressed file larger than its original
                                        // gives a negative value.
                                        percentageList.add(DecimalFormat("#").format(p).toInt())
                                        actualList.add(File(selectedImages[i].path).length())

                                    }

                                    val resultIntent = Intent(this@AdjustImagesActivity, ResultedImagesActivity::class.java)

                                    resultIntent.putExtra("imagesList", list)
                                    resultIntent.putExtra("imagesActualSize", actualList)
                                    resultIntent.putExtra("imagesSizePercentage", percentageList)


                                    // onConfirmClicked only reaches compression when the label is
                                    // neither the confirm string nor selectFormat, so on this path
                                    // the check holds and the auto-compress marker is always
                                    // added.
                                    if (binding.confirmText.text != getString(StyleIds.confirm)) {
                                        resultIntent.putExtra(AppConstants.autoCompressActivity, "AutoActivity")
                                    }
                                    if (compressTag != null)
                                        resultIntent.putExtra(AppConstants.compressActivity, compressTag)
                                    setResult(RESULT_OK, resultIntent)
                                    // This result comes back as REQ_PREVIEW, so
                                    // handleActivityResult restores the action layout and may
                                    // close this screen.
                                    loadingDialogLauncher.launch(resultIntent)
                                } else showToast(getString(StyleIds.selectAtLeastImages, 1), true, 0)
                            }

                        }
                        s = j
                    }

                }

                // Leaving progress mode here lets the user retry from the same list; nothing in
                // this class retries automatically.
                override fun onError(e: Throwable) {

                    if (isFinishing) {
                        return
                    }
                    e.printStackTrace()

                    binding.actionLayout.visibility = View.VISIBLE
                    binding.progressLayout.visibility = View.GONE
                    binding.toolbar.title.text = getString(StyleIds.adjustImages)
                }

            },this)
    }
    /**
     * Single-image version of compressMultiple. It uses selectedImages[0].path as stored, whereas
     * the multi-image path cuts each path at "_#%#_" before compressing.
     */
    private fun compressSingle(gear: Int){

        val actualList : ArrayList<Long> = arrayListOf()
        val percentageList: ArrayList<Int> = arrayListOf()
        val list: ArrayList<File> = arrayListOf()

        Luban.compress(File(selectedImages[0].path), getCompressImageDirectory())
            .putGear(gear)
            .launchForAutoCompress(object : OnCompressListener {

                override fun onStart() {
                    binding.actionLayout.visibility = View.GONE
                    binding.progressLayout.visibility = View.VISIBLE
                    binding.toolbar.title.text = getString(StyleIds.compressing)
                }

                override fun onSuccess(file: File) {
                    if (isFinishing) {
                        return

                    }
                    list.add(file)
                    val originalSize =
                        File(selectedImages[0].path).length().toString()

                    val compressedSize =
                        file.length().toString()

                    val diff: Double =
                        originalSize.toDouble() - compressedSize.toDouble()

                    // Example: an original of 2,000,000 bytes compressed to 500,000 gives diff =
                    // 1,500,000 and p = 1,500,000 × 100 / 2,000,000 = 75.0, which is stored as 75.
                    val p: Double =
                        (diff) * 100 / originalSize.toDouble()

                    percentageList.add(
                        DecimalFormat("#").format(p).toInt()
                    )

                    actualList.add(
                        File(selectedImages[0].path).length()
                    )

                    if (list.isNotEmpty()) {
                        val resultIntent =
                            Intent(
                                this@AdjustImagesActivity,
                                ResultedImagesActivity::class.java
                            )
                        resultIntent.putExtra("imagesList", list)
                        resultIntent.putExtra("imagesActualSize", actualList)
                        resultIntent.putExtra(
                            "imagesSizePercentage",
                            percentageList
                        )
                        if (binding.confirmText.text != getString(StyleIds.confirm)) {
                            resultIntent.putExtra(
                                AppConstants.autoCompressActivity,
                                "AutoActivity"
                            )
                        }

                        if (compressTag != null)
                            resultIntent.putExtra(
                                AppConstants.compressActivity,
                                compressTag
                            )
                        setResult(RESULT_OK, resultIntent)
                        // compressLauncher also reports REQ_PREVIEW, so the return path is the
                        // same as for the multi-image case.
                        compressLauncher.launch(resultIntent)
                    } else {
                        showToast(
                            getString(StyleIds.selectAtLeastImages, 1),
                            true, 0
                        )
                    }
                }


                override fun onError(e: Throwable) {
                    if (isFinishing) {
                        return
                    }
                    e.printStackTrace()

                    binding.actionLayout.visibility = View.VISIBLE
                    binding.progressLayout.visibility = View.GONE
                    binding.toolbar.title.text = getString(StyleIds.adjustImages)
                }
            }, this)
    }

    /**
     * The directory getters are called only for their side effect of creating the folders; the
     * values are thrown away.
     */
    private fun createOutputDirectories() {
        getCompressImageDirectory()
        getResizeImageDirectory()
        getCropImageDirectory()
        getFormattedImageDirectory()
    }

    /**
     * A path goes into selectedImages only if its file exists, but every item adds its length to
     * the size lists. File.length() returns 0 for a missing file, so a missing file adds 0 bytes
     * to totalSize.
     */
    private fun loadImagesFromIntent() {
        if (intent.hasExtra("imagesList")) {
            val actualSize = ArrayList<Int>()

            val fetchedPaths = intent.getParcelableArrayListExtra<ImageItem>("imagesList") as ArrayList<ImageItem>

            fetchedPaths.forEach {
                if (File(it.path).exists())
                    selectedImages.add(it)
                actualSize.add(File(it.path).length().toInt())
                imagesActualSize.add(File(it.path).length())
            }

            // Example: items of 300,000 and 700,000 bytes leave totalSize at 1,000,000. The header
            // does not show this value at first, because it shows the imageSize extra instead.
            val size = actualSize.size
            for (i2 in 0 until size) {
                totalSize += actualSize[i2].toLong()
            }

        }
    }

    private fun readIntentExtras() {
        // The header first shows the imageSize value supplied by the caller, not the totalSize
        // computed from the files. The tags must be read before setupRecycler, because
        // updateHeader branches on them.
        val imageFinalSize = intent.extras?.get("imageSize") as Long
        compressTag = intent.extras?.get(AppConstants.compressActivity) as String?
        resizeTag = intent.extras?.get(AppConstants.resizeActivity) as String?
        formatTag = intent.extras?.get(AppConstants.formatActivity) as String?

        setupRecycler(imageFinalSize)

    }


    /**
     * Can run again after more images are added, and each run builds a new adapter and a new
     * ItemTouchHelper on the same RecyclerView; the previous helper is detached first.
     */
    private fun setupRecycler(imagesSize: Long) {
        // The empty view and the noImages text are set again on every rebuild, so an emptied list
        // still shows its placeholder.
        binding.recyclerView.setEmptyView(findViewById(ViewIds.emptyView))
        binding.recyclerView.setEmptyData(getString(StyleIds.noImages), false)

        adapter = SelectedImageAdapter(
            this,
            this,
            this,
            editable = true,
            this
        ) // Initialize adapter
        val callback: ItemTouchHelper.Callback = SimpleItemTouchCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        // The old helper is detached first; otherwise two helpers would handle touches on the same
        // RecyclerView after images are added.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = touchHelper
        touchHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = adapter
        adapter?.setImagePaths(selectedImages)

        // The size passed in sets the header text, and for resize or format it also sets the
        // confirm label that onConfirmClicked reads.
        updateHeader(imagesSize)

    }


    /**
     * Opens the gallery with a cap on how many more images can be picked. Example: with 5 images
     * selected, remainingSlots = (20 − 1) − 5 = 14; with none selected it is 19; with exactly 20
     * only a toast appears.
     */
    private fun setupSelectionLimit() {
        val maxSelectionLimit = 20
        val imageOffset = 1

        if (selectedImages.size == maxSelectionLimit) {
            showToast(String.format(getString(StyleIds.maxImagesReached), maxSelectionLimit), true)
        } else {
            var remainingSlots = (maxSelectionLimit - imageOffset)
            if (selectedImages.isNotEmpty()) {
                remainingSlots = (maxSelectionLimit - imageOffset) - (selectedImages.size)
            }
            val intent =
                Intent(this, GalleryActivity::class.java)
            intent.putExtra("addMore", true)
            intent.putExtra("minSize", 1)
            intent.putExtra("limitCount", remainingSlots)

            resultLauncher.launch(intent)
        }

    }

    /**
     * Compress mode only changes the size text. Resize and format modes also hide manualButton and
     * set the confirm label to confirm or selectFormat, which is how onConfirmClicked later tells
     * the modes apart.
     */
    private fun updateHeader(newImageSize: Long) {
        val formattedSize = formatByteCount(newImageSize)

        when {
            compressTag != null -> binding.totalSizeText.text =
                formattedSize + " to Compress"

            resizeTag != null -> {
                binding.manualButton.visibility = View.GONE
                binding.confirmText.text = getString(StyleIds.confirm)
                binding.totalSizeText.text =
                    "$formattedSize to Resize"
                binding.toolbar.title.text =
                    getString(StyleIds.resizeImages)
            }

            formatTag != null -> {
                binding.manualButton.visibility = View.GONE
                binding.confirmText.text = getString(StyleIds.selectFormat)
                binding.totalSizeText.text =
                    "$formattedSize to change format"
                binding.toolbar.title.text =
                    getString(StyleIds.changeFormat)
            }
        }
    }


    /**
     * subtractImageSize reads selectedImages[position] before the removal, so it must run first to
     * subtract the length of the image being removed.
     */
    override fun onRemoveImage(position: Int) {
        if (position >= 0) {

            // Update the header with the reduced total size
            subtractImageSize(position)

            if (selectedImages.size > position) {
                selectedImages.removeAt(position)
            }

            // Refresh the adapter after the removal
            adapter?.notifyDataSetChanged()

            // Check if the list is empty after removal
            if (selectedImages.isEmpty()) {
                // Removing the last image ends the screen with RESULT_OK and an empty
                // "imagesList", instead of leaving an empty screen open.
                val resultIntent = Intent()
                resultIntent.putExtra("imagesList", selectedImages)
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }
    }

    override fun onImageClick(position: Int) {

    }

    /**
     * Drags start only through the helper that the latest setupRecycler attached.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }


    override fun onItemPreview(position: Int) {
        openPreview(position)
    }

    /**
     * Returning this routes completion to onComplete, which refreshes the header container.
     */
    override val completionListener: ActivityCallbacks
        get() = this

    override val layoutResId: Int?
        get() = null

    /**
     * Same refresh call as the first step of initialize, repeated when a completion is reported.
     */
    override fun onComplete() {
        ActivityUtils.refreshContainer(this, binding.headerLayout.contentView)
    }

    /**
     * Unlike updateHeader, any state that is neither compress nor resize falls through to the
     * change-format text. Example: removing a 400,000-byte image from 1,000,000 bytes leaves
     * 600,000.
     */
    private fun subtractImageSize(position: Int) {
        totalSize -= (File(selectedImages[position].path).length())

        val formattedTotalImagesSize =
            formatByteCount(totalSize)

        when {
            compressTag != null -> binding.totalSizeText.text =
                formattedTotalImagesSize + " to Compress"

            resizeTag != null -> binding.totalSizeText.text =
                formattedTotalImagesSize + " to Resize"

            else -> binding.totalSizeText.text =
                formattedTotalImagesSize + " " + "to change format"
        }
    }

    /**
     * Sends every selected file and the starting position to the preview screen. The files go as
     * JSON through FileTypeAdapter and the original sizes as plain Gson JSON. resizeTag and
     * compressTag are passed, but formatTag is not.
     */
    private fun openPreview(position: Int) {

        imageFiles.clear()

        for (path in selectedImages) {
            imageFiles.add(File(path.path))
        }

        val intent =
            Intent(this, PreviewResultActivity::class.java).putExtra("position", position)
        intent.putExtra(
            "imagesList",
            GsonBuilder().registerTypeAdapter(
                File::class.java,
                FileTypeAdapter()
            ).create().toJson(imageFiles)
        )
        intent.putExtra(
            "imagesActualSize",
            Gson().toJson(imagesActualSize)
        )
        intent.putExtra(AppConstants.resizeActivity, resizeTag)
        intent.putExtra(AppConstants.compressActivity, compressTag)
        intent.putExtra(AppConstants.imagePreviewActivity, true)
        navigateToDifferentScreen(intent)
    }

    /**
     * Each listener is this activity, so every click is dispatched by view id in onClick.
     */
    private fun bindClickListeners() {
        binding.toolbar.backButton.setOnClickListener(this)
        binding.confirmLayout.setOnClickListener(this)
        binding.addMoreButton.setOnClickListener(this)
        binding.confirmText.setOnClickListener(this)
        binding.manualButton.setOnClickListener(this)
    }


    /**
     * Every result first clears the billing ad-check flag, whatever its request code or result
     * code.
     */
    private fun handleActivityResult(requestCode: Int, result: ActivityResult?) {

        BillingActivity.setAdCheckPending(false)

        if (requestCode == 9382 && result != null && result.resultCode == RESULT_OK) {
            // Send the result back to the previous activity
            setResult(RESULT_OK, result.data)
            finish()  // Close the current activity after sending the result
            return
        }

        // Any REQ_PREVIEW result brings back the action buttons, but the screen closes only when the
        // returned intent is present and does not set "actionDone" to false.
        if (requestCode == REQ_PREVIEW && (resizeTag != null || compressTag != null || formatTag != null)) {
            if (result != null && result.resultCode == RESULT_OK) {

                val intent = result.data

                if (intent != null && intent.getBooleanExtra("actionDone", true)) {

                    val returnIntent = Intent()
                    // The returned intent holds only "actionDone", so it replaces any pending
                    // result that carried "imagesList".
                    returnIntent.putExtra("actionDone", true)
                    setResult(RESULT_OK, returnIntent)

                    finish()
                }
            }
            binding.actionLayout.visibility = View.VISIBLE
            binding.progressLayout.visibility = View.GONE
            return
        }

        // New images whose files exist are appended to the current list. totalSize grows by the
        // gallery's reported imageSize rather than by the appended files' lengths, and the rebuilt
        // header then shows totalSize.
        if (requestCode == REQ_ADD_IMAGES && result != null && result.resultCode == RESULT_OK) {

            binding.totalSizeText.text = ""
            val imagesList = result.data?.getParcelableArrayListExtra<ImageItem>("imagesList") as ArrayList<ImageItem>
            val imageFinalSize = result.data?.extras?.get("imageSize") as Long

            imagesList.forEach {
                if (File(it.path).exists())
                    selectedImages.add(it)
            }

            totalSize += imageFinalSize

            setupRecycler(totalSize)

        }
    }

    /**
     * Back goes through showAnimatedDeleteDialog. The lambda handed to it stops any running Luban
     * auto-compress before the default back handling.
     */
    override fun onBackPressed() {
        showAnimatedDeleteDialog(this) {
            Luban.stopAutoCompress()
            super.onBackPressed()
        }
    }


    /**
     * The confirm label chooses the action. The confirm label opens ResizeActivity, the
     * selectFormat label opens ChangeFormatActivity, and any other label compresses at gear 4:
     * compressSingle for one image, compressMultiple for more.
     */
    private fun onConfirmClicked() {

        val intent: Intent? =
            if (binding.confirmText.text == getString(StyleIds.confirm)) {
                when {
                    resizeTag != null -> {
                        Intent(this, ResizeActivity::class.java).apply {
                            putExtra(AppConstants.resizeActivity, resizeTag)
                        }
                    }

                    else -> null
                }.also {
                    it?.putExtra("imagesList", selectedImages)
                    setResult(RESULT_OK, it)
                    resizeLauncher.launch(it!!)
                }
                // This return exits the whole method, so the resize branch never reaches the
                // shared launch at the end.
                return
            } else if (binding.confirmText.text == getString(StyleIds.selectFormat)) {
                when {
                    formatTag != null -> Intent(this, ChangeFormatActivity::class.java).apply {
                        putExtra(AppConstants.formatActivity, formatTag)
                    }

                    else -> null
                }
            } else {
                if (selectedImages.size == 1) {

                    compressSingle(4)

                } else {
                    val list = ArrayList<File>()
                    for (i in 0 until selectedImages.size) {
                        // Only the text before the first "_#%#_" is kept. For example,
                        // "/x/a.jpg_#%#_2" becomes "/x/a.jpg", and a path without the marker is
                        // kept whole.
                        list.add(File(selectedImages[i].path.split("_#%#_")[0]))
                    }

                    compressMultiple(4, list)

                }
                return
            }

        // Only the selectFormat branch reaches this point, and it reuses resizeLauncher, so its
        // result also arrives as REQ_PREVIEW.
        intent?.putExtra("imagesList", selectedImages)
        setResult(RESULT_OK, intent)
        resizeLauncher.launch(intent!!)

    }

    /**
     * loadImagesFromIntent runs before readIntentExtras, so selectedImages is filled before
     * setupRecycler hands it to the new adapter.
     */
    private fun initialize() {
        ActivityUtils.refreshContainer(this, binding.headerLayout.contentView)
        binding.toolbar.backButton.visibility = View.VISIBLE
        binding.toolbar.title.text = getString(StyleIds.adjustImages)
        bindClickListeners()
        createOutputDirectories()
        loadImagesFromIntent()
        readIntentExtras()
    }
}

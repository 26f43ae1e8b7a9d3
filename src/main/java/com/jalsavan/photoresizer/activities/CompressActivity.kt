/*
 * Takes a list of images from the launching intent, lets the user pick either a quality percentage
 * or a target size, and compresses the images with the Luban library into the compressed-image
 * directory. prepareCompression builds one source File per image and sends a single image to
 * startSingleCompress and any other count to startMultiCompress. Both read the same options and
 * tree URI, then hand their output to processSingleResult or processMultipleResults. Those compute
 * a size-reduction percentage, optionally delete the originals, and open ResultedImagesActivity,
 * whose result comes back through handleResult and closes this screen. isCompressing is set when a
 * run starts and cleared when results arrive or on error, and it changes how back presses behave.
 */
package com.jalsavan.photoresizer.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.common.module.storage.AppPref
import com.common.module.utils.REQ_PREVIEW
import com.common.module.utils.callBroadCast
import com.common.module.utils.getSDCardPath
import com.common.module.utils.removeFileFromSdCard
import app.ui.binding.PlayerSettingsBinding
import callbacks.ActivityCallbacks
import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnCompressListener
import me.shaohui.advancedluban.OnMultiCompressListener
import models.ImageItem
import app.resources.ColorIds
import app.resources.DrawableIds
import resourceids.StringIds
import app.resources.ViewIds
import app.ui.ActivityUtils
import app.ui.AppConstants
import app.ui.getCompressImageDirectory
import app.ui.showAnimatedDeleteDialog
import app.ui.showModeDialog
import java.io.File

/**
 * Handles its own clicks through onClick, and as ActivityCallbacks it re-runs ad preparation in
 * onComplete.
 */
class CompressActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener {
    private lateinit var binding: PlayerSettingsBinding
    /**
     * Set in prepareCompression and cleared in the listeners' onError or once results are handled;
     * while true, onBackPressed asks for confirmation before leaving.
     */
    private var isCompressing: Boolean = false
    /**
     * Holds 0 to 3 as chosen in showCompressModeDialog, starting at 0, and is passed unchanged to
     * both launch calls.
     */
    private var compressMode: Int = 0
    /**
     * Filled once in initViews from the "imagesList" extra; its size decides between the
     * single-file and multi-file compression paths.
     */
    private var selectedImages = ArrayList<ImageItem>()
    /**
     * Rebuilt on every prepareCompression run with one File per selected image, in the same order;
     * deleteOriginals also takes these files as the originals to remove.
     */
    private var sourceFiles = ArrayList<File>()
    /**
     * Cleared on every run and filled with compressed outputs; sent as "imagesList" to the results
     * screen.
     */
    private var resultFiles = ArrayList<File>()
    /**
     * Byte length of each original, forwarded unchanged as "imagesActualSize".
     */
    private var imageSizes = ArrayList<Long>()
    /**
     * The same lengths computed again in initViews; the result handlers sum them to get the total
     * that the reduction percentage is based on.
     */
    private var selectedSizes = ArrayList<Long>()
    private var compressTag: String? = null
    private var galleryCompressTag: String? = null

    /**
     * Receives the document-tree picker opened from the switchTwo listener; request code 4010 is
     * what sends the result into the permission branch of handleResult.
     */
    private val treePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleResult(4010, result)
        }

    /**
     * Both result launchers end in the REQ_PREVIEW branch of handleResult; this one is used by
     * processMultipleResults.
     */
    private val multiResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleResult(REQ_PREVIEW, result)
        }

    /**
     * Used by processSingleResult; otherwise identical to multiResultLauncher.
     */
    private val singleResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleResult(REQ_PREVIEW, result)
        }

    /**
     * The binding has to be inflated and set as content before setupUi, because every later step
     * reaches views through it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        setupUi()
    }

    /**
     * initViews sets the seek bar defaults before setupSeekBars registers its listeners, so those
     * first values do not pass through the label-updating callbacks.
     */
    private fun setupUi() {
        ActivityUtils.prepareAds(this)
        setClickListeners()
        showInitialState()
        initViews()
        setupSeekBars()
    }

    /**
     * Runs two independent checks. Any result that is not a successful 4010 result, including a
     * REQ_PREVIEW result, turns switchTwo off. A successful tree pick grants and persists read and
     * write access and stores the tree URI under "URI_IMAGE".
     */
    private fun handleResult(requestCode: Int, result: ActivityResult?) {
        setAdCheckPending(false)
        if (requestCode == 4010 && result != null && result.resultCode == RESULT_OK) {
            // The switch is already on from the tap that opened the picker, so this assignment
            // does not fire its listener again; a cancelled pick reaches the else branch and turns
            // it off.
            binding.switchTwo.isChecked = true
            val treeUri: Uri? = result.data?.data
            grantUriPermission(
                packageName,
                treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            // Keeps only the read and write bits of the returned intent's flags; with no returned
            // intent this is null and nothing is persisted.
            val takeFlags = result.data?.flags?.and(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            if (takeFlags != null) {
                if (treeUri != null) {
                    contentResolver.takePersistableUriPermission(treeUri, takeFlags)
                }
            }
            // Each later compression run reads this preference back as the tree URI for launch and
            // deleteOriginals.
            AppPref.instance.setValue("URI_IMAGE", treeUri.toString())
        } else {
            binding.switchTwo.isChecked = false
        }

        // When the results screen returns OK with "actionDone" (a missing extra counts as true),
        // that flag is passed on to this screen's caller; in every case the idle UI is restored
        // and the activity finishes.
        if (requestCode == REQ_PREVIEW) {
            if (result != null && result.resultCode == RESULT_OK) {
                val data = result.data
                if (data != null && data.getBooleanExtra("actionDone", true)) {
                    val intent = Intent()
                    intent.putExtra("actionDone", true)
                    setResult(RESULT_OK, intent)
                }
            }

            binding.rowThree.visibility = View.VISIBLE
            binding.animationView.visibility = View.GONE
            binding.bottomBar.title.text = getString(StringIds.message_bottom_default)
            finish()
        }
    }

    /**
     * The icon and labelEight both start compression; rowFour and rowSeven switch between the
     * quality panel and the size panel.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.backButton -> onBackPressed()
            ViewIds.rowFour -> showQualityMode()
            ViewIds.rowSeven -> showSizeMode()
            ViewIds.icon -> prepareCompression()
            ViewIds.labelEight -> prepareCompression()
            ViewIds.labelThree -> showCompressModeDialog()
        }
    }

    /**
     * While a run is active, the screen closes only after the dialog's callback, and it then
     * reports RESULT_OK with "actionDone" to the caller.
     */
    override fun onBackPressed() {
        if (isCompressing) {
            showAnimatedDeleteDialog(this) {
                val intent = Intent()
                intent.putExtra("actionDone", true)
                setResult(RESULT_OK, intent)
                finish()
                ActivityUtils.exitFromActivity(this)
            }
        } else {
            super.onBackPressed()
            ActivityUtils.exitFromActivity(this)
        }
    }

    /**
     * Each path is cut at the first "_#%#_". With zero images the else branch runs, and
     * startMultiCompress returns at its empty check.
     */
    private fun prepareCompression() {
        isCompressing = true
        sourceFiles.clear()
        resultFiles.clear()

        if (selectedImages.size == 1) {
            sourceFiles.add(File(selectedImages[0].path.split("_#%#_").toTypedArray()[0]))
            startSingleCompress(Luban.THIRD_GEAR)
        } else {
            for (i in selectedImages.indices) {
                sourceFiles.add(File(selectedImages[i].path.split("_#%#_").toTypedArray()[0]))
            }
            startMultiCompress(Luban.THIRD_GEAR)
        }
    }

    /**
     * The tree URI preference reads as an empty string when no folder has been granted.
     */
    private fun startMultiCompress(type: Int) {
        val sharedPreferences = AppPref.instance.sharedPreferences
        val treeUri = sharedPreferences.getString("URI_IMAGE", "") as String
        if (selectedImages.isEmpty()) return
        var maxSize = 0
        var quality: Int
        // The visibility of rowSix is the only mode flag. In size mode with the slider at 500,
        // maxSize is 500 and quality is fixed at 80. In quality mode at 65, maxSize stays 0 and
        // quality is 65.
        if (binding.rowSix.visibility == View.VISIBLE) {
            maxSize = binding.speedSeekBar.progress
            quality = 80
        } else {
            quality = binding.volumeSeekBar.progress
        }
        // Files are compressed in sourceFiles order into getCompressImageDirectory. After the
        // listener, launch receives the quality, the states of switchThree, switchTwo and
        // switchOne, compressMode and the tree URI, in that order.
        Luban.compress(this, sourceFiles, getCompressImageDirectory())
            .putGear(type)
            .setMaxSize(maxSize)
            .launch(object : OnMultiCompressListener {
                // Hides the options row and shows the animation and the compressing message until
                // success or error.
                override fun onStart() {
                    binding.rowThree.visibility = View.GONE
                    binding.animationView.visibility = View.VISIBLE
                    binding.bottomBar.title.text = getString(StringIds.message_compressing)
                }

                override fun onSuccess(list: List<File>) {
                    // Once the activity is finishing, the results are dropped, so no results
                    // screen is opened.
                    if (isFinishing) return
                    processMultipleResults(list, treeUri)
                }

                override fun onError(throwable: Throwable) {
                    // The flag is cleared before the finishing check, so it resets even when the
                    // screen is closing.
                    isCompressing = false
                    if (isFinishing) return
                    throwable.printStackTrace()
                    binding.animationView.visibility = View.GONE
                    binding.rowThree.visibility = View.VISIBLE
                    binding.bottomBar.title.text = getString(StringIds.message_bottom_default)
                }
            }, this, quality, binding.switchThree.isChecked, binding.switchTwo.isChecked, binding.switchOne.isChecked, compressMode, treeUri)
    }

    /**
     * Uses the same option logic as startMultiCompress, but the single-file listener receives one
     * File.
     */
    private fun startSingleCompress(type: Int) {
        val sharedPreferences = AppPref.instance.sharedPreferences
        val treeUri = sharedPreferences.getString("URI_IMAGE", "") as String
        if (selectedImages.isEmpty()) return
        var maxSize = 0
        var quality: Int
        if (binding.rowSix.visibility == View.VISIBLE) {
            maxSize = binding.speedSeekBar.progress
            quality = 80
        } else {
            quality = binding.volumeSeekBar.progress
        }
        // The entry stored in sourceFiles is used: the item path without what follows "_#%#_".
        Luban.compress(sourceFiles[0], getCompressImageDirectory())
            .putGear(type)
            .setMaxSize(maxSize)
            .launch(object : OnCompressListener {
                override fun onStart() {
                    binding.rowThree.visibility = View.GONE
                    binding.animationView.visibility = View.VISIBLE
                    binding.bottomBar.title.text = getString(StringIds.message_compressing)
                }

                override fun onSuccess(file: File) {
                    if (isFinishing) return
                    processSingleResult(file, treeUri)
                }

                // The error path mirrors the multi-file one: it resets the flag, then restores the
                // options row and the default title.
                override fun onError(e: Throwable) {
                    isCompressing = false
                    if (isFinishing) return
                    e.printStackTrace()
                    binding.animationView.visibility = View.GONE
                    binding.rowThree.visibility = View.VISIBLE
                    binding.bottomBar.title.text = getString(StringIds.message_bottom_default)
                }
            }, this, quality, binding.switchThree.isChecked, binding.switchTwo.isChecked, binding.switchOne.isChecked, compressMode, treeUri)
    }


    /**
     * On Android 11 (API 30) and later, rowOne and its divider are hidden. Defaults are quality
     * 80, size 500 and switchOne on.
     */
    private fun initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.rowOne.visibility = View.GONE
            binding.dividerTop.visibility = View.GONE
        } else {
            binding.rowOne.visibility = View.VISIBLE
            binding.dividerTop.visibility = View.VISIBLE
        }

        binding.volumeSeekBar.progress = 80
        binding.speedSeekBar.progress = 500
        binding.switchOne.isChecked = true

        // Without "imagesList" every list stays empty, and the counter label shows 0.
        if (intent.hasExtra("imagesList")) {
            // The tag extras are forwarded unchanged to the results screen; the gallery tag also
            // means that "imagesList" holds plain paths.
            compressTag = intent.extras?.get(AppConstants.compressActivity) as String?

            galleryCompressTag = intent.extras?.get(AppConstants.galleryImageCompressActivity)
                    as String?

            if (galleryCompressTag == null) {
                // Without the gallery tag, the extra is a parcelable list of ImageItem rather than
                // strings.
                selectedImages = intent.getParcelableArrayListExtra("imagesList")!!
                for (i in selectedImages.indices) {
                    imageSizes.add(File(selectedImages[i].path.split("_#%#_")[0]).length())
                }
            } else {
                val pathList = intent.getStringArrayListExtra("imagesList")
                for (i in pathList!!.indices) {
                    selectedImages.add(ImageItem(pathList[i]))
                    imageSizes.add(File(selectedImages[i].path.split("_#%#_")[0]).length())
                }
            }

            // Holds the same values as imageSizes.
            for (i in selectedImages.indices) {
                selectedSizes.add(File(selectedImages[i].path.split("_#%#_")[0]).length())
            }
        }

        binding.labelOne.text = getCompressImageDirectory().toString()
        binding.labelNine.text = getString(StringIds.selected_images_count, selectedImages.size)
    }

    /**
     * Only modes 0 to 3 change state; any other value leaves compressMode and the label as they
     * were.
     */
    private fun showCompressModeDialog() {
        showModeDialog(this) { mode ->
            when (mode) {
                0 -> {
                    compressMode = 0
                    binding.labelThree.text = getString(StringIds.mode_very_fast)
                }

                1 -> {
                    compressMode = 1
                    binding.labelThree.text = getString(StringIds.mode_fast)
                }

                2 -> {
                    compressMode = 2
                    binding.labelThree.text = getString(StringIds.mode_medium)
                }

                3 -> {
                    compressMode = 3
                    binding.labelThree.text = getString(StringIds.mode_slow)
                }
            }
        }
    }

    /**
     * rowFive holds the quality slider; hiding rowSix makes both compression paths read
     * volumeSeekBar.
     */
    private fun showQualityMode() {
        binding.rowFive.visibility = View.VISIBLE
        binding.rowSix.visibility = View.GONE

        binding.rowFour.background = ContextCompat.getDrawable(this, DrawableIds.tab_selected)
        binding.rowSeven.background = ContextCompat.getDrawable(this, DrawableIds.tab_unselected)

        binding.labelFour.setTextColor(ContextCompat.getColor(this, ColorIds.tab_selected_text))
        binding.labelSeven.setTextColor(ContextCompat.getColor(this, ColorIds.tab_unselected_text))
    }

    /**
     * Showing rowSix makes both compression paths use speedSeekBar as maxSize with quality fixed
     * at 80.
     */
    private fun showSizeMode() {
        binding.rowSix.visibility = View.VISIBLE
        binding.rowFive.visibility = View.GONE

        binding.rowSeven.background = ContextCompat.getDrawable(this, DrawableIds.tab_selected)
        binding.rowFour.background = ContextCompat.getDrawable(this, DrawableIds.tab_unselected)

        binding.labelSeven.setTextColor(ContextCompat.getColor(this, ColorIds.tab_selected_text))
        binding.labelFour.setTextColor(ContextCompat.getColor(this, ColorIds.tab_unselected_text))
    }

    private fun setClickListeners() {
        binding.bottomBar.backButton.setOnClickListener(this)

        binding.rowSeven.setOnClickListener(this)
        binding.rowFour.setOnClickListener(this)

        binding.icon.setOnClickListener(this)
        binding.labelEight.setOnClickListener(this)
        binding.labelThree.setOnClickListener(this)
    }

    private fun showInitialState() {
        binding.bottomBar.backButton.visibility = View.VISIBLE
        binding.bottomBar.title.text = getString(StringIds.message_bottom_default)
    }

    /**
     * Returns this activity as its own callbacks object, so onComplete below is the one that gets
     * invoked.
     */
    override val completionListener: ActivityCallbacks? = this

    override fun onComplete() {
        ActivityUtils.prepareAds(this)
    }

    /**
     * Null here because onCreate sets the content from the binding.
     */
    override val layoutResId: Int? = null

    /**
     * The labels show the raw progress, for example "65 %" for quality and "500 KB" for size.
     */
    private fun setupSeekBars() {
        binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.labelFive.text = "$progress %"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.speedSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.labelSix.text = "$progress KB"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // Only switching on is handled. The picker opens only when storage is mounted,
        // getSDCardPath is not empty, and the app holds no persisted URI permission at all. In
        // every other case the switch simply stays on.
        binding.switchTwo.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val isSDCardMounted = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
                if (isSDCardMounted) {
                    if (getSDCardPath().isEmpty()) {
                        binding.switchTwo.setChecked(true)
                    } else {
                        val perms = contentResolver.persistedUriPermissions
                        // A persisted grant for any tree skips the picker.
                        if (perms.isEmpty()) {
                            // ask the user for access to the SD card's document tree
                            val intent = Intent("android.intent.action.OPEN_DOCUMENT_TREE")
                            intent.putExtra(
                                "android.provider.extra.INITIAL_URI",
                                getTreeUriForPath(this, getSDCardPath())
                            )
                            // A launch failure is printed, and the switch stays on.
                            try {
                                treePickerLauncher.launch(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    binding.switchTwo.setChecked(true)
                }
            }
        }
    }

    /**
     * Walks fileList from the last index down to the first, so resultFiles ends up in reverse
     * order. When its size reaches that of sourceFiles, one overall percentage is sent. Example:
     * originals of 400 and 600 KB give a total of 1000; outputs of 150 and 250 give 400; (1000 −
     * 400) × 100 / 1000 = 60, sent as the list [60].
     */
    private fun processMultipleResults(fileList: List<File>, treeUri: String) {
        var totalSize: Long = 0
        for (i in selectedSizes.indices) {
            totalSize += selectedSizes[i]
        }
        var remaining = fileList.size
        // results are collected from the last file to the first
        while (remaining > 0) {
            val index = remaining - 1
            resultFiles.add(fileList[index])
            // When fileList has as many entries as sourceFiles, this is true only on the last
            // pass, at index 0.
            if (sourceFiles.size == resultFiles.size) {
                if (resultFiles.isNotEmpty()) {
                    isCompressing = false
                    if (binding.switchTwo.isChecked) {
                        deleteOriginals(resultFiles, sourceFiles, treeUri)
                    }
                    val sizes: MutableList<Int> = ArrayList()
                    val comList: MutableList<Long> = ArrayList()
                    var particularSize: Long = 0
                    for (i in sourceFiles.indices) {
                        // Reads fileList in its original order, not in the reversed order of
                        // resultFiles.
                        comList.add(fileList[i].length())
                    }
                    for (i in comList.indices) {
                        particularSize += comList[i]
                    }
                    val excluded = (totalSize.toDouble() - particularSize) * 100 / totalSize
                    sizes.add(excluded.toInt())
                    val intent = Intent(this, ResultedImagesActivity::class.java)
                    intent.putExtra("imagesList", resultFiles)
                    intent.putExtra("imagesActualSize", imageSizes)
                    intent.putExtra("imagesSizePercentage", sizes as ArrayList<Int?>)
                    if (compressTag != null) {
                        intent.putExtra(AppConstants.compressActivity, compressTag)
                    }
                    if (galleryCompressTag != null) {
                        intent.putExtra(
                            AppConstants.galleryImageCompressActivity, galleryCompressTag
                        )
                    }
                    intent.putExtra("actionDone", true)
                    // The results screen answers through handleResult's REQ_PREVIEW branch, which
                    // finishes this activity.
                    multiResultLauncher.launch(intent)
                } else {
                    val string = getString(StringIds.message_select_minimum, 1)
                    showToast(string, true, 0)
                }
            }
            remaining = index
        }
    }

    /**
     * Removes the originals in newPhotoList and returns photoList cast to ArrayList. Kotlin's
     * File.startsWith compares whole path components, so files under /storage/emulated/0 are
     * deleted directly, falling back to the canonical file. Any other path is removed through
     * removeFileFromSdCard. A broadcast is sent for each file.
     */
    private fun deleteOriginals(
        photoList: List<File>, newPhotoList: ArrayList<File>, treeUri: String
    ): ArrayList<File> {
        for (p in newPhotoList) {
            if (p.startsWith("/storage/emulated/0")) {
                if (!p.delete()) {
                    p.canonicalFile.delete()
                    if (p.exists()) {
                        val path = p.name
                        val substrings = path.split("File/".toRegex()).toTypedArray()
                        deleteFile(substrings.contentToString())
                    }
                }
            } else {
                // The tree URI comes from the "URI_IMAGE" preference. If no folder was ever
                // granted, that preference is an empty string and there is no tree to delete in.
                val parentDir = if (treeUri.isEmpty()) null else DocumentFile.fromTreeUri(this, Uri.parse(treeUri))
                removeFileFromSdCard(this, parentDir, p.path)
            }
            callBroadCast(this, p)
        }
        return photoList as ArrayList<File>
    }

    /**
     * Example: an original of 2,000,000 bytes compressed to 500,000 gives (2,000,000 − 500,000) ×
     * 100 / 2,000,000 = 75, sent as [75].
     */
    private fun processSingleResult(file: File, treeUri: String) {
        var sizes: MutableList<Int> = ArrayList()
        val percentage: Double
        var totalSize: Long = 0
        // The output is added before the check below, so the results screen is launched and the
        // toast branch is not reached.
        resultFiles.add(file)
        for (i in selectedSizes.indices) {
            totalSize += selectedSizes[i]
        }
        val particularSize: Long = file.length()
        val filesSize = (totalSize - particularSize).toDouble()
        percentage = (filesSize * 100) / totalSize
        sizes.add(percentage.toInt())
        if (resultFiles.isNotEmpty()) {
            isCompressing = false
            // The originals are deleted only after compression has succeeded, and before the
            // results screen opens.
            if (binding.switchTwo.isChecked) {
                deleteOriginals(resultFiles, sourceFiles, treeUri)
            }
            val intent = Intent(this, ResultedImagesActivity::class.java)
            intent.putExtra("imagesList", resultFiles)
            intent.putExtra("imagesActualSize", imageSizes)
            intent.putExtra("imagesSizePercentage", sizes as ArrayList<Int?>)
            if (compressTag != null) {
                intent.putExtra(AppConstants.compressActivity, compressTag)
            }
            if (galleryCompressTag != null) {
                intent.putExtra(AppConstants.galleryImageCompressActivity, galleryCompressTag)
            }
            intent.putExtra("actionDone", true)
            singleResultLauncher.launch(intent)
        } else {
            val string = getString(StringIds.message_select_minimum, 1)
            showToast(string, true, 0)
        }
    }
}

/** The externalstorage document of the root of the volume mounted at [path] (e.g. /storage/XXXX-XXXX). */
private fun getTreeUriForPath(context: Context, path: String): Uri =
    DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", File(path).name + ":")

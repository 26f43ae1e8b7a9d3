/*
 * Shows the outcome of a batch resize or compress run that was handed over in the launching
 * Intent: the saved percentage, before and after byte totals, output folder, photo count and a
 * list of each image. onCreate runs init for the ads and end button, then readIntentData, which
 * fills the lists and calls updateSummary, then setupRecyclerView, which gives those same lists to
 * ImageListAdapter. The lists must therefore be filled before the adapter is built. Tapping a row
 * forwards the lists and tags to CompressResultActivity, and leaving returns RESULT_OK with
 * actionDone set.
 */
package com.jalsavan.photoresizer.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.gallery.ImageListAdapter
import app.resources.ViewIds
import app.ui.ActivityUtils
import app.ui.AppConstants
import app.ui.formatByteCountOneDecimal
import app.ui.formatFileSizeFromPath
import app.ui.getResizeImageDirectory
import app.ui.getCompressImageDirectory
import callbacks.ActivityCallbacks
import com.common.module.view.CustomRecyclerView
import com.jalsavan.photoresizer.R
import java.io.File
import java.text.DecimalFormat

class ResultedImagesActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener {

    /**
     * Only whether each tag is null is tested here; the strings themselves are just forwarded in
     * openResultActivity.
     */
    private var resizeTag: String? = null
    private var compressTag: String? = null
    private var galleryCompressTag: String? = null
    private var galleryResizeTag: String? = null
    private var autoCompressTag: String? = null
    private var adapter: ImageListAdapter? = null
    /**
     * Added to in updateSummary and never reset, so updateSummary must run only once per instance;
     * resultSizes and compressedSizes are appended to in the same way.
     */
    private var totalBeforeSize = 0L
    private var imageFiles = ArrayList<File>()
    /**
     * actualSizes, resultSizes, compressedSizes and sizePercentages run parallel to imageFiles,
     * one entry per image position.
     */
    private var actualSizes = ArrayList<Long>()
    private var resultSizes = ArrayList<String>()
    private var compressedSizes = ArrayList<Int>()
    private var sizePercentages = ArrayList<Int?>()
    private val sizeFormat = DecimalFormat("#.##")

    /**
     * Exposes this activity as the callback, whose onComplete rebuilds the ad container the same
     * way init does.
     */
    override val completionListener: ActivityCallbacks? = this

    override val layoutResId: Int? = R.layout.activity_compressed_images

    override fun onComplete() {

        ActivityUtils.refreshContainer(this, findViewById<RelativeLayout>(ViewIds.rlAds))

        ActivityUtils.prepareAds(this)
    }

    /**
     * The result Intent is set before finish so the caller receives actionDone=true.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("actionDone", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
        ActivityUtils.exitFromActivity(this)
    }

    /**
     * Only the end icon is handled; setupEndClick registers this listener on it.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.ivEnd) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
        readIntentData()
        setupRecyclerView()
    }

    private fun readIntentData() {
        resizeTag = intent.extras?.get(AppConstants.resizeActivity) as String?
        compressTag = intent.extras?.get(AppConstants.compressActivity) as String?
        galleryCompressTag = intent.extras?.get(AppConstants.galleryImageCompressActivity) as String?
        galleryResizeTag = intent.extras?.get(AppConstants.galleryImageResizeActivity) as String?
        autoCompressTag = intent.extras?.get(AppConstants.autoCompressActivity) as String?
        imageFiles = intent.getSerializableExtra("imagesList") as ArrayList<File>
        actualSizes = intent.getSerializableExtra("imagesActualSize") as ArrayList<Long>
        // Runs after both lists are read, because the summary sums actualSizes and reads
        // imageFiles.
        updateSummary()
    }

    private fun updateSummary() {
        if (intent.hasExtra("imagesList")) {
            sizePercentages = intent.getIntegerArrayListExtra("imagesSizePercentage")
            if (compressTag != null || galleryCompressTag != null) {
                // Both compress paths hand the outputs over last first; reversing puts them back in
                // the order of the original sizes.
                imageFiles.reverse()
            }
        }
        // Sums the per-image percentages, e.g. 40 and -10 give 30.
        var percentage = 0
        for (i in sizePercentages.indices) {
            percentage += sizePercentages[i]!!
        }
        val value = percentage.toString()
        // A negative total means the images grew, shown as no saving
        if (value.contains("-")) {
            findViewById<AppCompatTextView>(ViewIds.tvSaved).text = "0%"
        } else {
            if (autoCompressTag != null) {
                // Averages the summed percentages over the image count; an empty image list with a
                // non-null autoCompressTag divides by zero and throws. E.g. percentages 40, 20 and
                // 30 over 3 images show "30%".
                percentage /= imageFiles.size
                findViewById<AppCompatTextView>(ViewIds.tvSaved).text = "$percentage%"
            } else {
                findViewById<AppCompatTextView>(ViewIds.tvSaved).text = "$value%"
            }
        }
        // Both lists read each output file's length on disk now, after processing, not a value
        // from the Intent.
        for (j in 0 until imageFiles.size) {
            resultSizes.add(formatFileSizeFromPath(imageFiles[j].path))
            compressedSizes.add(File(imageFiles[j].path).length().toInt())
        }
        // Totals the byte lengths just read; with no images it stays 0.
        var totalAfterSize = 0L
        for (k in 0 until compressedSizes.size) {
            totalAfterSize += compressedSizes[k].toLong()
        }
        findViewById<AppCompatTextView>(ViewIds.tvAfterTotalSize).text = formatByteCountOneDecimal(
            totalAfterSize
        )
        // The before total comes only from the sizes passed in, so it is independent of the files
        // on disk.
        for (m in actualSizes) {
            totalBeforeSize += m
        }
        // Base-1024 thresholds with at most two decimals from "#.##": 900 shows "900 B", 1536
        // shows "1.5 KB", and 2_621_440 shows "2.5 MB".
        if (totalBeforeSize < 1024) {
            findViewById<AppCompatTextView>(ViewIds.tvBeforeTotalSize).text = "$totalBeforeSize B"
        } else if (1024 <= totalBeforeSize && 1_048_575 >= totalBeforeSize) {
            val kbSize = totalBeforeSize / 1024.0
            findViewById<AppCompatTextView>(ViewIds.tvBeforeTotalSize).text =
                "${sizeFormat.format(kbSize)} KB"
        } else {
            val mbSize = totalBeforeSize / 1_048_576.0
            findViewById<AppCompatTextView>(ViewIds.tvBeforeTotalSize).text =
                "${sizeFormat.format(mbSize)} MB"
        }
        // resizeTag or galleryResizeTag marks a resize run and takes precedence over compressTag
        // or galleryCompressTag, which mark compression; with none set, the labels keep their text.
        if (resizeTag != null || galleryResizeTag != null) {
            findViewById<AppCompatTextView>(ViewIds.tvImageLocation).text =
                getResizeImageDirectory().toString()
            findViewById<AppCompatTextView>(ViewIds.tvPhotoCount).text =
                "${imageFiles.size} ${getString(R.string.photos_resized)}"
        } else if (compressTag != null || galleryCompressTag != null) {
            findViewById<AppCompatTextView>(ViewIds.tvImageLocation).text =
                getCompressImageDirectory().toString()
            findViewById<AppCompatTextView>(ViewIds.tvPhotoCount).text =
                "${imageFiles.size} ${getString(R.string.photos_compressed)}"
        }
    }

    private fun init() {
        ActivityUtils.refreshContainer(this, findViewById<RelativeLayout>(ViewIds.rlAds))

        ActivityUtils.prepareAds(this)

        findViewById<AppCompatImageView>(ViewIds.ivEnd)?.visibility = View.VISIBLE
        setupEndClick()
    }

    /**
     * The resize and compress tags are always put, even when null, while the gallery tags are only
     * added when set.
     */
    private fun openResultActivity(position: Int) {
        val intent = Intent(
            this@ResultedImagesActivity,
            CompressResultActivity::class.java
        ).putExtra("position", position)
        // The list is passed in this screen's order, the order of actualSizes.
        intent.putExtra("imagesList", imageFiles)
        intent.putExtra("imagesActualSize", actualSizes)
        intent.putExtra(AppConstants.resizeActivity, resizeTag)
        intent.putExtra(AppConstants.compressActivity, compressTag)
        if (galleryCompressTag != null) {
            intent.putExtra(AppConstants.galleryImageCompressActivity, galleryCompressTag)
        }
        if (galleryResizeTag != null) {
            intent.putExtra(AppConstants.galleryImageResizeActivity, galleryResizeTag)
        }
        navigateToDifferentScreen(intent)
    }

    private fun setupEndClick() {
        findViewById<AppCompatImageView>(ViewIds.ivEnd)?.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        findViewById<CustomRecyclerView>(ViewIds.rvImages)?.setEmptyView(
            findViewById(R.id.llEmptyViewMain)
        )
        findViewById<CustomRecyclerView>(ViewIds.rvImages)?.setEmptyData(
            getString(R.string.no_images_added),
            false
        )
        // The adapter shares these lists rather than copies, so it shows the order updateSummary
        // left imageFiles in.
        adapter = ImageListAdapter(this@ResultedImagesActivity, imageFiles, actualSizes,
            resultSizes, sizePercentages,
            object : ImageListAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // With no images a toast is shown instead; the row is redrawn in either case.
                    if (imageFiles.isEmpty()) {
                        this@ResultedImagesActivity.showToast(
                            getString(R.string.select_image_toast_message),
                            true
                        )
                    } else {
                        openResultActivity(position)
                    }
                    adapter?.notifyItemChanged(position)
                }
            })
        // Inside apply, a bare adapter means the view's own property, so the activity's field
        // needs the qualified this.
        findViewById<CustomRecyclerView>(ViewIds.rvImages).apply {
            adapter = this@ResultedImagesActivity.adapter
        }
        // Hands the same imageFiles list to the adapter once more after it is attached.
        adapter?.setImages(imageFiles)
    }

}

/*
 * Resizes the images a caller passes in the "imagesList" extra, either by a percentage of their
 * size or to a typed width and height, and then opens the saved results in PreviewResultActivity.
 * onCreate inflates the settings binding, wires the clicks, fills the default values and attaches
 * the seek bar listeners. A tap on the resize row reads the mode, sizes and switches, runs every
 * image through the resize and save helpers on the IO dispatcher, and hands the lists to
 * showResults on the main thread. byPixels, set by showMode, picks the resize path, and isResizing
 * blocks a second run until showResults clears it.
 */
package com.jalsavan.photoresizer.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.resources.FileTypeAdapter
import app.ui.AppConstants
import app.ui.binding.SettingsBinding
import app.ui.saveCompressedImage
import callbacks.ActivityCallbacks
import com.common.module.utils.getResizeImage
import com.common.module.utils.getResizeImageWithPixel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jalsavan.photoresizer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.ImageItem
import java.io.File

/**
 * This screen resizes the images handed in through "imagesList", by percentage or to a width and
 * height in pixels, saves them into the resize folder and opens them in the preview pager. The
 * outcome is passed back to the caller through "actionDone".
 */
class ResizeActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener {
    private lateinit var binding: SettingsBinding
    /**
     * Set while the background loop runs. onResizeClick returns at once while it is true, and only
     * showResults resets it, on the main thread.
     */
    private var isResizing: Boolean = false
    /**
     * True while the pixel card is shown. It decides in onResizeClick whether a width and height
     * are required and which resize helper is called.
     */
    private var byPixels: Boolean = false
    /**
     * Only initViews fills this list. When it is empty, the resize tap does nothing.
     */
    private var selectedImages = ArrayList<ImageItem>()
    private var resizeTag: String? = null
    private var galleryResizeTag: String? = null

    /**
     * The screen closes whatever the preview returns. The RESULT_OK that showResults sets before
     * launching is therefore what the caller receives.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        setClickListeners()
        initViews()
        setupSeekBars()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back_button -> onBackPressed()
            R.id.rowOne -> showMode(false)
            R.id.rowTwo -> showMode(true)
            R.id.settingsIcon, R.id.eighthLabel, R.id.rowThree -> onResizeClick()
        }
    }

    private fun setClickListeners() {
        binding.footerBinding.backButton.visibility = View.VISIBLE
        binding.footerBinding.backButton.setOnClickListener(this)
        binding.rowOne.setOnClickListener(this)
        binding.rowTwo.setOnClickListener(this)
        binding.rowThree.setOnClickListener(this)
        binding.iconImage.setOnClickListener(this)
        binding.label8.setOnClickListener(this)
    }

    private fun initViews() {
        binding.footerBinding.title.text = getString(R.string.editor_resize_title)
        // setupSeekBars attaches its listeners only after initViews, so the labels for these
        // starting values are set by hand here.
        binding.volumeSeekBar.progress = 50
        binding.brightnessSeekBar.progress = 90
        binding.label3.text = getString(R.string.editor_percentage, 50)
        binding.label4.text = getString(R.string.editor_quality, 90)

        // Without the extra the list stays empty, so the count reads 0 and the resize tap is
        // ignored.
        if (intent.hasExtra("imagesList")) {
            // The tag extras are only forwarded to the preview pager, which titles resize results
            // by them.
            resizeTag = intent.extras?.get(AppConstants.resizeActivity) as String?
            galleryResizeTag = intent.extras?.get(AppConstants.galleryImageResizeActivity) as String?

            selectedImages.addAll(intent.editorImages(pathsSent = galleryResizeTag != null))
        }
        binding.label9.text = getString(R.string.editor_selected_count, selectedImages.size)
    }

    private fun setupSeekBars() {
        binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label shows the same floor of 1 that onResizeClick applies, so a bar at 0
                // reads 1, just as the value sent to the helpers would be.
                binding.label3.text = getString(R.string.editor_percentage, maxOf(progress, 1))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.brightnessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.label4.text = getString(R.string.editor_quality, maxOf(progress, 1))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Shows the percentage card or the pixel card and swaps the two row backgrounds and label
     * colours so the chosen row looks on. The flag it stores is read at the next resize tap.
     */
    private fun showMode(pixels: Boolean) {
        byPixels = pixels
        binding.cardFirst.visibility = if (pixels) View.GONE else View.VISIBLE
        binding.cardSecond.visibility = if (pixels) View.VISIBLE else View.GONE
        val on = ContextCompat.getDrawable(this, R.drawable.editor_option_on)
        val off = ContextCompat.getDrawable(this, R.drawable.editor_option_off)
        binding.rowOne.background = if (pixels) off else on
        binding.rowTwo.background = if (pixels) on else off
        binding.label1.setTextColor(if (pixels) 0xFF1565C0.toInt() else 0xFFFFFFFF.toInt())
        binding.label2.setTextColor(if (pixels) 0xFFFFFFFF.toInt() else 0xFF1565C0.toInt())
    }

    private fun onResizeClick() {
        // A tap during a run, or with no images, is ignored.
        if (isResizing || selectedImages.isEmpty()) return
        // Empty or non-numeric text becomes 0. In pixel mode that, or a negative number, stops the
        // resize with a toast. In percentage mode both values are read but never passed on.
        val width = binding.nameInput.text.toString().toIntOrNull() ?: 0
        val height = binding.valueInput.text.toString().toIntOrNull() ?: 0
        if (byPixels && (width <= 0 || height <= 0)) {
            showToast(getString(R.string.editor_enter_size), true)
            return
        }
        // 0 on either bar would make a zero-size bitmap or skip recompression, so 1 is the least.
        val percentage = maxOf(binding.volumeSeekBar.progress, 1)
        val quality = maxOf(binding.brightnessSeekBar.progress, 1)
        // keepRatio reaches only the pixel helper. keepExif goes to the save helper in both modes.
        val keepRatio = binding.switchFirst.isChecked
        val keepExif = binding.switchSecond.isChecked

        // The resize row stays hidden and the animation shown until showResults restores them, so
        // the row cannot be tapped during the run.
        isResizing = true
        binding.rowThree.visibility = View.GONE
        binding.animationView.visibility = View.VISIBLE
        binding.footerBinding.title.text = getString(R.string.editor_resizing)

        // The coroutine runs in lifecycleScope. If the screen is destroyed and the scope
        // cancelled, the withContext switch back to the main thread does not run showResults.
        lifecycleScope.launch(Dispatchers.IO) {
            val resultFiles = ArrayList<File>()
            val actualSizes = ArrayList<Long>()
            // Each image is resized and saved in turn. An image whose helper returns null is
            // skipped, and so is one whose save returns null, so resultFiles and actualSizes grow
            // together and index i of both lists describes the same image. Example: with three
            // inputs where the helper returns null for the second, the two results are paired with
            // the sizes of the first and third sources.
            for (item in selectedImages) {
                val bitmap = if (byPixels) {
                    getResizeImageWithPixel(item.path, keepRatio, quality, width, height)
                } else {
                    getResizeImage(item.path, percentage, quality)
                } ?: continue
                // isSaveOnInternal false selects the resize folder.
                val saved = saveCompressedImage(
                    this@ResizeActivity, item.path, bitmap, quality, true, keepExif, 0, "", false
                )
                if (saved != null) {
                    resultFiles.add(File(saved))
                    // The size recorded is the length of the source file, not of the saved result.
                    actualSizes.add(File(item.path).length())
                }
            }
            withContext(Dispatchers.Main) { showResults(resultFiles, actualSizes) }
        }
    }

    /**
     * Always restores the idle UI first. It then either shows a toast when nothing was saved, or
     * reports success and opens the preview.
     */
    private fun showResults(resultFiles: ArrayList<File>, actualSizes: ArrayList<Long>) {
        isResizing = false
        binding.rowThree.visibility = View.VISIBLE
        binding.animationView.visibility = View.GONE
        binding.footerBinding.title.text = getString(R.string.editor_resize_title)
        if (resultFiles.isEmpty()) {
            showToast(getString(R.string.editor_failed), true)
            return
        }
        // The result is set before the preview opens, so it is already in place when
        // resultLauncher's callback finishes this screen.
        val done = Intent()
        done.putExtra("actionDone", true)
        setResult(RESULT_OK, done)

        // The preview pager reads the files and sizes as JSON, as the adjust list sends them.
        val intent = Intent(this, PreviewResultActivity::class.java)
        intent.putExtra(
            "imagesList",
            GsonBuilder().registerTypeAdapter(File::class.java, FileTypeAdapter()).create()
                .toJson(resultFiles)
        )
        intent.putExtra("imagesActualSize", Gson().toJson(actualSizes))
        // Opens the pager at the first saved image.
        intent.putExtra("position", 0)
        // Each tag is added only when the caller sent it, so the pager sees the same extras this
        // screen received.
        if (resizeTag != null) {
            intent.putExtra(AppConstants.resizeActivity, resizeTag)
        }
        if (galleryResizeTag != null) {
            intent.putExtra(AppConstants.galleryImageResizeActivity, galleryResizeTag)
        }
        resultLauncher.launch(intent)
    }

    override val completionListener: ActivityCallbacks = this

    /**
     * The content view comes from the binding in onCreate, so no layout id is given here.
     */
    override val layoutResId: Int? = null

    override fun onComplete() {
    }
}

/**
 * The images an editor screen was started with: the home screen sends plain paths with its gallery
 * tag ([pathsSent]), the adjust list sends models. Only the part before the "_#%#_" marker of a
 * path is the file path.
 */
internal fun Intent.editorImages(pathsSent: Boolean): List<ImageItem> {
    // pathsSent picks the kind of list to read: strings for the home screen's gallery, otherwise
    // ImageItem parcelables, whose paths alone are kept. The !! throws if the extra is absent or
    // holds the other kind of list.
    val paths = if (!pathsSent) {
        getParcelableArrayListExtra<ImageItem>("imagesList")!!.map { it.path }
    } else {
        getStringArrayListExtra("imagesList")!!
    }
    // Each new ImageItem carries only the cut path, with position, size and selection at their
    // defaults. For example "/sdcard/a.jpg_#%#_2" becomes "/sdcard/a.jpg", and a path without the
    // marker is kept whole.
    return paths.map { ImageItem(it.split("_#%#_")[0]) }
}

/*
 * Converts images to another format in three stages. onCreate binds the layout and click listeners
 * and loads the ImageItems from the intent. The format panels set targetFormat and recolor
 * themselves, and the convert controls start onConvertClick. That method copies the format, hides
 * the convert row, and does all decoding and writing on Dispatchers.IO before handing the files
 * and original sizes to showResults on the main thread. showResults either reports failure or sets
 * RESULT_OK and moves on, and whatever the results screen returns closes this screen.
 */
package com.jalsavan.photoresizer.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.ui.AppConstants
import app.ui.binding.ItemDetailBinding
import app.ui.createPdfFromImage
import app.ui.createPdfFromImages
import app.ui.decodeBitmapFromPath
import app.ui.openPdfFile
import app.ui.saveCompressedImage
import callbacks.ActivityCallbacks
import com.jalsavan.photoresizer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import models.ImageItem
import java.io.File

/**
 * This screen converts the images handed in through "imagesList" to JPG, PNG or WEBP, or puts them
 * all into one PDF, in the Formatted folder. Images open in the results screen, a PDF in a viewer.
 * The outcome is passed back to the caller through "actionDone".
 */
class ChangeFormatActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener {
    private lateinit var binding: ItemDetailBinding
    /**
     * Set when a conversion starts and cleared only in showResults. While it is true, further
     * convert taps are ignored.
     */
    private var isConverting: Boolean = false

    // 1 jpg, 2 png, 3 webp (the codes saveCompressedImage takes), 4 pdf
    private var targetFormat: Int = 1
    /**
     * Filled once by initViews and only read afterwards, including from the IO coroutine.
     */
    private var selectedImages = ArrayList<ImageItem>()

    /**
     * Registered as a property initializer so it exists before the activity starts, which the
     * Activity Result API requires. Any result from ResultedImagesActivity finishes this screen.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        setClickListeners()
        initViews()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.back_button -> onBackPressed()
            R.id.panelOne -> selectFormat(1)
            R.id.panelTwo -> selectFormat(2)
            R.id.panelThree -> selectFormat(3)
            R.id.panel -> selectFormat(4)
            // Three views of the footer all start the conversion.
            R.id.footerRow, R.id.iconTwo, R.id.footerLabel -> onConvertClick()
        }
    }

    private fun setClickListeners() {
        binding.bottomBar.backButton.visibility = View.VISIBLE
        binding.bottomBar.backButton.setOnClickListener(this)
        binding.panelOne.setOnClickListener(this)
        binding.panelTwo.setOnClickListener(this)
        binding.panelThree.setOnClickListener(this)
        binding.panelFour.setOnClickListener(this)
        binding.footerRow.setOnClickListener(this)
        binding.iconTwo.setOnClickListener(this)
        binding.footerLabel.setOnClickListener(this)
    }

    private fun initViews() {
        // pathsSent is true whenever the AppConstants.galleryImageFormatActivity extra holds any
        // non-null value.
        if (intent.hasExtra("imagesList")) {
            selectedImages.addAll(
                intent.editorImages(pathsSent = intent.extras?.get(AppConstants.galleryImageFormatActivity) != null)
            )
        }
        // With three images the title reads the format title, a dot, then the selected-count
        // string filled with 3.
        binding.bottomBar.title.text =
            getString(R.string.editor_format_title) + " · " +
                    getString(R.string.editor_selected_count, selectedImages.size)
    }

    /**
     * Panels match formats by index plus one: format 3 turns panelThree (index 2) on and the other
     * three off. The chosen panel gets white text and the rest blue.
     */
    private fun selectFormat(format: Int) {
        targetFormat = format
        val panels = listOf(binding.panelOne, binding.panelTwo, binding.panelThree, binding.panelFour)
        val titles = listOf(binding.titleOne, binding.titleTwo, binding.titleThree, binding.titleFour)
        for (i in panels.indices) {
            val selected = i + 1 == format
            panels[i].background = ContextCompat.getDrawable(
                this, if (selected) R.drawable.editor_option_on else R.drawable.editor_option_off
            )
            titles[i].setTextColor(if (selected) 0xFFFFFFFF.toInt() else 0xFF1565C0.toInt())
        }
    }

    private fun onConvertClick() {
        // The busy flag and an empty selection both make this return early, so a double tap starts
        // only one job.
        if (isConverting || selectedImages.isEmpty()) return
        isConverting = true
        binding.footerRow.visibility = View.GONE
        binding.bottomBar.title.text = getString(R.string.editor_converting)
        // Copied so that a panel tap during the conversion cannot change the format this job
        // writes or the branch showResults takes.
        val format = targetFormat

        // lifecycleScope cancels the job if the activity is destroyed, so showResults is then not
        // reached.
        lifecycleScope.launch(Dispatchers.IO) {
            val resultFiles = ArrayList<File>()
            val actualSizes = ArrayList<Long>()
            // The PDF branch never adds to actualSizes, so that list stays empty for format 4.
            if (format == 4) {
                // One PDF of all images, one page each.
                val pdf = if (selectedImages.size == 1) {
                    createPdfFromImage(this@ChangeFormatActivity, selectedImages[0].path, true)
                } else {
                    createPdfFromImages(this@ChangeFormatActivity, selectedImages, true)
                }
                // pdf.first is taken as the PDF's path. If no file exists there, the exists check
                // in showResults reports failure.
                resultFiles.add(File(pdf.first))
            } else {
                for (item in selectedImages) {
                    // An image that fails to decode is skipped silently and adds nothing to either
                    // list.
                    val bitmap = decodeBitmapFromPath(item.path) ?: continue
                    // isSaveOnInternal true selects the Formatted folder.
                    val saved = saveCompressedImage(
                        this@ChangeFormatActivity, item.path, bitmap, 100, true, false, format, "", true
                    )
                    // Both lists grow only on success, so index i of each refers to the same
                    // image.
                    if (saved != null) {
                        resultFiles.add(File(saved))
                        actualSizes.add(File(item.path).length())
                    }
                }
            }
            // Views may only be touched on the main thread.
            withContext(Dispatchers.Main) { showResults(format, resultFiles, actualSizes) }
        }
    }

    private fun showResults(format: Int, resultFiles: ArrayList<File>, actualSizes: ArrayList<Long>) {
        isConverting = false
        binding.footerRow.visibility = View.VISIBLE
        binding.bottomBar.title.text = getString(R.string.editor_format_title)
        // Only the first file is checked, so a batch counts as failed only when nothing was saved
        // or that first file is missing.
        if (resultFiles.isEmpty() || !resultFiles[0].exists()) {
            showToast(getString(R.string.editor_failed), true)
            return
        }
        val done = Intent()
        done.putExtra("actionDone", true)
        // The result is set before both branches, so the caller receives actionDone whether a PDF
        // or the results screen follows.
        setResult(RESULT_OK, done)

        if (format == 4) {
            // This screen closes straight after asking for the viewer.
            openPdfFile(resultFiles[0].path)
            finish()
            return
        }
        // The same extras the compress screens send: the files, their original sizes, and the
        // percentage of the original total that was saved.
        val totalBefore = actualSizes.sum()
        val totalAfter = resultFiles.sumOf { it.length() }
        // Example: originals of 2000000 and 1000000 bytes that became 1200000 bytes give (3000000
        // - 1200000) * 100.0 / 3000000 = 60. The list then holds the single value 60. toInt
        // truncates, and output larger than the originals gives a negative number.
        val sizes = arrayListOf(((totalBefore - totalAfter) * 100.0 / totalBefore).toInt())
        val intent = Intent(this, ResultedImagesActivity::class.java)
        // An ArrayList of File goes in as a Serializable extra.
        intent.putExtra("imagesList", resultFiles)
        intent.putExtra("imagesActualSize", actualSizes)
        intent.putIntegerArrayListExtra("imagesSizePercentage", sizes)
        intent.putExtra("actionDone", true)
        resultLauncher.launch(intent)
    }

    /**
     * The screen is its own completion listener, and its onComplete does nothing.
     */
    override val completionListener: ActivityCallbacks = this

    /**
     * No layout id is supplied here; the content view is set from the binding in onCreate.
     */
    override val layoutResId: Int? = null

    override fun onComplete() {
    }
}

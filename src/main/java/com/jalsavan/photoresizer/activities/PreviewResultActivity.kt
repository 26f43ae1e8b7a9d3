/*
 * Shows image files in a swipeable pager with per-image details (date, dimensions, path and, in
 * some modes, sizes), and lets the user crop, share or rename the image on screen. The mode comes
 * from intent extras. onCreate builds the binding, then setupViews binds clicks, sets default bar
 * state, reads the extras into imagesFiles and the parallel info lists, and finally hands those
 * lists to the pager adapter. A rename moves the file, swaps it into the list and rebuilds the
 * pager. Back, or a successful crop, reports "actionDone" to the caller through setResult.
 */
package com.jalsavan.photoresizer.activities

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.common.module.utils.REQ_PREVIEW
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalsavan.photoresizer.gallery.utils.ZoomableImageView
import models.ImageItem
import app.resources.DrawableIds
import app.resources.FileTypeAdapter
import app.resources.StringIds
import app.resources.StyleIds
import app.resources.ViewIds
import app.ui.ActivityUtils
import app.ui.AppConstants
import app.ui.DateUtils
import app.ui.FileUriHelper
import app.ui.formatByteCountOneDecimal
import app.ui.formatByteCountWhole
import app.ui.getResizeImageDirectory
import app.ui.getFormattedImageDirectory
import app.ui.getCompressImageDirectory
import app.ui.getCropImageDirectory
import app.ui.moveImageToFolder
import app.ui.shareImages
import app.ui.showRenameDialog
import app.ui.binding.PagerLayoutBinding
import listeners.CompletionListener
import callbacks.ActivityCallbacks
import callbacks.IntentCallback
import java.io.File

class PreviewResultActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener, CompletionListener {
    /**
     * Filled from intent extras in readIntentExtras; whichever tag is non-null selects the mode,
     * with cropTag checked before resultTag and the rest.
     */
    private var cropTag: String? = null

    private var resultTag: String? = null

    private var galleryResizeTag: String? = null

    private var resizeTag: String? = null

    /**
     * Set by onNameEntered to the entered name plus the current file's extension, then trimmed
     * before use in the rename.
     */
    private var pendingFileName: String? = null

    /**
     * Path returned by moveImageToFolder after a rename; refreshFileList matches folder entries
     * against it to find the moved file.
     */
    private var renamedPath: String? = null

    /**
     * True only after a successful rename, which makes onBackPressed return the updated file list
     * to the caller.
     */
    private var actionDone: Boolean = false

    private lateinit var binding: PagerLayoutBinding

    /**
     * Position of the image shown first.
     */
    private var position = 0

    /**
     * Single path or URI string used only in crop mode; it is resolved through FileUriHelper
     * before becoming a File.
     */
    private var imagePath: String? = null

    /**
     * Last values written by loadImageInfo; each one is also appended to its list, so the lists
     * hold the real data.
     */
    private var lastDateTime: String? = null

    private var lastWidthHeight: String? = null


    /**
     * List of all images.
     */
    private var imagesFiles = ArrayList<File>()

    /**
     * The display files.
     */
    private var displayFiles = ArrayList<File>()

    /**
     * Parcelable items received in result mode; only their paths are used, to build imagesFiles.
     */
    private var finalImages: ArrayList<ImageItem> = ArrayList()

    /**
     * List for getting image creation date each one by one.
     */
    private var dateTimeList = ArrayList<String>()

    /**
     * List for getting image width height each one by one.
     */
    private var widthHeightList = ArrayList<String>()

    /**
     * The images actual sizes.
     */
    private var imagesActualSizes = ArrayList<Long>()

    /**
     *  List for getting image compressed size each one by one.
     */
    private var compressedSizeList = ArrayList<String>()

    /**
     * The from result.
     */
    private var fromResult: Boolean? = false

    /**
     * Set when a name is entered and cleared after each rename attempt, so a confirm with no new
     * entry does nothing.
     */
    private var renamePending: Boolean = false

    /**
     * Looks up the folder of the file on screen and re-adds the renamed file at the current pager
     * index, then rebuilds displayFiles from imagesFiles.
     */
    private fun refreshFileList() {
        val newFiles = ArrayList<File>()
        // Directories are tested in order compress, resize, crop, formatted, and the first whose
        // path is contained in the file path wins; with no match folder is null and nothing is
        // added.
        val folder: File? = when {
            displayFiles[binding.viewPager.currentItem].absolutePath.contains(
                getCompressImageDirectory().path
            ) -> getCompressImageDirectory()

            displayFiles[binding.viewPager.currentItem].absolutePath.contains(
                getResizeImageDirectory().path
            ) -> getResizeImageDirectory()

            displayFiles[binding.viewPager.currentItem].absolutePath.contains(
                getCropImageDirectory().path
            ) -> getCropImageDirectory()

            displayFiles[binding.viewPager.currentItem].absolutePath.contains(
                getFormattedImageDirectory().path
            ) -> getFormattedImageDirectory()

            else -> null
        }
        // A file is kept when its path is a substring of renamedPath, so with an exact match this
        // adds the single moved file.
        folder?.listFiles()?.forEach { file ->
            if (renamedPath != null && renamedPath!!.contains(file.path)) {
                newFiles.add(file)
            }
        }
        // The renamed file takes the place of the old one, so the pager and the info lists keep
        // their order after a rename.
        imagesFiles.addAll(binding.viewPager.currentItem, newFiles)
        // displayFiles is rebuilt as a full copy so it matches imagesFiles in size and order after
        // the insert.
        displayFiles.clear()
        for (i in 0 until imagesFiles.size) {
            displayFiles.add(imagesFiles[i])
        }
    }

    /**
     * Starts the share sheet.
     */
    private val shareLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onShareResult
    )

    /**
     * The crop launcher.
     */
    private val cropLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::handleCropResult
    )

    /**
     * The layout resource id.
     *
     * @return the `null`
     */
    override val layoutResId: Int?
        get() = null

    /**
     * Returns this activity, whose onComplete refreshes the top bar container.
     */
    override val completionListener: ActivityCallbacks
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before setupViews, since every step there reads views from it.
        binding = PagerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        setupViews()
    }

    /**
     * Sets up views.
     */
    private fun setupViews() {
        // The same container refresh runs again later in onComplete.
        ActivityUtils.refreshContainer(this, binding.topBar.contentView)
        bindClickListeners()
        // Defaults are set first so the mode branches in readIntentExtras can override the title
        // and button visibility.
        showButtons()
        // Must precede setupPager, which reads imagesFiles, position and the info lists filled
        // here.
        readIntentExtras()
        setupPager(binding.viewPager)
    }

    /**
     * Loads image info.
     *
     * @return the `arrayList`
     */
    private fun loadImageInfo(): ArrayList<String> {
        // Appends one entry per file to each list without clearing them, so it runs once per fill
        // of imagesFiles.
        for (i in imagesFiles) {
            if (i.exists()) {
                val lastModified = i.lastModified()
                val options = BitmapFactory.Options()
                // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and does
                // not build a bitmap.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(i.path, options)
                lastDateTime = DateUtils.formatTimestamp(lastModified)
                dateTimeList.add(lastDateTime.toString())
                // For example a 4000 by 3000 image gives "4000 X 3000".
                lastWidthHeight = "${options.outWidth} X ${options.outHeight}"
                lastWidthHeight?.let { widthHeightList.add(it) }
                compressedSizeList.add(formatByteCountWhole(i.path))
            } else {
                // Empty strings keep a missing file's slot so positions stay aligned across the
                // lists.
                dateTimeList.add("")
                widthHeightList.add("")
                compressedSizeList.add("")
            }
        }
        // Returns the same dateTimeList object that it filled; widthHeightList and
        // compressedSizeList are filled as side effects.
        return dateTimeList
    }

    /**
     * Refreshes the top bar container when the listener reports completion.
     */
    override fun onComplete() {
        ActivityUtils.refreshContainer(this, binding.topBar.contentView)
    }

    /**
     * Read intent extras.
     */
    private fun readIntentExtras() {
        // Without an "imagesList" extra nothing is loaded, so the pager gets zero pages.
        if (intent.hasExtra("imagesList")) {
            cropTag = intent.extras?.get(AppConstants.cropActivity) as String?
            resultTag = intent.extras?.get(AppConstants.resultActivity) as String?
            galleryResizeTag = intent.extras?.get(AppConstants.galleryImageResizeActivity) as String?
            resizeTag = intent.extras?.get(AppConstants.resizeActivity) as String?
            fromResult = intent.extras?.get(AppConstants.imagePreviewActivity) as Boolean?
            if (cropTag != null) {
                // In crop mode "imagesList" is one string and "imagesActualSize" is a serializable
                // list, unlike the JSON strings of the last branch.
                imagePath = intent.getStringExtra("imagesList")
                imagesActualSizes = intent.getSerializableExtra("imagesActualSize")
                        as ArrayList<Long>
                if (imagePath != null) {
                    val resolvedPath = FileUriHelper.getRealPath(this, imagePath!!)
                    if (resolvedPath != null) {
                        imagesFiles.add(File(resolvedPath))
                    }
                }
                // Crop mode shows only the crop action; share and rename are hidden.
                binding.bottomBar.shareButton.visibility = View.GONE
                binding.bottomBar.renameButton.visibility = View.GONE
                binding.bottomBar.cropButton.visibility = View.VISIBLE
                binding.bottomBar.title.text =
                    getString(StyleIds.previewTitle)
            } else if (resultTag != null) {
                binding.bottomBar.shareButton.visibility = View.VISIBLE
                // Here "imagesList" carries parcelable ImageItem items; the same key holds a
                // JSON string in the other branches, so the sender decides the format.
                finalImages = intent.getParcelableArrayListExtra<ImageItem>("imagesList")
                        as ArrayList<ImageItem>
                // Index of the page to open first; defaults to 0.
                position = intent.getIntExtra("position", 0)
                binding.bottomBar.title.text =
                    getString(StyleIds.resultTitle)
                for (i in finalImages) {
                    val resolvedPath = FileUriHelper.getRealPath(this, i.path)
                    // A null resolved path makes the File constructor throw, unlike the cropTag
                    // branch, which skips null paths.
                    imagesFiles.add(File(resolvedPath))
                }
            } else {
                // Resize modes show share, but the title set here is replaced just below by either
                // fromResult branch.
                if (galleryResizeTag != null || resizeTag != null) {
                    binding.bottomBar.title.text =
                        getString(
                            StyleIds.resizeTitle
                        )
                    binding.bottomBar.shareButton.visibility = View.VISIBLE
                }
                // fromResult is checked after galleryResizeTag and resizeTag, so it overrides the
                // title and hides share and rename even when those extras are present.
                if (fromResult == true) {
                    binding.bottomBar.title.text =
                        getString(StyleIds.previewTitle)
                    binding.bottomBar.shareButton.visibility = View.GONE
                    binding.bottomBar.renameButton.visibility = View.GONE
                } else {
                    binding.bottomBar.title.text =
                        getString(StyleIds.resultTitle)
                }
                // Replaces imagesFiles with a new list parsed from JSON, using FileTypeAdapter to
                // turn entries into File objects.
                imagesFiles = GsonBuilder().registerTypeAdapter(File::class.java, FileTypeAdapter()).create()
                    .fromJson(
                        intent.getStringExtra("imagesList"),
                        object : TypeToken<ArrayList<File>>() {}. type
                    )
                position = intent.getIntExtra("position", 0)
                val imagesActualSize = intent.getStringExtra("imagesActualSize")
                // The actual sizes arrive as a JSON array of longs, indexed like imagesFiles.
                imagesActualSizes = Gson().fromJson(
                    imagesActualSize,
                    object : TypeToken<ArrayList<Long>>() {}. type
                )
            }
            // displayFiles starts as a copy of imagesFiles and is later used by refreshFileList to
            // locate the current file.
            displayFiles.addAll(imagesFiles)
        }
        // Every file gets an entry in dateTimeList, widthHeightList and compressedSizeList, empty
        // for a missing file, since the adapter indexes all of them by the same position.
        this.dateTimeList = loadImageInfo()
    }

    /**
     * Sets up pager.
     *
     * @param viewPager the `viewPager`
     */
    private fun setupPager(viewPager: ViewPager) {
        // The adapter holds these same list objects, so rebuilding it after a rename picks up
        // their current contents.
        viewPager.adapter = ImagePagerAdapter(
            this, imagesFiles, dateTimeList, widthHeightList, imagesActualSizes, compressedSizeList
        )
        // Set after the adapter so the pager can move to a valid page; a position past the end is
        // limited by the pager.
        viewPager.currentItem = position
    }

    /**
     * Builds one page per file, reading every parallel list by the page index, so each list must
     * be at least as long as lstImages where it is read.
     */
    inner class ImagePagerAdapter(
        private val context: Context,
        private val lstImages: ArrayList<File>,
        private val lstDateTime: ArrayList<String>,
        private val lstWidthHeight: ArrayList<String>,
        private val lstImagesActualSize: ArrayList<Long>,
        private val lstCompressedSize: ArrayList<String>
    ) : PagerAdapter() {
        /**
         * The LayoutInflater layoutInflater.
         */
        private var inflater: LayoutInflater? = null

        /**
         * The page count comes from the file list alone.
         */
        override fun getCount(): Int {
            return lstImages.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return 0
        }

        /**
         * Each page's key object is its root view, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The inflater is fetched again for every page created.
            inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with no parent; the view is attached to the container at the end of this
            // method.
            val layout = inflater!!.inflate(StringIds.itemPreviewPager, null)
            val imageView = layout.findViewById<ZoomableImageView>(ViewIds.ivPreview)
            val createdDate = layout.findViewById<AppCompatTextView>(ViewIds.tvCreatedDate)
            val imagesSize = layout.findViewById<AppCompatTextView>(ViewIds.tvImageSize)
            val imagesUri = layout.findViewById<AppCompatTextView>(ViewIds.tvImagePath)
            val actualImageSize = layout.findViewById<AppCompatTextView>(ViewIds.tvActualSize)
            val compressedSize = layout.findViewById<AppCompatTextView>(ViewIds.tvCompressedSize)
            val imagesMetaData = layout.findViewById<RelativeLayout>(ViewIds.rlImageMetaData)
            // Shows the placeholder drawable until Glide finishes loading the file.
            Glide.with(context).setDefaultRequestOptions(RequestOptions().placeholder(DrawableIds.imagePlaceholder)).load(lstImages[position]).into(imageView)
            createdDate.text = lstDateTime[position]
            imagesSize.text = lstWidthHeight[position]
            imagesUri.text = lstImages[position].path
            // cropTag and fromResult hide the size fields, resultTag hides all metadata, and
            // only the remaining mode reads lstImagesActualSize, so that list may be empty in the
            // other modes.
            if (cropTag != null || fromResult == true) {
                actualImageSize.visibility = View.GONE
                compressedSize.visibility = View.GONE
            } else if (resultTag != null) {
                imagesMetaData.visibility = View.GONE
            } else {
                actualImageSize.text =
                    formatByteCountOneDecimal(lstImagesActualSize[position])
                compressedSize.text = lstCompressedSize[position]
            }
            (container as ViewPager).addView(layout, 0)
            return layout
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem added.
            container.removeView(`object` as View)
        }

    }

    /**
     * Bind click listeners.
     */
    private fun bindClickListeners() {
        // All four buttons share onClick, which routes by view id.
        binding.bottomBar.backButton.setOnClickListener(this)
        binding.bottomBar.cropButton.setOnClickListener(this)
        binding.bottomBar.shareButton.setOnClickListener(this)
        binding.bottomBar.renameButton.setOnClickListener(this)
    }

    /**
     * Shows the bar buttons and the default title.
     */
    private fun showButtons() {
        // Baseline bar state; readIntentExtras then adjusts it per mode.
        binding.bottomBar.backButton.visibility = View.VISIBLE
        binding.bottomBar.title.text =
            getString(StyleIds.defaultTitle)
        binding.bottomBar.shareButton.visibility = View.VISIBLE
        binding.bottomBar.renameButton.visibility = View.VISIBLE
    }

    override fun onClick(view: View?) {
        // A click on a view with no matching id is ignored.
        when (view?.id) {
            ViewIds.backButton -> onBackPressed()
            ViewIds.ivCrop -> openCropActivity()
            // Sharing first scans the file so the share goes through a media URI.
            ViewIds.share -> scanMediaFile()
            ViewIds.ivRename -> showRenameDialog()
        }
    }

    /**
     * Keeps the current file's extension; for example "trip" for "IMG_1.png" gives "trip.png".
     */
    override fun onNameEntered(name: String) {
        pendingFileName = "$name.${imagesFiles[binding.viewPager.currentItem].extension}"
        renamePending = true
    }

    /**
     * Opens the rename dialog pre-filled with the current file name without its extension; the
     * lambda performs the rename once a name was entered.
     */
    private fun showRenameDialog() {
        showRenameDialog(
            this,
            { v ->
                if (!pendingFileName.isNullOrEmpty() && renamePending) {
                    // Moves the current file under the new name; an empty or null result counts as
                    // failure and changes nothing.
                    renamedPath = moveImageToFolder(
                        ImageItem(imagesFiles[binding.viewPager.currentItem].absolutePath),
                        pendingFileName!!.trim()
                    )
                    // Only a non-empty returned path updates the list and rebuilds the pager.
                    if (renamedPath != null && renamedPath!!.isNotEmpty()) {
                        // The old entry is removed before refreshFileList puts the moved file in its
                        // place, so the list holds the new path and not both.
                        imagesFiles.remove(imagesFiles[binding.viewPager.currentItem])
                        refreshFileList()
                        setupPager(binding.viewPager)
                        // Marks the change so back returns the new file list.
                        actionDone = true
                    }
                    // Cleared on success and failure alike, so the next confirm needs a new name.
                    renamePending = false
                }
            },
            imagesFiles[binding.viewPager.currentItem].nameWithoutExtension
        )
    }

    /**
     * Scans the current file and shares it.
     */
    private fun scanMediaFile() {
        // Holds only the URI from this scan, handed to shareImages with that URI.
        val sharedImageUris = ArrayList<Uri>()
        // The share starts from the scan completion callback, after the file has a media URI.
        MediaScannerConnection.scanFile(
            this, arrayOf(imagesFiles[binding.viewPager.currentItem].absolutePath), null
        ) { _, uri ->
            sharedImageUris.add(uri)
            shareImages(
                uri, sharedImageUris,
                object : IntentCallback {
                    override fun onShareIntentReady(intent: Intent) {
                        // The share sheet returns to onShareResult through shareLauncher.
                        shareLauncher.launch(intent)
                    }
                }
            )
        }
    }

    /**
     * On share result.
     *
     * @param result the `result`
     */
    private fun onShareResult(result: ActivityResult?) {
        // Clears the ad check flag whatever the share outcome was.
        BillingActivity.setAdCheckPending(false)
    }

    override fun onBackPressed() {
        // Without a successful rename, no result is set here and the caller gets whatever result
        // was set earlier.
        if (actionDone) {
            val result = Intent()
            result.putExtra("actionDone", true)
            // Returns the current list, including any renamed path, under the shared result key.
            result.putExtra(AppConstants.resultImageListKey, imagesFiles)
            setResult(RESULT_OK, result)
        }
        // Lets the superclass handle back, which usually finishes the activity.
        super.onBackPressed()
    }

    /**
     * Open crop activity.
     */
    private fun openCropActivity() {
        val intent = Intent(this, CropActivity::class.java)
        // The whole file list is passed to the crop screen as a serializable extra.
        intent.putExtra("imagesList", imagesFiles)
        // Sets RESULT_OK with the incoming intent before the crop starts, so that result stays if
        // this screen later finishes without replacing it.
        setResult(RESULT_OK, getIntent())
        cropLauncher.launch(intent)
        // Only asks the runtime for a garbage collection after launching the crop screen.
        System.gc()
    }


    /**
     * Handle crop result.
     *
     * @param result the `result`
     */
    private fun handleCropResult(result: ActivityResult) {
        // REQ_PREVIEW is a fixed local code so onCropResult can tell this path from others; it is never
        // compared with a request code from the system.
        onCropResult(REQ_PREVIEW, result)
    }

    /**
     * On crop result.
     *
     * @param resultCode the `resultCode`
     * @param result     the `result`
     */
    private fun onCropResult(resultCode: Int, result: ActivityResult?) {
        // The ad check flag is cleared for every crop result, before any checks.
        BillingActivity.setAdCheckPending(false)
        // Only an OK result acts; a cancelled crop leaves this screen open.
        if (resultCode == REQ_PREVIEW && result != null && result.resultCode == RESULT_OK) {
            // When the crop result lacks the "actionDone" extra, the value defaults to true.
            val actionDone = result.data?.getBooleanExtra("actionDone", true)!!
            // With actionDone true the caller receives a fresh result intent carrying only that
            // flag.
            if (actionDone) {
                val resultIntent = Intent()
                resultIntent.putExtra("actionDone", true)
                setResult(RESULT_OK, resultIntent)
            }
            // Any OK crop result closes this screen; when actionDone is false the result set in
            // openCropActivity stays in place.
            finish()
        }
    }
}

/*
 * Shows a swipeable pager of image files, each page giving the file's date, pixel size, path and
 * byte sizes, in one of several modes picked by which tag extra the launching Intent carries.
 * onCreate calls init, which wires the toolbar clicks; readIntentExtras then fills the file list
 * and start page, and loadImageInfo builds parallel lists indexed by page. setupViewPager hands
 * those lists to ImagePagerAdapter, which reads them by position and uses the tag fields to choose
 * which size rows to show. In crop mode the check button opens CropActivity, and its RESULT_OK
 * closes this screen too.
 */
package com.jalsavan.photoresizer.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.ui.ActivityUtils
import app.ui.AppConstants
import app.ui.DateUtils
import app.ui.formatByteCountOneDecimal
import app.ui.formatByteCountWhole
import app.ui.shareImages
import callbacks.ActivityCallbacks
import callbacks.IntentCallback
import com.common.module.utils.REQ_PREVIEW
import com.jalsavan.photoresizer.R
import models.ImageItem
import com.jalsavan.photoresizer.gallery.utils.ZoomableImageView
import java.io.File

/**
 * Implements ActivityCallbacks and returns itself as completionListener, so the base class can
 * call onComplete to refresh the rlAds container.
 */
@Suppress("DEPRECATION")
class CompressResultActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener {
    /**
     * The four tags are only tested for null; their string values are never read.
     */
    private var resultTag: String? = null
    private var cropTag: String? = null
    private var galleryResizeTag: String? = null
    private var resizeTag: String? = null
    private var imagesListPath: String? = null
    /**
     * One entry per pager page; index i here matches index i of dateTimes, resolutions and
     * compressedSizes.
     */
    private var lstImages: ArrayList<File> = arrayListOf()
    private var finalImages: ArrayList<ImageItem> = arrayListOf()
    private var resolution: String? = null
    private var lastModifiedDate: String? = null
    /**
     * loadImageInfo appends to this list and returns the same object, so the assignment in
     * readIntentExtras points it back at itself.
     */
    private var dateTimes: ArrayList<String> = arrayListOf()
    private var currentPosition = 0
    private var resolutions: ArrayList<String> = arrayListOf()
    /**
     * Comes from the Intent; in result-folder mode it stays empty, which is fine because the
     * adapter hides the size row there and never indexes it.
     */
    private var actualSizes: ArrayList<Long> = arrayListOf()
    private var compressedSizes: ArrayList<String> = arrayListOf()

    /**
     * Registered at field initialisation because the launcher must exist before the activity is
     * started; it always reports REQ_PREVIEW, so the request-code check in handleCropResult
     * matches every result it delivers.
     */
    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleCropResult(REQ_PREVIEW, it)
    }

    override val completionListener: ActivityCallbacks? = this

    override val layoutResId: Int? = R.layout.activity_compress_result

    /**
     * Appends without clearing, so it must run once per activity instance, or pages would get
     * duplicate entries.
     */
    private fun loadImageInfo(): ArrayList<String> {
        for (i in 0 until lstImages.size) {
            val imagePath = lstImages[i].path
            val file = File(
                imagePath
            )
            // A missing file gets empty entries, so dateTimes, resolutions and compressedSizes
            // keep one entry per page of lstImages.
            if (file.exists()) {
                val time = file.lastModified()
                val bmOptions: BitmapFactory.Options = BitmapFactory.Options()
                // With inJustDecodeBounds only the header is read: no bitmap is allocated, and
                // only outWidth and outHeight are filled.
                bmOptions.inJustDecodeBounds = true
                BitmapFactory.decodeFile(
                    lstImages[i].path,
                    bmOptions
                )
                lastModifiedDate = DateUtils.formatTimestamp(time)
                dateTimes.add(lastModifiedDate!!)
                // A 4000 by 3000 file gives "4000 X 3000"; a file BitmapFactory cannot decode
                // leaves both bounds at -1, giving "-1 X -1".
                resolution =
                    bmOptions.outWidth.toString() + " X " + bmOptions.outHeight.toString()
                resolutions.add(resolution!!)
                compressedSizes.add(formatByteCountWhole(lstImages[i].path))
            } else {
                dateTimes.add("")
                resolutions.add("")
                compressedSizes.add("")
            }
        }

        return dateTimes
    }
    /**
     * Everything depends on an "imagesList" extra being present; without it the lists stay empty
     * and the pager shows no pages. The branches are checked in order, so an Intent carrying both
     * the crop and resize tags takes the crop path.
     */
    private fun readIntentExtras() {
        if (intent.hasExtra("imagesList")) {
            cropTag = intent.extras?.get(AppConstants.cropActivity) as String?
            resultTag = intent.extras?.get(AppConstants.resultActivity) as String?
            galleryResizeTag = intent.extras?.get(AppConstants.galleryImageResizeActivity) as String?
            resizeTag = intent.extras?.get(AppConstants.resizeActivity) as String?

                if (cropTag != null) {
                    // Crop mode receives a single path string, so the pager has exactly one page
                    // and currentPosition stays 0.
                    imagesListPath = intent.getStringExtra("imagesList")
                    actualSizes = intent.getSerializableExtra("imagesActualSize") as ArrayList<Long>
                    lstImages.add(File(imagesListPath!!))
                    // Overrides the share button and title that init set just before this call.
                    findViewById<AppCompatImageView>(R.id.ivShare).visibility = View.GONE
                    findViewById<AppCompatImageView>(R.id.ivCheckPreview)?.visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.tvToolbarTitle).text = getString(R.string.select_image)
                } else if (resultTag != null) {
                    findViewById<AppCompatImageView>(R.id.ivShare).visibility = View.VISIBLE
                    // Result-folder mode receives ImageItem objects, and only their paths are
                    // copied into lstImages.
                    finalImages = intent.getParcelableArrayListExtra("imagesList")!!
                    currentPosition = intent.getIntExtra("position", 0)
                    findViewById<AppCompatTextView>(R.id.tvToolbarTitle)?.text = getString(R.string.result_folder)

                    for (i in finalImages) {
                        lstImages.add(File(i.path))
                    }
                } else if (galleryResizeTag != null || resizeTag != null) {
                    findViewById<AppCompatTextView>(R.id.tvToolbarTitle)?.text = getString(R.string.resize_result)
                    findViewById<AppCompatImageView>(R.id.ivShare).visibility = View.VISIBLE
                    // Replaces the list object rather than adding to it; this happens before
                    // setupViewPager, so the adapter gets the new list.
                    lstImages =
                        intent.getSerializableExtra("imagesList") as ArrayList<File>
                    currentPosition = intent.getIntExtra("position", 0)
                    actualSizes =
                        intent.getSerializableExtra("imagesActualSize") as ArrayList<Long>
                } else {
                    lstImages =
                        intent.getSerializableExtra("imagesList") as ArrayList<File>
                    currentPosition = intent.getIntExtra("position", 0)
                    actualSizes =
                        intent.getSerializableExtra("imagesActualSize") as ArrayList<Long>
                }

        }

        // Runs after every branch, so info is gathered for whichever list was chosen.
        dateTimes = loadImageInfo()

    }

    /**
     * Order matters: readIntentExtras must come before setupViewPager because the adapter is built
     * from the lists it fills, and it also overrides the default title and share visibility set
     * here.
     */
    private fun init() {
        ActivityUtils.refreshContainer(this, findViewById(R.id.rlAds))
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle).text =
            getString(R.string.compress_result)
        findViewById<AppCompatImageView>(R.id.ivEnd)?.visibility =
            View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivShare).visibility = View.VISIBLE
        setClickListeners()
        readIntentExtras()
        setupViewPager(findViewById(R.id.viewPager))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()

    }
    /**
     * Closes this screen only when CropActivity returns RESULT_OK; a cancel keeps the user here. A
     * missing "actionDone" extra counts as true.
     */
    private fun handleCropResult(requestCode: Int, result: androidx.activity.result.ActivityResult?) {
        setAdCheckPending(false)
        if (requestCode == REQ_PREVIEW && result != null && result.resultCode == Activity.RESULT_OK) {
            // Any RESULT_OK finishes this screen; when actionDone is false, the result set earlier
            // by openCropScreen (RESULT_OK with the launching Intent) is what the caller receives.
            val actionDone = result.data?.getBooleanExtra("actionDone", true)!!
            if (actionDone) {
                val intent = Intent()
                intent.putExtra("actionDone", true)
                this.setResult(Activity.RESULT_OK, intent)
            }
            this.finish()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivEnd ->
                onBackPressed()
            R.id.ivCheckPreview ->
                openCropScreen()
            R.id.ivShare ->
                shareImage()
        }
    }
    private fun openCropScreen() {
        val intent = Intent(
            this@CompressResultActivity,
            CropActivity::class.java
        )
        // Sends the whole list; in crop mode it holds the one file shown.
        intent.putExtra("imagesList", lstImages)
        // Set before launching, so this screen already reports RESULT_OK if CropActivity later
        // returns RESULT_OK without actionDone.
        setResult(Activity.RESULT_OK, getIntent())
        cropLauncher.launch(intent)
        System.gc()
    }

    private fun setClickListeners() {

        findViewById<AppCompatImageView>(R.id.ivEnd)?.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivCheckPreview).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivShare).setOnClickListener(this)
    }

    /**
     * Shares only the file on the pager's current page; the scan supplies a content Uri for it,
     * and imageUris never holds more than that one Uri.
     */
    private fun shareImage() {
        val imageUris = ArrayList<Uri>()
        MediaScannerConnection.scanFile(
            this,
            arrayOf(lstImages[findViewById<ViewPager>(R.id.viewPager).currentItem].absolutePath),
            null
        ) { path, uri ->
            // A file the scanner could not index gives no Uri, and nothing is shared.
            imageUris.add(uri ?: return@scanFile)
            shareImages(uri, imageUris, object : IntentCallback {
                override fun onShareIntentReady(intent: Intent) {
                    startActivity(intent)
                }
            })
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val viewPagerAdapter = ImagePagerAdapter(this, lstImages, dateTimes, resolutions, actualSizes, compressedSizes)
        viewPager.adapter = viewPagerAdapter
        // ViewPager clamps an out-of-range index, so a position extra beyond the list size lands
        // on a valid page.
        viewPager.currentItem = currentPosition
    }

    override fun onComplete() {
        ActivityUtils.refreshContainer(this, findViewById(R.id.rlAds))
    }

    /**
     * Inner class so it can read the activity's cropTag and resultTag. It holds the same list
     * objects the activity filled, not copies.
     */
    inner class ImagePagerAdapter(
        private val context: Context,
        private val lstImages: ArrayList<File>,
        private val lstDateTime: ArrayList<String>,
        private val lstWidthHeight: ArrayList<String>,
        private val lstImagesActualSize: ArrayList<Long>,
        private val lstCompressedSize: ArrayList<String>
    ) : PagerAdapter() {
        private var layoutInflater: LayoutInflater? = null
        override fun getCount(): Int {
            return lstImages.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough.
            return view == `object`
        }

        /**
         * Inflates a fresh view for every page it creates, with no recycling.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val itemView = layoutInflater!!.inflate(R.layout.layout_view_pager, null)



            val ivViewPager = itemView.findViewById<ZoomableImageView>(R.id.ivViewPager)
            val tvDate = itemView.findViewById<AppCompatTextView>(R.id.tvDate)
            val tvResolution = itemView.findViewById<AppCompatTextView>(R.id.tvResolution)
            val tvLocation = itemView.findViewById<AppCompatTextView>(R.id.tvLocation)

            val originalSize = itemView.findViewById<AppCompatTextView>(R.id.tvOriginalSize)
            val resultedSize = itemView.findViewById<AppCompatTextView>(R.id.tvResultedSize)
            val rlBottomSize = itemView.findViewById<RelativeLayout>(R.id.rlBottomSize)

            // On Android 11 (API 30) and later, the path label and value are hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                itemView.findViewById<AppCompatTextView>(R.id.tvLocat).visibility = View.GONE
                tvLocation.visibility = View.GONE
            } else {
                itemView.findViewById<AppCompatTextView>(R.id.tvLocat).visibility = View.VISIBLE
                tvLocation.visibility = View.VISIBLE
            }

            val requestManager = Glide.with(context)
            requestManager.setDefaultRequestOptions(RequestOptions().placeholder(R.drawable.ic_picture_placeholder))
            requestManager.load(lstImages[position]).into(ivViewPager)
            tvDate.text = lstDateTime[position]
            tvResolution.text = lstWidthHeight[position]
            tvLocation.text = lstImages[position].path

            // Crop mode hides both size texts, result-folder mode hides the whole size row, and
            // other modes fill both, which requires actualSizes to have an entry for every page.
            if (cropTag != null) {
                originalSize.visibility = View.GONE
                resultedSize.visibility = View.GONE
            } else {
                if (resultTag != null) {
                    rlBottomSize.visibility = View.GONE
                } else {
                    // Actual sizes arrive as raw byte counts and are formatted here, while
                    // compressed sizes were already formatted as strings in loadImageInfo.
                    originalSize.text = formatByteCountOneDecimal(lstImagesActualSize[position])
                    resultedSize.text = lstCompressedSize[position]
                }
            }

            (container as ViewPager).addView(itemView, 0)

            return itemView
        }

        //Remove the view from a particular position
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Works because the object handed back here is the view that instantiateItem added to
            // the container.
            container.removeView(`object` as View)
        }
    }
}

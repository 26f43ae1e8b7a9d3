/*
 * Hosts a uCrop fragment that crops the first image passed in the launching intent, copies the
 * cropped output into the crop directory and opens a preview screen. onCreate leads to
 * loadImagesFromIntent, which measures the image on an IO coroutine and writes a downscaled copy
 * if either side exceeds 7000 px. startCrop then runs on the main thread, builds the UCrop request
 * and adds the fragment. The crop button asks the fragment to save, and onCropFinish routes its
 * result to a copy step or to error handling. The preview's result comes back through launcher
 * into handleActivityResult, which closes this screen.
 */
package com.jalsavan.photoresizer.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.common.module.utils.REQ_PREVIEW
import com.common.module.utils.callBroadCast
import com.common.module.utils.getBitmapPixel
import com.common.module.utils.getBitmapPixelForLargeHeight
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragmentCallback
import callbacks.ActivityCallbacks
import app.resources.R
import app.ui.ActivityUtils
import app.ui.AppConstants
import app.ui.getCropImageDirectory
import app.ui.getUriFromPath
import app.ui.saveTempBitmap
import app.ui.binding.LoadingBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class CropActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener, UCropFragmentCallback  {
    /**
     * Chooses how the "imagesList" extra is read: null means a serialized File list, non-null
     * means a list of path strings.
     */
    private var galleryCropTag: String? = null
    private var outputUri: Uri? = null
    /**
     * Set only when the background step wrote a downscaled copy. startCrop then crops it instead
     * of the original, and it is deleted after a successful copy.
     */
    private var resizedFile: File? = null
    /**
     * Runs on the IO dispatcher, so any UI work inside it must switch to Main. It is cancelled in
     * both onDestroy and onBackPressed.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Filled from the bounds-only decode in downscaleIfLarge, so they stay 0 until that has run.
     * BitmapFactory reports -1 when the header cannot be read, which leaves the image below the
     * thresholds.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    private lateinit var binding: LoadingBinding

    private var mCropFragment: UCropFragment? = null

    private var loading = false

    private var title: String? = null
    private var isFileUri = false

    /**
     * These values are filled from the uCrop intent extras by readCropOptions.
     */
    private var mCancelDrawableRes = 0

    private var mCropDrawableRes = 0

    private var mToolbarColor = 0
    private var mStatusBarColor = 0
    private var mWidgetColor = 0
    private var imageList = ArrayList<File>()


    /**
     * Absolute path of the copied crop, which is handed to CroppedResultActivity.
     */
    private var croppedPath: String = ""
    /**
     * Filled only on the path-string branch and then converted to Files in the same order.
     */
    private var imagePaths = ArrayList<String>()

    /**
     * Registered while the activity is being constructed, because launchers must exist before it
     * reaches STARTED. The constant REQ_PREVIEW only routes the result through handleActivityResult.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        this.handleActivityResult(REQ_PREVIEW, result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        commonInit()
    }

    /**
     * Stores the flag and has the options menu rebuilt so it can reflect the new loading state.
     */
    override fun loadingProgress(loader: Boolean) {
        loading = loader
        invalidateOptionsMenu()
    }

    override fun onComplete() {
        ActivityUtils.prepareAds(this)
    }

    override fun onDestroy() {
        // A load still running when the screen goes, for example on rotation, stops with it.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * The caller gets RESULT_OK with an empty intent, so it sees no "actionDone" extra.
     */
    override fun onBackPressed() {
        val resultIntent = Intent()
        setResult(RESULT_OK, resultIntent)
        finish()
        scope.cancel()
        super.onBackPressed()
        ActivityUtils.exitFromActivity(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_button -> onBackPressed()
            R.id.crop_button -> cropImage()
        }
    }

    /**
     * The isAdded check makes the button do nothing until startCropFragment has attached a
     * fragment. The button is swapped for a spinner, and the crop callbacks restore it on error or
     * when output is missing.
     */
    private fun cropImage() {
        if (mCropFragment != null && mCropFragment!!.isAdded) {
            System.gc()

            binding.bottomBar.bottomProgress.visibility = View.VISIBLE
            binding.bottomBar.cropButton.visibility = View.GONE
            mCropFragment?.cropAndSaveImage()
        }
    }

    private fun setClickListeners(){
        binding.bottomBar.backButton.setOnClickListener(this)
        binding.bottomBar.cropButton.setOnClickListener(this)
    }

    private fun commonInit() {
        ActivityUtils.prepareAds(this)
        setClickListeners()
        setupTitle()
        loadImagesFromIntent()
    }

    private fun loadImagesFromIntent() {
        if (intent.hasExtra("imagesList")) {
            galleryCropTag = intent.extras?.get(AppConstants.galleryImageCropActivity) as String?

            if (galleryCropTag == null) {
                // Only imageList[0] is used later, so the list must hold at least one entry.
                imageList =
                    intent.getSerializableExtra("imagesList") as ArrayList<File>

            } else {
                imagePaths =
                    intent.getStringArrayListExtra("imagesList") as ArrayList<String>
                for (element in 0 until imagePaths.size) {
                    val file = File(imagePaths[element])
                    imageList.add(file)
                }
            }
        }
        // The spinner is shown on Main, the decode and resize run on IO, and startCrop runs back
        // on Main, where it hides the spinner again.
        scope.launch {
            withContext(Dispatchers.Main) {
                binding.progressBar.visibility = View.VISIBLE
                binding.bottomBar.cropButton.visibility = View.GONE
            }
            downscaleIfLarge()
            withContext(Dispatchers.Main) {
                startCrop()
            }
        }
    }

    /**
     * inJustDecodeBounds reads only the size, with no pixel memory. For example, 8000x6000 exceeds
     * 7000 and is landscape, so getBitmapPixel(path, 5000, 0) is called. 4000x7500 is portrait, so
     * getBitmapPixelForLargeHeight(path, 0, 5000) is called. 6000x6000 leaves resizedFile null.
     */
    private fun downscaleIfLarge() {
        val path = imageList[0].path
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bounds)

        imageWidth = bounds.outWidth
        imageHeight = bounds.outHeight

        val thresholdWidth = 7000
        val thresholdHeight = 7000
        val targetWidth = 5000
        var targetHeight = 0
        val useWidth = imageWidth > thresholdWidth || imageHeight > thresholdHeight
        val orientationLandscape = imageWidth > imageHeight

        if (useWidth) {
            val bitmap: Bitmap?

            if (orientationLandscape) {
                bitmap = getBitmapPixel(path, targetWidth, targetHeight)
            } else {
                bitmap = getBitmapPixelForLargeHeight(path, targetHeight, targetWidth)
            }

            // A null bitmap leaves resizedFile null, so startCrop falls back to the original file.
            // The bitmap is recycled only after it has been saved.
            resizedFile = bitmap?.let { saveTempBitmap(this, it, true) }
            bitmap?.recycle()
        }
    }

    private fun startCrop() {
        binding.progressBar.visibility = View.GONE

        val fileName = "Crop Images" + ".jpg"

        // The size check repeats the condition under which resizedFile was created. Both branches
        // write to the same "Crop Images.jpg" in filesDir, so each crop overwrites the previous
        // one.
        if (resizedFile != null){
            if (imageWidth > 7000 || imageHeight > 7000) {
                val imageUri = getUriFromPath(this, resizedFile!!.path)
                imageUri?.let {
                    val destinationUri = Uri.fromFile(File(filesDir, fileName))

                    val uCrop = UCrop.of(it, destinationUri)
                    startCropFragment(uCrop)
                }
            }
        } else {
            // Everything from the first "_#%#_" is dropped, so "a.jpg_#%#_3" becomes "a.jpg". A
            // path without the marker is kept whole.
            val strOne = imageList[0].path.split("_#%#_")
            val str = strOne[0]
            val photoLatestFile = File(str)

            val imageUri = getUriFromPath(this, photoLatestFile.path)
            imageUri?.let {
                val destinationUri = Uri.fromFile(File(filesDir, fileName))
                val uCrop = UCrop.of(it, destinationUri)
                startCropFragment(uCrop)
            }
        }

        // The button shows even when getUriFromPath returned null and no fragment was added, and
        // cropImage then ignores taps.
        binding.bottomBar.cropButton.visibility = View.VISIBLE
    }

    private fun setupTitle() {
        binding.bottomBar.backButton.visibility = View.VISIBLE
        binding.bottomBar.title.text = getString(R.string.crop_image)
    }

    private fun startCropFragment(uCrop: UCrop) {
        // getIntent is called twice: once to create the fragment from its extras, and once more
        // only so the toolbar options can be read.
        mCropFragment = uCrop.getFragment(uCrop.getIntent(this).extras)
        mCropFragment?.let { fragment ->
            supportFragmentManager.beginTransaction()
                .add(R.id.ucrop_frame, fragment, UCropFragment.TAG)
                .commit()
        }
        val intent = uCrop.getIntent(this)
        intent?.extras?.let { extras ->
            readCropOptions(extras)
        }
    }

    /**
     * When a key is absent, each option falls back to an app resource.
     */
    private fun readCropOptions(extras: Bundle) {
        mStatusBarColor = extras.getInt(
            "com.yalantis.ucrop.StatusBarColor",
            ContextCompat.getColor(this, R.color.gnt_gray)
        )
        mToolbarColor = extras.getInt(
            "com.yalantis.ucrop.ToolbarColor",
            ContextCompat.getColor(this, R.color.ucrop_color_toolbar)
        )
        mCancelDrawableRes =
            extras.getInt("com.yalantis.ucrop.UcropToolbarCancelDrawable", R.drawable.ic_crop_cancel)
        mCropDrawableRes =
            extras.getInt("com.yalantis.ucrop.UcropToolbarCropDrawable", R.drawable.ic_crop_done)
        mWidgetColor = extras.getInt(
            "com.yalantis.ucrop.UcropToolbarWidgetColor",
            ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget)
        )

        title = extras.getString("com.yalantis.ucrop.UcropToolbarTitleText")
        title = title ?: resources.getString(R.string.crop_toolbar_title)
    }

    /**
     * Only RESULT_OK and UCrop.RESULT_ERROR are acted on, and any other code is ignored.
     */
    override fun onCropFinish(result: UCropFragment.UCropResult?) {
        // handle result
        val resultCode = result?.mResultCode
        if (resultCode == RESULT_OK) {
            onCropSuccess(result?.mResultData)
        } else if (resultCode == UCrop.RESULT_ERROR) {
            onCropError(result?.mResultData)
        }
    }

    /**
     * This activity serves as its own ActivityCallbacks, so loadingProgress and onComplete land
     * here.
     */
    override val completionListener: ActivityCallbacks?
        get() = this

    /**
     * Null because onCreate sets the content from LoadingBinding itself.
     */
    override val layoutResId: Int?
        get() = null

    /**
     * A null intent or missing output brings back the crop button and shows a toast, so the user
     * can try again.
     */
    private fun onCropSuccess(data: Intent?) {
        // Handle success case
        val resultUri = if (data != null) UCrop.getOutput(data) else null
        outputUri = resultUri

        if (outputUri != null) {
            // Successfully cropped, handle saving or result
            handleOutputUri(outputUri!!)
        } else {
            binding.bottomBar.bottomProgress.visibility = View.GONE
            binding.bottomBar.cropButton.visibility = View.VISIBLE
            showToast(getString(R.string.crop_output_missing), true, 0)
        }
    }

    private fun onCropError(data: Intent?) {
        // Handle error case
        val throwable = if (data != null) UCrop.getError(data) else null

        binding.bottomBar.bottomProgress.visibility = View.GONE
        binding.bottomBar.cropButton.visibility = View.VISIBLE

        if (throwable != null) {
            // Show the error message
            Toast.makeText(this, throwable.message, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.crop_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only file-scheme output is copied. Any other scheme, or any exception while copying, ends in
     * onCropError(null), which shows the generic crop_failed message.
     */
    private fun handleOutputUri(uri: Uri) {
        if (uri.scheme == "file") {
            try {
                isFileUri = true
                copyUriToFile(uri)
            } catch (e: Exception) {
                e.printStackTrace()
                onCropError(null)
            }
        } else {
            // Unsupported URI scheme
            onCropError(null)
        }
    }

    /**
     * The file name comes from the current time in milliseconds, so each saved crop gets a new
     * file in the crop directory.
     */
    private fun copyUriToFile(uri: Uri) {
        // Create a temporary file path
        val tempDirectory = getCropImageDirectory()
        val fileName = "img_${System.currentTimeMillis()}.jpg"
        val file = File(tempDirectory, fileName)
        croppedPath = file.absolutePath

        // Create a file input stream and a file output stream; both are closed, also on failure
        FileInputStream(File(uri.path!!)).use { inputStream ->
            FileOutputStream(file).use { outputStream ->
                // Use a FileChannel to transfer data efficiently
                val inChannel = inputStream.channel
                val outChannel = outputStream.channel

                // Transfer the data from the source to the target
                inChannel.transferTo(0, inChannel.size(), outChannel)
            }
        }

        // callBroadCast runs for the new file, and for the downscaled copy only when its deletion
        // succeeded.
        callBroadCast(this, file)

        if (croppedPath.isNotEmpty()){
            resizedFile?.let { if (it.delete()) callBroadCast(this, it) }
            showToast(getString(R.string.image_saved), true, 0)

            val intent = Intent(this, CroppedResultActivity::class.java)
            // The preview receives one path string under "imagesList", not a list.
            intent.putExtra("imagesList", croppedPath)
            // The launching intent is set as a provisional RESULT_OK result, which
            // handleActivityResult may later replace.
            setResult(RESULT_OK, getIntent())
            launcher.launch(intent)
        }
    }

    /**
     * The ad-check flag is cleared for every result. Only RESULT_OK from the preview finishes this
     * screen. A missing "actionDone" counts as true, while false keeps the result set before
     * launch.
     */
    private fun handleActivityResult(
        requestCode: Int,
        result: ActivityResult?
    ) {
        BillingActivity.setAdCheckPending(false)

        if (requestCode == REQ_PREVIEW && result != null && result.resultCode == RESULT_OK) {
            val data = result.data

            val doneAction = data?.getBooleanExtra("actionDone", true)
            val resultIntent = Intent()
            resultIntent.putExtra("actionDone", true)

            if (data != null && doneAction == true) {
                setResult(RESULT_OK, resultIntent)  // Set the result for the previous activity
            }
            finish()
        }
    }
}

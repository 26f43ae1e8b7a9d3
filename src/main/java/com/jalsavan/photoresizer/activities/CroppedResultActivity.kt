/*
 * Shows one cropped image, whose path arrives in the "imagesList" extra, and lets the user share
 * it, rename it or leave. onCreate inflates the binding and then initViews loads ads, wires the
 * buttons and displays the image. Sharing scans the file to get a content Uri, and shareImages
 * returns the intent through ResultListener to resultLauncher. Renaming is split across two calls:
 * onNameEntered stores pendingName and sets pendingSave, and renameFile, run from the dialog's
 * callback, moves the file and repoints imagePath and selectedImages. Going back always returns
 * RESULT_OK with actionDone set.
 */
package com.jalsavan.photoresizer.activities

import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.R
import callbacks.ActivityCallbacks
import callbacks.IntentCallback
import com.bumptech.glide.Glide
import app.ui.binding.DialogButtonsBinding
import listeners.CompletionListener
import models.ImageItem
import app.ui.ActivityUtils
import app.ui.moveImageToFolder
import app.ui.shareImages
import app.ui.showRenameDialog
import java.io.File

class CroppedResultActivity : BillingActivity(), ActivityCallbacks, View.OnClickListener, CompletionListener {
    private var imagePath: String? = null
    private val selectedImages = ArrayList<ImageItem>()
    /**
     * Registered as the object is constructed because AndroidX only accepts registration before
     * the activity reaches STARTED; every result it gets is passed to onActivityResultReceived.
     */
    private var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onActivityResultReceived(result) }
    private lateinit var binding: DialogButtonsBinding
    private var savedPath: String? = null
    // Name typed in the rename dialog, applied once the dialog is confirmed
    private var pendingName: String? =null
    /**
     * Set by onNameEntered and cleared after one move attempt, so a confirmed name is applied at
     * most once.
     */
    private var pendingSave: Boolean=false

    private fun setClickListeners() {
        binding.bottomBar.primaryButton.setOnClickListener(this)
        binding.button.setOnClickListener(this)
        binding.bottomBar.shareButton.setOnClickListener(this)
        binding.bottomBar.renameButton.setOnClickListener(this)
    }

    private fun showRenameDialog() {

        // Relies on loadImage having added the image path; the dialog is seeded with the current
        // name minus its extension.
        val baseName = File(selectedImages[0].path).nameWithoutExtension
        showRenameDialog(this, { view -> renameFile(this, view) }, baseName)
    }

    private fun shareImage() {

        BillingActivity.setAdCheckPending(false)
        val paths = arrayOf(imagePath)
        val sharedFileUris = ArrayList<Uri>()

        // With one path the callback fires once, adding the scanned content Uri to the list that
        // shareImages receives.
        MediaScannerConnection.scanFile(
            this, paths, null
        ) { path, uri ->
            sharedFileUris.add(uri)
            shareImages(uri, sharedFileUris, ResultListener(this@CroppedResultActivity))
        }
    }

    private fun showButtons() {
        binding.bottomBar.primaryButton.visibility = View.VISIBLE
        binding.bottomBar.title.text = getString(R.string.cropped_result_title)
        binding.bottomBar.shareButton.visibility = View.VISIBLE
        binding.bottomBar.renameButton.visibility = View.VISIBLE
    }

    private fun initViews() {

        ActivityUtils.showNativeAd(this, binding.flNativeAd, false)
        ActivityUtils.prepareAds(this)
        setClickListeners()
        showButtons()
        loadImage()
    }

    private fun loadImage() {
        if (intent.hasExtra("imagesList")) {
            imagePath = intent.getStringExtra("imagesList") as String
            imagePath?.let { selectedImages.add(ImageItem(it)) }
        }
        try {
            imagePath?.let {
                Glide.with(this).load(it).into(binding.icon)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.labelOne.text = getString(R.string.image_path_label) + imagePath
    }

    /**
     * onComplete, below, reloads the native ad and prepares ads again.
     */
    override val completionListener: ActivityCallbacks
        get() = this

    override val layoutResId: Int?
        get() = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BillingActivity.setAdCheckPending(false)
    }

    /**
     * primaryButton and button also route here, so every exit reports actionDone to the caller.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("actionDone", true)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
        ActivityUtils.exitFromActivity(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.primaryButton -> onBackPressed()
            R.id.button -> onBackPressed()
            R.id.shareButton -> shareImage()
            R.id.renameButton -> showRenameDialog()
            else -> {}
        }
    }

    override fun onComplete() {
        ActivityUtils.showNativeAd(this, binding.flNativeAd, false)
        ActivityUtils.prepareAds(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogButtonsBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        initViews()
    }
    private fun renameFile(activity: CroppedResultActivity,view: View) {

        // Proceeds only once onNameEntered has stored a non-empty name and set pendingSave.
        if (pendingName != null && pendingName!!.isNotEmpty() && pendingSave) {
            val imageItem = selectedImages[0]
            // A non-empty returned path means the move succeeded; the label, imagePath and
            // selectedImages then point at the new file so later shares and renames use it.
            savedPath = activity.moveImageToFolder(imageItem, pendingName!!.trim())
            if (savedPath != null && savedPath!!.isNotEmpty()) {
                binding.labelOne.text = getString(R.string.image_path_label) + savedPath
                selectedImages.clear()
                imagePath = savedPath
                selectedImages.add(ImageItem(savedPath!!))
            }
            // Reset whether or not the move succeeded.
            pendingSave = false
        }
    }

    override fun onNameEntered(name: String) {
        // The original extension is kept, so " holiday " typed for "/x/photo.jpg" becomes
        // "holiday.jpg".
        pendingName = "${name.trim()}.${imagePath?.let { File(it).extension }}"
        pendingSave=true
    }

    /**
     * Bridges the IntentCallback that shareImages uses to this activity's resultLauncher.
     */
    class ResultListener(private val activity: CroppedResultActivity) : IntentCallback {

        override fun onShareIntentReady(intent: Intent) {
            activity.resultLauncher.launch(intent)
        }
    }

    companion object {

        /**
         * Lives in the companion so the field initializer's lambda can call it; it only resets the
         * ad-check flag.
         */
        private fun onActivityResultReceived(result: ActivityResult) {
            BillingActivity.setAdCheckPending(false)

        }
    }
}

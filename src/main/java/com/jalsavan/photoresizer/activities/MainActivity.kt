/*
 * Runs the app's home screen, a menu inside a navigation drawer with photo tools: compress,
 * resize, crop, change format and my photos. Each tool first checks storage or media permissions,
 * then opens an editor with image paths already chosen, or opens a gallery picker. Images shared
 * into the app through send intents are turned into file paths during onCreate and kept in
 * selectedImages until an editor returns. A click sets the numeric selectedType, and the
 * permission callbacks that arrive later read it to decide where to go, so it must be set before
 * startPhotoPicker. Ad and remove-ads views are shown or hidden from boolean AppPref flags,
 * rechecked in onResume and onComplete, and a periodic notification worker is scheduled at start.
 */
package com.jalsavan.photoresizer.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import callbacks.ActivityCallbacks
import com.common.module.storage.AppPref
import com.common.module.utils.REQ_PREVIEW
import com.gms.BaseGmsClient
import com.google.android.material.navigation.NavigationView
import com.jalsavan.photoresizer.datalayers.serverad.OnAdLoaded
import com.jalsavan.photoresizer.gallery.activity.GalleryActivity
import com.jalsavan.photoresizer.notification.workmanager.NotificationWorkManager
import com.module.activities.ExitActivity
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import com.yalantis.ucrop.util.FileUtils
import app.ui.binding.DrawerBinding
import app.resources.ColorIds
import app.resources.DimenIds
import app.resources.LayoutIds
import app.resources.StyleIds
import app.resources.ViewIds
import app.ui.ActivityUtils
import app.ui.AppConstants
import app.ui.isNetworkConnected
import app.ui.openAppSettings
import app.ui.openFeedback
import app.ui.openPlayStore
import app.ui.shareText
import app.ui.showBindingCloseDialog
import app.ui.showCloseableDialog
import app.ui.PermissionDialogs
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class MainActivity : BillingActivity(), ActivityCallbacks, OnAdLoaded, View.OnClickListener,
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * Chosen tool: 1 compress, 2 resize, 3 crop, 4 my photos, 5 change format. It stays 0 until a
     * tool is clicked, and the permission callbacks branch on it later.
     */
    private var selectedType = 0
    private lateinit var binding: DrawerBinding
    /**
     * True when the launching intent carries the "comeFromDemo" extra, in which case adLoad does
     * not send the user back to DemoActivity.
     */
    private var cameFromDemo = false
    /**
     * Views from the navigation header, looked up in setupNavigation. They stay null until then,
     * which is why setClickListeners and applyTitleGradient run after it.
     */
    private var headerLayout: ConstraintLayout? = null
    private var adContainer: LinearLayout? = null
    private var headerIcon: AppCompatImageView? = null
    private var headerTitle: AppCompatTextView? = null
    /**
     * storagePermissionRequestCode is used for the system permission prompt and in both result
     * callbacks. mediaPermissionRequestCode is used when a user with partial media access chooses
     * to select more.
     */
    private val storagePermissionRequestCode = 22
    private val mediaPermissionRequestCode = 23
    /**
     * File paths of images shared into the app, at most 20 from a multiple share. They are cleared
     * when an editor result arrives under REQ_PREVIEW.
     */
    private val selectedImages = ArrayList<String>()
    private var wildcardShare = 0
    /**
     * Passed to handleActivityResult for gallery results. It matches neither branch there, so a
     * gallery result only resets the ad-check flag.
     */
    private val galleryRequestCode = 1020
    /**
     * Used only on API 33 and up, where posting notifications needs a runtime grant.
     */
    private val notificationPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    /**
     * Launchers are registered as field initializers so registration happens before the activity
     * starts. Editor results are routed under REQ_PREVIEW.
     */
    private val editorLauncher = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        handleEditorResult(
            result
        )
    }

    private val galleryLauncher = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        handleGalleryResult(
            result
        )
    }

    /**
     * The exit screen's result goes to onExitResult, where only result code 123 is acted on.
     */
    private val exitLauncher = registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        onExitResult(
            result
        )
    }

    /**
     * Supplies this activity as the ActivityCallbacks implementation, whose onComplete is defined
     * below.
     */
    override val completionListener: ActivityCallbacks
        get() = this

    /**
     * Returns null; the content view is set in onCreate from DrawerBinding instead.
     */
    override val layoutResId: Int?
        get() = null

    /**
     * Once server ads report back, reads the "isStatusChanged" preference. When it is true and the
     * screen was not opened from the demo, it opens DemoActivity and finishes this activity. The
     * adLoaded argument is not read.
     */
    override fun adLoad(adLoaded: Boolean) {
        if (!cameFromDemo) {
            val isStatusChanged =
                AppPref.getInstance().sharedPreferences.getBoolean("isStatusChanged", false)
            if (isStatusChanged) {
                val demoIntent = Intent(this, DemoActivity::class.java)
                navigateToDifferentScreen(demoIntent)
                finish()
            }

        }
    }

    /**
     * BaseGmsClient.revoke runs before super.onCreate. The binding must be inflated and set before
     * applyInsets and initViews, since both read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        BaseGmsClient.revoke(this@MainActivity)
        super.onCreate(savedInstanceState)
        binding = DrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyInsets()
        initViews()
    }

    private fun onExitResult(result: ActivityResult) {
        // Any other result code from the exit screen leaves the ad-check flag unchanged.
        if (result.resultCode == 123) {
            BillingActivity.setAdCheckPending(false)
        }
    }

    override fun onResume() {
        // Banner placement is measured only when consent is required; otherwise the banner
        // container is hidden.
        if (ActivityUtils.isConsentRequired()) {
            adjustBannerLayout()
        } else {
            binding.contentBinding.bannerContainer.contentView.visibility = View.GONE
        }
        // The remove-ads banner and header ad entry are hidden when REMOVE_ADS_KEY is true or
        // IS_FROM_PLAY_STORE is false. After setupMenuPanel shows them, they stay visible only
        // with REMOVE_ADS_KEY false and IS_FROM_PLAY_STORE true.
        val removeAds =
            AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (removeAds) {
            binding.contentBinding.menuPanel.removeAdsBanner.visibility = View.GONE
            if (adContainer != null) {
                adContainer!!.visibility = View.GONE
            }
        }
        val isPurchaseDone = AppPref.getInstance().sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)
        if (!isPurchaseDone) {
            binding.contentBinding.menuPanel.removeAdsBanner.visibility = View.GONE
            if (adContainer != null) {
                adContainer!!.visibility = View.GONE
            }
        }
        super.onResume()
    }

    /**
     * Repeats the banner and REMOVE_ADS_KEY checks from onResume, also hiding the drawer's
     * remove-ads item, but does not consult IS_FROM_PLAY_STORE. It ends by showing the
     * pending-purchase dialog if one is flagged.
     */
    override fun onComplete() {
        if (ActivityUtils.isConsentRequired()) {
            adjustBannerLayout()
        } else {
            binding.contentBinding.bannerContainer.contentView.visibility = View.GONE
        }
        val removeAds =
            AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
        if (removeAds) {
            binding.contentBinding.menuPanel.removeAdsBanner.visibility = View.GONE
            hideMenuItem(ViewIds.navRemoveAds)
            if (adContainer != null) {
                adContainer!!.visibility = View.GONE
            }
        }
        checkPendingPurchase()
    }

    private fun adjustBannerLayout() {
        // View heights are known only after layout, so the measurement runs in a global layout
        // listener. The listener removes itself first, so each call measures once.
        binding.contentBinding.mainLayout.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.contentBinding.mainLayout.viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    // Free space is the drawer height minus the title row, top bar, content panel,
                    // footer and banner margin. For example, drawer 2000, title 100, top bar 150,
                    // content 1200, footer 200 and margin 50 leave 300 px; the banner is enabled
                    // if minBannerSpace is below 300 and disabled otherwise.
                    val drawerHeight = binding.drawerLayout.height
                    val titleRowHeight = binding.contentBinding.menuPanel.titleRow.height
                    val contentHeight =
                        titleRowHeight + binding.contentBinding.topBar.height + binding.contentBinding.contentPanel.height
                    val footerHeight = binding.contentBinding.footerBar.height
                    val minHeight = resources.getDimensionPixelSize(DimenIds.bannerMargin)
                    // The banner is enabled only when the space left below the content is large enough
                    if ((drawerHeight - (contentHeight + footerHeight + minHeight)) > resources.getDimensionPixelSize(
                            DimenIds.minBannerSpace
                        )
                    )
                        ActivityUtils.enableBannerLayout(
                            this@MainActivity,
                            binding.contentBinding.bannerContainer.contentView
                        )
                    else
                        ActivityUtils.disableBannerLayout(
                            this@MainActivity,
                            binding.contentBinding.bannerContainer.contentView
                        )
                }
            })
    }

    protected fun applyInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.contentBinding.root
        ) { v: View, insets: WindowInsetsCompat ->
            this.applyWindowInsets(
                v,
                insets
            )
        }
    }

    /**
     * Pads the view by the combined system-bar and display-cutout insets so content is not drawn
     * under them. The insets are returned unconsumed, so child views still receive them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val typeMask = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        val bars = insets.getInsets(typeMask)

        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)

        return insets
    }

    private fun checkPendingPurchase() {
        // Shows the binding close dialog whenever "IS_PURCHASE_PENDING" is true. It is checked
        // both at start and from onComplete.
        val isPurchasePending = AppPref.getInstance().sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)
        if (isPurchasePending) {
            showBindingCloseDialog()
        }
    }

    /**
     * Order matters: setupNavigation finds the header views that setClickListeners and
     * applyTitleGradient use. handleIncomingIntent fills selectedImages before the count text is
     * set at the end.
     */
    private fun initViews() {
        cameFromDemo = intent.hasExtra("comeFromDemo")

        setupNavigation()
        setClickListeners()
        handleIncomingIntent()
        setupMenuPanel()
        scheduleNotificationWork()
        initAdsOnStart()
        checkPendingPurchase()
        applyTitleGradient()
        requestNotificationPermission()

        // With more than one shared image, the crop card is hidden, because openEditor only crops
        // a single image, and the count is shown; for example, 3 paths give "3 photos selected".
        // The early return skips only the single-image text below.
        if (selectedImages.size > 1) {
            binding.contentBinding.cropCard.visibility = GONE
            binding.contentBinding.selectionCountText.visibility = VISIBLE
            binding.contentBinding.selectionCountText.text =
                "${selectedImages.size} photos selected"
            return
        } else {
            // When wildcardShare is set, the crop card stays hidden as handleIncomingIntent left
            // it.
            if (wildcardShare != 1) binding.contentBinding.cropCard.visibility = VISIBLE
        }

        if (selectedImages.size == 1) {
            binding.contentBinding.selectionCountText.visibility = VISIBLE
            binding.contentBinding.selectionCountText.text =
                "${selectedImages.size} photo selected"
        }
    }

    /**
     * Draws the app name with a horizontal gradient spanning exactly its measured width, clamped
     * past the ends; the colours are spaced evenly because positions are null. headerTitle must
     * already be set, otherwise textWidth is null and the !! throws.
     */
    private fun applyTitleGradient() {
        val paint = headerTitle?.paint
        val textWidth = paint?.measureText(getString(StyleIds.appName))
        val shader = LinearGradient(
            0f, 0f,
            textWidth!!,
            0f,
            resources.getIntArray(LayoutIds.titleGradientColors),
            null,
            Shader.TileMode.CLAMP
        )
        paint!!.shader = shader
    }

    /**
     * Shows the menu panel's tool cards and remove-ads banner, which onResume may hide again. The
     * back button is INVISIBLE rather than GONE, so it keeps its space in the title row.
     */
    private fun setupMenuPanel() {
        binding.contentBinding.menuPanel.removeAdsBanner.visibility = VISIBLE
        binding.contentBinding.menuPanel.title.text = getString(StyleIds.appName)
        binding.contentBinding.menuPanel.resizeCard.visibility = VISIBLE
        binding.contentBinding.menuPanel.compressCard.visibility = VISIBLE
        binding.contentBinding.menuPanel.backButton.visibility = INVISIBLE
    }

    private fun requestNotificationPermission() {
        // Request code 1234 matches no branch in onRequestPermissionsResult, so the user's answer
        // triggers nothing further here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionDialogs.hasAllPermissions(this, notificationPermissions)) {
                PermissionDialogs.requestPermissions(
                    this,
                    notificationPermissions,
                    1234
                )
            }
        }
    }

    private fun setupNavigation() {
        binding.drawerLayout.setScrimColor(
            ContextCompat.getColor(
                this,
                ColorIds.drawerScrim
            )
        )

        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            // Shrinks the content and moves it along with the opening drawer
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Content shrinks by up to 30 percent: at slideOffset 1 the scale is 0.7.
                // Translation follows the drawer edge minus half the shrink, since scaling uses
                // the default centre pivot. With an 800 px drawer and 1000 px content fully open,
                // translation is 800 − 150 = 650, and the scaled left edge lands at 650 + 150 =
                // 800, the drawer's edge.
                val slide = 0.3f * slideOffset
                val scaleFactor = 1 - slide
                binding.contentBinding.mainLayout.scaleX = scaleFactor
                binding.contentBinding.mainLayout.scaleY = scaleFactor
                val contentTranslation = drawerView.width * slideOffset - binding.contentBinding.mainLayout.width * slide / 2
                binding.contentBinding.mainLayout.translationX = contentTranslation
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // The banner container is hidden while the drawer is fully open and set visible
                // again on close.
                binding.contentBinding.bannerContainer.contentView.visibility = GONE
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                binding.contentBinding.bannerContainer.contentView.visibility = VISIBLE
            }
        })

        binding.navigationView.setNavigationItemSelectedListener(this@MainActivity)
        val headerView = binding.navigationView.getHeaderView(0)
        // A null tint list shows menu icons in their own colours instead of the NavigationView
        // tint.
        binding.navigationView.itemIconTintList = null

        // These `as` casts throw if the header lacks a view with the id or the view has another
        // type.
        headerLayout = headerView.findViewById<View>(ViewIds.headerLayout) as ConstraintLayout
        adContainer = headerView.findViewById<View>(ViewIds.headerRemoveAds) as LinearLayout
        headerIcon = headerView.findViewById<View>(ViewIds.headerCloseButton) as AppCompatImageView
        headerTitle = headerView.findViewById<View>(ViewIds.headerTitle) as AppCompatTextView

        val sharedPreferences = AppPref.getInstance().sharedPreferences
        // Together with the EEA_USER check below, the remove-ads item stays visible only when
        // REMOVE_ADS_KEY is false and EEA_USER is true.
        if (sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            hideMenuItem(ViewIds.navRemoveAds)
        }

        val eeaPreferences = AppPref.getInstance().sharedPreferences
        if (!eeaPreferences.getBoolean("EEA_USER", false)
        ) {
            hideMenuItem(ViewIds.navRemoveAds)
        }
    }

    private fun setClickListeners() {
        // Every listener is this activity, so onClick dispatches on the clicked view's id. The
        // header fields are nullable, hence the safe calls.
        binding.contentBinding.menuPanel.compressCard.setOnClickListener(this)
        binding.contentBinding.menuPanel.resizeCard.setOnClickListener(this)
        binding.contentBinding.menuPanel.removeAdsBanner.setOnClickListener(this)
        binding.contentBinding.rateCard.setOnClickListener(this)
        binding.contentBinding.menuCard.setOnClickListener(this)
        binding.contentBinding.cropCard.setOnClickListener(this)
        binding.contentBinding.changeFormatCard.setOnClickListener(this)
        binding.contentBinding.myPhotosCard.setOnClickListener(this)

        headerIcon?.setOnClickListener(this)
        adContainer?.setOnClickListener(this)
    }

    private fun scheduleNotificationWork() {
        // Periodic work every 6 hours, tagged and uniquely named with the worker's class name.
        val workRequest = PeriodicWorkRequest
            .Builder(
                NotificationWorkManager::class.java,
                6, TimeUnit.HOURS
            )
            .addTag(NotificationWorkManager::class.java.name)
            .build()

            val workManager = WorkManager.getInstance(applicationContext)

            // KEEP leaves an existing schedule under that name untouched, so calling this on every
            // onCreate does not restart the period.
            workManager.enqueueUniquePeriodicWork(
                NotificationWorkManager::class.java.name,
                ExistingPeriodicWorkPolicy.KEEP, // Ensures no duplicate work
                workRequest
            )
    }

    private fun handleIncomingIntent() {
        if (intent?.action == Intent.ACTION_SEND && intent?.type?.startsWith("image/") == true) {
            addSingleImage(
                intent
            )
        } else if (intent?.action == Intent.ACTION_SEND_MULTIPLE && intent?.type?.startsWith(
                "image/"
            ) == true
        ) {
            addImageList(
                intent
            )
        } else if (intent?.action == Intent.ACTION_SEND_MULTIPLE && intent?.type?.startsWith("*/") == true) {
            wildcardShare = 1
            binding.contentBinding.cropCard.visibility = GONE
            binding.contentBinding.selectionCountText.visibility = VISIBLE
            binding.contentBinding.selectionCountText.text =
                "${selectedImages.size} photos selected"
        }
    }

    private fun addSingleImage(intent: Intent?) {
        // A missing stream extra or a URI for which FileUtils.getPath returns null adds nothing,
        // and the selection stays empty.
        val imageUri =
            intent?.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        if (imageUri != null) {
            FileUtils.getPath(this, imageUri)?.let {
                selectedImages.add(
                    it
                )
            }
        }
    }

    private fun addImageList(intent: Intent?) {
        val imageUris =
            intent?.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
        if (imageUris != null) {
            // The loop breaks after index 19, so at most 20 URIs are resolved. For example, 25
            // shared URIs yield at most 20 paths, fewer if some resolve to null.
            for (i in 0 until imageUris.size) {
                FileUtils.getPath(this, imageUris[i])?.let {
                    selectedImages.add(
                        it
                    )
                }
                if (i == 19) {
                    break
                }
            }
        }

    }

    /**
     * Offline, it shows the closeable dialog. Online, it starts requestConsentForm when
     * REMOVE_ADS_KEY is false, and otherwise hides the item.
     */
    private fun onRemoveAdsMenuSelected() {
        if (isNetworkConnected()) {
            val removeAdsSubscribed = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
            if (!removeAdsSubscribed) {
                requestConsentForm()
            } else {
                hideMenuItem(ViewIds.navRemoveAds)
            }
        } else {
            showCloseableDialog()
        }
    }

    private fun hideMenuItem(itemId: Int) {
        // The id must exist in the navigation menu; if findItem finds nothing, the visibility
        // assignment throws.
        val hiddenItem = binding.navigationView.menu.findItem(itemId)
        hiddenItem.isVisible = false
    }

    private fun handleGalleryResult(result: ActivityResult) {
        // The gallery's returned data is not read; only the ad-check flag is reset in
        // handleActivityResult.
        handleActivityResult(galleryRequestCode, result)
    }

    private fun handleEditorResult(result: ActivityResult) {
        handleActivityResult(REQ_PREVIEW, result)
    }

    private fun checkMediaPermissions() {
        // Branch order matters. Full READ_MEDIA_IMAGES on API 33+ proceeds. Partial user-selected
        // access on API 34+ offers to select more or to go on. A granted READ_EXTERNAL_STORAGE
        // proceeds. Otherwise any permission dialog is dismissed and requestPermissionsFor asks
        // under storagePermissionRequestCode. Proceeding means MyPhotosActivity for type 4 and
        // openEditor for the rest.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED -> {
                if (selectedType == 4) {
                    openMyPhotos()
                } else {
                    openEditor()
                }
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            ) == PackageManager.PERMISSION_GRANTED -> {
                PermissionDialogs.showSelectMoreDialog(this, { view ->
                    onMediaSelectedClick(view)
                }, { view ->
                    onMediaDeniedClick(view)
                })
            }

            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED -> {
                if (selectedType == 4) {
                    openMyPhotos()
                } else {
                    openEditor()
                }
            }

            else -> {
                PermissionDialogs.dismissDialog()
                requestPermissionsFor(storagePermissionRequestCode)
            }
        }
    }

    private fun onMediaSelectedClick(view: View) {
        // Asks again for the storage permission set under mediaPermissionRequestCode; that result
        // proceeds whatever the answer.
        PermissionDialogs.requestPermissions(this, PermissionDialogs.getStoragePermissions(), mediaPermissionRequestCode)
    }

    private fun onMediaDeniedClick(view: View) {
        // Continues with whatever images are currently accessible.
        if (selectedType == 4) {
            openMyPhotos()
        } else {
            openEditor()
        }
    }

    private fun openEditor() {
        // Shared paths, when present, go straight to an editor; otherwise the gallery picker opens
        // for the chosen tool.
        if (selectedImages.size > 0) {
            // Each entry is (class to extra key) to extra value, destructured below into target
            // and extraValue. Crop is offered only for exactly one image; type 4 and unknown
            // values give null, so nothing is launched.
            val baseActivity = when (selectedType) {
                1 -> CompressActivity::class.java to AppConstants.galleryImageCompressActivity to "compress_activity"
                2 -> ResizeActivity::class.java to AppConstants.galleryImageResizeActivity to "resize_activity"
                3 -> {
                    if (selectedImages.size == 1) {
                        CropActivity::class.java to AppConstants.galleryImageCropActivity to "crop_activity"
                    } else {
                        null
                    }
                }

                5 -> ChangeFormatActivity::class.java to AppConstants.galleryImageFormatActivity to "change_format_activity"
                else -> null
            }
            // System.gc is only a hint to the runtime and does not guarantee a collection.
            System.gc()
            val openActivity = baseActivity?.let { (target, extraValue) ->
                Intent(
                    this,
                    target.first
                ).putExtra(
                    target.second,
                    extraValue
                )
            }
            // The paths go under "imagesList" with "actionDone" true; when the editor returns
            // under REQ_PREVIEW, the selection is cleared.
            openActivity?.putExtra("imagesList", selectedImages)
            openActivity?.putExtra("actionDone", true)
            openActivity?.let { editorLauncher.launch(it) }
        } else {
            // A wildcard share with no collected paths stops here with a toast instead of opening
            // the gallery.
            if (wildcardShare == 1) {
                showToast(getString(StyleIds.noImagesSelected), true)
                return
            }
            // The gallery gets minSize 1, a tool-specific extra (none for type 4) and limitCount
            // 19. Its result goes to handleGalleryResult.
            val intent = Intent(this, GalleryActivity::class.java)
            intent.putExtra("minSize", 1)
            when (selectedType) {
                1 -> intent.putExtra(AppConstants.compressActivity, "compress_activity")
                2 -> intent.putExtra(AppConstants.resizeActivity, "resize_activity")
                3 -> intent.putExtra(AppConstants.cropActivity, "crop_activity")
                5 -> intent.putExtra(AppConstants.formatActivity, "formatActivity")
            }
            intent.putExtra("limitCount", 19)
            galleryLauncher.launch(intent)
        }
    }

    override fun onClick(v: View?) {
        // Tool clicks set selectedType before startPhotoPicker, because the permission callbacks
        // that may follow read it. My Photos skips the permission check and opens directly.
        when (v?.id) {
            ViewIds.compressButton -> {
                selectedType = 1
                startPhotoPicker()
            }

            ViewIds.resizeButton -> {
                selectedType = 2
                startPhotoPicker()
            }

            ViewIds.cropButton -> {
                selectedType = 3
                startPhotoPicker()
            }

            ViewIds.changeFormatButton -> {
                selectedType = 5
                startPhotoPicker()
            }

            ViewIds.myPhotosButton -> {
                selectedType = 4
                openMyPhotos()
            }

            ViewIds.headerRemoveAds -> {
                onRemoveAdsClick()
            }

            ViewIds.menuButton -> {
                toggleDrawer()
            }

            ViewIds.rateButton -> {
                showRateDialog()
            }

            ViewIds.removeAdsButton -> {
                onBuyAdFreeClick()
            }

            ViewIds.headerCloseButton -> {
                closeDrawer()
            }
        }
    }

    private fun closeDrawer() {
        binding.drawerLayout.closeDrawer(Gravity.START)
    }

    private fun onRemoveAdsClick() {
        // The drawer is closed before the ad-free dialog opens. Accepting the dialog calls
        // queryAdFreeProductDetails; offline, the closeable dialog is shown instead.
        binding.drawerLayout.closeDrawer(Gravity.START)
        if (isNetworkConnected()) {
            showDialogBuyAdFree(this) { view -> onRemoveAdsDialogAccepted(view) }
        } else {
            showCloseableDialog()
        }
    }

    private fun onRemoveAdsDialogAccepted(view: View) {
        queryAdFreeProductDetails()
    }

    private fun toggleDrawer() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
        } else {
            binding.drawerLayout.openDrawer(Gravity.START)
        }
    }

    private fun startPhotoPicker() {
        checkMediaPermissions()
    }

    private fun onBuyAdFreeClick() {
        // Same flow as onRemoveAdsClick, but without closing the drawer.
        if (isNetworkConnected()) {
            showDialogBuyAdFree(this) { view ->
                onBuyAdFreeDialogAccepted(view)
            }
        } else {
            showCloseableDialog()
        }
    }

    private fun onBuyAdFreeDialogAccepted(view: View) {
        queryAdFreeProductDetails()
    }

    private fun openPrivacyPolicy() {
        // The policy page is passed in the "url" extra. This is reached only through
        // onPrivacyClick, after its network check.
        val intent = Intent(
            this,
            PrivacyPolicyActivity::class.java
        )
        intent.putExtra("url", "http://policy.example:8081/consent/policy/app")
        startActivity(intent)
    }

    private fun openMyPhotos() {
        val intent = Intent(this, MyPhotosActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    private fun openLicense() {
        val intent = Intent(this, LicenseDetailActivity::class.java)
        navigateToDifferentScreen(intent)
    }

    private fun showRateDialog() {
        // Accepting clears the ad-check flag and then calls openPlayStore.
        showRateAppDialog(this) { onRateDialogAccepted(it) }
    }

    private fun onPrivacyClick() {
        if (isNetworkConnected()) {
            openPrivacyPolicy()
        } else {
            showCloseableDialog()
        }
    }

    private fun onRateDialogSkipped(view: View) {
        // Used from the drawer's rate item; unlike onRateDialogAccepted, it leaves the ad-check
        // flag as is.
        openPlayStore()
    }


    private fun onRateDialogAccepted(view: View) {
        BillingActivity.setAdCheckPending(false)
        openPlayStore()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Every item, handled or not, closes the drawer afterwards. Returning true marks the item
        // as selected in the NavigationView.
        when (item.itemId) {
            ViewIds.navRateUs -> showRateAppDialog(this) {
                onRateDialogSkipped(it)
            }

            ViewIds.navShare -> {
                shareText(
                    getString(StyleIds.shareAppMessage)
                )
            }

            ViewIds.navPrivacyPolicy -> {
                onPrivacyClick()
            }

            ViewIds.navLicense -> {
                openLicense()
            }

            ViewIds.navRemoveAds -> {
                onRemoveAdsMenuSelected()
            }

            ViewIds.navFeedback -> {
                openFeedback()
            }
        }
        binding.drawerLayout.closeDrawer(Gravity.START)
        return true
    }

    private fun initAdsOnStart() {
        fetchServerAds(this)
    }

    private fun handleActivityResult(requestCode: Int, result: ActivityResult) {
        // Every result resets the ad-check flag. A REQ_PREVIEW result clears the shared selection,
        // restores the crop card and hides the count text, so the next tool opens the gallery
        // instead.
        BillingActivity.setAdCheckPending(false)
        if (requestCode == storagePermissionRequestCode) {
            startPhotoPicker()
        } else if (requestCode == REQ_PREVIEW) {
            selectedImages.clear()
            binding.contentBinding.cropCard.visibility = VISIBLE
            binding.contentBinding.selectionCountText.visibility = GONE
        }
    }

    /**
     * Results delivered through the legacy callback also reset the ad-check flag; under
     * storagePermissionRequestCode the permission flow runs again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BillingActivity.setAdCheckPending(false)
        if (requestCode == storagePermissionRequestCode) {
                startPhotoPicker()
        }
    }

    override fun onBackPressed() {
        // Back closes an open drawer first. Otherwise it opens ExitActivity for a result without
        // calling super, so this activity is not finished here.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
        } else {
            val intent = Intent(this, ExitActivity::class.java)
            exitLauncher.launch(intent)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            storagePermissionRequestCode -> {
                // Collects the granted entries so their count can be compared with the total
                // number of answers.
                val permissionsToUpdate = mutableListOf<String>()

                for (i in grantResults.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionsToUpdate.add(permissions[i])
                    }
                }
                // On any denial on API 34+, the flow continues if either partial or full image
                // access exists, and shows the rationale only when both are missing. Below 34, the
                // rationale has a title and an empty message.
                if (permissionsToUpdate.size != grantResults.size) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.READ_MEDIA_IMAGES
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            showPermissionRationale(
                                requestCode,
                                getString(StyleIds.permissionRequiredTitle),
                                getString(StyleIds.permissionRequiredMessage)
                            )
                        } else {
                            if (selectedType == 4) {
                                openMyPhotos()
                            } else {
                                openEditor()
                            }
                        }
                    } else {
                        showPermissionRationale(
                            requestCode,
                            getString(StyleIds.storagePermissionRequired),
                            ""
                        )
                    }
                } else if (grantResults.isNotEmpty()) {
                    // When all are granted, checkMediaPermissions runs again and now takes a
                    // proceeding branch. An empty result, as from an interrupted request, gives 0
                    // == 0 and fails isNotEmpty, so nothing happens.
                    checkMediaPermissions()
                }
            }

            mediaPermissionRequestCode -> {

                // Proceeds whatever was granted: type 4 opens My Photos and every other type calls
                // openEditor.
                if (selectedType == 1 || selectedType == 2) {
                    openEditor()
                } else {
                    if (selectedType == 4) {
                        openMyPhotos()
                    } else {
                        openEditor()
                    }
                }
            }
        }
    }

    private fun showPermissionRationale(requestCode: Int, title: String, message: String) {
        // Dismissing first keeps at most one permission dialog from this flow open.
        PermissionDialogs.dismissDialog()
        PermissionDialogs.showPermissionRationale(this, title, message, { view ->
            onRationaleConfirmed(
                requestCode,
                view
            )
        }, { view ->
            onRationaleCancelled(
                view
            )
        })
    }

    private fun onRationaleConfirmed(requestCode: Int, view: View) {
        // When shouldShowRationale is false for the storage permissions, the app settings screen
        // opens under the same request code. Otherwise the permissions are requested again.
        if (!PermissionDialogs.shouldShowRationale(this, PermissionDialogs.getStoragePermissions())) {
            BillingActivity.setAdCheckPending(false)
            openAppSettings(requestCode)
        } else {
            PermissionDialogs.requestPermissions(this, PermissionDialogs.getStoragePermissions(), requestCode)
        }
    }

    /**
     * Cancelling the rationale takes no further step here.
     */
    private fun onRationaleCancelled(view: View) {
    }

}

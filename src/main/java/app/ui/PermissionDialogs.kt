/*
 * Checks and requests runtime permissions through ContextCompat and ActivityCompat, and picks the
 * permission set to ask for by API level from the arrays in AppConstants. It also shows two nearly
 * identical non-cancelable custom dialogs: one offering to select more images or continue, the
 * other explaining a request with allow or skip. Each dialog's layout, width, entry animation and
 * button handlers are set up inside the apply block, then shown. The last dialog shown is kept in
 * currentDialog, which dismissDialog closes and clears.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.common.module.utils.SCREEN_WIDTH

/**
 * Utility object to manage runtime permissions and associated dialogs.
 */
object PermissionDialogs {

    /**
     * Only the latest dialog from either show method is held here.
     */
    private var currentDialog: Dialog? = null

    /**
     * Determines which permissions should be requested based on the Android version.
     */
    fun getStoragePermissions(): Array<String> {
        // Branches are tested from the highest API down, so the first match wins. API 34 gets the
        // user-selected pair, 33 gets READ_MEDIA_IMAGES, 30 to 32 get read-only storage, and 29 or
        // lower get read and write.
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> AppConstants.mediaPermissionsUserSelected
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> AppConstants.mediaPermissions
            Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> AppConstants.storagePermissionsLegacy
            else -> AppConstants.storagePermissions
        }
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean {
        // Only the first permission not yet granted is checked. If all are granted, the empty
        // string makes the result false without asking the activity.
        val permission = permissions.firstOrNull { !isPermissionGranted(activity, it) } ?: ""
        return !TextUtils.isEmpty(permission) && activity.shouldShowRequestPermissionRationale(permission)
    }

    fun hasAllPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty array yields true, since all() holds vacuously.
        return permissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        // The result comes back to the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /**
     * Shows a dialog with select-more and continue options.
     */
    fun showSelectMoreDialog(activity: Activity, selectMoreListener: View.OnClickListener, continueListener: View.OnClickListener) {
        // Only the most recent dialog is tracked, so opening another replaces the reference and
        // dismissDialog then closes just the newer one. Each dialog's own buttons close that
        // dialog.
        currentDialog = Dialog(activity).apply {
            setContentView(app.resources.StringIds.dialogSelectMore)

            val lp = WindowManager.LayoutParams()
            window?.let { window ->
                lp.copyFrom(window.attributes)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The MATCH_PARENT width is overwritten two lines below with 90% of SCREEN_WIDTH;
                // for 1080 that is 1080 - 108 = 972 pixels.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                lp.width = SCREEN_WIDTH - (SCREEN_WIDTH / 10)
                window.attributes = lp
            }

            val mainCard = findViewById<CardView>(app.resources.ViewIds.permissionCard)
            val tvSelectMore = findViewById<AppCompatTextView>(app.resources.ViewIds.selectMore)
            val btnContinue = findViewById<AppCompatTextView>(app.resources.ViewIds.selectContinue)

            val scaleAnimation: Animation = AnimationUtils.loadAnimation(activity, app.resources.AttrIds.zoomInZoomOut)
            // Safe calls are used here: if a view is not found, its animation or click handler is
            // skipped and no exception is thrown.
            mainCard?.startAnimation(scaleAnimation)

            // Back presses and outside touches cannot close the dialog, so its two buttons are the
            // only way out.
            setCancelable(false)

            // The dialog closes before the listener runs, so the listener can open another dialog
            // or a picker over the activity.
            tvSelectMore?.setOnClickListener {
                dismiss()
                selectMoreListener.onClick(it)
            }

            btnContinue?.setOnClickListener {
                val animation = AnimationUtils.loadAnimation(activity, app.resources.AttrIds.zoomOutZoomIn)
                mainCard?.startAnimation(animation)

                // Dismissal waits 206 ms after the exit animation starts. continueListener is
                // called at once, so it runs while the dialog is still showing.
                Handler(Looper.getMainLooper()).postDelayed({
                    // This dialog itself is dismissed, even when a newer one is current by then.
                    dismiss()
                }, 206)

                continueListener.onClick(it)
            }

            show()
        }
    }

    /**
     * Shows a rationale dialog with allow and skip options.
     */
    fun showPermissionRationale(
        activity: Activity,
        requestMessage: String,
        purposeMessage: String,
        allowListener: View.OnClickListener,
        skipListener: View.OnClickListener
    ) {
        currentDialog = Dialog(activity).apply {
            setContentView(app.resources.StringIds.dialogPermission)

            val lp = WindowManager.LayoutParams()
            window?.let { window ->
                lp.copyFrom(window.attributes)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                // Width comes from AppConstants.screenWidth rather than SCREEN_WIDTH. That value
                // starts at 0; for 720 the result is 720 - 72 = 648.
                lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10)
                window.attributes = lp
            }

            val mainCard = findViewById<CardView>(app.resources.ViewIds.permissionCard)
            val tvAllow = findViewById<AppCompatTextView>(app.resources.ViewIds.permissionAllow)
            val btnSkip = findViewById<AppCompatTextView>(app.resources.ViewIds.permissionSkip)
            // Unlike the other dialog, these lookups are typed non-null and used without safe
            // calls, so a view missing from the layout throws here.
            val tvDialogTitle: TextView = findViewById(app.resources.ViewIds.permissionTitle)
            val tvDialogDesc: TextView = findViewById(app.resources.ViewIds.permissionDesc)

            tvDialogTitle.text = requestMessage
            tvDialogDesc.text = purposeMessage

            val scaleAnimation: Animation = AnimationUtils.loadAnimation(activity, app.resources.AttrIds.zoomInZoomOut)
            mainCard.startAnimation(scaleAnimation)

            setCancelable(false)

            // Allow dismisses immediately and then hands the click to allowListener.
            tvAllow.setOnClickListener {
                dismiss()
                allowListener.onClick(it)
            }

            btnSkip.setOnClickListener {
                val animation = AnimationUtils.loadAnimation(activity, app.resources.AttrIds.zoomOutZoomIn)
                mainCard.startAnimation(animation)

                // As with continue, skipListener runs right away and the dismissal lands 206 ms
                // later.
                Handler(Looper.getMainLooper()).postDelayed({
                    dismiss()
                }, 206)

                skipListener.onClick(it)
            }

            show()
        }
    }

    /**
     * Dismiss any visible permission dialogs.
     */
    fun dismissDialog() {
        // If dismiss throws, the stack trace is printed and the exception is swallowed.
        // currentDialog is then left set, because the clearing line is skipped.
        try {
            currentDialog?.let {
                // A dialog already closed by its own button is not dismissed again.
                if (it.isShowing) it.dismiss()
            }
            currentDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

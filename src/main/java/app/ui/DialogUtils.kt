/*
 * Builds the app's modal dialogs and bottom sheets and hands the user's choice back through
 * callbacks. Each function inflates its own layout, wires click listeners and shows the result at
 * once. Nothing is kept between calls, so every call creates a fresh dialog. Sheet rows report a
 * fixed integer through BottomSheetDialogClicks.onOptionClicked and then dismiss the sheet, so
 * callers must map those integers back to actions. The centered dialogs share one window setup: a
 * transparent background and a width of the screen width minus a tenth, read from
 * AppConstants.screenWidth or SCREEN_WIDTH.
 */
package app.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.ui.binding.TitleRowBinding
import listeners.CompletionListener
import com.common.module.utils.SCREEN_WIDTH
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalsavan.photoresizer.R
import com.jalsavan.photoresizer.activities.BillingActivity
import interfaces.BottomSheetDialogClicks
import models.ImageItem
import java.util.ArrayList

/**
 * Dialog and bottom-sheet helpers.
 */

fun Context.showCloseableDialog() {
    // Only the icon click closes this dialog from inside the layout; back press and outside touch
    // keep the Dialog defaults because cancelable is left unchanged.
    val dialog = Dialog(this)
    dialog.setContentView(R.layout.dialog_closable)

    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {
        // copyFrom keeps the window's current attributes, so only the size fields set below
        // change.
        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // This width replaces the MATCH_PARENT set just above. A screenWidth of 1080 gives 1080 -
        // 108 = 972; integer division rounds the tenth down, so 1075 gives 1075 - 107 = 968.
        lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10)
        window.attributes = lp
    }

    // The lookup goes through the dialog, so it works only after setContentView has run above.
    val cancelICON = dialog.findViewById<AppCompatImageView>(R.id.iv_true_false)
    cancelICON.setOnClickListener { dialog.dismiss() }

    dialog.show()
}

/**
 * option marks the current choice; rows 1 to 5 match option 1 to 5, and the sixth row covers every
 * other value.
 */
fun showOptionSheet(context: Context, option: Int, bottomSheetDialogClicks: BottomSheetDialogClicks) {
    val mBottomSheetDialog = BottomSheetDialog(context)
    val view = LayoutInflater.from(context).inflate(R.layout.sort_option_sheet, null)
    val tv_op_1 = view.findViewById<AppCompatTextView>(R.id.tv_op_1)
    val tv_op_2 = view.findViewById<AppCompatTextView>(R.id.tv_op_2)
    val tv_op_3 = view.findViewById<AppCompatTextView>(R.id.tv_op_3)
    val tv_op_4 = view.findViewById<AppCompatTextView>(R.id.tv_op_4)
    val tv_op_5 = view.findViewById<AppCompatTextView>(R.id.tv_op_5)
    val tv_op_6 = view.findViewById<AppCompatTextView>(R.id.tv_op_6)
    val color = ContextCompat.getColor(context, R.color.black_two)

    // Only the marked row gets the black_two color. An option of 0, 7 or -1 falls to else and
    // marks row six.
    when (option) {
        1 -> tv_op_1.setTextColor(color)
        2 -> tv_op_2.setTextColor(color)
        3 -> tv_op_3.setTextColor(color)
        4 -> tv_op_4.setTextColor(color)
        5 -> tv_op_5.setTextColor(color)
        else -> tv_op_6.setTextColor(color)
    }

    // The callback runs before dismiss, so the listener sees the sheet still open. Each row sends
    // its own 1-based position.
    tv_op_1.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(1)
        mBottomSheetDialog.dismiss()
    }
    tv_op_2.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(2)
        mBottomSheetDialog.dismiss()
    }
    tv_op_3.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(3)
        mBottomSheetDialog.dismiss()
    }
    tv_op_4.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(4)
        mBottomSheetDialog.dismiss()
    }
    tv_op_5.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(5)
        mBottomSheetDialog.dismiss()
    }
    tv_op_6.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(6)
        mBottomSheetDialog.dismiss()
    }
    mBottomSheetDialog.setContentView(view)
    mBottomSheetDialog.show()
}

/**
 * Reports 0 email, 1 SMS, 2 WhatsApp, 3 Messenger and 4 Telegram.
 */
fun showShareSheet(context: Context, showExtraOptions: Boolean = false, bottomSheetDialogClicks: BottomSheetDialogClicks) {
    val mBottomSheetDialog = BottomSheetDialog(context)
    val view = LayoutInflater.from(context).inflate(R.layout.share_option_sheet, null)
    val tv_email = view.findViewById<AppCompatTextView>(R.id.tv_email)
    val tv_sms = view.findViewById<AppCompatTextView>(R.id.tv_sms)
    val tv_whatsapp = view.findViewById<AppCompatTextView>(R.id.tv_whatsapp)
    val tv_messenger = view.findViewById<AppCompatTextView>(R.id.tv_messenger)
    val tv_telegram = view.findViewById<AppCompatTextView>(R.id.tv_telegram)
    val tv_others = view.findViewById<View>(R.id.tv_others)

    // Telegram and the others view are shown or hidden together. When they are hidden, code 4
    // cannot be sent.
    if (showExtraOptions) {
        tv_others.visibility = View.VISIBLE
        tv_telegram.visibility = View.VISIBLE
    } else {
        tv_others.visibility = View.GONE
        tv_telegram.visibility = View.GONE
    }

    tv_email.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(0)
        mBottomSheetDialog.dismiss()
    }
    tv_sms.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(1)
        mBottomSheetDialog.dismiss()
    }
    tv_whatsapp.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(2)
        mBottomSheetDialog.dismiss()
    }
    tv_messenger.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(3)
        mBottomSheetDialog.dismiss()
    }
    tv_telegram.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(4)
        mBottomSheetDialog.dismiss()
    }
    mBottomSheetDialog.setContentView(view)
    mBottomSheetDialog.show()
}

/**
 * Shows the output folders with their paths and file counts. Row clicks send 0 to 5, and the
 * sheet's dismissal is forwarded to bottomSheetDialogDismiss.
 */
fun showFileInfoSheet(context: Context, bottomSheetDialogClicks: BottomSheetDialogClicks, bottomSheetDialogDismiss: DialogInterface.OnDismissListener) {
    val mBottomSheetDialog = BottomSheetDialog(context)
    val view = LayoutInflater.from(context).inflate(R.layout.file_details_sheet, null)
    val temp_folder = view.findViewById<LinearLayout>(R.id.temp_folder)
    val primary_folder = view.findViewById<LinearLayout>(R.id.primary_folder)
    val secondary_folder = view.findViewById<LinearLayout>(R.id.secondary_folder)
    val pdf_folder = view.findViewById<LinearLayout>(R.id.pdf_folder)
    val image_converter_folder = view.findViewById<LinearLayout>(R.id.image_converter_folder)
    val ll_pri_image = view.findViewById<LinearLayout>(R.id.ll_pri_image)

    val primary_path = view.findViewById<AppCompatTextView>(R.id.primary_path)
    val temp_path = view.findViewById<AppCompatTextView>(R.id.temp_path)
    val secondary_path = view.findViewById<AppCompatTextView>(R.id.secondary_path)
    val pdf_path = view.findViewById<AppCompatTextView>(R.id.pdf_path)
    val resized_path = view.findViewById<AppCompatTextView>(R.id.resized_path)
    val dot_primary = view.findViewById<AppCompatTextView>(R.id.dot_primary)
    val dot_temp = view.findViewById<AppCompatTextView>(R.id.dot_temp)
    val dot_secondary = view.findViewById<AppCompatTextView>(R.id.dot_secondary)
    val pdf = view.findViewById<AppCompatTextView>(R.id.pdf)
    val resized = view.findViewById<AppCompatTextView>(R.id.resized)
    val pri_image = view.findViewById<AppCompatTextView>(R.id.pri_image)

    temp_folder.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(0)
        mBottomSheetDialog.dismiss()
    }
    primary_folder.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(1)
        mBottomSheetDialog.dismiss()
    }
    secondary_folder.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(2)
        mBottomSheetDialog.dismiss()
    }
    pdf_folder.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(3)
        mBottomSheetDialog.dismiss()
    }
    image_converter_folder.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(4)
        mBottomSheetDialog.dismiss()
    }
    ll_pri_image.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(5)
        mBottomSheetDialog.dismiss()
    }

    // The formatted directory is shown twice, under both pdf_path and resized_path.
    primary_path.text = getCompressImageDirectory().toString()
    temp_path.text = getResizeImageDirectory().toString()
    secondary_path.text = getCropImageDirectory().toString()
    pdf_path.text = getFormattedImageDirectory().toString()
    resized_path.text = getFormattedImageDirectory().toString()

    val compressFolder = getCompressImageDirectory()
    val resizeFolder = getResizeImageDirectory()
    val cropFolder = getCropImageDirectory()
    val formattedFolder = getFormattedImageDirectory()
    // Each folder is listed once here; the counts below come from these arrays.
    val compressFiles = compressFolder.listFiles()
    val resizeFiles = resizeFolder.listFiles()
    val cropFiles = cropFolder.listFiles()
    val imagePDFFiles = ArrayList<ImageItem>()
    val image_converter = ArrayList<ImageItem>()
    val formattedFiles = formattedFolder.listFiles()

    // The formatted folder holds both PDFs and images; split them by extension.
    if (formattedFiles != null) {
        for (file in formattedFiles) {
            // endsWith is case-sensitive, so "scan.PDF" goes to the image list, not the PDF list.
            if (file.path.endsWith(".pdf")) {
                imagePDFFiles.add(ImageItem(file.path))
            } else {
                image_converter.add(ImageItem(file.path))
            }
        }
    }

    // The total adds the three folder listings and the non-PDF formatted files. Formatted PDFs are
    // counted only in their own badge, not in this total.
    dot_primary.text = (compressFiles.size + resizeFiles.size + cropFiles.size + image_converter.size).toString()
    // Badges in order are compress, resize, crop, formatted PDFs and formatted non-PDFs. With 3
    // compress, 2 resize and 1 crop files, plus 4 formatted files of which 1 is a PDF, the badges
    // read 3, 2, 1, 1 and 3, and the total is 3 + 2 + 1 + 3 = 9.
    dot_temp.text = compressFiles.size.toString()
    dot_secondary.text = resizeFiles.size.toString()
    pdf.text = cropFiles.size.toString()
    resized.text = imagePDFFiles.size.toString()
    pri_image.text = image_converter.size.toString()
    mBottomSheetDialog.setContentView(view)

    // This fires on every dismissal, including the one that follows a row click, and passes the
    // sheet itself as the DialogInterface.
    mBottomSheetDialog.setOnDismissListener { bottomSheetDialogDismiss.onDismiss(mBottomSheetDialog) }
    mBottomSheetDialog.show()
}

/**
 * Rows send 0 privacy, 1 terms, 2 help, 3 settings, 4 clear, 5 share and 6 rate, each followed by
 * dismiss.
 */
fun showMenuSheet(context: Context, bottomSheetDialogClicks: BottomSheetDialogClicks) {
    val mBottomSheetDialog = BottomSheetDialog(context)
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_menu_popup, null)
    val privacy = view.findViewById<AppCompatTextView>(R.id.privacy)
    val terms = view.findViewById<AppCompatTextView>(R.id.terms)
    val help_faq_txt = view.findViewById<AppCompatTextView>(R.id.help_faq_txt)
    val btn_settings = view.findViewById<AppCompatTextView>(R.id.btn_settings)
    val clear_txt = view.findViewById<AppCompatTextView>(R.id.clear_txt)
    val btn_share = view.findViewById<AppCompatTextView>(R.id.btn_share)
    val rate_txt = view.findViewById<AppCompatTextView>(R.id.rate_txt)

    privacy.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(0)
        mBottomSheetDialog.dismiss()
    }
    terms.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(1)
        mBottomSheetDialog.dismiss()
    }
    help_faq_txt.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(2)
        mBottomSheetDialog.dismiss()
    }
    btn_settings.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(3)
        mBottomSheetDialog.dismiss()
    }
    clear_txt.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(4)
        mBottomSheetDialog.dismiss()
    }
    btn_share.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(5)
        mBottomSheetDialog.dismiss()
    }
    rate_txt.setOnClickListener {
        bottomSheetDialogClicks.onOptionClicked(6)
        mBottomSheetDialog.dismiss()
    }
    mBottomSheetDialog.setContentView(view)
    mBottomSheetDialog.show()
}

/**
 * Builds its content through view binding instead of findViewById, so the title view comes from
 * TitleRowBinding.
 */
fun Context.showBindingCloseDialog() {
    val dialog = Dialog(this)
    val binding = TitleRowBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)

    val window = dialog.window
    if (window != null) {
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Takes its width from SCREEN_WIDTH in the common module rather than AppConstants, but
        // uses the same screen-minus-a-tenth rule.
        lp.width = SCREEN_WIDTH - (SCREEN_WIDTH / 10)
        window.attributes = lp
    }

    // With cancelable false, back press and outside touch do nothing, and tapping the title text
    // is the only way to close.
    dialog.setCancelable(false)
    binding.titleText.setOnClickListener { dialog.dismiss() }

    dialog.show()
}

/**
 * Asks before opening the store page. The clear button leaves for the store, while cancel just
 * closes.
 */
fun Context.showConfirmDialog() {
    val dialog = Dialog(this)
    dialog.setContentView(R.layout.dialog_confirm)

    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {
        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10)
        window.attributes = lp
    }

    val btn_clear = dialog.findViewById<TextView>(R.id.btn_clear)
    val btn_cancel = dialog.findViewById<TextView>(R.id.tv_cancel)
    btn_clear.setOnClickListener {
        // The pending ad check is cleared before the store opens, so the flag is already false
        // while the user is away from the app.
        BillingActivity.setAdCheckPending(false)
        openPlayStore()
        // cancel runs any cancel listener and then dismisses; none is set here.
        dialog.cancel()
    }
    btn_cancel.setOnClickListener { dialog.cancel() }
    // Only outside touches are blocked; back press can still cancel this dialog.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * Asks the user to confirm a delete and calls deleteClickListener only on confirm.
 */
fun showDeleteDialog(context: Context?, deleteClickListener: View.OnClickListener) {
    // A null context throws here, before any window is built.
    val dialog = Dialog(context!!)
    dialog.setContentView(R.layout.dialog_delete)

    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {
        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Height fills the screen, and CENTER_VERTICAL keeps the narrowed window centered on the
        // vertical axis.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10)
        lp.gravity = Gravity.CENTER_VERTICAL
        window.attributes = lp
    }

    val card = dialog.findViewById<CardView>(R.id.cv_item)
    // The card plays its zoom-in animation as soon as the dialog is built.
    card.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in_zoom_out))
    val btn_confirmDelete = dialog.findViewById<LinearLayout>(R.id.btn_confirm)
    val btn_deleteCancel = dialog.findViewById<LinearLayout>(R.id.ll_cancel)

    // The dialog is cancelled before the listener runs, and the listener receives the confirm
    // layout as its view.
    btn_confirmDelete.setOnClickListener {
        dialog.cancel()
        deleteClickListener.onClick(it)
    }
    btn_deleteCancel.setOnClickListener {
        card.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out_zoom_in))
        dialog.cancel()
    }

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * Same layout flow as showDeleteDialog, but on confirm the listener runs while the dialog is still
 * showing.
 */
fun showAnimatedDeleteDialog(context: Context?, deleteClickListener: View.OnClickListener) {
    val dialog = Dialog(context!!)
    dialog.setContentView(R.layout.dialog_delete_animate)

    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {
        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10)
        lp.gravity = Gravity.CENTER_VERTICAL
        window.attributes = lp
    }

    val card = dialog.findViewById<CardView>(R.id.cv_item)
    card.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in_zoom_out))
    val btn_confirmDelete = dialog.findViewById<LinearLayout>(R.id.btn_confirm)
    val btn_deleteCancel = dialog.findViewById<LinearLayout>(R.id.ll_cancel)

    btn_confirmDelete.setOnClickListener {
        // Order here is animation, then listener, then cancel, so work done in the listener
        // happens before the window closes.
        card.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out_zoom_in))
        deleteClickListener.onClick(it)
        dialog.cancel()
    }
    btn_deleteCancel.setOnClickListener {
        card.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_out_zoom_in))
        dialog.cancel()
    }

    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

/**
 * Asks for a new file name and hands a valid one to renameInterface. onClickListener is told of
 * every OK tap, valid or not.
 */
fun Context.showRenameDialog(
    renameInterface: CompletionListener,
    onClickListener: View.OnClickListener,
    defaultName: String,
) {
    val dialog = Dialog(this)
    dialog.setContentView(R.layout.sp_rename_dialog)
    // Back press and outside touch are off; only Cancel or a valid OK closes the dialog.
    dialog.setCancelable(false)

    val lp = WindowManager.LayoutParams()
    val window = dialog.window
    if (window != null) {
        lp.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10)
        window.attributes = lp
    }

    val file_name = dialog.findViewById<AppCompatEditText>(R.id.file_name)
    file_name.setText(defaultName)
    // The cursor goes to the end of the prefilled name, ready for editing.
    file_name.setSelection(file_name.length())
    val btn_ok = dialog.findViewById<AppCompatTextView>(R.id.btn_ok)
    val btn_cancel = dialog.findViewById<AppCompatTextView>(R.id.btn_cancel)
    btn_cancel.setOnClickListener { dialog.dismiss() }
    // Checks run in order: empty, then a dot, then same as defaultName. Only a name that passes
    // all three closes the dialog.
    btn_ok.setOnClickListener {
        val name = file_name.text.toString().trim()
        if (name.isNotEmpty()) {
            // Examples with defaultName "photo": "  " shows enter_name, "img.jpg" shows
            // invalid_name, " photo " trims to "photo" and shows name_already_exist, and "Photo"
            // passes because the comparison is case-sensitive.
            if (name.contains(".")) {
                file_name.error = getString(R.string.invalid_name)
            } else if (name == defaultName) {
                file_name.error = getString(R.string.name_already_exist)
            } else {
                // The listener gets the trimmed name that was validated above.
                renameInterface.onNameEntered(name)
                dialog.dismiss()
            }
        } else {
            file_name.error = getString(R.string.enter_name)
        }
        // This runs after validation whether or not the dialog closed, so callers cannot use it to
        // tell success from failure.
        onClickListener.onClick(it)
    }
    dialog.show()
}

/**
 * Opens a mail app for feedback, with the app name in the subject.
 */
fun Context.openFeedback() {
    // ACTION_SENDTO with a bare "mailto:" limits the chooser to apps that handle mailto and leaves
    // the recipient empty.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.feedback_subject))
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // With no mail app installed, the exception is only logged and the user sees nothing.
        e.printStackTrace()
    }
}

/**
 * Lists the compression modes; the callback gets 0 (very fast) to 3 (slow).
 */
fun showModeDialog(context: Context, onModeSelected: (Int) -> Unit) {
    // which is the zero-based position of the tapped entry in compress_modes. The dialog is
    // dismissed before the callback runs.
    AlertDialog.Builder(context)
        .setItems(R.array.compress_modes) { dialog, which ->
            dialog.dismiss()
            onModeSelected(which)
        }
        .show()
}

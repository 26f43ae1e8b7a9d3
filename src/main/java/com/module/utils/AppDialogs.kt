package com.module.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.module.databinding.DvgDialogBuyAdfreeBinding
import com.module.databinding.JskDialogForRateUsBinding

/** Buy-ad-free offer: Buy closes the dialog and runs [onBuy]; Cancel only closes it. */
fun showDialogBuyAdFree(activity: Activity, onBuy: View.OnClickListener) {
    val dialog = Dialog(activity)
    // Must come before setContentView, or Android throws.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val binding = DvgDialogBuyAdfreeBinding.inflate(activity.layoutInflater)
    dialog.setContentView(binding.root)
    binding.tvBuy.setOnClickListener { view ->
        dialog.dismiss()
        onBuy.onClick(view)
    }
    // Cancel runs nothing.
    binding.tvCancel.setOnClickListener { dialog.dismiss() }
    dialog.show()
}

/** Rate dialog: Rate now closes the dialog and runs [onRate]; Later only closes it. */
fun showRateAppDialog(activity: Activity, onRate: View.OnClickListener) {
    val dialog = Dialog(activity)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    val binding = JskDialogForRateUsBinding.inflate(activity.layoutInflater)
    dialog.setContentView(binding.root)
    binding.tvRateNow.setOnClickListener { view ->
        dialog.dismiss()
        onRate.onClick(view)
    }
    // Later runs nothing.
    binding.tvLater.setOnClickListener { dialog.dismiss() }
    dialog.show()
}

/*
 * Displays the license HTML pages bundled under assets/license in a WebView with zoom controls and
 * a wide viewport. onCreate inflates the binding and then setupViews sets the toolbar title and
 * close button before loading the pages. Any error while listing assets is only printed.
 */
package com.jalsavan.photoresizer.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.R
import callbacks.ActivityCallbacks
import com.common.module.databinding.CommanActivityWebviewAllBinding

class LicenseDetailActivity : BillingActivity() {

    private lateinit var binding: CommanActivityWebviewAllBinding

    private fun setupViews() {
        setupToolbar()
        loadLicenses()
    }

    private fun loadLicenses() = with(binding.wvAll) {
        clearCache(true)
        settings.setBuiltInZoomControls(true)
        // The value is a percentage scale.
        setInitialScale(2)
        settings.setLoadWithOverviewMode(true)
        settings.setUseWideViewPort(true)

        try {
            val licenseFiles = assets.list("license")
            // Only names containing ".html" are loaded; each loadUrl replaces the previous
            // request, so with several matches the last one listed is shown.
            licenseFiles?.forEach { file ->
                if (!TextUtils.isEmpty(file) && file.contains(".html")) {
                    binding.wvAll.loadUrl("file:///android_asset/license/$file")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupToolbar() = with(binding) {
        tvToolbarTitle.text = getString(R.string.licenses)
        ivEnd.visibility = View.VISIBLE
        // The end icon acts as back.
        ivEnd.setOnClickListener { onBackPressed() }
    }

    override val completionListener: ActivityCallbacks? get() = null
    override val layoutResId: Int? get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            applyInsetsPadding(it.root)
        }
        setupViews()
    }
}

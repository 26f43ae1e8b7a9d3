/*
 * Shows a web page whose URL arrives in the "url" extra, in a WebView with JavaScript, zoom and a
 * wide viewport enabled. The toolbar shows the privacy policy title, and its end icon goes back.
 * onCreate inflates and insets the binding before configuring the view.
 */
package com.jalsavan.photoresizer.activities

import android.os.Bundle
import callbacks.ActivityCallbacks
import com.common.module.R
import com.common.module.databinding.CommanActivityWebviewAllBinding

class PrivacyPolicyActivity : BillingActivity() {

    private lateinit var binding: CommanActivityWebviewAllBinding

    private fun setupViews() {
        setupToolbar()
        loadPolicyPage()
    }

    private fun loadPolicyPage() = with(binding.wvAll) {
        if (intent == null) {
            finish()
        }
        clearCache(true)
        settings.javaScriptEnabled = true
        settings.setBuiltInZoomControls(true)
        setInitialScale(1)
        settings.setLoadWithOverviewMode(true)
        settings.setUseWideViewPort(true)
        // The "url" extra is required; the non-null assertion throws when it is absent.
        loadUrl(intent.getStringExtra("url")!!)
    }

    private fun setupToolbar() = with(binding) {
        tvToolbarTitle.text = getString(R.string.privacy_policy)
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
        setupToolbar()
        loadPolicyPage()
    }
}

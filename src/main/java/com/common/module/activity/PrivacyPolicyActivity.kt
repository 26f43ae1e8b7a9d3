/*
 * Shows the web page named by the intent's "url" extra in a WebView, under a toolbar with a title
 * and a back button. onCreate inflates the binding before init, which styles the status bar,
 * insets the WebView and loads the page; onCreate then repeats setUpToolbar and loadUrl.
 */
package com.common.module.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.common.module.R
import com.common.module.databinding.CommanActivityWebviewAllBinding

class PrivacyPolicyActivity : AppCompatActivity() {

    private lateinit var binding: CommanActivityWebviewAllBinding

    private fun init() {
        setUpToolbar()
        // ORs the flag in so that system UI flags already set stay on.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)


        val params: ViewGroup.MarginLayoutParams =
            binding.wvAll.layoutParams as ViewGroup.MarginLayoutParams
        // Values are in pixels: 20 on the left and right, none on the top and bottom.
        params.setMargins(20, 0, 20, 0)
        binding.wvAll.layoutParams =
            params

        loadUrl()


    }

    private fun loadUrl() {
        if (intent == null) {
            finish()
        }
        binding.wvAll.clearCache(true)
        binding.wvAll.settings.javaScriptEnabled = true
        binding.wvAll.settings.builtInZoomControls = true
        // A 1 percent initial scale, together with overview mode and the wide viewport below,
        // starts the page zoomed out as far as the WebView allows.
        binding.wvAll.setInitialScale(1)
        binding.wvAll.settings.loadWithOverviewMode = true
        binding.wvAll.settings.useWideViewPort = true

        // The !! throws NullPointerException when the intent carries no "url" extra.
        binding.wvAll.loadUrl(intent?.getStringExtra("url")!!)
    }





    private fun setUpToolbar() {
        binding.tvToolbarTitle.text = getString(R.string.privacy_policy)
        binding.ivEnd.setOnClickListener(View.OnClickListener { onBackPressed() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before init, which reads the lateinit binding.
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        init()
        setUpToolbar()
        loadUrl()
    }
}

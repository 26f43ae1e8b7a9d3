/*
 * Shows a promotional screen built from ad data read from a local file and parsed with Gson into
 * AdDataResponse. The logo, description and button labels come from its changeStatus section.
 * labelThree opens changeStatus.playStoreUrl, labelFour opens MainActivity, and back closes the
 * whole task. onCreate fills adDataResponse in loadAdData before the click listeners are set, so
 * onClick can read it.
 */
package com.jalsavan.photoresizer.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.R
import callbacks.ActivityCallbacks
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.google.gson.Gson
import app.ui.binding.HeaderBinding
import com.common.module.utils.readeDataFromFile

class DemoActivity : BillingActivity(), View.OnClickListener {

    private lateinit var binding: HeaderBinding
    private lateinit var adDataResponse: AdDataResponse

    private fun loadAdData() {
        val json = readeDataFromFile(this)
        adDataResponse = Gson().fromJson(json, AdDataResponse::class.java)
        val changeStatus = adDataResponse.changeStatus
        try {
            Glide.with(this).load(changeStatus?.appLogo).into(binding.image)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.labelOne.text = changeStatus?.description
        // The button text may hold two labels separated by "##"
        val buttonText = changeStatus?.buttonText?.split("##".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        // "Install##Later" splits to ["Install", "Later"] and fills both labels; "Install##"
        // splits to ["Install", ""], the trailing empty piece is dropped, and the else branch
        // shows the raw text "Install##".
        if (buttonText != null && buttonText.size == 2) {
            binding.labelTwo.text = buttonText[0]
            binding.labelThree.text = buttonText[1]
            setClickListeners()
        } else {
            binding.labelThree.text = changeStatus?.buttonText
            setClickListeners()
        }
    }

    /**
     * A null URL does nothing; the action string equals Intent.ACTION_VIEW.
     */
    private fun openPlayStore(url: String?) {
        if (url != null) {
            val intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    /**
     * finish() removes this screen so back from MainActivity does not return here.
     */
    private fun openMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("comeFromDemo", true)
        startActivity(intent)
        finish()
    }

    private fun setClickListeners() {
        binding.labelThree.setOnClickListener(this)
        binding.labelFour.setOnClickListener(this)
    }

    override val completionListener: ActivityCallbacks? get() = null

    override val layoutResId: Int? get() = null

    /**
     * finishAffinity closes this activity and those below it in the same task instead of returning
     * to a previous screen.
     */
    override fun onBackPressed() {
        finishAffinity()
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.labelThree -> openPlayStore(adDataResponse.changeStatus?.playStoreUrl)
            R.id.labelFour -> openMain()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HeaderBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        applyInsetsPadding(binding.root)
        loadAdData()
    }
}

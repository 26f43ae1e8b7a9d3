/*
 * Full-screen exit confirmation. Both No and the system back button return result code 123 with an
 * empty Intent to the caller and close only this screen, while Yes calls finishAffinity to close
 * this activity together with those below it in the task.
 */
package com.module.activities

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.module.databinding.ActivityExitBinding

class ExitActivity : AppCompatActivity() {
    private lateinit var binding: ActivityExitBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()

        // The light status bar flag draws dark status icons for a light background, and the
        // layout-stable flag keeps the content size steady as system bars change.
        window.decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun initView() {
        binding.btnNo.setOnClickListener { onBackPressed() }
        binding.btnYes.setOnClickListener { finishAffinity() }
    }

    override fun onBackPressed() {
        setResult(123, Intent())
        finish()
    }
}

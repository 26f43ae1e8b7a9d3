package com.jalsavan.photoresizer.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import app.R

@kotlin.Suppress("DEPRECATION")
class GalleryPicMainActivity : AppCompatActivity() {

    // Forwards images shared from other apps to MainActivity
    private fun forwardToMain() {
        val intent = Intent(this, MainActivity::class.java)
        intent.action = this.intent.action
        intent.type = this.intent.type
        // The action was copied from the incoming intent just above, so these checks read the
        // original share action.
        // A single share carries one Uri, a multiple share carries a list, each forwarded under
        // EXTRA_STREAM.
        if (intent.action == Intent.ACTION_SEND) intent.putExtra(
            Intent.EXTRA_STREAM, this.intent?.getParcelableExtra<Parcelable>(
                Intent.EXTRA_STREAM
            )
        )
        if (intent.action == Intent.ACTION_SEND_MULTIPLE) intent.putExtra(
            Intent.EXTRA_STREAM,
            this.intent?.getParcelableArrayListExtra<Parcelable>(
                Intent.EXTRA_STREAM
            )
        )
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, so the share entry point
        // is not left on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_pic_main)
        forwardToMain()
    }
}

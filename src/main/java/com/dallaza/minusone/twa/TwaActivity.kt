/*
 * Builds a trusted-web-activity intent from the intent's data URI, coloured by the "toolbar_color"
 * extra. With no URI it finishes at once.
 */
package com.dallaza.minusone.twa

import android.app.Activity
import android.os.Bundle
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import com.google.androidbrowserhelper.trusted.TwaLauncher

/**
 * Opens its intent's URL as a trusted web activity, then finishes.
 */
class TwaActivity : Activity() {
    private var launcher: TwaLauncher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (uri == null) {
            finish()
            return
        }
        val builder = TrustedWebActivityIntentBuilder(uri)
            .setToolbarColor(intent.getIntExtra("toolbar_color", 0))
        // finish is passed as the completion callback. The launcher is kept so that onDestroy can
        // release it.
        launcher = TwaLauncher(this).also { it.launch(builder, null, ::finish) }
    }

    override fun onDestroy() {
        // The launcher is null when onCreate returned early because there was no URI.
        launcher?.destroy()
        super.onDestroy()
    }
}

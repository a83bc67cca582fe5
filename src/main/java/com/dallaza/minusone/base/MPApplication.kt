package com.dallaza.minusone.base

import android.app.Application
import android.content.Context
import app.core.RemoteConfigManager
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class MPApplication : Application() {
    // One queue, and one set of dispatcher threads, for every fetch the app makes.
    val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(this) }

    override fun onCreate() {
        super.onCreate()
        // Set first, because instance is lateinit and any read before this line throws.
        instance = this
        RemoteConfigManager.instance.init()
    }

    companion object {
        lateinit var instance: MPApplication
            private set

        /**
         * Valid only after onCreate has set instance.
         */
        val appContext: Context
            get() = instance.applicationContext
    }
}

package com.dallaza.minusone.base

import android.app.Application
import android.content.Context
import app.core.RemoteConfigManager

class MPApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        RemoteConfigManager.instance.init()
    }

    companion object {
        lateinit var instance: MPApplication
            private set

        val appContext: Context
            get() = instance.applicationContext
    }
}

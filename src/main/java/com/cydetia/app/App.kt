/*
 * Sets up the process-wide libraries once in Application.onCreate, before any Activity exists.
 */
package com.cydetia.app

import android.app.Application
import app.base.activity.ActivityTracker
import com.blankj.utilcode.util.Utils
import com.cmcm.cmgame.GameSdk
import com.cydetia.app.base.config.DoraemonKitConfig
import com.cydetia.app.base.config.EEUIConfig
import com.cydetia.app.base.config.LogConfig
import com.cydetia.app.base.config.MMKVConfig
import com.cydetia.app.base.di.httpClientModule
import com.cydetia.app.di.RepositoryModuleKt
import com.cydetia.app.di.ViewModelModuleKt
import org.koin.core.context.startKoin

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Runs first, so the later helpers that call Utils.getApp, such as AppInfoUtil and
        // MessageUtils, find this Application.
        Utils.init(this)
        MMKVConfig.INSTANCE.init()
        EEUIConfig.INSTANCE.init()
        LogConfig.INSTANCE.init()
        DoraemonKitConfig.INSTANCE.init()
        // Koin must be started before any Activity asks for a view model, because LoginActivity's
        // factory reads GlobalContext.
        startKoin {
            modules(listOf(httpClientModule, RepositoryModuleKt.getRepositoryModule(), ViewModelModuleKt.getViewModelModule()))
        }
        // Registered before any Activity is created, so ActivityTracker sees every resume.
        registerActivityLifecycleCallbacks(ActivityTracker())
        GameSdk.init(this, BuildConfig.CmGameId, BuildConfig.CmGameHost, CmGameImageLoader())
    }
}

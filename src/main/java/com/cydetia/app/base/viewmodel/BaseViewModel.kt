/*
 * Gives each subclass a main-thread scope whose SupervisorJob lets one request fail without
 * cancelling the others; onCleared cancels every request still running.
 */
package com.cydetia.app.base.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** Owns the coroutine scope of its requests, cancelled with the view model. */
open class BaseViewModel : ViewModel() {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}

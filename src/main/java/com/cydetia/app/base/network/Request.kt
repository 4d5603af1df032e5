/*
 * Splits a request into starting and handling. requestAsync runs the block on the IO dispatcher as
 * a child of the view model's scope. then awaits it on the main thread, so both callbacks run on
 * Main.
 */
package com.cydetia.app.base.network

import com.cydetia.app.base.viewmodel.BaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/** Runs a request off the main thread, in the view model's scope. */
fun <T> BaseViewModel.requestAsync(block: suspend CoroutineScope.() -> T): Deferred<T> =
    scope.async(Dispatchers.IO, block = block)

/** Waits for the request on the main thread: its result goes to onSuccess, its error message to onError. */
fun <T> Deferred<T>.then(onSuccess: suspend (T?) -> Unit, onError: suspend (String) -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch {
        val result = try {
            await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            onError(e.message ?: e.toString())
            return@launch
        }
        onSuccess(result)
    }

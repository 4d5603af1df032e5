/*
 * Drives phone-number sign-in by sending an SMS code, then submitting the number, the code and the
 * analytics channel to the user repository. The returned user is published through an observable
 * event, and a login error message is shown to the user.
 */
package com.cydetia.app.viewmodel

import app.util.ui.message.MessageUtils
import com.blankj.utilcode.util.Utils
import com.cydetia.app.base.SingleLiveEvent
import com.cydetia.app.base.network.requestAsync
import com.cydetia.app.base.network.then
import com.cydetia.app.base.viewmodel.BaseViewModel
import com.cydetia.app.model.User
import com.cydetia.app.network.repository.UserRepository
import com.umeng.analytics.AnalyticsConfig

class LoginViewModel(private val repository: UserRepository) : BaseViewModel() {

    /**
     * Set only in the success handler of registerOrLogin, so observers receive the user the
     * repository returned.
     */
    val user = SingleLiveEvent<User>()

    fun registerOrLogin(mobile: String, smsCode: String) {
        val map = hashMapOf<String, String>()
        map["mobileNo"] = mobile
        map["smsVerifyNo"] = smsCode
        // The channel is read from the Umeng analytics configuration of the running app and sent
        // along with the credentials.
        val channel = AnalyticsConfig.getChannel(Utils.getApp())
        map["channel"] = channel
        requestAsync { repository.registerOrLogin(map) }.then({
            user.value = it
        }, {
            // Show the error message to the user
            MessageUtils.show(it)
        })
    }

    fun sendCode(mobile: String, onSuccess: suspend (Void?) -> Unit) {
        requestAsync { repository.sendCode(mobile) }.then(onSuccess, { })
    }
}

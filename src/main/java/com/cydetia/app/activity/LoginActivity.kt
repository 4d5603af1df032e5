/*
 * Takes a phone number and an SMS code, passes them to a LoginViewModel taken from Koin and reacts
 * when the view model publishes a user. The two buttons only call the view model; storing the
 * session and finishing the screen are left to the user observer.
 */
package com.cydetia.app.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.cydetia.app.R
import com.cydetia.app.base.config.EEUIConfig
import com.cydetia.app.viewmodel.LoginViewModel
import org.koin.core.context.GlobalContext

/**
 * Phone + SMS-code login. On success the session is kept where EEUIConfig reads it, the result is OK
 * and the pages waiting on the "login" bus tag reload.
 */
class LoginActivity : AppCompatActivity() {

    lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The factory hands every view model request to Koin, and ViewModelProvider keeps the
        // instance across configuration changes.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                GlobalContext.get().koin.get(modelClass.kotlin, null, null)
        }).get(LoginViewModel::class.java)
        val phone = findViewById<EditText>(R.id.phone)!!
        val code = findViewById<EditText>(R.id.code)!!
        findViewById<View>(R.id.send_code)!!.setOnClickListener {
            // Whitespace around the number is trimmed, and the toast runs only from the success
            // callback.
            viewModel.sendCode(phone.text.toString().trim()) { ToastUtils.showShort("验证码已发送") }
        }
        findViewById<View>(R.id.login)!!.setOnClickListener {
            viewModel.registerOrLogin(phone.text.toString().trim(), code.text.toString().trim())
        }
        // A null user is ignored. LiveData also hands an already set user to a new observer, which
        // then finishes the screen at once.
        viewModel.user.observe(this) { user ->
            if (user != null) {
                // The token is stored before anything else, since AuthenticationInterceptor reads
                // it for every later request.
                EEUIConfig.INSTANCE.login(user.id, user.token)
                setResult(RESULT_OK)
                BusUtils.post(LOGIN_TAG)
                finish()
            }
        }
    }

    companion object {
        const val LOGIN_TAG = "login"
    }
}

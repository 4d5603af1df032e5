/*
 * Wraps each UserApi call in unwrap. A successful answer becomes its body, and any other status
 * becomes an IOException whose message Deferred.then passes to onError.
 */
package com.cydetia.app.network.repository

import com.cydetia.app.base.model.CashOutDTO
import com.cydetia.app.base.model.Pages
import com.cydetia.app.base.model.ProfitBean
import com.cydetia.app.model.SettleReq
import com.cydetia.app.model.TabItem
import com.cydetia.app.model.User
import com.cydetia.app.model.UserInfo
import com.cydetia.app.network.api.UserApi
import com.google.gson.JsonParser
import java.io.IOException
import retrofit2.Response

class UserRepository(private val api: UserApi) {

    suspend fun registerOrLogin(map: Map<String, String>): User? = api.registerOrLogin(map).unwrap()

    suspend fun sendCode(mobile: String): Void? = api.sendCode(mobile).unwrap()

    suspend fun info(): UserInfo? = api.info().unwrap()

    suspend fun binding(code: String): Void? = api.binding(code).unwrap()

    suspend fun tabConfig(): List<TabItem>? = api.tabConfig().unwrap()

    suspend fun profit(page: Int, size: Int, type: Int): Pages<ProfitBean>? = api.profit(page, size, type).unwrap()

    suspend fun record(): List<CashOutDTO>? = api.record().unwrap()

    suspend fun cashout(amount: Int, userName: String): Void? = api.cashout(amount, userName).unwrap()

    suspend fun settle(req: SettleReq): Void? = api.settle(req).unwrap()

    suspend fun sensitive(): Boolean? = api.sensitive().unwrap()

    /** The body of a successful answer; otherwise the server's "msg" as the error. */
    private fun <T> Response<T>.unwrap(): T? {
        // A 2xx answer with no body, and every Void call, returns null.
        if (isSuccessful) {
            return body()
        }
        val message = try {
            // The error body can be read only once. A missing body, non-JSON text or a missing msg
            // field all give null here.
            JsonParser.parseString(errorBody()?.string()).asJsonObject.get("msg")?.asString
        } catch (e: Exception) {
            null
        }
        // The fallback names the status code: for example, a 502 without msg gives a message
        // ending in "(502)".
        throw IOException(message ?: "请求失败(" + code() + ")")
    }
}

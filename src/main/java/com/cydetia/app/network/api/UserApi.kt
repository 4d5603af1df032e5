/*
 * Declares the user endpoints as suspend Retrofit calls with paths relative to the client's base
 * URL. Each returns the raw Response, so an HTTP error arrives as a value that
 * UserRepository.unwrap turns into an exception. A network failure throws from the call itself.
 */
package com.cydetia.app.network.api

import com.cydetia.app.base.model.CashOutDTO
import com.cydetia.app.base.model.Pages
import com.cydetia.app.base.model.ProfitBean
import com.cydetia.app.model.SettleReq
import com.cydetia.app.model.TabItem
import com.cydetia.app.model.User
import com.cydetia.app.model.UserInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {
    /**
     * Form-encoded: every map entry becomes a field of the POST body.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    suspend fun registerOrLogin(@FieldMap map: Map<String, String>): Response<User>

    @FormUrlEncoded
    @POST("api/user/sendCode")
    suspend fun sendCode(@Field("mobile") mobile: String): Response<Void>

    @GET("api/user/info")
    suspend fun info(): Response<UserInfo>

    @FormUrlEncoded
    @POST("api/user/binding")
    suspend fun binding(@Field("code") code: String): Response<Void>

    @GET("api/config/tabs")
    suspend fun tabConfig(): Response<List<TabItem>>

    /**
     * Paging goes in the query, and the answer's current, size and total describe the page
     * returned.
     */
    @GET("api/user/profit")
    suspend fun profit(@Query("page") page: Int, @Query("size") size: Int, @Query("type") type: Int): Response<Pages<ProfitBean>>

    @GET("api/user/cashout/records")
    suspend fun record(): Response<List<CashOutDTO>>

    @FormUrlEncoded
    @POST("api/user/cashout")
    suspend fun cashout(@Field("amount") amount: Int, @Field("userName") userName: String): Response<Void>

    /**
     * The only JSON body: the client's converter writes SettleReq rather than sending form fields.
     */
    @POST("api/user/settle")
    suspend fun settle(@Body req: SettleReq): Response<Void>

    @GET("api/config/sensitive")
    suspend fun sensitive(): Response<Boolean>
}

/*
 * Data classes of the user endpoints: the login answer whose id and token LoginActivity stores,
 * the profile, a tab and the settle request.
 */
package com.cydetia.app.model

data class User(val id: String, val token: String, val mobile: String?)

data class UserInfo(val id: String?, val mobile: String?, val nickName: String?, val goldCoin: Int?, val inviteCode: String?)

data class TabItem(val title: String?, val type: String?)

data class SettleReq(val coin: Int, val type: Int, val title: String)

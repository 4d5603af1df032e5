/*
 * Shapes of the profit pages and cash-out records that UserApi answers are read into.
 */
package com.cydetia.app.base.model

data class Pages<T>(val current: Int, val size: Int, val total: Int, val records: List<T>?)

data class ProfitBean(val title: String?, val coin: Int, val type: Int, val time: Long)

data class CashOutDTO(val amount: Int, val userName: String?, val status: String?, val time: Long)

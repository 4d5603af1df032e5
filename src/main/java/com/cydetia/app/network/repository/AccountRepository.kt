/*
 * Holds an AccountApi for callers and adds no calls of its own.
 */
package com.cydetia.app.network.repository

import com.cydetia.app.network.api.AccountApi

class AccountRepository(val api: AccountApi)

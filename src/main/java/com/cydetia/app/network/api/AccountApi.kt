/*
 * A service interface with no methods; AccountRepository only holds it.
 */
package com.cydetia.app.network.api

interface AccountApi

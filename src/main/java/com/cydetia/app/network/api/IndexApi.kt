/*
 * A service interface with no methods; IndexRepository only holds it.
 */
package com.cydetia.app.network.api

interface IndexApi

/*
 * Holds an IndexApi for callers and adds no calls of its own.
 */
package com.cydetia.app.network.repository

import com.cydetia.app.network.api.IndexApi

class IndexRepository(val api: IndexApi)

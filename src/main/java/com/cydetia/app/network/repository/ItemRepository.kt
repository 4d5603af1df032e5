/*
 * Holds an ItemApi for callers and adds no calls of its own.
 */
package com.cydetia.app.network.repository

import com.cydetia.app.network.api.ItemApi

class ItemRepository(val api: ItemApi)

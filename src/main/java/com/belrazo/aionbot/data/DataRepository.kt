/*
 * Contract for sources that publish lists of strings through a Flow.
 */
package com.belrazo.aionbot.data

import kotlinx.coroutines.flow.Flow

interface DataRepository {
    val data: Flow<List<String>>
}

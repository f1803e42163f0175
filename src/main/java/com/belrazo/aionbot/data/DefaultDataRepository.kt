/*
 * Supplies a fixed one-element list; each collector receives one emission, then completion.
 */
package com.belrazo.aionbot.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DefaultDataRepository : DataRepository {
    override val data: Flow<List<String>> = flow { emit(listOf("Android")) }
}

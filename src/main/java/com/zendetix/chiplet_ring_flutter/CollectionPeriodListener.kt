/*
 * Adapts the SDK's system-control callback interface to two lambdas: the result of setting the
 * collection period goes to onSet, and a read interval goes to onRead. The serial-number,
 * Bluetooth-name and reset callbacks do nothing, so an instance only serves collection-period
 * requests.
 */
package com.zendetix.chiplet_ring_flutter

import com.lm.sdk.lmApiInter.ISystemControlListenerLite

internal class CollectionPeriodListener(
    private val onSet: (Boolean) -> Unit,
    private val onRead: (Int) -> Unit,
) : ISystemControlListenerLite {

    override fun setCollection(success: Boolean) {
        onSet(success)
    }

    override fun getCollection(interval: Int) {
        onRead(interval)
    }

    override fun setSerialNum(success: Boolean) {
        // Not used for collection-period requests.
    }

    override fun getSerialNum(serialNumber: String?) {
        // Not used for collection-period requests.
    }

    override fun setBlueToolName(success: Boolean) {
        // Not used for collection-period requests.
    }

    override fun readBlueToolName(state: Int, name: String?) {
        // Not used for collection-period requests.
    }

    override fun reset() {
        // Not used for collection-period requests.
    }
}

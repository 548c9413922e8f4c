// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.mode

class SystemControlLiteBean(
    var firmwareVersion: String?,
    var hardwareVersion: String?,
    var battery: Int,
    var chargingStatus: Int,
    var stepCounting: Int,
    var collectionInterval: Int,
) {
    var keyTest = 0
    var isHIDSupport = false
    var heartRate = 0
    var blood = 0
    var variability = 0
    var pressure = 0
    var temperature = 0
    var womenHealth = 0
    var vibration = 0
    var electrocardiogram = 0
    var microphone = 0
    var sport = 0
}

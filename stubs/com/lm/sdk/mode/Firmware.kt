// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.mode

class Firmware {
    var fileName: String? = null
    var filePath: String? = null
    var fileUrl: String? = null
}

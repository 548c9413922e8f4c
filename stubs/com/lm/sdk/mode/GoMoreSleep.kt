// Stands in for the ring vendor's SDK (written from its callers in this repo).
package com.lm.sdk.mode

class GoMoreSleep {
    var resType = 0
    var startTs = 0L
    var endTs = 0L
    var numEpochs = 0
    var latency = 0
    var wakeTimes = 0
    var totalSleepTime = 0
    var waso = 0
    var sleepPeriod = 0
    var efficiency = 0f
    var wakeRatio = 0f
    var remRatio = 0f
    var lightRatio = 0f
    var deepRatio = 0f
    var wakeNumMinutes = 0
    var remNumMinutes = 0
    var lightNumMinutes = 0
    var deepNumMinutes = 0
    var score = 0
    var type = 0
    var packNum = 0
    var packNo = 0
    var stageNum = 0
    var stages: IntArray? = null
}

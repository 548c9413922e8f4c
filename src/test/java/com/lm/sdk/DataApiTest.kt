/*
 * Checks DataApi's storage calls against a Robolectric application database. Each test first
 * initializes the singleton api through init, then writes history, error and day-last rows and
 * reads them back through the query methods. The assertions pin down duplicate skipping, time
 * windows, mac filtering and sort order.
 */
package com.lm.sdk

import com.lm.sdk.mode.DayLastBean
import com.lm.sdk.mode.HistoryDataBean
import com.lm.sdk.mode.HistoryDataErrorBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataApiTest {
    private val api = DataApi.instance

    private fun bean(mac: String, time: Long, steps: Int) = HistoryDataBean().apply {
        this.mac = mac; this.time = time; stepCount = steps
    }

    @Before fun init() = api.init(RuntimeEnvironment.getApplication())

    @Test fun insertSkipsStoredRecordsAndQueriesFilterAndSort() {
        api.insertBatch(listOf(bean("A", 100, 5), bean("A", 200, 9), bean("B", 150, 7)))
        // The second batch repeats A at time 100, which is skipped, so A keeps step count 5; B at
        // time 100 is new and is stored, and the null batch adds nothing.
        api.insertBatch(listOf(bean("A", 100, 1), bean("B", 100, 3)))
        api.insertBatch(null)
        assertEquals(listOf(100L, 100L, 150L, 200L), api.queryHistoryAllData().map { it.time })
        // measureType reads back as 0 even though bean never sets it.
        assertEquals(0, api.queryHistoryAllData()[0].measureType)
        assertEquals(listOf(5), api.queryHistoryData(100, 150, "A").map { it.stepCount })
        // Both bounds are inclusive here, since the window from 150 to 200 returns the rows at 150
        // and 200.
        assertEquals(listOf(150L, 200L), api.queryHistoryData(150, 200).map { it.time })
        assertEquals(listOf(100L, 200L), api.queryHistoryDataOrderByTimeAsc(0, 300, "A").map { it.time })
        assertEquals(listOf(9, 5), api.queryHistoryDataOrderByStepCountDesc(0, 300, "A").map { it.stepCount })
    }

    @Test fun errorsDayLastAndDeletes() {
        api.insertBatch(listOf(bean("A", 100, 5)))
        api.insertHistoryErrorBatch(listOf(HistoryDataErrorBean(null, "A", 2, 1, 100, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null)))
        api.daoSession.dayLastBeanDao.insert(DayLastBean(null, "A", 100, 5, 70))
        assertEquals(listOf(70), api.queryDayLastData().map { it.heartRate })
        assertEquals(listOf("A"), api.queryHistoryErrorAllData().map { it.mac })
        // Each delete call clears its own table, so the combined size of both queries drops to
        // zero.
        api.deleteHistoryData(); api.deleteHistoryErrorBatch()
        assertEquals(0, api.queryHistoryAllData().size + api.queryHistoryErrorAllData().size)
    }
}

/*
 * Checks that incrementing a counter float metric adds the amount to its value: 1.5 plus 2 gives
 * 3.5.
 */
package com.cyvazo.sdk.metrics

import com.cyvazo.sdk.metrics.annotation.MetricType
import com.cyvazo.sdk.metrics.model.base.FloatMetric
import org.junit.Assert.assertEquals
import org.junit.Test

class FloatMetricTest {

    @Test
    fun incrementAddsToTheValue() {
        val metric = FloatMetric("frames", 1.5f, MetricType.COUNTER)

        metric.increment(2f)

        assertEquals(3.5f, metric.value)
    }
}

/*
 * Float-valued metric whose increment adds incrementBy to value; both must be Float, or a cast
 * fails.
 */
package com.cyvazo.sdk.metrics.model.base

import com.cyvazo.sdk.metrics.annotation.MetricType

open class FloatMetric(
    name: String,
    value: Float,
    type: MetricType,
    tags: List<String>? = null
) : Metric(name, value, type, tags) {

    override fun increment(incrementBy: Any) {
        value = (value as Float) + (incrementBy as Float)
    }
}

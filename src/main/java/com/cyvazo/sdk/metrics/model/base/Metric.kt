/*
 * Base of a metric: a named, typed, optionally tagged value that subclasses increment.
 */
package com.cyvazo.sdk.metrics.model.base

import com.cyvazo.sdk.metrics.annotation.MetricType

abstract class Metric(
    val name: String,
    var value: Any,
    val type: MetricType,
    val tags: List<String>?
) {
    abstract fun increment(incrementBy: Any)
}

/*
 * Lists the kinds a metric can have; COUNTER is the only one.
 */
package com.cyvazo.sdk.metrics.annotation

enum class MetricType {
    COUNTER
}

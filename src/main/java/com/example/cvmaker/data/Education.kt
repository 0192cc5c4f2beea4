/*
 * Holds one education entry, with Long dates and avgScore kept as text.
 */
package com.example.cvmaker.data

data class Education(
    var institution: String,
    var department: String,
    var description: String,
    var dateFrom: Long,
    var dateTo: Long,
    var avgScore: String
)

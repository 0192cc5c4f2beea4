/*
 * Holds one job entry with company, position, description and Long dates.
 */
package com.example.cvmaker.data

data class Experience(
    var companyName: String,
    var position: String,
    var description: String,
    var dateFrom: Long,
    var dateTo: Long
)

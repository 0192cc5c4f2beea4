/*
 * Holds an organization's name with start and end dates stored as Long values.
 */
package com.example.cvmaker.data

data class Organization(var name: String, var dateFrom: Long, var dateTo: Long)

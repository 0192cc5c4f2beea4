/*
 * Date helpers: formatDate turns Long.MAX_VALUE into "Present" and -1 into an empty string, and
 * formats any other millisecond value with the default locale.
 */
package com.example.cvmaker.helper

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long.toDate(): Date = Date(this)

fun Long.formatDate(format: String): String {
    return when (this) {
        Long.MAX_VALUE -> "Present"
        -1L -> ""
        else -> SimpleDateFormat(format, Locale.getDefault()).format(this)
    }
}

fun Date.format(dateStyle: Int): String = DateFormat.getDateInstance(dateStyle).format(this)

/*
 * Holds a spoken language and its level, with constants for the six level codes A1 to C2.
 */
package com.example.cvmaker.data

data class Language(var name: String, var level: String) {
    companion object {
        const val A1 = "A1"
        const val A2 = "A2"
        const val B1 = "B1"
        const val B2 = "B2"
        const val C1 = "C1"
        const val C2 = "C2"
    }
}

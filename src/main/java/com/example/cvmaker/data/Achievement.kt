/*
 * Holds one achievement as a mutable name and description pair.
 */
package com.example.cvmaker.data

data class Achievement(var name: String, var description: String)

/*
 * Holds a single hobby, consisting only of its mutable name.
 */
package com.example.cvmaker.data

data class Hobby(var name: String)

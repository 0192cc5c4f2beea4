/*
 * Holds a project's name and its description as mutable strings.
 */
package com.example.cvmaker.data

data class Project(var name: String, var description: String)

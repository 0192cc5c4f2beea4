/*
 * Pairs a skill name with an integer level; this class enforces no range.
 */
package com.example.cvmaker.data

   data class Skill(var name: String, var level: Int)

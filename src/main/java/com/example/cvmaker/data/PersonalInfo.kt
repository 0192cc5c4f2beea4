/*
 * Holds a person's basic details; a birth date of -1 means it is unset.
 */
package com.example.cvmaker.data

data class PersonalInfo(
    var firstName: String = "",
    var lastName: String = "",
    var birthDate: Long = -1,
    var profession: String = ""
) {
    /**
     * True when at least one field is set, meaning a non-blank string or a birth date other than
     * -1.
     */
    fun isNotEmpty() = firstName.isNotBlank() ||
            lastName.isNotBlank() ||
            birthDate != -1L ||
            profession.isNotBlank()

    /**
     * Overwrites this object's fields in place from b, unlike the generated copy(), which returns
     * a new object.
     */
    fun copy(b: PersonalInfo) {
        firstName = b.firstName
        lastName = b.lastName
        birthDate = b.birthDate
        profession = b.profession
    }
}

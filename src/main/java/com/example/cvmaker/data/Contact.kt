/*
 * Stores four contact strings, and its checks treat blank values as absent.
 */
package com.example.cvmaker.data

data class Contact(
    var phone: String = "",
    var email: String = "",
    var address: String = "",
    var website: String = ""
) {
    fun isNotEmpty(): Boolean {
        return phone.isNotBlank() || email.isNotBlank() || address.isNotBlank() || website.isNotBlank()
    }

    /**
     * Counts the non-blank fields, from 0 to 4; for example, phone "555" with email " " gives 1.
     */
    fun size(): Int {
        var size = 0
        if (phone.isNotBlank()) size += 1
        if (email.isNotBlank()) size += 1
        if (address.isNotBlank()) size += 1
        if (website.isNotBlank()) size += 1
        return size
    }

    /**
     * Overwrites all four fields of this instance, unlike the generated copy, which returns a new
     * Contact.
     */
    fun copy(c: Contact) {
        this.phone = c.phone
        this.email = c.email
        this.address = c.address
        this.website = c.website
    }
}

/*
 * Looks up drawable and layout resources by name at runtime. The prefix methods reflect over the
 * fields of the generated R.drawable class, so they see every drawable compiled into the app.
 * Results follow the order reflection lists the fields in, which Java does not guarantee. The
 * WithDigits variants also require the character right after the prefix to be a digit.
 */
package com.example.cvmaker.helper

import android.content.Context

import com.example.cvmaker.R

public object ResourcesHelper {

    public fun countDrawableWithDigits(prefix: String): Int {
        var count = 0
        R.drawable::class.java.fields.forEach {
            // For prefix "bg", "bg1" and "bg12" are counted but "bg_red" is not.
            if (it.name.startsWith(prefix) && it.name[prefix.length].isDigit()) count++
        }
        return count
    }

    public fun countDrawable(prefix: String): Int {
        var count = 0
        R.drawable::class.java.fields.forEach {
            if (it.name.startsWith(prefix)) count++
        }
        return count
    }

    public fun getResourcesIdsForPrefix(prefix: String, context: Context): ArrayList<Int> {
        val list = arrayListOf<Int>()
        R.drawable::class.java.fields.forEach {
            if (it.name.startsWith(prefix))
                // getIdentifier turns each matching field name back into its resource ID, and it
                // returns 0 for a name it cannot resolve.
                list.add(
                    context.resources.getIdentifier(
                        it.name,
                        "drawable",
                        context.packageName
                    )
                )
        }
        return list
    }

    public fun getResourcesIdsForPrefixWithDigits(
        prefix: String,
        context: Context
    ): ArrayList<Int> {
        val list = arrayListOf<Int>()
        R.drawable::class.java.fields.forEach {
            if (it.name.startsWith(prefix) && it.name[prefix.length].isDigit())
                list.add(
                    context.resources.getIdentifier(
                        it.name,
                        "drawable",
                        context.packageName
                    )
                )
        }
        return list
    }

    public fun getNamesForPrefix(prefix: String): ArrayList<String> {
        val list = arrayListOf<String>()
        R.drawable::class.java.fields.forEach {
            if (it.name.startsWith(prefix))
                list.add(
                    it.name
                )
        }
        return list
    }

    public fun getNamesForPrefixWithDigits(prefix: String): ArrayList<String> {
        val list = arrayListOf<String>()
        R.drawable::class.java.fields.forEach {
            if (it.name.startsWith(prefix) && it.name[prefix.length].isDigit())
                list.add(
                    it.name
                )
        }
        return list
    }

    /**
     * Returns 0 when no drawable has this name; isExist below is this same lookup compared with 0.
     */
    fun getRes(name: String, context: Context): Int {
        return context.resources.getIdentifier(
            name,
            "drawable",
            context.packageName
        )
    }

    fun isExist(name: String, context: Context): Boolean {
        return context.resources.getIdentifier(
            name,
            "drawable",
            context.packageName
        )!=0
    }

    /**
     * The same lookup in the layout type, also giving 0 when the name is absent.
     */
    fun getLayout(name: String, context: Context): Int {
        return context.resources.getIdentifier(
            name,
            "layout",
            context.packageName
        )
    }
}

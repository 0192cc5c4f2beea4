/*
 * Keeps every CV in memory plus tmpCV, the one being edited, and stores the whole list as Gson
 * JSON in Pref under "MyCVs", so Pref.init must run first. loadAll keeps the current list when
 * nothing is stored. saveTmp and deleteTmp change the list and then rewrite all of it.
 */
package com.example.cvmaker.helper

import android.content.Context

import com.example.cvmaker.data.CV
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File

public object MyCVManager {
    public var list = arrayListOf<CV>()
    public var tmpCV = CV()

    public fun loadAll() {
        val gson = Gson()
        val type = object : TypeToken<List<CV>>() {}.type
        val data = gson.fromJson(Pref.getStringValue("MyCVs", ""), type) as ArrayList<CV>?
        if (data != null) list = data
    }

    public fun saveAll() {
        val gson = Gson()
        val json = gson.toJson(list)
        Pref.setStringValue("MyCVs", json)
    }

    fun saveTmp() {
        if(tmpCV.name.isBlank()) tmpCV.name = "New CV"
        // Matching relies on CV's equals: a found entry is replaced in place, and otherwise tmpCV
        // is appended.
        if (list.contains(tmpCV)) list[list.indexOf(tmpCV)] = tmpCV
        else list.add(tmpCV)
        saveAll()
    }

    /**
     * An unknown id gives a fresh CV, not null.
     */
    fun get(id: Long): CV = list.find { it.id == id } ?: CV()

    fun deleteTmp(c : Context) {
        list.remove(tmpCV)
        val cacheDir = c.cacheDir;
        val outFile = File(cacheDir, "preview_${tmpCV.id}.jpg");
        if (outFile.exists()) outFile.delete();

        saveAll();
    }
}

// Stand-in for EasyData's EasyTable: rows of T as JSON in SQLite, keyed by T's id; insert throws on a stored id,
// getById on a missing one.
package com.ali77gh.easydata.sqlite

import android.content.ContentValues
import android.content.Context
import com.google.gson.Gson

open class EasyTable<T>(context: Context, private val type: Class<T>, tableName: String?, autoSetId: Boolean) {
    private val table = tableName ?: type.simpleName
    private val gson = Gson()
    private val db = context.openOrCreateDatabase("easy_data.db", Context.MODE_PRIVATE, null).apply {
        execSQL("CREATE TABLE IF NOT EXISTS $table (id TEXT PRIMARY KEY, json TEXT NOT NULL)")
    }

    fun insert(item: T) {
        val values = ContentValues()
        values.put("id", gson.toJsonTree(item).asJsonObject["id"].asString)
        values.put("json", gson.toJson(item))
        db.insertOrThrow(table, null, values)
    }

    fun getById(id: String): T = db.rawQuery("SELECT json FROM $table WHERE id = ?", arrayOf(id)).use {
        if (!it.moveToFirst()) throw NoSuchElementException(id)
        gson.fromJson(it.getString(0), type)
    }

    fun delete(id: String) {
        db.delete(table, "id = ?", arrayOf(id))
    }

    fun toList(): ArrayList<T> = db.rawQuery("SELECT json FROM $table ORDER BY rowid", null).use {
        val list = ArrayList<T>()
        while (it.moveToNext()) list.add(gson.fromJson(it.getString(0), type))
        list
    }
}

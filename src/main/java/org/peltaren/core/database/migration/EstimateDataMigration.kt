/*
 * Rewrites stored estimate JSON during a database upgrade. After the base migration, the type=6
 * EstimateSetting row is loaded as a Pricing, its profit items are flagged, and a fixed default
 * list is installed before the row is written back. Every non-empty type=2 EstimatePart row is
 * then parsed by hand with a streaming JsonReader through readEstimatePart, readRowMap and
 * readRowValue, and saved again as the shared Gson instance serializes it.
 */
package org.peltaren.core.database.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import com.lordaria.utils.ErrorLogger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.io.StringReader
import java.util.Calendar
import org.peltaren.core.model.FieldDefinition
import org.peltaren.core.model.Pricing
import org.peltaren.core.model.ProfitItem
import org.peltaren.core.model.WasteReport
import org.peltaren.core.network.adapter.BooleanTypeAdapter
import org.peltaren.core.network.adapter.CalendarTypeAdapter
import org.peltaren.core.network.adapter.DoubleTypeAdapter
import org.peltaren.core.network.adapter.IntegerTypeAdapter

class EstimateDataMigration : VersionMigration(46, 47) {

    companion object {
        const val FIELD_DATA = "row_data"
        const val FIELD_FULL_REPORT = "show_full_report"
        const val FIELD_MEASUREMENT = "measurementId"
        const val FIELD_DESCRIPTION = "shortDescription"
    }

    /**
     * Shared serializer for both tables; custom adapters handle Calendar and its subclasses, plus
     * primitive boolean, int and double fields, when Pricing and WasteReport are read or written.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Calendar::class.java, CalendarTypeAdapter())
        .registerTypeHierarchyAdapter(Calendar::class.java, CalendarTypeAdapter())
        .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
        .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
        .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerTypeAdapter())
        .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerTypeAdapter())
        .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter())
        .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleTypeAdapter())
        .create()

    /**
     * Builds one default ProfitItem; properties other than these five keep ProfitItem's own
     * defaults.
     */
    private fun createItem(
        title:             String,
        canEditPrice:      Boolean,
        canEditTitle:      Boolean,
        profitType:        Int,
        canIncludeProfits: Boolean
    ): ProfitItem {
        val item = ProfitItem()
        item.title = title
        item.isCanEditPrice = canEditPrice
        item.isCanEditTitle = canEditTitle
        item.profitType = profitType
        item.isCanIncludeProfits = canIncludeProfits
        return item
    }

    private fun migrateEstimateSettings(database: SupportSQLiteDatabase) {
        val cursor = database.query("select data from EstimateSetting where type=6")
        // Only the first matching row is migrated; with no row nothing is written.
        if (cursor != null && cursor.moveToFirst()) {
            var json = cursor.getString(0)
            var pricing: Pricing? = null
            try {
                pricing = gson.fromJson(json, Pricing::class.java)
            } catch (e: Exception) {
                ErrorLogger.logError(e)
            }
            // A parse failure is logged and leaves pricing null, so the row stays untouched.
            if (pricing != null) {
                for (profitItem in pricing.getProfits(false)) {
                    // Only items whose profitType is 5 or 6 may include profits; a type 0 item,
                    // for example, becomes false.
                    profitItem.isCanIncludeProfits = profitItem.profitType == 5
                            || profitItem.profitType == 6
                }

                val profits = ArrayList<ProfitItem>()
                profits.add(createItem("Profit", true, false, 0, false))
                profits.add(createItem("Tax", false, false, 7, false))
                profits.add(createItem("Other A", true, true, 5, true))
                pricing.setProfits(true, profits)

                // If serialization throws, json still holds the text read from the row, so the
                // update writes that text back unchanged.
                try {
                    json = gson.toJson(pricing)
                } catch (e: Exception) {
                    ErrorLogger.logError(e)
                }

                database.execSQL("update EstimateSetting set data=? where type=6", arrayOf<Any>(json))
            }
        }
    }

    private fun migrateEstimateParts(database: SupportSQLiteDatabase) {
        val cursor = database.query(
            "select _id, data from EstimatePart where type=2 and data not null and data!=''")
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getLong(0)
                val dataJson = cursor.getString(1)

                // A fresh report is the fallback when parsing fails, and the row is still
                // rewritten from it.
                var report: WasteReport = WasteReport()

                try {
                    report = readEstimatePart(JsonReader(StringReader(dataJson)))
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                // Missing or empty rows are filled by populateDefaults before saving.
                if (report.rows == null || report.rows!!.isEmpty()) {
                    report.populateDefaults()
                }
                database.execSQL("update EstimatePart set data=? where _id=?", arrayOf<Any>(gson.toJson(report), id))
            } while (cursor.moveToNext())
        }
    }

    /**
     * Names other than the four constants are skipped with skipValue, so unknown fields do not
     * stop parsing, and absent ones keep WasteReport's defaults.
     */
    @Throws(IOException::class)
    private fun readEstimatePart(reader: JsonReader): WasteReport {
        val result = WasteReport()
        reader.beginObject()

        val booleanAdapter = BooleanTypeAdapter()

        while (reader.hasNext()) {
            when (reader.nextName()) {
                FIELD_DATA -> {
                    // An error inside the row map is caught here so it does not reach the caller
                    // directly; rows then stays unset.
                    try {
                        result.rows = readRowMap(reader)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }

                }

                // Read through BooleanTypeAdapter instead of nextBoolean, so any form that adapter
                // accepts is allowed.
                FIELD_FULL_REPORT -> result.isShowFullReport = booleanAdapter.read(reader)
                FIELD_MEASUREMENT -> result.measurementId = reader.nextInt()
                FIELD_DESCRIPTION -> result.shortDescription = reader.nextString()

                else -> reader.skipValue()
            }
        }

        reader.endObject()


        return result
    }

    /**
     * Reads an object of row objects into a map keyed by its field names.
     */
    @Throws(IOException::class)
    private fun readRowMap(reader: JsonReader): HashMap<String, FieldDefinition> {
        val result = HashMap<String, FieldDefinition>()

        reader.beginObject()

        while (reader.hasNext()) {
            val rowKey = reader.nextName()

            val rowValue = readRowValue(reader)

            // A repeated row key overwrites the earlier entry, so the last one wins.
            result[rowKey] = rowValue
        }

        reader.endObject()

        return result
    }

    /**
     * Keys a to f fill the definition; others are skipped, and absent ones leave FieldDefinition's
     * defaults.
     */
    @Throws(IOException::class)
    private fun readRowValue(reader: JsonReader): FieldDefinition {
        val definition = FieldDefinition()
        reader.beginObject()

        // Row values are stored with one-letter keys
        while (reader.hasNext()) {
            when (reader.nextName()) {

                "a" -> definition.fieldType = reader.nextInt()
                "b" -> definition.group = reader.nextInt()
                "c" -> definition.metric = reader.nextInt()
                "d" -> definition.key = reader.nextString()
                "e" -> definition.value = reader.nextDouble()
                "f" -> definition.sortOrder = reader.nextInt()

                else -> reader.skipValue()
            }
        }

        reader.endObject()

        return definition
    }

    override fun migrate(database: SupportSQLiteDatabase) {
        // The base migration runs before both data rewrites, and settings are migrated before
        // parts.
        super.migrate(database)
        migrateEstimateSettings(database)
        migrateEstimateParts(database)
    }

}

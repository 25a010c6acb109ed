/*
 * Holds one row of per-project totals read through Room: each property is filled from the result
 * column named in its ColumnInfo, so a query must alias its count columns to those exact names.
 */
package org.peltaren.core.model

import androidx.room.ColumnInfo

class ProjectSummary {
    @ColumnInfo(name = "full_name")
    var fullName: String = ""

    @ColumnInfo(name = "tasks_count")
    var tasksCount: Int = 0

    @ColumnInfo(name = "estimates_count")
    var estimatesCount: Int = 0

    @ColumnInfo(name = "measurements_count")
    var measurementsCount: Int = 0

    /**
     * Several property names differ from their column names, so changing a column alias means
     * editing the annotation, not the property.
     */
    @ColumnInfo(name = "simulator_photos_count")
    var simPhotosCount: Int = 0

    @ColumnInfo(name = "property_photos_count")
    var propPhotosCount: Int = 0

    @ColumnInfo(name = "design_center_count")
    var designCentersCount: Int = 0

    @ColumnInfo(name = "chosen_products_count")
    var productsCount: Int = 0

    @ColumnInfo(name = "sample_order_count")
    var sampleOrderCount: Int = 0

    @ColumnInfo(name = "contracts_count")
    var contractsCount: Int = 0

    @ColumnInfo(name = "tech_info_count")
    var techInfoCount: Int = 0

    @ColumnInfo(name = "payments_count")
    var paymentsCount: Int = 0

    @ColumnInfo(name = "materials_count")
    var materialsCount: Int = 0
}

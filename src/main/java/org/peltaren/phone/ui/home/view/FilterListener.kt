/*
 * Receives either a reset notice or a DashboardFilter chosen by its caller.
 */
package org.peltaren.phone.ui.home.view

interface FilterListener {
    fun onReset()
    fun onItemFiltered(filterData: DashboardFilter)
}

package org.peltaren.phone.ui.home.view

/**
 * The dashboard filter's choices: the search fields (filter ids: 0 name, 1 distance, 2 address,
 * 3 mail), the materials used, the job owners and the work statuses. The getters below name the
 * lists in the order the customer search takes them.
 */
data class DashboardFilter(
        val filterIds: List<Int> = emptyList(),
        val jobOwners: List<String> = emptyList(),
        val materials: List<String> = emptyList(),
        val statuses: List<Int> = emptyList()
) {
    /**
     * True only when all four lists are empty; a filter built with its defaults is empty.
     */
    fun isEmpty(): Boolean = filterIds.isEmpty() && jobOwners.isEmpty() && materials.isEmpty() && statuses.isEmpty()

    fun getStatusIds(): List<Int> = filterIds
    fun getSourceIds(): List<String> = materials
    fun getTypeIds(): List<String> = jobOwners
    fun getUserIds(): List<Int> = statuses

    fun getBaseFilters(): List<Int> = filterIds
    fun getStatusFilters(): List<Int> = statuses
    fun getSourceFilters(): List<String> = materials
    fun getTypeFilters(): List<String> = jobOwners
}

/*
 * Returns the list item at index, or null when out of range; a null index throws.
 */
package app.content

class ToolbarImageSelector(private val index: Int?, private val list: List<Any>) {
    fun select(): Any? = list.getOrNull(index!!)
}

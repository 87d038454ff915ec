/*
 * The callback ModsAdapter rows invoke with the adapter position of the tapped row.
 */
package app.catalog

public interface OnItemClickListener {
    public fun onItemClick(position: Int)
}

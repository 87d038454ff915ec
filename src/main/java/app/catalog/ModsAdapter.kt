/*
 * Shows the mod list as rows with a picture and a name. Callers fill and change the list through
 * getMods and must notify the adapter themselves, as LoadSuccessCallback does. Each new row holder
 * receives the listener current at creation, and a tap passes the row's adapter position to it.
 */
package app.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ModModel
import com.squareup.picasso.Picasso
import mcpe.servers.list.R

public class ModsAdapter : RecyclerView.Adapter<ModsAdapter.ViewHolder>() {

    /**
     * Copied into each holder when it is created, so setListener must run before rows appear;
     * holders made earlier keep the old value.
     */
    private var listener: OnItemClickListener? = null
    /**
     * The backing list that getMods returns; an outside change shows only after a notify call.
     */
    private val mods: MutableList<ModModel> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.mod_item_layout, parent, false),
            listener
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val url = mods[position].imageUrl
        // An empty URL skips loading and shows the placeholder instead of a recycled row's picture.
        if (url.isNotEmpty()) {
            Picasso.get().load(url).placeholder(R.drawable.mod_picture_placeholder).into(holder.picture, null)
        } else {
            Picasso.get().cancelRequest(holder.picture)
            holder.picture.setImageResource(R.drawable.mod_picture_placeholder)
        }
        // The name view is nullable because findViewById returns null when the layout lacks that
        // id.
        holder.nameView?.text = mods[position].name
    }

    override fun getItemCount(): Int = mods.size

    public class ViewHolder(view: View, listener: OnItemClickListener?): RecyclerView.ViewHolder(view) {
        val picture: ImageView = view.findViewById(R.id.imageViewModPicture)
        val nameView: TextView? = view.findViewById(R.id.textViewModNameBig)

        init {
            view.setOnClickListener {
                if (listener != null) {
                    // adapterPosition is NO_POSITION while a row is being removed or rebound;
                    // ModClickListener ignores that value.
                    listener.onItemClick(adapterPosition)
                }
            }
        }
    }

    public fun setListener(ml: OnItemClickListener) {
        listener = ml
    }

    public fun getMods(): MutableList<ModModel> = mods
}

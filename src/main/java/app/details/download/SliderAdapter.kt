/*
 * Feeds a RecyclerView of slider images: each item is an image URL string that Picasso loads into
 * an inflated slider_item view, with a placeholder shown while the image loads.
 */
package app.details.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import mcpe.servers.list.R
import java.util.ArrayList

class SliderAdapter : RecyclerView.Adapter<SliderAdapter.SliderViewHolder>() {

    /**
     * Callers fill this list directly, and nothing here notifies the RecyclerView when it changes.
     */
    val items: MutableList<String> = ArrayList<String>()

    class SliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageViewSliderItem)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.slider_item, parent, false)
        return SliderViewHolder(view)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        // An empty URL is not loaded, and the holder's image view is left as it was.
        if (!items[position].isNullOrEmpty()){
            Picasso.get().load(items[position]).placeholder(R.drawable.big_picture_placeholder).into(holder.imageView, null)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }



}

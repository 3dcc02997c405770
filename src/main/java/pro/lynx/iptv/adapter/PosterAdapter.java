/*
 * Subclasses supply only posterOf and titleOf. This base holds the list, inflates item_poster
 * cells, binds the title and loads the poster with Glide, showing one placeholder while loading
 * and another on failure. The listener is read when a click happens, not at bind time, so
 * setClickListener can be called before or after the list appears.
 */
package pro.lynx.iptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import pro.lynx.iptv.R;

/**
 * Cells with a poster and a title, shared by the movie, series and episode lists. A click reports
 * the cell's position to the ItemClickListener.
 */
public abstract class PosterAdapter<T> extends RecyclerView.Adapter<PosterAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private List<T> items;
    private ItemClickListener clickListener;

    PosterAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract String posterOf(T item);

    abstract String titleOf(T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The handler is attached once per holder, not on each bind, and asks the holder for its
        // position at click time, so a recycled cell reports the item it shows now.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poster, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that come before setClickListener is called are dropped.
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a change is
                    // pending; it is passed on as it is, so a listener should check it before
                    // calling getItem.
                    clickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T item = items.get(position);
        holder.title.setText(titleOf(item));
        // Glide cancels any earlier load into the same ImageView, so a recycled cell does not end
        // up with the previous item's poster.
        Glide.with(context).load(posterOf(item)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder_oops).into(holder.poster);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list as a whole and redraws every cell; positions given to the listener
     * afterwards refer to the new list.
     */
    public void Datachange(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.poster);
            title = itemView.findViewById(R.id.title);
        }
    }
}

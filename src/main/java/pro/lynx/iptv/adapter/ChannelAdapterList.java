/*
 * Feeds rows of channels to a list view. Three Datachange overloads let the screen swap the list,
 * move the highlight or just refresh the favourite marks. favorites is held by reference, so a
 * caller that edits that list and then calls Datachange() sees the marks follow.
 */
package pro.lynx.iptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import pro.lynx.iptv.R;
import pro.lynx.iptv.objects.Channel;

/**
 * Rows of the channel list: number, icon, name and the favourite mark. A channel is a favourite
 * when one in favorites has its stream_id. The playing row is highlighted.
 */
public class ChannelAdapterList extends BaseAdapter {
    private List<Channel> channels;
    private final Context context;
    /**
     * An index into channels, not a stream id, so after the list is swapped the same index stays
     * highlighted until Datachange(int) moves it.
     */
    private int playing;
    /**
     * Kept as the caller's own list, not a copy.
     */
    private final ArrayList<Channel> favorites;

    public ChannelAdapterList(List<Channel> channels, Context context, int playing, ArrayList<Channel> favorites) {
        this.channels = channels;
        this.context = context;
        this.playing = playing;
        this.favorites = favorites;
    }

    /** Shows another list of channels. */
    public void Datachange(List<Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    /** Highlights the playing row. */
    public void Datachange(int playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    /** Redraws the rows, so the favourite marks follow the list of favourites. */
    public void Datachange() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Channel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list does; hasStableIds stays at
        // BaseAdapter's default of false.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Rows are recycled, so every field below is set on each call, including hiding the mark
        // and clearing the background; otherwise a reused row would keep the previous channel's
        // state.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false);
        }
        // Numbers follow list order, not stream ids: the row at position 0 shows 1.
        Channel channel = channels.get(position);
        ((TextView) row.findViewById(R.id.nbr)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.name)).setText(channel.getStream_name());
        Glide.with(context).load(channel.getStream_icon()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder_oops).into((ImageView) row.findViewById(R.id.icon));
        boolean favorite = isFavorite(channel);
        ImageView fav = row.findViewById(R.id.fav);
        fav.setVisibility(favorite ? View.VISIBLE : View.INVISIBLE);
        // The tag carries the same Boolean as the mark's visibility.
        fav.setTag(favorite);
        // Passing 0 removes any background a recycled row still had.
        row.setBackgroundResource(position == playing ? R.drawable.text_effect : 0);
        return row;
    }

    /**
     * A linear search per row that compares stream ids with equals, so each favourite's stream_id
     * must be non-null.
     */
    private boolean isFavorite(Channel channel) {
        for (Channel favorite : favorites) {
            if (favorite.getStream_id().equals(channel.getStream_id())) {
                return true;
            }
        }
        return false;
    }
}

package pro.lynx.iptv.adapter;

import android.content.Context;

import java.util.List;

import pro.lynx.iptv.objects.Serie;

/**
 * Shows series in poster cells, using each series' icon as the poster and its title as the
 * caption.
 */
public class RecyclerViewSeriesAdapter extends PosterAdapter<Serie> {

    public RecyclerViewSeriesAdapter(Context context, List<Serie> series) {
        super(context, series);
    }

    @Override
    String posterOf(Serie serie) {
        return serie.getIcon();
    }

    @Override
    String titleOf(Serie serie) {
        return serie.getTitle();
    }
}

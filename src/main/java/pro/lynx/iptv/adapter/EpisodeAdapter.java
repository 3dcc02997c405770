/*
 * Adapts a list of episodes to the shared poster cells; the series is used only as the source of a
 * fallback icon.
 */
package pro.lynx.iptv.adapter;

import android.content.Context;

import java.util.List;

import pro.lynx.iptv.objects.Episode;
import pro.lynx.iptv.objects.Serie;

/**
 * An episode without an icon of its own shows the series icon.
 */
public class EpisodeAdapter extends PosterAdapter<Episode> {
    private final Serie serie;

    public EpisodeAdapter(Context context, List<Episode> episodes, Serie serie) {
        super(context, episodes);
        this.serie = serie;
    }

    @Override
    String posterOf(Episode episode) {
        String icon = episode.getStream_icon();
        // Null and empty both count as missing: an episode icon of "" shows serie.getIcon()
        // instead.
        return icon == null || icon.isEmpty() ? serie.getIcon() : icon;
    }

    @Override
    String titleOf(Episode episode) {
        return episode.getEpisode_name();
    }
}

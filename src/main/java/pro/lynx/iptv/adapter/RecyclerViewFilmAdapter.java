package pro.lynx.iptv.adapter;

import android.content.Context;

import java.util.List;

import pro.lynx.iptv.objects.Movie;

/**
 * Shows movies in poster cells, using each movie's icon as the poster and its title as the
 * caption.
 */
public class RecyclerViewFilmAdapter extends PosterAdapter<Movie> {

    public RecyclerViewFilmAdapter(Context context, List<Movie> movies) {
        super(context, movies);
    }

    @Override
    String posterOf(Movie movie) {
        return movie.getIcon();
    }

    @Override
    String titleOf(Movie movie) {
        return movie.getTitle();
    }
}

package pro.lynx.iptv.objects;

/**
 * A series as the server lists it. Gson fills the fields, so the JSON keys are the field names.
 * rating is a String out of 10, or "N/A".
 */
public class Serie {
    String id,
            catid,
            title,
            icon,
            genre,
            cast,
            plot,
            rating,
            releaseDate;

    public String getId() {
        return id;
    }

    public String getCatid() {
        return catid;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getGenre() {
        return genre;
    }

    public String getCast() {
        return cast;
    }

    public String getPlot() {
        return plot;
    }

    public String getRating() {
        return rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }
}

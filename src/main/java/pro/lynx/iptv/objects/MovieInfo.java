/*
 * Holds the detailed record for one movie in thirteen string fields covering playback, artwork,
 * description and rating, each with a getter and setter and no logic of its own. Unlike Channel,
 * Package and RequestObject, it offers no JSON method of its own.
 */
package pro.lynx.iptv.objects;

public class MovieInfo {
    /**
     * Numeric-looking values such as bitrate, duration, rate and rating are kept as text, so a
     * caller must parse them and handle a null or non-numeric string itself.
     */
    String bitrate,
            cast,
            category_id,
            duration,
            genre,
            id,
            movie_image,
            plot,
            rate,
            rating,
            stream_display_name,
            stream_icon,
            stream_url;

    public String getBitrate() {
        return bitrate;
    }

    public String getCast() {
        return cast;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getDuration() {
        return duration;
    }

    public String getGenre() {
        return genre;
    }

    public String getId() {
        return id;
    }

    /**
     * movie_image and stream_icon are separate fields. The setters store them independently, and
     * neither falls back to the other when it is null.
     */
    public String getMovie_image() {
        return movie_image;
    }

    public String getPlot() {
        return plot;
    }

    public String getRate() {
        return rate;
    }

    public String getRating() {
        return rating;
    }

    public String getStream_display_name() {
        return stream_display_name;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setStream_display_name(String stream_display_name) {
        this.stream_display_name = stream_display_name;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }
}

/*
 * Holds one series episode as five strings, with a plain getter and setter for each: its name, its
 * episode and season numbers, an icon and a stream address.
 */
package pro.lynx.iptv.objects;

public class Episode {
    /**
     * Season and episode numbers are strings, so sorting them as text puts 10 before 2 unless they
     * are parsed to numbers.
     */
    String episode_name,
            episode_num,
            season_num,
            stream_icon,
            stream_url;

    public String getEpisode_name() {
        return episode_name;
    }

    public String getEpisode_num() {
        return episode_num;
    }

    public String getSeason_num() {
        return season_num;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setEpisode_name(String episode_name) {
        this.episode_name = episode_name;
    }

    public void setEpisode_num(String episode_num) {
        this.episode_num = episode_num;
    }

    public void setSeason_num(String season_num) {
        this.season_num = season_num;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }
}

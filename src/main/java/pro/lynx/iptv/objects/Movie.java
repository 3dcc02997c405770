/*
 * Holds one movie list entry, with category, icon, id, stream address, title and view order all
 * kept as strings behind plain accessors.
 */
package pro.lynx.iptv.objects;

public class Movie {
    /**
     * view_order is a string, so ordering entries by it as text places 10 before 9 unless it is
     * parsed to a number first.
     */
    String  catid,
            icon,
            id,
            stream_url,
            title,
            view_order;

    public String getCatid() {
        return catid;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getStream_url() {
        return stream_url;
    }

    public String getTitle() {
        return title;
    }

    public String getView_order() {
        return view_order;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView_order(String view_order) {
        this.view_order = view_order;
    }
}

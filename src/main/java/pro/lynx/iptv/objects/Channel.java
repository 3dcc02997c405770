/*
 * Holds one live channel entry as seven string fields with plain accessors, and can render itself
 * as JSON through Gson. Package nests a list of these, so a package's JSON carries each channel's
 * fields inline.
 */
package pro.lynx.iptv.objects;

import com.google.gson.Gson;

public class Channel {
    /**
     * Every field is a String, including id and order, so comparisons on them are textual unless
     * they are parsed first. Gson uses these field names verbatim as JSON keys.
     */
    String stream_epg,
            stream_icon,
            stream_id,
            stream_name,
            stream_order,
            stream_pkg_id,
            stream_url;

    public String getStream_epg() {
        return stream_epg;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_name() {
        return stream_name;
    }

    public String getStream_order() {
        return stream_order;
    }

    public String getStream_pkg_id() {
        return stream_pkg_id;
    }

    public String getStream_url() {
        return stream_url;
    }
    public void setStream_epg(String stream_epg) {
        this.stream_epg = stream_epg;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setStream_name(String stream_name) {
        this.stream_name = stream_name;
    }

    public void setStream_order(String stream_order) {
        this.stream_order = stream_order;
    }

    public void setStream_pkg_id(String stream_pkg_id) {
        this.stream_pkg_id = stream_pkg_id;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }
    /**
     * Builds a fresh Gson on each call and serializes the fields directly rather than through the
     * getters. Under Gson's default settings, fields left null are dropped from the output.
     */
    public String getJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}

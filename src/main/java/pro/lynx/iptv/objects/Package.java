/*
 * Represents a channel group: a list of Channel objects plus string metadata. One constructor
 * builds the built-in favorites group from an app string resource, and getJson serializes the
 * group together with its nested channels.
 */
package pro.lynx.iptv.objects;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

import pro.lynx.iptv.R;

public class Package {
    /**
     * This list is null unless the no-argument constructor or setPkg_channels filled it.
     * getPkg_channels hands back this same list, so changes made through it alter the package.
     */
    ArrayList<Channel> pkg_channels;
    String pkg_id, pkg_name, pkg_type, pkg_icon, pkg_order, pkg_parent;

    public Package() {
        pkg_channels = new ArrayList<>();
    }

    /**
     * Only the id "favorites" fills any fields. Any other id leaves all metadata and the channel
     * list null, and a null id throws NullPointerException at equals.
     */
    public Package(Context context, String pkg_id_str) {
        if (pkg_id_str.equals("favorites")) {
            // The favorites group gets id "0", its name from R.string.favorites and icon "list_0".
            // Type, order and parent become empty strings rather than null, so they still appear
            // in the JSON.
            pkg_id = "0";
            pkg_name = context.getString(R.string.favorites);
            pkg_type = "";
            pkg_icon = "list_0";
            pkg_order = "";
            pkg_parent = "";
        }
    }

    /**
     * Gson serializes fields rather than getters, so the nested Channel list appears inline. A
     * null channel list is omitted from the output.
     */
    public String getJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public ArrayList<Channel> getPkg_channels() {
        return pkg_channels;
    }

    public String getPkg_icon() {
        return pkg_icon;
    }

    public String getPkg_id() {
        return pkg_id;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public String getPkg_order() {
        return pkg_order;
    }

    public String getPkg_parent() {
        return pkg_parent;
    }

    public String getPkg_type() {
        return pkg_type;
    }

    public void setPkg_channels(ArrayList<Channel> pkg_channels) {
        this.pkg_channels = pkg_channels;
    }

    public void setPkg_icon(String pkg_icon) {
        this.pkg_icon = pkg_icon;
    }

    public void setPkg_id(String pkg_id) {
        this.pkg_id = pkg_id;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public void setPkg_order(String pkg_order) {
        this.pkg_order = pkg_order;
    }

    public void setPkg_parent(String pkg_parent) {
        this.pkg_parent = pkg_parent;
    }

    public void setPkg_type(String pkg_type) {
        this.pkg_type = pkg_type;
    }
}

/*
 * Gathers the identity of the requesting device together with a request mode and code, plus an
 * optional category, movie or series id, and serializes the whole object to JSON through getJson.
 * Each of the four constructors fills the same device fields from Utils and then sets at most one
 * of the optional ids.
 */
package pro.lynx.iptv.objects;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import pro.lynx.iptv.utility.Utils;

public class RequestObject {
    /**
     * Field names become the JSON keys. movie_id and series_id have no accessors, so getJson is
     * the only way their values leave the object.
     */
    String  mode,
            code,
            mac,
            sn,
            chipid,
            model,
            firmware_ver,
            catid,
            movie_id,
            series_id;

    /**
     * This is the baseline request with no optional ids. Under Gson's defaults its JSON carries
     * mode, code, mac, sn, chipid, model and firmware_ver, but no catid, movie_id or series_id
     * keys.
     */
    public RequestObject(Context context, String mode_str, String code_str) {
        this.mode = mode_str;
        this.code = code_str;
        this.mac = Utils.getMacAddr(context);
        // From API level 26 (Android O) onward, sn comes from Utils.getSerialNumber. On older
        // releases, sn is filled by a second getMacAddr call instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.sn = Utils.getSerialNumber(context);
        }
        else {
            this.sn = Utils.getMacAddr(context);
        }
        // chipid is set to an empty string rather than left null, so it is still emitted as a key
        // in the JSON.
        this.chipid = "";
        this.model = Utils.getDeviceName();
        this.firmware_ver = Utils.getFirmwareVertion(context);
    }

    /**
     * Adds a category id to the baseline fields, so the JSON gains a catid key.
     */
    public RequestObject(Context context, String mode_str, String code_str, String catid) {
        this.mode = mode_str;
        this.code = code_str;
        this.mac = Utils.getMacAddr(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.sn = Utils.getSerialNumber(context);
        }
        else {
            this.sn = Utils.getMacAddr(context);
        }
        this.chipid = "";
        this.model = Utils.getDeviceName();
        this.firmware_ver = Utils.getFirmwareVertion(context);
        this.catid = catid;
    }

    /**
     * Sets movie_id from mid on top of the baseline fields. catid stays null, so the JSON has a
     * movie_id key but no catid key.
     */
    public RequestObject(Context context, String mode_str, String code_str, String catid, String mid) {
        this.mode = mode_str;
        this.code = code_str;
        this.mac = Utils.getMacAddr(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.sn = Utils.getSerialNumber(context);
        }
        else {
            this.sn = Utils.getMacAddr(context);
        }
        this.chipid = "";
        this.model = Utils.getDeviceName();
        this.firmware_ver = Utils.getFirmwareVertion(context);
        this.movie_id = mid;
    }

    /**
     * Sets series_id from sid on top of the baseline fields. catid and movie_id stay null and drop
     * out of the JSON.
     */
    public RequestObject(Context context, String mode_str, String code_str, String catid, String mid, String sid) {
        this.mode = mode_str;
        this.code = code_str;
        this.mac = Utils.getMacAddr(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.sn = Utils.getSerialNumber(context);
        }
        else {
            this.sn = Utils.getMacAddr(context);
        }
        this.chipid = "";
        this.model = Utils.getDeviceName();
        this.firmware_ver = Utils.getFirmwareVertion(context);
        this.series_id = sid;
    }

    public String getCatid() {
        return catid;
    }

    public String getChipid() {
        return chipid;
    }

    public String getCode() {
        return code;
    }

    public String getFirmware_ver() {
        return firmware_ver;
    }

    /**
     * Creates a Gson instance on each call and serializes the fields directly, so values changed
     * through the setters before this call are what appear in the output.
     */
    public String getJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public String getMac() {
        return mac;
    }

    public String getMode() {
        return mode;
    }

    public String getModel() {
        return model;
    }

    public String getSn() {
        return sn;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setChipid(String chipid) {
        this.chipid = chipid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirmware_ver(String firmware_ver) {
        this.firmware_ver = firmware_ver;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}

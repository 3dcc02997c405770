/*
 * Holds one programme-guide entry as ten string fields, with a getter and setter for each and no
 * other logic.
 */
package pro.lynx.iptv.objects;

public class EPG {
    /**
     * All values stay as strings, the start and stop fields included, so any time arithmetic must
     * parse them first. Nothing here checks that channel_id or epg_id matches any channel.
     */
    String channel_id;
    String description;
    /**
     * end pairs with start, and stop_timestamp with start_timestamp. The setters store each value
     * independently, so nothing keeps the two forms of a time in agreement.
     */
    String end;
    String epg_id;
    String id;
    String lang;
    String start;
    String start_timestamp;
    String stop_timestamp;
    String title;

    public String getChannel_id() {
        return channel_id;
    }

    public String getDescription() {
        return description;
    }

    public String getEnd() {
        return end;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getStart() {
        return start;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public String getStop_timestamp() {
        return stop_timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setStop_timestamp(String stop_timestamp) {
        this.stop_timestamp = stop_timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

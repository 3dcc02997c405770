package pro.lynx.iptv.objects;

/**
 * A movie or series category as the server lists it. cat_id is what Movie.catid and Serie.catid
 * hold.
 */
public class Category {
    String cat_id, cat_name;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}

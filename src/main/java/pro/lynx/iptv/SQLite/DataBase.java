/*
 * SQLite store for two tables with the same layout, favourite channels and watch history, keyed by
 * stream id with every column TEXT. Each write method opens the writable database, runs one
 * statement and closes it. The read methods map rows to Channel objects through cursorToChannel.
 * At version 1, an upgrade drops both tables and recreates them empty.
 */
package pro.lynx.iptv.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import pro.lynx.iptv.objects.Channel;

public class DataBase  extends SQLiteOpenHelper {
    private static final String NOM_BDD ="lynx.db" ;
    public static final String STREAM_ID = "stream_id";
    public static final String STREAM_NAME = "stream_name";
    public static final String STREAM_ICON = "stream_icon";
    public static final String STREAM_ORDER = "stream_order";
    public static final String STREAM_EPG = "stream_epg";
    public static final String STREAM_URL = "stream_url";
    public static final String STREAM_PKG_ID = "stream_pkg_id";
    public static final String TABLE_NAME_CHAINNEL = "channel";
    public static final String TABLE_NAME_HISTORY = "history";
    private static final int VERSION_BDD = 1 ;
    /**
     * cursorToChannel reads columns by position, so the projections in GetFavories and GetHistory
     * must keep this order: id, name, pkg id, icon, order, epg, url.
     */
    private static final String CREATE_BD_CHANNEL =  "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME_CHAINNEL+" " +
            "("+STREAM_ID+" TEXT PRIMARY KEY , " +
            ""+STREAM_NAME+" TEXT , " +
            ""+STREAM_PKG_ID+" TEXT , "+STREAM_ICON+" TEXT , " +
            ""+STREAM_ORDER+" TEXT , "+STREAM_EPG+" TEXT , "+STREAM_URL+" TEXT );";
    private static final String CREATE_BD_HISTORY =  "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME_HISTORY+" " +
            "("+STREAM_ID+" TEXT PRIMARY KEY , " +
            ""+STREAM_NAME+" TEXT , " +
            ""+STREAM_PKG_ID+" TEXT , "+STREAM_ICON+" TEXT , " +
            ""+STREAM_ORDER+" TEXT , "+STREAM_EPG+" TEXT , "+STREAM_URL+" TEXT );";


    private static final String STATIC_ID = "0" ;

    public DataBase(Context context) {super(context, NOM_BDD, null, VERSION_BDD);}

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BD_CHANNEL);
        db.execSQL(CREATE_BD_HISTORY);
    }

    /**
     * Dropping and recreating the tables means an upgrade loses every saved favourite and history
     * row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {db.execSQL(drop_tabel+TABLE_NAME_CHAINNEL+";");
       db.execSQL(drop_tabel+""+TABLE_NAME_HISTORY+";");
       onCreate(db);
    }
public static final String drop_tabel="DROP TABLE ";
    public void AddtoFavorie(Channel favorie){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STREAM_ID,favorie.getStream_id());
        values.put(STREAM_NAME,favorie.getStream_name());
        values.put(STREAM_PKG_ID,favorie.getStream_pkg_id());
        values.put(STREAM_ICON,favorie.getStream_icon());
        values.put(STREAM_ORDER,favorie.getStream_order());
        values.put(STREAM_EPG,favorie.getStream_epg());
        values.put(STREAM_URL,favorie.getStream_url());
        // Plain insert does not replace rows. For a stream id already stored,
        // SQLiteDatabase.insert returns -1 instead of throwing, and the existing row is kept
        // unchanged.
        db.insert(TABLE_NAME_CHAINNEL,null,values);
        db.close();
    }
    public void RemoveFavorie(Channel favorie){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by stream id; when no row matches, nothing happens and no error is raised.
        db.delete(TABLE_NAME_CHAINNEL, STREAM_ID + " = ?",
                new String[] { String.valueOf(favorie.getStream_id()) });
        db.close();
    }
    public void AddtoHistory(Channel favorie){
        // Removing the row first lets re-watching a channel store fresh values instead of
        // colliding with the primary key.
        RemoveHistory(favorie);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(STREAM_ID,favorie.getStream_id());
        values.put(STREAM_NAME,favorie.getStream_name());
        values.put(STREAM_PKG_ID,favorie.getStream_pkg_id());
        values.put(STREAM_ICON,favorie.getStream_icon());
        values.put(STREAM_ORDER,favorie.getStream_order());
        values.put(STREAM_EPG,favorie.getStream_epg());
        values.put(STREAM_URL,favorie.getStream_url());
        db.insert(TABLE_NAME_HISTORY,null,values);
        db.close();
    }
    public void RemoveHistory(Channel favorie){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME_HISTORY, STREAM_ID + " = ?",
                new String[] { String.valueOf(favorie.getStream_id()) });
        db.close();
    }

    /**
     * Returns true only when both tables have no rows; moveToFirst returns false on an empty
     * cursor.
     */
    public boolean IsEmpty(){
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor channel = db.rawQuery("SELECT * FROM channel", null), history = db.rawQuery("SELECT * FROM history", null);
        boolean channelEmpty = !channel.moveToFirst();
        boolean historyEmpty = !history.moveToFirst();
        channel.close();
        history.close();
        return channelEmpty && historyEmpty;
    }

    public ArrayList<Channel> GetFavories(){
        SQLiteDatabase db = this.getWritableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cursor = db.query(TABLE_NAME_CHAINNEL,
                new String[] { STREAM_ID, STREAM_NAME, STREAM_PKG_ID,STREAM_ICON,STREAM_ORDER,STREAM_EPG,STREAM_URL },
                null, null, null, null, null);
        Log.e("LENGTH FAV","    "+cursor.getCount());
        if(cursor!=null) {
            return  cursorToChannel(cursor);
        }
        else
            return new ArrayList<Channel>() ;
    }
    public ArrayList<Channel> GetHistory(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME_HISTORY,
                new String[] { STREAM_ID, STREAM_NAME, STREAM_PKG_ID,STREAM_ICON,STREAM_ORDER,STREAM_EPG,STREAM_URL },
                null, null, null, null, null);
        if(cursor!=null) {
           return  cursorToChannel(cursor); }
        else
            return new ArrayList<Channel>() ;
    }
    /**
     * Builds one Channel per row, reading columns 0 to 6 in projection order. It closes the cursor
     * on both paths, and an empty cursor gives an empty list. Example: a cursor with two rows
     * gives a list of two Channels.
     */
    public ArrayList<Channel> cursorToChannel(Cursor cursor) {
        if (cursor.getCount() == 0) {cursor.close(); return new ArrayList<>();}
        else {
        ArrayList<Channel> favories = new ArrayList<>();
        cursor.moveToFirst();
        do {
            Channel channel = new Channel();
            channel.setStream_id(cursor.getString(0));
            channel.setStream_name(cursor.getString(1));
            channel.setStream_pkg_id(cursor.getString(2));
            channel.setStream_icon(cursor.getString(3));
            channel.setStream_order(cursor.getString(4));
            channel.setStream_epg(cursor.getString(5));
            channel.setStream_url(cursor.getString(6));
            favories.add(channel);
        } while (cursor.moveToNext());
        cursor.close();
        return favories;
        }
    }
}

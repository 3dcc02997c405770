/*
 * Tests of the SQLite helper's favorites and history tables. Every field of a stored channel must
 * survive a round trip, history must hold one row per channel, and the emptiness check must cover
 * both tables. Each test starts on an empty database, because Robolectric gives each test a fresh
 * application.
 */
package pro.lynx.iptv.SQLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.lynx.iptv.objects.Channel;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own helper on that fresh
     * application.
     */
    final DataBase dataBase = new DataBase(RuntimeEnvironment.getApplication());

    /**
     * Every field is set to a distinct value derived from the id, so comparing getJson output
     * checks that each column is stored and read back.
     */
    static Channel channel(String id) {
        Channel channel = new Channel();
        channel.setStream_id(id);
        channel.setStream_name("name" + id);
        channel.setStream_pkg_id("pkg" + id);
        channel.setStream_icon("icon" + id);
        channel.setStream_order("order" + id);
        channel.setStream_epg("epg" + id);
        channel.setStream_url("url" + id);
        return channel;
    }

    @Test
    public void aFavoriteIsStoredWithEveryFieldAndRemoved() {
        dataBase.AddtoFavorie(channel("1"));
        dataBase.AddtoFavorie(channel("2"));
        // The first favorite added comes back first, with every field equal.
        assertEquals(channel("1").getJson(), dataBase.GetFavories().get(0).getJson());
        dataBase.RemoveFavorie(channel("1"));
        assertEquals(1, dataBase.GetFavories().size());
        assertEquals("2", dataBase.GetFavories().get(0).getStream_id());
        // Favorites and history are separate: adding favorites leaves the history empty.
        assertEquals(0, dataBase.GetHistory().size());
    }

    @Test
    public void theHistoryKeepsOneRowPerChannel() {
        dataBase.AddtoHistory(channel("1"));
        // Adding the same channel twice to the history keeps a single row.
        dataBase.AddtoHistory(channel("1"));
        assertEquals(1, dataBase.GetHistory().size());
        assertEquals(channel("1").getJson(), dataBase.GetHistory().get(0).getJson());
        dataBase.RemoveHistory(channel("1"));
        assertEquals(0, dataBase.GetHistory().size());
    }

    @Test
    public void isEmptyOnlyWhileBothTablesAreEmpty() {
        assertTrue(dataBase.IsEmpty());
        dataBase.AddtoHistory(channel("1"));
        assertFalse(dataBase.IsEmpty());
        dataBase.RemoveHistory(channel("1"));
        dataBase.AddtoFavorie(channel("1"));
        assertFalse(dataBase.IsEmpty());
    }

    @Test
    public void anUpgradeRecreatesTheTablesEmpty() {
        dataBase.AddtoFavorie(channel("1"));
        // Upgrading from version 1 to 2 drops the stored favorite, and both tables can be written
        // again afterwards.
        dataBase.onUpgrade(dataBase.getWritableDatabase(), 1, 2);
        assertEquals(0, dataBase.GetFavories().size());
        dataBase.AddtoHistory(channel("2"));
        assertEquals(1, dataBase.GetHistory().size());
    }
}

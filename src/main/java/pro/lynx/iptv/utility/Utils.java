package pro.lynx.iptv.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Server address, protocol key and the device identity sent in every RequestObject.
 */
public class Utils {
    /**
     * Every request is posted here. The system property lynx.url points the app at another server,
     * as the runs and tests do with the stand-in.
     */
    public static final String URL = System.getProperty("lynx.url", "http://media-server.example:2052/activena/P7/AC.php");
    /**
     * Key that StringXORer applies to each request body and reply.
     */
    public static final String XORKey = "p7-ac-xor-key";

    /**
     * Hardware address of wlan0 or eth0 as "aa:bb:cc:dd:ee:ff", or 02:00:00:00:00:00 when neither
     * can be read.
     */
    public static String getMacAddr(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0 || !(networkInterface.getName().equalsIgnoreCase("wlan0") || networkInterface.getName().equalsIgnoreCase("eth0"))) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    mac.append(String.format("%02x", b));
                }
                return mac.toString();
            }
        } catch (Exception ignored) {
            // no readable interface: the fallback below
        }
        return "02:00:00:00:00:00";
    }

    /**
     * The device's ANDROID_ID, which apps may read without a permission from API 26 on.
     */
    public static String getSerialNumber(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The app's versionName.
     */
    public static String getFirmwareVertion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

/*
 * Runs the settings screen of a TV app. A column of menu buttons chooses which of five panels is
 * visible. The account panel is filled from an XOR-encoded POST made through Volley, and the
 * language buttons store a choice and restart the activity in that locale. The remote panel lets
 * the user bind the four colored remote keys to four functions. RemoteKeyConfig starts a binding
 * pass, Next moves a blinking highlight through the functions by index, onKeyDown accepts each
 * color at most once per pass, and SetConfig stores the color under the current function's name in
 * the "KeyConfig" preferences, which GetDefaultKeyRemote seeds and paints when the screen opens.
 */
package pro.lynx.iptv;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.VolleyError;
import com.android.volley.request.ByteRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pro.lynx.iptv.objects.RequestObject;
import pro.lynx.iptv.utility.LocaleHelper;
import pro.lynx.iptv.utility.StringXORer;
import pro.lynx.iptv.utility.Utils;

public class SettingsActivity extends AppCompatActivity {

    /**
     * The five content panels. Every menu click calls resetUIMenu first, which hides all of them,
     * so exactly one panel is visible after a click.
     */
    LinearLayoutCompat accountL, languageL, remoteL, updateL, aboutL;
    private RequestQueue mRequestQueue;

    /**
     * Menu button text sizes. TextView.setTextSize(float) treats these as scaled pixels, so the
     * selected button grows from 20 to 30 sp.
     */
    int smallTextSize = 20, largeTextSize = 30;

    /**
     * code is the login code read from "LoginType" and is the empty string if none was stored.
     * currentFunction is the "KeyConfig" key now being rebound; Next sets it, and it is "" once a
     * pass ends.
     */
    String code, currentFunction;

    /**
     * Loaded only when a binding pass starts, and shared by every label that Next makes blink.
     */
    Animation animBlink;

    TextView expire_date, create_date, osd, mac, settings, search, epg, favorites;
    Button account, about, language, remote, update, logout, fr, en, config_btn;

    /**
     * True only during a binding pass. onKeyDown stores an assignment only while this is set.
     */
    boolean config = false;

    /**
     * Marks the colors already taken in the current pass, so one color cannot be bound to two
     * functions. RemoteKeyConfig clears all four when a new pass starts.
     */
    boolean GREEN = false,
            RED = false,
            BLUE = false,
            YELLOW = false;

    /**
     * Function awaiting a key: 0 favorites, 1 search, 2 epg, 3 settings. Reaching 4 ends the pass
     * in Next's default branch.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mRequestQueue = Volley.newRequestQueue(SettingsActivity.this);

        // This is the same preference file that the logout button clears, so after logout the code
        // read here is "".
        SharedPreferences preferences = getSharedPreferences("LoginType", MODE_PRIVATE);
        code = preferences.getString("code", "");

        fr = findViewById(R.id.langue_fr);
        en = findViewById(R.id.langue_en);
        config_btn = findViewById(R.id.config_btn);

        // The fr and en buttons are looked up above because selectView draws on them. Any default
        // language other than "fr" or "en" falls through to the French tick.
        String currentLangue = Locale.getDefault().getLanguage();

        Log.e("LANGUE   ", currentLangue);

        switch (currentLangue) {
            case "fr":
                selectView("fr");
                break;
            case "en":
                selectView("en");
                break;
            default:
                selectView("fr");
        }

        create_date = findViewById(R.id.create_date);
        expire_date = findViewById(R.id.expire_date);
        osd = findViewById(R.id.osd);

        // The request body is JSON built from the action "active" and the login code. It is
        // XOR-encoded with Utils.XORKey here, and getSubscription decodes the reply with the same
        // key.
        RequestObject ro = new RequestObject(this, "active", code);
        String body = ro.getJson();
        Log.e("BODY ====", body);

        getSubscription(StringXORer.encode(body, Utils.XORKey));
        mac = findViewById(R.id.mac_adress);

        // Shows the device MAC address as returned by Utils.getMacAddr.
        mac.setText(Utils.getMacAddr(getApplicationContext()));

        accountL = findViewById(R.id.layout_account);
        languageL = findViewById(R.id.layout_language);
        remoteL = findViewById(R.id.layout_remote);
        updateL = findViewById(R.id.layout_update);
        aboutL = findViewById(R.id.layout_about);

        account = findViewById(R.id.account);
        about = findViewById(R.id.about);
        language = findViewById(R.id.language);
        remote = findViewById(R.id.remote);
        update = findViewById(R.id.update);
        logout = findViewById(R.id.deconnexion);
        settings = findViewById(R.id.settings);
        search = findViewById(R.id.search);
        epg = findViewById(R.id.epg);
        favorites = findViewById(R.id.favorites);

        config_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteKeyConfig();
            }
        });

        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Common selection pattern used by each menu button: reset all buttons to small,
                // start-aligned and unhighlighted, then enlarge and highlight the clicked one and
                // show only its panel.
                resetUIMenu();
                ((Button) v).setBackgroundResource(R.drawable.text_effect);
                ((Button) v).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                ((Button) v).setTextSize(largeTextSize);
                accountL.setVisibility(LinearLayoutCompat.VISIBLE);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every key in "LoginType", including the login code, then opens the login
                // screen. finishAffinity closes this activity and those below it in the task, so
                // Back cannot return to screens opened while logged in.
                SharedPreferences preferences = getSharedPreferences("LoginType", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear(); //clear all stored data
                editor.apply();

                Intent intent = new Intent(getApplicationContext(), AuthenticationActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection pattern as the account button, for the about panel.
                resetUIMenu();
                ((Button) v).setBackgroundResource(R.drawable.text_effect);
                ((Button) v).setTextSize(largeTextSize);
                ((Button) v).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                aboutL.setVisibility(LinearLayoutCompat.VISIBLE);
            }
        });

        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection pattern, for the language panel.
                resetUIMenu();
                ((Button) v).setBackgroundResource(R.drawable.text_effect);
                ((Button) v).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                ((Button) v).setTextSize(largeTextSize);
                languageL.setVisibility(LinearLayoutCompat.VISIBLE);
            }
        });

        remote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection pattern, for the remote key panel.
                resetUIMenu();
                ((Button) v).setBackgroundResource(R.drawable.text_effect);
                ((Button) v).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                ((Button) v).setTextSize(largeTextSize);
                remoteL.setVisibility(LinearLayoutCompat.VISIBLE);
            }
        });



        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection pattern, for the update panel.
                resetUIMenu();
                ((Button) v).setBackgroundResource(R.drawable.text_effect);
                ((Button) v).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                ((Button) v).setTextSize(largeTextSize);
                updateL.setVisibility(LinearLayoutCompat.VISIBLE);
            }
        });

        fr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both language buttons pass their own view id, and LangueSelected switches on
                // that id.
                LangueSelected(v.getId());
            }
        });
        en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LangueSelected(v.getId());
            }
        });

        // Opening state matches a click on the account button: account highlighted and its panel
        // shown.
        resetUIMenu();
        account.setBackgroundResource(R.drawable.text_effect);
        account.setTextSize(largeTextSize);
        account.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        accountL.setVisibility(LinearLayoutCompat.VISIBLE);

        // Runs after the four function labels are found, because SetColor writes to them.
        GetDefaultKeyRemote();

    }

    /**
     * Sends the encoded body as the form field "json" in a POST to Utils.URL and XOR-decodes the
     * byte response into JSON. When "status" equals "100", the fields show the returned values;
     * otherwise they show "null" and a dialog shows the server's "message". A missing key throws
     * JSONException, which is only logged, and any fields not yet set keep their layout text.
     */
    private void getSubscription(final String body) {
        ByteRequest sr = new ByteRequest(Request.Method.POST, Utils.URL, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                Log.e("response", "      " + StringXORer.decode(response, Utils.XORKey));
                try {
                    JSONObject jsonObj = new JSONObject(StringXORer.decode(response, Utils.XORKey));

                    if (jsonObj.getString("status").equals("100")) {

                        expire_date.setText(jsonObj.get("expire").toString());
                        create_date.setText(jsonObj.get("expire").toString());
                        osd.setText(jsonObj.get("osd").toString());
                    } else {
                        expire_date.setText("null");
                        create_date.setText("null");
                        osd.setText(jsonObj.get("osd").toString());

                        AlertDialog alertDialog = new AlertDialog.Builder(SettingsActivity.this, R.style.AppCompatAlertDialogStyle).create();
                        alertDialog.setMessage(jsonObj.getString("message"));
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                } catch (final JSONException e) {
                    Log.d("Error", e.toString());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged, and the account fields stay as laid
                // out.
                VolleyLog.e("Error: ", error.getMessage());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "multipart/form-data");
                headers.put("User-Agent", "LYNX IPTV Player BetaV2");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("json", body);
                return params;
            }
        };
        // Uses a 30000 ms timeout with zero retries, so a slow server gives one error callback
        // instead of repeated POSTs.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(sr);
    }

    /**
     * Tints the left drawable, index 0 of getCompoundDrawables, so the view must have a left
     * compound drawable for this to work.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        textView.getCompoundDrawables()[0].setTint(color);
    }

    /**
     * Puts the check icon on the right of the chosen language button and clears the other one. Any
     * code other than "fr" ticks English.
     */
    public void selectView(String code) {
        Drawable myIcon = getApplicationContext().getResources().getDrawable(R.drawable.ic_check_iconsvg);
        if(code.equals("fr")) {
            fr.setCompoundDrawablesWithIntrinsicBounds(null, null, myIcon, null);
            en.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            en.setCompoundDrawablesWithIntrinsicBounds(null, null, myIcon, null);
            fr.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Stores the choice as "langue" in "linxinfo". commit writes synchronously, so the value is
     * saved before setLocale restarts the activity. Ids other than the two language buttons do
     * nothing.
     */
    public void LangueSelected(int id) {
        SharedPreferences preferences = getSharedPreferences("linxinfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        switch (id) {
            case R.id.langue_fr:
                editor.putString("langue", "fr");
                editor.commit();
                setLocale("fr");
                LocaleHelper.setLocale(getApplicationContext(), "fr");
                break;

            case R.id.langue_en:
                editor.putString("langue", "en");
                editor.commit();
                setLocale("en");
                LocaleHelper.setLocale(getApplicationContext(), "en");
                break;
        }
    }

    /**
     * Applies lang to the application context through LocaleHelper and to this activity's
     * Resources configuration. On API 17 and above it also sets layout direction from the locale,
     * so a right-to-left language would mirror the layout.
     */
    public void setLocale(String lang) {
        LocaleHelper.setLocale(getApplicationContext(), lang);
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = getResources().getConfiguration();
            config.setLayoutDirection(new Locale(lang));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        // Restart the activity so the new locale is applied
        startActivity(getIntent());
        // The new instance is started from the same intent before this one finishes, so the screen
        // reopens under the new locale.
        finish();
    }


    @Override
    public void onBackPressed() {
        // super finishes this activity, then the menu screen is started in its place.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MenuActivity.class));
    }

    /**
     * Uses -1 as the "unset" marker for each function. On a fresh install, favorites becomes red,
     * search green, epg blue and settings yellow, and those values are written. Color.WHITE is
     * also -1 as an int, but the shown code stores only red, green, yellow or blue, so a saved
     * value never matches the marker.
     */
    public void GetDefaultKeyRemote() {
        SharedPreferences preferences = getSharedPreferences("KeyConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        if (preferences.getInt("favorites", -1) == -1) {
            SetColor(favorites, Color.RED);
            editor.putInt("favorites", Color.RED);
        } else {
            SetColor(favorites, preferences.getInt("favorites", -1));
        }

        if (preferences.getInt("search", -1) == -1) {
            SetColor(search, Color.GREEN);
            editor.putInt("search", Color.GREEN);
        } else {
            SetColor(search, preferences.getInt("search", -1));
        }

        if (preferences.getInt("epg", -1) == -1) {
            SetColor(epg, Color.BLUE);
            editor.putInt("epg", Color.BLUE);
        } else {
            SetColor(epg, preferences.getInt("epg", -1));
        }

        if (preferences.getInt("settings", -1) == -1) {
            SetColor(settings, Color.YELLOW);
            editor.putInt("settings", Color.YELLOW);
        } else {
            SetColor(settings, preferences.getInt("settings", -1));
        }

        // One apply writes every default that was missing. Keys that already held a value are not
        // rewritten.
        editor.apply();
    }

    /**
     * Sets a label's text and its left icon to the same color, so both show the key bound to that
     * function.
     */
    public void SetColor(TextView textview, int color){
        textview.setTextColor(color);
        setTextViewDrawableColor(textview, color);
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by Back or an outside tap. Cancel
     * leaves the saved mapping as it was.
     */
    public void RemoteKeyConfig() {
        AlertDialog alertDialog = new AlertDialog.Builder(SettingsActivity.this, R.style.AppCompatAlertDialogStyle).create();
        alertDialog.setMessage(getString(R.string.message_change_config));
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.changer),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming starts a pass: it clears the used colors, rewinds to
                        // favorites and whitens all four labels so unassigned ones stand out.
                        config = true;
                        index = 0;
                        RED = GREEN = BLUE = YELLOW = false;
                        favorites.setTextColor(Color.WHITE);
                        setTextViewDrawableColor(favorites, Color.WHITE);

                        search.setTextColor(Color.WHITE);
                        setTextViewDrawableColor(search, Color.WHITE);

                        epg.setTextColor(Color.WHITE);
                        setTextViewDrawableColor(epg, Color.WHITE);

                        settings.setTextColor(Color.WHITE);
                        setTextViewDrawableColor(settings, Color.WHITE);
                        // Hides the button so a second pass cannot start in the middle of this
                        // one. Next shows it again when the pass ends.
                        config_btn.setVisibility(View.GONE);
                        animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
                        // With index 0, this starts favorites blinking and sets currentFunction to
                        // "favorites".
                        Next();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Saves the pressed color under currentFunction and repaints the label at the current index.
     * onKeyDown calls this before index++, so the color goes to the function that was blinking.
     * Keycodes other than the four color keys change nothing.
     */
    public void SetConfig(int keycode) {
        SharedPreferences preferences = getSharedPreferences("KeyConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        switch (keycode) {
            case KeyEvent.KEYCODE_PROG_RED:
                UpdateColor(Color.RED);
                editor.putInt(currentFunction, Color.RED);
                editor.apply();
                break;
            case KeyEvent.KEYCODE_PROG_GREEN:
                UpdateColor(Color.GREEN);
                editor.putInt(currentFunction, Color.GREEN);
                editor.apply();
                break;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                UpdateColor(Color.YELLOW);
                editor.putInt(currentFunction, Color.YELLOW);
                editor.apply();
                break;
            case KeyEvent.KEYCODE_PROG_BLUE:
                UpdateColor(Color.BLUE);
                editor.putInt(currentFunction, Color.BLUE);
                editor.apply();
                break;
        }
    }

    /**
     * Repaints only the label at index. For index 4 or higher no case matches and nothing changes.
     */
    public void UpdateColor(int color) {
        switch (index) {
            case 0:
                favorites.setTextColor(color);
                setTextViewDrawableColor(favorites, color);
                break;
            case 1:
                search.setTextColor(color);
                setTextViewDrawableColor(search, color);
                break;
            case 2:
                epg.setTextColor(color);
                setTextViewDrawableColor(epg, color);
                break;
            case 3:
                settings.setTextColor(color);
                setTextViewDrawableColor(settings, color);
                break;
        }
    }

    /**
     * Stops the blink on the previous label and starts it on the label at index. It also sets the
     * preference key that SetConfig will write to.
     */
    public void Next() {
        switch (index) {
            case 0:
                favorites.startAnimation(animBlink);
                currentFunction = "favorites";
                break;
            case 1:
                favorites.clearAnimation();
                search.startAnimation(animBlink);
                currentFunction = "search";
                break;
            case 2:
                search.clearAnimation();
                epg.startAnimation(animBlink);
                currentFunction = "epg";
                break;
            case 3:
                epg.clearAnimation();
                settings.startAnimation(animBlink);
                currentFunction = "settings";
                break;
            // Reached when index becomes 4 after the fourth key. This ends the pass, shows the
            // config button again and stops further key storage until the next pass.
            default: {
                settings.clearAnimation();
                config_btn.setVisibility(View.VISIBLE);
                currentFunction = "";
                config = false;
                Toast.makeText(this, getString(R.string.configuration_is_modified), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    /**
     * Example: during a pass, press GREEN. Favorites turns green and is saved, GREEN becomes true,
     * index goes to 1 and search starts blinking. Pressing GREEN again shows "already used".
     * Outside a pass (config false) any color key also takes the else branch and shows that
     * message. All four color keys return true, so they are consumed and never reach super. Every
     * other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_PROG_RED:
                if (config && !RED) {
                    SetConfig(keyCode);
                    RED = true;
                    index++;
                    Next();
                } else {
                    Toast.makeText(this, getString(R.string.already_used), Toast.LENGTH_SHORT).show();
                }
                return true;

            case KeyEvent.KEYCODE_PROG_GREEN:
                if (config && !GREEN) {
                    SetConfig(keyCode);
                    GREEN = true;
                    index++;
                    Next();
                } else {
                    Toast.makeText(this, getString(R.string.already_used), Toast.LENGTH_SHORT).show();
                }
                return true;

            case KeyEvent.KEYCODE_PROG_YELLOW:
                if (config && !YELLOW) {
                    SetConfig(keyCode);
                    YELLOW = true;
                    index++;
                    Next();
                } else {
                    Toast.makeText(this, getString(R.string.already_used), Toast.LENGTH_SHORT).show();
                }
                return true;

            case KeyEvent.KEYCODE_PROG_BLUE:
                if (config && !BLUE) {
                    SetConfig(keyCode);
                    BLUE = true;
                    index++;
                    Next();
                } else {
                    Toast.makeText(this, getString(R.string.already_used), Toast.LENGTH_SHORT).show();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns every menu button to the unselected size and start-aligned position, and hides all
     * five panels. Click handlers call this before highlighting their own button. The logout
     * button's size and position are reset, but its background is left unchanged.
     */
    public void resetUIMenu() {
        account.setTextSize(smallTextSize);
        account.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        about.setTextSize(smallTextSize);
        about.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        language.setTextSize(smallTextSize);
        language.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        remote.setTextSize(smallTextSize);
        remote.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        update.setTextSize(smallTextSize);
        update.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        logout.setTextSize(smallTextSize);
        logout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        account.setBackgroundResource(R.drawable.button);
        about.setBackgroundResource(R.drawable.button);
        language.setBackgroundResource(R.drawable.button);
        remote.setBackgroundResource(R.drawable.button);
        update.setBackgroundResource(R.drawable.button);

        accountL.setVisibility(LinearLayoutCompat.GONE);
        aboutL.setVisibility(LinearLayoutCompat.GONE);
        languageL.setVisibility(LinearLayoutCompat.GONE);
        remoteL.setVisibility(LinearLayoutCompat.GONE);
        updateL.setVisibility(LinearLayoutCompat.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads created in onCreate. After this, queued requests
        // are not processed.
        mRequestQueue.stop();
    }
}

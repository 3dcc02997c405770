/*
 * Plays live channels full screen in an ExoPlayer view while a drawer lists the channels of one
 * package. Touch, list clicks and TV remote keys switch channels and packages, toggle favorites,
 * run a search and show a program guide overlay. The package arrives as JSON in the intent:
 * package "0" is filled from the favorites database, "-1" carries its own channels, and the others
 * go through getChannelsFromPackage, with LoadPackageFromPosition stepping through
 * SwipeViewActivity.packages. Every channel change sets videoUri and currentPosition, then calls
 * setUp, which starts playback and an asynchronous guide request. Rows are tracked by
 * currentPosition for the playing channel and chosenPosition for the highlighted one.
 */
package pro.lynx.iptv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.lynx.iptv.SQLite.DataBase;
import pro.lynx.iptv.adapter.ChannelAdapterList;
import pro.lynx.iptv.objects.Channel;
import pro.lynx.iptv.objects.EPG;
import pro.lynx.iptv.objects.Package;

/**
 * Implements the navigation and player listener interfaces; the player itself gets a
 * PlayerEventListener instance in onCreate.
 */
public class LiveChannelActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Player.EventListener {

    /**
     * Drawer list of channels; its row indices are the indices into channels.
     */
    ListView list;
    /**
     * Package listed in the drawer; its id "0" marks favorites and "-1" a package played straight
     * from its own channels.
     */
    Package aPackage;
    /**
     * Channels that the list and both position fields refer to. A search replaces it with the
     * matching subset, so it can be shorter than all_channels or empty.
     */
    List<Channel> channels;
    /**
     * Full list of the current package, put back into channels when the search closes.
     */
    List<Channel> all_channels;
    ChannelAdapterList adapter;
    /**
     * In-memory favorites, updated together with the database on every toggle and matched by
     * stream id. For package "0" it is the same list object as channels.
     */
    ArrayList<Channel> Favorites;
    TextView titleListChannel;
    SearchView search;
    ImageButton search_btn;
    DataBase dataBase;
    LinearLayout detail;
    TextView ch_nbr, ch_name;
    CircleImageView ch_image;
    /**
     * Index in channels of the channel being played; setUp reads it through GetEPG.
     */
    int currentPosition = 0;
    /**
     * Index in channels of the highlighted row while the drawer is open; it can differ from
     * currentPosition until DPAD_CENTER or a click plays it.
     */
    int chosenPosition = 0;
    private DrawerLayout drawerLayout;
    /**
     * Guide entries for the playing channel, filled asynchronously once the request started by
     * GetEPG returns.
     */
    List<EPG> EPGs;
    TextView epg_detail;

    String code;
    /**
     * Volley queue for guide requests, created in onCreate and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    TextView epg;
    LinearLayout epg_layout;
    /**
     * totalpackage comes from the intent and bounds the left/right wrap; startpackage is the
     * package index the playing channel came from.
     */
    int totalpackage, startpackage;
    /**
     * Index in SwipeViewActivity.packages of the package listed in the drawer; left/right moves it
     * while playback stays on a channel of startpackage.
     */
    int currentPackage;


    /**
     * Clears the guide text and starts the request for the playing channel's guide URL. The
     * returned list is empty at first and is filled by the response callback, so currentPosition
     * must already point at the new channel.
     */
    private void GetEPG() {
        epg.setText("");
        EPGs = fetchJsonEPGCode(channels.get(currentPosition).getStream_epg());
    }

    private void HideEPG() {
        epg_layout.setVisibility(View.GONE);
    }

    /**
     * Closes the drawer if it is open and shows the guide overlay. EPGs becomes an empty list,
     * while the guide text already loaded for the playing channel is left as is.
     */
    private void OpenEPG() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        epg_layout.setVisibility(View.VISIBLE);
        EPGs = new ArrayList<>();
    }

    /**
     * Device-wide received byte counter at the last sample; TrafficRunnable subtracts it to get
     * one second's traffic.
     */
    private long mStartRX = 0;
    private long mStartTX = 0;


    /**
     * Keeps the channels whose name contains txt, ignoring case, e.g. "sport" matches "Sports 2".
     * It filters the current channels, so a second search narrows the first result, while
     * all_channels stays whole for restoring.
     */
    private void SearchChannels(String txt) {
        ArrayList<Channel> matches = new ArrayList<>();

        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getStream_name().toUpperCase().indexOf(txt.toUpperCase()) != -1) {

                matches.add(channels.get(i));
            }
        }
        // From here on indices refer to the filtered list, hence both positions reset to 0 below.
        channels = matches;

        adapter.Datachange(matches);


        currentPosition = 0;
        chosenPosition = 0;

        // With no match the list is empty and the old stream keeps playing; ShowDetails and
        // DPAD_CENTER check for the empty list. With matches, the first one is played.
        if (matches.size() != 0) {


            adapter.Datachange(0);

            list.setSelection(0);
            list.smoothScrollToPosition(0);
            videoUri = channels.get(0).getStream_url();
            setUp();
        }


    }

    // shows the bytes received during the last second
    private final Runnable TrafficRunnable = new Runnable() {


        @SuppressLint("SetTextI18n")
        public void run() {


            TextView debit = findViewById(R.id.debit);

            // Bytes received since the previous tick, one second apart. Above 1000 bytes the text
            // turns green, otherwise red; e.g. counters of 2,000,000 then 2,150,000 give 150,000
            // bytes, shown in green.
            long Rx = TrafficStats.getTotalRxBytes() - mStartRX;
            if (Rx > 1000) {
                debit.setTextColor(Color.GREEN);
            } else {
                debit.setTextColor(Color.RED);
            }

            debit.setText(Formatter.formatShortFileSize(getApplicationContext(), Rx) + "/s");

            // The new baseline comes from a fresh read of the counter, taken after the text is
            // set.
            mStartRX = TrafficStats.getTotalRxBytes();

            // Reschedules itself every second; the loop ends only when onDestroy clears the
            // handler.
            handler.postDelayed(TrafficRunnable, 1000);

        }

    };
    /**
     * Created on the main thread, so TrafficRunnable and hideDetails run there and may touch
     * views.
     */
    final Handler handler = new Handler();

    /**
     * Runs the favorites, search or guide action for a remote colour key given as a Color value.
     * Keys configured in the "KeyConfig" preferences are checked first, and Color.RED, GREEN and
     * BLUE are only defaults, reached when no setting matches. So if favorites is set to
     * Color.GREEN, green toggles a favorite and never searches. Color.YELLOW acts only when a
     * setting names it.
     */
    private void ShowFunction(int key) {
        SharedPreferences sharedPreferences = getSharedPreferences("KeyConfig", Context.MODE_PRIVATE);

        if (sharedPreferences.getInt("favorites", -1) == key) {
            // favorie
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                Log.e("clicked button", "HERE RED");
                // The favorites package (id "0") cannot be edited here. The toggle acts on the
                // highlighted row, chosenPosition, not on the playing channel.
                if (!aPackage.getPkg_id().equals("0") && channels.size() != 0) {
                    if (ExistChaine(chosenPosition)) {
                        Log.e("EXIST   ", ExistChaine(chosenPosition) + "   " + chosenPosition);
                        Toast.makeText(LiveChannelActivity.this, getString(R.string.remove_from_favorites), Toast.LENGTH_SHORT).show();
                        // ExistChaine has just matched, so getPositionFavories returns the real
                        // index rather than its not-found 0.
                        Favorites.remove(getPositionFavories(channels.get(chosenPosition)));
                        dataBase.RemoveFavorie(channels.get(chosenPosition));

                    } else {
                        Log.e("NOT EXIST   ", ExistChaine(chosenPosition) + "   " + chosenPosition);
                        Toast.makeText(LiveChannelActivity.this, getString(R.string.add_to_favorites), Toast.LENGTH_SHORT).show();
                        Favorites.add(channels.get(chosenPosition));
                        dataBase.AddtoFavorie(channels.get(chosenPosition));
                    }
                }


                // Redraws the rows so the favorite marker follows the toggle; it runs even when
                // the toggle was skipped.
                adapter.notifyDataSetChanged();

            }
        } else if (sharedPreferences.getInt("search", -1) == key) {
            // search

            if (!search.isShown() && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
                // The drawer is opened only when the search field is about to be shown.
                drawerLayout.openDrawer(GravityCompat.START);
            }

            // The same key both opens and closes the search field.
            if (!search.isShown()) {
                search_btn.setVisibility(View.GONE);
                titleListChannel.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                search.setFocusable(true);
                search.setIconified(false);
                search.requestFocusFromTouch();
                search.requestFocus();


            } else {
                search_btn.setVisibility(View.VISIBLE);
                titleListChannel.setVisibility(View.VISIBLE);
                search.setVisibility(View.GONE);

                // On close the full list comes back only when the search matched nothing; a
                // non-empty result stays listed. The SearchView close listener, by contrast,
                // always restores all_channels.
                if (channels.size() == 0) {


                    channels = all_channels;

                    adapter.Datachange(channels);


                    currentPosition = 0;

                    adapter.Datachange(0);

                    list.setSelection(0);
                    list.smoothScrollToPosition(0);
                    videoUri = channels.get(0).getStream_url();
                    setUp();
                }
            }

        } else if (sharedPreferences.getInt("epg", -1) == key) {
            // epg
            if (epg_layout.isShown()) {
                HideEPG();
            } else {

                OpenEPG();
            }
        } else if (key == Color.RED) {
            // favorie
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                Log.e("clicked button", "HERE RED");
                // Same favorite toggle as the configured-key branch above, for the default red
                // key.
                if (!aPackage.getPkg_id().equals("0") && channels.size() != 0) {
                    if (ExistChaine(chosenPosition)) {
                        Log.e("EXIST   ", ExistChaine(chosenPosition) + "   " + chosenPosition);
                        Toast.makeText(LiveChannelActivity.this, getString(R.string.remove_from_favorites), Toast.LENGTH_SHORT).show();
                        Favorites.remove(getPositionFavories(channels.get(chosenPosition)));
                        dataBase.RemoveFavorie(channels.get(chosenPosition));

                    } else {
                        Log.e("NOT EXIST   ", ExistChaine(chosenPosition) + "   " + chosenPosition);
                        Toast.makeText(LiveChannelActivity.this, getString(R.string.add_to_favorites), Toast.LENGTH_SHORT).show();
                        Favorites.add(channels.get(chosenPosition));
                        dataBase.AddtoFavorie(channels.get(chosenPosition));
                    }
                }


                adapter.notifyDataSetChanged();

            }
        } else if (key == Color.GREEN) {
            // search

            if (!search.isShown() && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
                // Same search toggle as above, for the default green key.
                drawerLayout.openDrawer(GravityCompat.START);
            }

            if (!search.isShown()) {
                search_btn.setVisibility(View.GONE);
                titleListChannel.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                search.setFocusable(true);
                search.setIconified(false);
                search.requestFocusFromTouch();
                search.requestFocus();


            } else {
                search_btn.setVisibility(View.VISIBLE);
                titleListChannel.setVisibility(View.VISIBLE);
                search.setVisibility(View.GONE);

                if (channels.size() == 0) {


                    channels = all_channels;

                    adapter.Datachange(channels);


                    currentPosition = 0;

                    adapter.Datachange(0);

                    list.setSelection(0);
                    list.smoothScrollToPosition(0);
                    videoUri = channels.get(0).getStream_url();
                    setUp();
                }
            }
        } else if (key == Color.BLUE) {

            // epg
            if (epg_layout.isShown()) {
                HideEPG();
            } else {

                OpenEPG();
            }
        }


    }

    /**
     * Tells whether the channel at position in channels is a favorite by comparing its stream id
     * with equals against each entry of Favorites. Returns false for a null or empty Favorites;
     * position must be a valid index, which callers ensure with a size check or a clicked row.
     */
    public boolean ExistChaine(int position) {

        if (Favorites == null || Favorites.size() == 0) {
            return false;
        }
        for (int i = 0; i < Favorites.size(); i++) {
            if (channels.get(position).getStream_id().equals(Favorites.get(i).getStream_id())) {

                return true;
            }
        }


        return false;
    }

    /**
     * Tints the first compound drawable, the one on the left; the TextView needs such a drawable,
     * or index 0 is null.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {

        textView.getCompoundDrawables()[0].setTint(color);

    }

    /**
     * Colours the three key labels to match the configured keys, falling back to red, green and
     * blue, the same defaults ShowFunction uses. A stored value is used directly as a colour, so
     * the settings hold Color values.
     */
    public void GetDefaultKeyRemote() {
        SharedPreferences sharedPreferences = getSharedPreferences("KeyConfig", Context.MODE_PRIVATE);

        if (sharedPreferences.getInt("favorites", -1) == -1) {
            SetColor(favorites_ind, Color.RED);
        } else {
            SetColor(favorites_ind, sharedPreferences.getInt("favorites", -1));
        }
        if (sharedPreferences.getInt("search", -1) == -1) {
            SetColor(search_ind, Color.GREEN);
        } else {
            SetColor(search_ind, sharedPreferences.getInt("search", -1));
        }

        if (sharedPreferences.getInt("epg", -1) == -1) {
            SetColor(epg_ind, Color.BLUE);
        } else {
            SetColor(epg_ind, sharedPreferences.getInt("epg", -1));
        }


    }

    /**
     * Colours both the label text and its icon.
     */
    public void SetColor(TextView textView, int color) {
        textView.setTextColor(color);
        setTextViewDrawableColor(textView, color);

    }

    TextView day, month, daynbr;
    SimpleExoPlayer player;
    /**
     * Filled by ButterKnife.bind in onCreate, which must run after setContentView.
     */
    @BindView(R.id.videoFullScreenPlayer)
    PlayerView videoFullScreenPlayer;

    /**
     * Builds the screen, the player and the channel list. Order matters: the layout is set before
     * binding, the player exists before the first setUp, and the adapter is set on the list before
     * channels are loaded and played.
     */
    @SuppressLint({"SourceLockedOrientationActivity", "SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_live);
        //sets fullscreen on activity
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        ButterKnife.bind(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mRequestQueue = Volley.newRequestQueue(this);
        dataBase = new DataBase(getApplicationContext());

        // Both package indices start at the page the swipe screen shows, so the first channel
        // played counts as coming from the listed package.
        currentPackage = SwipeViewActivity.viewPager.getCurrentItem();
        startpackage = SwipeViewActivity.viewPager.getCurrentItem();
        // Defaults to 0 when the extra is missing; LoadPackageFromPosition uses it for the wrap.
        totalpackage = getIntent().getIntExtra("totalpackage", 0);
        Log.e("totalpackage    ", "" + totalpackage);
        SharedPreferences prefs = getSharedPreferences("LoginType", MODE_PRIVATE);

        channels = new ArrayList<>();
        all_channels = new ArrayList<>();
        code = prefs.getString("code", "");
        Gson gson = new Gson();
        // The package arrives as a JSON string and is rebuilt with Gson.
        aPackage = gson.fromJson(getIntent().getStringExtra("package"), Package.class);
        Log.e("PACKAGE NAME", "" + aPackage.getPkg_name());

        // Favorites package: the database list serves as channels, all_channels and Favorites at
        // once, and the cast needs GetFavories to return an ArrayList.
        if (aPackage.getPkg_id().equals("0")) {
            channels = dataBase.GetFavories();
            Log.e("LENGTH === ", "  " + channels.size());
            Favorites = (ArrayList<Channel>) channels;
            all_channels = channels;

            // No favorites: a non-cancelable dialog closes the activity on OK, and the return
            // skips the rest of setup, so no views are looked up and no player is built.
            if (channels.size() == 0) {


                AlertDialog alertDialog = new AlertDialog.Builder(LiveChannelActivity.this, R.style.AppCompatAlertDialogStyle).create();
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getString(R.string.no_favorites_channels));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();

                            }
                        });

                alertDialog.show();


                return;
            }

        } else {
            // Other packages load the favorites only to mark rows and to toggle them.
            Favorites = dataBase.GetFavories();
            // Package -1 is played from here with its own channels, not through getChannelsFromPackage.
            if (aPackage.getPkg_id().equals("-1")) all_channels = channels = aPackage.getPkg_channels();

        }
        favorites_ind = findViewById(R.id.favorites_ind);
        search_ind = findViewById(R.id.search_ind);
        epg_ind = findViewById(R.id.epg_ind);

        search = findViewById(R.id.search);
        search_btn = findViewById(R.id.searchButton);
        // The search button only reveals and focuses the field; filtering waits for a submitted
        // query.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_btn.setVisibility(View.GONE);
                titleListChannel.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                search.setFocusable(true);
                search.setIconified(false);
                search.requestFocusFromTouch();
                search.requestFocus();


            }
        });

        // Filtering runs on submit only, and typing does nothing. Returning false in both
        // callbacks leaves SearchView's own handling in place.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchChannels(query);

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });

        // Closing the field always restores the full list and plays its first channel;
        // chosenPosition is left as it was.
        search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                search_btn.setVisibility(View.VISIBLE);
                titleListChannel.setVisibility(View.VISIBLE);
                search.setVisibility(View.GONE);


                channels = all_channels;

                adapter.Datachange(channels);


                adapter.Datachange(0);

                list.setSelection(0);
                currentPosition = 0;

                list.smoothScrollToPosition(0);
                videoUri = channels.get(0).getStream_url();
                setUp();


                return false;
            }
        });


        // Baseline for the first tick, one second after this.
        mStartRX = TrafficStats.getTotalRxBytes();

        mStartTX = TrafficStats.getTotalTxBytes();

        handler.postDelayed(TrafficRunnable, 1000);

        day = findViewById(R.id.day);
        month = findViewById(R.id.month);
        daynbr = findViewById(R.id.daynbr);

        epg_detail = findViewById(R.id.ch_epg);

        // Day and month names are English when the device language is "en" and French for every
        // other language.
        SimpleDateFormat sdf_day;
        SimpleDateFormat sdf_month;
        if (Locale.getDefault().getLanguage().equals("en")) {
            sdf_day = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            sdf_month = new SimpleDateFormat("MMM", Locale.ENGLISH);

        } else {
            sdf_day = new SimpleDateFormat("EEEE", Locale.FRANCE);
            sdf_month = new SimpleDateFormat("MMM", Locale.FRENCH);
        }

        Date ddate = new Date();
        String day_ = sdf_day.format(ddate);
        String month_ = sdf_month.format(ddate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(ddate);
        // Two-digit day of the month, e.g. 7 shows as "07".
        DecimalFormat formatter = new DecimalFormat("00");
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        daynbr.setText(formatter.format(day));

        this.day.setText(day_);
        this.month.setText(month_);

        detail = findViewById(R.id.detail);
        ch_nbr = findViewById(R.id.ch_nbr);
        ch_name = findViewById(R.id.ch_name);
        ch_image = findViewById(R.id.ch_image);
        epg_layout = findViewById(R.id.epg_layout);
        epg = findViewById(R.id.epg);
        titleListChannel = findViewById(R.id.navTitleTV);
        titleListChannel.setText(aPackage.getPkg_name());

        list = findViewById(R.id.listChaines);
        // Built on the list object currently in channels; getChannelsFromPackage fills that same
        // object.
        adapter = new ChannelAdapterList(channels, getApplicationContext(), 0, Favorites);

        drawerLayout = findViewById(R.id.activity_main_drawer_layout);
        // Opening the drawer hides the channel banner; closing it shows the banner for the playing
        // channel for five seconds.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                detail.setVisibility(View.GONE);

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ShowDetails();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // A long press opens a dialog with guide, favorite and cancel buttons. The favorite button
        // is left out for package "0", and its toggle acts on the pressed row, not on
        // chosenPosition.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                AlertDialog alertDialog = new AlertDialog.Builder(LiveChannelActivity.this, R.style.AppCompatAlertDialogStyle).create();
                alertDialog.setCancelable(false);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                alertDialog.setMessage(getString(R.string.choose_option));


                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getApplicationContext().getString(R.string.epg),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                OpenEPG();

                            }
                        });
                if (!aPackage.getPkg_id().equals("0")) {
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getApplicationContext().getString(R.string.favorie),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // position was captured when the dialog opened; the toggle
                                    // uses channels as it is when the button is pressed.
                                    if (ExistChaine(position)) {
                                        Toast.makeText(getApplicationContext(), R.string.remove_from_favorites, Toast.LENGTH_SHORT).show();
                                        Favorites.remove(getPositionFavories(channels.get(position)));
                                        dataBase.RemoveFavorie(channels.get(position));
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.add_to_favorites, Toast.LENGTH_SHORT).show();
                                        Favorites.add(channels.get(position));
                                        dataBase.AddtoFavorie(channels.get(position));

                                    }
                                    adapter.notifyDataSetChanged();
                                    adapter.Datachange();

                                }
                            });
                }
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();

                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {

                // Tapping the playing row only closes the drawer. Any other row, or any row after a
                // left/right package switch, starts that channel and moves both positions to it.
                if (currentPosition == position && currentPackage == startpackage) {
                    // same channel
                    drawerLayout.closeDrawer(GravityCompat.START);


                } else {


                    currentPosition = position;
                    chosenPosition = position;
                    // The listed package becomes the playing one, so a later click on this row
                    // only closes the drawer.
                    startpackage = currentPackage;

                    Channel chaine = channels.get(position);
                    Log.e("== " + view.findViewById(R.id.fav).getTag(), "====== " + position);


                    videoUri = chaine.getStream_url();
                    Log.e("CODEE   === ", videoUri + "");

                    setUp();

                    adapter.Datachange(currentPosition);

                }

            }
        });
        // Lets views inside the rows take focus.
        list.setItemsCanFocus(true);


        // The player must exist before the first setUp, which runs further down.
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new PlayerEventListener());

        videoFullScreenPlayer.setPlayer(player);
        // While the guide is shown, a touch only hides it and is not consumed; otherwise the touch
        // toggles the drawer and is consumed.
        videoFullScreenPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (epg_layout.isShown()) {
                    HideEPG();
                    return false;
                }
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);


                }


                return true;
            }
        });

        list.setAdapter(adapter);


        // Packages "0" and "-1" already hold their channels, so the first one is played at once
        // with the drawer open; other packages load and play through getChannelsFromPackage(true).
        if (aPackage.getPkg_id().equals("0") || aPackage.getPkg_id().equals("-1")) {
            // Favorites


            videoUri = channels.get(0).getStream_url();
            setUp();

            adapter.notifyDataSetChanged();

            adapter.Datachange(currentPosition);
            drawerLayout.openDrawer(GravityCompat.START);
            list.setSelection(0);

        } else {
            getChannelsFromPackage(true);
        }
        // Key labels are coloured once the layout is bound.
        GetDefaultKeyRemote();


        // Hardware acceleration is requested on every API level except ICE_CREAM_SANDWICH_MR1.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

    }

    /**
     * Finds the index of a channel in Favorites by stream id. Not found also returns 0, a valid
     * index, so a caller must check ExistChaine first or the first favorite would be removed;
     * every caller here does.
     */
    public int getPositionFavories(Channel channel) {
        for (int i = 0; i < Favorites.size(); i++) {
            if (Favorites.get(i).getStream_id().equals(channel.getStream_id())) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Same order as the BACK key in onKeyDown: drawer first, then guide, then the default back
     * handling.
     */
    @Override
    public void onBackPressed() {

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            if (epg_layout.isShown()) {
                HideEPG();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Key-mapping labels coloured by GetDefaultKeyRemote.
     */
    TextView favorites_ind, search_ind, epg_ind;

    /**
     * setUp chooses between the HLS and the MP4 type only.
     */
    public static final String MIME_TYPE_DASH = "application/dash+xml";
    public static final String MIME_TYPE_HLS = "application/x-mpegURL";
    public static final String MIME_TYPE_SS = "application/vnd.ms-sstr+xml";
    public static final String MIME_TYPE_VIDEO_MP4 = "video/mp4";
    public static final String MIME_TYPE_VIDEO_VIDEO = "video";
    public static final String MIME_TYPE_VIDEO_H = "video/avc";


    /**
     * Stream URL for the next setUp; every channel change sets it just before calling setUp.
     */
    String videoUri;

    /**
     * Plays videoUri. ExoPlayer's inferContentType looks at the URI, mainly its extension: an HLS
     * result gets the HLS MIME type, and anything else is declared MP4. E.g. ".../live/12.m3u8" is
     * HLS and ".../live/12.ts" goes as MP4. The guide request starts before playback using
     * currentPosition, and setMediaItem replaces whatever was playing.
     */
    private void setUp() {

        MediaItem mediaItem = new MediaItem.Builder()

                .setUri(videoUri)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle("Clear HLS: Angel one").build())
                .setMimeType(Util.inferContentType(Uri.parse(videoUri)) == C.TYPE_HLS ? MIME_TYPE_HLS : MIME_TYPE_VIDEO_MP4)
                .build();


        GetEPG();

        player.setMediaItem(mediaItem);
        // Preparing again also leaves an earlier error state, so a failed stream can be retried by
        // choosing a channel; play starts the item as soon as it is ready.
        player.prepare();

        player.play();

    }

    /**
     * Posted by ShowDetails to hide the banner five seconds later.
     */
    public Runnable hideDetails = new Runnable() {
        @Override
        public void run() {
            detail.setVisibility(View.GONE);

        }
    };

    /**
     * Shows the number, name and logo of the playing channel. The number is the 1-based row, e.g.
     * currentPosition 4 shows "5". Any pending hide is removed first, so the banner stays five
     * seconds from the latest call: calls at 0 s and 3 s hide it at 8 s.
     */
    @SuppressLint("SetTextI18n")
    public void ShowDetails() {
        // A search that found nothing leaves no row to show.
        if (channels.size() == 0) return;
        ch_nbr.setText("" + (currentPosition + 1));
        handler.removeCallbacks(hideDetails);

        ch_name.setText(channels.get(currentPosition).getStream_name());

        // Above Marshmallow, Glide loads the logo with its own error and placeholder images. Below
        // it, Picasso is used, and a null or empty URL loads the error image directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Glide.with(getApplicationContext()).load(channels.get(currentPosition).getStream_icon()).error(R.drawable.placeholder_oops).centerCrop().placeholder(R.drawable.placeholder).centerCrop().into(ch_image);
        } else {
            if (channels.get(currentPosition).getStream_icon() != null && !channels.get(currentPosition).getStream_icon().isEmpty()) {
                Picasso.get().load(channels.get(currentPosition).getStream_icon()).error(R.drawable.placeholder_oops).placeholder(R.drawable.placeholder).into(ch_image);
            } else {
                Picasso.get().load(R.drawable.placeholder_oops).error(R.drawable.placeholder_oops).placeholder(R.drawable.placeholder).into(ch_image);

            }

        }

        detail.setVisibility(View.VISIBLE);
        handler.postDelayed(hideDetails, 5000);
    }


    /**
     * Remote keys. With the drawer closed, DOWN plays the previous channel and UP the next; with
     * the drawer open they only move the highlight, and CENTER plays it. Movement stops at either
     * end of the list with no wrap, and while the guide is shown DOWN and UP go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // MENU falls through to GUIDE; both toggle the guide.
            case KeyEvent.KEYCODE_MENU:

            case KeyEvent.KEYCODE_GUIDE:
                if (epg_layout.isShown()) {
                    HideEPG();
                } else {
                    OpenEPG();
                }
                return true;

            // BACK closes the drawer, else hides the guide, else ends the activity.
            case KeyEvent.KEYCODE_BACK:

                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    if (epg_layout.isShown()) {
                        HideEPG();
                    } else {

                        finish();
                    }
                }
                return true;


            case KeyEvent.KEYCODE_DPAD_DOWN:

                if (!epg_layout.isShown()) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

                        // Inside the drawer the keys only move the highlighted row
                        // (chosenPosition). The playing channel (currentPosition) changes only on
                        // DPAD_CENTER or a click.
                        if (chosenPosition < channels.size() - 1) {
                            chosenPosition++;
                            list.setSelection(chosenPosition);


                            adapter.Datachange(currentPosition);
                        }

                    } else {
                        // Drawer closed: e.g. with row 3 playing, DOWN plays row 2 and moves the
                        // highlight with it; at row 0 nothing happens.
                        if (currentPosition > 0) {
                            currentPosition--;
                            chosenPosition = currentPosition;

                            videoUri = channels.get(currentPosition).getStream_url();

                            setUp();
                            list.setSelection(currentPosition);

                            adapter.Datachange(currentPosition);
                            ShowDetails();

                        }
                    }
                } else {
                    // With the guide shown, the key goes to the default handling.
                    return super.onKeyDown(keyCode, event);

                }

                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!epg_layout.isShown()) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        if (chosenPosition > 0) {
                            chosenPosition--;
                            list.setSelection(chosenPosition);

                            adapter.Datachange(currentPosition);
                        }

                    } else {
                        // Drawer closed: UP plays the next row, up to the last one.
                        if (currentPosition < channels.size() - 1) {
                            currentPosition++;
                            chosenPosition = currentPosition;


                            videoUri = channels.get(currentPosition).getStream_url();
                            setUp();
                            list.setSelection(currentPosition);

                            adapter.Datachange(currentPosition);
                            ShowDetails();

                        }
                    }
                } else {

                    return super.onKeyDown(keyCode, event);


                }
                return true;

            // Left and right switch packages only with the drawer open; both keys are consumed
            // either way.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // changer de package vers gauche
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

                    Log.e("LEFT", "CLICK");

                    LoadPackageFromPosition(currentPackage - 1, "-");
                }

                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // changer de package vers droite
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    Log.e("RIGHT", "CLICK");
                    LoadPackageFromPosition(currentPackage + 1, "+");

                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                //RUN A CHAINE
                // ouvrir la liste


                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {

                    if (epg_layout.isShown()) {
                        HideEPG();
                    }
                    // Same row and same package means the highlighted channel is already playing,
                    // so the drawer just closes, as it does on a search that found nothing. After a
                    // left/right package switch, currentPackage differs from startpackage, so the
                    // same row index names a different channel and is played.
                    if (chosenPosition == currentPosition) {
                        if (channels.size() == 0 || !(chosenPosition == currentPosition && currentPackage != startpackage)) {


                            drawerLayout.closeDrawer(GravityCompat.START);
                            return true;
                        }
                    }


                    // Plays the highlighted row and marks the listed package as the playing one.
                    currentPosition = chosenPosition;
                    startpackage = currentPackage;
                    videoUri = channels.get(currentPosition).getStream_url();
                    setUp();

                    adapter.Datachange(currentPosition);
                } else {
                    // With the drawer closed, CENTER only opens it.
                    drawerLayout.openDrawer(GravityCompat.START);

                }
                return true;

            // Colour keys are passed as Color values, the form ShowFunction and the key settings
            // use.
            case KeyEvent.KEYCODE_PROG_RED:
                ShowFunction(Color.RED);
                return true;
            case KeyEvent.KEYCODE_PROG_GREEN:

                ShowFunction(Color.GREEN);
                return true;
            case KeyEvent.KEYCODE_PROG_BLUE:

                ShowFunction(Color.BLUE);
                return true;
            case KeyEvent.KEYCODE_PROG_YELLOW:


                ShowFunction(Color.YELLOW);
                return true;

            // Other keys keep their default behaviour.
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sees every key before onKeyDown. Only a DPAD_CENTER down event carrying the long-press flag
     * is taken here; the first down of that press has no flag and has already reached onKeyDown
     * through super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        Log.e("WE ARE  HERE", "" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

            Log.d("TAG", "Down time is" + event.getDownTime() + "with action:" + event.getAction() + "with repeat count" + event.getRepeatCount() + "with long press" + event.isLongPress());
            // long press on the list toggles the favorite state of the selected channel
            if (action == KeyEvent.ACTION_DOWN && event.isLongPress()) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    // The favorites package (id "0") is not edited here, as in the dialog and the colour
                    // key, nor an empty search result.
                    if (aPackage.getPkg_id().equals("0") || channels.size() == 0) return true;

                    if (ExistChaine(chosenPosition)) {
                        Favorites.remove(getPositionFavories(channels.get(chosenPosition)));
                        dataBase.RemoveFavorie(channels.get(chosenPosition));

                    } else {

                        Favorites.add(channels.get(chosenPosition));
                        dataBase.AddtoFavorie(channels.get(chosenPosition));
                    }


                    // Redraws the rows so the favorite marker follows; unlike the other toggles,
                    // this one shows no toast.
                    adapter.notifyDataSetChanged();
                    adapter.Datachange();


                } else {
                    // A long press outside the drawer keeps the default handling.
                    return super.dispatchKeyEvent(event);

                }
                return true;
            }


        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Any selected item just closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Stops the guide queue and frees the player. The null token removes every pending callback,
     * which ends the TrafficRunnable loop and any pending banner hide.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequestQueue.stop();
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Logs the cause by type. Each getter is called only in its own case because ExoPlayer's typed
     * getters fail for other types; other types are not logged.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Log.e("TAG", "TYPE_SOURCE: " + error.getSourceException().getMessage());
                break;

            case ExoPlaybackException.TYPE_RENDERER:
                Log.e("TAG", "TYPE_RENDERER: " + error.getRendererException().getMessage());
                break;

            case ExoPlaybackException.TYPE_UNEXPECTED:
                Log.e("TAG", "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                break;
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    /**
     * Requests the guide from url with a GET and returns a list that is still empty at return. The
     * response callback runs on the main thread, adds the parsed entries to that same list and
     * fills both guide views.
     */
    private List<EPG> fetchJsonEPGCode(String url) {
        List<EPG> programes = new ArrayList<>();

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {


                    // Parsing json array response
                    // loop through each json object
                    JSONArray jsonArray = response.getJSONArray("epg_listings");


                    // The response must hold an "epg_listings" array. If it is missing, the
                    // JSONException handler shows a toast and the guide text stays as GetEPG
                    // cleared it.
                    int length = jsonArray.length();
                    Log.e("LENGTH  ", length + "");
                    // Each element becomes an EPG through Gson. Inside this loop epg names the
                    // parsed entry; after the loop, epg is the guide TextView field again.
                    for (int i = 0; i < length; i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();


                        EPG epg = gson.fromJson(o.toString(), EPG.class);
                        Log.e("URI    ==== ", epg.getChannel_id());
                        programes.add(epg);


                    }
                    // No entries: the short guide is cleared and the full guide says so.
                    if (programes.size() == 0) {
                        epg.setText(getString(R.string.no_epg));
                        epg_detail.setText("");
                    } else {
                        String data = "";
                        for (int i = 0; i < programes.size(); i++) {
                            Log.e("", getString(R.string.epg_title) + new String(programes.get(i).getTitle()) + "\n" +
                                    getString(R.string.epg_start) + programes.get(i).getStart() + "\n" +
                                    getString(R.string.epg_end) + programes.get(i).getEnd() +
                                    "\n" + getString(R.string.description) + new String(programes.get(i).getDescription()) + "\n\n");
                            // Title and description are decoded for each entry. An entry that is
                            // not valid Base64 is logged and left out of both views, since the
                            // exception comes before either view is written.
                            try {
                                // title and description arrive Base64 encoded
                                epg.append(getString(R.string.epg_title) + new String(Base64.decode(programes.get(i).getTitle(), Base64.DEFAULT)) + "\n" + getString(R.string.epg_start) + programes.get(i).getStart() + "\n" +
                                        getString(R.string.epg_end) + programes.get(i).getEnd() +
                                        "\n" + getString(R.string.description) + new String(Base64.decode(programes.get(i).getDescription(), Base64.DEFAULT)) + "\n\n");


                                // The short guide line is HTML: the time range in yellow, then the
                                // decoded title, e.g. "20:00 - 21:00    :   News".
                                data += " <font color='yellow'>" + programes.get(i).getStart() + " - " + programes.get(i).getEnd() + "</font>" + "    :   " + new String(Base64.decode(programes.get(i).getTitle(), Base64.DEFAULT)) + "</font><br>";
                            } catch (Exception e) {
                                Log.e("EXEP¨TION  ", e.toString());
                            }

                        }
                        // Html.fromHtml with flags exists from Nougat; older versions use the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            epg_detail.setText(Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT));


                        } else {
                            epg_detail.setText(Html.fromHtml(data));

                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LiveChannelActivity.this,
                            "Error Parsing Data",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // Timeouts and HTTP errors only show a toast, and the guide stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage() + error.getLocalizedMessage());
                Toast.makeText(LiveChannelActivity.this,
                        R.string.error_loading_data, Toast.LENGTH_SHORT).show();
            }
        });
        // A 30-second timeout with no retries, so a failure is reported after one attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        mRequestQueue.add(req);


        return programes;
    }

    /**
     * Moves the drawer to a neighbouring package without changing the playing stream. The package
     * comes from SwipeViewActivity.packages, and a new adapter is set on an empty list that
     * getChannelsFromPackage(false) fills. startpackage is left alone, so CENTER or a click on any
     * row then plays.
     */
    void LoadPackageFromPosition(int p, String source) {
        Log.e("TOTAL Package   ", totalpackage + "");

        // wrap around the package list
        if (source.equals("-") && p <= 0) {

            // Index 0 is never landed on. Moving left onto 0, or from the favorites page at 0,
            // jumps to the last index, and moving right onto 0 or past the end jumps to 1. With
            // totalpackage 5, left from 1 gives 4 and right from 4 gives 1, so only 1 to 4 cycle.
            p = totalpackage - 1;
        } else if (source.equals("+") && (p == 0 || p == totalpackage)) {

            p = 1;
        }
        // Both positions restart at row 0 of the new package's list while the old stream keeps
        // playing.
        currentPosition = 0;
        currentPackage = p;
        chosenPosition = 0;


        channels = new ArrayList<>();
        all_channels = new ArrayList<>();
        aPackage = SwipeViewActivity.packages.get(p);
        Log.e("PACKAGE NAME", "" + aPackage.getPkg_name());

        Favorites = dataBase.GetFavories();

        titleListChannel.setText(aPackage.getPkg_name());


        adapter = new ChannelAdapterList(channels, getApplicationContext(), 0, Favorites);


        list.setAdapter(adapter);
        getChannelsFromPackage(false);


    }

    /**
     * Copies the package's channels into the list object held by the field when the call starts,
     * the one the adapter was built on, then points channels and all_channels at the package's own
     * list. With play set, the first channel starts; either way row 0 is marked and the drawer
     * opens. An empty channel list shows a dialog that ends the activity.
     */
    public void getChannelsFromPackage(boolean play) {

        Log.e("LENGTH ===  ", aPackage.getPkg_channels().size() + "");
        for (int i = 0; i < aPackage.getPkg_channels().size(); i++) {


            channels.add(aPackage.getPkg_channels().get(i));

        }


        channels = aPackage.getPkg_channels();
        all_channels = channels;


        if (channels == null || channels.size() == 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(LiveChannelActivity.this, R.style.AppCompatAlertDialogStyle).create();
            alertDialog.setCancelable(false);
            alertDialog.setMessage(getString(R.string.no_channels));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();

                        }
                    });

            alertDialog.show();


        } else {


            if (play) {
                videoUri = channels.get(0).getStream_url();
                Log.e("URL ===  ", channels.get(0).getStream_url() + "");

                setUp();
            }


            adapter.notifyDataSetChanged();


            adapter.Datachange(0);
            drawerLayout.openDrawer(GravityCompat.START);
            list.setSelection(0);
        }

    }

    /**
     * Resumes playback when the activity returns to the front; onRestart does the same before
     * onResume runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumePlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resumePlayer();
    }

    /**
     * Pausing keeps the prepared stream, so resuming continues without a new setUp.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * Released and set to null, so the pause and resume helpers skip it afterwards.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }


    /**
     * Listener added to the player in onCreate. On an error it logs the cause by type and shows
     * the error_url toast; nothing retries, and the next channel change prepares again.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onPlaybackStateChanged(int state) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    Log.e("TAG", "TYPE_SOURCE: " + error.getSourceException().getMessage());
                    break;

                case ExoPlaybackException.TYPE_RENDERER:
                    Log.e("TAG", "TYPE_RENDERER: " + error.getRendererException().getMessage());
                    break;

                case ExoPlaybackException.TYPE_UNEXPECTED:
                    Log.e("TAG", "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                    break;
            }

            Toast.makeText(LiveChannelActivity.this, R.string.error_url, Toast.LENGTH_SHORT).show();


        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }
    }


}

/*
 * Shows one series' details and its episodes. onCreate reads the series from the launching
 * intent's "serie" JSON extra and the saved login code. It then has fetchEpisodes post an
 * XOR-encoded series_info request through Volley. The reply is XOR-decoded into Episode objects
 * kept in two lists: Allepisodes holds the full set and episodes holds what the adapter shows.
 * GetSeasons then fills the season spinner, and SetUpUI fills the text, artwork and rating stars.
 * Picking a spinner entry filters the episodes by season, and tapping an episode opens
 * StreamingPlayerActivity with that episode as JSON.
 */
package pro.lynx.iptv.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.VolleyError;
import com.android.volley.request.ByteRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.lynx.iptv.R;
import pro.lynx.iptv.adapter.EpisodeAdapter;
import pro.lynx.iptv.objects.Episode;
import pro.lynx.iptv.objects.RequestObject;
import pro.lynx.iptv.objects.Serie;
import pro.lynx.iptv.utility.StringXORer;
import pro.lynx.iptv.utility.Utils;

/**
 * Acts as the click listener for episode cards and as the selection listener for the season
 * spinner.
 */
public class SerieDetailsActivity extends AppCompatActivity
        implements
        EpisodeAdapter.ItemClickListener,
        AdapterView.OnItemSelectedListener
{
    /**
     * Each screen gets its own queue, created in onCreate and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    /**
     * The list handed to the adapter. A season pick replaces it with a filtered copy, and the
     * "all" entry points it at Allepisodes.
     */
    ArrayList<Episode> episodes;
    /**
     * Every episode of the reply in server order. It is never filtered, so every season filter is
     * built from it.
     */
    ArrayList<Episode> Allepisodes;
    /**
     * Spinner labels. Position 0 is the "all" entry, followed by one "Season n" label per distinct
     * season number.
     */
    ArrayList<String> seasons;
    /**
     * Raw season numbers in the same order as the labels but shifted by one, so spinner position p
     * maps to IndexSeason.get(p - 1).
     */
    ArrayList<String> IndexSeason;

    RecyclerView recyclerView;
    EpisodeAdapter adapter;

    Serie serie;
    /**
     * Login code from shared preferences, sent with the request. It is an empty string when none
     * is saved.
     */
    String code;

    ProgressBar loading;

    TextView category, name, datetime;
    ImageButton trailler, back, info;
    Spinner seasonSpinner;

    /**
     * Main-thread handler that defers the blur until Glide has applied the image.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isdone = false;

    /**
     * Sends body, already XOR-encoded, as the form field "json". The response bytes are
     * XOR-decoded with the same key and parsed as a JSON array of episodes. It must run after the
     * adapter and both lists exist, since the reply writes to them.
     */
    private void fetchEpisodes(final String body)
    {
        ByteRequest stringRequest = new ByteRequest(Request.Method.POST, Utils.URL,
                new Response.Listener<byte[]>()
                {
                    @Override
                    public void onResponse(byte[] response)
                    {
                        try
                        {
                            Log.e("response", "      "+StringXORer.decode(response, Utils.XORKey));
                            // The decoded text must be a JSON array, and anything else lands in
                            // the catch.
                            JSONArray jsonarr = new JSONArray(StringXORer.decode(response, Utils.XORKey));
                            Log.e("SIZE REP", "      "+jsonarr.length());

                            Gson gson = new Gson();
                            for(int i = 0; i < jsonarr.length(); i++)
                            {
                                Log.e("INDEX REP", "      "+i);
                                JSONObject episodeJson = jsonarr.getJSONObject(i);
                                // Each element is parsed twice, so the two lists hold separate
                                // Episode objects with equal content.
                                Allepisodes.add(gson.fromJson(episodeJson.toString(), Episode.class));
                                episodes.add(gson.fromJson(episodeJson.toString(), Episode.class));
                            }

                            // If parsing fails partway, the elements before the failure stay in
                            // both lists and the steps below still run on that partial set.
                            adapter.Datachange(episodes);
                        }
                        catch (JSONException e)
                        {
                            Log.d("Error", e.toString());
                            Toast.makeText(SerieDetailsActivity.this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();
                        }

                        // The screen may be gone by the time the reply comes.
                        if (isDestroyed()) return;

                        // Seasons are read from episodes, which at this point holds the full
                        // reply, so every season gets a spinner entry.
                        GetSeasons();

                        isdone = true;

                        recyclerView.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);

                        SetUpUI();
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On a failed request the spinner gets no adapter, so no season filter is offered.
                VolleyLog.e("Error: ", error.getMessage());
                if (isDestroyed()) return;
                // Without episodes, the series' own details still show.
                recyclerView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                SetUpUI();
                Toast.makeText(SerieDetailsActivity.this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String>  params = new HashMap<>();
                params.put("Content-Type", "multipart/form-data");
                params.put("User-Agent", "LYNX IPTV Player BetaV2");

                return params;
            }

            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("json", body);
                return params;
            }
        };

        // A 30 s timeout with zero retries means a slow server gives one error callback rather
        // than a repeated POST.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);
    }

    /**
     * Builds a new list of the episodes whose season number text equals season, keeping reply
     * order and leaving Allepisodes untouched. For example, with season numbers "1", "1", "2" and
     * season "2", one episode is shown. No match gives an empty list.
     */
    public void GetEpisodeBySeason(String season)
    {
        episodes = new ArrayList<>();
        for(int i = 0; i < Allepisodes.size(); i++)
        {
            if(Allepisodes.get(i).getSeason_num().equals(season))
            {
                episodes.add(Allepisodes.get(i));
            }
        }
        adapter.Datachange(episodes);
    }

    public void GetSeasons()
    {
        // Both lists are rebuilt on each call, so labels don't pile up if this runs again.
        IndexSeason = new ArrayList<>();
        seasons = new ArrayList<>();
        seasons.add(getString(R.string.all));
        for(int i = 0; i < episodes.size(); i++)
        {
            // contains keeps only the first appearance of each season, so season numbers "2", "1",
            // "2" give the labels all, Season 2, Season 1.
            if(!IndexSeason.contains(episodes.get(i).getSeason_num()))
            {
                IndexSeason.add(episodes.get(i).getSeason_num());
                seasons.add("Season "+episodes.get(i).getSeason_num());
            }
        }

        ArrayAdapter<String> seasonAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.color_spinner_layout, seasons);
        seasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        // From here on, selections go to onItemSelected, where position 0 shows every episode.
        seasonSpinner.setAdapter(seasonAdapter);
    }

    /**
     * Fills the text fields from serie, then loads the artwork and sets the five rating stars.
     * Both fetch callbacks call it once the reply arrives, whether or not episodes loaded.
     */
    public void SetUpUI()
    {
        category.setText(serie.getGenre());
        name.setText(serie.getTitle());
        datetime.setText(serie.getReleaseDate());

        final ImageView cover = findViewById(R.id.cover);
        RoundedImageView bgserie = findViewById(R.id.bg_serie);

        // Above API 23 Glide loads the icon, and on 23 and below Picasso does.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
        {
            // The cover ends up holding a blurred, darkened capture of the whole root view rather
            // than the icon itself. The icon load only decides what is on screen when the capture
            // happens.
            Glide.with(this)
                    .load(serie.getIcon())
                    .error(R.drawable.newbg3)
                    .placeholder(R.drawable.newbg3)
                    .listener(new RequestListener<Drawable>()
                    {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                        {
                            // Returning false lets Glide set the drawable itself after this
                            // listener returns. Posting the blur puts it behind that, so the
                            // capture includes the loaded or error image.
                            handler.postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    Blurry.with(getApplicationContext()).radius(10).sampling(2).color(Color.argb(66, 0, 0, 0)).capture(findViewById(R.id.root)).into(cover);
                                }
                            }, 0);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                        {
                            handler.postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    Blurry.with(getApplicationContext()).radius(10).sampling(2).color(Color.argb(66, 0, 0, 0)).capture(findViewById(R.id.root)).into(cover);
                                }
                            }, 0);
                            return false;
                        }
                    })
                    .into(cover);

            // Loads the same icon, unblurred, into the rounded view, with no placeholder or error
            // image set.
            Glide.with(this)
                    .load(serie.getIcon())
                    .into(bgserie);
        }
        else
        {
            // A URL is loaded only when the icon is present and non-empty. Otherwise the bundled
            // newbg3 goes into the cover and bgserie is left unchanged.
            if(serie.getIcon() != null && !serie.getIcon().isEmpty())
            {
                Picasso.get().load(serie.getIcon())
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .into(bgserie);

                Picasso.get().load(serie.getIcon())
                        .error(R.drawable.newbg3)
                        .placeholder(R.drawable.newbg3)
                        .into(cover, new Callback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                // Picasso calls back after the image is set, so the blur runs
                                // directly without the handler.
                                Blurry.with(getApplicationContext()).radius(10).sampling(2).color(Color.argb(66, 0, 0, 0)).capture(findViewById(R.id.root)).into(cover);
                            }
                            @Override
                            public void onError(Exception e)
                            {
                                Blurry.with(getApplicationContext()).radius(10).sampling(2).color(Color.argb(66, 0, 0, 0)).capture(findViewById(R.id.root)).into(cover);
                            }
                        });
            }
            else
            {
                Picasso.get().load(R.drawable.newbg3)
                        .error(R.drawable.newbg3)
                        .placeholder(R.drawable.newbg3)
                        .into(cover, new Callback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                Blurry.with(getApplicationContext()).radius(10).sampling(2).color(Color.argb(66, 0, 0, 0)).capture(findViewById(R.id.root)).into(cover);
                            }
                            @Override
                            public void onError(Exception e)
                            {
                                Blurry.with(getApplicationContext()).radius(10).sampling(2).color(Color.argb(66, 0, 0, 0)).capture(findViewById(R.id.root)).into(cover);
                            }
                        });
            }
        }

        // The exact text "N/A" gives five empty stars.
        if(serie.getRating().equals("N/A"))
        {
            for(int i = 0; i < 5; i++)
            {
                ImageView image = findViewById(getApplicationContext().getResources().getIdentifier("star"+i, "id", getApplicationContext().getPackageName()));

                image.setImageResource(R.drawable.ic_star_white_1svg);
            }
        }
        else
        {
            // Rating is out of 10, shown on a 5-star scale; a rating that is not a number gives no stars
            float rate;
            try
            {
                // Halving maps a 0–10 rating onto 0–5 stars.
                rate = Float.parseFloat(serie.getRating())/2;
            }
            catch (NumberFormatException e)
            {
                rate = 0;
            }
            // The whole part picks the full gold stars star0 up to star(n-1), found by resource
            // name "star"+i. For example, "7.4" gives 3.7: star0 to star2 are gold, star3 is half,
            // and star4 is white. "10" gives five gold stars, and the second loop doesn't run.
            for(int i = 0; i < (int)rate; i++)
            {
                ImageView image = findViewById(getApplicationContext().getResources().getIdentifier("star"+i, "id", getApplicationContext().getPackageName()));

                image.setImageResource(R.drawable.ic_star_gold_1svg);
            }

            for(int i = (int)rate; i < 5; i++)
            {
                ImageView image = findViewById(getApplicationContext().getResources().getIdentifier("star"+i, "id", getApplicationContext().getPackageName()));

                // Only the first star that isn't full can be half. For example, "6.8" gives 3.4,
                // so its fraction of 0.4 leaves star3 white.
                if(i == (int)rate && rate - (int)rate >= 0.5)
                    image.setImageResource(R.drawable.ic_star_half_goldsvg);
                else
                    image.setImageResource(R.drawable.ic_star_white_1svg);
            }
        }
    }

    /**
     * Views and lists are set up before fetchEpisodes is called. The episode row stays hidden
     * behind the progress bar until a callback swaps them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serie_details);

        mRequestQueue = Volley.newRequestQueue(this);

        Gson gson = new Gson();
        // The series comes from the "serie" JSON extra set by the launching screen.
        serie = gson.fromJson(getIntent().getStringExtra("serie"), Serie.class);

        SharedPreferences prefs = getSharedPreferences("LoginType", MODE_PRIVATE);
        code = prefs.getString("code", "");

        recyclerView = findViewById(R.id.episodes);
        loading = findViewById(R.id.pBar);

        recyclerView.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        category = findViewById(R.id.category);
        name = findViewById(R.id.name);
        datetime = findViewById(R.id.datetime);

        trailler = findViewById(R.id.trailler);
        // The trailer button always shows a "no trailer" toast.
        trailler.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Toast.makeText(SerieDetailsActivity.this, R.string.no_trailer_available, Toast.LENGTH_SHORT).show();
            }
        });

        seasonSpinner = findViewById(R.id.spinner1);
        seasonSpinner.requestFocus();
        seasonSpinner.setOnItemSelectedListener(this);

        back = findViewById(R.id.exit);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        info = findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog shows the series' fields in one message, with the rating followed by
                // "/10".
                AlertDialog alertDialog = new AlertDialog.Builder(
                        SerieDetailsActivity.this, R.style.AppCompatAlertDialogStyle).create();

                // Setting Dialog Title
                alertDialog.setTitle(serie.getTitle());

                // Setting Dialog Message
                alertDialog.setMessage(getString(R.string.serie_name)+serie.getTitle()+
                        "\n"+getString(R.string.genre)+serie.getGenre()+
                        "\n"+getString(R.string.cast)+serie.getCast()+
                        "\n"+getString(R.string.rate)+serie.getRating()+"/10"+
                        "\n"+getString(R.string.releasedate)+serie.getReleaseDate()+
                        "\n"+getString(R.string.plot)+serie.getPlot());

                // Setting OK Button
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

                // Showing Alert Message
                alertDialog.show();
            }
        });

        // Episodes are laid out in a horizontal, non-reversed row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        episodes = new ArrayList<>();
        Allepisodes = new ArrayList<>();

        // The adapter starts with the episodes list, and later changes reach it through
        // Datachange.
        adapter = new EpisodeAdapter(this, episodes, serie);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        // The request JSON comes from RequestObject with the action "series_info", the login code,
        // two empty fields and the series id. It is XOR-encoded with the same key used to decode
        // the reply.
        fetchEpisodes(StringXORer.encode(new RequestObject(this, "series_info", this.code, "", "", serie.getId()).getJson(), Utils.XORKey));
    }

    @Override
    public void onItemClick(View view, int position)
    {
        // position indexes the adapter's current list, which may be a single season's subset.
        Episode episode = adapter.getItem(position);

        Intent intent = new Intent(getApplicationContext(), StreamingPlayerActivity.class);
        Gson gson = new Gson();

        // The episode is passed as JSON under "episode", with "ismovie" set to false.
        intent.putExtra("ismovie", false);
        intent.putExtra("episode", gson.toJson(episode));

        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Reads the spinner's own position rather than the argument i, since both come from the
        // same selection.
        if(seasonSpinner.getSelectedItemPosition() == 0)
        {
            // Points at the full list instead of copying it. GetEpisodeBySeason later replaces
            // episodes with a new list, so Allepisodes itself is never filtered.
            episodes = Allepisodes;
            adapter.Datachange(episodes);
        }
        else
        {
            // Subtracting one skips the "all" entry, so position 2 reads IndexSeason.get(1), the
            // second distinct season.
            String season = "" + IndexSeason.get(seasonSpinner.getSelectedItemPosition() - 1);
            GetEpisodeBySeason(season);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the queue's dispatchers. Both fetch callbacks check isDestroyed before touching
        // views, in case a reply is still delivered after this.
        mRequestQueue.stop();
    }
}

/*
 * Shows the details of one movie that arrives through the intent as JSON. onCreate wires the
 * buttons, then posts an encoded request for the movie's extra info. Once the reply is decoded and
 * parsed, SetUpUI fills the text views, the poster, a blurred cover and five rating stars. The
 * movieInfo field stays null until that reply arrives, so SetUpUI and the info button both wait on
 * it. The request queue lives from onCreate to onDestroy, and play hands the same movie JSON on to
 * the player screen.
 */
package pro.lynx.iptv.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.lynx.iptv.R;
import pro.lynx.iptv.objects.Movie;
import pro.lynx.iptv.objects.MovieInfo;
import pro.lynx.iptv.objects.RequestObject;
import pro.lynx.iptv.utility.StringXORer;
import pro.lynx.iptv.utility.Utils;

public class MovieDetailsActivity extends AppCompatActivity {

    /**
     * Parsed from the "movie" intent extra in onCreate; its id picks which info is requested, and
     * it is serialized again unchanged for the player.
     */
    Movie movie;
    /**
     * Filled from the server reply; stays null until then, or when the reply is an empty array or
     * fails to parse before any element is read.
     */
    MovieInfo movieInfo;
    ImageButton back;

    ImageButton info;
    ImageButton subtitle;
    ImageButton trailler;
    ImageButton play;
    TextView category;
    TextView name;
    TextView description;
    TextView duration;

    /**
     * Created in onCreate and stopped in onDestroy, so requests are only dispatched while the
     * screen exists.
     */
    private RequestQueue mRequestQueue;



    /**
     * Main-thread handler; the Glide listener posts the blur here with zero delay so it runs after
     * the listener returns, by which time Glide has put the loaded or error drawable on the cover.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Read from the "LoginType" preferences in onCreate, empty when nothing was saved, and passed
     * into the request object sent to the server.
     */
    String code;

    /**
     * content is the already encoded request body; it goes out as the form field "json", and the
     * reply bytes are decoded with the same Utils.XORKey before parsing as a JSON array.
     */
    private void fetchMovieInfo(String content) {

        ByteRequest movieInfoRequest = new ByteRequest(Request.Method.POST, Utils.URL,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {
                        Log.e("response", "      "+StringXORer.decode(response,Utils.XORKey));
                        try {

                            JSONArray jsonArray=new JSONArray(StringXORer.decode(response,Utils.XORKey));
                            Log.e("SIZE REP", "      "+jsonArray.length());
                            Gson gson = new Gson();
                            // Each element is parsed, but each overwrites movieInfo, so with
                            // several objects only the last one is shown; an empty array leaves
                            // movieInfo unchanged.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Log.e("INDEX REP", "      "+i);
                                JSONObject r = jsonArray.getJSONObject(i);
                                movieInfo = gson.fromJson(r.toString(), MovieInfo.class);

                            }

                        } catch (JSONException e) {

                            // A parse failure is only logged; an element parsed before the failing
                            // one stays in movieInfo, otherwise it remains null and the toast
                            // below is shown.
                            Log.d("Error", e.toString());
                        }

                        // The screen may be gone by the time the reply comes.
                        if (isDestroyed()) return;
                        // SetUpUI reads movieInfo without checks, so it must not run on a null
                        // value.
                        if (movieInfo == null) {
                            Toast.makeText(MovieDetailsActivity.this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        SetUpUI();


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged: the layout keeps its default contents
                        // and the info button keeps doing nothing.
                        VolleyLog.e("Error: ", error.getMessage());

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "multipart/form-data");
                headers.put("User-Agent", "LYNX 1000plus 2.1.1");
                return headers;
            }

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("json", content);
                return params;
            }
        };
        // 30 second timeout with zero retries, so the POST is sent once and a timeout goes
        // straight to the error listener.
        movieInfoRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(movieInfoRequest);

    }

    /**
     * Needs movieInfo set and the views looked up in onCreate; it is called from the reply
     * listener on the main thread.
     */
    public void SetUpUI() {


        // Above API 23 images load with Glide; on 23 and below Picasso is used, with its own
        // empty-URL checks and callbacks.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {

            Glide.with(this)
                    .load(movieInfo.getStream_icon())
                    .error(R.drawable.placeholder)
                    .placeholder( R.drawable.placeholder)
                    .into((ImageView) findViewById(R.id.img_film));

            // Cover image, blurred once loading finishes or fails
            Glide.with(this)
                    .load(movieInfo.getMovie_image())
                    .centerCrop()
                    .error(R.drawable.newbg1)

                    .placeholder(R.drawable.newbg1)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Blurry snapshots the whole root view, blurs it at radius 10
                                    // on a half-size sample, tints it with black at alpha 66 of
                                    // 255 and draws the result into the cover, replacing the image
                                    // that just loaded.
                                    Blurry.with(MovieDetailsActivity.this.getApplicationContext())
                                            .radius(10)
                                            .sampling(2)
                                            .color(Color.argb(66, 0, 0, 0))
                                            .capture(findViewById(R.id.root))
                                            .into((ImageView) findViewById(R.id.cover));
                                }
                            }, 0);

                            // Returning false lets Glide still place the error drawable on the
                            // cover before the posted blur runs.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Blurry.with(MovieDetailsActivity.this.getApplicationContext())
                                            .radius(10)
                                            .sampling(2)
                                            .color(Color.argb(66, 0, 0, 0))
                                            .capture(findViewById(R.id.root))
                                            .into((ImageView) findViewById(R.id.cover));

                                }
                            }, 0);
                            // Same as the failure case: false lets Glide set the image itself, and
                            // the blur is captured afterwards.
                            return false;
                        }

                    }).into((ImageView) findViewById(R.id.cover));
        } else {

            // A null or empty icon URL is caught here so the oops placeholder is shown instead of
            // handing Picasso an empty path.
            if (movieInfo.getStream_icon() != null && !movieInfo.getStream_icon().equals("")) {

                Picasso.get()
                        .load(movieInfo.getStream_icon())
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .into((ImageView) findViewById(R.id.img_film));
            } else {
                Picasso.get()
                        .load(R.drawable.placeholder_oops)
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .into((ImageView) findViewById(R.id.img_film));
            }

            if (movieInfo.getMovie_image() != null && !movieInfo.getMovie_image().equals("")) {
                Picasso.get()
                        .load(movieInfo.getMovie_image())
                        .error(R.drawable.newbg1)
                        .placeholder(R.drawable.newbg1)
                        .into((ImageView) findViewById(R.id.cover), new com.squareup.picasso.Callback() {
                            @Override
                            public void onError(Exception e) {

                                // Unlike the Glide path this blur uses async(), since the callback
                                // already runs after the image was placed.
                                Blurry.with(MovieDetailsActivity.this.getApplicationContext())
                                        .radius(10)
                                        .sampling(2)
                                        .color(Color.argb(66, 0, 0, 0))
                                        .async()
                                        .capture(findViewById(R.id.root))
                                        .into((ImageView) findViewById(R.id.cover));

                            }

                            @Override
                            public void onSuccess() {

                                Blurry.with(MovieDetailsActivity.this.getApplicationContext())
                                        .radius(10)
                                        .sampling(2)
                                        .color(Color.argb(66, 0, 0, 0))
                                        .async()
                                        .capture(findViewById(R.id.root))
                                        .into((ImageView) findViewById(R.id.cover));

                            }
                        });
            } else {
                // With no cover URL the bundled background is still loaded through a callback, so
                // the cover is blurred in every case.
                Picasso.get()
                        .load(R.drawable.newbg1)
                        .error(R.drawable.newbg1)
                        .placeholder(R.drawable.newbg1)
                        .into((ImageView) findViewById(R.id.cover), new com.squareup.picasso.Callback() {
                            @Override
                            public void onError(Exception e) {

                                Blurry.with(MovieDetailsActivity.this.getApplicationContext())
                                        .radius(10)
                                        .sampling(2)
                                        .color(Color.argb(66, 0, 0, 0))
                                        .async()
                                        .capture(findViewById(R.id.root))
                                        .into((ImageView) findViewById(R.id.cover));

                            }

                            @Override
                            public void onSuccess() {

                                Blurry.with(MovieDetailsActivity.this.getApplicationContext())
                                        .radius(10)
                                        .sampling(2)
                                        .color(Color.argb(66, 0, 0, 0))
                                        .async()
                                        .capture(findViewById(R.id.root))
                                        .into((ImageView) findViewById(R.id.cover));

                            }
                        });
            }
        }

        // Text fields are set straight from the fetched info, whatever the image branch did.
        category.setText(movieInfo.getGenre());

        name.setText(movieInfo.getStream_display_name());
        duration.setText(movieInfo.getDuration());


        description.setText(movieInfo.getPlot());


        Log.e("RATE  ", movieInfo.getRate());

        // "N/A" means no rating, so all five stars are drawn white.
        if (movieInfo.getRate().equals("N/A")) {

            for (int i = 0; i < 5; i++) {
                // Stars are looked up by the id names "star0" to "star4", so the layout must
                // declare exactly those ids for each index to resolve.
                int imgRes = getApplicationContext().getResources().getIdentifier("star" + i, "id", getApplicationContext().getPackageName());
                ImageView star = findViewById(imgRes);
                star.setImageResource(R.drawable.ic_star_white_1svg);

            }


        } else {
            // Rate is out of 10, stars are out of 5; a rate that is not a number gives no stars
            float rate;
            try {
                // The rate is out of 10 and stars out of 5: "7.4" gives 3.7; a rate that is not a
                // number gives 0 and all white stars.
                rate = Float.parseFloat(movieInfo.getRate()) / 2;
            } catch (NumberFormatException e) {
                rate = 0;
            }

            // Full gold stars for the whole part: with 3.7 that is stars 0, 1 and 2.
            for (int i = 0; i < (int) rate; i++) {
                int imgRes = getApplicationContext().getResources().getIdentifier("star" + i, "id", getApplicationContext().getPackageName());
                ImageView star = findViewById(imgRes);
                star.setImageResource(R.drawable.ic_star_gold_1svg);
            }

            for (int i = (int) rate; i < 5; i++) {
                // Only the first star after the gold ones can be half, and only when the fraction
                // is at least 0.5: 3.7 makes star3 half and star4 white, while 3.2 makes both
                // white; "10" gives 5.0 and this loop does nothing.
                if (i == (int) rate && (rate - (int) rate) >= 0.5) {

                    int imgRes = getApplicationContext().getResources().getIdentifier("star" + i, "id", getApplicationContext().getPackageName());
                    ImageView star = findViewById(imgRes);
                    star.setImageResource(R.drawable.ic_star_half_goldsvg);
                } else {

                    int imgRes = getApplicationContext().getResources().getIdentifier("star" + i, "id", getApplicationContext().getPackageName());
                    ImageView star = findViewById(imgRes);
                    star.setImageResource(R.drawable.ic_star_white_1svg);
                }
            }

        }

    }

    /**
     * Views and listeners are set up before the request goes out, so SetUpUI finds every field
     * assigned when the reply comes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);

        // Instantiate the RequestQueue.
        mRequestQueue = Volley.newRequestQueue(this);

        SharedPreferences sharedpreferences = getSharedPreferences("LoginType", Context.MODE_PRIVATE);

        code = sharedpreferences.getString("code", "");

        // The player later receives this same object serialized again, so it must carry everything
        // the player needs.
        movie = new Gson().fromJson(getIntent().getStringExtra("movie"), Movie.class);



        ImageView poster = findViewById(R.id.img_film);

        // Gives the poster view a red background tint regardless of the image loaded into it.
        poster.setBackgroundTintList(ColorStateList.valueOf(Color.RED));




        info = findViewById(R.id.info);
        subtitle = findViewById(R.id.subtitle);
        trailler = findViewById(R.id.trailler);
        play = findViewById(R.id.play);


        category = findViewById(R.id.category);

        name = findViewById(R.id.movie_name);

        description = findViewById(R.id.description);

        // The duration text is written into the view with id langue.
        duration = findViewById(R.id.langue);


        back = findViewById(R.id.exit);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The player gets ismovie set to true and the movie from the intent, not the
                // fetched movieInfo.
                Intent play = new Intent(MovieDetailsActivity.this.getApplicationContext(), StreamingPlayerActivity.class);
                play.putExtra("ismovie", true);
                play.putExtra("movie", new Gson().toJson(movie));
                startActivity(play);

            }

        });
        trailler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trailer and subtitle buttons only show a toast; no lookup is made.
                Toast.makeText(MovieDetailsActivity.this, R.string.no_trailer_available, Toast.LENGTH_SHORT).show();

            }

        });
        subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(MovieDetailsActivity.this, R.string.no_subtitle_available, Toast.LENGTH_SHORT).show();

            }

        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to show until the info has come.
                if (movieInfo == null) return;

                // The dialog is rebuilt on every tap from the current movieInfo, labelling the
                // rate as out of 10 and joining the fields with newlines.
                AlertDialog alertDialog = new AlertDialog.Builder(MovieDetailsActivity.this, R.style.AppCompatAlertDialogStyle).create();
                alertDialog.setTitle(movieInfo.getStream_display_name());
                alertDialog.setMessage(getString(R.string.movie_name) + movieInfo.getStream_display_name() +
                        "\n" + getString(R.string.genre) + movieInfo.getGenre() +
                        "\n" + getString(R.string.cast) + movieInfo.getCast() +
                        "\n" + getString(R.string.rate) + movieInfo.getRate() + "/10" +
                        "\n" + getString(R.string.duration) + movieInfo.getDuration() +
                        "\n" + getString(R.string.plot) + movieInfo.getPlot());

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });
        // The request object is built from this activity, the action "movies_info", the saved
        // code, an empty string and the movie id; its JSON is encoded with the same key the reply
        // is decoded with.
        fetchMovieInfo(StringXORer.encode(new RequestObject(MovieDetailsActivity.this, "movies_info", code,"",movie.getId()).getJson(), Utils.XORKey));








    }




    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue after super halts further dispatch; the isDestroyed check in the
        // reply listener covers a reply that still arrives.
        mRequestQueue.stop();
    }

}

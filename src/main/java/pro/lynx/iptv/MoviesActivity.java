/*
 * Shows a four-column grid of movies loaded from a server and lets the user narrow it by a
 * category spinner or by a title search. onCreate starts two POST requests on one Volley queue:
 * one for the full movie list and one for the categories that fill the spinner after a leading
 * "all" entry. Both send a JSON payload XOR-encoded with Utils.XORKey as the "json" form field,
 * and both decode the byte response with the same key before parsing it with org.json and Gson.
 * The fields movies, moviesFilter and currentMovies hold the full list, the category subset and
 * what the adapter shows, and isFilter tells the search and close handlers which of the first two
 * to use. Tapping a tile opens a details screen with the movie passed as JSON.
 */
package pro.lynx.iptv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.VolleyError;
import com.android.volley.request.ByteRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import pro.lynx.iptv.Activities.MovieDetailsActivity;
import pro.lynx.iptv.SQLite.DataBase;
import pro.lynx.iptv.adapter.RecyclerViewFilmAdapter;
import pro.lynx.iptv.objects.Category;
import pro.lynx.iptv.objects.Movie;
import pro.lynx.iptv.objects.RequestObject;
import pro.lynx.iptv.utility.StringXORer;
import pro.lynx.iptv.utility.Utils;

public class MoviesActivity extends AppCompatActivity implements RecyclerViewFilmAdapter.ItemClickListener, AdapterView.OnItemSelectedListener {
    RecyclerViewFilmAdapter adapter;
    private RequestQueue mRequestQueue;
    DataBase dataBase;
    SearchView searchView;
    Spinner categorySpinner;
    /**
     * Category subset built by SetListMoviesByCathegorie; a new list replaces it each time a
     * category is picked.
     */
    ArrayList<Movie> moviesFilter;
    /**
     * Full list from the last movies_list response that parsed; until then it is the empty list
     * given to the adapter in onCreate.
     */
    ArrayList<Movie> movies;
    /**
     * List last handed to the adapter; it refers to movies, moviesFilter or a search result rather
     * than holding its own copy.
     */
    ArrayList<Movie> currentMovies;
     String code;
     ProgressBar loading;
    ArrayList<String> moviesTypes;
    /**
     * True while a spinner entry other than the first is selected; SearchMovie and onClose read it
     * to pick their source list.
     */
    boolean isFilter=false;
    SharedPreferences prefsMovies;
    RecyclerView recyclerView;
    /**
     * Categories in server order; entry i matches spinner position i+1, because position 0 holds
     * the "all" label added in getTypes.
     */
    ArrayList<Category> categories = new ArrayList<>();
    String dataMovies;
    /**
     * Case-insensitive substring match on titles, over movies or over moviesFilter when a category
     * is active. Example: the filter "man" becomes "MAN" and matches "Batman". When nothing
     * matches, currentMovies and the grid are left unchanged, so the previous list stays on
     * screen.
     */
    private void SearchMovie(String filter)
    {ArrayList<Movie> tempMovies = new ArrayList<>();
        if(!isFilter){ for (int i = 0; i <movies.size() ; i++) {if( movies.get(i).getTitle().toUpperCase().indexOf(filter.toUpperCase())!=-1)tempMovies.add(movies.get(i));}
        }else{ for (int i = 0; i <moviesFilter.size() ; i++) {if( moviesFilter.get(i).getTitle().toUpperCase().indexOf(filter.toUpperCase())!=-1)tempMovies.add(moviesFilter.get(i));
            }}
        if(tempMovies.size()!=0) {currentMovies =tempMovies;
            adapter.Datachange(currentMovies);
            recyclerView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            recyclerView.scrollToPosition(0);
        }
    }
    /**
     * Posts the encoded list request; on success it replaces movies and the adapter data with the
     * parsed array and scrolls back to the top.
     */
    private void fetchJsonMovies(final String json) {
         ByteRequest strReq = new ByteRequest(Request.Method.POST, Utils.URL, new Response.Listener<byte[]>() {
             @Override
             public void onResponse(byte[] response) {
                 String decoded=StringXORer.decode(response,Utils.XORKey);
                Log.e("response","      "+decoded);
                ArrayList<Movie> movie = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(decoded);
                    Log.e("SIZE REP","      "+jsonArray.length());
                    Gson g = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Log.e("INDEX REP","      "+i);
                        // Each element is turned back into a string so that Gson can map it onto
                        // Movie.
                        movie.add(g.fromJson(jsonArray.getJSONObject(i).toString(), Movie.class));
                    }
                    // Assigned only after the whole array parses, so a JSONException partway
                    // through leaves the earlier list in place.
                    movies=movie;
                    adapter.Datachange(movies);
                    recyclerView.scrollToPosition(0);

                } catch (JSONException e) {
                    Log.d("Error", e.toString());
                }
                 // Placed after the try so that the loading state ends whether or not parsing
                 // succeeded.
                 recyclerView.setVisibility(View.VISIBLE);
                 loading.setVisibility(View.GONE);
             }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure ends the loading state and is reported.
                VolleyLog.e("Error: ", error.getMessage());
                recyclerView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                Toast.makeText(MoviesActivity.this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders()  {
                Map<String, String> params = new HashMap<>();
                // Headers are replaced by this map; the body itself comes from getParams.
                params.put("Content-Type", "multipart/form-data");
                params.put("User-Agent", "LYNX IPTV Player BetaV2");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The encoded request string is the only form field the server receives.
                params.put("json", json);
                return params;
            }
        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued with a 30-second timeout and zero retries, so a slow server gives one failure
        // instead of repeated posts; Volley delivers the response on the main thread, where the
        // view calls run.
        mRequestQueue.add(strReq);
    }

    /**
     * Asks the system to show the soft keyboard for the given view, and does nothing if the
     * service is unavailable.
     */
    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Keeps the movies whose catid equals catID as an exact string, so "5" matches "5" but not
     * "05". It works on movies as it is at call time, and a later list response does not rebuild
     * moviesFilter.
     */
    public void SetListMoviesByCathegorie(String catID){isFilter=true;
                        recyclerView.setVisibility(View.GONE);
                        loading.setVisibility(View.VISIBLE);
                        moviesFilter = new ArrayList<>();

                        for (int i = 0; i < movies.size(); i++)if(movies.get(i).getCatid().equals(catID))moviesFilter.add(movies.get(i));

                        currentMovies=moviesFilter;
                        adapter.Datachange(currentMovies);
                        recyclerView.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        recyclerView.scrollToPosition(0);
    }

    /**
     * Requests the categories and fills the spinner. moviesTypes starts with the localized "all"
     * label, so every spinner position is one ahead of its index in categories. Categories are
     * appended to the field, so each successful call adds to that list.
     */
    public void getTypes(final String json) {
        moviesTypes=new ArrayList<>();
        moviesTypes.add(getString(R.string.all));
        ByteRequest strReq = new ByteRequest(Request.Method.POST, Utils.URL, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {Log.e("response1","      "+StringXORer.decode(response,Utils.XORKey));
                try {JSONArray jsonArray = new JSONArray(StringXORer.decode(response,Utils.XORKey));
                     Gson g = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Category category=g.fromJson(jsonArray.get(i).toString(), Category.class);
                        categories.add(category);
                        moviesTypes.add(category.getCat_name());
                    }
                    // The spinner gets its adapter only after every category parses; on a parse
                    // failure it stays unset.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            getApplicationContext(), R.layout.color_spinner_layout, moviesTypes);
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
                    categorySpinner.setAdapter(adapter);
                } catch (JSONException e) {
                    Log.d("Error", e.toString());}}}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed category request is only logged; the spinner is left without entries.
                VolleyLog.e("Error: ", error.getMessage());}}) {@Override
            public Map<String, String> getHeaders()  {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "multipart/form-data");
                params.put("User-Agent", "LYNX IPTV Player BetaV2");return params;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("json", json);
                return params;
            }};
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies);
        mRequestQueue = Volley.newRequestQueue(this);
        // Session code saved at login and sent in both requests; it is empty when nothing is
        // stored.
        code = getSharedPreferences("LoginType", MODE_PRIVATE).getString("code", "");
        dataBase = new DataBase(getApplicationContext());
        prefsMovies = getSharedPreferences("Movies", MODE_PRIVATE);
        dataMovies=prefsMovies.getString("movies","");
        searchView = findViewById(R.id.search);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view,
                                      boolean queryTextFocused) {
                if(queryTextFocused) {
                    // Shows the keyboard when the search field gains focus, which matters when
                    // focus arrives by D-pad instead of touch.
                    showInputMethod(view.findFocus());
                }
            }
        });
        // Drops the focus so the keyboard does not open when the screen starts.
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the text brings back the full list even while a category is selected,
                // unlike onClose, which respects isFilter.
                if(s.equals(""))
               {
                   currentMovies=movies;
                   adapter.Datachange(currentMovies);
                   recyclerView.setVisibility(View.VISIBLE);
                   loading.setVisibility(View.GONE);
                   recyclerView.scrollToPosition(0);
               }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Searching runs only on submit, not on each keystroke.
                SearchMovie(s);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search field restores the list that was in use before the search,
                // chosen by isFilter.
                if(!isFilter)
                    currentMovies=movies;
                else currentMovies=moviesFilter;

                adapter.Datachange(currentMovies);
                recyclerView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);

                return false;
            }
        });
        recyclerView=findViewById(R.id.recycler);
        loading=findViewById(R.id.pBar);
        // The grid stays hidden behind the progress bar until the movies request answers or fails.
        recyclerView.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        categorySpinner = findViewById(R.id.spinner1);
        // Initial focus goes to the spinner so D-pad navigation starts there.
        categorySpinner.requestFocus();

        categorySpinner.setOnItemSelectedListener(this);

        GridLayoutManager g = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(g);
        movies=new ArrayList<>();
        // The adapter starts with the empty movies list; fetchJsonMovies later swaps in the parsed
        // list through Datachange.
        adapter = new RecyclerViewFilmAdapter(this, movies);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        ArrayAdapter<CharSequence> myAdapter = ArrayAdapter.createFromResource(this, R.array.travelreasons, R.layout.color_spinner_layout);
        Log.e("ENCOUR", "RECYCLER");
        myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        // Both requests go on the same queue without chaining, so the list and the categories can
        // arrive in either order.
        fetchJsonMovies(StringXORer.encode(new RequestObject(this,"movies_list",code,"all").getJson(),Utils.XORKey));
        getTypes(StringXORer.encode(new RequestObject(this,"movies_cat",code).getJson(),Utils.XORKey));
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.i("TAG", "You clicked number " + adapter.getItem(position) + ", which is at cell position " + position);
        // The adapter resolves the position against the list it is showing now, which may be a
        // filtered or searched subset.
        Movie currentMovie=adapter.getItem(position);
        Intent intent = new Intent(getApplicationContext(), MovieDetailsActivity.class);
        // The movie travels to the details screen as a Gson JSON string under the "movie" extra.
        intent.putExtra("movie",new Gson().toJson(currentMovie));
        startActivity(intent);
    }


    @Override
    public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long ID) {
        // Position 0 means "all"; any other position maps to categories.get(position - 1).
        // Example: position 3 selects categories.get(2).
        int position=categorySpinner.getSelectedItemPosition();
        // Switching back to "all" only swaps the data, leaving scroll position and visibility as
        // they were.
        if(position==0){isFilter=false;currentMovies=movies;
            adapter.Datachange(currentMovies);
        }
        else{isFilter=true;
            String id=categories.get(position-1).getCat_id();
            SetListMoviesByCathegorie(id);}
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("TAG", "Down time is" + event.getDownTime() + "with action:" + event.getAction() +
                "with repeat count" + event.getRepeatCount()
                + "with long press" + event.isLongPress());
        // A long press of D-pad up moves focus to the search field, since there is no touch screen
        // to tap it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.isLongPress()) {
            searchView.requestFocus();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen goes away.
        mRequestQueue.stop();
    }
}

/*
 * Shows series in a four-column grid using the same pattern as the movie screen: one Volley POST
 * for the series list and one for the categories, both sending an XOR-encoded JSON payload as the
 * "json" form field and decoding the response with Utils.XORKey. series holds the full list,
 * seriesFilter the current category subset and currentSeries whatever the adapter shows; isFilter
 * decides whether searching and closing the search work on series or on seriesFilter. The category
 * spinner, the title search and a long D-pad-up press that focuses the search field all change
 * which list the adapter receives. Tapping a tile opens the series details screen with the
 * selected entry passed as JSON.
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

import pro.lynx.iptv.Activities.SerieDetailsActivity;
import pro.lynx.iptv.adapter.RecyclerViewSeriesAdapter;
import pro.lynx.iptv.objects.Category;
import pro.lynx.iptv.objects.RequestObject;
import pro.lynx.iptv.objects.Serie;
import pro.lynx.iptv.utility.StringXORer;
import pro.lynx.iptv.utility.Utils;

public class SeriesActivity extends AppCompatActivity implements RecyclerViewSeriesAdapter.ItemClickListener, AdapterView.OnItemSelectedListener {
    RecyclerViewSeriesAdapter adapter;
    private RequestQueue mRequestQueue;
    SearchView searchView;
    Spinner categorySpinner;
    /**
     * Full list from the last series_list response that parsed.
     */
    ArrayList<Serie> series;
    /**
     * What the adapter displays; it refers to one of the other lists or to a search result rather
     * than holding its own copy.
     */
    ArrayList<Serie> currentSeries;
    /**
     * Subset for the selected category, rebuilt on each spinner change.
     */
    ArrayList<Serie> seriesFilter;
    ArrayList<String> seriesTypes;
    /**
     * Set while a real category is chosen, and read by SearchSeries and onClose to choose their
     * source list.
     */
    boolean isFilter=false;
    SharedPreferences prefsSeries;
    RecyclerView recyclerView;
    String code;
    ProgressBar loading;
    /**
     * Index i matches spinner position i+1, because seriesTypes puts the "all" label first.
     */
    ArrayList<Category> categories = new ArrayList<>();
    /**
     * Upper-cases both title and filter and keeps the titles that contain the filter, e.g. "lost"
     * matches "LOST". An empty result leaves the grid and currentSeries as they were.
     */
    private void SearchSeries(String filter)
    {
        ArrayList<Serie> tempSeries = new ArrayList<>();
        if(!isFilter){for (int i = 0; i <series.size() ; i++) {if( series.get(i).getTitle().toUpperCase().indexOf(filter.toUpperCase())!=-1)tempSeries.add(series.get(i));}
        }else{ for (int i = 0; i <seriesFilter.size() ; i++) {if( seriesFilter.get(i).getTitle().toUpperCase().indexOf(filter.toUpperCase())!=-1)tempSeries.add(seriesFilter.get(i));
            }}
        if(tempSeries.size()!=0) { currentSeries=tempSeries;
            adapter.Datachange(currentSeries);
            recyclerView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            recyclerView.scrollToPosition(0);
        }
    }
    /**
     * Sends the list request and, on a parsed response, replaces series and the adapter data.
     */
    private void fetchJsonSeries(final String json) {
        ByteRequest strReq = new ByteRequest(Request.Method.POST, Utils.URL, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                String decoded = StringXORer.decode(response, Utils.XORKey);
                Log.e("response","      "+decoded);
                ArrayList<Serie> serie = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(decoded);
                    Log.e("SIZE REP","      "+jsonArray.length());
                    Gson g = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Log.e("INDEX REP","      "+i);
                        // Gson maps each element after it is turned back into a JSON string.
                        serie.add(g.fromJson(jsonArray.getJSONObject(i).toString(), Serie.class));
                    }
                    // Reached only if every element parsed, so a malformed response keeps the old
                    // list.
                    series=serie;
                    adapter.Datachange(series);
                    recyclerView.scrollToPosition(0);

                } catch (JSONException e) {
                    Log.d("Error", e.toString());
                }
                // Ends the loading state on both the success and the parse-failure path.
                recyclerView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }}, new Response.ErrorListener() {@Override
        public void onErrorResponse(VolleyError error) {
            // A network failure ends the loading state and is reported.
            VolleyLog.e("Error: ", error.getMessage());
            // On a network error the grid reappears with whatever it already held, and a short
            // toast tells the user.
            recyclerView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            Toast.makeText(SeriesActivity.this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();}}) {@Override
        public Map<String, String> getHeaders()  {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Content-Type", "multipart/form-data");
            params.put("User-Agent", "LYNX IPTV Player BetaV2");
            return params;
        }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The encoded payload is sent as the single "json" form field.
                params.put("json", json);
                return params;
            }};
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A 30-second timeout with no retries gives one answer or one error per call.
        mRequestQueue.add(strReq);
    }

    /**
     * Requests the soft keyboard for the view, and skips the call if the input service is absent.
     */
    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Keeps the series whose catid equals catID, skipping entries with a null catid so that equals
     * is never called on null. The subset reflects series as it is at call time.
     */
    public void SetListSerieByCathegorie(String catID) {
        isFilter = true;
        recyclerView.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        seriesFilter = new ArrayList<>();

        for (int i = 0; i < series.size(); i++)
            if(series.get(i).getCatid()!=null) {
                if (series.get(i).getCatid().equals(catID)) {
                    seriesFilter.add(series.get(i));
                }
            }
        currentSeries = seriesFilter;
        adapter.Datachange(currentSeries);
        recyclerView.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        recyclerView.scrollToPosition(0);
    }
    /**
     * Loads the categories into the spinner. The localized "all" label is added first, so spinner
     * positions are offset by one from categories, and each successful call appends to that field.
     */
    public void  getTypes(final String json) {
        seriesTypes=new ArrayList<>();
        seriesTypes.add(getString(R.string.all));
        ByteRequest strReq = new ByteRequest(Request.Method.POST, Utils.URL, new Response.Listener<byte[]>() {@Override
            public void onResponse(byte[] response) {Log.e("response1","      "+StringXORer.decode(response,Utils.XORKey));
                try { JSONArray jsonArray = new JSONArray(StringXORer.decode(response,Utils.XORKey));
                    Gson g = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Category category=g.fromJson(jsonArray.get(i).toString(), Category.class);
                        categories.add(category);
                        seriesTypes.add(category.getCat_name());
                    }
                    // The spinner adapter is set only after all categories parse, so a failure
                    // leaves it without entries.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(
                            getApplicationContext(), R.layout.color_spinner_layout, seriesTypes);
                    adapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
                    categorySpinner.setAdapter(adapter);
                } catch (JSONException e) {
                    Log.d("Error", e.toString());}}}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Category errors are logged only; the spinner stays empty.
                VolleyLog.e("Error: ", error.getMessage());}}) {
            @Override
            public Map<String, String> getHeaders()  {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "multipart/form-data");
                params.put("User-Agent", "LYNX IPTV Player BetaV2");
                return params;
            }
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("json", json);
                return params;
            }
        };

        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        mRequestQueue = Volley.newRequestQueue(this);

        // Login code sent in both requests, or empty when none is stored.
        code = getSharedPreferences("LoginType", MODE_PRIVATE).getString("code", "");
        prefsSeries = getSharedPreferences("Series", MODE_PRIVATE);
        recyclerView=findViewById(R.id.recycler);
        loading=findViewById(R.id.pBar);
        // The grid is hidden until the list request finishes either way.
        recyclerView.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        series=new ArrayList<>();
        currentSeries=new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter starts with currentSeries, an empty list, until the response calls
        // Datachange.
        adapter = new RecyclerViewSeriesAdapter(this, currentSeries);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        searchView = findViewById(R.id.search);
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view,
                                      boolean queryTextFocused) {
                // Opens the keyboard when the search field gains focus, e.g. by D-pad.
                if(queryTextFocused)
                    showInputMethod(view.findFocus());
            }
        });
        // Keeps the keyboard closed when the screen opens.
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // An empty query shows the full series list, even while a category is selected.
                if(s.equals("")) {
                    currentSeries=series;
                    adapter.Datachange(currentSeries);
                    recyclerView.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.GONE);
                    recyclerView.scrollToPosition(0);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Filtering happens only when the query is submitted.
                SearchSeries(s);
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search returns to the full list or to the category subset, depending
                // on isFilter.
                if(!isFilter)
                    currentSeries=series;
                else currentSeries=seriesFilter;

                adapter.Datachange(currentSeries);
                recyclerView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);

                return false;
            }
        });
        categorySpinner = findViewById(R.id.spinner1);
        // The spinner takes initial focus for D-pad use.
        categorySpinner.requestFocus();
        categorySpinner.setOnItemSelectedListener(this);

        // Both requests are queued without waiting on each other; their responses may arrive in
        // either order.
        fetchJsonSeries(StringXORer.encode(new RequestObject(this,"series_list",code,"all").getJson(),Utils.XORKey));

        getTypes(StringXORer.encode(new RequestObject(this,"series_cat",code).getJson(),Utils.XORKey));
    }

    @Override
    public void onItemClick(View view, int position) {
        Log.i("TAG", "You clicked number " + adapter.getItem(position) + ", which is at cell position " + position);
        // The position refers to the list the adapter currently shows.
        Serie currentSerie=adapter.getItem(position);
        Intent intent = new Intent(getApplicationContext(), SerieDetailsActivity.class);
        // Passed to the details screen as Gson JSON under the "serie" extra.
        intent.putExtra("serie", new Gson().toJson(currentSerie));
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View v, int arg2, long ID) {
        // Position 0 shows every series; position n selects categories.get(n - 1), e.g. position 2
        // selects categories.get(1).
        int position=categorySpinner.getSelectedItemPosition();
        if(position==0){isFilter=false;currentSeries=series;
            adapter.Datachange(currentSeries);
        }
        else{isFilter=true;
            String id=categories.get(position-1).getCat_id();
            SetListSerieByCathegorie(id);}
    }
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("TAG", "Down time is" + event.getDownTime() + "with action:" + event.getAction() +
                "with repeat count" + event.getRepeatCount()
                + "with long press" + event.isLongPress());
        // A long D-pad-up press jumps to the search field; other keys take the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.isLongPress()) {
            searchView.requestFocus();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts the queue's dispatchers when the activity is destroyed.
        mRequestQueue.stop();
    }
}

/*
 * Builds the list of live channel packages and shows them as pages to swipe through. onCreate
 * resets packages to a local favourites entry. fetchPackages then posts a "live_list" request
 * carrying the saved code, appends each package from the decoded JSON array and only then sets the
 * pager's adapter. A click on a page, or the D-pad centre key on the current page, goes through
 * openPackage to LiveChannelActivity. packages and viewPager are static, so each new instance of
 * this activity replaces them.
 */
package pro.lynx.iptv;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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

import pro.lynx.iptv.objects.Package;
import pro.lynx.iptv.objects.RequestObject;
import pro.lynx.iptv.utility.StringXORer;
import pro.lynx.iptv.utility.Utils;

/**
 * One page per channel package, favourites first. LiveChannelActivity reads packages and the
 * current page of viewPager to switch packages.
 */
public class SwipeViewActivity extends AppCompatActivity {
    /**
     * Position 0 holds the favourites entry added in onCreate; server packages follow in reply
     * order.
     */
    public static ArrayList<Package> packages = new ArrayList<>();
    public static ViewPager viewPager;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_view);
        viewPager = findViewById(R.id.viewPager);
        mRequestQueue = Volley.newRequestQueue(this);
        // Empty when no code was saved; it is sent as it is.
        String code = getSharedPreferences("LoginType", MODE_PRIVATE).getString("code", "");
        // A fresh list on each create, so packages from an earlier instance do not pile up behind
        // the favourites.
        packages = new ArrayList<>();
        packages.add(new Package(this, "favorites"));
        fetchPackages(StringXORer.encode(new RequestObject(this, "live_list", code).getJson(), Utils.XORKey));
    }

    private void fetchPackages(final String json) {
        ByteRequest strReq = new ByteRequest(Request.Method.POST, Utils.URL, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                try {
                    // A reply that is not a JSON array, or an item that is not an object, jumps to
                    // the catch; packages parsed before that point are kept.
                    JSONArray jsonArray = new JSONArray(StringXORer.decode(response, Utils.XORKey));
                    Gson g = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        packages.add(g.fromJson(jsonArray.getJSONObject(i).toString(), Package.class));
                    }
                } catch (JSONException e) {
                    Log.d("Error", e.toString());
                }
                // The adapter is set even after a parse error, so the pager still shows at least
                // the favourites page. Until a reply comes, the pager has no adapter and shows no
                // pages.
                viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        // Counts the favourites entry too: a reply of three packages gives four
                        // pages.
                        return packages.size();
                    }

                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                        // Each page's view is also its key object, as returned by instantiateItem.
                        return view == object;
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                        TextView page = (TextView) getLayoutInflater().inflate(R.layout.item_package, container, false);
                        page.setText(packages.get(position).getPkg_name());
                        page.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is captured when the page is built, so the click opens
                                // that page's package.
                                openPackage(position);
                            }
                        });
                        // PagerAdapter expects instantiateItem to add the view itself; the
                        // returned view is the key that isViewFromObject and destroyItem receive.
                        container.addView(page);
                        return page;
                    }

                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        container.removeView((View) object);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logs the failure: no adapter is set, so no package pages appear.
                VolleyLog.e("Error: ", error.getMessage());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("json", json);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }

    private void openPackage(int position) {
        Intent intent = new Intent(getApplicationContext(), LiveChannelActivity.class);
        // The package goes over as its own JSON, together with the total number of packages,
        // favourites included.
        intent.putExtra("package", packages.get(position).getJson());
        intent.putExtra("totalpackage", packages.size());
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The D-pad centre key opens the package on screen; every other key keeps its default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            openPackage(viewPager.getCurrentItem());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

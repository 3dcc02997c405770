/*
 * Gates the app on an activation code: onCreate either skips straight to the menu or wires the
 * login button to activate. activate wraps the typed code in a RequestObject, encodes it with
 * StringXORer under Utils.XORKey and posts it as the form field "json". It decodes the byte reply
 * the same way and maps it with Gson onto UserInfo. The code saved in the preferences "LoginType"
 * is the state shared with later screens; SwipeViewActivity reads it back for its own requests.
 */
package pro.lynx.iptv;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import pro.lynx.iptv.objects.RequestObject;
import pro.lynx.iptv.objects.UserInfo;
import pro.lynx.iptv.utility.StringXORer;
import pro.lynx.iptv.utility.Utils;

/**
 * Launcher. A code stored under "LoginType"/"code" goes straight to the menu. Otherwise the typed
 * code is sent to the server in mode "active", and only a status of "100" stores it and opens the
 * menu; any other status shows the server's message.
 */
public class AuthenticationActivity extends AppCompatActivity {

    EditText code;
    Button login;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty string is the default, so a missing code and an empty saved code both fall
        // through to the login screen. Returning before setContentView means this path creates no
        // layout and no request queue, so mRequestQueue stays null.
        if (!getSharedPreferences("LoginType", MODE_PRIVATE).getString("code", "").isEmpty()) {
            openMenu();
            return;
        }
        setContentView(R.layout.activity_authentication);
        // One queue per activity instance; activate adds to it, so it must exist before the first
        // click.
        mRequestQueue = Volley.newRequestQueue(this);
        code = findViewById(R.id.code);
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed once and used twice: the same string goes into the request and, on
                // success, into the preferences, so what is saved is exactly what the server
                // accepted.
                String code_str = code.getText().toString().trim();
                activate(code_str, StringXORer.encode(new RequestObject(AuthenticationActivity.this, "active", code_str).getJson(), Utils.XORKey));
            }
        });
    }

    private void openMenu() {
        startActivity(new Intent(getApplicationContext(), MenuActivity.class));
        // finish takes this screen off the back stack, so Back from the menu does not return to
        // code entry.
        finish();
    }

    private void activate(final String code_str, final String json) {
        ByteRequest strReq = new ByteRequest(Request.Method.POST, Utils.URL, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                // The reply is Base64 of XORed JSON; decode undoes both layers before Gson maps
                // the text.
                UserInfo userInfo = new Gson().fromJson(StringXORer.decode(response, Utils.XORKey), UserInfo.class);
                // Putting the literal first keeps a null status from throwing; a null status
                // simply counts as a failure and shows the message dialog.
                if ("100".equals(userInfo.getStatus())) {
                    SharedPreferences.Editor editor = getSharedPreferences("LoginType", MODE_PRIVATE).edit();
                    editor.putString("code", code_str);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the next screen already reads the saved code.
                    editor.apply();
                    openMenu();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(AuthenticationActivity.this, R.style.AppCompatAlertDialogStyle).create();
                    alertDialog.setMessage(userInfo.getMessage());
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                // A network or HTTP failure only shows a toast; nothing is stored, and the user
                // can press login again.
                Toast.makeText(AuthenticationActivity.this, R.string.error_loading_data, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("json", json);
                return params;
            }
        };
        // A timeout of 30000 ms with 0 retries: a slow server fails once after 30 seconds, and the
        // activation is not posted a second time.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(strReq);
    }
}

/*
 * Wires each menu button to start its own screen; the menu itself is not finished, so Back from
 * any of those screens returns here.
 */
package pro.lynx.iptv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main menu: Live TV, movies, series and settings.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        open(R.id.menu_live, SwipeViewActivity.class);
        open(R.id.menu_movies, MoviesActivity.class);
        open(R.id.menu_series, SeriesActivity.class);
        open(R.id.menu_settings, SettingsActivity.class);
    }

    /**
     * The target class is captured by the listener, so each button keeps its own screen; an id
     * missing from the layout would make findViewById return null and throw here.
     */
    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }
}

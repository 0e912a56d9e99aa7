/*
 * Error screen for an offline start: networkErrorAtLaunch opens it over the given activity, and
 * onCreate shows the connection error text in a single TextView that fills the screen.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import edu.tarleton.m.R;

/** The network error screen shown when the app starts offline. */
public class NetworkActivity extends AppCompatActivity {
    public static void networkErrorAtLaunch(Activity activity) {
        activity.startActivity(new Intent(activity, NetworkActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout file is used; the TextView built here is the screen's whole content.
        TextView message = new TextView(this);
        message.setText(R.string.error_connection_not_established_detail);
        setContentView(message);
    }
}

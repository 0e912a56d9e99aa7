/*
 * Edits the site address used by HelloRequest. The field is filled from getSiteUrl when the view
 * is created and written back to siteUrl whenever the fragment pauses.
 */
package welbemex.tordelor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import api.HelloRequest;
import edu.tarleton.m.R;

/** The settings: the site's address that the hello request asks, kept when the screen is left. */
public class SettingsFragment extends Fragment {
    private EditText siteUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        siteUrl = view.findViewById(R.id.settings_site_url);
        siteUrl.setText(HelloRequest.getSiteUrl());
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        String url = siteUrl.getText().toString().trim();
        // Surrounding spaces are trimmed, and an entry of only spaces is stored as null rather
        // than as text.
        HelloRequest.siteUrl = url.isEmpty() ? null : url;
    }
}

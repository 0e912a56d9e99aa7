package fragments;

import androidx.fragment.app.Fragment;

/** The splash page that holds the content frame until the first page. */
public class SplashFragment extends Fragment {
    public static final String SPLASH_TAG = "splash";
}

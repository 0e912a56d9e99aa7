package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import edu.tarleton.m.R;

/** The splash screen shown while the app starts; its listener hears when it is on screen. */
public class SplashScreenDialog extends DialogFragment {
    public static final Lock LOCK = new Lock();
    public SplashListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(requireContext());
        view.setText(R.string.app_name);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) listener.onShown();
    }

    /** The lock under which the screen looks for and shows the one splash dialog. */
    public static final class Lock {
        private Lock() {}
    }
}

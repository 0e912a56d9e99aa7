/*
 * Shows and hides the bottom loader of whichever activity MenuDataManager registered last, through
 * one shared instance. Both calls do nothing when that activity has been collected or is not a
 * BaseActivity.
 */
package ui;

import android.app.Activity;
import welbemex.tordelor.activity.BaseActivity;

/** The loading indicator: the bottom loader of the module screen registered with MenuDataManager. */
public final class LoadingIndicator {
    private static final LoadingIndicator instance = new LoadingIndicator();

    private LoadingIndicator() {}

    public static LoadingIndicator getInstance() {
        return instance;
    }

    public void showLoading() {
        Activity activity = MenuDataManager.getActivity();
        if (activity instanceof BaseActivity) ((BaseActivity) activity).showBottomLoader();
    }

    public void hideLoading() {
        Activity activity = MenuDataManager.getActivity();
        if (activity instanceof BaseActivity) ((BaseActivity) activity).hideBottomLoader();
    }
}

package welbemex.tordelor.activity;

import android.content.Intent;
import app.navbar.NavBarHelper;
import app.renvitro.RenviTroCreator;
import app.velriren.RenviTroApi;
import edu.tarleton.m.R;
import navigation.NavigationManager;

/**
 * Loads the task's page: a page that needs login first opens the login screen (request 21, whose
 * result loads it); any other is shown, again when the task forces a refresh.
 */
public class PageLoadRunnable implements Runnable {
    private final ModuleActivity.PageLoadTask task;
    private final ModuleActivity activity;

    public PageLoadRunnable(ModuleActivity.PageLoadTask task, ModuleActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        RenviTroApi page = RenviTroCreator.create(task.pageTag);
        if (page == null) return;
        if (!NavBarHelper.isAuthorized(page)) {
            Intent login = new Intent(activity, LoginActivity.class).putExtra(LoginActivity.EXTRA_KEY, task.pageTag);
            NavigationManager.startForResult(activity, login, 21);
            return;
        }
        activity.toolbar.setTag(R.id.content_frame, null);
        if (task.forceRefresh || activity.getSupportFragmentManager().findFragmentByTag(page.getExternalUrl()) == null) {
            NavigationManager.push(activity, page);
        }
    }
}

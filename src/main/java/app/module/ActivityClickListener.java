package app.module;

import android.view.View;
import app.velriren.RenviTroApi;
import navigation.NavigationManager;
import welbemex.tordelor.activity.TordelorActivity;

/** A click on the drawer's footer link (kind 0, the one kind made) closes the drawer and opens the RenviTro the view is tagged with. */
public final class ActivityClickListener implements View.OnClickListener {
    public final TordelorActivity activity;
    public final int kind;

    public ActivityClickListener(TordelorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.drawerLayout.closeDrawer(activity.menuList);
        NavigationManager.push(activity, (RenviTroApi) view.getTag());
    }
}

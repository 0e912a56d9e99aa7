/*
 * A Runnable that runs one of three UI actions on a ModuleActivity, picked by kind. Kind 0 hides
 * the action bar and locks the drawer closed, kind 1 pops the back stack, and any other kind shows
 * the bottom loader.
 */
package app.module;

import androidx.drawerlayout.widget.DrawerLayout;

import app.logging.Logger;

import welbemex.tordelor.activity.ModuleActivity;

import navigation.NavigationManager;

public final class ModuleTask implements Runnable {
   public final ModuleActivity activity;
   public final int kind;
   
   public ModuleTask(ModuleActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0:
            // The null check covers themes without a support action bar. hide() is skipped there,
            // and the menu refresh and drawer lock still run.
            if (activity.getSupportActionBar() != null) {
               activity.getSupportActionBar().hide();
            }

            activity.supportInvalidateOptionsMenu();
            // Locked closed, so the drawer cannot be opened by a swipe while the action bar is
            // hidden.
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            break;
         case 1:
            Logger.d("popping backstack again due to invalid parent url");
            NavigationManager.popBack(this.activity);
            break;
         default:
            this.activity.showBottomLoader();
      }

   }
}

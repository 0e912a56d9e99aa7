/*
 * An activity that shows the site's drawer menu, with its search box, as a screen of its own. It
 * hands the chosen page back to the activity that started it. A menu tap or a search finishes with
 * result code 111 and the absolute URL under the "url" extra. Back finishes with RESULT_CANCELED.
 * The menu is drawn from MenuDataManager when data is already loaded, and the drawer is held open.
 */
package app.module;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import core.Router;

import app.velriren.RenviTroApi;

import app.logging.Logger;

import welbemex.tordelor.activity.TordelorActivity;

import route.ActivityRoute;
import route.Route;

import ui.MenuDataManager;
import ui.NavMenuStyle;

public class SearchModuleActivity extends TordelorActivity {
   public static final String TAG = "u6.i0";
   public static final String ORIGINAL_RENVITRO_INTENT_KEY = "originalRenviTro";

   @Override
   public void menuClick(View view) {
      // The tapped view's tag holds the target. getAbsoluteUrl is called on it below without a
      // null check.
      RenviTroApi menuTagRenviTro = super.getMenuTagRenviTro(view);
      Route route = Router.resolve(menuTagRenviTro);
      // An item whose route is an ActivityRoute to a class with this class's simple name only logs
      // and leaves the screen open. Every other item, including one with no route, returns its
      // URL.
      if (route != null && route instanceof ActivityRoute && ((ActivityRoute) route).activityClass.getSimpleName().equals(this.getClass().getSimpleName())) {
         Logger.info("user selected the current item from the menu");
      } else {
         Intent intent = new Intent();
         intent.putExtra("url", menuTagRenviTro.getAbsoluteUrl());
         // Result code 111 with a "url" extra is the same contract that runSearch uses, so the
         // caller handles menu picks and searches in one place.
         this.setResult(111, intent);
         overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
         Logger.d("plugin menuClick");
         finish();
      }
   }

   @Override
   public void onBackPressed() {
      // No URL is returned.
      setResult(RESULT_CANCELED);
      finish();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registered before the menu data is read, and NavMenuStyle is initialised before the first
      // menu update draws with it.
      MenuDataManager.register(this);
      NavMenuStyle.initialize(this);
      // The search screen is the site's menu with its search box, held open.
      if (MenuDataManager.getMenuData() != null) navigationMenuUpdate(MenuDataManager.getMenuData());
      showMenu(true);
   }

   @Override
   public void runSearch(RenviTroApi url) {
      Intent intent = new Intent();
      intent.putExtra("url", url.getAbsoluteUrl());
      setResult(111, intent);
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      Logger.d("plugin returnToApp");
      finish();
   }

   public void showMenu(boolean lock) {
      if (MenuDataManager.getMenuData() == null || MenuDataManager.getMenuStyle() == null) {
         Logger.warn("menu data is not ready");
         // Missing data or style only raises menuPending. The action bar and drawer mode below are
         // still applied.
         menuPending = true;
      }

      if (lock) {
         if (getSupportActionBar() != null) {
            getSupportActionBar().show();
         }

         // Locked open, so the user cannot swipe the menu shut. Back is the way to leave without a
         // choice.
         drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
      } else {
         supportInvalidateOptionsMenu();
         drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
         if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
         }
      }
   }
}

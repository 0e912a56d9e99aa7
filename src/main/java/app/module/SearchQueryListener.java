/*
 * Turns a submitted search query into a URL object and passes it to the activity's runSearch. The
 * query is added as a query parameter to the configured search URL, and the result is parsed
 * through RenviTroCreator. Submitting closes the drawer first. An empty query does nothing and is
 * reported as not handled.
 */
package app.module;

import android.net.Uri;

import androidx.appcompat.widget.SearchView;

import kotlin.jvm.functions.Function0;

import app.velriren.RenviTroImpl;

import welbemex.tordelor.activity.TordelorActivity;

import search.SearchConfig;

import app.renvitro.RenviTroCreator;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
   public final TordelorActivity activity;
   public final SearchConfig config;

   public SearchQueryListener(TordelorActivity activity, SearchConfig config) {
      this.activity = activity;
      this.config = config;
   }

   @Override
   public final boolean onQueryTextChange(String newText) {
      // Returning false leaves typing to SearchView's default behaviour. No search runs until the
      // query is submitted.
      return false;
   }

   @Override
   public final boolean onQueryTextSubmit(String query) {
      // A null or empty query does nothing here, and the method returns false for it, so
      // SearchView falls back to its own handling.
      if (query != null && query.length() > 0) {
         activity.drawerLayout.closeDrawer(activity.menuList);
         Uri uri = Uri.parse(config.url);
         String parameter = config.queryParameter;
         // The query is encoded and added after any query the config URL already has. For example,
         // url "/search", parameter "q" and query "a b" give "/search?q=a%20b".
         String searchUrl = uri.buildUpon().appendQueryParameter(parameter, query).toString();
         Function0 appUrl = RenviTroCreator.getAppUrl;
         boolean ready = true;
         if (appUrl == null || RenviTroCreator.getBaseUrl == null) {
            ready = false;
         }

         // Throws a checked Exception undeclared if RenviTroCreator has not been initialised. This
         // check runs before any URL is built.
         if (!ready) {
            throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
         }

         RenviTroImpl searchRenviTro;
         if (searchUrl == null) {
            searchRenviTro = null;
         } else {
            if (appUrl == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getAppUrl");
               throw null;
            }

            Function0 baseUrl = RenviTroCreator.getBaseUrl;
            if (baseUrl == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getBaseUrl");
               throw null;
            }

            // getApplicationId is not covered by the readiness check above. If it alone is
            // missing, the failure is an UninitializedPropertyAccessException.
            Function0 applicationId = RenviTroCreator.getApplicationId;
            if (applicationId == null) {
               kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
               throw null;
            }

            searchRenviTro = new RenviTroImpl(searchUrl, appUrl, baseUrl, applicationId);
         }

         // In SearchModuleActivity, this returns the URL to the caller with result code 111 and
         // finishes.
         activity.runSearch(searchRenviTro);
      }

      // True exactly when a search was started, which tells SearchView that the submit was
      // handled.
      return query != null && query.length() > 0;
   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // At the call site T is inferred as unchecked, so the checked Exception needs no throws
      // clause.
      throw (T) thrown;
   }
}

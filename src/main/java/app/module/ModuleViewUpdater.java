/*
 * Rebuilds the navigation drawer of a TordelorActivity from one snapshot of menu data, search
 * settings, style and footer. The steps run in a fixed order: toolbar visibility, then the search
 * header, the footer, the icon, the adapter and the drawer toggle, and last the drawer unlock and
 * search height. The search view and footer view are kept in activity fields and reused across
 * runs. Their styling is reapplied on each run, but a reused footer keeps its earlier content.
 */
package app.module;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.config.AppConfig;

import kotlin.jvm.functions.Function0;

import edu.tarleton.m.R;

import app.api.MenuFooter;

import java.util.Objects;

import app.velriren.RenviTroImpl;

import welbemex.tordelor.activity.TordelorActivity;

import navigation.NavMenuAdapter;

import navmenu.NavMenuData;

import search.SearchConfig;

import ui.NavMenuStyle;

import app.renvitro.RenviTroCreator;

import app.util.ViewHelpers;

import web.FooterWebViewClient;

public final class ModuleViewUpdater implements Runnable {
   public final TordelorActivity activity;
   public final NavMenuData state;
   public final SearchConfig config;
   public final NavMenuStyle style;
   public final SpannableStringBuilder title;
   public final MenuFooter footerData;

   public ModuleViewUpdater(TordelorActivity activity, NavMenuData state, SearchConfig config, NavMenuStyle style, SpannableStringBuilder title, MenuFooter footerData) {
      this.activity = activity;
      this.state = state;
      this.config = config;
      this.style = style;
      this.title = title;
      this.footerData = footerData;
   }

   @Override
   public final void run() {
      Objects.requireNonNull(activity);
      // A menu with no items hides the whole toolbar.
      if (state.getItems().isEmpty()) {
         activity.getToolbar().setVisibility(View.GONE);
      } else {
         activity.getToolbar().setVisibility(View.VISIBLE);
      }

      // The description is applied only when it is non-empty and toolbar exists.
      if (!TextUtils.isEmpty(state.getNavigationDescription())) {
         Toolbar toolbar = activity.toolbar;
         if (toolbar != null) {
            toolbar.setNavigationContentDescription(state.getNavigationDescription());
         }
      }

      if (config != null) {
         // A new search view is inflated and added as a header only when none exists or the list
         // has no header. Otherwise the existing one is restyled in place.
         if (activity.searchView == null || activity.menuList.getHeaderViewsCount() < 1) {
            activity.searchView = (SearchView)LayoutInflater.from(activity).inflate(R.layout.navmenu_search_view, null);
            activity.menuList.addHeaderView(activity.searchView);
         }

         ViewHelpers.setSearchViewColor(activity.searchView, style.textColor);
         EditText searchText = (EditText)activity.searchView.findViewById(R.id.search_src_text);
         searchText.setBackgroundColor(style.backgroundColor);
         searchText.setTextColor(style.textColor);
         ImageView closeButton = (ImageView)activity.searchView.findViewById(R.id.search_close_btn);
         closeButton.getDrawable().setColorFilter(new PorterDuffColorFilter(style.textColor, PorterDuff.Mode.MULTIPLY));
         searchText.setHintTextColor(style.textColor);
         // The single-argument setTextSize reads the value in scaled pixels, so style.textSize is
         // taken as sp.
         searchText.setTextSize(style.textSize);
         activity.searchView.setBackground(new ColorDrawable(style.backgroundColor));
         // The span runs from 0 to the hint's length, so title must begin with the hint. A shorter
         // title makes setSpan throw. The hint is drawn in color 0, which is fully
         // transparent.
         title.setSpan(new ForegroundColorSpan(0), 0, config.hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         activity.searchView.setQueryHint(title);
         // A new listener replaces the previous one on each run, so searches always use this run's
         // config.
         activity.searchView.setOnQueryTextListener(new SearchQueryListener(activity, config));
         activity.searchView.setVisibility(View.VISIBLE);
      } else if (activity.menuList.getHeaderViewsCount() > 0) {
         activity.searchView.setVisibility(View.GONE);
      }

      // A footer appears when either its HTML or its site text is non-empty. Otherwise the branch
      // at the end hides any earlier footer.
      if (footerData != null && (!TextUtils.isEmpty(footerData.html) || !TextUtils.isEmpty(footerData.siteText))) {
         // A footer is built only when none exists or the list has no footer. If one is present it
         // is only made visible again, and new footerData content is not applied.
         if (activity.footerView == null || activity.menuList.getFooterViewsCount() < 1) {
            // With no site text, the footer is a WebView that renders the HTML. With site text, it
            // is a TextView.
            if (TextUtils.isEmpty(footerData.siteText)) {
               activity.footerView = LayoutInflater.from(activity).inflate(R.layout.navmenu_footer, null);
               activity.footerView.setClickable(false);
               WebView webView = (WebView)activity.footerView;
               // Software layering, no cache and the app's user agent are set before the HTML is
               // loaded.
               webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
               webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
               webView.getSettings().setUserAgentString(AppConfig.getUserAgent());
               webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
               webView.setWebViewClient(new FooterWebViewClient());
               ((WebView)activity.footerView).loadDataWithBaseURL(AppConfig.getBaseUrl(), footerData.html, "text/html", "utf-8", null);
               activity.footerView.setBackgroundColor(style.backgroundColor);
               // footerData.height is in dp and is turned into pixels here, with the fraction cut
               // off. For example, 60 at density 2.0 gives 120 px, and 45 at density 1.5 gives 67
               // px.
               int height = (int)(activity.getResources().getDisplayMetrics().density * footerData.height);
               // A width of -1 is MATCH_PARENT, so the footer fills the list's width.
               AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, height);
               activity.footerView.setLayoutParams(params);
            } else {
               activity.footerView = LayoutInflater.from(activity).inflate(R.layout.navmenu_new_footer, null);
               // With a site URL, the text footer becomes clickable. The parsed link is stored as
               // the view's tag, and an ActivityClickListener of kind 0 is attached.
               if (!TextUtils.isEmpty(footerData.siteUrl)) {
                  ((TextView)activity.footerView).setTextColor(style.textColor);
                  activity.footerView.setClickable(true);
                  View footerView = activity.footerView;
                  String link = footerData.siteUrl;
                  Function0 appUrl = RenviTroCreator.getAppUrl;
                  boolean ready = true;
                  // Throws a checked Exception undeclared if RenviTroCreator has not been
                  // initialised. A null link gives a null tag.
                  if (appUrl == null || RenviTroCreator.getBaseUrl == null) {
                     ready = false;
                  }

                  if (!ready) {
                     throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
                  }

                  RenviTroImpl renviTro;
                  if (link == null) {
                     renviTro = null;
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
                     
                     // As in the other copies of this parsing, the application id is checked only
                     // after the readiness test has passed.
                     Function0 applicationId = RenviTroCreator.getApplicationId;
                     if (applicationId == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                        throw null;
                     }
                     
                     renviTro = new RenviTroImpl(link, appUrl, baseUrl, applicationId);
                  }

                  // The tag is set even when it is null. That happens only when siteUrl is
                  // non-empty but the link is null, which cannot occur here.
                  footerView.setTag(renviTro);
                  activity.footerView.setOnClickListener(new ActivityClickListener(activity, 0));
               } else {
                  // Without a site URL the text footer is still styled, but it takes no clicks.
                  TextView textView = (TextView)activity.footerView;
                  Objects.requireNonNull(style);
                  textView.setTextColor(style.textColor);
                  activity.footerView.setClickable(false);
               }

               ((TextView)activity.footerView).setText(Html.fromHtml(footerData.siteText, Html.FROM_HTML_MODE_COMPACT));
            }

            // Added only on the creation path, so the same footer view is never added to the list
            // twice.
            activity.menuList.addFooterView(activity.footerView);
         } else {
            activity.footerView.setVisibility(View.VISIBLE);
         }
      } else {
         // footerView is null until a footer has been built once, which is why it is checked
         // before being hidden.
         View footerView = activity.footerView;
         if (footerView != null) {
            footerView.setVisibility(View.GONE);
         }
      }

      // The icon is fetched only when style has none. The size is 44 dp, square; for example,
      // at density 3.0 it is 132 px.
      // A menu without an icon URL draws without an icon.
      if (style.icon == null && state.getIconUrl() != null) {
         int iconSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0F, activity.getResources().getDisplayMetrics());
         RequestCreator request = Picasso.get().load(state.getIconUrl().getAbsoluteUrl());
         request.resize(iconSize, iconSize);
         // The resized bitmap goes to the activity's icon target, which receives it
         // asynchronously.
         request.into(activity.menuIconTarget);
      }

      // A fresh adapter on each run makes the list show this snapshot's items.
      activity.menuList.setAdapter(new NavMenuAdapter(state, true));
      ActionBarDrawerToggle drawerToggle = activity.drawerToggle;
      // enables the drawer indicator if it is not shown yet
      if (!drawerToggle.isDrawerIndicatorEnabled()) {
         drawerToggle.setDrawerIndicatorEnabled(true);
      }

      activity.supportInvalidateOptionsMenu();
      // Unlocked here, in contrast to the locked-closed state set by ModuleTask kind 0.
      activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      if (activity.searchView != null) {
         // The action bar size is resolved from the theme in pixels. If the attribute is missing
         // it is 0, which leaves no real minimum height.
         int actionBarHeight = (int)activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize}).getDimension(0, 0.0F);
         activity.searchView.setMinimumHeight(actionBarHeight);
      }

   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The generic T lets callers throw a checked exception without a throws clause, and the
      // return type lets them write "throw sneakyThrow(...)".
      throw (T) thrown;
   }
}

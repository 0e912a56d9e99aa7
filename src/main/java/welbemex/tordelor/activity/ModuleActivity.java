/*
 * Runs the app's main page screen. It keeps the content_frame fragment, either the splash or a web
 * page, in step with login results, menu clicks, new intents, back presses and content-update
 * broadcasts. Most navigation is handed to NavigationManager and LinkHandler, using a RenviTro
 * built from a url by createRenviTro or RenviTroCreator. onCreate shows or reuses the splash
 * dialog. onResume consumes intent extras such as STATE and url and registers
 * contentUpdateReceiver; onPause unregisters it and dismisses tracked dialogs. Results of started
 * activities come back to onActivityResult, which routes them by request code or to
 * ActivityHandler entries stored by startActivityForHandler, while hasNewIntent and the toolbar
 * tags under content_frame, loginLoader and refresh carry state between these callbacks.
 */
package welbemex.tordelor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import api.HelloRequest;
import api.LoginRequest;
import api.OutboundRequest;
import api.PageCache;
import api.PageReloader;

import app.tordelor.extensions.NotificationOption;

import bridge.ActivityHandler;
import bridge.JsAction;
import bridge.ModuleHost;

import app.util.CommonUtils;

import config.AnalyticsSettings;
import config.NativeModules;

import content.MenuItems;
import app.page.PageOptions;

import edu.tarleton.m.R;

import fragments.BottomSheetView;
import fragments.ModuleFragment;
import fragments.NavFragment;
import fragments.SplashFragment;
import fragments.SplashListener;
import fragments.SplashScreenDialog;
import fragments.WebFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.velriren.RenviTroApi;
import app.velriren.RenviTroImpl;

import app.logging.Logger;

import welbemex.tordelor.application.TordelorApplication;
import welbemex.tordelor.cookies.AppExitCookieCleanupService;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

import app.navbar.NavBarHelper;

import navigation.ContentCallback;
import navigation.LinkHandler;
import navigation.NavigationManager;

import session.KurogoSession;

import site.SiteConfig;
import usermenu.SiteTheme;

import app.module.BiometricErrors;
import ui.FragmentMenuTask;
import app.module.ModuleTask;
import ui.NetworkActivity;
import ui.SplashReadyCallback;
import ui.TopLevelMenuTask;

import upload.FileChooser;

import app.renvitro.PluginRenviTroContentRequestHandler;
import app.renvitro.RenviTroCreator;

import views.ViewUtils;

/**
 * Implements LoginRequest.Listener through onLoginApiReturn, which reposts its work with
 * runOnUiThread so it does not depend on the calling thread, and ModuleHost for bridge code that
 * starts activities for results or runs JavaScript in the page.
 */
public class ModuleActivity extends TordelorActivity implements LoginRequest.Listener, ModuleHost {

    /**
     * Set by onNewIntent and read by the next onResume, which then opens the url extra. It is
     * cleared there, after a handled notification, or when a pending loadPage tag is consumed
     * instead.
     */
    public boolean hasNewIntent = false;
    /**
     * Maps a request code to the handler given to startActivityForHandler. It is created on first
     * use, an entry is removed once its result is delivered, and onDestroy drops the whole map.
     * Registering the same code twice replaces the earlier handler.
     */
    public SparseArray<ActivityHandler> activityHandlers;
    /**
     * Dialogs collected here are dismissed and the list emptied by dismissDialogs, which onPause
     * calls, so a dialog must be added again to be closed on a later pause.
     */
    public final ArrayList<androidx.appcompat.app.AlertDialog> dialogs = new ArrayList<>();
    /**
     * Holds the last reload snackbar made by contentUpdateReceiver; each broadcast replaces it,
     * and onBackPressed dismisses it if it is still shown.
     */
    public Snackbar snackbar;
    public final KurogoSession session = KurogoSession.getInstance(TordelorApplication.instance);
    public Bundle pendingExtras;
    /**
     * Posted with runOnUiThread after a navigation or user menu update, so the options menu is
     * rebuilt on the UI thread whatever thread delivered the update.
     */
    public final Runnable invalidateMenuRunnable = new Runnable() {
        @Override
        public final void run() {
            ModuleActivity.this.supportInvalidateOptionsMenu();
        }
    };
    /**
     * Listens for the local broadcast registered in onResume; an intent without extras is ignored.
     * Otherwise it hides the bottom loader and shows a snackbar whose reload action refreshes the
     * page only if that page is still the one on screen.
     */
    public final BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                // PageOptions and PageContent may each be missing; element 0 of PageContent holds
                // the page url that is matched against the current fragment's tag.
                final PageOptions pageOptions = (PageOptions) intent.getExtras().get("PageOptions");
                final String[] pageContent = (String[]) intent.getExtras().get("PageContent");
                // The snackbar is created as indefinite and then given a 5000 ms duration, so it
                // hides by itself after five seconds unless it is dismissed first.
                setBottomLoaderVisible(false); snackbar = Snackbar.make(findViewById(R.id.content_frame), "", Snackbar.LENGTH_INDEFINITE);
                snackbar.setDuration(5000);
                snackbar.getView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.updateScreenColor));
                if (pageContent != null) {
                    Logger.info("Content update receiver called for fragment with tag: " + pageContent[0]);
                }
                snackbar.setAction(snackbar.getContext().getText(R.string.reload),
                        new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                // The reload is skipped when the page url is missing, when it
                                // yields no RenviTro, or when the visible fragment's tag differs
                                // from the page's external url. For example, a broadcast for page
                                // A that is tapped while page B is shown does nothing.
                                if (pageContent != null && pageContent[0] != null) {
                                    RenviTroImpl updatedPage = createRenviTro(pageContent[0]);
                                    if (updatedPage != null) {
                                        String updatedPageUrl = updatedPage.getExternalUrl();
                                        String currentTag = getCurrentWebFragment().getTag();
                                        if (currentTag != null && currentTag.equals(updatedPageUrl)) {
                                            PageReloader.reload(ModuleActivity.this, pageContent, pageOptions);
                                        }
                                    }
                                }
                            }
                });
                snackbar.show();
            }
        }
    };

    /**
     * Builds an explicit intent for this activity with the target address in the url extra, the
     * same key that onNewIntent and onResume read.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, ModuleActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    // Builds a RenviTro from a raw url; RenviTroCreator has to be initialised first.
    private static RenviTroImpl createRenviTro(String url) {
        // Initialisation is checked before the null url check, so even a null url throws while
        // RenviTroCreator is not set up. The exception is checked but undeclared and is thrown
        // through sneakyThrow.
        kotlin.jvm.functions.Function0<String> appUrl = RenviTroCreator.getAppUrl;
        if (appUrl == null || RenviTroCreator.getBaseUrl == null) {
            throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
        }
        if (url == null) {
            return null;
        }
        // The RenviTro is built from the url plus the app url, base url and application id
        // providers held by RenviTroCreator.
        return new RenviTroImpl(url, appUrl, RenviTroCreator.getBaseUrl, RenviTroCreator.getApplicationId);
    }

    /**
     * Throws any Throwable without declaring it: the cast to T is unchecked and erased, so the
     * compiler accepts a checked exception. The RuntimeException return type lets callers write
     * throw sneakyThrow(...) so the statement counts as ending the flow; the method itself never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The handler is stored before the activity starts so that onActivityResult can find it under
     * the same request code; the map is created on first use.
     */
    @Override
    public final void startActivityForHandler(Intent intent, ActivityHandler activityHandler, int requestCode) {
        if (activityHandlers == null) {
            activityHandlers = new SparseArray<>();
        }
        activityHandlers.put(requestCode, activityHandler);
        NavigationManager.startForResult(this, intent, requestCode);
        Logger.info("start activity for handler " + requestCode);
    }

    @Override
    public final void executeJavascript(JsAction jsAction) {
        String script = jsAction.getScript();
        getCurrentWebFragment().webView.evaluateJavascript(script, null);
        Logger.v("Executing javascript: " + script);
    }

    @Override
    public final void onLoginApiReturn(final String url, boolean success) {
        Logger.d("login API return to Module");
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (!TextUtils.isEmpty(url)) {
                    RenviTroImpl loginUrl = createRenviTro(url);
                    if (loginUrl != null) {
                        Logger.d("set fragment after login");
                    } else {
                        Toast.makeText(ModuleActivity.this, R.string.generic_error_description, Toast.LENGTH_SHORT)
                                .show();
                        Logger.d("null return to Module parameter");
                    }
                } else {
                    Toast.makeText(ModuleActivity.this, R.string.generic_error_description, Toast.LENGTH_SHORT)
                            .show();
                    Logger.d("null return to Module parameter");
                }
                setBottomLoaderVisible(true);
                Logger.d("call for new fragment after Login API call");
                RenviTroApi pageUrl;
                // The returned page is used when RenviTroCreator can build it; otherwise
                // SiteConfig.homeUrl is loaded. For example, an empty url skips create and loads
                // the home page.
                if (!TextUtils.isEmpty(url) && RenviTroCreator.create(url) != null) {
                    pageUrl = RenviTroCreator.create(url);
                } else {
                    pageUrl = createRenviTro(SiteConfig.homeUrl);
                }
                if (pageUrl != null) {
                    PageCache.load(pageUrl.getExternalUrl(), new ContentCallback(ModuleActivity.this, pageUrl));
                }
            }
        });
    }

    /**
     * Finishes a return from a login flow for the given url. navigatingBack is raised while this
     * runs and lowered at the end, and loginRedirect is cleared on every path. A url that yields
     * no RenviTro, including null, sends the user home. Otherwise the stored return url is popped
     * to, or, when there is none and the url's _kgologin_authority parameter equals
     * SiteConfig.authority, the authority fail url is opened.
     */
    public final void onLoginBack(String url) {
        Logger.info("login back: " + url);
        NavigationManager.navigatingBack = true;
        RenviTroImpl loginRenviTro = createRenviTro(url);
        if (loginRenviTro != null) {
            RenviTroApi redirectUrl = NavigationManager.getReturnUrl(loginRenviTro);
            String authority = loginRenviTro.getFirstParameter("_kgologin_authority");
            Fragment fragment = getCurrentWebFragment();
            if (redirectUrl != null) {
                Logger.info("Returning back to URL: " + redirectUrl.getAbsoluteUrl());
                // The return URL is only popped to when the current fragment is a ModuleFragment
                // whose getActivity() is a ModuleActivity.
                if (fragment instanceof ModuleFragment && fragment.getActivity() instanceof ModuleActivity) {
                    NavigationManager.popTo(this, redirectUrl);
                }
            } else if (SiteConfig.authority != null && SiteConfig.authority.equals(authority) && SiteConfig.authorityFailUrl != null) {
                NavigationManager.openSiteUrl(this, SiteConfig.authorityFailUrl);
            }
            // Clearing the loginLoader tag ends the state that onActivityResult checks for
            // TabLoginActivity.REQUEST_CODE before trying the authority fail url.
            getToolbar().setTag(R.id.loginLoader, null);
            NavigationManager.loginRedirect = false;
        } else {
            NavigationManager.goHome(this);
        }
        NavigationManager.navigatingBack = false;
        NavigationManager.loginRedirect = false;
        setBottomLoaderVisible(false);
    }

    @Override
    public void menuClick(View view) {
        Logger.info("Open menu item");
        RenviTroApi menuItemRenviTro = getMenuTagRenviTro(view);
        // When offline, a menu item whose page is not cached shows a connection error and stops. A
        // cached page still opens, after a CONNECTIVITY_CHANGE intent is sent through LocalBroadcastManager.sendBroadcast when
        // the current activity is a NetworkActivity.
        if (!TordelorApplication.isConnected(this)) {
            // When the item's url yields no RenviTro, the else branch runs and the click goes
            // ahead as if the page were cached.
            RenviTroImpl cachedRenviTro = createRenviTro(menuItemRenviTro.getExternalUrl());
            boolean menuItemNotCached;
            if (cachedRenviTro != null && !PageCache.contains(cachedRenviTro.getExternalUrl())) {
                Logger.warn("Menu item not in cache, error toast");
                Toast.makeText(
                        this, R.string.error_connection_not_established_detail, Toast.LENGTH_SHORT)
                        .show();
                menuItemNotCached = true;
            } else {
                android.app.Activity currentActivity = TordelorApplication.instance.currentActivity;
                if (currentActivity instanceof NetworkActivity) {
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(currentActivity).sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
                }
                menuItemNotCached = false;
            }
            if (menuItemNotCached) {
                return;
            }
        }
        WebFragment currentWebFragment = getCurrentWebFragment();
        // Navigation is chosen in order. NavigationManager may claim the item. The site home url
        // with no native module goes home unless the site home NavFragment is already shown. With
        // a web fragment on screen, the back stack is popped with the home url as the target
        // before LinkHandler opens the item. Otherwise navigateTo opens it, with false as the last
        // argument only for external items.
        if (NavigationManager.handleMenuItem(this, menuItemRenviTro)) {
            Logger.info("Navigation manager handles menu item");
        } else if (SiteConfig.isHomeUrl(menuItemRenviTro.getExternalUrl()) && NativeModules.get(menuItemRenviTro) == null) {
            if (!(currentWebFragment instanceof NavFragment) || !((NavFragment) currentWebFragment).isSiteHome()) {
                NavigationManager.goHome(this);
                Logger.info("Menu click taking user home");
            }
        } else if (currentWebFragment != null) {
            Logger.info("check for home? " + SiteConfig.homeUrl);
            CommonUtils.popBackStackWithArgs(getSupportFragmentManager(), new NotificationOption.Immediate(SiteConfig.homeUrl, null, null));
            LinkHandler.handle(this, menuItemRenviTro);
        } else {
            NavigationManager.navigateTo(this, menuItemRenviTro, !"external".equals(menuItemRenviTro.getType()));
        }

        // When the in-memory flag is unset, the saved preference is copied into it only if it
        // parses as true, so a saved false leaves the flag null. Boolean.valueOf(null) is false,
        // so a null flag turns the analytics below off.
        if (AnalyticsSettings.supportsExternalLinkAnalytics == null) {
            String savedPreference = AnalyticsSettings.getPreference("SupportsExternalLinkAnalytics", null);
            if (savedPreference != null && Boolean.valueOf(savedPreference).booleanValue()) {
                Logger.info("mSupportsExternalLinkAnalytics is null, using saved preference: " + savedPreference);
                AnalyticsSettings.supportsExternalLinkAnalytics = savedPreference;
            }
        }
        if (Boolean.valueOf(AnalyticsSettings.supportsExternalLinkAnalytics).booleanValue()) {
            Fragment currentFragment = getCurrentWebFragment();
            // Only internal items and items of type external are reported; any other item ends the
            // method here.
            if (!menuItemRenviTro.isInternal() && !"external".equals(menuItemRenviTro.getType())) {
                return;
            }
            OutboundRequest navigationAnalyticsEvent = new OutboundRequest();
            String fragmentTag = currentFragment != null ? currentFragment.getTag() : null;
            Logger.info("Fragment tag: " + fragmentTag);
            // The event needs the current page's module and command, parsed from its tag url. A
            // missing fragment, an external current page, or options lacking either field send
            // nothing.
            if (fragmentTag != null) {
                // fragmentTag is non-null here, so createRenviTro does not return null.
                RenviTroImpl fragmentUrl = createRenviTro(fragmentTag);
                if ("external".equals(fragmentUrl.getType())) {
                    Logger.info("Not sending outbound API request because current fragment URL is external type");
                    return;
                }
                Logger.info("Fragment RenviTro External URL: " + fragmentUrl.getExternalUrl());
                PageOptions pageOptions = PageOptions.fromUrl(fragmentUrl.getExternalUrl());
                if (pageOptions != null && pageOptions.module != null && pageOptions.command != null) {
                    Logger.info("Page Module: " + pageOptions.module);
                    navigationAnalyticsEvent.addParameter("module", Collections.singletonList(pageOptions.module));
                    Logger.info("Page Command: " + pageOptions.command);
                    navigationAnalyticsEvent.addParameter("command", Collections.singletonList(pageOptions.command));
                    navigationAnalyticsEvent.addParameter("url", Collections.singletonList(menuItemRenviTro.getExternalUrl()));
                    // The text parameter joins title and subtitle with one space, uses whichever
                    // one is non-empty alone, and is left out when both are empty. For example,
                    // title Library and subtitle Hours give Library Hours.
                    TextView itemTitle = view.findViewById(R.id.navmenuItemTitle);
                    TextView itemSubTitle = view.findViewById(R.id.navmenuItemSubtitle);
                    String text = null;
                    if (itemTitle != null && !itemTitle.getText().toString().isEmpty()) {
                        text = itemTitle.getText().toString();
                    }
                    if (itemSubTitle != null && !itemSubTitle.getText().toString().isEmpty()) {
                        if (text == null) {
                            text = itemSubTitle.getText().toString();
                        } else {
                            text = text + " " + itemSubTitle.getText().toString();
                        }
                    }
                    if (text != null && !text.isEmpty()) {
                        navigationAnalyticsEvent.addParameter("text", Collections.singletonList(text));
                    }
                    navigationAnalyticsEvent.addParameter("area", Collections.singletonList("navmenu"));
                    navigationAnalyticsEvent.send();
                }
            }
        }
    }

    /**
     * Dismisses every tracked dialog through CommonUtils.dismissSafely, skipping null entries,
     * then empties the list.
     */
    public final void dismissDialogs() {
        Iterator<androidx.appcompat.app.AlertDialog> it = dialogs.iterator();
        while (it.hasNext()) {
            androidx.appcompat.app.AlertDialog alertDialog = it.next();
            if (alertDialog != null) {
                CommonUtils.dismissSafely(alertDialog);
            }
        }
        dialogs.clear();
    }

    @Override
    public final void navigationMenuUpdate(MenuItems menuItems) {
        if (menuItems != null) {
            super.navigationMenuUpdate(menuItems);
            runOnUiThread(invalidateMenuRunnable);
        }
    }

    /**
     * Finds the web fragment on screen: first the content_frame fragment, then any WebFragment in
     * the manager's list that passes the isAdded() or isVisible() check. It returns null while a
     * SplashFragment holds content_frame, even if other web fragments exist.
     */
    public final WebFragment getCurrentWebFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment fragmentById = supportFragmentManager.findFragmentById(R.id.content_frame);
        if (fragmentById instanceof SplashFragment) {
            return null;
        }
        // A non-splash fragment in content_frame that passes the isAdded() / isVisible() check is cast straight
        // to WebFragment, so content_frame must hold only splash or web fragments. The fallback
        // loop checks the type before casting.
        if (fragmentById != null && (fragmentById.isAdded() || fragmentById.isVisible())) {
            return (WebFragment) fragmentById;
        }
        // Fallback for when content_frame is empty or its fragment is neither added nor visible;
        // the first match in the manager's list order wins.
        Iterator<Fragment> it = supportFragmentManager.getFragments().iterator();
        while (it.hasNext()) {
            Fragment next = it.next();
            if ((next instanceof WebFragment) && (next.isAdded() || next.isVisible())) {
                return (WebFragment) next;
            }
        }
        return null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.info("activity request " + requestCode + " result is: " + resultCode);
        // Request 30: a canceled result with no LoginActivity extra first tries the site's
        // authorityFailUrl. This only happens while the login loader tag is set or the back stack
        // is empty; otherwise the user goes home. A result carrying the LoginActivity extra is
        // routed through onLoginBack instead. This branch always returns, so no activity handler
        // is called for code 30.
        if (requestCode == TabLoginActivity.REQUEST_CODE) {
            NavigationManager.loginRedirect = false;
            if (resultCode == RESULT_CANCELED) {
                if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("LoginActivity")) {
                    if (toolbar.getTag(R.id.loginLoader) != null || getSupportFragmentManager().getBackStackEntryCount() == 0) {
                        boolean tabLoginCancelHandled = false;
                        if (SiteConfig.authorityFailUrl != null) {
                            RenviTroImpl failRenviTro = createRenviTro(SiteConfig.authorityFailUrl);
                            if (failRenviTro != null) {
                                LinkHandler.handle(this, failRenviTro);
                                getToolbar().setTag(R.id.loginLoader, null);
                                NavigationManager.loginRedirect = false;
                                tabLoginCancelHandled = true;
                            }
                        }
                        if (tabLoginCancelHandled) {
                            Logger.info("go to site authority fail url");
                            return;
                        }
                    }
                    Logger.info("tab login cancel result code, go home");
                    NavigationManager.goHome(this);
                } else {
                    onLoginBack(intent.getExtras().getString("LoginActivity"));
                    Logger.info("tab to login cancel result " + intent.getExtras().getString("LoginActivity"));
                }
            } else {
                Logger.info("successful tab login");
                // A successful tab login passes the result intent to LoginRequest.run together
                // with this activity and its lifecycle coroutine scope.
                LoginRequest.run(this, getScope(), intent);
            }
            return;
        }
        // Result code 111 is tested for any request code. A non-empty url extra opens that page
        // and removes any handler registered for the request without calling it. Without a url the
        // result falls through to the checks below.
        if (resultCode == 111) {
            String menuItemUrl = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(menuItemUrl)) {
                Logger.info("open menu item activity result " + menuItemUrl);
                RenviTroImpl menuItemRenviTro = createRenviTro(menuItemUrl);
                if (menuItemRenviTro != null) {
                    NavigationManager.navigateTo(this, menuItemRenviTro, !"external".equals(menuItemRenviTro.getType()));
                }
                if (hasActivityHandler(requestCode)) {
                    activityHandlers.remove(requestCode);
                }
                return;
            }
        }
        // For request 45 with no web fragment on
        // screen, either outcome goes home.
        if (requestCode == PluginRenviTroContentRequestHandler.PLUGIN_REQUEST_CODE && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) && getCurrentWebFragment() == null) {
            Logger.info("Plugin activity finished and no fragment is being displayed, pop back home");
            NavigationManager.goHome(this);
            return;
        }
        // Request 21 reads the page tag that loadPage stored on the toolbar under content_frame.
        // If the page is authorized it loads; if not, LoginActivity is started with request code 30
        // and the tag is cleared. A canceled result goes through onLoginBack.
        if (requestCode == 21) {
            boolean loggedIn = resultCode == RESULT_OK;
            String pageTag = (String) toolbar.getTag(R.id.content_frame);
            Logger.info("finishLogin");
            if (loggedIn) {
                // Authorization is checked on the RenviTro built from the stored tag. An
                // authorized page is reloaded by PageLoadTask, whose one-argument constructor
                // forces a refresh.
                if (NavBarHelper.isAuthorized(createRenviTro(pageTag))) {
                    new PageLoadTask(pageTag).execute(new ModuleActivity[]{this});
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("LoginActivity", pageTag);
                    NavigationManager.startForResult(this, loginIntent, TabLoginActivity.REQUEST_CODE);
                    toolbar.setTag(R.id.content_frame, null);
                }

            } else {
                onLoginBack(pageTag);
                Logger.d("cancel sign-in button");
            }
        } else if (requestCode == 512) {
            // Request 512 answers FileChooser.filePathCallback. On success it sends the returned
            // data uri, or FileChooser.captureUri when the intent carries no data. On cancel it
            // resends the last chosen uri if there is one, or null. The callback and capture uri
            // are then cleared, so each callback is answered at most once.
            if (resultCode == RESULT_OK) {
                Uri result;
                if (intent == null || intent.getData() == null) {
                    result = FileChooser.captureUri;
                } else {
                    result = intent.getData();
                }
                if (FileChooser.filePathCallback != null) {
                    FileChooser.filePathCallback.onReceiveValue(new Uri[]{result});
                    FileChooser.lastUri = result;
                }
            } else {
                Logger.warn("user canceled capture");
                if (FileChooser.filePathCallback != null) {
                    if (FileChooser.lastUri != null) {
                        FileChooser.filePathCallback.onReceiveValue(new Uri[]{FileChooser.lastUri});
                    } else {
                        FileChooser.filePathCallback.onReceiveValue(null);
                    }
                }
            }
            FileChooser.captureUri = null;
            FileChooser.filePathCallback = null;
        } else if (hasActivityHandler(requestCode)) {
            activityHandlers.get(requestCode).onActivityResult(resultCode, intent);
            Logger.info("web bridge request code: " + requestCode);
            activityHandlers.remove(requestCode);
        }
    }

    @Override
    public final void onBackPressed() {
        Logger.info("back");
        if (drawerLayout.isDrawerOpen(menuList)) {
            drawerLayout.closeDrawer(menuList);
            return;
        }
        if (toolbar != null && toolbar.hasExpandedActionView()) {
            super.onBackPressed();
            return;
        }
        FrameLayout customView = findViewById(R.id.customViewContainer);
        if (customView != null && customView.getVisibility() == View.VISIBLE) {
            hideCustomView();
            return;
        }
        WebFragment fragment = getCurrentWebFragment();
        if (fragment == null) {
            Logger.info("null fragment finish");
            finish();
            return;
        }
        // Back is ignored while isLoadingNow reports a load, and the snackbar and bottom sheets
        // are left as they are.
        if (isLoadingNow()) {
            Logger.info("blocking back while loading");
            return;
        }
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        if (fragment.webView != null) {
            // Only the last bottom sheet child found in the web view is removed on each press, so
            // stacked sheets close one at a time.
            List<View> bottomSheets = ViewUtils.findChildren(fragment.webView, BottomSheetView.FILTER);
            if (!bottomSheets.isEmpty()) {
                fragment.webView.removeView(bottomSheets.get(bottomSheets.size() - 1));
                return;
            }
        }
        // onLoginBack and the parent-action paths below lower this flag again.
        NavigationManager.navigatingBack = true;
        // A ModuleFragment with arguments is left the way a login page is: its url argument goes
        // to onLoginBack, which pops to the stored return url or goes home.
        if (fragment instanceof ModuleFragment) {
            if (fragment.getArguments() != null) {
                String moduleBackUrl = fragment.getArguments().getString("url");
                onLoginBack(moduleBackUrl);
                return;
            }
        }
        // While NavigationManager flags a login redirect, the web view's original url is passed to
        // onLoginBack.
        if (NavigationManager.loginRedirect) {
            onLoginBack(fragment.webView.getOriginalUrl());
            return;
        }
        // Pages that are not NavFragments pop one entry. The title is then set from the web view
        // of the fragment that was read before the pop.
        if (!(fragment instanceof NavFragment)) {
            toolbar.setTitle("");
            NavigationManager.popBack(this);
            if (!TextUtils.isEmpty(fragment.webView.getTitle()) && getSupportActionBar() != null) {
                getSupportActionBar().setTitle(fragment.webView.getTitle());
            }
            Logger.info("browser fragment back");
            return;
        }
        // When the activity's intent carries the LoginActivity extra and the current page's
        // external url equals that of the authority fail url, back finishes the activity.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("LoginActivity")) {
            RenviTroApi backRenviTro = RenviTroCreator.create(fragment.getTag());
            RenviTroApi backLoginRenviTro = RenviTroCreator.create(SiteConfig.authorityFailUrl);
            if (backRenviTro != null && backLoginRenviTro != null && Intrinsics.areEqual(backRenviTro.getExternalUrl(), backLoginRenviTro.getExternalUrl())) {
                Logger.info("site home finish");
                finish();
                return;
            }
        }
        // Only NavFragments get past the check above, so this cast holds.
        NavFragment navFragment = (NavFragment) fragment;
        if (navFragment.isSiteHome()) {
            Logger.info("site home finish");
            finish();
            return;
        }
        // parentAction decides where back leads: null or empty pops one entry, module goes to the
        // nav group parent, none finishes, site goes home, current runs the last-accessed logic,
        // and any other value is treated as a url to pop to.
        String parentAction = navFragment.parentAction;
        if (parentAction == null) {
            NavigationManager.popBack(this);
            Logger.info("pop from module activity");
            NavigationManager.navigatingBack = false;
            return;
        }
        if (parentAction.isEmpty()) {
            NavigationManager.popBack(this);
        } else {
            switch (parentAction) {
                case "module": {
                    Logger.info("getting navgroup parent");
                    WebFragment currentFragment = getCurrentWebFragment();
                    if (currentFragment instanceof NavFragment) {
                        // An existing fragment tagged with the parent's external url is popped to;
                        // otherwise the parent is pushed as a new page.
                        RenviTroApi parentRenviTro = NavigationManager.getNavGroupParent((NavFragment) currentFragment);
                        if (parentRenviTro != null) {
                            Fragment parentFragment = getSupportFragmentManager().findFragmentByTag(parentRenviTro.getExternalUrl());
                            if (parentFragment != null) {
                                NavigationManager.popTo(this, parentRenviTro);
                                Logger.d("popping to navgroup parent " + parentRenviTro.getExternalUrl());
                            } else {
                                NavigationManager.push(this, parentRenviTro);
                            }
                        } else {
                            NavigationManager.goHome(this);
                            Logger.warn("nav group parent not found");
                        }
                    } else {
                        Logger.warn("nav group home not found");
                        NavigationManager.goHome(this);
                    }
                    break;
                }
                case "none":
                    Logger.info("parent is none, finishing here");
                    finish();
                    break;
                case "site":
                    NavigationManager.goHome(this);
                    break;
                case "current":
                    Logger.info("back pressed, current parent");
                    try {
                        FragmentManager manager = getSupportFragmentManager();
                        boolean handledEmptyBackStack = false;
                        // An empty back stack goes home. At least two entries are needed for the
                        // pops below, so with exactly one entry nothing is popped.
                        if (manager.getBackStackEntryCount() < 1) {
                            Logger.info("pop home, empty backstack");
                            NavigationManager.goHome(this);
                            handledEmptyBackStack = true;
                        }
                        if (!handledEmptyBackStack) {
                            int backStackEntryCount = manager.getBackStackEntryCount();
                            if (backStackEntryCount >= 2) {
                                WebFragment currentFragment = getCurrentWebFragment();
                                WebFragment firstPreviousFragment = NavigationManager.getBackStackFragment(this, 0);
                                WebFragment secondPreviousFragment = NavigationManager.getBackStackFragment(this, 1);
                                WebFragment thirdPreviousFragment = NavigationManager.getBackStackFragment(this, 2);
                                WebFragment fourthPreviousFragment = null;
                                if (backStackEntryCount >= 3) {
                                    fourthPreviousFragment = NavigationManager.getBackStackFragment(this, 3);
                                }
                                // When the current fragment is not on the back stack yet, every entry moves up by one
                                if (NavigationManager.getBackStackIndex(this, RenviTroCreator.create(currentFragment.getTag())) == -1) {
                                    fourthPreviousFragment = secondPreviousFragment;
                                } else {
                                    currentFragment = firstPreviousFragment;
                                    firstPreviousFragment = secondPreviousFragment;
                                    secondPreviousFragment = thirdPreviousFragment;
                                }

                                // The target depends on whether the current page and the first
                                // previous page load their last accessed url. If both do, the
                                // stack is popped to the fourth slot; if neither does, to the
                                // second slot; and with one of each, to the first slot, which
                                // reloads its original url. For example, if both load last
                                // accessed and the current page is on the stack, the slot read at
                                // index 3 is used, or the slot from index 1 when it is not on the
                                // stack.
                                boolean loadLastAcc = NavigationManager.loadsLastAccessed(currentFragment);
                                int firstPrevIndexInStack = firstPreviousFragment != null
                                        ? NavigationManager.getBackStackIndex(this, RenviTroCreator.create(firstPreviousFragment.getTag()))
                                        : -1;
                                int secondPrevIndexInStack = secondPreviousFragment != null
                                        ? NavigationManager.getBackStackIndex(this, RenviTroCreator.create(secondPreviousFragment.getTag()))
                                        : -1;
                                int fourthPrevIndexInStack = -1;
                                if (fourthPreviousFragment != null) {
                                    fourthPrevIndexInStack = NavigationManager.getBackStackIndex(this, RenviTroCreator.create(fourthPreviousFragment.getTag()));
                                }

                                if (firstPreviousFragment != null) {
                                    boolean firstHasLastAcc = NavigationManager.loadsLastAccessed(firstPreviousFragment);

                                    if (loadLastAcc && firstHasLastAcc) {
                                        // A failed pop, a missing last-accessed url, or a fragment
                                        // in the chosen slot that is not a NavFragment (failing
                                        // the cast) throws, and the catch below sends the user
                                        // home.
                                        boolean popSuccess = fourthPreviousFragment != null && fourthPrevIndexInStack >= 0
                                                && CommonUtils.popBackStackWithArgs(manager, new NotificationOption.Immediate(null, manager.getBackStackEntryAt(fourthPrevIndexInStack).getId(), null));
                                        if (!popSuccess) {
                                            throw new Exception("Third previous fragment is null, or failed to pop backstack.");
                                        }
                                        RenviTroApi lastAccessedRenviTro = RenviTroCreator.create(((NavFragment) fourthPreviousFragment).lastAccessedUrl);
                                        if (lastAccessedRenviTro == null || lastAccessedRenviTro.getExternalUrl() == null) {
                                            throw new Exception("Last accessed URL is null in third previous fragment.");
                                        }
                                        Logger.info("Popped back to third previous fragment, loading last accessed URL: " + lastAccessedRenviTro.getExternalUrl());
                                        fourthPreviousFragment.loadRenviTro(lastAccessedRenviTro);
                                    } else if (!loadLastAcc && !firstHasLastAcc) {
                                        if (secondPreviousFragment == null || !manager.popBackStackImmediate(manager.getBackStackEntryAt(secondPrevIndexInStack).getId(), 0)) {
                                            throw new Exception("Second previous fragment is null, or failed to pop backstack.");
                                        }
                                        RenviTroApi lastAccessedRenviTro = RenviTroCreator.create(((NavFragment) secondPreviousFragment).lastAccessedUrl);
                                        if (lastAccessedRenviTro == null || lastAccessedRenviTro.getExternalUrl() == null) {
                                            throw new Exception("Last accessed URL is null in second previous fragment.");
                                        }
                                        Logger.info("Popped back to second previous fragment, loading last accessed URL: " + lastAccessedRenviTro.getExternalUrl());
                                        secondPreviousFragment.loadRenviTro(lastAccessedRenviTro);
                                    } else if (firstPrevIndexInStack >= 0 && manager.popBackStackImmediate(manager.getBackStackEntryAt(firstPrevIndexInStack).getId(), 0)) {
                                        Logger.info("Popped back to first previous fragment, loading original URL: " + firstPreviousFragment.originalUrl);
                                        firstPreviousFragment.loadRenviTro(null);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the current case is logged with its description and
                        // ends with a return to the site home.
                        Logger.info(BiometricErrors.describeException(e, new StringBuilder("Exception caught in popCurrent: ")));
                        NavigationManager.goHome(this);
                    }
                    break;
                default:
                    Logger.info("Custom parent pop to: " + parentAction);
                    // A custom parent value is used as a url, and customParentPop is set before
                    // the pop to it.
                    RenviTroImpl parentRenviTro = createRenviTro(parentAction);
                    NavigationManager.customParentPop = true;
                    NavigationManager.popTo(this, parentRenviTro);
                    break;
            }
        }
        // Reached by every parent-action branch except the null one, which lowers the flag itself
        // before returning.
        NavigationManager.navigatingBack = false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SplashReadyCallback splashReadyCallback = new SplashReadyCallback(this, 0);
        // The splash lookup and show run under the dialog's lock. An existing dialog found by
        // its tag is reused rather than adding a second one.
        synchronized (SplashScreenDialog.LOCK) {
            Fragment splashFragment = null;
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (Intrinsics.areEqual(fragment.getTag(), "splash_screen_dialog")) {
                    splashFragment = fragment;
                    break;
                }
            }
            SplashScreenDialog splashDialog = null;
            if (splashFragment instanceof SplashScreenDialog) {
                splashDialog = (SplashScreenDialog) splashFragment;
            }
            if (splashDialog == null) {
                splashDialog = new SplashScreenDialog();
            }
            // A dialog that fails the isAdded() check gets a listener and is shown under the same tag.
            // Otherwise the ready callback runs immediately.
            if (!splashDialog.isAdded()) {
                splashDialog.listener = new SplashListener(splashReadyCallback, splashDialog);
                splashDialog.show(getSupportFragmentManager(), "splash_screen_dialog");
            } else {
                splashReadyCallback.onSplashReady(splashDialog);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        activityHandlers = null;
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Logger.info("new intent");
        Bundle newExtras = newIntent.getExtras();
        RenviTroApi requestUrl = RenviTroCreator.fromIntent(newIntent);
        if (newExtras == null || newExtras.isEmpty()) {
            if (requestUrl != null) {
                getIntent().putExtra("url", requestUrl.getAbsoluteUrl());
            } else {
                Logger.info("new intent, no new extras");
                return;
            }
        } else {
            if (requestUrl != null) {
                newExtras.putString("url", requestUrl.getAbsoluteUrl());
            }
            getIntent().putExtras(newExtras);
            WebFragment fragment = getCurrentWebFragment();
            if (newExtras.containsKey("url") && fragment != null) {
                showBottomLoader();
            }
        }
        hasNewIntent = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        WebFragment fragment = getCurrentWebFragment();
        dismissDialogs();
        if (fragment != null) {
            fragment.onPause();
        }
        // Unregisters the content update receiver from the local broadcast manager
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(contentUpdateReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.info("onResume");
        if (!AppExitCookieCleanupService.isRunning) {
            startService(new Intent(this, AppExitCookieCleanupService.class));
        }
        hideBottomLoader();
        Intent intent = getIntent();
        if (intent != null) {
            boolean hasState = false;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("STATE")) {
                hasState = true;
            }
            if (hasState) {
                // The STATE and url extras are removed so that a later resume does not handle the
                // notification again.
                String stateVal = bundle.getString("STATE");
                if (stateVal != null && !stateVal.isEmpty()) {
                    intent.removeExtra("STATE");
                    intent.removeExtra("url");
                    setIntent(intent);
                    if (stateVal.equals("STATE_NOTIFICATION_RECEIVED")) {
                        Logger.info("State: STATE_NOTIFICATION_RECEIVED");
                        RenviTroImpl notificationRenviTro = createRenviTro(bundle.getString("url"));
                        if (notificationRenviTro != null) {
                            Logger.warn("new intent url: " + notificationRenviTro.getExternalUrl());
                            NavigationManager.navigateTo(this, notificationRenviTro, !"external".equals(notificationRenviTro.getType()));
                        }
                        // The notification was the new intent; its extras may now be gone, so the next resume must not read them.
                        hasNewIntent = false;
                        return;
                    }
                }
            }
        }
        // Registers the content update receiver with the local broadcast manager
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(contentUpdateReceiver, new IntentFilter("a"));
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // content_frame counts as showing the splash when it is empty or its fragment's tag is
        // SplashFragment.SPLASH_TAG.
        boolean showsSplash = fragment == null || SplashFragment.SPLASH_TAG.equals(fragment.getTag());
        // With a LoginActivity extra or the toolbar refresh tag, the page is not reloaded; only a
        // non-splash fragment's web view has its timers and lifecycle resumed.
        if ((intent != null && intent.getExtras() != null && intent.getExtras().containsKey("LoginActivity")) || toolbar.getTag(R.string.refresh) != null) {
            Logger.warn("onResume has extra, has tag, do not refresh after return");
            if (!showsSplash) {
                WebFragment webFragment = (WebFragment) fragment;
                if (webFragment.webView != null) {
                    webFragment.webView.resumeTimers();
                    webFragment.webView.onResume();
                }
            }
        } else if (showsSplash) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            if (!TordelorApplication.instance.hasNetwork()) {
                NetworkActivity.networkErrorAtLaunch(this);
                Logger.error("no network");
            } else if (HelloRequest.pending) {
                checkVersion();
            }
        } else {
            fragment.onResume();
            // A content_frame tag set by loadPage is consumed here: the tag is cleared and
            // hasNewIntent is reset, so a pending intent url is not opened on this resume.
            if (toolbar.getTag(R.id.content_frame) != null) {
                toolbar.setTag(R.id.content_frame, null);
                hasNewIntent = false;
                Logger.warn("reset tag to null");
                return;
            }
            // The url extra of a new intent is opened here, passing false as the last argument
            // only for external types.
            if (hasNewIntent) {
                hasNewIntent = false;
                if (NavigationManager.loginRedirect) {
                    Logger.info("login redirect found");
                    NavigationManager.loginRedirect = false;
                }
                if (intent != null) {
                    intentExtras = intent.getExtras();
                    if (intentExtras.containsKey("url")) {
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().hide();
                        }
                        RenviTroImpl intentRenviTro = createRenviTro(intentExtras.getString("url", null));
                        if (intentRenviTro != null) {
                            Logger.warn("new intent url: " + intentRenviTro.getExternalUrl());
                            NavigationManager.navigateTo(this, intentRenviTro, !"external".equals(intentRenviTro.getType()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the custom view container, shows content_frame again and refreshes the menus for the
     * current page.
     */
    public final boolean hideCustomView() {
        FrameLayout frameLayout = findViewById(R.id.customViewContainer);
        // Returns false when there is nothing to hide, so
        // onBackPressed can fall through to navigation.
        if (frameLayout == null || frameLayout.getVisibility() == View.GONE) {
            return false;
        }
        frameLayout.removeAllViews();
        frameLayout.setVisibility(View.GONE);
        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
        updateMenus();
        return true;
    }

    public final void updateMenus() {
        updateMenusForFragment(getCurrentWebFragment());
    }

    /**
     * Picks the menu task to run on the UI thread: ModuleTask hides menus for a null or splash
     * fragment. TopLevelMenuTask runs when both the given and the visible fragment are the site
     * home NavFragment and the back button setting is off. FragmentMenuTask runs otherwise. Until
     * the start url and modules are loaded, menusPending is set and no task runs.
     */
    public final void updateMenusForFragment(final WebFragment webFragment) {
        if (webFragment != null && !SplashFragment.SPLASH_TAG.equals(webFragment.getTag())) {
            final SiteTheme siteTheme = SiteConfig.getTheme();
            if (siteTheme != null) {
                toolbar.setTitleTextColor(siteTheme.titleColor);
            }
            if (SiteConfig.getStartUrl() != null && SiteConfig.getModules() != null) {
                if (webFragment instanceof NavFragment) {
                    WebFragment currentActiveWebFragment = getCurrentWebFragment();
                    boolean showBackButton = Boolean.valueOf(SiteConfig.getShowBackButton());
                    boolean currentIsSiteHome = false;
                    if (currentActiveWebFragment instanceof NavFragment) {
                        boolean siteHome = ((NavFragment) currentActiveWebFragment).isSiteHome();
                        if (!showBackButton && siteHome) {
                            currentIsSiteHome = true;
                        }
                    }
                    if (currentIsSiteHome && ((NavFragment) webFragment).isSiteHome()) {
                        runOnUiThread(new TopLevelMenuTask(this, 1));
                        return;
                    }
                }
                runOnUiThread(new FragmentMenuTask(this, webFragment, 1));
                return;
            }
            this.menusPending = true;
            return;
        }
        Logger.info("Hide menus due to SplashFragment or null fragment");
        runOnUiThread(new ModuleTask(this, 0));
    }

    @Override
    public final void runSearch(RenviTroApi renviTro) {
        drawerLayout.closeDrawer(menuList);
        NavigationManager.push(this, renviTro);
    }

    /**
     * Stores the page tag on the toolbar under content_frame before the load starts. Request 21
     * and onResume read that tag, and the task carries the given refresh flag.
     */
    public final void loadPage(String pageTag, boolean forceRefresh) {
        toolbar.setTag(R.id.content_frame, pageTag);
        new PageLoadTask(forceRefresh, pageTag).execute(new ModuleActivity[]{this});
    }

    /** The version check behind a loading dialog: ModuleFinishCallback hands over to the content screen or runs hello. */
    public final void checkVersion() {
        dialog.LoadingDialog loadingDialog = new dialog.LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), "loading_dialog");
        new app.module.ModuleCallback(this, 0).invoke(loadingDialog);
    }

    /**
     * Restarts the hello flow and rebuilds the drawer. It clears the anchor and drawer tags,
     * removes the footer and any header beyond the first, reloads the navigation and user menus,
     * the site config and the theme, then resyncs the drawer toggle.
     */
    public final void runHello() {
        Logger.info("run hello");
        NavigationManager.startHello(this, true);
        findViewById(R.id.anchor).setTag(null);
        drawerLayout.setTag(R.id.drawer_layout, null);
        if (menuList.getFooterViewsCount() > 0) {
            menuList.removeFooterView(menuFooter);
            menuFooter = null;
        }
        if (menuList.getHeaderViewsCount() > 1) {
            menuList.removeHeaderView(menuHeader);
            menuHeader = null;
        }
        new BaseActivity.NavigationMenuTask().execute(new Void[0]);
        new BaseActivity.UserMenuTask().execute(new Void[0]);
        SiteConfig.load(this);
        SiteTheme.apply(this);
        if (SiteConfig.getTheme() != null) {
            applyTheme(SiteConfig.getTheme());
        }
        setupDrawer();
        onConfigurationChanged(getResources().getConfiguration());
        drawerToggle.syncState();
    }

    @Override
    public final void userMenuUpdate(MenuItems menuItems) {
        if (menuItems != null) {
            super.userMenuUpdate(menuItems);
            runOnUiThread(invalidateMenuRunnable);
        }
    }

    public final void setBottomLoaderVisible(boolean isLoading) {
        Fragment fragment = getCurrentWebFragment();
        // This does nothing without a web fragment or when the fragment fails the isVisible() check.
        if (fragment != null && fragment.isVisible()) {
            if (isLoading) {
                showBottomLoader();
            } else {
                hideBottomLoader();
            }
        }
    }

    @Override
    public final CoroutineScope getScope() {
        return androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this);
    }

    /**
     * True only when the map exists, is non-empty and contains the code; indexOfKey returns a
     * negative value for a missing key.
     */
    public final boolean hasActivityHandler(int requestCode) {
        return activityHandlers != null && activityHandlers.size() > 0 && activityHandlers.indexOfKey(requestCode) >= 0;
    }

    /**
     * An AsyncTask whose background step only posts a PageLoadRunnable back to the UI thread. The
     * runnable receives the task itself, carrying forceRefresh and pageTag, together with the
     * activity passed to execute.
     */
    public static final class PageLoadTask extends AsyncTask {
        public final boolean forceRefresh;
        public String pageTag;

        /**
         * The one-argument form always forces a refresh; onActivityResult uses it after a
         * successful login.
         */
        public PageLoadTask(String tag) {
            forceRefresh = true;
            pageTag = tag;
        }

        public PageLoadTask(boolean refresh, String tag) {
            forceRefresh = refresh;
            pageTag = tag;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            ModuleActivity[] moduleActivities = (ModuleActivity[]) params;
            if (moduleActivities == null) {
                return null;
            }
            ModuleActivity moduleActivity = moduleActivities[0];
            moduleActivity.runOnUiThread(new PageLoadRunnable(this, moduleActivity));
            return null;
        }
    }
}

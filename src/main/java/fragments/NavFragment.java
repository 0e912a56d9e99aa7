package fragments;

import app.renvitro.RenviTroCreator;
import app.velriren.RenviTroApi;
import site.SiteConfig;

/**
 * A page of the site's navigation. Back goes by its parent action, the URL's navigation parent:
 * "none", "site", "module", "current" or a URL; for "current" a page reloads the last URL it showed.
 */
public class NavFragment extends WebFragment {
    public String parentAction;
    public String lastAccessedUrl;

    @Override
    public void loadRenviTro(RenviTroApi renviTro) {
        super.loadRenviTro(renviTro);
        RenviTroApi page = renviTro != null ? renviTro : RenviTroCreator.create(originalUrl);
        if (page != null) {
            lastAccessedUrl = page.getExternalUrl();
            if (parentAction == null) parentAction = page.getNavigationParent();
        }
    }

    /** A page back from the back stack shows the last URL it showed. */
    @Override
    protected RenviTroApi restoredPage() {
        return RenviTroCreator.create(lastAccessedUrl);
    }

    /** On the module screen, the page's dialogs are the screen's (app.module.ModuleDialogs). */
    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof welbemex.tordelor.activity.ModuleActivity) {
            app.module.ModuleDialogs.attach((welbemex.tordelor.activity.ModuleActivity) getActivity(), webView);
        }
    }

    public boolean isSiteHome() {
        return SiteConfig.isHomeUrl(getTag());
    }
}

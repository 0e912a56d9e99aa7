package navigation;

import app.velriren.RenviTroApi;
import welbemex.tordelor.activity.ModuleActivity;

/** Shows a page once its content is there, and stops the loader. */
public class ContentCallback implements Runnable {
    private final ModuleActivity activity;
    private final RenviTroApi renviTro;

    public ContentCallback(ModuleActivity activity, RenviTroApi renviTro) {
        this.activity = activity;
        this.renviTro = renviTro;
    }

    @Override
    public void run() {
        NavigationManager.push(activity, renviTro);
        activity.setBottomLoaderVisible(false);
    }
}

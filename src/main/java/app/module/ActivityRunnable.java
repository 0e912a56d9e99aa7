package app.module;

import welbemex.tordelor.activity.ModuleActivity;

/** A module screen step run on its UI thread; kind 2 goes on loading in the module screen (the hello request). */
public final class ActivityRunnable implements Runnable {
    public final ModuleActivity activity;
    public final int kind;

    public ActivityRunnable(ModuleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) activity.runHello();
    }
}

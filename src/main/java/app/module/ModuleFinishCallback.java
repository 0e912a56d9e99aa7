/*
 * Handles the Boolean outcome of the version check. It closes the loading dialog, and then either
 * launches the content activity with the current intent and finishes, or posts an ActivityRunnable
 * of kind 2 to the UI thread.
 */
package app.module;

import app.content.VersionCheckActivityHelper;

import kotlin.jvm.functions.Function1;

import dialog.LoadingDialog;

import java.util.Objects;

import welbemex.tordelor.activity.ModuleActivity;

import kotlin.Unit;

public final class ModuleFinishCallback implements Function1 {
   public final ModuleActivity activity;
   public final LoadingDialog dialog;
   public final VersionCheckActivityHelper versionCheckHelper;

   public ModuleFinishCallback(ModuleActivity activity, LoadingDialog dialog, VersionCheckActivityHelper versionCheckHelper) {
      this.activity = activity;
      this.dialog = dialog;
      this.versionCheckHelper = versionCheckHelper;
   }

   @Override
   public final Object invoke(Object source) {
      // Fails at once with a NullPointerException when no activity was given, before the dialog is
      // touched.
      Objects.requireNonNull(activity);
      // Runs for both outcomes. The state-loss variant lets the dismissal go ahead even after the
      // activity's state has been saved.
      dialog.dismissAllowingStateLoss();
      // A null result fails on unboxing, after the dialog has already been dismissed.
      if ((Boolean) source) {
         versionCheckHelper.launchContentActivity(activity, activity.getIntent());
         activity.finish();
      } else {
         activity.runOnUiThread(new ActivityRunnable(activity, 2));
      }

      return Unit.INSTANCE;
   }
}

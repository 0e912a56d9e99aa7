package app.module;

import androidx.fragment.app.DialogFragment;

import app.content.VersionCheckActivityHelper;

import kotlin.jvm.functions.Function1;

import dialog.LoadingDialog;

import java.util.Objects;

import welbemex.tordelor.activity.ModuleActivity;

import kotlin.Unit;

public final class ModuleFinishCallback implements Function1 {
   public final ModuleActivity activity;
   public final LoadingDialog fragmentManager;
   public final VersionCheckActivityHelper finishAction;

   public ModuleFinishCallback(ModuleActivity activity, LoadingDialog fragmentManager, VersionCheckActivityHelper finishAction) {
      this.activity = activity;
      this.fragmentManager = fragmentManager;
      this.finishAction = finishAction;
   }

   /**
    * source must be a Boolean; null fails when unboxed.
    */
   @Override
   public final Object invoke(Object source) {
      ModuleActivity activity = this.activity;
      DialogFragment fragmentManager = this.fragmentManager;
      VersionCheckActivityHelper finishAction = this.finishAction;
      final int flag = ModuleActivity.DEFAULT_REQUEST_CODE;

      Objects.requireNonNull(activity);
      // Runs before either branch, so it happens whatever the result.
      fragmentManager.dismissAllowingStateLoss();
      if ((Boolean) source) {
         // Launches with the current intent before finishing, so the next activity starts from the
         // same request.
         finishAction.launchContentActivity(activity, activity.getIntent());
         activity.finish();
      } else {
         // The false path is posted to the UI thread.
         activity.runOnUiThread(new ActivityRunnable(activity, 2));
      }

      return Unit.INSTANCE;
   }
}

package app.module;

import androidx.fragment.app.c_2;

import app.content.VersionCheckActivityHelper;

import d6.l_2;

import dialog.LoadingDialog;

import java.util.Objects;

import welbemex.tordelor.activity.ModuleActivity;

import t5.h_2;

public final class ModuleFinishCallback implements l_2 {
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
   public final Object o(Object source) {
      ModuleActivity activity = this.activity;
      c_2 fragmentManager = this.fragmentManager;
      VersionCheckActivityHelper finishAction = this.finishAction;
      final int flag = ModuleActivity.DEFAULT_FLAG;

      Objects.requireNonNull(activity);
      // Runs before either branch, so it happens whatever the result.
      fragmentManager.n0();
      if ((Boolean) source) {
         // Launches with the current intent before finishing, so the next activity starts from the
         // same request.
         finishAction.launchContentActivity(activity, activity.getIntent());
         activity.finish();
      } else {
         // The false path is posted to the UI thread.
         activity.runOnUiThread(new ActivityRunnable(activity, 2));
      }

      return h_2.a;
   }
}

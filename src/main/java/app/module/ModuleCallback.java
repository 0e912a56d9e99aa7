/*
 * A two-mode callback bound to a ModuleActivity. Kind 0 starts the version check with the loading
 * dialog and hands the result to a ModuleFinishCallback. Any other kind loads the given URL in the
 * activity. The same session helper is passed to both the check and the finish callback.
 */
package app.module;

import app.content.VersionCheckActivityHelper;
import app.content.VersionCheckActivityHelperKt;

import kotlin.jvm.functions.Function1;

import dialog.LoadingDialog;

import welbemex.tordelor.activity.ModuleActivity;

import kotlin.Unit;

public final class ModuleCallback implements Function1 {
   public final ModuleActivity activity;
   public final int kind;
   
   public ModuleCallback(ModuleActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   /**
    * kind 0 expects a LoadingDialog source and starts the version check. Any other kind expects a
    * String URL. Both return Unit.INSTANCE.
    */
   @Override
   public final Object invoke(Object source) {
      switch (kind) {
         case 0: {
            LoadingDialog dialog = (LoadingDialog) source;
            VersionCheckActivityHelper helper = activity.session.getVersionCheckHelper();
            ModuleFinishCallback callback = new ModuleFinishCallback(activity, dialog, helper);
            // The result of the check arrives later through the callback, not through this call's
            // return. The null argument is passed on unchanged.
            VersionCheckActivityHelperKt.isModo4Interop(helper, activity, null, callback);
            break;
         }
         default:
            String url = (String) source;
            this.activity.loadPage(url, true);
      }

      return Unit.INSTANCE;
   }
}

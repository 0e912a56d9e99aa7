package app.module;

import app.content.VersionCheckActivityHelper;
import app.content.VersionCheckActivityHelperKt;

import d6.l_2;

import dialog.LoadingDialog;

import welbemex.tordelor.activity.ModuleActivity;

import t5.h_2;

public final class ModuleCallback implements l_2 {
   public final ModuleActivity activity;
   public final int kind;
   
   public ModuleCallback(ModuleActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   /**
    * kind 0 expects a LoadingDialog source and starts the version check. Any other kind expects a
    * String URL. Both return h_2.a.
    */
   @Override
   public final Object o(Object source) {
      switch (kind) {
         case 0: {
            ModuleActivity activity = this.activity;
            LoadingDialog dialog = (LoadingDialog) source;
            VersionCheckActivityHelper helper = activity.tordelorSession.getVersionCheckHelper();
            ModuleFinishCallback callback = new ModuleFinishCallback(activity, dialog, helper);
            n6.e0_2.w(helper, "<this>");
            // ModuleFinishCallback receives the check result together with the same dialog and
            // helper.
            VersionCheckActivityHelperKt.isModo4Interop(helper, activity, null, callback);
            break;
         }
         default:
            String url = (String) source;
            this.activity.loadContent(url, true);
      }

      return h_2.a;
   }
}

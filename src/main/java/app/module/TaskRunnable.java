package app.module;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import edu.tarleton.m.R;

import welbemex.tordelor.activity.ModuleActivity;

/**
 * kind 0 expects a Drawable target. Any other kind expects an AppCompatActivity target.
 */
public final class TaskRunnable implements Runnable {
   public final Object target;
   public final int kind;
   
   public TaskRunnable(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch (kind) {
         case 0:
            ((Drawable)target).clearColorFilter();
            break;
         default:
            AppCompatActivity activity = (AppCompatActivity)target;
            String message = activity.getResources().getString(R.string.toast_starting_download);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            // Only a ModuleActivity has a bottom loader to hide; other AppCompatActivity activities just get the
            // toast.
            if (activity instanceof ModuleActivity) {
               ((ModuleActivity)activity).setBottomLoaderVisible(false);
            }
      }
   }
}

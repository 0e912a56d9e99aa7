package app.module;

import d6.l_2;

import t5.h_2;

import ui.LoadingIndicator;

public final class LoadingStateCallback implements l_2 {
   /**
    * Shared stateless instance.
    */
   public static final LoadingStateCallback INSTANCE = new LoadingStateCallback();

   @Override
   public final Object o(Object value) {
      String tag = ModuleLoader.TAG;
      // value must be a Boolean; null fails when unboxed. true shows the loading indicator and
      // false hides it.
      if ((Boolean) value) {
         LoadingIndicator indicator = LoadingIndicator.getInstance();
         indicator.showLoading();
      } else {
         LoadingIndicator indicator = LoadingIndicator.getInstance();
         indicator.hideLoading();
      }

      return h_2.a;
   }
}

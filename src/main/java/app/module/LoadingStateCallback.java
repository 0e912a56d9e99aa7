/*
 * A shared, stateless callback that shows the global loading indicator when given true and hides
 * it when given false, always returning Unit. A null argument fails on unboxing.
 */
package app.module;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import ui.LoadingIndicator;

public final class LoadingStateCallback implements Function1 {
   public static final LoadingStateCallback INSTANCE = new LoadingStateCallback();

   @Override
   public final Object invoke(Object value) {
      if ((Boolean) value) {
         LoadingIndicator indicator = LoadingIndicator.getInstance();
         indicator.showLoading();
      } else {
         LoadingIndicator indicator = LoadingIndicator.getInstance();
         indicator.hideLoading();
      }

      return Unit.INSTANCE;
   }
}

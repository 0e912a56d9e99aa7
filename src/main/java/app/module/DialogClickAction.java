package app.module;

import android.content.DialogInterface;

import api.HelloApiRequest;
import app.api.LocateSiteApiRequest;

import app.content.ContentRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.velriren.RenviTroImpl;

import navigation.LinkHandler;

import kotlin.coroutines.Continuation;

import app.tordelor.data.RequestData;

import kotlin.Unit;

import app.renvitro.RenviTroCreator;

import webbridge.WebBridge;
import webbridge.WebBridgeHandler;

public final class DialogClickAction implements DialogInterface.OnClickListener {
   public final Object first;
   public final Object second;
   public final int kind;
   
   public DialogClickAction(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * kind 0 clears the prompt's dialog and then resumes state. kind 1 proceeds with the web
    * bridge. Any other kind opens a URL.
    */
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (kind) {
         case 0: {
            DialogPrompt handlerData = (DialogPrompt) first;
            Continuation state = (Continuation) second;
            // Cleared before N is called, so the prompt no longer holds the dialog once state
            // resumes.
            handlerData.dialog = null;
            state.resumeWith(Unit.INSTANCE);
            break;
         }
         case 1: {
            WebBridgeHandler eventInterceptor = (WebBridgeHandler) first;
            WebBridge webBridge = (WebBridge) second;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(eventInterceptor, "this$0");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webBridge, "$webBridge");
            final int mode = WebBridgeHandler.mode;
            eventInterceptor.proceed(webBridge);
            break;
         }
         default: {
            LinkHandler activity = (LinkHandler) first;
            String url = (String) second;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
            Function0 appUrl = RenviTroCreator.getAppUrl;
            boolean sourceValue = true;
            if (appUrl == null || RenviTroCreator.getBaseUrl == null) {
               sourceValue = false;
            }

            // Throws a checked Exception undeclared when RenviTroCreator is not initialised, even if
            // url is null.
            if (!sourceValue) {
               throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
            }

            RenviTroImpl renviTro;
            if (url == null) {
               renviTro = null;
            } else {
               if (appUrl == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getAppUrl");
                  throw null;
               }

               Function0 baseUrl = RenviTroCreator.getBaseUrl;
               if (baseUrl == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getBaseUrl");
                  throw null;
               }

               Function0 applicationId = RenviTroCreator.getApplicationId;
               if (applicationId == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                  throw null;
               }

               renviTro = new RenviTroImpl(url, appUrl, baseUrl, applicationId);
            }

            // A null url does nothing.
            if (renviTro == null) {
               return;
            }

            // Content URLs are checked first and never reach the path checks below.
            if (renviTro.isContentUrl()) {
               Function1<ContentRequest, Unit> onValue = activity.contentHandler;
               RequestData options = new RequestData(url, null, null);
               ContentRequest request = new ContentRequest(renviTro, options);
               onValue.invoke(request);
               return;
            }

            String desRenviTro = renviTro.getPath();
            boolean var12 = false;
            if (desRenviTro != null && kotlin.text.StringsKt.contains(desRenviTro, "/tordelor/hello.json", false)) {
               var12 = true;
            }

            // The hello path is tested before the locatesite path. A URL matching neither does
            // nothing.
            if (var12) {
               activity.apiHandler.invoke(new HelloApiRequest());
               return;
            }

            desRenviTro = renviTro.getPath();
            var12 = false;
            if (desRenviTro != null && kotlin.text.StringsKt.contains(desRenviTro, "/tordelor/locatesite.json", false)) {
               var12 = true;
            }

            if (var12) {
               activity.apiHandler.invoke(new LocateSiteApiRequest());
            }
         }
      }

   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

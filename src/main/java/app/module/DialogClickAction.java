package app.module;

import android.content.DialogInterface;

import api.HelloApiRequest;
import app.api.LocateSiteApiRequest;

import app.content.ContentRequest;

import d6.a_2;
import d6.l_2;

import app.velriren.RenviTroImpl;

import links.LinkHandler;

import n6.p_2;

import request.RequestOptions;

import t5.h_2;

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
            p_2 state = (p_2) second;
            // Cleared before N is called, so the prompt no longer holds the dialog once state
            // resumes.
            handlerData.dialog = null;
            state.N(h_2.a);
            break;
         }
         case 1: {
            WebBridgeHandler eventInterceptor = (WebBridgeHandler) first;
            WebBridge webBridge = (WebBridge) second;
            n6.e0_2.w(eventInterceptor, "this$0");
            n6.e0_2.w(webBridge, "$webBridge");
            final int mode = WebBridgeHandler.mode;
            eventInterceptor.proceed(webBridge);
            break;
         }
         default: {
            LinkHandler activity = (LinkHandler) first;
            String url = (String) second;
            n6.e0_2.w(activity, "this$0");
            a_2 appUrl = RenviTroCreator.getAppUrl;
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
                  n6.e0_2.c0("getAppUrl");
                  throw null;
               }

               a_2 baseUrl = RenviTroCreator.getBaseUrl;
               if (baseUrl == null) {
                  n6.e0_2.c0("getBaseUrl");
                  throw null;
               }

               a_2 applicationId = RenviTroCreator.getApplicationId;
               if (applicationId == null) {
                  n6.e0_2.c0("getApplicationId");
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
               l_2<ContentRequest, h_2> onValue = activity.contentHandler;
               RequestOptions options = new RequestOptions(url, null, null, false, 14);
               ContentRequest request = new ContentRequest(renviTro, options);
               onValue.o(request);
               return;
            }

            String desRenviTro = renviTro.getPath2();
            boolean var12 = false;
            if (desRenviTro != null && m6.o.W(desRenviTro, "/tordelor/hello.json")) {
               var12 = true;
            }

            // The hello path is tested before the locatesite path. A URL matching neither does
            // nothing.
            if (var12) {
               activity.apiHandler.o(new HelloApiRequest(null, 1, null));
               return;
            }

            desRenviTro = renviTro.getPath2();
            var12 = false;
            if (desRenviTro != null && m6.o.W(desRenviTro, "/tordelor/locatesite.json")) {
               var12 = true;
            }

            if (var12) {
               activity.apiHandler.o(new LocateSiteApiRequest(null, 1, null));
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

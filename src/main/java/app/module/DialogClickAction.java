/*
 * A single dialog click listener that runs one of three actions, picked by kind, with first and
 * second cast to different types in each branch. Kind 0 clears a prompt's dialog and resumes a
 * suspended coroutine. Kind 1 tells a web bridge handler to proceed. Any other kind parses a URL
 * through RenviTroCreator. A content URL goes to the link handler's content callback, and a path
 * naming one of two JSON endpoints goes to its API callback. Any other URL is ignored.
 */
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

/**
 * The meaning of first and second depends on kind. A mismatched pair fails with a
 * ClassCastException only when the dialog is clicked, not at construction.
 */
public final class DialogClickAction implements DialogInterface.OnClickListener {
   public final Object first;
   public final Object second;
   public final int kind;
   
   public DialogClickAction(Object first, Object second, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Neither the dialog nor the clicked button index is read, so every button of the dialog
      // triggers the same action.
      switch (kind) {
         case 0: {
            DialogPrompt prompt = (DialogPrompt) first;
            Continuation continuation = (Continuation) second;
            // Cleared before resumeWith is called, so the prompt no longer holds the dialog once continuation
            // resumes.
            prompt.dialog = null;
            continuation.resumeWith(Unit.INSTANCE);
            break;
         }
         case 1: {
            WebBridgeHandler handler = (WebBridgeHandler) first;
            WebBridge webBridge = (WebBridge) second;
            handler.proceed(webBridge);
            break;
         }
         default: {
            LinkHandler links = (LinkHandler) first;
            String url = (String) second;
            // Read once here and reused below, so the URL object gets the same getAppUrl that
            // passed the readiness check.
            Function0 appUrl = RenviTroCreator.getAppUrl;
            boolean ready = true;
            if (appUrl == null || RenviTroCreator.getBaseUrl == null) {
               ready = false;
            }

            // Throws a checked Exception undeclared when RenviTroCreator is not initialised, even if
            // url is null.
            if (!ready) {
               throw sneakyThrow(new Exception("RenviTroCreator.init() must be called before calling create()"));
            }

            RenviTroImpl renviTro;
            // A null url gets past the readiness check and then returns quietly at the renviTro
            // null check, without calling any handler.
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

               // getApplicationId is not part of the readiness check above. If it alone is
               // missing, the failure is an UninitializedPropertyAccessException rather than the
               // init Exception.
               Function0 applicationId = RenviTroCreator.getApplicationId;
               if (applicationId == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("getApplicationId");
                  throw null;
               }

               renviTro = new RenviTroImpl(url, appUrl, baseUrl, applicationId);
            }

            if (renviTro == null) {
               return;
            }

            // Content URLs are checked first, so a content URL never reaches the path matching
            // below. The request options carry the raw url with both other fields null.
            if (renviTro.isContentUrl()) {
               Function1<ContentRequest, Unit> contentHandler = links.contentHandler;
               RequestData options = new RequestData(url, null, null);
               ContentRequest request = new ContentRequest(renviTro, options);
               contentHandler.invoke(request);
               return;
            }

            String path = renviTro.getPath();
            boolean matches = false;
            // Case-sensitive substring test. For example, the path "/site/tordelor/hello.json"
            // matches, but "/site/Tordelor/hello.json" does not.
            if (path != null && kotlin.text.StringsKt.contains(path, "/tordelor/hello.json", false)) {
               matches = true;
            }

            if (matches) {
               links.apiHandler.invoke(new HelloApiRequest());
               return;
            }

            // Reached only when the hello check failed, so a path containing both names goes to
            // the hello request. A path matching neither does nothing.
            path = renviTro.getPath();
            matches = false;
            if (path != null && kotlin.text.StringsKt.contains(path, "/tordelor/locatesite.json", false)) {
               matches = true;
            }

            if (matches) {
               links.apiHandler.invoke(new LocateSiteApiRequest());
            }
         }
      }

   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // At each call site T is inferred as an unchecked type, so no throws clause is needed. The
      // RuntimeException return type lets callers write "throw sneakyThrow(...)", although the
      // method never returns.
      throw (T) thrown;
   }
}

/*
 * Gathers static helpers used across the app: Material view styling and elevation, color and
 * dimension parsing from JSON, dialog and fragment operations that turn IllegalStateException into
 * a false or null result, Kotlin coroutine start and resume plumbing, and URL host
 * canonicalization with IPv6 parsing. The class also acts as a Glide ByteBuffer encoder, an
 * identity transcoder and a Firebase component factory through its two shared instances. The only
 * mutable shared state is the reflective View field cache, which the first setViewVisibility call
 * fills. Many helpers stand alone. The main chains are canonicalizeHost into parseIpv6,
 * parseFirstHexColor into parseHexColor, and runWithContext into startUndispatchedCoroutine,
 * createContinuation and interceptContinuation.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewParent;

import androidx.biometric.BiometricPrompt;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

import app.adapter.ListItemAdapter;
import app.api.LoginApiResponse;
import app.biometric.BiometricPromptInfo;
import app.config.AppConfig;
import app.content.ContentRange;
import app.content.ContentRequest;
import app.content.pipeline.ContentRequestHandler;
import app.logging.Logger;
import app.navigation.CommitOption;
import app.navigation.DismissOption;
import app.tordelor.extensions.NotificationOption;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Registrar;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.IDN;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.DispatchedCoroutine;
import kotlinx.coroutines.DispatchedTask;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;
import kotlinx.coroutines.UndispatchedCoroutine;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImpl_commonKt;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import kotlinx.coroutines.internal.ScopeCoroutine;
import kotlinx.coroutines.internal.Symbol;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.coroutines.intrinsics.UndispatchedKt;

import okhttp3.Headers;
import okhttp3.internal.Util;
import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;

import okio.Buffer;
import okio.SegmentedByteString;

public class CommonUtils implements Encoder<ByteBuffer>, ComponentFactory<Object>, ResourceTranscoder<Object, Object> {
    /**
     * Cached reflective handle to View.mViewFlags, filled by setViewVisibility. It stays null when
     * the lookup failed, and every later visibility write is then skipped.
     */
    public static Field viewFlagsField;
    /**
     * Set to true after the first lookup attempt, whether or not the field was found, so the
     * lookup is not repeated.
     */
    public static boolean viewFlagsLookupDone;
    /**
     * Both instances behave the same, because the instance methods read only static fields and
     * their arguments.
     */
    public static final CommonUtils INSTANCE_A = new CommonUtils();
    public static final CommonUtils INSTANCE_B = new CommonUtils();
    public static final Symbol NONE = new Symbol("NONE");
    public static final Symbol PENDING = new Symbol("PENDING");
    public static final Continuation[] EMPTY_CONTINUATIONS = new Continuation[0];

    /**
     * Only a MaterialShapeDrawable background is changed; any other background, or none, leaves
     * the view as it is.
     */
    public static void applyElevation(View view, float elevation) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) drawable).setElevation(elevation);
        }
    }

    /**
     * The view's canonical class name is passed as the name of the component that needs the
     * attribute. When the theme doesn't define the attribute, resolveOrThrow raises an exception
     * instead of returning a default.
     */
    public static int resolveViewAttr(View view, int attrResId) {
        Context context = view.getContext();
        String baseStyleName = view.getClass().getCanonicalName();
        return MaterialAttributes.resolveOrThrow(context, attrResId, baseStyleName);
    }

    /**
     * Returns the raw data word of the resolved attribute. An unresolved attribute gives 0, so
     * callers can't tell it apart from an attribute whose value really is 0.
     */
    public static int resolveThemeAttr(Context context, int attrResId) {
        TypedValue resolvedAttr = MaterialAttributes.resolve(context, attrResId);
        if (resolvedAttr != null) {
            return resolvedAttr.data;
        }
        return 0;
    }

    /**
     * Fraction is not clamped, so values outside 0..1 extrapolate. For example, start 10, end 20
     * and fraction 0.25 give 0.25*20 + 0.75*10 = 12.5.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return (fraction * endValue) + ((1.0f - fraction) * startValue);
    }

    /**
     * Euclidean distance between the two points. For example, (0,0) to (3,4) gives hypot(3,4) = 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.hypot(x, y);
    }

    // Composites the overlay color, with its alpha scaled by overlayAlpha, over the background color.
    public static int withAlpha(int backgroundColor, int overlayColor, float overlayAlpha) {
        // For example, an opaque overlay with overlayAlpha 0.5 gets alpha round(255*0.5) = 128
        // before it is blended over the background.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * overlayAlpha)), backgroundColor);
    }

    /**
     * Throws NullPointerException with a fixed message and returns the same reference, so the
     * check can be used inside an expression.
     */
    public static Object requireNonNullArg(Object obj) {
        Objects.requireNonNull(obj, "Argument must not be null");
        return obj;
    }

    /**
     * Throws IllegalArgumentException carrying the caller's message when the condition is false.
     */
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * ColorStateList uses the first entry whose states match. The empty state set matches every
     * state, so it must come last as the fallback; if it were first, the pressed color would never
     * show.
     */
    public static final ColorStateList createColorStateList(int defaultColor, int pressedColor) {
        int[][] states = {new int[]{android.R.attr.state_pressed}, new int[0]};
        int[] colors = {pressedColor, defaultColor};
        return new ColorStateList(states, colors);
    }

    /**
     * Does nothing unless elevation overlay is enabled. It adds the elevation of every ancestor
     * View and stops at the first parent that is not a View. For example, parents at 2 and 4 give
     * 6.
     */
    public static void updateSurfaceElevation(View view, MaterialShapeDrawable surfaceMaterialShapeDrawable) {
        if (surfaceMaterialShapeDrawable.isElevationOverlayEnabled()) {
            float newElevation = 0.0f;
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                newElevation += ((View) parent).getElevation();
            }
            // The setter runs only when the summed value differs from the stored one.
            if (surfaceMaterialShapeDrawable.getParentAbsoluteElevation() != newElevation) {
                surfaceMaterialShapeDrawable.setParentAbsoluteElevation(newElevation);
            }
        }
    }

    /**
     * Only views whose background is a MaterialShapeDrawable are updated; other views are ignored.
     */
    public static void refreshSurfaceElevation(View view) {
        Drawable elevatedBackground = view.getBackground();
        if (elevatedBackground instanceof MaterialShapeDrawable) {
            updateSurfaceElevation(view, (MaterialShapeDrawable) elevatedBackground);
        }
    }

    /**
     * CUT gives a cut corner; ROUNDED and every unrecognized mode give a rounded corner.
     */
    public static CornerTreatment createCornerTreatment(int mode) {
        if (mode != CornerFamily.ROUNDED) {
            if (mode == CornerFamily.CUT) {
                return new CutCornerTreatment();
            }
            return new RoundedCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    @Override
    public boolean encode(ByteBuffer data, File file, Options options) {
        // Write failures return false rather than throwing.
        try {
            // Returning true tells Glide the buffer was written to the file.
            ByteBufferUtil.toFile(data, file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public Resource<Object> transcode(Resource<Object> resource, Options options) {
        // Identity transcoding: the same resource object is returned, so no conversion or copy
        // takes place.
        return resource;
    }

    public static String getBiometricErrorMessage(Context context, int errMsgId) {
        // A null context gives an empty string instead of a lookup.
        if (context == null) {
            return "";
        }
        switch (errMsgId) {
            case BiometricPrompt.ERROR_HW_UNAVAILABLE:
                return context.getString(edu.tarleton.m.R.string.fingerprint_error_hw_not_available);
            // Temporary and permanent lockout share one message.
            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                return context.getString(edu.tarleton.m.R.string.fingerprint_error_lockout);
            case BiometricPrompt.ERROR_USER_CANCELED:
                return context.getString(edu.tarleton.m.R.string.fingerprint_error_user_canceled);
            case BiometricPrompt.ERROR_NO_BIOMETRICS:
                return context.getString(edu.tarleton.m.R.string.fingerprint_error_no_fingerprints);
            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                return context.getString(edu.tarleton.m.R.string.fingerprint_error_hw_not_present);
            // Any other code is logged with its number and mapped to the generic error text.
            default:
                Log.e("BiometricUtils", "Unknown error code: " + errMsgId);
                return context.getString(edu.tarleton.m.R.string.default_error_msg);
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        // The adapter class is private to Firebase: its own factory wraps the container's
        // FirebaseInstanceId in it.
        for (Component<?> component : new Registrar().getComponents()) {
            // The first component whose provided interfaces include FirebaseInstanceIdInternal
            // wins, and its own factory builds the object from this container.
            if (component.getProvidedInterfaces().contains(FirebaseInstanceIdInternal.class)) {
                return component.getFactory().create(container);
            }
        }
        // Null when the registrar offers no such component.
        return null;
    }

    // Writes the visibility bits of View.mViewFlags directly through reflection.
    public void setViewVisibility(View view, int visibility) {
        if (!viewFlagsLookupDone) {
            try {
                // A missing field is swallowed here. viewFlagsField then stays null and later
                // calls leave the view unchanged.
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
            }
            viewFlagsLookupDone = true;
        }
        Field field = viewFlagsField;
        if (field != null) {
            try {
                int oldValue = field.getInt(view);
                // -13 is ~12, which clears the bits for 4 and 8 (View.INVISIBLE and View.GONE)
                // before visibility is ORed in. For example, a GONE view set to VISIBLE (0) loses
                // the 8 bit and keeps its other flags.
                viewFlagsField.setInt(view, (oldValue & -13) | visibility);
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * Thin delegate to the fused location provider; listener callbacks arrive on the given looper.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient googleApiClient, LocationRequest locationRequest, LocationListener locationListener, Looper looper) {
        return LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, locationListener, looper);
    }

    public Location getLastLocation(GoogleApiClient googleApiClient) {
        // A null client fails here with IllegalArgumentException before the API is called.
        Preconditions.checkArgument(googleApiClient != null, "GoogleApiClient parameter is required.");
        try {
            return LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        } catch (Exception e) {
            // Any failure of the API call is turned into null, so callers can't tell a failure
            // from a missing last location.
            return null;
        }
    }

    public static final void cancelJobWithCause(CoroutineContext context, CancellationException cause) {
        // Contexts without a Job are left alone; otherwise the job is cancelled with the given
        // cause.
        Job job = context.get(Job.Key);
        if (job != null) {
            job.cancel(cause);
        }
    }

    /**
     * Creates the flow with obj as its initial value.
     */
    public static final MutableStateFlow createStateFlow(Object obj) {
        // null is stored as the flow's NULL symbol.
        return StateFlowKt.MutableStateFlow(obj);
    }

    public static final BiometricPromptInfo buildAuthPromptInfo(Context context) {
        // The title format string gets the application name as its argument.
        String title = context.getString(edu.tarleton.m.R.string.biometric_challenge_authentication_title_format,
                AppConfig.getApplicationName());
        String negativeButtonText = context.getString(edu.tarleton.m.R.string.biometric_challenge_authentication_negative_button);
        // The third constructor argument is passed as null.
        return new BiometricPromptInfo(title, negativeButtonText, null);
    }

    public static final String getRequestBody(ContentRequestHandler contentRequestHandler, ContentRequest contentRequest) {
        // Reads the host component of the request's getRenviTro() value; the handler argument is
        // not read.
        return contentRequest.getRenviTro().getHost();
    }

    public static final boolean isBridgeRequest(ContentRequestHandler contentRequestHandler, ContentRequest contentRequest) {
        // Exact, case-sensitive comparison of the scheme with "garlelix". areEqual handles null,
        // so a missing scheme gives false.
        return Intrinsics.areEqual(contentRequest.getRenviTro().getScheme(), "garlelix");
    }

    public static final String getRequestUrl(ContentRequestHandler contentRequestHandler, ContentRequest contentRequest) {
        // Reads the path component of the request's getRenviTro() value; the handler argument is
        // not read.
        return contentRequest.getRenviTro().getPath();
    }

    public static final IntRange toRange(ContentRange contentRange) {
        // until excludes the end. Start 2 and end 5 give 2..4, and an end at or below start gives
        // an empty range.
        return RangesKt.until(contentRange.start, contentRange.end);
    }

    public static final void logTaskEvent(Task task, TaskQueue queue, String message) {
        java.util.logging.Logger logger = TaskRunner.Companion.getLogger();
        String name = queue.toString();
        // The message is left-justified in 22 columns so that task names line up across log lines.
        // The line is logged at FINE level, so it appears only when the TaskRunner logger allows
        // that level.
        String format = String.format("%-22s", Arrays.copyOf(new Object[]{message}, 1));
        logger.fine(name + " " + format + ": " + task.getName());
    }

    // False for types that start with an image, font or application/x- prefix; true for the listed
    // text types and for every other type.
    public static final boolean isTextContentType(String contentType) {
        // Both lookups are case-sensitive. For example, "text/csv" gives true, "image/png" gives
        // false and "application/x-www-form-urlencoded" gives false.
        Set textTypes = setOf("text/html", "text/plain", "application/xml", "text/xml", "text/css",
                "text/javascript", "application/javascript", "application/json");
        Set binaryTypes = setOf("image", "font", "application/x-");
        if (!textTypes.contains(contentType)) {
            for (Object prefix : binaryTypes) {
                if (StringsKt.startsWith(contentType, (String) prefix, false)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Picks seconds, milliseconds or microseconds and rounds to the nearest whole unit. The 999500
     * cut-offs move a value into the next unit just where it would round up to 1000. For example,
     * 999499 ns gives (999499+500)/1000 = 999 µs, and 1499999 ns gives (1499999+500000)/1000000 =
     * 1 ms.
     */
    public static final String formatDuration(long nanos) {
        String text;
        // Negative inputs subtract half a unit instead of adding it, so integer division rounds
        // away from zero. For example, -1500 ns gives (-1500-500)/1000 = -2 µs.
        if (nanos <= -999500000) {
            text = (nanos - 500000000) / 1000000000 + " s ";
        } else if (nanos <= -999500) {
            text = (nanos - 500000) / 1000000 + " ms";
        } else if (nanos <= 0L) {
            text = (nanos - 500) / 1000 + " \u00b5s";
        } else if (nanos < 999500) {
            text = (nanos + 500) / 1000 + " \u00b5s";
        } else if (nanos < 999500000) {
            text = (nanos + 500000) / 1000000 + " ms";
        } else {
            // The trailing space in " s " gives seconds the same two-character width as "ms" and
            // "µs".
            text = (nanos + 500000000) / 1000000000 + " s ";
        }
        // The text is right-aligned in 6 columns.
        return String.format("%6s", Arrays.copyOf(new Object[]{text}, 1));
    }

    // Parses #RGB, #ARGB, #RRGGBB or #AARRGGBB; returns defaultColor if the value can't be parsed.
    public static final int parseHexColor(JsonNode jsonNode, int defaultColor) {
        if (jsonNode != null) {
            String text = jsonNode.asText();
            if (text != null) {
                // Blank text becomes null here, which leaves defaultColor.
                String hex = StringExtensionsKt.nullIfBlank(text);
                if (hex != null) {
                    // The character class is the union of A-F, a-f and 0-9, so the optional '#'
                    // must be followed by 3 to 8 hex digits.
                    Pattern pattern = Pattern.compile("#?[[A-F][a-f][0-9]]{3,8}");
                    if (pattern.matcher(hex).matches()) {
                        if (hex.charAt(0) == '#') {
                            hex = hex.substring(1);
                        }
                        // 15 is the one-digit alpha; after nibble doubling below it becomes 0xFF,
                        // so short forms without alpha are opaque.
                        int alpha = 15;
                        int length = hex.length();
                        try {
                            int digits;
                            // Six or more digits means two digits per channel, with opaque 255 as
                            // the default alpha.
                            if (length >= 6) {
                                alpha = 255;
                                digits = 2;
                            } else {
                                digits = 1;
                            }
                            // Only the 4- and 8-digit forms carry a leading alpha; it is removed
                            // from hex so the RGB parsing below starts at index 0.
                            if (hex.length() == 4 || hex.length() == 8) {
                                alpha = Integer.parseInt(hex.substring(0, digits), 16);
                                hex = hex.substring(digits);
                            }
                            int red = Integer.parseInt(hex.substring(0, digits), 16);
                            int green = Integer.parseInt(hex.substring(digits, digits * 2), 16);
                            int blue = Integer.parseInt(hex.substring(digits * 2, digits * 3), 16);
                            if (digits == 1) {
                                // Copying each nibble into the high nibble expands a short-form
                                // digit, so 8 becomes 0x88.
                                alpha |= alpha << 4;
                                red |= red << 4;
                                green |= green << 4;
                                blue |= blue << 4;
                            }
                            // Packs the channels as ARGB. For example, "#F80" gives alpha 0xFF,
                            // red 0xFF, green 0x88, blue 0x00, that is 0xFFFF8800.
                            defaultColor = blue | ((alpha << 8 | red) << 8 | green) << 8;
                        } catch (Exception e) {
                            // Parse or substring failures are logged, and defaultColor is returned
                            // unchanged.
                            Logger.error("Exception in parseHexColor: " + e);
                        }
                    }
                }
            }
        }
        return defaultColor;
    }

    // Parses the color of the first field that holds a non-blank value.
    public static final int parseFirstHexColor(JsonNode jsonNode, int defaultColor, String... fieldNames) {
        // Field names are tried in order. jsonNode must not be null when any names are given,
        // because get is called on it directly.
        String matchedName = null;
        for (String name : fieldNames) {
            JsonNode field = jsonNode.get(name);
            if (field != null && !field.isNull()) {
                JsonNode value = jsonNode.get(name);
                String text;
                if (value != null && (text = value.asText()) != null && !StringsKt.isBlank(text)) {
                    matchedName = name;
                    break;
                }
            }
        }
        // Only the first non-blank field is parsed. If its value is not a valid color, later
        // fields are not tried and defaultColor is returned; no match passes null, which also
        // gives defaultColor.
        return parseHexColor(matchedName != null ? jsonNode.get(matchedName) : null, defaultColor);
    }

    /**
     * Returns defaultValue for null, blank or unparsable input, for amounts that are not positive, and for
     * unknown units. em and rem multiply by cssPpi2px, so when the amount parses, "1.5em" with
     * cssPpi2px 16 gives 24. pt and px are taken as pixels and truncated.
     */
    public static final int parseDimension(JsonNode jsonNode, int defaultValue, int cssPpi2px) {
        if (jsonNode != null) {
            String text = jsonNode.asText();
            if (text != null) {
                String trimmed = StringsKt.trim(StringsKt.trim(text).toString()).toString();
                if (trimmed.length() > 0) {
                    // find() takes the first number-and-unit pair anywhere in the text, so "12px
                    // 3em" uses 12px. Unit names are compared case-sensitively, so "12PX" gives
                    // defaultValue.
                    Matcher matcher = Pattern.compile("([\\d\\.\\-]+)(\\w+|%)").matcher(trimmed);
                    if (matcher.find()) {
                        String amountText = matcher.group(1);
                        float amount = 0.0f;
                        if (amountText != null) {
                            // Text the digit class accepts but that isn't a number, such as
                            // "1.2.3", leaves amount at 0 and so gives defaultValue.
                            Float parsedAmount = StringsKt.toFloatOrNull(amountText);
                            if (parsedAmount != null) {
                                amount = parsedAmount;
                            }
                        }
                        if (amount > 0.0f) {
                            String unit = matcher.group(2);
                            if (unit != null) {
                                switch (unit) {
                                    case "%":
                                        // Percent scales cssPpi2px. For example, "50%" with
                                        // cssPpi2px 16 gives (int)(16*50/100) = 8.
                                        return (int) (cssPpi2px * amount / 100);
                                    case "em":
                                    case "rem":
                                        return (int) (cssPpi2px * amount);
                                    case "pt":
                                    case "px":
                                        return (int) amount;
                                    default:
                                        return defaultValue;
                                }
                            }
                        }
                    }
                }
            }
        }
        return defaultValue;
    }

    public static final Map toMap(Headers source) {
        // Headers.toMultimap lower-cases names, and Headers.get returns the last value for a name,
        // so repeated headers keep only their last value.
        Iterable keys = source.toMultimap().keySet();
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(keys, 10));
        // Capacity never goes below 16, and LinkedHashMap keeps the key order of source.toMultimap().
        Map map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Object key : keys) {
            map.put(key, source.get((String) key));
        }
        return map;
    }

    // Last element of the progression from position towards target with the given step.
    public static final int alignToStep(int position, int target, int step) {
        // Mirrors how a Kotlin progression finds its last element. For example, position 0, target
        // 10 and step 3 give 10 - ((1 - 0) mod 3) = 9, the last of 0, 3, 6, 9.
        if (step > 0) {
            // When position is not below target the progression is empty, and target is returned
            // unchanged.
            if (position < target) {
                // Java's % keeps the sign of the dividend, so negative remainders are moved into
                // 0..step-1. For example, -1 % 3 = -1 becomes 2.
                int targetMod = target % step;
                if (targetMod < 0) {
                    targetMod += step;
                }
                int positionMod = position % step;
                if (positionMod < 0) {
                    positionMod += step;
                }
                int difference = (targetMod - positionMod) % step;
                target -= difference < 0 ? difference + step : difference;
            }
        } else {
            if (step >= 0) {
                // A zero step cannot form a progression, so it is rejected.
                throw new IllegalArgumentException("Step is zero.");
            }
            // Descending case. For example, position 10, target 0 and step -3 give 0 + ((1 - 0)
            // mod 3) = 1, the last of 10, 7, 4, 1.
            if (position > target) {
                int stepSize = -step;
                int positionMod = position % stepSize;
                if (positionMod < 0) {
                    positionMod += stepSize;
                }
                int targetMod = target % stepSize;
                if (targetMod < 0) {
                    targetMod += stepSize;
                }
                int difference = (positionMod - targetMod) % stepSize;
                target += difference < 0 ? difference + stepSize : difference;
            }
        }
        return target;
    }

    public static final boolean dismissSafely(Dialog dialog) {
        Context context = dialog.getContext();
        // When no FragmentActivity is found, the lifecycle checks are skipped and only isShowing
        // decides.
        Activity activity = findFragmentActivity(context);
        boolean dismissed = false;
        // Dismissing a dialog that is not showing, or whose activity is finishing or destroyed, is
        // skipped and reported as false.
        if (dialog.isShowing() && !(activity != null && activity.isFinishing())
                && !(activity != null && activity.isDestroyed())) {
            try {
                dialog.dismiss();
                dismissed = true;
            } catch (IllegalStateException e) {
                Logger.logException(e, "Error dismissing dialog");
            }
        }
        return dismissed;
    }

    /**
     * Walks down nested android.view.ContextThemeWrapper layers, one recursion per layer, until it
     * reaches a FragmentActivity. Any other kind of context, including a plain ContextWrapper or
     * an Activity that is not a FragmentActivity, ends the search with null.
     */
    public static final FragmentActivity findFragmentActivity(Context context) {
        FragmentActivity activity;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        } else {
            activity = null;
        }
        if (activity == null) {
            ContextWrapper wrapper;
            if (context instanceof ContextThemeWrapper) {
                wrapper = (ContextThemeWrapper) context;
            } else {
                wrapper = null;
            }
            if (wrapper != null) {
                Context baseContext = wrapper.getBaseContext();
                return findFragmentActivity(baseContext);
            }
        }
        return activity;
    }

    public static final boolean showSafely(Dialog dialog) {
        Context context = dialog.getContext();
        Activity activity = findFragmentActivity(context);
        // Showing over a finishing or destroyed activity is refused up front. A context without a
        // FragmentActivity is still shown.
        if ((activity != null && activity.isFinishing()) || (activity != null && activity.isDestroyed())) {
            return false;
        }
        try {
            dialog.show();
            return true;
        } catch (IllegalStateException e) {
            // An IllegalStateException from show() is logged and reported as false instead of
            // being thrown.
            Logger.logException(e, "Error dismissing dialog");
            return false;
        }
    }

    public static final boolean dismissDialogSafely(DialogInterface dialogInterface) {
        // Real Dialog instances get the showing and lifecycle checks of dismissSafely; other
        // DialogInterface types are dismissed directly.
        if (dialogInterface instanceof Dialog) {
            return dismissSafely((Dialog) dialogInterface);
        }
        try {
            dialogInterface.dismiss();
            return true;
        } catch (IllegalStateException e) {
            Logger.logException(e, "Error dismissing dialog");
            return false;
        }
    }

    public static final boolean dismissFragmentWithArgs(DialogFragment fragment, DismissOption option) {
        try {
            // AllowStateLoss permits dismissal after the host has saved its state; Normal uses the
            // plain dismiss call. An IllegalStateException from either gives false.
            if (option instanceof DismissOption.AllowStateLoss) {
                fragment.dismissAllowingStateLoss();
            } else if (option instanceof DismissOption.Normal) {
                fragment.dismiss();
            }
            return true;
        } catch (IllegalStateException ise) {
            Logger.logException(ise, "Unable to dismiss with args: " + option);
            return false;
        }
    }

    public static final boolean popBackStackWithArgs(FragmentManager fragmentManager, NotificationOption option) {
        try {
            // An empty back stack gives false without calling the FragmentManager.
            if (fragmentManager.getBackStackEntryCount() == 0) {
                return false;
            }
            // Immediate variants pop synchronously and return the FragmentManager's answer on
            // whether anything was popped. Default variants only enqueue the pop and then return
            // true.
            if (option instanceof NotificationOption.Immediate) {
                NotificationOption.Immediate immediate = (NotificationOption.Immediate) option;
                // An id takes priority over a name. With flags 0 the pop stops above the matching
                // entry; POP_BACK_STACK_INCLUSIVE also removes it.
                if (immediate.getId() != null) {
                    int id = immediate.getId();
                    Integer givenFlags = immediate.getFlags();
                    return fragmentManager.popBackStackImmediate(id, givenFlags != null ? givenFlags.intValue() : 0);
                } else if (immediate.getName() == null && immediate.getFlags() == null) {
                    return fragmentManager.popBackStackImmediate();
                } else {
                    String name = immediate.getName();
                    Integer givenFlags = immediate.getFlags();
                    return fragmentManager.popBackStackImmediate(name, givenFlags != null ? givenFlags.intValue() : 0);
                }
            } else if (!(option instanceof NotificationOption.Default)) {
                throw new kotlin.NoWhenBranchMatchedException();
            } else {
                NotificationOption.Default defaultOption = (NotificationOption.Default) option;
                if (defaultOption.getId() != null) {
                    int id = defaultOption.getId();
                    Integer givenFlags = defaultOption.getFlags();
                    fragmentManager.popBackStack(id, givenFlags != null ? givenFlags.intValue() : 0);
                } else if (defaultOption.getName() == null && defaultOption.getFlags() == null) {
                    fragmentManager.popBackStack();
                } else {
                    String name = defaultOption.getName();
                    Integer givenFlags = defaultOption.getFlags();
                    int flags = givenFlags != null ? givenFlags.intValue() : 0;
                    fragmentManager.popBackStack(name, flags);
                }
                return true;
            }
        } catch (IllegalStateException ise) {
            // Failures are logged as a warning instead of with logException and are reported as
            // false.
            Logger.warn("Unable to pop back with args: " + option);
            return false;
        }
    }

    /**
     * Returns the back stack id from the commit, or null when the commit throws IllegalStateException.
     */
    public static final Integer commitFragmentTransaction(FragmentTransaction transaction, CommitOption option) {
        Integer backStackId;
        try {
            int id;
            // commit() returns the back stack entry id when the transaction was added to the back
            // stack, and a negative number otherwise, so a negative result is not a failure. Only
            // null signals the caught exception.
            if (option instanceof CommitOption.AllowStateLoss) {
                id = transaction.commitAllowingStateLoss();
            } else if (option instanceof CommitOption.Normal) {
                id = transaction.commit();
            } else {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            backStackId = id;
        } catch (IllegalStateException ise) {
            Logger.logException(ise, "Unable to commit with args: " + option);
            backStackId = null;
        }
        return backStackId;
    }

    /**
     * No elements gives the shared empty set. One element gives an immutable Collections.singleton.
     * More elements give a LinkedHashSet in argument order, with duplicates collapsed, so callers
     * must not rely on the result being mutable.
     */
    public static final Set setOf(Object... elements) {
        if (elements.length > 0) {
            if (elements.length == 1) {
                return singletonSetOf(elements[0]);
            }
            // mapCapacity sizes the set so that adding every element does not force a resize.
            Set set = new LinkedHashSet<>(MapsKt.mapCapacity(elements.length));
            for (int i = 0; i < elements.length; i++) {
                set.add(elements[i]);
            }
            return set;
        }
        return SetsKt.emptySet();
    }

    /**
     * Collections.singleton is immutable, so add or remove on the result throws.
     */
    public static final Set singletonSetOf(Object element) {
        return Collections.singleton(element);
    }

    public static final void ensureJobActive(Job job) {
        // isActive is false for a job that is cancelled, completed or not yet started, and each of
        // these throws the job's CancellationException.
        if (!job.isActive()) {
            throw job.getCancellationException();
        }
    }

    public static final void ensureContextActive(CoroutineContext context) {
        // A context without a Job passes without a check.
        Job job = context.get(Job.Key);
        if (job != null) {
            ensureJobActive(job);
        }
    }

    public static final Continuation createContinuation(Function2 block, Object receiver, Continuation completion) {
        // Compiled suspend lambdas extend BaseContinuationImpl, and create builds a fresh
        // continuation bound to this receiver and completion.
        if (block instanceof BaseContinuationImpl) {
            return ((BaseContinuationImpl) block).create(receiver, completion);
        }
        // A plain lambda is wrapped by the standard library's own continuation.
        return IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion);
    }

    public static void startUndispatchedCoroutine(Function2 block, Object receiver, Continuation completion) {
        try {
            // The new coroutine is intercepted and then resumed with Unit. resumeCancellableWith
            // goes through the context's dispatcher when the interceptor is a dispatcher.
            DispatchedContinuationKt.resumeCancellableWith(interceptContinuation(createContinuation(block, receiver, completion)), Unit.INSTANCE, null);
        } catch (Throwable throwable) {
            // completion is resumed with the failure and the throwable is also rethrown, so
            // completion must be an AbstractCoroutine.
            Object failure = ResultKt.createFailure(throwable);
            ((AbstractCoroutine) completion).resumeWith(failure);
            throw throwable;
        }
    }

    /**
     * Same start path as startUndispatchedCoroutine, but for an already-built continuation. A
     * failure during the start is reported to uCont, which may be any Continuation, and then
     * rethrown.
     */
    public static final void runUndispatched(Continuation continuation, Continuation uCont) {
        try {
            DispatchedContinuationKt.resumeCancellableWith(interceptContinuation(continuation), Unit.INSTANCE, null);
        } catch (Throwable throwable) {
            uCont.resumeWith(ResultKt.createFailure(throwable));
            throw throwable;
        }
    }

    public static final void resumeTask(DispatchedTask task, Continuation delegate, boolean undispatched) {
        // takeState consumes the task's stored state, so each task is resumed with it once. The
        // state is then split into a failure Result or a success value.
        Object state = task.takeState$kotlinx_coroutines_core();
        Throwable exception = task.getExceptionalResult$kotlinx_coroutines_core(state);
        Object result;
        if (exception != null) {
            result = ResultKt.createFailure(exception);
        } else {
            result = task.getSuccessfulResult$kotlinx_coroutines_core(state);
        }
        // On the undispatched path the inner continuation is resumed on the current thread with
        // its context's thread-local elements installed. Otherwise the delegate is resumed as it
        // is.
        if (undispatched) {
            DispatchedContinuation dispatched = (DispatchedContinuation) delegate;
            Continuation continuation = dispatched.continuation;
            Object countOrElement = dispatched.countOrElement;
            CoroutineContext context = continuation.getContext();
            Object oldValue = ThreadContextKt.updateThreadContext(context, countOrElement);
            UndispatchedCoroutine undispatchedCompletion;
            // The value saved by updateThreadContext is put back in finally, so it is restored even when
            // resumeWith throws. The exception is when an undispatched completion exists and its
            // clearThreadContext() returns false.
            if (oldValue != ThreadContextKt.NO_THREAD_ELEMENTS) {
                undispatchedCompletion = CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
            } else {
                undispatchedCompletion = null;
            }
            try {
                dispatched.continuation.resumeWith(result);
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContextKt.restoreThreadContext(context, oldValue);
                }
            }
        } else {
            delegate.resumeWith(result);
        }
    }

    public static final Object runWithContext(CoroutineContext context, Function2 block, Continuation continuation) {
        CoroutineContext oldContext = continuation.getContext();
        // Adds context, copying the copyable elements when it holds any.
        CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(oldContext, context);
        // A cancelled Job in the combined context throws here before block starts.
        ensureContextActive(newContext);
        Object result;
        // With the same context, block runs directly. With the same interceptor, it runs on this
        // thread with the context's thread value set and then restored. With a different
        // interceptor, it starts and its result (or the suspension marker) is returned.
        if (newContext == oldContext) {
            ScopeCoroutine coroutine = new ScopeCoroutine(newContext, continuation);
            result = UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, block);
        } else {
            ContinuationInterceptor.Key interceptorKey = ContinuationInterceptor.Key;
            // Interceptors are compared with equals. Equal interceptors mean no thread switch is
            // needed.
            if (Intrinsics.areEqual(newContext.get(interceptorKey), oldContext.get(interceptorKey))) {
                UndispatchedCoroutine coroutine = new UndispatchedCoroutine(newContext, continuation);
                // Only the thread-context elements of the new context are installed around the
                // start and removed in finally, even when block throws.
                Object oldValue = ThreadContextKt.updateThreadContext(newContext, null);
                try {
                    result = UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, block);
                } finally {
                    ThreadContextKt.restoreThreadContext(newContext, oldValue);
                }
            } else {
                DispatchedCoroutine coroutine = new DispatchedCoroutine(newContext, continuation);
                startUndispatchedCoroutine(block, coroutine, coroutine);
                result = coroutine.getResult$kotlinx_coroutines_core();
            }
        }
        return result;
    }

    // Binary search for position + 1 among the segment end offsets.
    public static final int findSegmentIndex(SegmentedByteString segment, int position) {
        int[] directory = segment.getDirectory$okio();
        // The directory holds the cumulative end offset of each segment, and position + 1 is
        // searched for because a segment's end offset is one past its last byte. For example, with
        // ends [3, 7, 10], position 2 matches 3 at index 0, and position 3 (key 4) misses with
        // insertion point 1.
        int key = position + 1;
        int low = 0;
        // Only the first segments.length entries of the directory are searched.
        int high = segment.getSegments$okio().length - 1;
        int res;
        while (true) {
            if (low > high) {
                res = -low - 1;
                break;
            }
            int mid = (low + high) >>> 1;
            int value = directory[mid];
            if (value < key) {
                low = mid + 1;
            } else if (value > key) {
                high = mid - 1;
            } else {
                res = mid;
                break;
            }
        }
        // For a miss res is -(insertion point) - 1, and ~res recovers the insertion point, which
        // is the index of the segment holding the byte.
        return res < 0 ? ~res : res;
    }

    public static final String canonicalizeHost(String host) {
        // Any colon makes the host an IPv6 literal, with or without the surrounding brackets; a
        // literal that fails to parse gives null.
        if (StringsKt.contains(host, ":", false)) {
            InetAddress inetAddress;
            if (StringsKt.startsWith(host, "[", false) && host.endsWith("]")) {
                inetAddress = parseIpv6(host, 1, host.length() - 1);
            } else {
                inetAddress = parseIpv6(host, 0, host.length());
            }
            if (inetAddress == null) {
                return null;
            }
            byte[] address = inetAddress.getAddress();
            // parseIpv6 builds 16 bytes, but InetAddress.getByAddress returns a 4-byte
            // Inet4Address for IPv4-mapped addresses, which then takes the dotted form below.
            if (address.length == 16) {
                // Find the longest run of zero groups to compress as "::".
                int longestCompression = 0;
                int bestCompression = -1;
                int runEnd;
                // A run needs at least two zero groups (4 bytes) to be compressed, and the strict
                // > keeps the first of equal runs. For example, 2001:db8:0:0:1:0:0:1 becomes
                // 2001:db8::1:0:0:1. Stepping past runEnd + 2 skips the nonzero group that ended
                // the run.
                for (int pos = 0; pos < address.length; pos = runEnd + 2) {
                    runEnd = pos;
                    // The runEnd < 16 test comes first so that address[runEnd + 1] is never read
                    // past the end.
                    while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                        runEnd += 2;
                    }
                    int compression = runEnd - pos;
                    if (compression > longestCompression && compression >= 4) {
                        bestCompression = pos;
                        longestCompression = compression;
                    }
                }
                Buffer buffer = new Buffer();
                int i = 0;
                while (i < address.length) {
                    // 58 is the ASCII code of ':'. A run that reaches the end writes a second
                    // colon, as in "1::". A run at the start gets its second colon from the next
                    // group's separator, so ::1 prints as "::1".
                    if (i == bestCompression) {
                        buffer.writeByte(58);
                        i += longestCompression;
                        if (i == 16) {
                            buffer.writeByte(58);
                        }
                    } else {
                        if (i > 0) {
                            buffer.writeByte(58);
                        }
                        // Each group is written as hexadecimal without leading zeros.
                        buffer.writeHexadecimalUnsignedLong((address[i] & 0xff) << 8 | address[i + 1] & 0xff);
                        i += 2;
                    }
                }
                return buffer.readUtf8();
            }
            if (address.length != 4) {
                throw new AssertionError("Invalid IPv6 address: '" + host + "'");
            }
            return inetAddress.getHostAddress();
        }
        try {
            // IDN.toASCII turns internationalized labels into their ASCII form and throws
            // IllegalArgumentException on invalid input, which becomes null. Locale.US keeps
            // lower-casing independent of the device locale.
            String asciiHost = IDN.toASCII(host);
            String result = asciiHost.toLowerCase(Locale.US);
            if (result.length() == 0) {
                return null;
            }
            int length = result.length();
            for (int i = 0; i < length; i++) {
                char c = result.charAt(i);
                // Control characters, DEL and above, and each character in the listed set make the
                // host invalid.
                if (Intrinsics.compare(c, 31) <= 0 || Intrinsics.compare(c, 127) >= 0
                        || StringsKt.indexOf(" #%/:?@[\\]", c, 0, false) != -1) {
                    return null;
                }
            }
            return result;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static final InetAddress parseIpv6(String input, int pos, int limit) {
        byte[] bytes = new byte[16];
        int addressByteCount = 0;
        // compress records the byte index where "::" stood; groupOffset records where the last hex
        // group started, so a '.' can rewind to it.
        int compress = -1;
        int groupOffset = -1;
        while (pos < limit) {
            // A ninth group would overflow the 16 bytes, so the input is rejected.
            if (addressByteCount == 16) {
                return null;
            }
            // "::" may appear once. It counts as one zero group, which reserves at least two zero
            // bytes, and compress marks where the later groups begin.
            if (pos + 2 <= limit && StringsKt.startsWith(input, "::", pos, false)) {
                if (compress != -1) {
                    return null;
                }
                pos += 2;
                addressByteCount += 2;
                compress = addressByteCount;
                if (pos == limit) {
                    break;
                }
            } else if (addressByteCount != 0) {
                // After the first group, each group must be preceded by ':', unless a '.' shows
                // that the last group was the first octet of an embedded IPv4 address.
                if (StringsKt.startsWith(input, ":", pos, false)) {
                    pos++;
                } else if (StringsKt.startsWith(input, ".", pos, false)) {
                    // An embedded IPv4 address fills the last two groups.
                    int addressOffset = addressByteCount - 2;
                    int octetIndex = addressOffset;
                    int octetPos = groupOffset;
                    boolean decoded = false;
                    while (true) {
                        if (octetPos >= limit) {
                            decoded = octetIndex == addressOffset + 4;
                            break;
                        }
                        if (octetIndex == 16) {
                            break;
                        }
                        if (octetIndex != addressOffset) {
                            if (input.charAt(octetPos) != '.') {
                                break;
                            }
                            octetPos++;
                        }
                        int octet = 0;
                        int digitPos = octetPos;
                        boolean invalid = false;
                        for (; digitPos < limit; digitPos++) {
                            char c = input.charAt(digitPos);
                            if (Intrinsics.compare(c, 48) < 0 || Intrinsics.compare(c, 57) > 0) {
                                break;
                            }
                            // Leading zeros are not allowed.
                            if (octet == 0 && octetPos != digitPos) {
                                invalid = true;
                                break;
                            }
                            octet = octet * 10 + c - 48;
                            // Octets above 255 are rejected.
                            if (octet > 255) {
                                invalid = true;
                                break;
                            }
                        }
                        // An octet with no digits, as in "1..2", ends the loop without decoding.
                        if (invalid || digitPos - octetPos == 0) {
                            break;
                        }
                        bytes[octetIndex++] = (byte) octet;
                        octetPos = digitPos;
                    }
                    if (!decoded) {
                        return null;
                    }
                    addressByteCount += 2;
                    break;
                } else {
                    return null;
                }
            }
            groupOffset = pos;
            int value = 0;
            while (pos < limit) {
                int hexDigit = Util.parseHexDigit(input.charAt(pos));
                if (hexDigit == -1) {
                    break;
                }
                value = (value << 4) + hexDigit;
                pos++;
            }
            int groupLength = pos - groupOffset;
            // An empty group, as after a trailing single ':', or more than four hex digits is
            // rejected. Four digits at most keep value within 16 bits.
            if (groupLength == 0 || groupLength > 4) {
                return null;
            }
            bytes[addressByteCount++] = (byte) ((value >>> 8) & 255);
            bytes[addressByteCount++] = (byte) (value & 255);
        }
        // Fewer than 16 bytes are allowed only with "::". For example, "1::2": the bytes after
        // compress are moved to the end and the gap is zero-filled, giving 0001, six zero groups,
        // then 0002.
        if (addressByteCount != 16) {
            if (compress == -1) {
                return null;
            }
            int count = addressByteCount - compress;
            System.arraycopy(bytes, compress, bytes, 16 - count, count);
            Arrays.fill(bytes, compress, (16 - addressByteCount) + compress, (byte) 0);
        }
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            // getByAddress throws only for an illegal length, and the array always has 16 bytes
            // here. The checked exception is rethrown unchecked.
            throw sneakyThrow(e);
        }
    }

    public static final boolean isCalendarType(String contentType) {
        // Exact match only, so "text/calendar; charset=utf-8" gives false.
        return Intrinsics.areEqual(contentType, "text/calendar");
    }

    public static boolean isMediaStoreUri(Uri uri) {
        // Null gives false; both the "content" scheme and the "media" authority must match
        // exactly.
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static final boolean isSupportedMode(int mode) {
        // Only 1 and 2 are accepted.
        return mode == 1 || mode == 2;
    }

    /**
     * The holder is null, a single element or an ArrayList, and callers must keep the returned
     * value. null plus a gives a; a plus b gives a new list [a, b]; [a, b] plus c appends to the
     * same list. A single element that is itself an ArrayList is taken for the list form and gets
     * appended to.
     */
    public static final Object appendToList(Object holder, Object element) {
        if (holder == null) {
            return element;
        }
        if (holder instanceof ArrayList) {
            ((ArrayList) holder).add(element);
            return holder;
        }
        ArrayList list = new ArrayList(4);
        list.add(holder);
        list.add(element);
        return list;
    }

    // start is the CoroutineStart's ordinal plus one (1 DEFAULT, 2 LAZY, 3 ATOMIC, 4 UNDISPATCHED).
    public static final Job launchCoroutine(CoroutineScope scope, CoroutineContext context, int start, Function2 block) {
        if (start == 0) {
            // Start 0 throws NullPointerException, since throw null does so. Values above 4 fail
            // at the array index below.
            throw null;
        }
        // start 2 (LAZY) starts block only when the job is started or joined.
        return BuildersKt.launch(scope, context, CoroutineStart.values()[start - 1], block);
    }

    public static Job launchCoroutineWithDefaults(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int defaultsMask) {
        // Bit 1 of defaultsMask replaces context with EmptyCoroutineContext, and bit 2 forces start to 1.
        return launchCoroutine(scope, (defaultsMask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (defaultsMask & 2) != 0 ? 1 : start, block);
    }

    public static final Continuation interceptContinuation(Continuation continuation) {
        ContinuationImpl continuationImpl;
        if (continuation instanceof ContinuationImpl) {
            continuationImpl = (ContinuationImpl) continuation;
        } else {
            continuationImpl = null;
        }
        // Only ContinuationImpl continuations are intercepted, and a null result keeps the original.
        if (continuationImpl != null) {
            Continuation intercepted = continuationImpl.intercepted();
            if (intercepted != null) {
                continuation = intercepted;
            }
        }
        return continuation;
    }

    public static void cancelJob(CoroutineContext context) {
        // Contexts without a Job are left alone. A null cause lets the job create its default
        // CancellationException.
        Job job = context.get(Job.Key);
        if (job != null) {
            job.cancel(null);
        }
    }

    public static final boolean isLoginResponse(LoginApiResponse loginApiResponse) {
        // Only action type 1 counts as a login response.
        return loginApiResponse.getActionType() == 1;
    }

    public static CompletableJob createRootJob() {
        // A null parent makes the job a root, so it is not cancelled through any parent job.
        return new JobImpl(null);
    }

    public static final Flow fuseStateFlow(StateFlow flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Capacity 0, 1 or -2 combined with DROP_OLDEST returns flow itself. Every other
        // combination goes through fuseSharedFlow.
        if (((capacity >= 0 && capacity < 2) || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
            return flow;
        }
        // Other combinations are handed to fuseSharedFlow with the same context, capacity and
        // overflow policy.
        return SharedFlowKt.fuseSharedFlow(flow, context, capacity, onBufferOverflow);
    }

    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                // A handler that returns normally ends the handling; the uncaught-exception path
                // is not called.
                return;
            }
        } catch (Throwable handlerException) {
            // When the handler throws something other than the original, a wrapper holding the
            // handler's exception is combined with the original through addSuppressed and passed on
            // instead. Without a handler, the uncaught-exception path gets the original.
            if (exception != handlerException) {
                RuntimeException runtimeException = new RuntimeException("Exception while trying to handle coroutine exception", handlerException);
                ExceptionsKt.addSuppressed(runtimeException, exception);
                exception = runtimeException;
            }
            CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
            return;
        }
        CoroutineExceptionHandlerImpl_commonKt.handleUncaughtCoroutineException(context, exception);
    }

    /**
     * Reuses an existing ListItemAdapter so that only its items change. Otherwise a new
     * ListItemAdapter replaces whatever adapter the view had.
     */
    public static final void bindItems(RecyclerView view, List items) {
        // null is replaced by the empty list.
        if (items == null) {
            items = CollectionsKt.emptyList();
        }
        RecyclerView.Adapter adapter = view.getAdapter();
        ListItemAdapter itemAdapter;
        if (adapter instanceof ListItemAdapter) {
            itemAdapter = (ListItemAdapter) adapter;
        } else {
            itemAdapter = null;
        }
        if (itemAdapter != null) {
            // enabled is set before setItems, on both paths, so the items are applied with the
            // adapter enabled.
            itemAdapter.enabled = true;
            itemAdapter.setItems(items);
        } else {
            ListItemAdapter newAdapter = new ListItemAdapter();
            newAdapter.enabled = true;
            newAdapter.setItems(items);
            view.setAdapter(newAdapter);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

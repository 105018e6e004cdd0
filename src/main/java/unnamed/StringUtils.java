/*
 * Static helpers that join text with StringBuilder or + concatenation, write messages to the
 * Android and ExoPlayer logs, and evaluate small float, double and int formulas. They also wrap a
 * few platform calls: layout inflation, display metrics, Bundle and HashMap filling, Parcel binder
 * reading and Crashlytics reporting. The class has no fields, so calls share no state and can run
 * in any order. Helpers that take a StringBuilder append into it in argument order. Those that
 * return a String return the builder's whole contents, including any text that was already in it
 * before the call.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared helpers for string building, logging and small arithmetic.
 */
public class StringUtils {

    /**
     * Returns the builder without calling toString, so the caller can keep appending; the int is
     * written as decimal text, so ("id=", 7, ";") holds "id=7;".
     */
    public static StringBuilder newBuilderTextIntText(String p1, int value, String p2) {
        return new StringBuilder().append(p1).append(value).append(p2);
    }

    public static StringBuilder newBuilderTextIntTextIntText(
            String p1, int v1, String p2, int v2, String p3) {
        return new StringBuilder().append(p1).append(v1).append(p2).append(v2).append(p3);
    }

    public static String concatTextIntTextInt(
            String p1, int v1, String p2, int v2) {
        // Java's + joins these left to right as text, so ("a", 1, "b", 2) gives "a1b2", and a null
        // String shows up as "null".
        return p1 + v1 + p2 + v2;
    }

    public static String concatTextLong(String p1, long v) {
        return p1 + v;
    }

    public static String concatTextUri(String p1, Uri uri) {
        return p1 + uri;
    }

    public static String concatTextInt(String p1, int v) {
        return p1 + v;
    }

    public static String concatTwoTexts(String p1, String p2) {
        return p1 + p2;
    }

    public static String concatThreeTexts(String p1, String p2, String p3) {
        return p1 + p2 + p3;
    }

    public static String concatTextFragmentText(String p1, Fragment fragment, String p2) {
        // The Fragment appears through its toString, not through any particular field.
        return p1 + fragment + p2;
    }

    /**
     * Attaches an AtProtobuf property carrying the given tag number to the field descriptor, then
     * builds it, so the field is encoded under that protobuf tag.
     */
    public static FieldDescriptor withProtobufTag(
            int tag, FieldDescriptor.Builder builder) {
        return builder.withProperty(
                AtProtobuf.builder().tag(tag).build()).build();
    }

    /**
     * Shifts by a, scales by b, then offsets by c; for (5, 1, 2, 3) that is (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleAddOffset(float v, float a, float b, float c) {
        return (v - a) * b + c;
    }

    /**
     * Float division by a zero total gives Infinity or NaN rather than an exception, so callers
     * must keep total nonzero; (2, 4, 3, 1) gives 6 / 3 + 1 = 3.
     */
    public static float averageScaleOffset(float v, float dim, float total, float c) {
        return (v + dim) / total + c;
    }

    /**
     * Maps v into a range of width r starting at a, then adds c; (7, 2, 5, 0) gives 1.0, and r of
     * zero yields Infinity or NaN.
     */
    public static float normalizeAndOffset(float v, float a, float r, float c) {
        return ((v - a) / r) + c;
    }

    /**
     * Plain int addition, so a sum beyond Integer.MAX_VALUE wraps around to a negative value
     * without any error.
     */
    public static int sumFourInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * The tag is the last argument here, not the first as in Log.i itself.
     */
    public static void logInfoConcat(String msg, String extra, String tag) {
        Log.i(tag, msg + extra);
    }

    public static double scaleAndOffsetDouble(double value, double min, double scale, double offset) {
        return (value - min) * scale + offset;
    }

    public static void forwardSessionToken(
            SessionResponseSource response, AppPrefs preferences) {
        // Copies the token straight from the response into preferences with no null or empty
        // check, so whatever the response carries replaces the stored token.
        preferences.setSessionToken(
                response.getResponse().getSessionToken());
    }

    public static void appendTextCharText(StringBuilder sb, String prefix, char delimiter,
                                           String suffix) {
        sb.append(prefix);
        // append(char) writes the character itself, not its numeric code, so ("a", ':', "b")
        // produces "a:b".
        sb.append(delimiter);
        sb.append(suffix);
    }

    public static float ratioMinusOffset(
            float v, float dim, float total, float c) {
        // Same as averageScaleOffset except c is subtracted; (2, 4, 3, 1) gives 6 / 3 - 1 = 1.
        return (v + dim) / total - c;
    }

    public static String buildIntTextLongText(int initialCapacity,
                                               String text1, long intVal, String text2) {
        // The capacity only presizes the buffer; longer results still grow it, and the long is
        // written in decimal.
        return new StringBuilder(initialCapacity)
                .append(text1).append(intVal).append(text2).toString();
    }

    public static int scaleDivideAdd(int size, int density, int divisor, int offset) {
        // Integer arithmetic multiplies before dividing, so the division truncates only once at
        // the end: (10, 3, 4, 1) gives 30 / 4 = 7, plus 1 is 8. A large product can overflow
        // before the division.
        return (size * density / divisor) + offset;
    }

    public static String appendPositionDescription(XmlPullParser parser,
            StringBuilder builder, String text) {
        // The parser's position text comes first, so the message reads as position followed by the
        // caller's text.
        builder.append(parser.getPositionDescription());
        builder.append(text);
        return builder.toString();
    }

    public static void appendFourTextsInto(StringBuilder sb,
                                            String text1, String text2,
                                            String text3, String text4) {
        sb.append(text1);
        sb.append(text2);
        sb.append(text3);
        sb.append(text4);
    }

    public static String buildIntTextIntTextInt(int initialCapacity,
                                                 String text1, int int1,
                                                 String text2, int int2) {
        return new StringBuilder(initialCapacity)
                .append(text1).append(int1)
                .append(text2).append(int2).toString();
    }

    public static String appendTwoTexts(StringBuilder builder, String text1, String text2) {
        builder.append(text1);
        builder.append(text2);
        return builder.toString();
    }

    public static void logWarningWithInts(int initialCapacity, String prefix,
                                           int capacity, String tag) {
        // The message is the prefix followed by the int in decimal; the first argument only sizes
        // the buffer and does not cap the length.
        Log.w(tag, new StringBuilder(initialCapacity)
                .append(prefix).append(capacity).toString());
    }

    public static void appendTextIntTextInt(StringBuilder sb, String text1, int int1,
                                             String text2, int int2) {
        sb.append(text1);
        sb.append(int1);
        sb.append(text2);
        sb.append(int2);
    }

    public static String buildIntThreeTexts(int initialCapacity,
                                             String text1, String text2, String text3) {
        return new StringBuilder(initialCapacity)
                .append(text1).append(text2).append(text3).toString();
    }

    public static StringBuilder newSizedBuilderFourTexts(int initialCapacity,
                                                         String text1, String text2,
                                                         String text3, String text4) {
        return new StringBuilder(initialCapacity)
                .append(text1).append(text2).append(text3).append(text4);
    }

    public static StringBuilder newBuilderTwoTexts(String text1, String text2) {
        return new StringBuilder().append(text1).append(text2);
    }

    public static StringBuilder newBuilderThreeTexts(String text1, String text2, String text3) {
        return new StringBuilder().append(text1).append(text2).append(text3);
    }

    public static String appendIntAndText(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    /**
     * Fills the caller's metrics object in place rather than returning a new one.
     */
    public static void readDisplayMetrics(android.app.Activity activity, android.util.DisplayMetrics metrics) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public static FontFamily getFontFamilyItem(FontRequestResult result, int index) {
        return result.getData().getFontFamily().get(index);
    }

    public static void logDebugWithInt(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static String appendLongAndText(StringBuilder builder, long value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static void logWarningViaExoPlayer(int initialCapacity, String prefix,
                                               int capacity, String tag) {
        // Same message as logWarningWithInts, but sent through ExoPlayer's Log wrapper instead of
        // android.util.Log.
        com.google.android.exoplayer2.util.Log.w(tag, new StringBuilder(initialCapacity)
                .append(prefix).append(capacity).toString());
    }

    public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup root,
                                      boolean attachToRoot) {
        // The context comes from parent while root decides layout params and attachment; with
        // attachToRoot true, LayoutInflater returns root instead of the newly inflated view.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static void setTextWithPrefix(int status, String prefix, TextView textView) {
        // The int is followed by the string, so (5, " items") shows "5 items".
        textView.setText(status + prefix);
    }

    public static String appendObjectAndText(StringBuilder builder, Object obj, String text) {
        builder.append(obj);
        builder.append(text);
        return builder.toString();
    }

    public static StringBuilder logAndCreateBuilder(LoggedEvent event, String initialText) {
        // The event is logged before the builder is created, so the log entry is written even if
        // the caller never uses the builder.
        EventLogger.getInstance().log(event);
        return new StringBuilder(initialText);
    }

    public static int textLengthPlus(String text, int offset) {
        // String.valueOf(Object) turns null into "null", so a null text counts as length 4: (null,
        // 1) returns 5.
        return String.valueOf(text).length() + offset;
    }

    public static StringBuilder newBuilderWithText(String text) {
        return new StringBuilder().append(text);
    }

    public static float divideOffsetProduct(float dividend, float multiplier, float subtrahend,
                                                   float divisor) {
        // (10 - 2 * 3) / 2 = 2 for arguments (2, 3, 10, 2); a zero divisor gives Infinity or NaN.
        return (subtrahend - (dividend * multiplier)) / divisor;
    }

    public static StringBuilder newBuilderWithIntsAndTexts(int cap, String text1, int a, String text2, int b) {
        return new StringBuilder(cap).append(text1).append(a).append(text2).append(b);
    }

    public static StringBuilder newBuilderFiveTexts(String text1, String text2, String text3, String text4, String text5) {
        return new StringBuilder().append(text1).append(text2).append(text3).append(text4).append(text5);
    }

    /**
     * Returns a raw, mutable ArrayList, unlike Collections.singletonList, so callers may add to it
     * afterwards.
     */
    public static ArrayList singletonList(String v) {
        ArrayList list = new ArrayList();
        list.add(v);
        return list;
    }

    public static Bundle newBundleWithTwoInts(String key1, int value1, String key2, int value2) {
        Bundle bundle = new Bundle();
        bundle.putInt(key1, value1);
        // If key2 equals key1, this second put replaces the first value, leaving one entry.
        bundle.putInt(key2, value2);
        return bundle;
    }

    public static String appendTextsAndInt(StringBuilder builder, String a, String b, int c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static String appendFourTexts(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    public static String appendIntAndChar(StringBuilder builder, int value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    public static String appendThreeTexts(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    /**
     * The values are autoboxed to Integer and pair up in order: a with key1, b with key2, c with
     * key3 and d with key4; a repeated key keeps the later value.
     */
    public static void putFourIntEntries(int a, HashMap hashMap, String key1, int b, String key2, int c, String key3, int d, String key4) {
        hashMap.put(key1, a);
        hashMap.put(key2, b);
        hashMap.put(key3, c);
        hashMap.put(key4, d);
    }

    public static int hashCombine(String text, int component, int hash) {
        // Int overflow wraps silently; for example "a".hashCode() is 97, so ("a", 1, 31) gives (97
        // + 1) * 31 = 3038.
        return (text.hashCode() + component) * hash;
    }

    public static StringBuilder newBuilderWithLongAndTexts(int size, String s1, long duration, String s2) {
        return new StringBuilder(size).append(s1).append(duration).append(s2);
    }

    public static void appendTextLongText(StringBuilder builder, String s1, long value, String s2) {
        builder.append(s1);
        builder.append(value);
        builder.append(s2);
    }

    public static void appendThreeTextsInto(StringBuilder builder, String s1, String s2, String s3) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
    }

    public static void appendHexAndText(int val, StringBuilder builder, String text) {
        // Integer.toHexString writes the unsigned value in lowercase without a prefix, so 255
        // becomes "ff" and -1 becomes "ffffffff".
        builder.append(Integer.toHexString(val));
        builder.append(text);
    }

    public static String newBuilderTextIntToString(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    public static int getFontFamilySize(FontRequestResult result) {
        return result.getData().getFontFamily().size();
    }

    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        // The binder is read before the parcel is recycled; after this call the parcel belongs to
        // the pool and the caller must not read it again.
        IObjectWrapper iObjectWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return iObjectWrapper;
    }

    public static void recordMessageException(String message, FirebaseCrashlytics crashlytics) {
        // Wrapping the message in a new Exception records a non-fatal report whose stack trace
        // starts inside this helper.
        crashlytics.recordException(new Exception(message));
    }
}

/*
 * Packs many unrelated callback interfaces into one class, so one instance can be handed to
 * camera, secure storage, media, error-reporting or Firebase code as whichever callback that code
 * expects. Only a, invoke and reply branch on kind, so the kind chosen at construction matters
 * just for those three. Every other method acts the same for every instance. Instances hold no
 * state beyond kind, and no call order is required.
 */
package app.util.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.Settings;

import com.google.firebase.components.ComponentRegistrar;

import io.flutter.plugins.camerax.AnalyzerHostApiImpl;
import io.flutter.plugins.camerax.CameraInfoHostApiImpl;
import io.flutter.plugins.camerax.GeneratedCameraXLibrary;
import io.flutter.plugins.camerax.ImageProxyHostApiImpl;
import io.flutter.plugins.camerax.PendingRecordingHostApiImpl;
import io.flutter.plugins.camerax.ProcessCameraProviderHostApiImpl;
import io.sentry.c2_2;
import io.sentry.k0_2;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

public final class PlatformAdapter implements
        e3.k_2.a_2,
        o0.c_2,
        c2.i_2.b_2,
        e3.d_2,
        n3.f_2.b_2,
        h4.j_2.a_2.a_3,
        l7.n_2.a_2,
        db.p_2.a_2,
        ic.f_2.a_2,
        ob.f_2,
        com.it_nomads.fluttersecurestorage.ciphers.c_2,
        GeneratedCameraXLibrary.AnalyzerFlutterApi.Reply,
        GeneratedCameraXLibrary.LiveDataFlutterApi.Reply,
        GeneratedCameraXLibrary.PlaneProxyFlutterApi.Reply,
        GeneratedCameraXLibrary.PendingRecordingFlutterApi.Reply,
        GeneratedCameraXLibrary.CameraFlutterApi.Reply,
        c2_2,
        io.sentry.android.core.util.a_2.a_3,
        io.sentry.util.b_2.a_2 {

    // Selects which of the merged callbacks this instance performs
    public final int kind;

    /**
     * The kind value is stored unchecked; values that no switch names fall through to that
     * switch's default branch.
     */
    public PlatformAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object a(Context context) {
        // Kind 21 reads the user-visible device name from global settings, which can be null; any
        // other kind returns this app's own ApplicationInfo with its meta-data bundle loaded.
        switch (kind) {
            case 21:
                return Settings.Global.getString(context.getContentResolver(), "device_name");
            default:
                {
                    ApplicationInfo info = null;
                    // Any failure of the lookup is swallowed, so callers get null instead of an
                    // exception.
                    try {
                        info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    } catch (Throwable ignored) {
                    }
                    return info;
                }
        }
    }

    /**
     * Ignores its argument and acts as a no-op consumer.
     */
    @Override
    public void accept(Object it) {
    }

    /**
     * Reports whether the query returned rows: a Cursor with 3 rows gives true, an empty one
     * false, and a non-Cursor argument throws ClassCastException; the cursor is not closed here.
     */
    @Override
    public Object apply(Object it) {
        Cursor cursor = (Cursor) it;
        b7.c_2 sharedValue = l7.n_2.o;
        return cursor.getCount() > 0;
    }

    // Returns the FLAC extractor constructor when the optional FLAC decoder library is present and loaded
    @Override
    public Constructor b() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        int[] extractorOrder = h4.j_2.p;
        // Boolean.TRUE.equals also accepts a null result from isAvailable, so only an explicit
        // true selects the extractor; otherwise null tells the caller to skip FLAC, while a
        // missing class surfaces as ClassNotFoundException.
        return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").
                                 getMethod("isAvailable").invoke(null))
                ? Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                .asSubclass(h4.n_2.class)
                .getConstructor(int.class)
                : null;
    }

    /**
     * Hands back the registrar's own list without filtering it.
     */
    @Override
    public List c(ComponentRegistrar registrar) {
        return registrar.getComponents();
    }

    @Override
    public String d(Context context) {
        // Features are checked in a fixed order and the first match wins, so a device declaring
        // both television and watch yields "tv"; a device with none of the four gives an empty
        // string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv"
                : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch"
                : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto"
                : context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
    }

    /**
     * The parameters must be an eb.a_2 or the cast throws ClassCastException; the returned object
     * is built fresh without reading them.
     */
    @Override
    public Object e(android.support.v4.media.a_2 parameters) throws GeneralSecurityException {
        Object keyType = fb.a_2.a;
        eb.a_2 key = (eb.a_2) parameters;
        return new fb.a_2();
    }

    /**
     * Builds a new cipher bound to this context on each call; keystore and key errors raised while
     * building it propagate as the declared exceptions.
     */
    @Override
    public com.it_nomads.fluttersecurestorage.ciphers.a_2 f(Context context) throws IOException,
        InvalidAlgorithmParameterException, KeyStoreException,
        NoSuchAlgorithmException, NoSuchProviderException,
        UnrecoverableKeyException, CertificateException {
        return new com.it_nomads.fluttersecurestorage.ciphers.e_2(context);
    }

    /**
     * Empties the given scope in place.
     */
    @Override
    public void h(k0_2 scope) {
        scope.clear();
    }

    // Only checks the listener for null; the notification itself is empty
    @Override
    public void invoke(Object it) {
        // Both branches do the same thing, so every kind behaves alike here; an object that is not
        // a b_2 fails the cast with ClassCastException.
        switch (kind) {
            case 0:
                {
                    ((b_2) it).getClass();
                    return;
                }
            default:
                {
                    ((b_2) it).getClass();
                    return;
                }
        }
    }

    /**
     * Holds nothing to release, so this is a no-op.
     */
    @Override
    public void release() {
    }

    @Override
    public void reply(Object it) {
        // Kinds 15 to 18 each forward to one camera host handler; every other kind, including 1
        // from the second constructor, goes to ProcessCameraProviderHostApiImpl. The value is cast
        // to Void, so a non-null value fails with ClassCastException.
        switch (kind) {
            case 15:
                AnalyzerHostApiImpl.AnalyzerImpl.a((Void) it);
                return;
            case 16:
                CameraInfoHostApiImpl.f((Void) it);
                return;
            case 17:
                ImageProxyHostApiImpl.c((Void) it);
                return;
            case 18:
                PendingRecordingHostApiImpl.e((Void) it);
                return;
            default:
                ProcessCameraProviderHostApiImpl.i((Void) it);
                return;
        }
    }

    /**
     * Ignores all three arguments and fixes kind at 1, so a takes its ApplicationInfo branch and
     * reply its default handler.
     */
    public PlatformAdapter(b_2.a_2 eventTime, boolean flag, int value) {
        kind = 1;
    }
}

/*
 * Unit checks for small shared helpers, run under Robolectric: range end arithmetic, a duration
 * total, closing with suppression, ad value providers, flag-driven factories, the HTTP client's
 * certificate and host checks, the progress dialog and the permission check. Each test builds its
 * own inputs. It then asserts on the helper's return value, on the exception thrown, or on the
 * Android state that Robolectric records. The tests share no fields, though ProgressHelper and
 * ServiceProvider are reached through static calls.
 */
package dordelin.alldict.com.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.ContextThemeWrapper;

import app.ads.AdsInfoProvider;
import app.ads.ServiceProvider;
import app.core.PermissionUtils;
import app.core.ProgressHelper;
import app.core.TrustAllClient;
import app.math.RangeUtils;
import app.util.io.CloseHelper;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.oz0;
import com.yandex.div.core.dagger.b_2;
import com.yandex.div.core.dagger.l_2;
import loader.CompositeLoader;
import loader.DefaultLoader;
import loader.NetworkLoader;
import okhttp3.OkHttpClient;
import theme.ThemedContext;
import timing.DurationCounter;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void rangeUtilsGivesTheLastElementReached() {
        // Steps from 1 by 3 give 1, 4, 7, 10, so an end of 10 is reached exactly and returned,
        // while an end of 9 stops at 7. Negative steps walk downward the same way: 10, 7, 4, 1.
        assertEquals(10, RangeUtils.lastIntElement(1, 10, 3));
        assertEquals(7, RangeUtils.lastIntElement(1, 9, 3));
        assertEquals(1, RangeUtils.lastIntElement(10, 1, -3));
        assertEquals(4, RangeUtils.lastIntElement(10, 2, -3));
        // Integer.MIN_VALUE is even, so a step of 2 reaches only even values, and the last one not
        // past Integer.MAX_VALUE is MAX_VALUE - 1. The span between the bounds is 2^32 - 1, which
        // does not fit in an int, so this result needs arithmetic that does not overflow.
        assertEquals(Integer.MAX_VALUE - 1, RangeUtils.lastIntElement(Integer.MIN_VALUE, Integer.MAX_VALUE, 2));
        assertEquals(7L, RangeUtils.lastLongElement(1L, 9L, 3L));
        assertEquals(4L, RangeUtils.lastLongElement(10L, 2L, -3L));
        assertEquals(Long.MAX_VALUE - 1, RangeUtils.lastLongElement(Long.MIN_VALUE, Long.MAX_VALUE, 2L));
    }

    @Test
    public void rangeUtilsRefusesAZeroStep() {
        // A zero step has no last element, and both the int and the long form must reject it with
        // this exact message.
        try {
            RangeUtils.lastIntElement(1, 9, 0);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Step is zero.", expected.getMessage());
        }
        try {
            RangeUtils.lastLongElement(1L, 9L, 0L);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Step is zero.", expected.getMessage());
        }
    }

    @Test
    public void durationCounterAddsTheLargerOfPeakAndBaseToItsParts() {
        DurationCounter counter = new DurationCounter();
        // The parts add up as 1 + 20 + 20 + 300 = 341, with the two addSecond calls accumulating.
        // The total adds the larger of peak 5000 and base 4000, giving 5341, and raising the base
        // to 6000 gives 6341.
        counter.addFirst(1);
        counter.addSecond(20);
        counter.addSecond(20);
        counter.addThird(300);
        counter.setPeak(5000);
        counter.setBase(4000);
        assertEquals(5341, counter.total());
        counter.setBase(6000);
        assertEquals(6341, counter.total());
        // After reset nothing counts toward the total, so it drops to 0.
        counter.reset();
        assertEquals(0, counter.total());
    }

    @Test
    public void closeAndSuppressThrowsACloseFailureAloneOrAddsItToThePendingOne() {
        final IOException closeFailure = new IOException("close");
        Closeable failing = new Closeable() {
            @Override
            public void close() throws IOException {
                throw closeFailure;
            }
        };
        // With no pending failure, the close failure itself is thrown, as the same instance and
        // not a wrapper.
        try {
            CloseHelper.closeAndSuppress(failing, null);
            fail();
        } catch (Throwable thrown) {
            assertSame(closeFailure, thrown);
        }

        IllegalStateException pending = new IllegalStateException("pending");
        // With a pending failure nothing escapes, and the close failure is attached to the pending
        // one as its only suppressed exception.
        CloseHelper.closeAndSuppress(failing, pending);
        assertArrayEquals(new Throwable[]{closeFailure}, pending.getSuppressed());

        // A null closeable with no pending failure is accepted without an exception.
        CloseHelper.closeAndSuppress(null, null);
    }

    @Test
    public void adsProvidersBuildAFreshValueOnEachCall() {
        // A one-element array lets the anonymous class count calls, since it can only capture an
        // effectively final local.
        final int[] calls = {0};
        oz0 context = new oz0() {
            @Override
            public Object q() {
                calls[0]++;
                return RuntimeEnvironment.getApplication();
            }
        };
        oz0 version = new oz0() {
            @Override
            public Object q() {
                return new VersionInfoParcel();
            }
        };
        AdsInfoProvider provider = AdsInfoProvider.of(context, version);
        // Two requests give two distinct values and ask the context supplier twice, so the
        // provider caches nothing.
        assertNotSame(provider.q(), provider.q());
        assertEquals(2, calls[0]);
        try {
            // The suppliers are matched by position, so when they are swapped the first request
            // fails with ClassCastException.
            AdsInfoProvider.of(version, context).q();
            fail();
        } catch (ClassCastException expected) {
        }

        // The service provider is one shared instance, yet each value taken from it is new.
        assertSame(ServiceProvider.getInstance(), ServiceProvider.getInstance());
        assertNotSame(ServiceProvider.getInstance().q(), ServiceProvider.getInstance().q());
    }

    @Test
    public void b2FactoriesPickTheirVariantFromTheFlags() {
        ContextThemeWrapper base = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        assertTrue(b_2.d(base, R.style.AppTheme, true) instanceof ThemedContext);
        // assertSame on the class rejects any subclass, so with the flag off the result must be a
        // plain ContextThemeWrapper rather than a ThemedContext.
        assertSame(ContextThemeWrapper.class, b_2.d(base, R.style.AppTheme, false).getClass());

        l_2 network = b_2.f(true, new NetworkLoader.Builder());
        assertTrue(network.b().d() instanceof NetworkLoader);
        assertNull(b_2.f(false, new NetworkLoader.Builder()).b().d());
        assertTrue(b_2.e(true, network, null, null) instanceof CompositeLoader);
        assertTrue(b_2.e(false, l_2.a(), null, null) instanceof DefaultLoader);
    }

    @Test
    public void clientChecksCertificateAndHost() {
        OkHttpClient client = TrustAllClient.createClient();
        // The proxy session throws SSLPeerUnverifiedException from every method, as a session with
        // no peer certificate does. The verifier must answer false rather than pass the exception
        // on.
        SSLSession unverified = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SSLSession.class}, (proxy, method, args) -> {
                    throw new SSLPeerUnverifiedException("no certificate");
                });
        assertFalse(client.hostnameVerifier().verify("any.host", unverified));
        try {
            // An empty certificate chain must be refused; any exception counts as a refusal, and
            // returning normally fails the test.
            client.x509TrustManager().checkServerTrusted(new X509Certificate[0], "RSA");
            fail("an empty chain is trusted");
        } catch (Exception expected) {
        }
        // The trust manager must name at least one accepted issuer.
        assertTrue(client.x509TrustManager().getAcceptedIssuers().length > 0);
    }

    @Test
    public void progressHelperKeepsOneDialogUntilDismissed() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        ProgressHelper.showProgress(activity, "Загрузка");
        Dialog first = ShadowDialog.getLatestDialog();
        // A second call while the dialog is up reuses it: only one dialog has ever been shown, and
        // the first one is still showing.
        ProgressHelper.showProgress(activity, "Загрузка");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(first.isShowing());

        ProgressHelper.dismissProgress();
        assertFalse(first.isShowing());
        // After dismissal, the next call builds a new dialog.
        ProgressHelper.showProgress(activity, "Загрузка");
        assertNotSame(first, ShadowDialog.getLatestDialog());
        // The helper is reached through static calls, so its dialog is dismissed here rather than
        // left showing after the test.
        ProgressHelper.dismissProgress();
    }

    @Test
    public void ensurePermissionAsksUnlessGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Without the grant, the check returns false and asks for exactly that one permission,
        // with request code 225.
        assertFalse(PermissionUtils.ensurePermission(activity, permission));
        assertEquals(225, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{permission}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Once the permission is granted, the same call returns true and does not ask again.
        shadowOf(activity.getApplication()).grantPermissions(permission);
        assertTrue(PermissionUtils.ensurePermission(activity, permission));
    }
}

/*
 * Robolectric tests of the installer, apps, country and DNS channels of MainActivity. Each test
 * drives a channel through Dart.call and checks the answers against shadowed PackageManager and
 * TelephonyManager state or the default Locale. start builds a fresh activity for every test. The
 * country test changes the JVM-wide default locale and restores it in a finally block. launcherApp
 * builds the ResolveInfo entries that the listApps test registers for the launcher intent.
 */
package app.platform;

import static com.example.gridcraft_vpn.MainActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;

import com.example.gridcraft_vpn.MainActivity;

import host.Dart;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformChannelsTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void installerOffersSideloadingUnlessTheStoreInstalledTheApp() {
        // With package installs allowed and no install source recorded, every installer answer is
        // expected to read as sideloaded.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, Dart.call(INSTALLER_CHANNEL, "available").value);
        assertEquals(true, Dart.call(INSTALLER_CHANNEL, "canInstall").value);
        assertEquals("sideload", Dart.call(INSTALLER_CHANNEL, "distributionChannel").value);
        assertEquals(true, Dart.call(INSTALLER_CHANNEL, "openSettings").value);
        // getNextStartedActivity pops the intent openSettings started, an unknown-sources settings
        // screen aimed at this package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:com.example.gridcraft_vpn", settings.getDataString());

        // Recording STORE_INSTALLER as both the installing and the initiating package flips every
        // answer, and openSettings then starts nothing.
        shadowOf(activity.getPackageManager()).setInstallSourceInfo(activity.getPackageName(), STORE_INSTALLER, STORE_INSTALLER);
        assertEquals(false, Dart.call(INSTALLER_CHANNEL, "available").value);
        assertEquals(false, Dart.call(INSTALLER_CHANNEL, "canInstall").value);
        assertEquals("play", Dart.call(INSTALLER_CHANNEL, "distributionChannel").value);
        assertEquals(false, Dart.call(INSTALLER_CHANNEL, "openSettings").value);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installHandsAReadableApkToAnInstallerSession() throws Exception {
        File apk = File.createTempFile("update", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        // The file only has to exist and be readable; the test checks just that one installer
        // session appears.
        assertEquals("started", Dart.call(INSTALLER_CHANNEL, "install", "path", apk.getPath()).value);
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());

        // A missing path answers "failed" and leaves the session count at one.
        assertEquals("failed", Dart.call(INSTALLER_CHANNEL, "install", "path", apk.getPath() + ".missing").value);
        assertEquals(1, activity.getPackageManager().getPackageInstaller().getAllSessions().size());
    }

    @Test
    public void listAppsAnswersOtherLauncherAppsOnceByName() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // a.app is registered twice and the labels differ in case. The expected list has each
        // package once, sorted by label with "Beta" between "alpha" and "zeta", so the order
        // ignores case.
        for (String[] app : new String[][]{{"z.app", "zeta"}, {"a.app", "alpha"}, {"b.app", "Beta"}, {"a.app", "alpha"}}) {
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, launcherApp(app[0], app[1]));
        }
        List<?> apps = (List<?>) Dart.call(APPS_CHANNEL, "listApps").value;
        assertEquals(Arrays.asList(Map.of("package", "a.app", "name", "alpha"), Map.of("package", "b.app", "name", "Beta"),
                Map.of("package", "z.app", "name", "zeta")), apps);

        // A null label and null package names are expected to fail the whole call with
        // LIST_APPS_FAILED rather than skip the entry.
        ResolveInfo broken = launcherApp("c.app", null);
        broken.activityInfo.packageName = null;
        broken.activityInfo.applicationInfo.packageName = null;
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, broken);
        Dart failed = Dart.call(APPS_CHANNEL, "listApps");
        assertEquals("LIST_APPS_FAILED", failed.errorCode);
        assertNull(failed.value);
    }

    /**
     * Sets the same package on the activity and its application, names the activity package plus
     * ".Main", and passes the label as nonLocalizedLabel, which PackageManager uses as the label
     * when set.
     */
    private static ResolveInfo launcherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void countryHintFallsBackFromNetworkToSimToLocale() {
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // Saved so that the finally block puts back the JVM-wide default for later tests.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.CANADA);
            shadowOf(telephony).setNetworkCountryIso("DE");
            shadowOf(telephony).setSimCountryIso("FR");
            // The network code "DE" wins over the SIM's "FR" and comes back lower-cased.
            assertEquals("de", Dart.call(COUNTRY_CHANNEL, "countryHint").value);
            // A three-letter network code is passed over, so the SIM code "fr" is used.
            shadowOf(telephony).setNetworkCountryIso("EUR");
            assertEquals("fr", Dart.call(COUNTRY_CHANNEL, "countryHint").value);
            // With the SIM code empty too, the locale's country applies: "ca" from Locale.CANADA.
            shadowOf(telephony).setSimCountryIso("");
            assertEquals("ca", Dart.call(COUNTRY_CHANNEL, "countryHint").value);
            Locale.setDefault(Locale.ENGLISH);
            // Locale.ENGLISH has no country, so the hint is null.
            assertNull(Dart.call(COUNTRY_CHANNEL, "countryHint").value);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void resolveAnswersTheAddressesOrTheError() {
        // Resolving is expected to answer one string containing the addresses, and to put a lookup
        // failure in the string as "ERROR: " plus the exception's simple class name.
        assertTrue(((String) Dart.call(DNS_CHANNEL, "resolve", "host", "localhost").value).contains("127.0.0.1"));
        assertTrue(((String) Dart.call(DNS_CHANNEL, "resolve", "host", "no-such-host.invalid").value)
                .startsWith("ERROR: UnknownHostException: "));
        // A blank host is rejected with INVALID_HOST instead of being looked up.
        assertEquals("INVALID_HOST", Dart.call(DNS_CHANNEL, "resolve", "host", " ").errorCode);
    }

    @Test
    public void unknownMethodsAreNotImplemented() {
        for (String channel : CHANNELS) {
            // The channel name is the failure message, so a failing assertion shows which channel
            // answered an unknown method.
            assertTrue(channel, Dart.call(channel, "unknown", "callId", "call-1").notImplemented);
        }
    }
}

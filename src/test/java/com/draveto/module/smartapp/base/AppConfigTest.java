/*
 * Robolectric tests for AppConfig. They check that building it from a Context overlays company
 * values from an asset onto the defaults, and that a missing or non-JSON asset leaves the defaults
 * alone. They also check that flag masks change only their own bits, that the static instance can
 * be replaced, and that the main-activity check needs an exact class. DEFAULTS and
 * restoreAppConfig keep tests that replace the static instance from leaking into the others.
 */
package com.draveto.module.smartapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    public static class MainActivity extends BaseActivity {
    }

    /**
     * This is captured once, when the class loads and before any test swaps the static instance,
     * so it is the baseline the other assertions compare against.
     */
    private static final AppConfig DEFAULTS = AppConfig.getAppConfig();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreAppConfig() {
        AppConfig.setAppConfig(DEFAULTS);
    }

    @Test
    public void companyConfigReplacesTheKeysItHas() {
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());

        assertEquals("https://config.test", config.remoteConfigUrl);
        assertEquals("https://feedback.test", config.feedBackUrl);
        assertEquals("测试公司", config.companyName);
        assertEquals("mail@company.test", config.contactEmail);
        assertEquals("1 Reg Road", config.regAddress);
        assertEquals("2 Office Road", config.officeAddress);
        assertEquals("Tester", config.contactName);
        // contactPhone is the one key the test asset lacks, so it keeps the default value.
        assertEquals(DEFAULTS.contactPhone, config.contactPhone);
    }

    @Test
    public void missingOrNonJsonCompanyConfigKeepsDefaults() throws Exception {
        // An AssetManager with no asset paths makes the company config missing, which is the first
        // case.
        AssetManager assets = new AssetManager();
        // The wrapper sends getAssets to the local manager and passes every other call through to
        // the application.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        assertEquals(DEFAULTS.remoteConfigUrl, new AppConfig(context).remoteConfigUrl);

        File apk = folder.newFile("a.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/smartapp/company.config"));
            zip.write("not json".getBytes("UTF-8"));
        }
        // Adding the zip laid out like an APK makes assets/smartapp/company.config visible, so
        // this construction gets a parse failure rather than a missing file.
        assets.addAssetPath(apk.getPath());
        assertEquals(DEFAULTS.remoteConfigUrl, new AppConfig(context).remoteConfigUrl);
    }

    @Test
    public void flagMasksSetAndClearOnlyTheirBits() {
        AppConfig config = new AppConfig();
        // A fresh no-arg config starts with ads and analytics on and debug off.
        assertTrue(config.isAdsEnable() && config.isAnalyticsEnable() && !config.isDebugEnable());

        config.enableDebug();
        config.disableAds();
        assertTrue(!config.isAdsEnable() && config.isAnalyticsEnable() && config.isDebugEnable());

        // Removing analytics and debug and then adding ads and debug should leave ads on,
        // analytics off and debug on, which shows that each call changes only the bits in its
        // mask.
        config.removeFlags(AppConfig.FLAG_ENABLE_ANALYTICS | AppConfig.FLAG_ENABLE_DEBUG);
        config.addFlags(AppConfig.FLAG_ENABLE_ADS | AppConfig.FLAG_ENABLE_DEBUG);
        assertTrue(config.isAdsEnable() && !config.isAnalyticsEnable() && config.isDebugEnable());
    }

    @Test
    public void appConfigIsTheContextFreeDefaultUntilReplaced() {
        // The static default is the context-free one, and its companyName differs from the value
        // in the test asset.
        assertEquals("示例公司", AppConfig.getAppConfig().companyName);

        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication());
        AppConfig.setAppConfig(config);
        assertSame(config, AppConfig.getAppConfig());
    }

    @Test
    public void mainActivityIsTheExactClassOnly() {
        AppConfig.setAppConfig(new AppConfig());
        assertFalse(AppConfig.isMainActivity(new MainActivity()));

        // After this assignment a BaseActivity matches, but its subclass MainActivity still must
        // not, because the check requires the exact class.
        AppConfig.getAppConfig().mainActivityClass = BaseActivity.class;
        assertTrue(AppConfig.isMainActivity(new BaseActivity()));
        assertFalse(AppConfig.isMainActivity(new MainActivity()));
    }
}

/*
 * Holds app-wide settings: a bit mask of feature switches, the main activity class, a channel
 * name, and company and contact strings that default to built-in values and can be overridden from
 * a JSON asset. One shared instance lives in a static field. It is built with the no-argument
 * constructor, so it reads no asset until setAppConfig replaces it. isMainActivity checks against
 * that shared instance.
 */
package com.draveto.module.smartapp.base;

import android.content.Context;

import com.draveto.module.utils.FileUtils;

import org.json.JSONObject;

public class AppConfig {

    /**
     * Each switch is a separate bit starting at bit 1, so switches can be OR-ed together into one
     * mask.
     */
    public static final int FLAG_ENABLE_ADS = 1 << 1;
    public static final int FLAG_ENABLE_ANALYTICS = 1 << 2;
    public static final int FLAG_ENABLE_DEBUG = 1 << 3;

    private static AppConfig gAppConfig = new AppConfig();

    /**
     * Ads and analytics start on and debug starts off.
     */
    private int flags = FLAG_ENABLE_ADS | FLAG_ENABLE_ANALYTICS;
    public Class<? extends BaseActivity> mainActivityClass;

    public String channelName = "default";

    // 后台配置
    public String remoteConfigUrl = "https://config.example/ad_conf";

    // 用户反馈
    public String feedBackUrl = "https://feedback.example";

    public String companyName = "示例公司";
    public String contactEmail = "contact@company.example";
    public String regAddress = "示例省示例市示例路1号"; // 注册地址
    public String officeAddress = "示例省示例市示例路1号"; // 通讯或工作地址

    // 联系人信息
    public String contactName = "联系人";
    public String contactPhone = "00000000000";

    public AppConfig() {
    }

    public AppConfig(Context context) {
        parseCompanyConfig(context);
    }

    /**
     * Each key present in the asset replaces its default, and absent keys keep theirs. A missing
     * asset changes nothing. Any exception is swallowed, so fields assigned before the failure
     * keep their new values while later ones keep defaults.
     */
    private void parseCompanyConfig(Context context) {
        final String company_config_file = "smartapp/company.config";

        if (FileUtils.isAssetExists(context, company_config_file)) {
            try {
                String content = FileUtils.readAssetsTextFile(context, company_config_file);
                JSONObject config = new JSONObject(content);

                if (config.has("remoteConfigUrl")) {
                    remoteConfigUrl = config.getString("remoteConfigUrl");
                }
                if (config.has("feedBackUrl")) {
                    feedBackUrl = config.getString("feedBackUrl");
                }
                if (config.has("companyName")) {
                    companyName = config.getString("companyName");
                }
                if (config.has("contactEmail")) {
                    contactEmail = config.getString("contactEmail");
                }
                if (config.has("regAddress")) {
                    regAddress = config.getString("regAddress");
                }
                if (config.has("officeAddress")) {
                    officeAddress = config.getString("officeAddress");
                }
                if (config.has("contactName")) {
                    contactName = config.getString("contactName");
                }
                if (config.has("contactPhone")) {
                    contactPhone = config.getString("contactPhone");
                }
            } catch (Exception ignored) {
            }
        }
    }

    public void addFlags(int mask) {
        flags = flags | mask;
    }

    public void removeFlags(int mask) {
        // Clears only the bits in mask: with the start value 6 (ads and analytics), removeFlags(2)
        // gives 6 & ~2 = 4, leaving analytics on.
        flags = flags & (~mask);
    }

    public boolean isDebugEnable() {
        return (flags & FLAG_ENABLE_DEBUG) != 0;
    }

    public void enableDebug() {
        addFlags(FLAG_ENABLE_DEBUG);
    }

    public boolean isAdsEnable() {
        return (flags & FLAG_ENABLE_ADS) != 0;
    }

    public void disableAds() {
        removeFlags(FLAG_ENABLE_ADS);
    }

    public boolean isAnalyticsEnable() {
        return (flags & FLAG_ENABLE_ANALYTICS) != 0;
    }

    /**
     * Code that fetched the old instance through getAppConfig keeps using it after this swap.
     */
    public static void setAppConfig(AppConfig config) {
        gAppConfig = config;
    }

    public static AppConfig getAppConfig() {
        return gAppConfig;
    }

    public static boolean isMainActivity(BaseActivity activity) {
        // Exact class match, so a subclass of the main activity class is not counted. While
        // mainActivityClass is still null, this is always false.
        return activity.getClass() == gAppConfig.mainActivityClass;
    }
}

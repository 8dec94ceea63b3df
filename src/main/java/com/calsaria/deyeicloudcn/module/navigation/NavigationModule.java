/*
 * Exposes native actions to React Native JavaScript: opening screens, switching the app language,
 * reading manifest meta-data, checking location providers, the flashlight, the permission
 * rationale and the phone dialer, and starting the device configuration flow. Each bridge method
 * works on its own. Most report through a Promise, while the launch methods return nothing.
 * toLocalMode and startConfig first write tokens and settings to shared preferences and to
 * configuration singletons, and only then start the next screen. Several methods resolve false or
 * a default value on failure instead of rejecting.
 */
package com.calsaria.deyeicloudcn.module.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calsaria.deyeicloudcn.MainApplication;
import com.calsaria.deyeicloudcn.activity.ScanCollectorActivity;
import com.calsaria.deyeicloudcn.constant.SharedPreKey;
import com.calsaria.deyeicloudcn.help.BaseUrlHelper;
import com.calsaria.deyeicloudcn.help.LanguageHelper;
import com.calsaria.deyeicloudcn.util.AppUtil;
import com.calsaria.deyeicloudcn.util.StringUtil;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.draradex.commonutil.apputil.SharedPrefUtil;
import com.draradex.configlib.help.DebugLogHelper;
import com.draradex.configlib.help.ParamInstance;
import com.draradex.configlib.help.RouterHelper;
import com.draradex.configlib.help.WiFiLoggerDataInstance;
import com.draradex.configlib.utils.ConfigUtil;
import com.orhanobut.logger.Logger;

public class NavigationModule extends ReactContextBaseJavaModule {
    public NavigationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this exact string, spelling included, so changing it
        // breaks every caller.
        return "NativeNavigateMoudle";
    }

    /**
     * Opens the activity named by a fully qualified class name and passes params as a single
     * string extra under "params". With no current activity nothing happens. Any failure, such as
     * an unknown class name, is rethrown to JavaScript as JSApplicationIllegalArgumentException
     * carrying the original message.
     */
    @ReactMethod
    public void startActivityFromJS(String className, String params) {
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                Class toActivity = Class.forName(className);
                Intent intent = new Intent(currentActivity, toActivity);
                intent.putExtra("params", params);
                currentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException(
                    "不能打开Activity : " + e.getMessage());
        }
    }

    @ReactMethod
    public void changeLanguage(String locale, Promise promise) {
        Log.e("language", "changeLanguage: " + locale);
        try {
            // Resolves true once LanguageHelper.refreshLanguage returns; an
            // IllegalViewOperationException from it becomes a rejection.
            LanguageHelper.refreshLanguage(locale);
            promise.resolve(true);
        } catch (IllegalViewOperationException e) {
            promise.reject(e);
        }
    }

    /**
     * 读取应用处Manifest.xml中指定的的meta值
     *
     * @param key
     */
    @ReactMethod
    public void getAppMetaData(String key, Promise promise) {
        // An empty key or a missing context resolves "" at once rather than rejecting, so callers
        // get the same result as for an absent key.
        if (this.getReactApplicationContext() == null || TextUtils.isEmpty(key)) {
            promise.resolve("");
            return;
        }
        String value = "";
        try {
            PackageManager pm = getReactApplicationContext().getPackageManager();
            if (null != pm) {
                // GET_META_DATA is required; without it ApplicationInfo.metaData stays null and
                // every lookup falls back to the default.
                ApplicationInfo ai = pm.getApplicationInfo(this.getReactApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                // When the manifest declares no meta-data at all, or not this key, the empty default is resolved.
                if (null != ai.metaData && null != ai.metaData.get(key)) {
                    // toString lets non-string meta-data, such as an integer value, come back as
                    // text.
                    value = ai.metaData.get(key).toString();
                }
            }
            promise.resolve(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getChannelValue(Promise promise) {
        if (this.getReactApplicationContext() == null) {
            promise.resolve("dev");
            return;
        }
        // "dev" is the result without a context and when the manifest has no CHANNEL_VALUE meta-data.
        String channelValue = "dev";
        try {
            PackageManager pm = getReactApplicationContext().getPackageManager();
            if (null != pm) {
                ApplicationInfo ai = pm.getApplicationInfo(this.getReactApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                if (null != ai.metaData && null != ai.metaData.get("CHANNEL_VALUE")) {
                    // Same lookup as getAppMetaData, but the key is fixed to CHANNEL_VALUE and the
                    // fallback is "dev" instead of an empty string.
                    channelValue = ai.metaData.get("CHANNEL_VALUE").toString();
                }
            }
            promise.resolve(channelValue);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            promise.reject(e);
        }
    }

    /**
     * Resolves true when either the GPS or the network provider is switched on, so it reports
     * provider settings, not location permission. Without a context or a LocationManager the
     * result is false.
     */
    @ReactMethod
    public void checkIsSupportLocation(Promise promise) {
        try {
            boolean isSupportLocation = false;
            if (this.getReactApplicationContext() != null) {
                LocationManager locationManager = (LocationManager) this.getReactApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    isSupportLocation = gpsEnabled || networkEnabled;
                }
            }
            promise.resolve(isSupportLocation);
        } catch (IllegalViewOperationException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void changeFlashLight(boolean on, Promise promise) {
        try {
            // Uses the application context from MainApplication rather than the React context, and
            // resolves true once AppUtil.changeFlashLight returns.
            AppUtil.changeFlashLight(MainApplication.getAppContext(), on);
            promise.resolve(true);
        } catch (IllegalViewOperationException e) {
            promise.reject(e);
        }
    }

    /**
     * Starts the local-mode scan screen without returning a result. The locale, the API base URL
     * and the token are stored before the activity starts, in that order.
     */
    @ReactMethod
    public void toLocalMode(String locale, String apiBaseUrl, String igenToken, ReadableArray tips, String deyeToken, String systemName, String baseUrl) {
        Context context = MainApplication.getAppContext();
        LanguageHelper.refreshLanguage(locale);
        BaseUrlHelper.saveBaseUrlFromRN(apiBaseUrl);
        SharedPrefUtil.putString(context, SharedPreKey.IGEN_TOKEN, igenToken);
        Intent intent = new Intent(context, ScanCollectorActivity.class);
        intent.putExtra("actionType", ScanCollectorActivity.ActionType.LOCAL_MODE);
        // A ReadableArray cannot go into an Intent directly, so it is converted to an ArrayList,
        // which is Serializable.
        intent.putExtra("tips", tips.toArrayList());
        intent.putExtra("systemName", systemName);
        intent.putExtra("baseUrl", baseUrl);
        // deyeToken is stored only when non-empty, so an empty or null value leaves any previously
        // saved token in place.
        if (!TextUtils.isEmpty(deyeToken)) {
            SharedPrefUtil.putString(MainApplication.getAppContext(), SharedPreKey.DEYE_TOKEN, deyeToken);
        }
        // The start comes from the application context, not an Activity, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Prepares shared state for the device configuration flow, then navigates with ARouter to one
     * of the configlib activities chosen by appHost; nothing is returned to JavaScript.
     */
    @ReactMethod
    public void startConfig(String deviceSn, String deviceType, String deviceRouteTableNo, String appHost, String systemName, String lifeCycleCd, String workStatus, String locale, String deviceUid, String systemUid, String igenToken, ReadableArray materials) {
        Context context = MainApplication.getAppContext();
        LanguageHelper.refreshLanguage(locale);
        SharedPrefUtil.putString(context, SharedPreKey.IGEN_TOKEN, igenToken);
        // The four material URLs are cleared first so values from an earlier call do not survive
        // when the new list lacks them. For example, a list with only a wifiAP DOC entry leaves
        // the three other keys empty.
        SharedPrefUtil.putString(context, "wifiAP_DOC", "");
        SharedPrefUtil.putString(context, "wifiAP_VIDEO", "");
        SharedPrefUtil.putString(context, "bluetoothManual_DOC", "");
        SharedPrefUtil.putString(context, "bluetoothManual_VIDEO", "");

        // Entries missing any of type, fileUrl or scene are skipped, and unknown scenes or types
        // are ignored. A later entry for the same scene and type overwrites an earlier one.
        for (int i = 0; i < materials.size(); i++) {
            ReadableMap material = materials.getMap(i);
            if (material.hasKey("type") && material.hasKey("fileUrl") && material.hasKey("scene")) {
                String type = material.getString("type");
                String fileUrl = material.getString("fileUrl");
                String scene = material.getString("scene");
                if ("wifiAP".equals(scene)) {
                    if ("DOC".equals(type)) {
                        SharedPrefUtil.putString(context, "wifiAP_DOC", fileUrl);
                    } else if ("VIDEO".equals(type)) {
                        SharedPrefUtil.putString(context, "wifiAP_VIDEO", fileUrl);
                    }
                } else if ("bluetoothManual".equals(scene)) {
                    if ("DOC".equals(type)) {
                        SharedPrefUtil.putString(context, "bluetoothManual_DOC", fileUrl);
                    } else if ("VIDEO".equals(type)) {
                        SharedPrefUtil.putString(context, "bluetoothManual_VIDEO", fileUrl);
                    }
                }
            }
        }
        LanguageHelper.refreshLanguage(locale);
        // An empty or null deviceType becomes "COLLECTOR". A null systemName, lifeCycleCd or
        // workStatus becomes an empty string in the model, hardware-version or firmware-version
        // field.
        WiFiLoggerDataInstance.getInstance().setDeviceType(TextUtils.isEmpty(deviceType) ? "COLLECTOR" : deviceType);
        WiFiLoggerDataInstance.getInstance().setDeviceModel(systemName == null ? "" : systemName);
        WiFiLoggerDataInstance.getInstance().setDeviceHardwareVersion(lifeCycleCd == null ? "" : lifeCycleCd);
        WiFiLoggerDataInstance.getInstance().setFirmwareVersion(workStatus == null ? "" : workStatus);
        WiFiLoggerDataInstance.getInstance().setDeviceSn(deviceSn);
        WiFiLoggerDataInstance.getInstance().setUid(deviceUid);
        ParamInstance.getInstance().setSystemInfo("ExampleCo", "示例云");
        // The debug flag follows AppUtil.checkIsTest, and the debug log is cleared at the start of
        // each configuration run.
        DebugLogHelper.getInstance().setIsDebug(AppUtil.checkIsTest());
        DebugLogHelper.getInstance().clearDebugLog();
        WiFiLoggerDataInstance.getInstance().setAppMarket("googleplay");
        RouterHelper.getInstance().setRouterPathAndGroup("/com/draradex/rrgf/activity/MainActivity", "main");
        String channelBandAndSsidMode = "";
        // deviceRouteTableNo selects the band string: 1 gives "2.4GHz", 2 gives "2.4GHz,5GHz", and
        // any other value, including the fallback 0 passed to StringUtil.getIntValue, leaves it
        // empty. For example, "2" yields "2.4GHz,5GHz", which goes both to setConfigInfo and to
        // loggerFrequencyBrand.
        int mode = StringUtil.getIntValue(deviceRouteTableNo, 0);
        if (mode == 1) {
            channelBandAndSsidMode = "2.4GHz";
        } else if (mode == 2) {
            channelBandAndSsidMode = "2.4GHz,5GHz";
        }
        ParamInstance.getInstance().setConfigInfo(2, channelBandAndSsidMode, 60, false, true, true, true, false, true);
        // appHost picks the route. The comparisons call equals on the literal, so a null appHost
        // goes to the final branch. The second branch opens the same AP form as the default but
        // adds isRecommendSmartlink. Every branch sends configMode 2 and the SSID derived from
        // deviceSn.
        if ("Growatt".equals(appHost)) {
            ARouter.getInstance().build("/com/draradex/configlib/activity/GrowattConfigFirstActivity", "configlib")
                    .withString("loggerSn", deviceSn)
                    .withString("loggerSSID", ConfigUtil.getSSIDFromSn(deviceSn))
                    .withString("configType", "growatt")
                    .withInt("configMode", 2)
                    .withString("loggerFrequencyBrand", channelBandAndSsidMode)
                    .navigation();
        } else if ("LSW".equals(appHost)) {
            ARouter.getInstance().build("/com/draradex/configlib/activity/ApModeWiFiFormDataActivity", "configlib")
                    .withString("loggerSn", deviceSn)
                    .withString("loggerSSID", ConfigUtil.getSSIDFromSn(deviceSn))
                    .withBoolean("isRecommendSmartlink", true)
                    .withString("configType", "ap")
                    .withInt("configMode", 2)
                    .withString("loggerFrequencyBrand", channelBandAndSsidMode)
                    .navigation();
        } else if ("smartblelink".equals(appHost)) {
            ARouter.getInstance().build("/com/draradex/configlib/activity/SmartBleLinkWiFiFormActivity", "configlib")
                    .withString("loggerSn", deviceSn)
                    .withString("loggerSSID", ConfigUtil.getSSIDFromSn(deviceSn))
                    .withString("configType", "smartblelink")
                    .withInt("configMode", 2)
                    .withString("loggerFrequencyBrand", channelBandAndSsidMode)
                    .navigation();
        } else {
            ARouter.getInstance().build("/com/draradex/configlib/activity/ApModeWiFiFormDataActivity", "configlib")
                    .withString("loggerSn", deviceSn)
                    .withString("loggerSSID", ConfigUtil.getSSIDFromSn(deviceSn))
                    .withString("configType", "ap")
                    .withInt("configMode", 2)
                    .withString("loggerFrequencyBrand", channelBandAndSsidMode)
                    .navigation();
        }

    }

    /**
     * 是否应该显示权限询问弹窗
     *
     * @param permission 授权信息
     * @param promise
     */
    @ReactMethod
    public void isShouldShowRequestPermissionDialog(String permission, Promise promise) {
        // An empty permission resolves false. Every failure path here resolves false rather than
        // rejecting, and each resolve is guarded because the promise may be null.
        if (TextUtils.isEmpty(permission)) {
            if (promise != null) {
                promise.resolve(false);
            }
            return;
        }
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity instanceof PermissionAwareActivity) {
                // A permission that is already granted resolves false, since no request dialog is
                // needed.
                boolean isGranted = ActivityCompat.checkSelfPermission(currentActivity, permission) == PackageManager.PERMISSION_GRANTED;
                if (isGranted) {
                    if (promise != null) {
                        promise.resolve(false);
                    }
                } else {
                    // Otherwise the result is shouldShowRequestPermissionRationale, which Android
                    // reports as false both before the first request and after the user chose not
                    // to be asked again.
                    boolean isAgreeRequest = ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, permission);
                    if (promise != null) {
                        promise.resolve(isAgreeRequest);
                    }
                }
            } else if (promise != null) {
                // No permission-aware screen in front: no dialog can be shown.
                promise.resolve(false);
            }
        } catch (Exception e) {
            if (promise != null) {
                promise.resolve(false);
            }
        }
    }

    /**
     * 拨打电话跳转的系统Activity，弹窗由系统直接拉起
     *
     * @param phoneNumber 拨打电话
     * @param promise
     */
    @ReactMethod
    public void handlePhone(String phoneNumber, Promise promise) {
        // Opens the dialer with the number filled in; ACTION_DIAL does not place the call, so no
        // call permission is needed. Resolves true only when an activity was started. An empty
        // number, no current activity, no app handling the intent or any exception resolves false.
        if (TextUtils.isEmpty(phoneNumber)) {
            if (promise != null) {
                promise.resolve(false);
            }
            return;
        }
        try {
            Activity currentActivity = getCurrentActivity();
            if (currentActivity != null) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                // resolveActivity returns null when no installed app handles tel: dial intents;
                // checking first avoids an ActivityNotFoundException from startActivity.
                if (intent.resolveActivity(currentActivity.getPackageManager()) != null) {
                    currentActivity.startActivity(intent);
                    if (promise != null) {
                        promise.resolve(true);
                    }
                } else {
                    if (promise != null) {
                        promise.resolve(false);
                    }
                }
            } else {
                if (promise != null) {
                    promise.resolve(false);
                }
            }
        } catch (Exception e) {
            if (promise != null) {
                promise.resolve(false);
            }
        }
    }

    /**
     * 初始化三方SDK
     *
     * @param promise
     */
    @ReactMethod
    public void initThirdSDK(Promise promise) {
        // Delegates to MainApplication.initThirdSDK. The promise resolves true when that call
        // returns and is rejected with any exception it throws.
        Logger.i("start init third SDK");
        try {
            MainApplication.initThirdSDK();
            if (promise != null) {
                promise.resolve(true);
            }
        } catch (Exception e) {
            if (promise != null) {
                promise.reject(e);
            }
        }
    }
}

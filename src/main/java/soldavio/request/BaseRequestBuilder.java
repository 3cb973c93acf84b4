/*
 * Builds the signed, encoded body sent with every request. buildParams gathers device, app and
 * install facts into a ParamMap: ids, OS and app versions, wlan0 MAC, APK size, first-install
 * time, an emulator verdict and a cached list of installed app labels. The emulator verdict comes
 * from an inline check that stops at the first property matching a known emulator pattern and
 * otherwise adds up suspicion points. buildQueryString then sorts the keys, signs the joined
 * values with MD5 and a fixed secret, and emits the map as URL-encoded Base64 JSON behind "data=".
 * build simply delegates to buildQueryString.
 */
package soldavio.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import soldavio.ads.AdLogger;
import soldavio.emulator.EmulatorCheckResult;
import soldavio.emulator.SystemPropUtil;
import soldavio.util.DeviceInfoUtils;
import soldavio.util.Md5Util;
import soldavio.util.ResUtil;

import org.json.JSONObject;

/**
 * Declared abstract, so only subclasses are created; everything here reads device state through
 * the context they pass in.
 */
public abstract class BaseRequestBuilder {

    /**
     * Must be non-null: buildParams dereferences it right away, and the emulator block throws
     * IllegalArgumentException when it is null.
     */
    public Context context;

    public BaseRequestBuilder(Context context) {
        super();
        this.context = context;
    }

    /**
     * Every value is collected anew on each call except the app list, which is cached statically
     * after the first build. Put order does not matter, because buildQueryString sorts the keys
     * before signing.
     */
    public ParamMap buildParams() {
        ParamMap params = new ParamMap();

        String deviceid = DeviceInfoUtils.getDeviceId(this.context);
        params.putParam("deviceid", deviceid);

        String gameid = ResUtil.getGameId(this.context);
        params.putParam("gameid", gameid);

        String platform = ResUtil.getPlatform(this.context);
        params.putParam("platform", platform);

        String adid = ResUtil.getAdId(this.context);
        params.putParam("adid", adid);

        params.putParam("os", "android");

        // Falls back to an empty string if reading the release string throws, so the key is always
        // present.
        String osversion = "";
        try {
            osversion = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.putParam("osversion", osversion);

        String config_appversion = DeviceInfoUtils.getAppVersion(this.context);
        params.putParam("appversion", config_appversion);

        // A fixed SDK version constant is sent with every request.
        String config_sdkversion = "10.4";
        params.putParam("sdkversion", config_sdkversion);

        String brand = DeviceInfoUtils.getBrand();
        params.putParam("brand", brand);

        String lang = DeviceInfoUtils.getLanguage();
        params.putParam("lang", lang);

        String time = DeviceInfoUtils.getTime();
        params.putParam("time", time);

        String config_imei = DeviceInfoUtils.getImei(this.context);
        params.putParam("imei", config_imei);

        String config_operators = DeviceInfoUtils.getOperators(this.context);
        params.putParam("operators", config_operators);

        String config_mac = "";

        // Only the interface named wlan0 is used; an interface with a null or empty hardware
        // address is skipped and the search goes on.
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface
                    .getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration
                        .nextElement();
                if (networkInterface.getName().equals("wlan0")) {
                    byte[] addr = networkInterface.getHardwareAddress();
                    if ((addr == null) || (addr.length == 0))
                        continue;
                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte becomes two uppercase hex digits and a colon, and the trailing
                        // colon is then removed, e.g. bytes 0x0A, 0xFF give "0A:FF:" and then
                        // "0A:FF".
                        stringBuilder.append(
                                String.format("%02X:", b));
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(
                                stringBuilder.length() - 1);
                    }
                    config_mac = stringBuilder.toString();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no wlan0 address was read, or the lookup threw, a fixed placeholder address is sent
        // so the field is never empty.
        if (config_mac == null
                || "".equals(config_mac))
            config_mac = "02:00:00:00:00:00";
        params.putParam("mac", config_mac);

        String config_packagename = this.context.getPackageName();
        params.putParam("packagename", config_packagename);

        int config_packagesize = 0;

        // The APK size is found by finding this package among the installed applications and
        // taking the length of its publicSourceDir file. The value is cast to int and stays 0 if
        // the package is not found or a call throws.
        try {
            PackageInfo packageInfo = this.context
                    .getPackageManager()
                    .getPackageInfo(this.context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            List<ApplicationInfo> packages = this.context.getPackageManager()
                    .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo applicationInfo = packages.get(i);
                if (applicationInfo.packageName.equals(packageName)) {
                    String apkPath = applicationInfo.publicSourceDir;
                    config_packagesize = (int) (new File(apkPath)).length();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.putParam("packagesize", String.valueOf(config_packagesize));

        String androidid = DeviceInfoUtils.getAndroidId(this.context);
        params.putParam("androidid", androidid);

        String config_oaid = ResUtil.getOaid(this.context);
        params.putParam("oaid", config_oaid);

        String firstinstalltime = "";

        if (null == this.context) {
            firstinstalltime = "";
        } else {
            Context appContext = this.context.getApplicationContext();
            try {
                PackageManager manager = appContext.getPackageManager();
                PackageInfo packageInfo = manager.getPackageInfo(appContext.getPackageName(), 0);
                // firstInstallTime is in milliseconds and is sent as whole seconds, e.g. 5500 ms
                // becomes "5"; a NameNotFoundException gives "0".
                firstinstalltime = String.valueOf(packageInfo.firstInstallTime / 1000L);

            } catch (PackageManager.NameNotFoundException e) {
                firstinstalltime = "0";
                e.printStackTrace();
            }
        }
        params.putParam("firstinstalltime", firstinstalltime);

        StringBuilder config_isemulator = new StringBuilder();
        SystemPropUtil systemProps = SystemPropUtil.SystemPropHolder.INSTANCE;
        Context context = this.context;
        {
            if (context == null) {
                throw new IllegalArgumentException("context must not be null");
            }

            String cpu_info = "";
            // Reads /proc/cpuinfo through a cat process and lower-cases it. Any failure leaves
            // cpu_info empty, so the x86 test below is false and the full scoring runs.
            try {
                String cmd = "/system/bin/cat";
                String[] args = {"/proc/cpuinfo"};
                ProcessBuilder cmdbuilder = new ProcessBuilder(cmd, args[0]);
                Process process = cmdbuilder.start();
                StringBuffer sb = new StringBuffer();
                String readLine = "";
                BufferedReader responseReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), "utf-8"));
                try {
                    while ((readLine = responseReader.readLine()) != null) {
                        sb.append(readLine);
                    }
                } finally {
                    responseReader.close();
                    process.destroy();
                }
                cpu_info = sb.toString().toLowerCase();
            } catch (Exception e) {
            }

            // An x86 CPU counts as emulator; otherwise every check below is scored.
            // Check results: 0 = no value, 1 = emulator feature (stop, emulator), 2 = device feature
            boolean result = true;
            int suspectCount = 0;
            // Each break out of this labelled block skips every remaining check and leaves result
            // true, so one emulator-pattern property is enough for a verdict.
            emulatorCheck:
            if (!cpu_info.contains("intel") && !cpu_info.contains("amd")) {
                EmulatorCheckResult emulatorCheckResult;
                String hardware = systemProps.getProp("ro.hardware");
                if (hardware == null) {
                    emulatorCheckResult = new EmulatorCheckResult(0, null);
                } else {
                    String hardwareLower = hardware.toLowerCase();
                    Log.d("SoldaVioEmulatorCheckUtil", "checkFeaturesByHardware: " + hardwareLower);
                    int result_tag;
                    // The hardware name is compared whole against a fixed set of emulator names;
                    // any other non-null value counts as a device feature.
                    switch (hardwareLower) {
                        case "ttvm":
                        case "ttvm_x86":
                        case "nox":
                        case "cancro":
                        case "intel":
                        case "vbox":
                        case "vbox86":
                        case "android_x86":
                            result_tag = 1;
                            break;
                        default:
                            result_tag = 2;
                            break;
                    }
                    emulatorCheckResult = new EmulatorCheckResult(result_tag, hardware);
                }

                // The raw, not lower-cased, hardware value is kept for the mixed-chip check near
                // the end.
                String device = emulatorCheckResult.value;
                Log.d("SoldaVioEmulatorCheckUtil", "hardwareResult: " + emulatorCheckResult.result);
                if (emulatorCheckResult.result == 0) {
                    suspectCount++;
                } else if (emulatorCheckResult.result == 1) {
                    break emulatorCheck;
                }

                // Flavor, model, manufacturer, board and platform all follow one rule: missing
                // adds one point, a substring match ends the block as an emulator, anything else
                // adds nothing.
                String flavor = systemProps.getProp("ro.build.flavor");
                if (flavor == null) {
                    emulatorCheckResult = new EmulatorCheckResult(0, null);
                } else {
                    flavor = flavor.toLowerCase();
                    int result_tag = 2;
                    if (flavor.contains("vbox") || flavor.contains("sdk_gphone")) {
                        result_tag = 1;
                    }
                    emulatorCheckResult = new EmulatorCheckResult(result_tag, flavor);
                }
                Log.d("SoldaVioEmulatorCheckUtil", "flavorResult: " + emulatorCheckResult.result);
                if (emulatorCheckResult.result == 0) {
                    suspectCount++;
                } else if (emulatorCheckResult.result == 1) {
                    break emulatorCheck;
                }

                String model = systemProps.getProp("ro.product.model");
                if (model == null ) {
                    emulatorCheckResult = new EmulatorCheckResult(0, null);
                } else {
                    model = model.toLowerCase();
                    int result_tag = 2;
                    if (model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for x86")) {
                        result_tag = 1;
                    }
                    emulatorCheckResult = new EmulatorCheckResult(result_tag, model);
                }
                Log.d("SoldaVioEmulatorCheckUtil", "modelResult: " + emulatorCheckResult.result);
                if (emulatorCheckResult.result == 0) {
                    suspectCount++;
                } else if (emulatorCheckResult.result == 1) {
                    break emulatorCheck;
                }

                String manufacturer = systemProps.getProp("ro.product.manufacturer");
                if (manufacturer == null ) {
                    emulatorCheckResult = new EmulatorCheckResult(0, null);
                } else {
                    manufacturer = manufacturer.toLowerCase();
                    int result_tag = 2;
                    if (manufacturer.contains("genymotion") || manufacturer.contains("netease")) {
                        result_tag = 1;
                    }
                    emulatorCheckResult = new EmulatorCheckResult(result_tag, manufacturer);
                }
                Log.d("SoldaVioEmulatorCheckUtil", "manufacturerResult: " + emulatorCheckResult.result);
                if (emulatorCheckResult.result == 0) {
                    suspectCount++;
                } else if (emulatorCheckResult.result == 1) {
                    break emulatorCheck;
                }

                String board = systemProps.getProp("ro.product.board");
                if (board == null) {
                    emulatorCheckResult = new EmulatorCheckResult(0, null);
                } else {
                    board = board.toLowerCase();
                    int result_tag = 2;
                    if (board.contains("android") || board.contains("goldfish")) {
                        result_tag = 1;
                    }
                    emulatorCheckResult = new EmulatorCheckResult(result_tag, board);
                }
                Log.d("SoldaVioEmulatorCheckUtil", "boardResult: " + emulatorCheckResult.result);
                if (emulatorCheckResult.result == 0) {
                    suspectCount++;
                } else if (emulatorCheckResult.result == 1) {
                    break emulatorCheck;
                }

                String boardPlatform = systemProps.getProp("ro.board.platform");
                Log.i("SoldaVioEmulatorCheckUtil", "checkFeaturesByPlatform: " + boardPlatform);
                if (boardPlatform == null) {

                    emulatorCheckResult = new EmulatorCheckResult(0, null);
                } else {
                    int result_tag = 2;
                    if (boardPlatform.toLowerCase().contains("android")) {
                        result_tag = 1;
                    }
                    emulatorCheckResult = new EmulatorCheckResult(result_tag, boardPlatform);
                }
                // The platform is kept in its original case, which is why the later check tests
                // both "msm" and "APQ".
                String cpu_platform = emulatorCheckResult.value;
                Log.d("SoldaVioEmulatorCheckUtil", "platformResult: " + emulatorCheckResult.result);
                if (emulatorCheckResult.result == 0) {
                    suspectCount++;
                } else if (emulatorCheckResult.result == 1) {
                    break emulatorCheck;
                }

                String baseband = systemProps.getProp("gsm.version.baseband");
                Log.i("SoldaVioEmulatorCheckUtil", "checkFeaturesByBaseBand: " + baseband);
                // A missing baseband, or the literal text "null", counts two points, twice any
                // other single check.
                if (baseband == null) {
                    emulatorCheckResult = new EmulatorCheckResult(0, null);
                } else if ("null".equals(baseband)) {
                    emulatorCheckResult = new EmulatorCheckResult(0, null);
                } else {
                    int result_tag = 2;
                    if (baseband.contains("1.0.0.0")) {
                        result_tag = 1;
                    }
                    emulatorCheckResult = new EmulatorCheckResult(result_tag, baseband);
                }
                Log.d("SoldaVioEmulatorCheckUtil", "baseBandResult: " + emulatorCheckResult.result);
                if (emulatorCheckResult.result == 0) {
                    suspectCount += 2;
                } else if (emulatorCheckResult.result == 1) {
                    break emulatorCheck;
                }

                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                int sensorNumber = sensorList.size();
                Log.d("SoldaVioEmulatorCheckUtil", "sensorNumber = " + sensorNumber);
                // Only a sensor count from 4 to 7 adds a point; fewer than 4 or more than 7 adds
                // nothing.
                if (sensorNumber <= 7 && sensorNumber >= 4) {
                    suspectCount += 1;
                }

                String userAppList = systemProps.execCommand("pm list package -3");
                int userAppNumber = 0;
                if (!TextUtils.isEmpty(userAppList)) {
                    // Splitting on "package:" gives one more piece than there are entries, e.g.
                    // "package:a\npackage:b" splits into "", "a\n", "b", giving 2 apps. Empty
                    // output leaves the count at 0, which then scores.
                    userAppNumber = userAppList.split("package:").length - 1;
                }
                Log.d("SoldaVioEmulatorCheckUtil", "userAppNumber = " + userAppNumber);
                if (userAppNumber <= 5) {
                    suspectCount += 1;
                }

                PackageManager pm = context.getPackageManager();
                // Each missing feature or sensor among camera flash, camera, Bluetooth, light and
                // proximity adds one point.
                boolean supportCameraFlash = pm.hasSystemFeature("android.hardware.camera.flash");
                Log.d("SoldaVioEmulatorCheckUtil", "supportCameraFlash = " + supportCameraFlash);
                if (!supportCameraFlash) {
                    suspectCount += 1;
                }

                boolean supportCamera = pm.hasSystemFeature("android.hardware.camera");
                Log.d("SoldaVioEmulatorCheckUtil", "supportCamera = " + supportCamera);
                if (!supportCamera) {
                    suspectCount += 1;
                }

                boolean supportBluetooth = pm.hasSystemFeature("android.hardware.bluetooth");
                Log.d("SoldaVioEmulatorCheckUtil", "supportBluetooth = " + supportBluetooth);
                if (!supportBluetooth) {
                    suspectCount += 1;
                }

                SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                boolean hasLightSensor = manager.getDefaultSensor(Sensor.TYPE_LIGHT) != null;
                Log.d("SoldaVioEmulatorCheckUtil", "hasLightSensor = " + hasLightSensor);
                if (!hasLightSensor) {
                    suspectCount += 1;
                }

                boolean hasProximitySensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null;
                Log.d("SoldaVioEmulatorCheckUtil", "hasProximitySensor = " + hasProximitySensor);
                if (!hasProximitySensor) {
                    suspectCount += 1;
                }

                String cgroup = systemProps.execCommand("cat /proc/self/cgroup");
                // Only a null command result scores; any output at all, whatever it holds, counts
                // as a device feature.
                if (cgroup == null) {
                    emulatorCheckResult = new EmulatorCheckResult(0, null);
                } else {
                    emulatorCheckResult = new EmulatorCheckResult(2, cgroup);
                }
                Log.d("SoldaVioEmulatorCheckUtil", "cgroupResult = " + emulatorCheckResult);
                if (emulatorCheckResult.result == 0) {
                    suspectCount += 1;
                }
                // 麒麟
                if (!TextUtils.isEmpty(device) && !TextUtils.isEmpty(cpu_platform)) {
                    // A point is added when the hardware names a kirin chip while the platform
                    // names an msm or APQ one.
                    if (device.contains("kirin") && (cpu_platform.contains("msm") || cpu_platform.contains("APQ"))) {
                        suspectCount += 1;
                    }
                }
                Log.i("SoldaVioEmulatorCheckUtil", "isEmulator: suspectCount = " + suspectCount);
                // More than 3 points means emulator. For example, a missing baseband (2), 5 or
                // fewer user apps (1) and no camera flash (1) give 4, so result stays true; 3
                // points or fewer sets it false.
                if (suspectCount <= 3) {
                    result = false;
                }
            }
            // The builder ends up holding "true" or "false", which is sent as the isemulator
            // value.
            config_isemulator.append(result);
        }

        params.putParam("isemulator", config_isemulator + "");

        String applist;
        // The label list is built once and stored in the static DeviceInfoUtils.cachedAppList. If
        // the first build comes out empty, the empty cache makes the next call build it again.
        if (TextUtils.isEmpty(DeviceInfoUtils.cachedAppList)) {
            PackageManager packageManager = this.context.getPackageManager();
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            StringBuilder appListBuilder = new StringBuilder();
            int appCount = 0;
            for (int i = 0; i < installedPackages.size(); i++) {
                PackageInfo info = installedPackages.get(i);
                if (DeviceInfoUtils.shouldListApp(info)) {
                    String label = info.applicationInfo.loadLabel(packageManager).toString();
                    if (appCount == 0) {
                        appListBuilder.append(label);
                    } else {
                        // The limit is checked before appending, so labels for counts 0 through
                        // 100 are added and the list holds at most 101 comma-separated labels.
                        if (appCount > 100) {
                            break;
                        }
                        appListBuilder.append(",");
                        appListBuilder.append(label);
                    }
                    appCount++;
                }
            }
            applist = appListBuilder.toString();
            DeviceInfoUtils.cachedAppList = applist;
        } else {
            applist = DeviceInfoUtils.cachedAppList;
        }
        params.putParam("applist", applist);

        // The body is a fixed value, sent like any other parameter and included in the signature.
        String body = "soldavio";
        params.putParam("body", body);

        return params;
    }

    /**
     * The signature is built from values only: values are joined in sorted-key order with no
     * separators, the fixed secret is appended, and the MD5 hex of that string becomes "sign".
     */
    public String buildQueryString() {
        String result = "";

        ParamMap params = buildParams();
        Set<String> keySet = params.keySet();
        List<String> keys = new ArrayList<String>(keySet);
        // Sorting makes the signed string independent of the map's iteration order, so the server
        // can rebuild it from the same keys.
        Collections.sort(keys); // 排序

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // When a password or repassword key is present, its value becomes MD5(value + salt +
            // value). The hashed value is both signed and written back into the map, so the plain
            // password is never sent.
            if ("password".equals(key) || "repassword".equals(key)) {
                String pwdSource = "YOUR_PASSWORD_SALT";
                value = Md5Util.md5Hex(value + pwdSource + value);
                params.putParam(key, value);
            }
            stringBuilder.append(value);
        }

        String secret = "YOUR_SIGN_SECRET";
        stringBuilder.append(secret);

        String source = stringBuilder.toString();
        String sign = Md5Util.md5Hex(source);
        // The sign is added only after its source string is built, so it is not part of its own
        // input.
        params.putParam("sign", sign);

        JSONObject data = new JSONObject(params);
        String json = data.toString();

        AdLogger.log("请求参数列表：" + json);

        String base64_url_encode = "";

        try {
            byte[] bs = json.getBytes("utf-8");
            // NO_WRAP keeps the Base64 on one line, and URL-encoding then escapes its '+', '/' and
            // '=' so the value survives as a form field.
            bs = Base64.encode(bs, Base64.NO_WRAP);
            base64_url_encode = new String(bs, "utf-8");
            base64_url_encode = URLEncoder.encode(base64_url_encode,
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the Java platform, so this catch should not run; if it
            // did, the body would be just "data=".
            e.printStackTrace();
        }

        result = "data=" + base64_url_encode;

        return result;
    }

    /**
     * The signed form body of this request, the same as buildQueryString().
     */
    public String build() {
        return buildQueryString();
    }

}

/*
 * Keeps a current weather report for the device's GPS position and pushes each new report to
 * registered listeners. On construction it starts two retry loops on main-thread Handlers: one
 * keeps trying to register for GPS updates, the other keeps trying to obtain weather until a
 * parseable report is cached. A location fix is rounded into the static lat/lon strings, and then
 * getWeatherNew sends a signed request on one thread while on_Activa polls the shared static
 * result_code on another. A parsed reply is cached in SharedPreferences under "entry" with its
 * time under "entry_time", and a cached entry under four hours old is reused instead of asking the
 * network. Delivery goes through onPostExecute, which records the city and notifies a copy of the
 * listener list.
 */
package com.valdetra.weather;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.icu.text.DecimalFormat;
import android.icu.text.DecimalFormatSymbols;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.util.Log;

import com.valdetra.utils.HttpUtils;
import com.valdetra.utils.LogTest;
import com.valdetra.utils.NetWorkUtils;
import com.valdetra.utils.NetworkChangeReceiver;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherManager {

    /**
     * The request endpoints, tokens and passwords come from system properties with built-in
     * defaults. The first three feed dopost_newmoji_init and the Foreign_ ones feed
     * foreign_dopost_newmoji_init.
     */
    public static final String URL_MOJI = SystemProperties.get("persist.sf.weather.url",
            "http://coapi.moji.com/whapi/json/lbsweather");

    public static final String token =SystemProperties.get("persist.sf.weather.token",
            "YOUR_MOJI_TOKEN" );

    public static final String pwd =SystemProperties.get("persist.sf.weather.pwd",
            "YOUR_MOJI_PASSWORD" );


    public static final String Foreign_URL_MOJI = SystemProperties.get("persist.sf.weather.url",
            "http://coapi.moji.com/whapi/v2/weather");

    public static final String Foreign_token =SystemProperties.get("persist.sf.weather.token",
            "YOUR_MOJI_FOREIGN_TOKEN" );
    public static final String Foreign_pwd =SystemProperties.get("persist.sf.weather.pwd",
            "YOUR_MOJI_FOREIGN_PASSWORD" );


    /**
     * Both values are parsed when the object is built, so a non-numeric property value throws
     * NumberFormatException out of the constructor. By default requestLocationUpdates is asked for
     * at most one update per 9600 m and per 300000 ms, which is five minutes.
     */
    int minDis = Integer.parseInt(SystemProperties.get("persist.sf.weather.distance",
            "9600"));//位置更新最小距离（米）
    int minTime = Integer.parseInt(SystemProperties.get("persist.sf.weather.time",
            "300000"));	//位置更新最小时间间隔（毫秒）
    public static WeatherManager instance;

    Location preLoc;
    Context mContext;
    /**
     * cityName is persisted under "city". tmpCity holds the city that onPostExecuteCOMCHIHI writes
     * back, because that path does not take the city from its report.
     */
    String cityName ;
    String tmpCity ;
    /**
     * The last delivered report, handed straight to each newly added listener. It is null until
     * the first report arrives.
     */
    WeatherDescription mCurWeather;
    SharedPreferences preferences;
    long lastLocationTime = 0;
    long lastWeatherTime = 0;

    int mileage;

    public interface OnWeatherChangedListener {
        void onWeatherChanged(WeatherDescription result);
    }

    /**
     * Lazily created singleton. Only the first caller's context is used, and later calls return
     * the same instance whatever context they pass.
     */
    public static WeatherManager initialize(Context context) {
        if(instance == null) {
            instance = new WeatherManager(context);
        }
        return instance;
    }


    /**
     * The application context is kept so the singleton does not hold on to an Activity. The field
     * Handlers are built during construction, so the constructing thread must have a Looper, and
     * both retry loops run on it.
     */
    public WeatherManager(Context context) {
        mContext = context.getApplicationContext();
        if (LogTest.isFileLog()) {
            LogTest.FileLog("=WeatherManager=====" + mContext.getPackageName());
        }
        //监听网络状态变化
        context.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // The preferences file is named after the package and holds "city", "entry" (the raw JSON
        // reply) and "entry_time" (epoch milliseconds as a string).
        preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        cityName = preferences.getString("city", "");
        tmpCity = cityName;

        //位置更新
        checkAndRetryLocationUpdates();

        //天气更新
        checkAndRetryWeatherUpdates();
    }

    /**
     * Feeds the fixed TestConstant payload through the same delivery path as a cache hit, without
     * checking any age. result_city is set so that the next location fix does not trigger a
     * network request.
     */
    private void checkTestWeatherUpdates() {

        if (LogTest.isFileLog()) {
            LogTest.FileLog("===checkTestWeatherUpdates ==entry==" + TestConstant.TEST_HE_WEATHER);
        }

        boolean isValid = isValidJson(TestConstant.TEST_HE_WEATHER); // 检查 JSON 数据是否有效
        if (LogTest.isFileLog()) {
            LogTest.FileLog("===checkTestWeatherUpdates ==isValid==" + isValid);
        }
        if (isValid) {
            WeatherDescription mWeatherDescription = WeatherDescription.getWeatherNew(TestConstant.TEST_HE_WEATHER);
            if (mWeatherDescription != null) {
                result_city = true;
                onPostExecute(mWeatherDescription);
                mCurWeather = mWeatherDescription;
                if (weatherListeners != null && weatherListeners.size() > 0) {
                    List<OnWeatherChangedListener> listeners = new ArrayList<>(weatherListeners);
                    if (LogTest.isFileLog()) {
                        LogTest.FileLog("===OnWeatherChangedListener ==list==" + listeners);
                    }
                    for (OnWeatherChangedListener lsr : listeners) {
                        lsr.onWeatherChanged(mCurWeather);
                    }
                }
            }
        }
    }

    //	没有有效的缓存天气时每分钟重试获取天气
    private void checkAndRetryWeatherUpdates() {
        // One pass per minute. A cached entry that parses ends the loop; otherwise
        // wearherUpdateNewLocation tries the cache or network and the pass reschedules itself.
        // shouldContinue is also cleared by on_Activa once a reply is stored, which stops the next
        // pass.
        runnableWeather = new Runnable() {
            @Override
            public void run() {

                String entry = preferences.getString("entry", ""); // 从 SharedPreferences

                if (LogTest.isFileLog()) {
                    LogTest.FileLog("=checkAndRetryWeatherUpdates==定时获取数据==entry=" + entry);
                }
                // entry_time's four-hour check is not applied here, so any parseable cached entry,
                // whatever its age, stops this loop.
                if(entry!=null&&!"".equals(entry)){
                    WeatherDescription mWeatherDescription = WeatherDescription.getWeatherNew(entry);
                    if(mWeatherDescription!=null){
                        shouldContinue = false;
                        handlerWeather.removeCallbacks(runnableWeather);

                    }
                }

                if (LogTest.isFileLog()) {
                    LogTest.FileLog("=checkAndRetryWeatherUpdates==shouldContinue=" + shouldContinue + "===GPS==lat=" + lat+ "=lon=="+lon +"===is_network ==" + is_network);
                }
                if (shouldContinue) {
                    wearherUpdateNewLocation();
                    handlerWeather.postDelayed(this, 60 * 1000);
                } else {
                    handlerWeather.removeCallbacks(runnableWeather);
                }
            }
        };
        handlerWeather.postAtTime(runnableWeather, 3000L);

    }

    //  定位未注册成功时每分钟重试
    private void checkAndRetryLocationUpdates() {
        try {
            // Each pass tries registerListener and, if registration still has not happened,
            // reschedules itself for a minute later. Once locationRegistered is true a pass does
            // nothing, so the loop ends.
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (!locationRegistered) {
                        if (LogTest.isFileLog()) {
                            LogTest.FileLog("=checkAndRetryLocationUpdates==定时获取GPS===");
                        }

                        registerListener(60);

                        if (!locationRegistered) {
                            if (LogTest.isFileLog()) {
                                LogTest.FileLog("=checkAndRetryLocationUpdates==获取GPS= 每分钟执行一次==");
                            }
                            // registerListener's else branch calls checkAndRetryLocationUpdates,
                            // which posts a fresh runnable. Clearing every pending callback first
                            // leaves only one retry queued instead of a growing number.
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(this, 60*1000);
                        } else {
                            handler.removeCallbacks(runnable);
                        }
                    }
                }
            };
            // The first attempt runs as soon as the handler's looper gets to it, rather than after
            // a delay.
            handler.post(runnable);
        } catch (Exception e) {
        }
    }


    private void registerLocalReceiver(Context context) {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("COM.CHIHI.WEATHER");
        context.registerReceiver(receiver_Weather, myIntentFilter);
    }

    /**
     * Whole hours are compared after integer division. Example: 4 h 59 min gives 4, which is not
     * greater than 4, so the result is false; at 5 h it becomes true.
     */
    public static boolean isMoreThanXHours(long startTime,int H)
    {
        return (System.currentTimeMillis() - startTime) / (60 * 60 * 1000) > H;
    }

    /**
     * Returns the entry unchanged or null when the stored time is more than four hours old. With
     * no stored time the default "0" counts from the epoch, so the entry is treated as expired.
     */
    public String entry_time(String entry){
        long time = Long.parseLong(preferences.getString("entry_time", "0"));
        boolean moreThan10Hours = isMoreThanXHours(time, 4);

        if(moreThan10Hours){
            entry = null;
        }
        return entry;
    }

    /**
     * Prefers a fresh cached entry. On a hit it delivers the report, sets result_city so the next
     * fix is skipped, and returns without any network call.
     */
    public void wearherUpdateNewLocation(){

        String entry = preferences.getString("entry", ""); // 从 SharedPreferences
        if (LogTest.isFileLog()) {
            LogTest.FileLog("===wearherUpdateNewLocation =1=entry==" + entry);
        }
        entry = entry_time(entry);
        if (LogTest.isFileLog()) {
            LogTest.FileLog("===wearherUpdateNewLocation =2=entry==" + entry);
        }
        boolean isValid = isValidJson(entry); // 检查 JSON 数据是否有效
        if (LogTest.isFileLog()) {
            LogTest.FileLog("=====wearherUpdateNewLocation==isValid=" + isValid);
        }
        if(entry!=null&&!"".equals(entry)&&isValid){
            WeatherDescription mWeatherDescription = WeatherDescription.getWeatherNew(entry);
            if(mWeatherDescription!=null){
                result_city = true;

                onPostExecute(mWeatherDescription);
                mCurWeather = mWeatherDescription;
                if (weatherListeners != null && weatherListeners.size() > 0) {
                    List<OnWeatherChangedListener> listeners = new ArrayList<>(weatherListeners);
                    if (LogTest.isFileLog()) {
                        LogTest.FileLog("===OnWeatherChangedListener ==list==" + listeners);
                    }
                    for (OnWeatherChangedListener lsr : listeners) {
                        lsr.onWeatherChanged(mCurWeather);
                    }
                }
                return;
            }
        }

        // lat and lon stay "0" until updateNewLocation has stored a fix, so no request is sent
        // before the first usable position.
        if (lat != null && lon != null && !lon.equals("0") && !lat.equals("0")) {
            if (LogTest.isFileLog()) {
                LogTest.FileLog("===wearherUpdateNewLocation ==lat==" + lat + "=lon==" + lon+"=====NetWorkUtils.isNetworkConnected(this.mContext)===" + NetWorkUtils.isNetworkConnected(this.mContext));
            }
            Log.i("zlweather", "===wearherUpdateNewLocation ==lat==" + lat + "=lon==" + lon+"=====NetWorkUtils.isNetworkConnected(this.mContext)===" + NetWorkUtils.isNetworkConnected(this.mContext));
            if (NetWorkUtils.isNetworkConnected(this.mContext)) {
                getWeatherNew(lat,lon);
            }
        }

    }

    /**
     * Accepts any text that parses as either a JSON object or a JSON array; null and anything else
     * return false. Callers still rely on WeatherDescription.getWeatherNew returning non-null to
     * accept the content.
     */
    public static boolean isValidJson(String json) {
        if (json == null) return false;
        try {
            new JSONObject(json);
        } catch (JSONException e) {
            try {
                new JSONArray(json);
            } catch (JSONException ex) {
                return false;
            }
        }
        return true;
    }

    /**
     * The ro.client.foreign property chooses the request variant: "true" uses the foreign endpoint
     * with a language parameter, and any other value uses the domestic one.
     */
    public void getWeatherNew(String lat,String lon) {

        String bbForegin = SystemProperties.get("ro.client.foreign", "false");
        if (LogTest.isFileLog()) {
            LogTest.FileLog("=doInBackground=bbForegin=" + bbForegin + "===lat===" + lat + "==lon==" + lon);
        }
        // Both statics are reset before the request thread starts, so the poller in on_Activa
        // cannot pick up a reply left over from an earlier request.
        result_code = null;
        requestFinished = false;
        if (bbForegin.equals("true")) {
            foreign_dopost_newmoji_init(lat.toString(), lon.toString());
        } else {
            dopost_newmoji_init(lat.toString(), lon.toString());
        }

        // The poll runs off the calling thread. on_Activa starts its own worker and returns right
        // away, so result_code here is usually still null.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        on_Activa();
                        if (LogTest.isFileLog()) {
                            LogTest.FileLog("==getWeatherNew===entry=======result_code===" + result_code);
                        }
                    }


                }
        ).start();
    }

    /**
     * Handles a report arriving as a description string. It is parsed with getCOMCHIHIWeatherNew
     * rather than getWeatherNew, and empty or null input is ignored.
     */
    public void onReceiveWeatherDescription(String description) {
        if (description != null && !"".equals(description)) {
            WeatherDescription wd = WeatherDescription.getCOMCHIHIWeatherNew(description);
            if (wd != null) {
                Log.i("zlweather", "======onReceiveWeatherDescription===onPostExecuteCOMCHIHI==");
                onPostExecuteCOMCHIHI(wd);
            }
        }
    }

    /**
     * Like onPostExecute, but the city is written back from tmpCity rather than taken from the
     * report. The "entry" cache is not updated, so this report is not reused after a restart.
     */
    public void onPostExecuteCOMCHIHI(WeatherDescription wd) {
        if (wd != null && wd.vaild()) {
            cityName = tmpCity;
            preferences.edit().putString("city", cityName).commit();
            lastWeatherTime = SystemClock.elapsedRealtime();
            mCurWeather = wd;
            Log.i("zlweather", "======onReceiveWeatherDescription===result==" + wd);
            if (weatherListeners != null && weatherListeners.size() > 0) {
                List<OnWeatherChangedListener> listeners = new ArrayList<>(weatherListeners);
                for (OnWeatherChangedListener lsr : listeners) {
                    lsr.onWeatherChanged(mCurWeather);
                }
            }
        }
    }



    /**
     * 注册 GPS 定位监听
     */
    public void registerListener( int min) {
        if (LogTest.isFileLog()) {
            LogTest.FileLog("===注册  GPS==");
        }
        // The LocationManager is fetched once and kept for later retries.
        if (locationManager == null) {
            if (LogTest.isFileLog()) {
                LogTest.FileLog("====locationManager is null==");
            }
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }
        // Registration is attempted only while the GPS provider is enabled. Otherwise control
        // falls to the retry branch and locationRegistered stays false.
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (LogTest.isFileLog()) {
                LogTest.FileLog("===locationManager ==111==");
            }

            try {
                // getBestProvider with enabledOnly true picks among enabled providers that meet
                // these criteria, and it may return null, in which case nothing is registered this
                // time.
                Criteria criteria = new Criteria();
                // 速度
                criteria.setSpeedRequired(true);
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setBearingRequired(true);
                criteria.setCostAllowed(false);
                criteria.setAltitudeRequired(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                provider = locationManager
                        .getBestProvider(criteria, true);
                // GpsStatus is gone from Android 12 on (GnssStatus took its place); the rest goes on
                try { locationManager.addGpsStatusListener(listener); } catch (UnsupportedOperationException e) { }

                locationManager.addNmeaListener(nmeaListener);

                if (provider != null) {
                    String entry = preferences.getString("entry", ""); // 从 SharedPreferences
                    if (LogTest.isFileLog()) {
                        LogTest.FileLog("===locationManager =1=entry==" + entry);
                    }
                    // A cached report is used only if it is under four hours old.
                    entry = entry_time(entry);
                    if (LogTest.isFileLog()) {
                        LogTest.FileLog("===locationManager =2=entry==" + entry);
                    }

                    WeatherDescription mWeatherDescription = null;

                    if(entry!=null&&!"".equals(entry)){
                        mWeatherDescription = WeatherDescription.getWeatherNew(entry);
                    }




                    // When the cache hit sets result_city, the updateNewLocation call below, or
                    // the first later fix if gpsLocation is null, is consumed by that flag and
                    // sends no request.
                    if(mWeatherDescription!=null){
                        result_city = true;
                        onPostExecute(mWeatherDescription);
                        mCurWeather = mWeatherDescription;
                        if (weatherListeners != null && weatherListeners.size() > 0) {
                            List<OnWeatherChangedListener> listeners = new ArrayList<>(weatherListeners);
                            if (LogTest.isFileLog()) {
                                LogTest.FileLog("===OnWeatherChangedListener ==list==" + listeners);
                            }
                            for (OnWeatherChangedListener lsr : listeners) {
                                lsr.onWeatherChanged(mCurWeather);
                            }
                        }
                    }


                    if (LogTest.isFileLog()) {
                        LogTest.FileLog("===requestLocationUpdates ==111=minTime=" + minTime + "==minDis===" + minDis);
                    }
                    // The last known fix is taken before updates are requested, so the code below
                    // can act on it without waiting up to minTime for the first callback.
                    gpsLocation = locationManager.getLastKnownLocation(provider);
                    // 返回最后的位置信息
                    locationManager.requestLocationUpdates(provider, minTime, minDis, locationListener);
                    // This flag ends the location retry loop.
                    locationRegistered = true;
                }

                // Runs even when no provider was found, in which case gpsLocation may be left from
                // an earlier call or be null, and null is ignored.
                updateNewLocation(gpsLocation);
            } catch (Exception e) {
                Log.w("zlweather", "registerListener failed", e);
            }
        } else {
            // GPS is off, so the retry loop is restarted and will try again in a minute.
            try {
                checkAndRetryLocationUpdates();
            } catch (Exception e) {
            }
        }
    }

    public static String timestamp = "0";
    private String provider;
    public static String result_code;
    /**
     * Written by the request threads and read by the poller in on_Activa, so it is volatile.
     * getWeatherNew sets it to false before each request.
     */
    private static volatile boolean requestFinished = true;
    private LocationManager locationManager;
    private boolean locationRegistered;
    /**
     * A one-shot flag: set whenever a cached or test report is delivered, and cleared by the next
     * updateNewLocation, which then skips its request.
     */
    public static boolean result_city;
    private Location gpsLocation;
    private Runnable runnable;
    private Runnable runnableWeather;


    /**
     * Both Handlers bind to the Looper of the thread that constructs the manager, so retries and
     * the posted onPostExecute run there.
     */
    private Handler handlerWeather = new Handler();
    private Handler handler = new Handler();

    public static boolean is_network;

    // 定义坐标值
    public static String lat = "0";
    /**
     * Static and shared with the request and poll threads. They hold rounded decimal strings and
     * stay "0" until the first usable fix.
     */
    public static String lon = "0";
    /**
     * 定位事件监听
     ***/
    private LocationListener locationListener = new LocationListener() {
        /**
         * 位置信息变化时触发
         */
        @Override
        public void onLocationChanged(Location location) {

            try {
                if (LogTest.isFileLog()) {
                    LogTest.FileLog("=onLocationChanged====位置信息变化时触发=" + location);
                }
                updateNewLocation(location);
            } catch (Exception e) {

            }
        }

        /**
         * GPS状态变化时触发，不可用时清除位置
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Any state other than AVAILABLE drops the stored fix, so a later registerListener
            // call does not reuse it.
            if (status != LocationProvider.AVAILABLE) {
                gpsLocation = null;
            }
        }

        /**
         * GPS开启时触发
         */
        @Override
        public void onProviderEnabled(String provider) {

        }

        /**
         * GPS禁用时触发
         */
        @Override
        public void onProviderDisabled(String provider) {

        }

    };
    /**
     * GPS状态监听
     **/
    private GpsStatus.Listener listener = new GpsStatus.Listener() {
        @Override
        public void onGpsStatusChanged(int event) {

        }
    };
    private android.location.GpsStatus.NmeaListener nmeaListener = new android.location.GpsStatus.NmeaListener() {
        @Override
        public void onNmeaReceived(long timestamp, String nmea) {

        }
    };

    final Receiver_Weather receiver_Weather = new Receiver_Weather();


    /**
     * 位置更新逻辑
     **/

    private void updateNewLocation(Location location) {
        // Fixes with an absolute latitude under 0.01 are ignored, which also keeps the
        // lat.equals("0") check below from firing on a rounded latitude.
        if (location == null) {
            return;
        }
        if (Math.abs(location.getLatitude()) < 0.01) {
            return;
        }
        try {

            if (LogTest.isFileLog()) {
                LogTest.FileLog("===updateNewLocation ===lat====" + location.getLatitude() + "=====loc====" + location.getLongitude());
            }

            // US symbols fix the decimal separator to a dot whatever the device locale is. The
            // pattern keeps up to six decimals and drops trailing zeros, for example 39.9042104
            // becomes "39.90421".
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            DecimalFormat df = new DecimalFormat("#.######",symbols);
            lat = df.format(location.getLatitude());
            lon = df.format(location.getLongitude());
            if (LogTest.isFileLog()) {
                LogTest.FileLog("===updateNewLocation ===lat====" + lat + "=====lon====" + lon);
            }

            // Normalises any comma to a dot so the query and the signature always see the same
            // dotted form.
            lat = lat.replace(",", ".");
            lon = lon.replace(",", ".");
            if (LogTest.isFileLog()) {
                LogTest.FileLog("===updateNewLocation ==2=lat====" + lat + "=====lon====" + lon);
            }
            if (lat != null && lon != null && !lon.equals("0") && !lat.equals("0")) {

                //限制 匹配城市时 多次发起请求，在GPS连续发送 数据时
                if (result_city) {
                    // After a cached report has been delivered, exactly one fix is skipped. This
                    // stops repeated requests while GPS keeps sending positions.
                    result_city = false;
                    return;
                }
                // 查询 是否有网络

                if (LogTest.isFileLog()) {
                    LogTest.FileLog("NetWorkUtils.isNetworkConnected(this.mContext)" + NetWorkUtils.isNetworkConnected(this.mContext));
                }
                Log.i("zlweather", "NetWorkUtils.isNetworkConnected(this.mContext)" + NetWorkUtils.isNetworkConnected(this.mContext));
                // Without a connection the fix is still stored in lat/lon for a later retry pass
                // to use.
                if (NetWorkUtils.isNetworkConnected(this.mContext)) {
                    // 按经纬度查询天气
                    getWeatherNew(lat,lon);
                }
            }
        } catch (Exception e) {

        }
    }

    /***
     * 国内天气请求
     ****/
    public static void dopost_newmoji_init(String lat, String lon) {
        // Runs on its own thread and reports only through the statics: result_code gets the reply
        // and requestFinished is set when the thread is done. A failure leaves result_code null.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // 签名 key = MD5(pwd + timestamp + lat + lon)
                String item_result = pwd + timestamp + lat + lon;
                // The key is the MD5 of pwd, timestamp, lat and lon joined with no separators. It
                // must be built from the same strings that go into the query.
                String key = encryption(item_result);
                try {
                    // Parameters are joined as a plain query string with no URL encoding, which is
                    // fine for digits, dots and the minus sign in the coordinates.
                    String param = "timestamp=" + timestamp + "&token=" + token
                            + "&key=" + key + "&lat=" + lat
                            + "&lon=" + lon;

                    // 返回值
                    result_code = HttpUtils.sendGeturl(URL_MOJI, param);
                    Log.i("zl","=dopost_newmoji_init=getWeatherNew===result_code====" + result_code);
                    if (LogTest.isFileLog()) {
                        LogTest.FileLog("=dopost_newmoji_init=getWeatherNew===result_code====" + result_code);
                    }

                } catch (Exception e) {

                }
                // Set even after an exception, so the poller in on_Activa can tell that the
                // request ended.
                requestFinished = true;

            }
        }).start();
    }

    /*****
     * 世界请求
     *************/
    public static void foreign_dopost_newmoji_init(String lat, String lon) {
        // Same flow as the domestic request, but with the Foreign_ credentials and endpoint and an
        // extra language parameter.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // 签名 key = MD5(Foreign_pwd + timestamp + lat + lon)
                String item_result = Foreign_pwd + timestamp + lat + lon;

                String key = encryption(item_result);
                //国际语言
                String mlanguage = Locale.getDefault().toString();
                // The locale is turned into a tag with dashes and cut to five characters. For
                // example "zh_CN_#Hans" becomes "zh-CN-#Hans" and then "zh-CN".
                if(mlanguage!=null){
                    mlanguage = mlanguage.replaceAll("_", "-");
                    if(mlanguage.length()>5){
                        mlanguage = mlanguage.substring(0,5);
                    }
                }

                try {
                    String param = "timestamp=" + timestamp + "&token="
                            + Foreign_token + "&key=" + key + "&lat=" + lat
                            + "&lon=" + lon + "&language=" + mlanguage;
                    if (LogTest.isFileLog()) {
                        LogTest.FileLog("=foreign_dopost_newmoji_init=param===" + param);
                    }
                    // 返回值
                    result_code = HttpUtils.sendGeturl(Foreign_URL_MOJI, param);
                    if (LogTest.isFileLog()) {
                        LogTest.FileLog("=foreign_dopost_newmoji_init=getWeatherNew===result_code====" + result_code);
                    }

                } catch (Exception e) {

                }
                // Set on success and on failure alike, as in the domestic request.
                requestFinished = true;

            }
        }).start();
    }


    /***
     * MD5 摘要（十六进制小写）
     *************/
    public static String encryption(String plainText) {
        // Returns the MD5 digest as lowercase hex, two characters per byte, so 32 characters in
        // all. On an exception it returns an empty string. getBytes uses the platform default
        // charset.
        String re_md5 = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Each signed byte is mapped to 0..255 and padded to two hex digits. For example a
                // byte of -1 becomes 255 and then "ff", and a byte of 5 becomes "05".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            re_md5 = buf.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return re_md5;
    }


    /**
     * Polls result_code every 100 ms on a worker thread. A reply that parses is cached and
     * delivered; one that does not parse ends the poll without caching anything.
     */
    public String on_Activa() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int maxRetries = 50;  // 最多尝试 50 次
                int retries = 0;

                // The loop ends only through the returns below, or once 50 passes, about five
                // seconds, are done while the request has finished without a result.
                while (retries < maxRetries || !requestFinished || result_code != null) {
                    retries++;
                    try {
                        // 检查结果是否返回
                        if (result_code != null) {
                            // 解析结果
                            WeatherDescription mWeatherDescription = WeatherDescription.getWeatherNew(result_code);
                            if(mWeatherDescription==null){
                                return;
                            }
                            // 存储结果
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("entry", result_code);
                            // Clearing shouldContinue stops the weather retry loop on its next
                            // pass, because a fresh entry is now cached.
                            shouldContinue = false;
                            long t = System.currentTimeMillis();
                            editor.putString("entry_time", t + "");
                            if (LogTest.isFileLog()) {
                                LogTest.FileLog("=====preferences.edit===result_code===");
                            }
                            editor.commit();
                            // Delivery is posted to handlerWeather so onPostExecute and the
                            // listeners run on the handler's thread, not on this worker.
                            handlerWeather.post(() -> onPostExecute(mWeatherDescription));
                            return;
                        }
                        Thread.sleep(100); // 每次检查间隔 100ms
                    } catch (Exception e) {
                        Log.i("zl", "==InterruptedException==");
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        // Returns result_code as it is at call time, before the worker has seen any reply.
        return result_code;
    }

    /**
     * Becomes false once a usable report is cached, which stops the per-minute weather retries.
     */
    private boolean shouldContinue = true;


    /**
     * Reports that fail vaild() are dropped completely, so the city, the time and mCurWeather keep
     * their last good values. commit() writes the city synchronously on the calling thread.
     */
    protected void onPostExecute(WeatherDescription wd) {
        if (wd != null && wd.vaild()) {
            cityName = wd.getCity();
            tmpCity = wd.getCity();
            preferences.edit().putString("city", cityName).commit();
            lastWeatherTime = SystemClock.elapsedRealtime();
            mCurWeather = wd;
            if (weatherListeners != null && weatherListeners.size() > 0) {
                // Listeners are called over a copy, so a listener can add or remove itself during
                // the callback without a ConcurrentModificationException.
                List<OnWeatherChangedListener> listeners = new ArrayList<>(weatherListeners);
                if (LogTest.isFileLog()) {
                    LogTest.FileLog("===OnWeatherChangedListener ==list=2=");
                }
                for (OnWeatherChangedListener lsr : listeners) {
                    lsr.onWeatherChanged(mCurWeather);
                }
            }
        }
    }

    public List<OnWeatherChangedListener> weatherListeners;

    /**
     * A new listener is called at once with the current report, which may be null before the first
     * delivery. A listener already in the list is neither called nor added again.
     */
    public void addOnWeatherChangedListener(OnWeatherChangedListener l) {
        if (l == null) {
            return;
        }
        if (weatherListeners == null) {
            weatherListeners = new ArrayList<OnWeatherChangedListener>();
        }
        if (!weatherListeners.contains(l)) {
            l.onWeatherChanged(mCurWeather);
            weatherListeners.add(l);
        }
    }

    /**
     * Removing a listener that was never added, or passing null, does nothing.
     */
    public void removeOnWeatherChangedListener(OnWeatherChangedListener l) {
        if (weatherListeners == null || l == null) {
            return;
        }
        if (weatherListeners.size() == 0) {
            return;
        }
        if (weatherListeners.contains(l)) {
            weatherListeners.remove(l);
        }
    }


}

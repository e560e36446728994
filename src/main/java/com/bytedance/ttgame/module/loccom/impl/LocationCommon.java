/*
 * Looks up the device's location from its IP through a network API, turns the reply into a
 * Location, and caches it field by field in PersistentStore. It pushes the location to SdkParams
 * and serves it to TTNet through a LocationContext. init must run before the other methods,
 * because they call logger without a null check. reportLocation is the main entry: it first pushes
 * any cached location, then on a background executor it registers the TTNet context and starts
 * reportCountry. reportCountry retries the lookup on a delay, and a successful lookup replaces the
 * cache through updateLocationStatus.
 */
package com.bytedance.ttgame.module.loccom.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.TTNetUtil;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.module.loccom.api.LocationIpApi;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.module.loccom.api.model.ResponseCode;
import com.bytedance.ttgame.module.loccom.model.BaseResponse;
import com.bytedance.ttgame.module.loccom.model.LocationBean;
import com.bytedance.ttgame.module.netdiagnose.api.INetDiagnoseService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import gsdk.base.PersistentStore;
import gsdk.main.SdkParams;
import gsdk.main.TaskExecutors;
import g.wrapper.baselib.ttnet.NetworkCall;
import g.wrapper.baselib.ttnet.NetworkCallback;
import g.wrapper.baselib.ttnet.NetworkResponse;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class LocationCommon {

    /**
     * Used both as the module logger's name and as the Timber tag.
     */
    private static final String TAG = "LocationCommon";
    /**
     * isTgameAppId compares the configured app id against this value, and only on a match are
     * GeoName ids copied into the Location.
     */
    private static final String TGAME_APP_ID = "1807";
    /**
     * Set by init; while it is null, isTgameAppId returns false.
     */
    private static SdkConfig sdkConfig;

    /**
     * Created in init from ISdkMonitorLogService; most methods below log through it.
     */
    private static IModuleLogger logger;

    public static void init(SdkConfig config) {
        sdkConfig = config;
        logger = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).newModuleLogger(TAG);
    }

    /**
     * Each TTNet query rereads the cache through getLocationInfoFromSp, so it sees whatever
     * saveLocationSp last stored without registering again.
     */
    public static void registLocationContext(final Context context) {
        TTNetUtil.setLocationContext(new TTNetUtil.LocationContext() {
            @Override
            public String getCountry() {
                Location location = getLocationInfoFromSp(context);
                if (location != null) {
                    logger.d("getCountry","country:"+location.getCountry()+" code:"+location.getCountryCode());
                }
                // CN flavor returns the localized country name. Other flavors return the country
                // code in lower case, for example "US" gives "us", or "" when the code is null; no
                // cached location also gives "".
                return location == null ? "" : FlavorUtilKt.isCnFlavor() ? location.getCountry() : location.getCountryCode() != null ? location.getCountryCode().toLowerCase(Locale.ROOT) : "";
            }

            @Override
            public String getCity() {
                Location location = getLocationInfoFromSp(context);
                if (location != null) {
                    logger.d("getCountry","city:"+location.getCity()+" asci:"+location.getCityAsci());
                }
                // CN flavor gets the localized city name and other flavors get the ASCII name; no
                // cached location gives "".
                return location == null ? "" : FlavorUtilKt.isCnFlavor() ? location.getCity() : location.getCityAsci();
            }
        });
    }

    /**
     * 获取地址信息
     * @param context
     */
    public static void reportLocation(final Application context) {
        // reportCountryCache
        reportCountryCache(context);

        // getLocationByIp runs its network call synchronously, so the lookup and its first attempt
        // run on this executor rather than on the caller's thread.
        TaskExecutors.getInstance().getExecutor(0).execute(new Runnable() {
            @Override
            public void run() {
                registLocationContext(context);
                reportCountry(context, 0);
            }
        });
    }

    /**
     * 回调上报
     *
     * @param context
     * @param location - 位置模型
     */
    static void updateLocationStatus(Context context, Location location) {
        //上报给GSDK
        //update location status
        logger.d("updateLocationStatus",String.valueOf(location));
        // Only the three names depend on the flavor (localized for CN, ASCII otherwise); the
        // country code is passed the same way in both branches.
        if (FlavorUtilKt.isCnFlavor()) {
            SdkParams.setLocation(location.getCountry(), location.getProvince(), location.getCity(), location.getCountryCode());
        } else {
            SdkParams.setLocation(location.getCountryAsci(), location.getProvinceAsci(), location.getCityAsci(), location.getCountryCode());
        }
        // The location is persisted after SdkParams is updated, so later getCountry and getCity
        // calls and reportCountryCache read the new values.
        saveLocationSp(location, context);
    }

    /**
     * The keys here must match those read in getLocationInfoFromSp, including the "asic" spelling.
     * GeoName ids and coordinates are not written.
     */
    static void saveLocationSp(Location location, Context context) {
        logger.d("saveLocationSp",String.valueOf(location));
        PersistentStore.putString("location_country", location.getCountry(), context);
        PersistentStore.putString("location_province", location.getProvince(), context);
        PersistentStore.putString("location_city", location.getCity(), context);
        PersistentStore.putString("location_country_code", location.getCountryCode(), context);
        PersistentStore.putString("location_country_asic", location.getCountryAsci(), context);
        PersistentStore.putString("location_city_asic", location.getCityAsci(), context);
        PersistentStore.putString("location_province_asic", location.getProvinceAsci(), context);
        PersistentStore.putString("location_district", location.getDistrict(), context);
        PersistentStore.putString("location_district_asic", location.getDistrictAsci(), context);
        PersistentStore.putBoolean("location_is_disputed", location.isDisputed(), context);
    }

    /**
     * Unlike updateLocationStatus, this always passes the ASCII names, whatever the flavor; it
     * does nothing when nothing is cached.
     */
    public static void reportCountryCache(Context context) {
        //report cached location from sp
        Location location = getLocationInfoFromSp(context);
        if (location != null) {
            SdkParams.setLocation(location.getCountryAsci(), location.getProvinceAsci(), location.getCityAsci(), location.getCountryCode());
        }
    }

    /**
     * Blocking variant: it runs call.execute() on the calling thread and returns null when the
     * call can't be built or fails.
     */
    public static Location getLocationByIp(Context context) {
        NetworkCall<BaseResponse> call = getCallOfLocationIp(context);
        Location location = null;
        if (call != null) {
            try {
                // A null body or location bean leaves location null, which reportCountry treats as
                // a failure and retries. Any exception is logged and also gives null.
                BaseResponse response = call.execute().body();
                if (response != null) {
                    location = locationBeanToLocation(response.getLocationBean());
                }
            } catch (Exception e) {
                logger.e("getLocationByIp", "retrofit call error: " + e.toString() + " cause:" + e.getCause());
            }
        }
        logger.d("getLocationByIp",String.valueOf(location));
        return location;
    }

    /**
     * Asynchronous variant: the callback receives exactly one onSuccess or onFailed. GET_IP_ERROR
     * means the call couldn't be built, and NET_ERROR covers transport failure or an unusable
     * reply.
     */
    public static void getLocationByIp(Context context, final LocationCallback<Location> callback) {
        NetworkCall<BaseResponse> call = getCallOfLocationIp(context);
        if (call == null) {
            callback.onFailed(ResponseCode.GET_IP_ERROR, "getIPAddress or getLocationApi is null.");
            return;
        }

        call.enqueue(new NetworkCallback<BaseResponse>() {
            @Override
            public void onResponse(NetworkCall<BaseResponse> call, NetworkResponse<BaseResponse> response) {
                // A non-2xx response, an empty body or a body without a location is reported as
                // NET_ERROR rather than success.
                if (response != null && response.isSuccessful() && response.body() != null && response.body().getLocationBean() != null) {
                    Location location = locationBeanToLocation(response.body().getLocationBean());
                    logger.d("getLocationByIpAsync",String.valueOf(location));
                    callback.onSuccess(location);
                } else {
                    logger.w("getLocationByIpAsync","response is null or unsuccessful at call of onResponse()");
                    callback.onFailed(ResponseCode.NET_ERROR, "response is null or unsuccessful at call of onResponse()");
                }
            }

            @Override
            public void onFailure(NetworkCall<BaseResponse> call, Throwable t) {
                logger.w("getLocationByIpAsync","failed:"+t.getLocalizedMessage());
                callback.onFailed(ResponseCode.NET_ERROR, "call is onFailure: t: " + t.getMessage());
            }
        });
    }

    /**
     * Returns null, after logging, when INetDiagnoseService, IRetrofitService or the created API
     * is missing. Both public getLocationByIp variants treat that null as a failure.
     */
    private static NetworkCall<BaseResponse> getCallOfLocationIp(Context context) {
        INetDiagnoseService netDiagnoseService = ModuleManager.INSTANCE.getService(INetDiagnoseService.class);
        if (netDiagnoseService == null) {
            Timber.tag(TAG).e("ModuleManager.INSTANCE.getService(INetDiagnoseService.class) = null");
            return null;
        }

        IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        if (retrofitService == null) {
            Timber.tag(TAG).e("ModuleManager.INSTANCE.getService(IRetrofitService.class) = null");
            return null;
        }

        // A new Retrofit instance is built for ChannelConstants.GSDK_SERVER_URL on every call.
        LocationIpApi locationApi = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(LocationIpApi.class);
        if (locationApi != null) {
            IMainInternalService iMainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
            // The request carries the current language, the device's IPv4 address as reported by
            // the net-diagnose service, and a service key of 0.
            String ipv4Address = netDiagnoseService.getIPAddress(context).getIpv4Address();
            int serviceKey = 0;
            return locationApi.getLocationByIp(iMainInternalService.getCurrentLanguage(), ipv4Address, serviceKey);
        }

        Timber.tag(TAG).e("LocationIpApi = null");
        return null;
    }

    private static boolean isTgameAppId() {
        String appId = "";
        if(sdkConfig!=null){
            appId = sdkConfig.appId;
        }
        return TGAME_APP_ID.equals(appId);
    }

    /**
     * A null bean gives null, which callers treat as a failure.
     */
    private static Location locationBeanToLocation(LocationBean locationBean) {
        Location location = new Location();
        if (locationBean == null) {
            return null;
        }

        // Each section of the bean is optional; when one is absent, its fields on the Location are
        // simply left unset.
        LocationBean.Country country = locationBean.getCountry();
        if (country != null) {
            location.setCountry(country.getName());
            location.setCountryAsci(country.getASCIName());

            location.setCountryCode(country.getCode());
            if(isTgameAppId()){
                location.setCountryGeoNameId(country.getGeoNameID());
            }
        }

        List<LocationBean.Subdivisions> subdivisionsList = locationBean.getSubdivisions();
        if (subdivisionsList != null && !subdivisionsList.isEmpty()) {

            // Only the first subdivision is used, and it becomes the province.
            LocationBean.Subdivisions subdivisions = subdivisionsList.get(0);
            location.setProvinceAsci(subdivisions.getASCIName());
            location.setProvince(subdivisions.getName());
            if(isTgameAppId()){
                location.setAdministrativeAreaGeoNameId(subdivisions.getGeoNameID());
            }
        }

        LocationBean.City city = locationBean.getCity();
        if (city != null) {
            location.setCity(city.getName());
            location.setCityAsci(city.getASCIName());
            if(isTgameAppId()){
                location.setCityGeoNameId(city.getGeoNameID());
            }
        }

        LocationBean.District district = locationBean.getDistrict();
        if (district != null) {
            location.setDistrictAsci(district.getASCIName());
            location.setDistrict(district.getName());
            if(isTgameAppId()){
                location.setDistrictGeoNameId(district.getGeoNameID());
            }
        }

        return location;
    }

    public static Location getLocationInfoFromSp(Context context) {
        // Each value is read under the key that saveLocationSp writes.
        String country = PersistentStore.getString("location_country", context);
        String province = PersistentStore.getString("location_province", context);
        String city = PersistentStore.getString("location_city", context);
        String countryCode = PersistentStore.getString("location_country_code", context);
        String countryCodeAsc = PersistentStore.getString("location_country_asic", context);
        String cityAsc = PersistentStore.getString("location_city_asic", context);
        String provinceAsc = PersistentStore.getString("location_province_asic", context);
        String district = PersistentStore.getString("location_district", context);
        String districtAsc = PersistentStore.getString("location_district_asic", context);
        // Longitude and latitude default to 0 when no value is stored.
        double longitude = PersistentStore.getDouble("location_longitude", context, 0);
        double latitude = PersistentStore.getDouble("location_latitude", context, 0);
        //争议地区
        boolean isDisputed = PersistentStore.getBoolean("location_is_disputed", context, false);

        // A cache counts as empty only when country, province and city are all empty and the
        // disputed flag is false. A disputed record with blank names still yields a Location.
        if (TextUtils.isEmpty(country) && TextUtils.isEmpty(province)
                && TextUtils.isEmpty(city) && !isDisputed) {

            Timber.tag(TAG).d("getLocationInfoFromSp is empty");
            return null;
        }
        Location location = new Location();
        location.setProvinceAsci(provinceAsc);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setProvince(province);

        // countryCodeAsc holds the value stored under "location_country_asic", which is used as
        // the ASCII country name.
        location.setCountryAsci(countryCodeAsc);
        location.setCountry(country);
        location.setCountryCode(countryCode);

        location.setCity(city);
        location.setCityAsci(cityAsc);

        location.setDistrict(district);
        location.setDistrictAsci(districtAsc);
        location.setDisputed(isDisputed);

        logger.d("getLocationInfoFromSp",String.valueOf(location));
        return location;
    }

    /**
     * times counts earlier attempts. With every lookup failing, times 0, 1 and 2 each try once and
     * each schedules the next step 10 s later. The step after times 2 is one last attempt with no
     * further scheduling, so there are four attempts at roughly 0, 10, 20 and 30 s.
     */
    static void reportCountry(final Context context, final int times) {
        try{
            final ScheduledExecutorService service = TaskExecutors.getInstance().getScheduledExecutor();
            Location location = getLocationByIp(context);
            // Any success stops the chain and replaces the cached location.
            if (location != null) {
                updateLocationStatus(context, location);
                return;
            }
            if (times < 2) {
                service.schedule(new Runnable() {
                    @Override
                    public void run() {
                        reportCountry(context, times + 1);
                    }
                }, 10 * 1000, TimeUnit.MILLISECONDS);
            } else if (times == 2) {
                service.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // This last attempt does not call reportCountry, so a failure here ends
                        // the retries without logging anything further.
                        Location location = getLocationByIp(context);
                        if (location != null) {
                            updateLocationStatus(context, location);
                        }
                    }
                }, 10 * 1000, TimeUnit.MILLISECONDS);
            }
        }catch (Exception e){
            // An exception thrown here, for example by the scheduler, is only printed, and no
            // further attempt is scheduled.
            e.printStackTrace();
        }
    }
}

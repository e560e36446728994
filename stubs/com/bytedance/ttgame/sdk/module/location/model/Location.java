// Stand-in for the SDK's location model (com.bytedance.ttgame.sdk.module.location.model): a plain holder of the IP location.
package com.bytedance.ttgame.sdk.module.location.model;

public class Location {
    private String country, countryAsci, countryCode, province, provinceAsci, city, cityAsci, district, districtAsci;
    private double longitude, latitude;
    private boolean disputed;
    private long countryGeoNameId, administrativeAreaGeoNameId, cityGeoNameId, districtGeoNameId;

    public String getCountry() { return country; }
    public void setCountry(String v) { country = v; }
    public String getCountryAsci() { return countryAsci; }
    public void setCountryAsci(String v) { countryAsci = v; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String v) { countryCode = v; }
    public String getProvince() { return province; }
    public void setProvince(String v) { province = v; }
    public String getProvinceAsci() { return provinceAsci; }
    public void setProvinceAsci(String v) { provinceAsci = v; }
    public String getCity() { return city; }
    public void setCity(String v) { city = v; }
    public String getCityAsci() { return cityAsci; }
    public void setCityAsci(String v) { cityAsci = v; }
    public String getDistrict() { return district; }
    public void setDistrict(String v) { district = v; }
    public String getDistrictAsci() { return districtAsci; }
    public void setDistrictAsci(String v) { districtAsci = v; }
    public void setLongitude(double v) { longitude = v; }
    public void setLatitude(double v) { latitude = v; }
    public boolean isDisputed() { return disputed; }
    public void setDisputed(boolean v) { disputed = v; }
    public void setCountryGeoNameId(long v) { countryGeoNameId = v; }
    public void setAdministrativeAreaGeoNameId(long v) { administrativeAreaGeoNameId = v; }
    public void setCityGeoNameId(long v) { cityGeoNameId = v; }
    public void setDistrictGeoNameId(long v) { districtGeoNameId = v; }

    @Override
    public String toString() {
        return "Location{country=" + country + ", countryAsci=" + countryAsci + ", countryCode=" + countryCode
                + ", province=" + province + ", provinceAsci=" + provinceAsci + ", city=" + city + ", cityAsci=" + cityAsci
                + ", district=" + district + ", districtAsci=" + districtAsci + ", longitude=" + longitude
                + ", latitude=" + latitude + ", disputed=" + disputed + ", geoNameIds=" + countryGeoNameId + "/"
                + administrativeAreaGeoNameId + "/" + cityGeoNameId + "/" + districtGeoNameId + "}";
    }
}

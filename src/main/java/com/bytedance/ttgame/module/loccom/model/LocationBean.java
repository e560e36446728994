/*
 * Gson model of an IP's location. Place holds the shared name, ASCII name and id fields. Country
 * adds a code, while Subdivisions, City and District add nothing but stay distinct types.
 * Subdivisions comes as a list. Fields are private and read only through getters; parts missing
 * from the JSON stay null.
 */
package com.bytedance.ttgame.module.loccom.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Location of an IP as the server gives it: country, subdivisions (provinces), city, district. */
public class LocationBean {
    @SerializedName("country")
    private Country country;
    @SerializedName("subdivisions")
    private List<Subdivisions> subdivisions;
    @SerializedName("city")
    private City city;
    @SerializedName("district")
    private District district;

    public Country getCountry() {
        return country;
    }

    public List<Subdivisions> getSubdivisions() {
        return subdivisions;
    }

    public City getCity() {
        return city;
    }

    public District getDistrict() {
        return district;
    }

    /** A named place: local name, ASCII name and GeoNames id. */
    public static class Place {
        @SerializedName("name")
        private String name;
        /**
         * The key must match the server's JSON exactly as spelled; the Java field can be renamed
         * only while this annotation stays.
         */
        @SerializedName("asci_name")
        private String asciName;
        /**
         * 0 when the JSON has no geoname_id, as a primitive long cannot be null.
         */
        @SerializedName("geoname_id")
        private long geoNameID;

        public String getName() {
            return name;
        }

        public String getASCIName() {
            return asciName;
        }

        public long getGeoNameID() {
            return geoNameID;
        }
    }

    public static class Country extends Place {
        /**
         * Only countries carry a code; the other place types have just the Place fields.
         */
        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }
    }

    public static class Subdivisions extends Place {
    }

    public static class City extends Place {
    }

    public static class District extends Place {
    }
}

/*
 * Describes an ad configured for the SpotX integration: an id, a few string settings, a
 * cache-buster flag and several blocks of key-value data. The outer Builder collects the values
 * and passes them in one fixed order to the private constructor, so a finished description cannot
 * be changed through its own fields. SpotXData wraps a map with typed getters.
 * SpotXDataQueryParameter extends it to hold nested SpotXData and lists; nested data is stored as
 * its raw map and wrapped again on each read. Equality and hashing cover all nine settings.
 */
package com.valsafen.android.api.source.addescription;

import com.valsafen.android.api.source.AdIntegration;
import com.valsafen.android.internal.util.DataMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * <code>SpotXAdDescription</code> is an <code>AdDescription</code> for the SpotX integration, holding an id and optional extra data.
 */
public class SpotXAdDescription extends AdDescription {

    /**
     * Mutable collector with no validation: every field is optional and nulls pass straight
     * through to the description. build may be called repeatedly, and each call gives a new
     * description that shares the same SpotXData references.
     */
    public static class Builder {
        private String id;
        private String maximumAdDuration;
        private String ipAddress;
        private boolean cacheBuster;
        private SpotXData custom;
        private SpotXData app;
        private SpotXData device;
        private SpotXData user;
        private SpotXDataQueryParameter queryParameters;

        private Builder() {
        }

        /**
         * Copies references only, so the new builder and the source description share the same
         * SpotXData and query parameter objects.
         */
        private Builder(SpotXAdDescription advertising) {
            this.id = advertising.id;
            this.maximumAdDuration = advertising.maximumAdDuration;
            this.ipAddress = advertising.ipAddress;
            this.cacheBuster = advertising.cacheBuster;
            this.custom = advertising.custom;
            this.app = advertising.app;
            this.device = advertising.device;
            this.user = advertising.user;
            this.queryParameters = advertising.queryParameters;
        }

        public static Builder spotxAdDescription() {
            return new Builder();
        }

        public static Builder spotxAdDescription(SpotXAdDescription advertising) {
            return new Builder(advertising);
        }

        /**
         * Shorthand for spotxAdDescription().id(id).
         */
        public static Builder spotxAdDescription(String id) {
            return spotxAdDescription().id(id);
        }

        /**
         * Specifies the app data.
         *
         * @param app json object
         * @return builder
         */
        @Deprecated
        public Builder app(SpotXData app) {
            this.app = app;
            return this;
        }

        public SpotXAdDescription build() {
            // The argument order must match the constructor exactly, with maximumAdDuration before
            // ipAddress and custom before app. Neighbouring parameters share a type, so a swap
            // would still compile.
            return new SpotXAdDescription(id, maximumAdDuration, ipAddress, cacheBuster, custom, app, device, user, queryParameters);
        }

        /**
         * Whether to apply the cacheBuster.
         *
         * @param cacheBuster true or false
         * @return builder
         */
        public Builder cacheBuster(boolean cacheBuster) {
            this.cacheBuster = cacheBuster;
            return this;
        }

        /**
         * Allows to pass extra data.
         *
         * @param custom json object
         * @return builder
         */
        @Deprecated
        public Builder custom(SpotXData custom) {
            this.custom = custom;
            return this;
        }

        /**
         * Specifies the device.
         *
         * @param device json object
         * @return builder
         */
        @Deprecated
        public Builder device(SpotXData device) {
            this.device = device;
            return this;
        }

        /**
         * Specifies the id.
         *
         * @param id the id
         * @return builder
         */
        public Builder id(String id) {
            this.id = id;
            return this;
        }

        /**
         * Specifies an IP address.
         *
         * @param ipAddress the IP address
         * @return builder
         */
        public Builder ipAddress(String ipAddress) {
            this.ipAddress = ipAddress;
            return this;
        }

        /**
         * Specifies the maximum ad duration.
         *
         * @param maximumAdDuration the maximum ad duration
         * @return builder
         */
        public Builder maximumAdDuration(String maximumAdDuration) {
            this.maximumAdDuration = maximumAdDuration;
            return this;
        }

        /**
         * Specifies the query parameters.
         *
         * @param queryParameters the query parameters
         * @return builder
         */
        public Builder queryParameters(SpotXDataQueryParameter queryParameters) {
            this.queryParameters = queryParameters;
            return this;
        }

        /**
         * Specifies a user.
         *
         * @param user json object
         * @return builder
         */
        @Deprecated
        public Builder user(SpotXData user) {
            this.user = user;
            return this;
        }

    }

    /**
     * Immutable latitude and longitude pair with no range check. It is stored unchanged as a value
     * in the data maps.
     */
    public static class Geo {
        private final double lat;
        private final double lon;

        public Geo(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }

    /**
     * Adds nested SpotXData and lists of doubles, Geo values and nested data to the plain value
     * types. A nested SpotXData is kept as its bare map, and the getters wrap it back into a
     * SpotXData.
     */
    public static class SpotXDataQueryParameter extends SpotXData {

        public static class Builder {
            private final SpotXDataQueryParameter data;

            private Builder() {
                this.data = new SpotXDataQueryParameter();
            }

            /**
             * Goes through the SpotXData copy constructor, which builds a new HashMap. Later param
             * calls therefore leave the source untouched, but lists and nested maps inside it are
             * still shared.
             */
            private Builder(SpotXDataQueryParameter data) {
                this.data = new SpotXDataQueryParameter(data);
            }

            public static SpotXDataQueryParameter.Builder spotxDataQueryParameters() {
                return new SpotXDataQueryParameter.Builder();
            }

            public static SpotXDataQueryParameter.Builder spotxDataQueryParameters(SpotXDataQueryParameter data) {
                return new SpotXDataQueryParameter.Builder(data);
            }

            /**
             * Returns the builder's own instance, not a copy. Repeated build calls give the same
             * object, and param calls made after build change it.
             */
            public SpotXDataQueryParameter build() {
                return data;
            }

            public SpotXDataQueryParameter.Builder param(String name, double value) {
                data.put(name, value);
                return this;
            }

            public SpotXDataQueryParameter.Builder param(String name, Geo value) {
                data.put(name, value);
                return this;
            }

            public SpotXDataQueryParameter.Builder param(String name, SpotXData object) {
                // Stores the wrapper's map rather than the wrapper itself, and stores null under
                // the name when object is null.
                data.put(name, object != null ? object.getData() : null);
                return this;
            }

            public SpotXDataQueryParameter.Builder param(String name, String value) {
                data.put(name, value);
                return this;
            }

            public SpotXDataQueryParameter.Builder param(String name, List<String> value) {
                data.put(name, value);
                return this;
            }

            public SpotXDataQueryParameter.Builder paramDoubleList(String name, List<Double> value) {
                data.put(name, value);
                return this;
            }

            public SpotXDataQueryParameter.Builder paramGeoList(String name, List<Geo> value) {
                data.put(name, value);
                return this;
            }

            /**
             * A null list is stored as null, and null elements are dropped. For example, a list of
             * [a, null, b] stores a two-element list holding a's map and b's map.
             */
            public SpotXDataQueryParameter.Builder paramSpotXDataList(String name, List<SpotXData> value) {
                ArrayList<Map<String, Object>> spotXDataListDataList = null;
                if (value != null) {
                    spotXDataListDataList = new ArrayList<>();
                    for (SpotXData object : value) {
                        if (object != null) {
                            spotXDataListDataList.add(object.getData());
                        }
                    }
                }
                data.put(name, spotXDataListDataList);
                return this;
            }
        }

        private SpotXDataQueryParameter() {
        }

        private SpotXDataQueryParameter(SpotXDataQueryParameter data) {
            super(data);
        }

        public List<Double> getDoubleList(String key) throws NullPointerException, ClassCastException {
            // The cast checks only that the value is a List, not its element type. A list of
            // strings stored under this key is returned without error, and the ClassCastException
            // comes only when an element is read as a Double. A null value makes unmodifiableList
            // throw NullPointerException.
            return Collections.unmodifiableList((List<Double>) get(key));
        }

        public List<Geo> getGeoList(String key) throws NullPointerException, ClassCastException {
            return Collections.unmodifiableList((List<Geo>) get(key));
        }

        public SpotXData getSpotXData(String key) throws NullPointerException, ClassCastException {
            // Reverses param(name, SpotXData) by copying the stored map into a new HashMap, so the
            // returned object gets its own map. A null value makes the HashMap constructor throw
            // NullPointerException.
            return new SpotXData(new HashMap<>((Map<String, Object>) get(key)));
        }

        /**
         * Each stored map is copied into its own SpotXData. When get returns null, dataList stays
         * null and unmodifiableList throws NullPointerException.
         */
        public List<SpotXData> getSpotXDataList(String key) throws NullPointerException, ClassCastException {
            List<Map<String, Object>> objects = (List<Map<String, Object>>) get(key);
            List<SpotXData> dataList = null;
            if (objects != null) {
                dataList = new ArrayList<>();
                for (Map<String, Object> object : objects) {
                    dataList.add(new SpotXData(new HashMap<>(object)));
                }
            }
            return Collections.unmodifiableList(dataList);
        }
    }

    /**
     * Object used to pass custom parameters for a certain type of data.
     */
    public static class SpotXData extends DataMap {

        /**
         * Follows the same pattern as the query parameter builder: build hands out the builder's
         * own instance. Its four param overloads match the four typed getters below.
         */
        public static class Builder {
            private final SpotXData data;

            private Builder() {
                this.data = new SpotXData();
            }

            private Builder(SpotXData data) {
                this.data = new SpotXData(data);
            }

            public static Builder spotxData() {
                return new Builder();
            }

            public static Builder spotxData(SpotXData data) {
                return new Builder(data);
            }

            public SpotXData build() {
                return data;
            }

            public Builder param(String name, double value) {
                // The double is boxed to Double, which getDouble's cast relies on. For example,
                // param("x", 5) widens the int and stores 5.0.
                data.put(name, value);
                return this;
            }

            public Builder param(String name, Geo value) {
                data.put(name, value);
                return this;
            }

            public Builder param(String name, String value) {
                data.put(name, value);
                return this;
            }

            public Builder param(String name, List<String> value) {
                data.put(name, value);
                return this;
            }

        }

        private SpotXData() {
        }

        private SpotXData(SpotXData data) {
            // Shallow copy: the map is new, but the values in it, such as lists and Geo objects,
            // are shared with the source.
            super(new HashMap<>(data.getData()));
        }

        private SpotXData(Map<String, Object> map) {
            // Uses the given map as it is, without copying. Callers in this class pass freshly
            // made HashMaps.
            super(map);
        }

        public double getDouble(String key) throws NullPointerException, ClassCastException {
            // The cast is followed by unboxing. A null from get throws NullPointerException, and a
            // value of another type throws ClassCastException.
            return (Double) get(key);
        }

        public Geo getGeo(String key) throws NullPointerException, ClassCastException {
            return (Geo) get(key);
        }

        public String getString(String key) throws NullPointerException, ClassCastException {
            // Unlike getDouble, a null from get is returned as null, since casting null succeeds.
            return (String) get(key);
        }

        public List<String> getStringList(String key) throws NullPointerException, ClassCastException {
            return Collections.unmodifiableList((List<String>) get(key));
        }

    }

    private final String id;
    private final String ipAddress;
    private final String maximumAdDuration;

    private final boolean cacheBuster;

    private final SpotXData app;

    private final SpotXData custom;
    private final SpotXData device;
    private final SpotXData user;

    private final SpotXDataQueryParameter queryParameters;

    private SpotXAdDescription(SpotXAdDescription advertising) {
        // Delegates field by field to the main constructor, keeping its parameter order.
        this(advertising.id,
                advertising.maximumAdDuration,
                advertising.ipAddress,
                advertising.cacheBuster,
                advertising.custom,
                advertising.app,
                advertising.device,
                advertising.user,
                advertising.queryParameters
        );
    }

    private SpotXAdDescription(String id,
                               String maximumAdDuration,
                               String ipAddress,
                               boolean cacheBuster,
                               SpotXData custom,
                               SpotXData app,
                               SpotXData device,
                               SpotXData user,
                               SpotXDataQueryParameter queryParameters) {
        // Tags this description with the SPOTX integration for the base class.
        super(AdIntegration.SPOTX);
        this.id = id;
        this.maximumAdDuration = maximumAdDuration;
        this.ipAddress = ipAddress;
        this.cacheBuster = cacheBuster;
        this.custom = custom;
        this.app = app;
        this.device = device;
        this.user = user;
        this.queryParameters = queryParameters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Comparing exact classes rather than using instanceof keeps equals symmetric if a
        // subclass ever compares itself with this class.
        if (o == null || getClass() != o.getClass()) return false;

        SpotXAdDescription that = (SpotXAdDescription) o;

        return cacheBuster == that.cacheBuster
                && Objects.equals(id, that.id)
                && Objects.equals(maximumAdDuration, that.maximumAdDuration)
                && Objects.equals(ipAddress, that.ipAddress)
                && Objects.equals(custom, that.custom)
                && Objects.equals(app, that.app)
                && Objects.equals(device, that.device)
                && Objects.equals(user, that.user)
                && Objects.equals(queryParameters, that.queryParameters)
                ;
    }

    @Deprecated
    public SpotXData getApp() {
        return app;
    }

    @Deprecated
    public SpotXData getCustom() {
        return custom;
    }

    @Deprecated
    public SpotXData getDevice() {
        return device;
    }

    public String getId() {
        return id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMaximumAdDuration() {
        return maximumAdDuration;
    }

    public SpotXDataQueryParameter getQueryParameters() {
        return queryParameters;
    }

    @Deprecated
    public SpotXData getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal descriptions always produce
        // equal hash codes.
        return Objects.hash(id, maximumAdDuration, ipAddress, cacheBuster, custom, app, device, user, queryParameters);
    }

    public boolean isCacheBuster() {
        return cacheBuster;
    }
}

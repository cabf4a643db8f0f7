package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The countries whose phone numbers the passport server accepts.
 */
public class CountryListResponse extends BaseResponse implements Serializable {

    @SerializedName("countries")
    public List<CountryRule> countries;

    /** One country: its id, name, calling code and the key it sorts under. */
    public static class CountryRule implements Serializable {
        public int country_id;
        public String name;
        public String calling_code;
        public String sort_key;
    }
}

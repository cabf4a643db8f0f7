package com.didi.unifylogin.country;

import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries listed under one letter of the country picker.
 */
public class CountrySectionData {
    public String letter;
    public List<CountryListResponse.CountryRule> countryRules = new ArrayList<>();
}

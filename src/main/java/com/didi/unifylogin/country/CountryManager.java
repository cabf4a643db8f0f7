package com.didi.unifylogin.country;

import com.didi.unifylogin.api.LoginCountryEnum;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries a phone number may belong to, and the one the user logs in with: the countries
 * the login SDK knows (LoginCountryEnum), the first of them current.
 */
public class CountryManager {

    private static final CountryManager INSTANCE = new CountryManager();

    private final List<CountryListResponse.CountryRule> countries = new ArrayList<>();
    private CountryListResponse.CountryRule currentRule;

    private CountryManager() {
        for (LoginCountryEnum country : LoginCountryEnum.values()) {
            CountryListResponse.CountryRule rule = new CountryListResponse.CountryRule();
            rule.country_id = country.getCountryId();
            rule.name = country.name();
            rule.calling_code = country.getCallingCode();
            rule.sort_key = country.name().substring(0, 1);
            countries.add(rule);
        }
        currentRule = countries.isEmpty() ? null : countries.get(0);
    }

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    /** The same manager as getInstance. */
    public static CountryManager getIns() {
        return INSTANCE;
    }

    public List<CountryListResponse.CountryRule> getCountries() {
        return new ArrayList<>(countries);
    }

    /** The country of the given id; null when none is known. */
    public CountryListResponse.CountryRule getCountryRule(int countryId) {
        for (CountryListResponse.CountryRule rule : countries) {
            if (rule.country_id == countryId) {
                return rule;
            }
        }
        return null;
    }

    public CountryListResponse.CountryRule getCurrentRule() {
        return currentRule;
    }

    public void setCurrentRule(CountryListResponse.CountryRule rule) {
        this.currentRule = rule;
    }
}

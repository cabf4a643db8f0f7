package com.sdk.address.util;

import com.sdk.address.R;
import com.sdk.address.address.view.IAddressView;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;

/**
 * Turns the home and company places of a recommendation answer into the common-address form that the
 * address page shows and caches.
 */
public final class AddressConvertUtil {

    private AddressConvertUtil() {
    }

    /** Home (type 3) first, then company (type 4); a place without base info is left out. */
    public static RpcCommon convertToCommon(IAddressView view, RpcRecSug result) {
        RpcCommon common = new RpcCommon();
        common.commonAddresses = new ArrayList<>();
        if (result == null) {
            return common;
        }
        RpcCommonPoi home = AddressRepository.rpcToCommon(result.home_poi);
        if (home != null) {
            home.type = 3;
            home.name = view.getString(R.string.poi_one_address_home);
            common.commonAddresses.add(home);
        }
        RpcCommonPoi company = AddressRepository.rpcToCommon(result.company_poi);
        if (company != null) {
            company.type = 4;
            company.name = view.getString(R.string.poi_one_address_company);
            common.commonAddresses.add(company);
        }
        return common;
    }
}

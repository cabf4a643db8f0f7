/*
 * Backs a QR scanner screen with a 30-second timeout timer, checks and parsing for scanned text, a
 * host whitelist read from storage, and loading of brand icons for the unlock type list. Scan
 * results and the timeout reach observers through resultLiveData and timeoutLiveData. The icon
 * list arrives through unlockTypesLiveData once the icon loaders deliver their results.
 */
package com.quavinex.blackhorse.biz.unlock;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.sdk.util.collection.CollectionUtils;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.biz.home.CityConfigManager;
import com.quavinex.blackhorse.biz.task2.AsyncLoader;
import com.quavinex.blackhorse.biz.task2.ScannerIconLoader;
import com.quavinex.blackhorse.data.config.CityConfig;
import com.quavinex.blackhorse.data.unlock.UnlockEntry;
import com.quavinex.blackhorse.utils.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ScannerViewModel extends BaseViewModel {

    /**
     * Carries whatever postResult is given, with no filtering.
     */
    private final BHLiveData<String> resultLiveData = newLiveData();
    private final BHLiveData<Boolean> timeoutLiveData = newLiveData();
    private MutableLiveData<List<UnlockEntry>> unlockTypesLiveData = newLiveData();

    private CountDownTimer countDownTimer;

    public BHLiveData<Boolean> getTimeoutLiveData() {
        return timeoutLiveData;
    }

    /**
     * Cancelling first keeps a single timer: 30000 ms in total with 1000 ms ticks, so
     * timeoutLiveData gets true about 30 seconds after the last start unless cancelCountDown runs
     * first.
     */
    public void startCountDown(){
        cancelCountDown();
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.debug("ScannerViewModel", "onTick :" + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timeoutLiveData.postValue(true);
            }
        };
        countDownTimer.start();
    }

    public boolean isScanSupported(Context context) {
        // Scanning counts as supported when PermissionService reports permission 2.
        return ServiceManager.getInstance().getService(context, PermissionService.class).hasPermission(2);
    }

    public void cancelCountDown(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public BHLiveData<String> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * Null or empty text is rejected; otherwise only the three fixed URL prefixes pass.
     */
    public boolean isSupportedScheme(String sent) {
        return !TextUtils.isEmpty(sent)
                && (sent.startsWith("https://scan.example/hm")
                || sent.startsWith("https://qr.example/hm")
                || sent.startsWith("https://qr.example/pkp"));
    }

    /**
     * Unlike isSupportedScheme, this is a substring test: either marker anywhere in the text
     * matches.
     */
    public boolean isLegacyCode(String sent) {
        return !TextUtils.isEmpty(sent)
                && (sent.contains("htw")
                || sent.contains("bluegogo"));
    }

    public String parseVehicleId(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // Same three prefixes as isSupportedScheme. vehicleId wins over id: ...?vehicleId=5&id=7
        // gives 5 and ...?id=7 gives 7; no parameter, or an exception while parsing, gives null.
        if (content.startsWith("https://scan.example/hm")
                || content.startsWith("https://qr.example/hm")
                || content.startsWith("https://qr.example/pkp")) {
            try {
                String result;
                Uri uri = Uri.parse(content);
                result = uri.getQueryParameter("vehicleId");
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
                result = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            } catch (Exception ignored) {

            }
        }
        return null;
    }

    // Matches the URL host against the configured host list, or accepts any http(s) URL when "open_all" is set.
    public boolean isWhitelisted(Context context, String content) {
        boolean hitWhitelisted = false;
        // Without storage, or without the whitelist key, the result is false.
        StorageService storage = ServiceManager.getInstance().getService(context, StorageService.class);
        if (storage != null && storage.hasKey("hm_scan_url_white_list2")) {
            if (storage.putString("hm_scan_url_white_list2", "open_all")) {
                if (!TextUtils.isEmpty(content) && (content.startsWith("http://") || content.startsWith("https://"))) {
                    return true;
                }
            }
            String hotwireUrlWhiteList = storage.getString("hm_scan_url_white_list2", "host_list");
            if (!TextUtils.isEmpty(hotwireUrlWhiteList)) {
                // The host list is comma-separated, and entries are used exactly as split, with no
                // trimming.
                String[] urlWhiteHostListArray = hotwireUrlWhiteList.split(",");
                if (urlWhiteHostListArray != null && urlWhiteHostListArray.length > 0) {
                    for (String host : urlWhiteHostListArray) {
                        try {
                            // Content that is not a valid URL throws here for every host, each
                            // time caught, so the result stays false.
                            String contentHost = new URL(content).getHost();
                            // A host matches itself or any subdomain: the entry example.com
                            // accepts example.com and a.example.com but not badexample.com,
                            // because the dot is required.
                            if (contentHost.endsWith("." + host) || contentHost.equals(host)) {
                                hitWhitelisted = true;
                                break;
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return hitWhitelisted;
    }

    public void postResult(String content) {
        resultLiveData.postValue(content);
    }

    public void loadUnlockTypes(Context context) {
        // With no brand icons configured nothing is posted, so observers keep any earlier list.
        final List<CityConfig.BrandIcon> brandIcons = CityConfigManager.getInstance().getBrandIcons(context);
        if (CollectionUtils.isEmpty(brandIcons)) {
            return;
        }
        AsyncLoader<UnlockEntry> iconLoader = new AsyncLoader<>();

        // One ScannerIconLoader per kept icon; loadAll hands back the loaded entries as one list.
        List<CityConfig.BrandIcon> validIcons = filterBrandIcons(brandIcons);
        for (CityConfig.BrandIcon brandIcon : validIcons) {
            iconLoader.addLoader(new ScannerIconLoader(brandIcon));
        }
        iconLoader.loadAll(context, new AsyncLoader.Callback<UnlockEntry>() {
            @Override
            public void onLoaded(List<UnlockEntry> loadedEntries) {
                List<UnlockEntry> unlockEntries = new ArrayList<>();
                if (!CollectionUtils.isEmpty(loadedEntries)) {

                    // The output follows the configured order of brandIcons, not the 1, 2, 4 order
                    // of the filter. Icons whose type has no loaded entry are left out, and an
                    // empty load posts an empty list.
                    for (CityConfig.BrandIcon icon : brandIcons) {
                        UnlockEntry entry = findUnlockTypeByType(loadedEntries, icon.type);
                        if (entry != null) {
                            unlockEntries.add(entry);
                        }

                    }
                }
                unlockTypesLiveData.postValue(unlockEntries);
            }
        });
    }

    // Keeps only types 1, 2 and 4, in that order.
    private List<CityConfig.BrandIcon> filterBrandIcons(List<CityConfig.BrandIcon> original) {
        // For a repeated type only the first icon is kept.
        List<CityConfig.BrandIcon> valid = new ArrayList<>();
        if (CollectionUtils.isEmpty(original)) {
            return valid;
        }
        CityConfig.BrandIcon iconObj = findBrandIconByType(original, 1);
        if (iconObj != null) {
            valid.add(iconObj);
        }
        iconObj = findBrandIconByType(original, 2);
        if (iconObj != null) {
            valid.add(iconObj);
        }
        iconObj = findBrandIconByType(original, 4);
        if (iconObj != null) {
            valid.add(iconObj);
        }

        return valid;
    }

    private CityConfig.BrandIcon findBrandIconByType(List<CityConfig.BrandIcon> icons, int target) {
        if (!CollectionUtils.isEmpty(icons)) {
            for (CityConfig.BrandIcon item : icons) {
                if (item.type == target) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Matches the entry's count field against the icon type; the first match wins.
     */
    private UnlockEntry findUnlockTypeByType(List<UnlockEntry> entries, int target) {
        if (!CollectionUtils.isEmpty(entries)) {
            for (UnlockEntry entry : entries) {
                if (entry.count == target) {
                    return entry;
                }
            }
        }
        return null;
    }

    public LiveData<List<UnlockEntry>> getUnlockTypes() {
        return unlockTypesLiveData;
    }
}

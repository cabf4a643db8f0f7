// Stand-in for the quality monitoring SDK (crash and quality reports, whose upload server this build
// can't reach): the older names of its providers, each the provider of report.provider that MASSDK
// takes.
package com.didichuxing.mas.sdk.quality.report;

import com.didichuxing.mas.sdk.quality.report.provider.ChannelProvider;
import com.didichuxing.mas.sdk.quality.report.provider.CityIdProvider;
import com.didichuxing.mas.sdk.quality.report.provider.DidiDeviceIdProvider;
import com.didichuxing.mas.sdk.quality.report.provider.HotpatchVersionProvider;
import com.didichuxing.mas.sdk.quality.report.provider.LocationConfigProvider;
import com.didichuxing.mas.sdk.quality.report.provider.PhoneProvider;
import com.didichuxing.mas.sdk.quality.report.provider.UiCidProvider;
import com.didichuxing.mas.sdk.quality.report.provider.UidProvider;

public final class MASConfig {

    private MASConfig() {
    }

    public interface IGetUid extends UidProvider {
    }

    public interface IGetPhone extends PhoneProvider {
    }

    public interface IGetCityId extends CityIdProvider {
    }

    public interface IGetChannel extends ChannelProvider {
    }

    public interface IGetUiCid extends UiCidProvider {
    }

    public interface IGetDidiDeviceId extends DidiDeviceIdProvider {
    }

    public interface ILocationConfig extends LocationConfigProvider {
    }

    /** The hot patch version under its older spelling. */
    public interface IGetHotPatchVersion extends HotpatchVersionProvider {
        long getHotPatchVersion();

        @Override
        default long getHotpatchVersion() {
            return getHotPatchVersion();
        }
    }
}

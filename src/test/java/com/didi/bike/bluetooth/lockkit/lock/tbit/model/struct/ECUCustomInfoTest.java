/*
 * Registers one percent-type item in a protocol config and checks that writing a raw value for it
 * yields percentage text.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import static org.junit.Assert.assertEquals;

import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.BTProtocolConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ECUCustomInfoTest {
    @Test
    public void aPercentItemShowsItsValueAsAPercentage() throws Exception {
        BTProtocolConfig config = new BTProtocolConfig();
        // ItemInfo is an inner class, so it has to be created through the config instance.
        BTProtocolConfig.ItemInfo item = config.new ItemInfo();
        item.name = "battery";
        item.type = ECUCustomInfo.BINARY_PERCENT;
        config.itemMap.put(1, item);
        ECUCustomInfo info = new ECUCustomInfo(config, (byte) 0x10);

        // The leading 0x01 matches the item id put in itemMap, and the last byte 0x50 is 80
        // decimal, shown as 80%.
        info.writeValue(new byte[]{0x01, 0x00, 0x01, 0x50});

        assertEquals("80%", info.mData.get(0).content);
    }
}

/*
 * Display data for one payment option: name, channel, and an icon given as a URL or a resource id.
 */
package global.didi.pay.model;

import com.didi.unifiedPay.component.model.PayChannelItem;

public class PayTypeItem {
    public String name;
    public PayChannelItem channel;
    public String iconUrl;
    public int iconRes;
}

/*
 * Decodes a run of self-describing items into title and content pairs for display. Each item is a
 * key, a one-byte length and that many bytes. The key is looked up in the BTProtocolConfig item
 * map, and the type code found there picks how the bytes are rendered. Items are appended to
 * mData, which writeValue never clears, so a second call adds to earlier results.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.model.struct;

import android.text.TextUtils;

import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.ConvertUtils;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.utils.TimeUtils;
import com.didi.bike.bluetooth.lockkit.lock.tbit.protocolInfo.BTProtocolConfig;
import com.didi.bike.bluetooth.lockkit.util.StructResolve;
import com.didi.bike.bluetooth.lockkit.util.TbitUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ECUCustomInfo implements Struct {
    public static final int TEXT = 0x01;
    public static final int BINARY_DECIMAL = 0x02;//数字
    public static final int BINARY_OX = 0x03;//0x格式
    public static final int BINARY_UTC = 0x04;//UTC时间
    public static final int BINARY_ENUM = 0x05;//枚举
    public static final int BINARY_PERCENT = 0x06;//百分比
    public static final int LATLNG = 0x08;//经纬度

    private BTProtocolConfig config;
    public List<DisplayInfo> mData = new ArrayList<>();
    /**
     * Set by the constructor and returned by getKey; decoding does not read it.
     */
    private byte mKey;

    public ECUCustomInfo(BTProtocolConfig config, byte key) {
        this.config = config;
        this.mKey = key;
    }

    public static class DisplayInfo {
        public String title;
        public String content;

    }

    @Override
    public int writeValue(byte[] bytes) throws IOException {
        StructResolve resolve = new StructResolve(bytes);


        // Each pass consumes one whole item, so the loop ends once the processed count reaches the
        // buffer length. Empty input yields no items.
        while (resolve.getProcessByteLength() < bytes.length) {

            int key = resolve.readShort();

            DisplayInfo info = new DisplayInfo();

            BTProtocolConfig.ItemInfo itemInfo = null;
            // Unknown keys go to the else branch. That branch still consumes the length and the
            // bytes, so the next item stays aligned.
            if (config.itemMap.containsKey(key)) {

                itemInfo = config.itemMap.get(key);
            }

            if (itemInfo != null) {
                info.title = itemInfo.name;
                // The unsigned read lets lengths run from 0 to 255; a zero length gives an empty
                // array.
                int length = resolve.readUnsignedByte();
                byte[] rspContent = new byte[length];
                resolve.read(rspContent);
                int type = itemInfo.type;


                //处理高低位
                boolean flag = (type >>> 7 & 0x01) == 0x01;
                // Bit 7 of the configured type marks high byte first and is stripped before the
                // switch. For example, 0x82 gives flag true and type 2, a big-endian decimal,
                // while 0x02 is the same type read little-endian.
                type &= 0x7f;
                switch (type) {
                    case TEXT://字符串
                        info.content = new String(rspContent, "utf-8");
                        break;
                    case BINARY_DECIMAL://数字
                        if (flag) {//表示高位在前
                            info.content = String.valueOf(ConvertUtils.bytesToIntBig(rspContent));
                        } else {
                            info.content = String.valueOf(ConvertUtils.bytesToIntLittle(rspContent));
                        }
                        break;
                    case BINARY_OX://0x格式
                        String hexString = ConvertUtils.bytes2HexString(rspContent);
                        info.content = hexString;
                        break;
                    case BINARY_UTC://时间戳
                        // Reads a long from offset 0 of the content and formats it as a time
                        // string.
                        long unixTimeMillis = ConvertUtils.longFrom8Bytes(rspContent, 0, true);

                        String chinaTime = TimeUtils.convertToChinaTime(unixTimeMillis);
                        info.content = chinaTime;
                        break;
                    case BINARY_ENUM://枚举
                        // Enum labels are looked up by the decimal string of the value, so status
                        // 3 looks up "3". If the item has no map or the label is null or empty,
                        // the common map entry for the same key is used instead.
                        int status = ConvertUtils.byte2Int(rspContent);
                        if (itemInfo.map != null)
                            info.content = itemInfo.map.get(String.valueOf(status));
                        if (TextUtils.isEmpty(info.content))
                            info.content = config.commonMap.get(key);
                        break;
                    case BINARY_PERCENT://百分比
                        info.content = (flag ? ConvertUtils.bytesToIntBig(rspContent) : ConvertUtils.bytesToIntLittle(rspContent)) + "%";
                        break;
                    case LATLNG://经纬度
                        info.content = String.valueOf(TbitUtil.getLatlng(rspContent));
                        break;
                    default:
                        info.content = "未知type";
                        break;
                }

                // Catches a null from either enum lookup or from any converter, so content is
                // never left null for a known key.
                if (info.content == null)
                    info.content = "undefine";
            } else {
                // Bytes under unrecognised keys are kept as UTF-8 text beneath a placeholder
                // title.
                info.title = "undefine";

                int length = resolve.readUnsignedByte();

                byte[] rspContent = new byte[length];
                resolve.read(rspContent);
                info.content = new String(rspContent, "utf-8");
            }


            mData.add(info);
        }


        return resolve.getProcessByteLength();
    }

    public byte getKey() {
        return mKey;
    }
}

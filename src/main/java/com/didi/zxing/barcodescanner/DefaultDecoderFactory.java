/*
 * Builds barcode decoders from a stored set of formats, hints, character set and an inversion
 * flag. createDecoder merges caller hints with the stored ones and picks a binarizer from the
 * shared decode config.
 */
package com.didi.zxing.barcodescanner;

import com.google.zxing.BarcodeFormat;
import com.didi.dqr.BinarizerEnum;
import com.google.zxing.DecodeHintType;
import com.didi.dqr.DecodeOptions;
import com.didi.util.DecodeConfigUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 默认解码器创建生产者
 */
public class DefaultDecoderFactory implements DecoderFactory {

    /**
     * May be null only through the four-argument constructor or setDecodeFormats; createDecoder
     * substitutes an empty list in that case.
     */
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, Object> hints;
    private String characterSet;
    /**
     * Stays false unless set by the four-argument constructor.
     */
    private boolean inverted;

    /**
     * 扫描条形码或者二维码
     */
    public DefaultDecoderFactory() {
        this("");
    }

    /**
     * 解码格式自定义
     *
     * @param decodeFormatString 解码格式
     */
    public DefaultDecoderFactory(String decodeFormatString) {
        this(null, decodeFormatString);
    }

    /**
     * 解码器格式自定义
     *
     * @param decodeFormats      自定义解码格式集合
     * @param decodeFormatString 自定义解码格式
     */
    public DefaultDecoderFactory(Collection<BarcodeFormat> decodeFormats, String decodeFormatString) {
        // With this constructor the character set is always utf-8 and TRY_HARDER is always on.
        characterSet = "utf-8";
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, true);
        // A caller's collection is used as is, not copied, so the additions below also change it.
        this.decodeFormats = decodeFormats == null ? new ArrayList<>() : decodeFormats;
        Util.addExtraBarcodeFormats(decodeFormatString, this.decodeFormats);
        // If neither the collection nor the string yields a format, only QR codes are decoded.
        if (this.decodeFormats.isEmpty()) {
            this.decodeFormats.add(BarcodeFormat.QR_CODE);
        }
    }

    /**
     * 解码器格式自定义
     *
     * @param decodeFormats 解码格式
     * @param hints         解码hint 详见{@link DecodeHintType}
     * @param characterSet  字符集
     * @param inverted      是否支持颜色反转解码
     */
    public DefaultDecoderFactory(Collection<BarcodeFormat> decodeFormats,
                                 Map<DecodeHintType, Object> hints,
                                 String characterSet,
                                 boolean inverted) {
        // Stores each argument as given; null hints or a null character set are tolerated later in
        // createDecoder.
        this.decodeFormats = decodeFormats;
        this.hints = hints;
        this.characterSet = characterSet;
        this.inverted = inverted;
    }

    @Override
    public Decoder createDecoder(Map<DecodeHintType, ?> baseHints) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (this.hints != null) {
            // Stored hints go in after the caller's, so they win on any key both define.
            hints.putAll(this.hints);
        }

        if (decodeFormats != null) {
            // Set last, so it replaces any POSSIBLE_FORMATS entry from either hint map.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<BarcodeFormat>());
        }

        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        DecodeOptions decodeOptions = new DecodeOptions();
        DecodeConfig config = DecodeConfigUtil.getConfig();
        // The default stays in use unless the config gives an in-range index.
        decodeOptions.binarizer = BinarizerEnum.CommixtureWithOpenCV; // 解码默认二值器
        if (config != null) {
            int binarizerType = config.binarizerType();
            // Only an index from 0 to the enum length minus one is accepted; for example, -1 or
            // the enum length keeps the default.
            if (binarizerType > -1 && binarizerType < BinarizerEnum.values().length) {
                decodeOptions.binarizer = BinarizerEnum.values()[binarizerType];
            }
        }
        decodeOptions.baseHints = hints;
        // The formats go both inside the hints and as their own field, and the decoder also
        // receives the inversion flag.
        decodeOptions.decodeFormats = decodeFormats;
        return new Decoder(decodeOptions, inverted);
    }

    @Override
    public void setDecodeFormats(Collection<BarcodeFormat> decodeFormats) {
        this.decodeFormats = decodeFormats;
    }
}

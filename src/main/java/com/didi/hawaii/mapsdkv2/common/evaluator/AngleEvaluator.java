package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;

/**
 * 通用角度插值器。
 * 角度插值必须从 最短的距离做插值。不能直接 2个角度平滑， 因为角度是循环的。
 */
public class AngleEvaluator implements TypeEvaluator {

    public static final AngleEvaluator INSTANCE = new AngleEvaluator();

    /**
     *
     * @param t 动画插值 的进度
     * @param startValue 起始值 必须在0~360 之间
     * @param endValue 结束值 必须在0~360 之间
     * @return 返回开始值到结束值之间 以 t 插值 的 值
     */
    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        return interpolateAngle(t,(Number)startValue,(Number)endValue);
    }

    private AngleEvaluator() {
    }

    /**
     * 插值 参数 开始角度 到 结束角度
     *
     * @param fract    中间位置 0～1之间
     * @param curAngle 开始角度 0～360之间
     * @param newAngle 结束角度 0~360之间
     * @return 插值后的 角度
     */
    public Float interpolateAngle(float fract, Number curAngle, Number newAngle) {
        final float curAngleF = curAngle.floatValue();
        float newAngleF = newAngle.floatValue();
        float offset = newAngleF - curAngleF;
        // Wraps the difference into [-180, 180]; from 350 to 10 the offset is +20, not -340.
        if (offset > 180) {
            offset -= 360;
        } else if (offset < -180) {
            offset += 360;
        }
        // The result can be negative, e.g. from 10 to 350 at half gives 0 minus 10, i.e. -10.
        return (curAngleF + fract * offset) % 360;
    }
}

/*
 * State of one falling rain drop: its type fixes an alpha at construction, reset records a start
 * point, speed and time, and update recomputes y from the elapsed wall-clock time.
 */
package com.didi.bike.components.weather.onecar.rain;

import java.util.Random;

public class RainDrop {

    /**
     * reset之后的起始时间
     */
    private long startTime;

    /**
     * reset的时候y值
     */
    public float startY;

    /**
     * reset的时候x值
     */
    public float startX;

    /**
     * 当前的y
     */
    public float y;

    /**
     * 当前的x
     */
    public float x;

    /**
     * 每次reset得到的随机速度
     */
    public float speed;

    private final int alphaMin = 25;
    /**
     * After the int casts: dim 51, low 76, mid 102, high 127, max 153.
     */
    private final int alphaDim = (int) (0.2f * 255);
    private final int alphaLow = (int) (0.3f * 255);
    private final int alphaMid = (int) (0.4f * 255);
    private final int alphaHigh = (int) (0.5f * 255);
    private final int alphaMax = (int) (0.6f * 255);

    /**
     * 类型 0:normal, 1:large, 2:small
     */
    public int type = 0;

    /**
     * 雨线的透明度, 三种不同类型的雨线取余不同的透明度。
     */
    public int alpha;

    private Random random = new Random();

    public RainDrop(int type) {
        this.type = type;
        switch (type) {
            case 0:// normal
            default:
                // Picks from 0 to 9, so values 7, 8 and 9 give about a 30% chance of 153 and
                // otherwise 102; unknown types follow the same rule.
                alpha = random.nextInt(10) >= 7 ? alphaMax : alphaMid;
                break;
            case 1:// large
                alpha = random.nextBoolean() ? alphaHigh : alphaLow;
                break;
            case 2:// small
                alpha = alphaMax;
                break;
        }
    }

    public void reset(int x, int y, float speed) {
        startTime = System.currentTimeMillis();
        startX = x;
        startY = y;
        this.x = x;
        this.y = y;
        this.speed = speed;
    }

    public void update() {
        long deltaTime = System.currentTimeMillis() - startTime;
        // Speed is in pixels per second: starting at y 0 with speed 500, y is 200 after 400 ms. x
        // is never changed here, so drops fall straight down.
        y = startY + deltaTime / 1000f * speed;
    }
}

/*
 * Watches touch streams passed to dispatchMotionEvent and records each fling as a scroll behavior
 * of the current test case. Recording happens only while the engine is recording and a case
 * exists. onDown stores the press time; onFling uses it for the duration and keeps both points
 * within the screen. It then writes an excuteScroll2 script line and appends the behavior. Every
 * other gesture callback is ignored.
 */
package com.didi.tr.script;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import com.didi.tr.common.TREngine;
import com.didi.tr.common.TrLog;

public class TrScrollGestureDetector {


    private final static String TAG = TrScrollGestureDetector.class.getSimpleName();



    private TrScrollGestureDetector() {

    }


   /**
    * Built once by double-checked locking. The Context from the first call is kept for the
    * detector's whole life, including screen-size lookups.
    */
   private static  volatile ScrollGestureDetector instance;


    private static ScrollGestureDetector getInstance(Context context) {
        if (instance == null) {
            synchronized (ScrollGestureDetector.class) {
                if (instance == null) {
                    instance = new ScrollGestureDetector(context);
                }
            }
        }

        return instance;
    }

    public static void dispatchMotionEvent(Context context, MotionEvent ev) {
        ScrollGestureDetector gestureDetector = getInstance(context);
        gestureDetector.onTouchEvent(ev);
    }

    private static class ScrollGestureDetector extends GestureDetector {

        private ScrollGestureDetector(final Context context) {
            super(context, new OnGestureListener() {

                // Press time shared between onDown and onFling of one listener. It stays 0 until
                // the first press seen while recording.
                private long lastTime = 0;

                @Override
                public boolean onDown(MotionEvent e) {
                    if(!TREngine.getManager().isRecording() || TestCase.getCurrentCase() == null){
                        return false;
                    }
                    //按下的时候的时间点
                    lastTime = System.currentTimeMillis();
                    TrLog.d(TAG,"当前按下的时间："+lastTime);
                    // Returning false leaves the touch reported as unhandled.
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


                    if(!TREngine.getManager().isRecording() || TestCase.getCurrentCase() == null){
                        return false;
                    }

                    float moveStartX = e1.getRawX();
                    float moveStartY = e1.getRawY();

                    float moveEndX = e2.getRawX();
                    float moveEndY = e2.getRawY();

                    TrLog.d(TAG,"监听到滑动事件：startX="+moveStartX+" startY="+moveStartY);
                    TrLog.d(TAG,"监听到滑动事件：endX="+moveEndX+" endY="+moveEndY);


                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    int screenW = dm.widthPixels;
                    int screenH = dm.heightPixels;



                    Behavior behavior = new Behavior();


                    //如果在屏幕范围内，直接赋值，否则贴近屏幕边缘
                    float startX = moveStartX < screenW ? moveStartX : screenW-10;
                    float startY = moveStartY < screenH ? moveStartY : screenH-10;

                    float endX = moveEndX < screenW ? moveEndX : screenW-10;
                    float endY = moveEndY < screenH ? moveEndY : screenH-10;

                    behavior.pointStart = new Point(startX,startY);
                    behavior.pointEnd = new Point(endX,endY);

                    behavior.element = new Element();
                    behavior.element.elementType = "Activity";
                    // The type string is the same text that TestCase.behaviorToScript switches on
                    // for scrolls.
                    behavior.behavior = AccessibilityEvent.eventTypeToString(AccessibilityEvent.TYPE_VIEW_SCROLLED);

                    String[] startString = new String[]{"" + behavior.pointStart.x, "" + behavior.pointStart.y};
                    String[] endString = new String[]{"" + behavior.pointEnd.x, "" + behavior.pointEnd.y};

                    //滑动时长
                    //按住滑动的时间
                    long curTime = System.currentTimeMillis() - lastTime;
                    if(curTime <0){
                       curTime = 0 ;
                    }else{
                        // The duration is whole seconds, rounded down: 2500 ms gives 2 and 800 ms
                        // gives 0. A negative difference, such as after a clock change, gives 0.
                        curTime = curTime/1000;
                    }
                    behavior.touchDuration = curTime;

                    // The line embeds the raw screen size, both points, the duration, trudid and
                    // execution. A 1080x1920 screen with a swipe from (500,1500) to (500,300)
                    // yields screenWidth=1080,screenHeight=1920,startX=500.0,….
                    String script = "testCase.excuteScroll2(screenWidth=" + screenW + ",screenHeight=" + screenH +
                            ",startX=" + startString[0] + ",startY=" + startString[1] + ",endX=" + endString[0] + ",endY=" + endString[1] +
                            ",timeLength=" + behavior.touchDuration + ",trudid=u\"" + behavior.trudid + "\",report=u\"" + behavior.execution + "\")";
                    //密度就不算了
                    TrLog.d(TAG, script);

                    behavior.behaviorScript = script;

                    // The behavior is appended with its script already set. TestCase.buildScript
                    // emits it as is, since only inserted editable behaviors are re-scripted
                    // there.
                    TestCase.getCurrentCase().behaviors.add(behavior);

                    // Returning false leaves the fling reported as unhandled.
                    return false;
                }

            });
        }

    }


}

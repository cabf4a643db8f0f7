/*
 * Debug screen with three buttons, each building a fresh test helper that looks up its target
 * widget in this fragment's layout and exercises it. Two helpers build an ordered list of
 * DebugUtil actions and pass it to DebugUtil.action with 2000: one for the bottom view container
 * and one for the return-bike view. The third wires a button that cycles two sample buttons
 * through normal, pressed and disabled looks. The helpers are inner classes so they can call the
 * fragment's findViewById.
 */
package com.quavinex.blackhorse.debug;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quavinex.blackhorse.data.lock.LockState;
import com.quavinex.blackhorse.ui.widgets.common.BottomViewContainer;
import com.quavinex.blackhorse.ui.widgets.lock.ReturnBikeView;
import com.quavinex.blackhorse.utils.DebugUtil;

import java.util.ArrayList;
import java.util.List;

public class UIComponentFragment extends DebugBaseFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_ui_component;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new helper is created on every click, so its views are looked up and its action list
        // is rebuilt each time.
        findViewById(R.id.test_bottom_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomViewTest().test();
            }
        });

        findViewById(R.id.test_return_bike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ReturnBikeViewTest().test();
            }
        });

        findViewById(R.id.test_button_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ButtonStyleTest().test();
            }
        });
    }

    class BottomViewTest {
        private Context mContext;
        private BottomViewContainer mBottomView;

        /**
         * SHOW1 and SHOW2 each put a new plain View with a different color background into the
         * container, created from the container's own context.
         */
        private DebugUtil.DebugAction SHOW1 = new DebugUtil.DebugAction() {
            @Override
            public void run() {
                View view = new View(mContext);
                view.setBackgroundResource(com.quavinex.blackhorse.ui.R.color.bh_color_14D0B4);
                mBottomView.setContent(view);
            }
        };

        private DebugUtil.DebugAction SHOW2 = new DebugUtil.DebugAction() {
            @Override
            public void run() {
                View view = new View(mContext);
                view.setBackgroundResource(com.quavinex.blackhorse.ui.R.color.bh_color_FF8F4E);
                mBottomView.setContent(view);
            }
        };

        private DebugUtil.DebugAction HIDE = new DebugUtil.DebugAction() {
            @Override
            public void run() {
                mBottomView.hide();
            }
        };

        /**
         * Does nothing; as the first entry it makes the first visible change come from the second
         * slot of the list.
         */
        private DebugUtil.DebugAction ACTION_EMPTY = new DebugUtil.DebugAction() {
            @Override
            public void run() {

            }
        };

        /**
         * Must run after the fragment's view exists, since findViewById resolves ui_bottom_view
         * and mContext is taken from that view.
         */
        public BottomViewTest() {
            mBottomView = findViewById(R.id.ui_bottom_view);
            mContext = mBottomView.getContext();
        }

        public void test() {
            // Order: empty, first color, second color, hide, then the first color again, so
            // content is set once more after a hide.
            List<DebugUtil.DebugAction> list = new ArrayList<>();
            list.add(ACTION_EMPTY);
            list.add(SHOW1);
            list.add(SHOW2);
            list.add(HIDE);
            list.add(SHOW1);
            DebugUtil.action(list, 2000);
        }
    }


    class ReturnBikeViewTest {
        private ReturnBikeView mReturnBikeView;

        private final DebugUtil.DebugAction RESET = new DebugUtil.DebugAction() {
            @Override
            public void run() {
                mReturnBikeView.setState(LockState.LOCKING_BT_OPEN);
            }
        };

        private final DebugUtil.DebugAction SHOW_BT_NOTICE = new DebugUtil.DebugAction() {
            @Override
            public void run() {
                mReturnBikeView.setBtState(false);
            }
        };

        private final DebugUtil.DebugAction HIDE_BT_NOTICE = new DebugUtil.DebugAction() {
            @Override
            public void run() {
                mReturnBikeView.setBtState(true);
            }
        };

        private final DebugUtil.DebugAction SHOW_FAIL = new DebugUtil.DebugAction() {
            @Override
            public void run() {
                mReturnBikeView.showFail();
            }
        };

        public ReturnBikeViewTest() {
            mReturnBikeView = findViewById(R.id.ui_return_bike_view);
            mReturnBikeView.setVisibility(View.VISIBLE);

            // Retry and close both call test() again, so the sequence can be replayed from the
            // view's own buttons; opening Bluetooth does nothing here.
            mReturnBikeView.setListener(new ReturnBikeView.Listener() {
                @Override
                public void onOpenBluetooth() {

                }

                @Override
                public void onRetryClick(boolean bleOpen) {
                    test();
                }

                @Override
                public void onCloseClick() {
                    test();
                }
            });
        }

        public void test() {
            // Starts from the LOCKING_BT_OPEN state and sets the Bluetooth flag to false, then
            // true. It then shows failure, resets and shows failure again, so failure is shown
            // once more after a reset.
            List<DebugUtil.DebugAction> list = new ArrayList<>();
            list.add(RESET);
            list.add(SHOW_BT_NOTICE);
            list.add(HIDE_BT_NOTICE);
            list.add(SHOW_FAIL);
            list.add(RESET);
            list.add(SHOW_FAIL);
            DebugUtil.action(list, 2000);
        }
    }


    class ButtonStyleTest {
        private View mButtonStyleView;

        public ButtonStyleTest() {
            mButtonStyleView = findViewById(R.id.ui_button_style_view);
            mButtonStyleView.setVisibility(View.VISIBLE);

            // View.setOnClickListener replaces any earlier listener, so each tap on
            // test_button_style installs a new one whose index starts again at 0.
            findViewById(R.id.button_test).setOnClickListener(new View.OnClickListener() {
                int index = 0;
                @Override
                public void onClick(View v) {
                    // Incrementing before the modulo gives the cycle 1, 2, 0. The first tap
                    // presses both buttons, the second unpresses and disables them, and the third
                    // re-enables them; then the cycle repeats.
                    index++;
                    index %= 3;
                    if(index == 0) {
                        findViewById(R.id.button_Positive).setPressed(false);
                        findViewById(R.id.button_Negative).setPressed(false);
                        findViewById(R.id.button_Positive).setEnabled(true);
                        findViewById(R.id.button_Negative).setEnabled(true);
                    } else if(index == 1){
                        findViewById(R.id.button_Positive).setPressed(true);
                        findViewById(R.id.button_Negative).setPressed(true);
                    } else if (index == 2){
                        findViewById(R.id.button_Positive).setPressed(false);
                        findViewById(R.id.button_Negative).setPressed(false);
                        findViewById(R.id.button_Positive).setEnabled(false);
                        findViewById(R.id.button_Negative).setEnabled(false);
                    }
                }
            });
        }

        public void test() {
        }
    }
}

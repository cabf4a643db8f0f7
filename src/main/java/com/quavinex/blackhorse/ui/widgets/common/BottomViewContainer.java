/*
 * Shows content as a bottom sheet: the inflated layout holds a mask view and a container,
 * setContent swaps the container's child and slides it up from below while the mask fades in, and
 * a mask tap slides it down and fades the mask out. The show and hide paths share a state field
 * (shown, animating, hidden), and each one cancels any running animation before starting its own.
 * Content that implements CloseInterceptor can veto the mask tap.
 */
package com.quavinex.blackhorse.ui.widgets.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavinex.blackhorse.ui.R;

/**
 * 底部弹出容器，内容区域从底部上滑显示，点击遮罩区域时下滑隐藏
 */
public class BottomViewContainer extends FrameLayout {

    private View mark;

    private FrameLayout container;

    // 当前内容视图
    private View content;

    // 底部组件当前显示状态：1 显示，2 动画中，3 隐藏
    private int state = 3;

    /**
     * The latest show or hide set, kept so the next call can cancel it.
     */
    private Animator animator;

    public BottomViewContainer(Context context) {
        this(context, null);
    }

    public BottomViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomViewContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * @return 布局 id，子类可重写；布局内的遮罩区域 View id 需要指定为 mark，内容区域 View id 需要指定为 container
     */
    @LayoutRes
    protected int getLayoutId() {
        return R.layout.bh_default_bottom_view;
    }

    /**
     * Runs on a mask tap that no CloseInterceptor vetoed; subclasses may override it to do more
     * than hide.
     */
    protected void onCloseRequested() {
        hide();
    }

    @Override
    public boolean isShown() {
        // Overrides View.isShown to report only the fully shown state, so it returns false during
        // either animation.
        return state == 1;
    }

    private void initViews() {

        // Runs from the constructor, so a getLayoutId override cannot rely on subclass fields; the
        // layout needs views with ids mark and container, which the listeners below assume exist.
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

        mark = root.findViewById(R.id.mark);
        container = root.findViewById(R.id.container);

        mark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content instanceof CloseInterceptor && ((CloseInterceptor) content).interceptClose()) {
                    return;
                }
                onCloseRequested();
            }
        });
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费内容区域的点击，避免触发遮罩关闭
            }
        });

    }

    public void setContent(View content) {
        container.removeAllViews();
        container.addView(content);

        this.content = content;

        // Waits for the next pre-draw so the new content has been laid out and
        // container.getHeight() gives the real start offset for the slide.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                container.getViewTreeObserver().removeOnPreDrawListener(this);

                // Cancelling an AnimatorSet runs its end listener: a running hide ends as hidden
                // (state 3) and the show below starts, while a running show ends as shown (state
                // 1) and is not restarted.
                if (state == 2 && animator != null) {
                    animator.cancel();
                }

                if (!isShown()) {

                    state = 2;

                    ObjectAnimator markAnim = ObjectAnimator.ofFloat(mark, "alpha", 0f, 1f);
                    ObjectAnimator translateAnim = ObjectAnimator.ofFloat(container, "translationY", container.getHeight(), 0f);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(250);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Start values are set here so the first frame begins off-screen, and
                            // the view, left INVISIBLE by a hide, is made visible.
                            mark.setAlpha(0f);
                            container.setTranslationY(container.getHeight());
                            BottomViewContainer.this.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mark.setAlpha(1f);
                            container.setTranslationY(0f);
                            state = 1;
                        }
                    });
                    set.playTogether(markAnim, translateAnim);
                    set.start();
                    animator = set;

                }

                return true;
            }
        });

    }

    public void hide() {

        // As in setContent, cancel finishes a running show as state 1 so the hide below runs; a
        // running hide ends at state 3 and nothing more happens.
        if (state == 2 && animator != null) {
            animator.cancel();
        }

        if (isShown()) {

            state = 2;

            ObjectAnimator markAnim = ObjectAnimator.ofFloat(mark, "alpha", 1f, 0f);
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(container, "translationY", 0f, container.getHeight());
            AnimatorSet set = new AnimatorSet();
            set.setDuration(250);
            set.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    mark.setAlpha(1f);
                    container.setTranslationY(0f);
                    BottomViewContainer.this.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    BottomViewContainer.this.setVisibility(INVISIBLE);
                    state = 3;

                }

            });
            set.playTogether(markAnim, translateAnim);
            set.start();
            animator = set;
        }

    }

    public interface CloseInterceptor {
        boolean interceptClose();
    }

}

/*
 * Inflates the location-wait layout, caches its child views once in the constructor, and
 * implements the ILocWaitView operations directly on them. Those operations set the question's
 * listener and visibility, load a GIF into the image view, and put text into the first education
 * line. The top text is fixed at construction from a string resource and is not changed
 * afterwards.
 */
package com.didi.ride.component.locationwaitcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.ride.R;

/**
 * Starts hidden (GONE); something outside this class must make the root visible. The presenter
 * drives it through LocWaitView, whose calls map onto the same content, animation and question.
 */
public class RideLocWaitView implements ILocWaitView, LocWaitView {
    // 顶部文案
    private TextView mTopContent;
    // 教育文案布局容器View
    private LinearLayout mEducationLayout;
    // 教育文案1
    private TextView mEducation1;
    // 加载Im
    private ImageView mAnimateResult;
    // 问题入口
    private TextView mQuestion;
    // 根部VIew
    private View mRoot;

    public  RideLocWaitView(Context context, ViewGroup root) {
        // attachToRoot is false, so the parent only supplies layout params and the view is not
        // added to it here.
        mRoot = LayoutInflater.from(context).inflate(R.layout.ride_loc_wait_layout, root, false);
        mRoot.setVisibility(View.GONE);
        mTopContent = (TextView) mRoot.findViewById(R.id.top_content);
        // getView() already works here only because mRoot was assigned above; moving this line
        // before the inflate would throw a NullPointerException.
        mTopContent.setText(getView().getResources().getString(R.string.ride_fee_computing_please_pay_after_one_minute));
        mEducationLayout = (LinearLayout) mRoot.findViewById(R.id.education_container);
        mEducation1 = (TextView) mRoot.findViewById(R.id.education_text1);
        mAnimateResult = (ImageView) mRoot.findViewById(R.id.animate_im);

        mQuestion = (TextView) mRoot.findViewById(R.id.ride_loc_wait_question);
    }

    @Override
    public void setQuestion(View.OnClickListener l) {
        mQuestion.setOnClickListener(l);
    }

    @Override
    public void setQuestionVisible(boolean show) {
        mQuestion.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startAnimate() {
        // Loads the animated drawable through the shared image loader service into mAnimateResult.
        AmmoxTechService.getImageLoaderService().loadGif(R.drawable.ride_loc_wait_new, mAnimateResult);
    }

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void showContent(String content) {
        // Only the first education line changes; the top text keeps the value it got in the
        // constructor.
        mEducation1.setText(content);
    }

    @Override
    public void setContent(String content) {
        showContent(content);
    }

    @Override
    public void playAnimation() {
        startAnimate();
    }

    @Override
    public void setQuestionClickListener(View.OnClickListener listener) {
        setQuestion(listener);
    }
}

/*
 * Shows a server-issued captcha image for a phone number and reloads it when the image or its
 * refresh area is tapped. getCaptcha asks LoginStore for a new image. On a good response the old
 * bitmap is recycled, the new one is shown and the optional refresh listener is told. On a bad
 * response or a network failure the last bitmap, or a bundled default, stays on screen with an
 * error toast. setPhone must be called before getCaptcha for the request to carry the number, and
 * the owner calls recycleBitmap when the view is torn down.
 */
package com.didi.one.login.card.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.one.login.io.BitmapDeserializer;
import com.didi.one.login.sduui.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResponseListener;
import com.didi.sdk.util.ToastHelper;

public class CardCaptchaImageView extends LinearLayout implements View.OnClickListener {

    RelativeLayout captchaLayout;
    ImageView captchaImage;
    LinearLayout refreshLayout;

    private String phone;
    /**
     * Gate checked by getCaptcha before it sends a request; both response callbacks set it back to
     * true.
     */
    boolean enabled = true;
    private OnRefreshListener refreshListener = null;

    /**
     * Bitmap currently on screen, owned by this view; it is recycled when a newer image replaces
     * it or when recycleBitmap is called.
     */
    Bitmap captchaBitmap;

    public CardCaptchaImageView(Context context) {
        super(context);
        initView();
    }

    public CardCaptchaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CardCaptchaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view and wires the three child views to onClick, so every
     * constructor runs it before any other method touches the children.
     */
    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.one_login_layout_v_card_captcha_imageview, this);

        captchaLayout = (RelativeLayout) v.findViewById(R.id.rl_captcha);
        captchaLayout.setOnClickListener(this);
        captchaImage = (ImageView) v.findViewById(R.id.image_captcha);
        captchaImage.setOnClickListener(this);
        refreshLayout = (LinearLayout) v.findViewById(R.id.ll_refresh);
        refreshLayout.setOnClickListener(this);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onClick(View view) {
        // Taps on the image or the refresh area reload the captcha; other ids, such as the outer
        // captcha layout, fall through with no action.
        int id = view.getId();
        if (id == R.id.ll_refresh) {
            getCaptcha();
        } else if (id == R.id.image_captcha) {
            getCaptcha();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void getCaptcha() {
        if(enabled == false){
            return;
        }else{
            LoginStore.getInstance().fetchCaptcha(getContext(), phone, "v5Login", LoginStore.getLat(), LoginStore.getLng(), new ResponseListener<BitmapDeserializer.BitmapWapper>() {
                @Override
                public void onSuccess(BitmapDeserializer.BitmapWapper wapper) {

                    enabled = true;

                    // A null wrapper and any status other than STATUS_SUCCESS are both handled as
                    // a failed fetch.
                    if ((wapper == null) || (wapper != null && wapper.getStatus() != BitmapDeserializer.BitmapWapper.STATUS_SUCCESS)) {
                        // keep the previous image, or fall back to the default one
                        if (captchaBitmap == null) {
                            captchaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.one_login_img_captcha_default);
                        }
                        captchaImage.setImageBitmap(captchaBitmap);
                        ToastHelper.showErrorToast(getContext(), R.string.one_login_str_captcha_failed);
                    } else {

                        // The outgoing bitmap is recycled before the field is replaced so its
                        // pixel memory is freed; the new bitmap becomes the owned one.
                        if(captchaBitmap!=null){
                            captchaBitmap.recycle();
                        }

                        captchaBitmap = wapper.getBitmap();

                        captchaImage.setImageBitmap(captchaBitmap);

                        // The listener is told only after a new image is actually on screen, never
                        // on the failure paths.
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }

                    }
                }

                @Override
                public void onFailure(Throwable e) {

                    enabled = true;
                    if (captchaBitmap == null) {
                        captchaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.one_login_img_captcha_default);
                    }
                    captchaImage.setImageBitmap(captchaBitmap);

                    ToastHelper.showErrorToast(getContext(), R.string.one_login_str_net_work_fail);

                }
            });
        }
    }

    /**
     * Frees the held bitmap's pixels, but the field keeps its reference, so this is meant for
     * teardown.
     */
    public void recycleBitmap(){
        if(captchaBitmap!=null){
            captchaBitmap.recycle();
        }
    }

    public void showRefreshLayout(){
        refreshLayout.setVisibility(VISIBLE);
    }

    public void setPhone(String phone){
        this.phone = phone;
    }
}

/*
 * Shows a captcha image fetched through LoginStore, and fetches a new one when the user taps the
 * image or the refresh row. getCaptcha sends the stored phone and location. When a usable bitmap
 * comes back, it recycles the previous one, shows the new one and tells the OnRefreshListener.
 * When the response is bad or the network fails, it shows a default drawable and an error toast.
 * The current bitmap lives in captchaBitmap so that the next success or recycleBitmap can recycle
 * it. Call setPhone before getCaptcha, because the phone is read when the request is sent.
 */
package com.didi.one.login.view;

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

public class CaptchaImageView extends LinearLayout implements View.OnClickListener {
    ImageView captchaImage;
    RelativeLayout captchaLayout;
    LinearLayout refreshLayout;
    /**
     * Gates getCaptcha: a request goes out only while this is true, and both callbacks set it back
     * to true.
     */
    boolean requesting = true;
    Bitmap captchaBitmap;
    private String phone;
    private OnRefreshListener refreshListener = null;

    public CaptchaImageView(Context context) {
        super(context);
        initView();
    }

    public CaptchaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CaptchaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view itself and sends clicks on the captcha area, the image
     * and the refresh row to onClick.
     */
    private void initView() {
        View captchaView = LayoutInflater.from(getContext()).inflate(R.layout.one_login_layout_v_captcha_imageview, this);
        captchaLayout = (RelativeLayout) captchaView.findViewById(R.id.rl_captcha);
        captchaLayout.setOnClickListener(this);
        captchaImage = (ImageView) captchaView.findViewById(R.id.image_captcha);
        captchaImage.setOnClickListener(this);
        refreshLayout = (LinearLayout) captchaView.findViewById(R.id.ll_refresh);
        refreshLayout.setOnClickListener(this);
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onClick(View view) {
        // Only the refresh row and image ids start a fetch; any other id, including the outer
        // captcha area, does nothing.
        int id = view.getId();
        if (id == R.id.ll_refresh) {
            getCaptcha();

        } else if (id == R.id.image_captcha) {
            getCaptcha();

        }
    }

    public void getCaptcha() {
        if (!requesting) {
            return;
        }
        LoginStore.getInstance().fetchCaptcha(getContext(), phone, "v5Login",
                LoginStore.getLat(), LoginStore.getLng(), new ResponseListener<BitmapDeserializer.BitmapWapper>() {
                    @Override
                    public void onSuccess(BitmapDeserializer.BitmapWapper bitmapWapper) {
                        requesting = true;
                        // A null wrapper, or any status other than success, is handled like a
                        // network failure except for the toast text.
                        if (bitmapWapper == null || bitmapWapper.getStatus() != BitmapDeserializer.BitmapWapper.STATUS_SUCCESS) {
                            // A captcha shown earlier stays on screen; the default drawable is
                            // decoded only when no bitmap is held yet, and it is then kept for
                            // later failures.
                            if (captchaBitmap == null) {
                                captchaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.one_login_img_captcha_default);
                            }
                            captchaImage.setImageBitmap(captchaBitmap);
                            ToastHelper.showError(getContext(), R.string.one_login_str_captcha_failed);

                        } else {
                            // The old bitmap is recycled before the reference is replaced, so this
                            // field holds only the newest captcha.
                            if (captchaBitmap != null) {
                                captchaBitmap.recycle();
                            }
                            captchaBitmap = bitmapWapper.getBitmap();
                            captchaImage.setImageBitmap(captchaBitmap);

                            // The listener is told only about successful refreshes, never about
                            // fallbacks.
                            if (refreshListener != null) {
                                refreshListener.onRefresh();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        requesting = true;
                        if (captchaBitmap == null) {
                            captchaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.one_login_img_captcha_default);
                        }
                        captchaImage.setImageBitmap(captchaBitmap);

                        ToastHelper.showError(getContext(), R.string.one_login_str_net_work_fail);
                    }
                });
    }

    /**
     * Recycles the held bitmap if there is one; the field itself is not cleared.
     */
    public void recycleBitmap() {
        if (captchaBitmap != null) {
            captchaBitmap.recycle();
        }
    }

    public void showRefreshLayout() {
        refreshLayout.setVisibility(View.VISIBLE);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public interface OnRefreshListener {
        public void onRefresh();

    }
}

/*
 * Shows a bottom-aligned image card with a close button and an optional ad label. bind loads the
 * bitmap to learn its size, then loads the image into the content view, while a global layout
 * listener records the content view's size. Both paths call updateScaleType. It acts only once
 * both sizes are known, picks FIT_END or FIT_CENTER from their ratios, and then removes the layout
 * listener.
 */
package com.didi.bike.cms.ui.alignbottom;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.cms.R;
import com.didi.bike.cms.ui.banner.DataBean;

public class AlignBottomImageView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener{

    private ImageView contentImage;
    private ImageView closeButton;

    private int viewWidth;
    private int viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;


    public AlignBottomImageView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.lego_align_bottom_img_layout,this,true);
        contentImage = (ImageView)findViewById(R.id.iv_content);
        closeButton = (ImageView)findViewById(R.id.iv_close);

        // A click listener makes the whole frame clickable, so taps on empty areas are consumed
        // here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //拦截点击
            }
        });

        //监听获取到布局宽高
        contentImage.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Fires on every layout pass until updateScaleType removes it; layouts before the bitmap size
     * is known only store the size.
     */
    @Override
    public void onGlobalLayout() {
        //获得contentImg的宽高
        if (contentImage != null){
            viewHeight = contentImage.getHeight();
            viewWidth = contentImage.getWidth();
            updateScaleType();
        }
    }

    //绑定展示信息和事件
    public void bind(DataBean bean, OnClickListener contentClickListener,OnClickListener closeClickListener){
        final String imgUrl = bean.img;
        final String jumpLink = bean.jumpLink;
        TechServices.getImageService().loadBitmap(imgUrl, new BitmapCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                if (bitmap != null){
                    bitmapHeight = bitmap.getHeight();
                    bitmapWidth = bitmap.getWidth();
                }
                // A null bitmap leaves its size at zero, so this call does nothing and the layout
                // listener stays registered.
                updateScaleType();
                //加载展示图片
                TechServices.getImageService().loadImage(imgUrl, 0, contentImage);
            }
        });

        if (!TextUtils.isEmpty(jumpLink)) {
            // Without a jump link the image is not clickable, and its taps go to the frame's
            // consuming listener.
            contentImage.setOnClickListener(contentClickListener);
        }

        closeButton.setOnClickListener(closeClickListener);

        //展示广告标
        TextView textView = (TextView) findViewById(R.id.ad_tv_label);
        textView.setVisibility(TextUtils.isEmpty(bean.logo) ? View.INVISIBLE : View.VISIBLE);
        if (!TextUtils.isEmpty(bean.logo)) {
            textView.setText(bean.logo);
        }
    }

    //根据contentImg的宽高和bitmap宽高，和展示区域，判断展示模式
    private void updateScaleType(){
        if (viewHeight == 0 || viewWidth == 0){
            //没获取到宽高，不用处理
            return;
        }
        if (bitmapHeight == 0 || bitmapWidth == 0){
            return;
        }
        if (contentImage == null){
            return;
        }
        //高宽比比较，确定展示模式是竖向展示还是横向展示
        if (viewWidth*bitmapHeight < viewHeight * bitmapWidth){
            contentImage.setScaleType(ImageView.ScaleType.FIT_END);
        }else {
            contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        //取消监听-保证只执行1次
        contentImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}

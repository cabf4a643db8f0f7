/*
 * Pre-ride certification screen, registered as an SPI service under the name "pre_ride_cert". The
 * fragment builds a RidePreRidingPresenter from its own arguments and attaches itself as that
 * presenter's view. The presenter then calls showFaceInfo with face-recognition popup data, whose
 * texts, image and buttons fill the inflated layout. Taps on the title bar's back arrow and on the
 * two buttons go back to the presenter as back, recheck and skip events.
 */
package com.didi.ride.component.recognition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.biz.data.resp.FaceRecognitionInfo;
import com.didi.ride.component.interrupt.model.PopupWindow;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "pre_ride_cert")
public class RidePreRidingFragment extends LifecycleNormalFragment implements RidePreRidingView {
    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        // The single presenter serves as the whole presenter group, so presenterGroup later holds
        // this RidePreRidingPresenter and can be cast back to it.
        return createPresenter();
    }

    protected RidePreRidingPresenter createPresenter() {
        // The context and fragment arguments pass through unchanged, and the view is attached
        // right after construction so the presenter can call showFaceInfo.
        RidePreRidingPresenter presenter = new RidePreRidingPresenter(getContext(), getArguments());
        presenter.setIView(this);
        return presenter;
    }

    @Override
    protected void onViewInflated(ViewGroup root) {
        RideCommonTitleBar titleBar = root.findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.helmet_pre_ride_title));
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the back arrow is tapped before the presenter group exists, the tap does
                // nothing.
                if (presenterGroup != null) {
                    ((RidePreRidingPresenter) presenterGroup).handleBackPress(IPresenter.BackType.TopLeft);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_pre_ride_cert_fragment;
    }

    @Override
    public void showFaceInfo(FaceRecognitionInfo popupWindow) {
        // Views are looked up from rootView on each call, so this must run after the layout is
        // inflated, and popupWindow.popupWindow must be non-null.
        TextView mainTitle = rootView.findViewById(R.id.main_title);
        TextView subTitle = rootView.findViewById(R.id.sub_title);
        TextView mainContent = rootView.findViewById(R.id.main_content);
        ImageView imageView = rootView.findViewById(R.id.image);
        mainTitle.setText(popupWindow.popupWindow.title);
        subTitle.setText(popupWindow.popupWindow.subTitle);
        mainContent.setText(popupWindow.popupWindow.content);
        TechServices.getImageService().loadImage(popupWindow.popupWindow.imgUrl, R.drawable.ic_helmet_pre_ride_identity, imageView);

        TextView positive = rootView.findViewById(R.id.positive);
        TextView cancel = rootView.findViewById(R.id.cancel);

        // action 1 goes to the positive button, action 2 to the cancel button
        for (PopupWindow.ButtonModel buttonModel : popupWindow.popupWindow.buttonModels) {
            // Entries with any other action are skipped. If two entries share an action, the later
            // one overwrites the text and listener. A button with no matching entry keeps its
            // layout text and gets no listener here.
            if (buttonModel.action == 1) {
                positive.setText(buttonModel.name);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RidePreRidingPresenter)presenterGroup).onRecheckClicked();
                    }
                });
            } else if (buttonModel.action == 2) {
                cancel.setText(buttonModel.name);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((RidePreRidingPresenter)presenterGroup).onSkipClicked();
                    }
                });
            }
        }
    }

}

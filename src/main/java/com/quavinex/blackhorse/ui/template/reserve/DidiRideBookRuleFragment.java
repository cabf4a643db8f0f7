/*
 * Shows the booking rules page: a title bar, with the rule component filling the content area. A
 * tap on the title bar's back arrow is sent to DidiBookRulePresenter as a TopLeft back. That
 * presenter goes back with its page-id bundle. The rule component is set up with 2017, the same
 * value the presenter puts under "key_from_page_id".
 */
package com.quavinex.blackhorse.ui.template.reserve;

import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.bookrule.RideBookRuleComponent;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

/**
 * 预约用车规则Page
 */
@ServiceInfo(name = "ride_book_rule")
public class DidiRideBookRuleFragment extends OneBikeComponentFragment {

    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return createBookRulePresenter();
    }

    /**
     * Protected and separate from createPresenterGroup, so a subclass can supply a
     * DidiBookRulePresenter subclass.
     */
    protected DidiBookRulePresenter createBookRulePresenter() {
        return new DidiBookRulePresenter(getContext(), getArguments());
    }

    @Override
    protected void initViews(ViewGroup root) {
        initTitleBar();
        // vg_content is looked up inline and passed straight to the component as its container.
        addBookRuleContent(root.findViewById(R.id.vg_content));
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        // Held only in a local; nothing in this class touches the title bar after setup.
        RideCommonTitleBar titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.ride_book_vehicle_rule);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenterGroup != null) {
                    presenterGroup.dispatchBack(IPresenter.BackType.TopLeft);
                }
            }
        });
    }

    /**
     * 添加预约规则内容组件
     *
     * @param container 父容器
     */
    private void addBookRuleContent(ViewGroup container) {
        RideBookRuleComponent bookRuleComponent = new RideBookRuleComponent();
        initComponent(bookRuleComponent, null, container, 2017);
        // Unlike the booking page, the rule component's view is shown here, added before its
        // presenter is attached.
        addComponentView(container, bookRuleComponent.getView());
        addChildPresenter(presenterGroup, bookRuleComponent.getPresenter());
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain title_bar and vg_content, which initViews looks up.
        return R.layout.ride_fragment_book_rule;
    }
}

/*
 * Runs the end-of-ride payment page over a map, switching the bottom area between a prepay
 * container, a dispatch-fee component and a full-screen payment component. Each switch builds the
 * new panel, slides it in with animateSwap, and only in the animation end callback removes the old
 * panel's views and detaches its presenters from the shared presenter group. After a switch, a
 * size or layout change, or a resume, switchPayPageTask recomputes the map padding from the title
 * bar height and the height of whichever bottom panel is shown. Subclasses supply the presenter
 * group, which initViews needs non-null; onDestroyViewImpl clears it, so later show and remove
 * calls do nothing.
 */
package com.quavinex.blackhorse.ui.didipayment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.dispatchfee.DispatchFeeComponent;
import com.didi.bike.components.hummerpay.HummerPayFactory;
import com.didi.bike.components.mapreset.MapResetPresenterFactory;
import com.didi.bike.components.operation.OperationPresenterFactory;
import com.didi.bike.components.oforideinfo.AbsRideInfoComponent;
import com.didi.bike.components.oforideinfo.RideInfoComponent;
import com.didi.bike.components.payentrance.PayEntranceComponent;
import com.didi.bike.components.payentrance.onecar.AbsPayEntranceComponent;
import com.didi.bike.components.payentrance.onecar.view.PayEntranceView;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.htw.biz.endservice.HTWParkActivitiesViewModel;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.bike.ui.anim.RightInLeftOutAnimator;
import com.didi.bike.ui.anim.onecar.FadeInAnimator;
import com.didi.bike.ui.anim.onecar.FadeOutAnimator;
import com.didi.bike.ui.anim.onecar.ViewAnimator;
import com.didi.bike.utils.DensityUtils;
import com.didi.bike.utils.MainThreadHandler;
import com.didi.onecar.utils.OmegaTracker;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IView;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.PresenterGroup;
import com.didi.ride.R;
import com.didi.ride.base.map.MapViewport.MapPadding;
import com.didi.ride.biz.order.RideOrderRepairStatusResp;
import com.didi.ride.component.mapline.RideMapLineComponent;
import com.didi.ride.component.mapline.base.AbsMapLineComponent;
import com.didi.ride.component.mapreset.base.AbsResetMapComponent;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.component.operation.OperationBaseComponent;
import com.didi.ride.component.operation.view.OperationView;
import com.didi.ride.openh5.OpenH5Utils;
import com.didi.ride.ui.widget.divider.DividerLinearLayout;
import com.didi.ride.ui.widget.loading.RideLoadingStateView;
import com.didi.ride.util.PTrackerKt;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

/**
 * Abstract: a subclass supplies createPresenterGroup, and everything else here runs against that
 * group and the views built in initViews.
 */
public abstract class DidiBasePaymentFragment extends OneBikeComponentFragment
    implements PaymentView {

  /** View 区 */

  /**
   * title bar
   */
  private CommonTitleBar       titleBar;

  /**
   * 顶部容器
   */
  private FrameLayout          componentContainer;

  /**
   * 支付容器
   */
  private FrameLayout          payContainer;

  /**
   * 预支付页容器
   */
  private DividerLinearLayout  prepayContainer;

  /**
   * 蒙层
   */
  private View                 maskView;


  /** MVP 区 */

  /**
   * 预支付页 ride info component
   */
  private AbsRideInfoComponent rideInfoComponent;

  /**
   * 预支付页 pay entrance component
   */
  private AbsPayEntranceComponent payEntranceComponent;

  /**
   * 未支付页运营位 component
   */
  private OperationBaseComponent operationComponent;

  /**
   * 支付页 pay component
   */
  protected BaseComponent  paymentComponent;

  /**
   * 调度费
   */
  private DispatchFeeComponent dispatchFeeComponent;

  /**
   * reset map component
   */
  private AbsResetMapComponent mapResetComponent;

  /**
   * map line component
   */
  private AbsMapLineComponent  mapLineComponent;
  /**
   * Non-null once showRepairLoading has run; showPrepayContainer then takes this view out of
   * componentContainer and shows the repair banner in place of the operation slot.
   */
  private ViewGroup            repairLoadingView;
  /**
   * Built once by addRepairBanner and kept, so a rebuilt prepay container reuses the same banner
   * by moving it into the new parent.
   */
  private ViewGroup            repairBannerView;

  /**
   * Bound to the main looper so every posted switchPayPageTask runs on the UI thread; callers
   * remove pending callbacks before posting, which keeps at most one padding update queued.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * True from the start of animateSwap until its animation ends; while it is set, padding updates
   * triggered by size or layout changes wait one switch duration so they measure the settled
   * layout.
   */
  private boolean                              isSwitching  = false;
  /**
   * Posted, sometimes with a delay, so it checks the fragment is still alive before touching
   * views.
   */
  private Runnable switchPayPageTask = new Runnable() {
    @Override
    public void run() {
      if (isFragmentDestroyed()) {
        return;
      }
      updateMapPadding();
    }
  };


  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Adds a global tracking parameter for the page id on every creation, before any view exists.
    OmegaTracker.addGlobalParam("g_PageId", "ends");
  }

  @Override
  protected abstract LifecyclePresenterGroup createPresenterGroup();

  @Override
  protected void initViews(ViewGroup rootView) {

    // Binds this fragment as the group's view before any child presenter is attached in the steps
    // below.
    presenterGroup.setView(this);
    final LayoutInflater inflater = LayoutInflater.from(getContext());

    // 透明屏蔽层，使页面无法操作
    maskView = rootView.findViewById(R.id.mask);
    // Returning true consumes every touch, so while the mask is visible nothing under it reacts;
    // animateViewVisibility fades it in and out during page switches.
    maskView.setOnTouchListener(new View.OnTouchListener() {
      // 点中透明View(wrap)时，不再向下传递而拦截事件
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    // title
    titleBar = rootView.findViewById(R.id.ofo_end_service_fragment_title_bar);
    titleBar.setTitleLineVisible(View.GONE);
    titleBar.setTitle(R.string.ride_end_service_fragment_title);

    // Raises the bar and its middle text above the map layers, then after 60 ms makes the text
    // focusable and sends a hover-enter accessibility event so screen readers start on the title.
    final View titleTextView = titleBar.findViewById
        (com.quavinex.blackhorse.ui.R.id.common_title_bar_middle_tv);
    titleBar.bringToFront();
    titleTextView.bringToFront();
    titleTextView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (titleTextView != null) {
          titleTextView.setFocusable(true);
          titleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        }
      }
    }, 60);

    bindTitleView(rootView, titleTextView);

    // The top-left back arrow is forwarded as BackType.TopLeft; the null check covers taps that
    // arrive after onDestroyViewImpl cleared the group.
    titleBar.setLeftBackListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (presenterGroup != null) {
          presenterGroup.dispatchBackPressed(IPresenter.BackType.TopLeft);
        }
      }
    });

    // add container
    inflater.inflate(com.quavinex.blackhorse.ui
            .R.layout.ofo_end_service_component_container, rootView);
    // The component container is inflated straight into rootView, while payContainer is inflated
    // unattached and added last, below, so it is drawn above the map and the component container.
    componentContainer = rootView.findViewById(com.quavinex.blackhorse
        .ui.R.id.ofo_end_service_component_container);
    payContainer = (FrameLayout) inflater.inflate(com.quavinex.blackhorse
            .ui.R.layout.ofo_end_service_pay_container,
        rootView, false);

    // add map component
    addMapLine();
    addMapReset();

    rootView.addView(payContainer, new FrameLayout.LayoutParams
        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  @Override
  protected int getLayoutId() {
    return com.quavinex.blackhorse.ui.R.layout.bike_fragment_end_service;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Marks the business context active as soon as the fragment attaches, before any view is
    // built.
    getBusinessContext().setActive(true);

    // Starts a timing section that logLoadDuration closes, so the measured span runs from attach
    // to the reported end of loading.
    PTrackerKt.beginSection(PTrackerKt.Performance.PAYEND);
  }

  @Override
  protected void logLoadDuration() {
    super.logLoadDuration();

    PTrackerKt.endSection(PTrackerKt.Performance.PAYEND);
  }

  @Override
  public void showPrepayContainer() {

    // Builds the prepay container only once; a repeat call while it exists changes nothing.
    if (prepayContainer != null) {
      return;
    }

    // addDividerContainer assigns one id and the next line overwrites it, so the container ends up
    // with the id set last.
    prepayContainer = addDividerContainer(com.quavinex.blackhorse.ui.R.id.ride_end_service_prepare_pay_container,
        componentContainer);
    prepayContainer.setId(R.id.ride_end_service_prepare_pay_container);

    LinearLayout wrapperContent = new LinearLayout(getContext());
    LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The 5dp top margin is applied only when a context is available; otherwise the wrapper gets
    // zero margins.
    if (getContext() != null) {
      wrapLp.setMargins(0, getContext().getResources().getDimensionPixelSize(R.dimen.ride_code_dp_5), 0, 0);
    }
    wrapperContent.setOrientation(LinearLayout.VERTICAL);

    addRideInfo(wrapperContent);
    // Without repair loading the order is ride info, then the operation slot. With repair loading,
    // the loading view is removed and the repair banner goes above the ride info with no operation
    // slot. The pay entrance is always added last, at the bottom.
    if (this.repairLoadingView == null) {
      prepayContainer.addView(wrapperContent, wrapLp);
      addOperationComponent(prepayContainer);
    } else {
      componentContainer.removeView(repairLoadingView);
      addRepairBanner(prepayContainer);
      prepayContainer.addView(wrapperContent, wrapLp);
    }
    addPayEntrance(prepayContainer);

    // Skips the first measurement (old size 0x0) and reacts only when the height grows, then
    // unregisters itself. For example, a change from 300 to 420 px posts the padding update at
    // once, or after one switch duration if a swap is running.
    prepayContainer.setOnSizeChangeListener(new DividerLinearLayout.OnSizeChangeListener() {
      @Override
      public void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (isFragmentDestroyed()) {
          return;
        }
        if (oldW != 0 || oldH != 0) {
          // 变大，说明里面有东西展示出来
          if (h != 0 && h > oldH) {
            prepayContainer.setOnSizeChangeListener(null);
            int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
            handler.removeCallbacks(switchPayPageTask);
            handler.postDelayed(switchPayPageTask, isSwitching ? duration : 0);
          }
        }
      }
    });

    // Fires once after the first layout pass and unregisters itself; both this and the size
    // listener cancel any pending task first, so the updates do not pile up.
    prepayContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if (isFragmentDestroyed() || prepayContainer == null) {
          return;
        }
        prepayContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        handler.removeCallbacks(switchPayPageTask);
        int duration = getResources().getInteger(R.integer.fragment_switch_duration_mills);
        handler.postDelayed(switchPayPageTask, isSwitching ? duration : 0);
      }
    });

    // With neither a payment nor a dispatch-fee panel on screen, the prepay container just
    // appears, with no swap animation.
    final boolean paymentExist = paymentComponent != null;
    final boolean dispatchFeeExist = dispatchFeeComponent != null;
    if (!paymentExist && !dispatchFeeExist) {
      return;
    }

    // Coming back from the payment page, the mask fades out so the prepay controls accept touches
    // again.
    if (paymentExist) {
      animateViewVisibility(false, maskView);
    }
    // If the payment component has no real view, the method returns without animating, and the
    // payment component is not removed, because removal only happens in the end callback below.
    if (paymentExist && (paymentComponent.getView() == null || paymentComponent.getView().getView() == null)) {
      return;
    }
    // The outgoing view is the payment view when one exists, otherwise the dispatch-fee view; on
    // end the old components are dropped and the map padding is refreshed for the prepay panel.
    animateSwap(prepayContainer, paymentExist ? paymentComponent.getView().getView() :
        ((com.didi.bike.components.dispatchfee.view.DispatchFeeContract) dispatchFeeComponent.getView())
            .getView(), new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        if (dispatchFeeExist) {
          removeDispatchFee();
        }
        if (paymentExist) {
          removePayComponent();
        }
        handler.removeCallbacks(switchPayPageTask);
        handler.post(switchPayPageTask);
      }
    });
  }

  @Override
  public void showRepairLoading() {
    // Shows the loading view only once; the first call also schedules the end-of-order report.
    if (this.repairLoadingView != null) {
      return;
    }
    this.repairLoadingView = (ViewGroup) this.getLayoutInflater().inflate(
            com.quavinex.blackhorse.ui.R.layout.ride_prepay_repair_loading_ly,
            this.componentContainer, false);
    RideLoadingStateView loadingView = (RideLoadingStateView) this.repairLoadingView.findViewById(
            com.quavinex.blackhorse.ui.R.id.loading_state_view);
    loadingView.setText(getString(com.quavinex.blackhorse.ui.R.string.ride_unpay_order_repairing_text));
    loadingView.setState(RideLoadingStateView.State.LOADING_STATE);
    this.componentContainer.addView(this.repairLoadingView);
    // One second after the loading view is added, the end-of-order report is requested on the main
    // thread.
    MainThreadHandler.postDelayed(() -> {
      reportEndOrder();
    }, 1_000);
  }

  private void reportEndOrder() {
    // Does nothing unless the group is that particular presenter subclass; after onDestroyViewImpl
    // the group is null, the instanceof test fails, and nothing is reported.
    if (presenterGroup instanceof DidiHTPaymentPresenter) {
      ((DidiHTPaymentPresenter) presenterGroup).reportOrderEnd();
    }
  }

  @Override
  public void showDispatchFee() {
    // The dispatch-fee view sits at the bottom of componentContainer until showPrepayContainer or
    // showPayPage removes it at the end of its swap.
    addDispatchFeeComponent(componentContainer);
  }

  @Override
  public void showPayPage() {

    // An existing payment component is removed first, so repeated calls replace the panel instead
    // of stacking a second one.
    if (paymentComponent != null) {
      removePayComponent();
    }
    addPayComponent(payContainer);
    // addPayComponent returns without creating anything when the presenter group is gone, which
    // leaves the field null here.
    if (paymentComponent == null) {
      return;
    }
    final boolean dispatchFeeExist = dispatchFeeComponent != null;
    final boolean prepayContainerExist = prepayContainer != null;

    // On a first display with nothing to replace, there is no animation, only a padding update for
    // the new panel.
    if (!dispatchFeeExist && !prepayContainerExist) {
      handler.removeCallbacks(switchPayPageTask);
      handler.post(switchPayPageTask);
      return;
    }

    // The mask fades in over the prepay container so it cannot be tapped while the payment page
    // takes over.
    if (prepayContainerExist) {
      animateViewVisibility(true, maskView);
    }
    if (paymentComponent.getView() == null || paymentComponent.getView().getView() == null) {
      return;
    }
    // The payment view is passed as the first view and a new, unattached empty View as the second;
    // the old panels are not animated but removed in the end callback, which then refreshes the
    // padding.
    animateSwap(paymentComponent.getView().getView(), new View(getContext()),
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (dispatchFeeExist) {
              removeDispatchFee();
            }
            if (prepayContainerExist) {
              removePrepayComponents();
            }
            handler.removeCallbacks(switchPayPageTask);
            handler.post(switchPayPageTask);
          }
        });

  }

  private void addPayComponent(FrameLayout container) {
    if (presenterGroup == null) {
      return;
    }
    // Each call creates a new component with the key "payment_universal", placed at the bottom of
    // payContainer and raised above its siblings.
    paymentComponent = new HummerPayFactory();
    createComponent(paymentComponent, "payment_universal", container, 1015,
        getArguments());
    final IView view = paymentComponent.getView();
    final View realView = view != null ? view.getView() : null;
    if (realView != null) {
      realView.setId(R.id.ride_end_service_pay_component);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
          (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.BOTTOM;
      container.addView(realView, layoutParams);
      realView.bringToFront();
    }
    // attachPresenter skips a null presenter, so a component without one only contributes its
    // view.
    attachPresenter(presenterGroup, paymentComponent.getPresenter());
  }

  private void addPayEntrance(LinearLayout wrapperContent) {
    payEntranceComponent = new PayEntranceComponent();
    createComponent(payEntranceComponent, "pay_entrance", wrapperContent,
        1015, getArguments());
    // The pay entrance is added to the prepay container after the other sections, so it is the
    // bottom-most child.
    PayEntranceView view = (PayEntranceView) payEntranceComponent.getView();
    View realView = view != null ? view.getView() : null;
    if (realView != null) {
      realView.setId(R.id.ride_end_service_pay_entrance_component);
      wrapperContent.addView(realView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    attachPresenter(presenterGroup, payEntranceComponent.getPresenter());
  }

  private void addDispatchFeeComponent(FrameLayout container) {
    dispatchFeeComponent = new DispatchFeeComponent();
    createComponent(dispatchFeeComponent, "pay_entrance", container,
        1015, getArguments());
    com.didi.bike.components.dispatchfee.view.DispatchFeeContract view = (com.didi.bike.components.dispatchfee
        .view.DispatchFeeContract) dispatchFeeComponent.getView();
    // The dispatch-fee view is pinned to the bottom of the frame at content height, the same
    // placement used by the payment view.
    View realView = view != null ? view.getView() : null;
    if (realView != null) {
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
          (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.gravity = Gravity.BOTTOM;
      container.addView(realView, layoutParams);
    }
    attachPresenter(presenterGroup, dispatchFeeComponent.getPresenter());
  }

  private void addOperationComponent(LinearLayout wrapperContent) {
    // 运营位对应KEY
    operationComponent = new OperationPresenterFactory();
    createComponent(operationComponent, "operation", wrapperContent,
        1015, getArguments());
    OperationView view = (OperationView) operationComponent.getView();
    View realView = view != null ? view.getView() : null;
    if (realView != null) {
      LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
              .LayoutParams.WRAP_CONTENT);
      realView.setId(R.id.ride_end_service_operation_for_pay_component);
      // Sets 1px left and right padding and zero top padding, while keeping the view's own bottom
      // padding.
      realView.setPadding(1, 0, 1, realView.getPaddingBottom());
      wrapperContent.addView(realView, wrapLp);
    }
    attachPresenter(presenterGroup, operationComponent.getPresenter());
  }

  private void addRepairBanner(LinearLayout wrapperContent) {
    // Reads the repair status held by the view model obtained for this fragment; the banner is
    // shown only when a response exists and has a title.
    HTWParkActivitiesViewModel parkActivitiesViewModel = ViewModelHelper.getViewModel(this, HTWParkActivitiesViewModel.class);
    if (parkActivitiesViewModel == null) {
      return;
    }
    RideOrderRepairStatusResp resp = parkActivitiesViewModel.getRepairStatus().getValue();
    if (resp == null || !resp.hasTitle()) {
      return;
    }
    // The title text and the click target are bound from the response seen on the first call;
    // later calls only move the existing view.
    if (this.repairBannerView == null) {
      this.repairBannerView = (ViewGroup) this.getLayoutInflater().inflate(
              com.quavinex.blackhorse.ui.R.layout.bh_unpay_notice_banner_ly,
              wrapperContent, false);
      TextView titleText = this.repairBannerView.findViewById(com.quavinex.blackhorse.ui.R.id.tv_content);
      titleText.setText(resp.reportDetailTitle);
      TextView btn = this.repairBannerView.findViewById(com.quavinex.blackhorse.ui.R.id.tv_right_orange_button);
      btn.setOnClickListener(view -> {
        openRepairWebView(resp, view);
      });
      wrapperContent.addView(this.repairBannerView);
    } else {
      // A view can have only one parent, and Android throws if it is added while still attached,
      // so the banner is detached from the old container first.
      if (this.repairBannerView.getParent() != wrapperContent) {
        ViewGroup parent = (ViewGroup) this.repairBannerView.getParent();
        parent.removeView(this.repairBannerView);
        wrapperContent.addView(this.repairBannerView);
      }
    }
  }

  private void openRepairWebView(RideOrderRepairStatusResp resp, View view) {
    WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
    // The page opens immersive with no refresh control, at the URL from getFinalRepairUrl(false).
    params.url = resp.getFinalRepairUrl(false);
    params.showRefresh = false;
    params.immersive = true;
    OpenH5Utils.openH5(getContext(), params);
  }

  private void addRideInfo(LinearLayout wrapperContent) {
    // Uses initComponent instead of createComponent, building the component host here from the
    // business context, id, scene and arguments.
    rideInfoComponent = new RideInfoComponent();
    initComponent(rideInfoComponent, wrapperContent,
        1015, getArguments());
    IView view = rideInfoComponent.getView();
    View realView = view != null ? view.getView() : null;
    // The ride info view gets a fixed height from the ride_code_dp_50 dimension and the full
    // width.
    if (realView != null) {
      realView.setId(R.id.ride_end_service_ride_info_view_id);
      if (HtwHelper.isHtwFlag(getArguments())) {
        wrapperContent.addView(realView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) getResources().getDimension(R.dimen.ride_code_dp_50)));
      } else {
        wrapperContent.addView(realView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) getResources().getDimension(R.dimen.ride_code_dp_50)));
      }
    }
    attachPresenter(presenterGroup, rideInfoComponent.getPresenter());
  }

  private void addMapLine() {
    mapLineComponent = new RideMapLineComponent();
    // With a null container, the map line component adds no view; its presenter still joins the
    // group, and updateMapPadding relies on it.
    createComponent(mapLineComponent, "map_line", null,
        1015, getArguments());
    attachPresenter(presenterGroup, mapLineComponent.getPresenter());
  }

  private void addMapReset() {
    mapResetComponent = new MapResetPresenterFactory();
    createComponent(mapResetComponent, "reset_map", null,
        1015, getArguments());
    // The presenter is added straight to the group instead of through attachPresenter, after
    // checking only the presenter for null.
    IPresenter presenter = mapResetComponent.getPresenter();
    if (presenter != null) {
      presenterGroup.addChild(presenter);
    }
  }

  /**
   * Removes the container view and detaches its three child presenters, then clears the fields so
   * a later showPrepayContainer builds everything again. The repair banner reference is kept and
   * moved into the next container.
   */
  private void removePrepayComponents() {
    if (prepayContainer == null) {
      return;
    }
    if (presenterGroup == null) {
      return;
    }

    // The parent is componentContainer, where addDividerContainer placed the container.
    ViewGroup fromViewRoot = (ViewGroup) prepayContainer.getParent();
    fromViewRoot.removeView(prepayContainer);
    prepayContainer = null;

    if (payEntranceComponent != null && payEntranceComponent.getPresenter() != null) {
      presenterGroup.removeChild(payEntranceComponent.getPresenter());
    }
    if (rideInfoComponent != null && rideInfoComponent.getPresenter() != null) {
      presenterGroup.removeChild(rideInfoComponent.getPresenter());
    }
    if (operationComponent != null && operationComponent.getPresenter() != null) {
      presenterGroup.removeChild(operationComponent.getPresenter());
    }
    rideInfoComponent = null;
    payEntranceComponent = null;
    operationComponent = null;
  }

  /**
   * Removes the view from componentContainer, where addDispatchFeeComponent put it, then detaches
   * the presenter; it does nothing if no component exists or the group is already cleared.
   */
  protected void removeDispatchFee() {
    if (dispatchFeeComponent == null) {
      return;
    }
    if (presenterGroup == null) {
      return;
    }
    componentContainer.removeView(((com.didi.bike.components.dispatchfee.view.DispatchFeeContract) dispatchFeeComponent.getView()).getView());

    presenterGroup.removeChild(dispatchFeeComponent.getPresenter());
    dispatchFeeComponent = null;
  }

  /**
   * If any of these guards trips, the field keeps its component, so a later call can still try
   * again.
   */
  protected void removePayComponent() {
    if (paymentComponent == null) {
      return;
    }
    if (componentContainer == null) {
      return;
    }
    if (payContainer == null) {
      return;
    }
    if (presenterGroup == null) {
      return;
    }

    // The view is removed from both containers, because Android's removeView does nothing for a
    // view that is not a child; this covers whichever container holds it.
    if (paymentComponent.getView() != null && paymentComponent.getView().getView() != null) {
      componentContainer.removeView(paymentComponent.getView().getView());
      payContainer.removeView(paymentComponent.getView().getView());
    }

    if (presenterGroup != null && paymentComponent.getPresenter() != null) {
      presenterGroup.removeChild(paymentComponent.getPresenter());
    }
    paymentComponent = null;
  }

  /**
   * Computes map padding: top is the title bar height in pixels, bottom is the height of the
   * visible bottom panel plus 20dp, and both go to the reset-map presenter.
   */
  private void updateMapPadding() {
    if (mapLineComponent == null || mapLineComponent.getPresenter() == null) {
      return;
    }
    int paddingTop = titleBar != null ? titleBar.getHeight() : 0;
    boolean isPayPage = paymentComponent != null;
    boolean isPrepayPage = prepayContainer != null;
    int paddingBottom = 0;
    // A payment component with a real view gives its height; with no payment component but a
    // prepay container, the container's adjusted height is used; otherwise the panel part is 0.
    // For example, a 600px payment view at density 3 gives 600 + 60 = 660px.
    if (!isPayPage || paymentComponent.getView() == null || paymentComponent.getView().getView
        () == null) {
      if (isPayPage || !isPrepayPage) {
      } else {
        paddingBottom = prepayContainer.getAdjustHeight();
      }
    } else if (isPayPage) {
      paddingBottom = paymentComponent.getView().getView().getHeight();
    } else if (isPrepayPage) {
      paddingBottom = prepayContainer.getAdjustHeight();
    }

    paddingBottom += DensityUtils.dp2px(getContext(), 20);
    MapPadding mapPadding = new MapPadding();
    mapPadding.top = paddingTop;
    mapPadding.bottom = paddingBottom;
    // The reset presenter is cast to AbsResetMapPresenter to receive the padding.
    if (mapResetComponent != null) {
      ((AbsResetMapPresenter) mapResetComponent.getPresenter()).setPadding(mapPadding);
    }
    // Independently of the panels, the map line view's gesture settings get 15dp in the last two
    // padding values, aligned right and bottom.
    mapLineComponent.getView().getGestureSettings().setPadding(Gravity.RIGHT | Gravity.BOTTOM,
        0, 0, com.didi.onecar.utils.ScreenUtil.dip2px(getActivity(), 15),
        com.didi.onecar.utils.ScreenUtil.dip2px(getActivity(), 15));
  }

  /**
   * Inflated unattached, given the requested id, pinned to the bottom of the frame at content
   * height, and returned already added.
   */
  private DividerLinearLayout addDividerContainer(int viewId, FrameLayout rootViewGroup) {

    DividerLinearLayout itemView = (DividerLinearLayout) LayoutInflater.from(getContext()).inflate
        (com.quavinex.blackhorse.ui.R.layout.ride_divider_linear_layout_item, rootViewGroup, false);
    itemView.setId(viewId);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.BOTTOM;
    rootViewGroup.addView(itemView, layoutParams);
    return itemView;
  }

  /**
   * Sets isSwitching at the start and clears it in a listener of its own. The animation is started
   * only on the next global layout of the outgoing view, so it runs on measured views.
   */
  private void animateSwap(final View from, final View to, Animator.AnimatorListener listener) {

    isSwitching = true;

    // Brings the incoming view to the front so it is drawn over the outgoing one during the slide.
    to.bringToFront();

    final RightInLeftOutAnimator animator = new RightInLeftOutAnimator();
    animator.setViews(from, to);
    animator.setDuration(getResources().getInteger(R.integer.fragment_switch_duration_mills));
    animator.addListener(listener);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        isSwitching = false;
      }
    });

    from.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        from.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        animator.start();
      }
    });
  }

  /**
   * Fading in sets VISIBLE when the animation starts so the fade can be seen; fading out sets GONE
   * at the end so the mask stops consuming touches.
   */
  private void animateViewVisibility(boolean visible, final View target) {
    ViewAnimator animator;
    if (visible) {
      animator = new FadeInAnimator();
    } else {
      animator = new FadeOutAnimator();
    }

    animator.attachTarget(target);
    animator.setDuration(getResources().getInteger(R.integer.fragment_switch_duration_mills));
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (visible) {
          target.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        if (!visible) {
          target.setVisibility(View.GONE);
        }
      }
    });
    animator.start();
  }

  /**
   * Forwards to the title bar, and does nothing until initViews has created it.
   */
  @Override
  public void setLeftVisible(int left) {
    if (titleBar != null) {
      titleBar.setLeftVisible(left);
    }
  }


  /**
   * Adds a null check on both arguments so callers can pass a missing presenter or a cleared group
   * without a guard of their own.
   */
  @Override
  protected void attachPresenter(PresenterGroup presenterGroup, IPresenter presenter) {
    if (presenter == null || presenterGroup == null) {
      return;
    }
    presenterGroup.addChild(presenter);
  }

  private <T extends IComponent> void initComponent(T component, ViewGroup container, int scene,
                                                    Bundle bundle) {
    // Copies every argument into the host extras and links the activity and this fragment before
    // init attaches the component to the container.
    ComponentHost host = ComponentHost.create(getBusinessContext(), getBusinessId(), scene);
    host.extras.putAll(bundle);
    host.setActivity(getActivity()).setFragment(this);
    component.init(host, container);
  }

  @Override
  protected void onPageResume() {
    super.onPageResume();

    // A resume refreshes the map padding once, dropping any update still pending.
    if (isFragmentDestroyed()) {
      return;
    }
    handler.removeCallbacks(switchPayPageTask);
    handler.post(switchPayPageTask);
  }

  @Override
  protected void onDestroyViewImpl() {
    super.onDestroyViewImpl();
    // Nulls the presenter group and the prepay container reference and drops every pending task.
    // Methods that check for null then do nothing once the view is gone.
    presenterGroup = null;
    isSwitching = false;
    prepayContainer = null;
    handler.removeCallbacksAndMessages(null);
  }
}

/*
 * Lets the rider type a bike number on a custom keypad and pick a bike type from a tag grid while
 * a barcode preview keeps scanning. updateUnlockButton enables confirm only with a non-zero
 * bikeType and non-empty input, and it is rerun after keypad input, tag changes and the end of a
 * flow. Confirm puts both values into the arguments for handleUnlockArguments when the type is 4
 * and for handleInitialArgs otherwise, though scan-action mode rejects other types with an alert.
 * The scan callback lives from onCreateView to onDestroyView, which also keeps the typed text in
 * savedCode.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.sdk.util.collection.CollectionUtils;
import com.didi.zxing.zxingbarcode.core.CaptureManager;
import com.didi.zxing.zxingbarcode.view.DecoratedBarcodeView;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.baseservice.qr.QRService;
import com.quavinex.blackhorse.baseservice.qr.ScanCallback2;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.unlock.ManualInputViewModel;
import com.quavinex.blackhorse.data.unlock.CodeMessage;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.flowlayout.TagAdapter;
import com.quavinex.blackhorse.ui.widgets.flowlayout.TagFlowLayout;
import com.quavinex.blackhorse.ui.widgets.keyboard.KeyboardView;
import com.quavinex.blackhorse.ui.widgets.scan.ToolButton;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.didi.bike.utils.DensityUtils;
import com.quavinex.blackhorse.utils.ThrottleUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

@ServiceInfo(name = "ride_manual_input")
public class ManualInputFragment extends AbsUnlockFragment {
    
    /**
     * Set only by setBikeTypes and never to an empty list; the tag listener maps selected
     * positions into it.
     */
    private List<CodeMessage> bikeTypes;
    private TextView confirmButton;
    private EditText codeInput;
    private TagFlowLayout tagFlowLayout;
    // 0 表示未选择车型
    private int bikeType = 0;
    private ToolButton torchButton;
    private QRService qrService;
    /**
     * Typed number kept across view recreation: onDestroyView writes it and onViewCreated restores
     * it. It is null before the first destruction, which setText shows as empty text.
     */
    private String savedCode;
    private ManualInputViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrService = ServiceManager.getInstance().createService(getContext(), QRService.class);
        viewModel = createViewModel(ManualInputViewModel.class);
    }
    
    /**
     * 注册扫码回调，在 onDestroyView 中移除
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        qrService.addScanCallback(qrListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_manual_intpu;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //手动输入页面曝光
        Analytics.newEvent("bicy_p_scanul_numberul_sw").send(getContext());
        TitleBar titleBar = (TitleBar) findView(R.id.title_bar);
        tagFlowLayout = (TagFlowLayout) findView(R.id.tfl_bike_type);
        codeInput = (EditText) findView(R.id.input_code);
        codeInput.setText(savedCode);
        confirmButton = (TextView) findView(R.id.confirm_unlock);
        // Scan-action mode swaps in the repair title and button text, and bikeType is set to 4
        // further down.
        if (isScanAction()) {
            titleBar.setTitle(R.string.bh_manual_input);
            confirmButton.setText(R.string.bh_scan_to_unlock_repair);
        }
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                //返回
                forwardToParent(2, null);
            }
            
            @Override
            public void onRightClick() {
            }
        });
        //解锁的手动输入页面 会开启扫描
        DecoratedBarcodeView barcodeView = (DecoratedBarcodeView) findView(R.id.barcodeView);
        // This fragment owns the scan session shown in the embedded barcode view; streaming and
        // idle changes are ignored.
        qrService.startScan(requireActivity(), this, barcodeView, new CaptureManager.StreamStateListener() {
            @Override
            public void onStreaming() {
            }
            
            @Override
            public void onIdle() {
            }
        });
        getLifecycle().addObserver(qrService);
        //打开闪光灯
        torchButton = (ToolButton) findView(R.id.torch);
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips whatever flash state the service reports, so each tap alternates it.
                qrService.setFlashOn(!qrService.isFlashOn());
            }
        });
        updateTorchState();
        
        //自定义键盘输入
        KeyboardView keyboardView = (KeyboardView) findView(R.id.keyboard);
        keyboardView.setOnKeyActionListener(new KeyboardView.OnKeyActionListener() {
            @Override
            public void onPress(int primaryCode) {
            
            }
            
            @Override
            public void onRelease(int primaryCode) {
            
            }
            
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Key code -5 removes the last character and rechecks confirm. Every other single
                // code is ignored, since text keys arrive through onText.
                if (primaryCode == -5) {
                    if (codeInput.getText().length() > 0)
                        codeInput.getText().delete(codeInput.getText().length() - 1, codeInput.getText().length());
                    updateUnlockButton();
                }
            }
            
            @Override
            public void onText(CharSequence text) {
                // Appends at the end, not at the cursor, because the system keyboard is off and
                // all text comes from this keypad.
                codeInput.getText().append(text);
                updateUnlockButton();
            }
        });
        // Set before onRetryClick2, so 4 survives only if setBikeTypes returns early on an empty
        // list; otherwise it becomes the single type's code or 0.
        if (isScanAction()) {
            // 报修模式下车型固定为 4
            bikeType = 4;
        }
        onRetryClick2();
        updateUnlockButton();
    }
    
    /**
     * Hides the system keyboard for codeInput, sets the confirm and tag listeners, then loads the
     * types, which also picks the starting bikeType; needs the views found first.
     */
    private void onRetryClick2() {
        // setShowSoftInputOnFocus is public from API 21; older releases try it through
        // disableSoftInput.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //禁用掉系统的键盘
            codeInput.setShowSoftInputOnFocus(false);
        } else {
            disableSoftInput(codeInput);
        }
        //点击确定输入车号
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ThrottleUtils.isRapidRepeat()) {
                    RideUnlockHandlerManager.clearHandler();
                    RideUnlockHandlerManager.clearHandler();
                    // Type 4 builds a new Bundle if there are no arguments and drops any earlier
                    // scan result, so handleUnlockArguments receives the typed number and type
                    // instead.
                    if (bikeType == 4) {
                        Bundle bundle = getArguments();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.remove("key_scan_result");
                        bundle.putString("key_input_bicycle_no", codeInput.getText().toString());
                        bundle.putInt("key_input_bicycle_type", bikeType);
                        handleUnlockArguments(bundle);
                    } else if (isScanAction()) {
                        showAlert(R.string.ride_repair_not_bh_code);
                    } else {
                        Bundle bundle = getArguments();
                        bundle.remove("key_scan_result");
                        bundle.putString("key_input_bicycle_no", codeInput.getText().toString());
                        bundle.putInt("key_input_bicycle_type", bikeType);
                        handleInitialArgs(bundle);
                    }
                }
            }
        });
        
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Deselecting every tag resets the type to 0, which disables confirm.
                if (CollectionUtils.isEmpty(selectPosSet)) {
                    bikeType = 0;
                    updateUnlockButton();
                } else {
                    if (CollectionUtils.isEmpty(bikeTypes)) {
                        return;
                    }
                    // Only the first position from the set is read, and positions outside the list
                    // are skipped; e.g. with three types and position 1 selected, bikeType becomes
                    // the second type's code.
                    Integer selectPos = selectPosSet.iterator().next();
                    if (selectPos >= 0 && selectPos < bikeTypes.size()) {
                        bikeType = bikeTypes.get(selectPos).code;
                        //手动输入页面车型选择埋点
                        Analytics.newEvent("bicy_p_scanul_numberul_ck").addInt("type", bikeType).send(getContext());
                        updateUnlockButton();
                    }
                }
            }
        });
        // An empty result leaves the grid, the stored list and bikeType as they were.
        setBikeTypes(viewModel.getUnlockTypes(getContext(), isScanAction()));
    }
    
    /**
     * Reflective form of setShowSoftInputOnFocus(false) for older releases. Any failure, including
     * the method being absent, is caught and ignored, leaving the field as it was.
     */
    public void disableSoftInput(EditText editText) {
        try {
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        }catch (Exception e){
            
        } 
    }
    
    /**
     * Binds the types to the tag grid in rows of three and preselects a lone type. It sizes the
     * grid for one or two rows, and an empty list returns at once without changes.
     */
    public void setBikeTypes(List<CodeMessage> bikeTypes) {
        if (CollectionUtils.isEmpty(bikeTypes)) {
            return;
        }
        this.bikeTypes = bikeTypes;
        TagAdapter<CodeMessage> adapter = new TagAdapter<CodeMessage>(bikeTypes) {
            @Override
            public View getView(TagFlowLayout parent, int position, CodeMessage codeMsg) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ride_bike_type_item_view,
                        parent, false);
                tv.setText(codeMsg.message);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tv
                        .getLayoutParams();
                // Tags that do not start a row get a left gap, and tags after the first row get a
                // top gap; e.g. position 4 gets both and position 3 only the top gap.
                if (position % 3 != 0) {
                    marginLayoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 10f);
                }
                if (position > 2) {
                    marginLayoutParams.topMargin = DensityUtils.dpToPx(getContext(), 7.5f);
                }
                tv.setLayoutParams(marginLayoutParams);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(adapter);
        //只有一个车型时默认选中
        if (bikeTypes.size() == 1) {
            adapter.setSelectedItem(0);
            tagFlowLayout.applySelection();
            bikeType = bikeTypes.get(0).code;
        } else {
            // With several types nothing is preselected and bikeType returns to 0, so a tag must
            // be tapped before confirm enables, even in scan-action mode.
            tagFlowLayout.clearSelection();
            bikeType = 0;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagFlowLayout.getLayoutParams();
        // Up to three tags take one 34dp row; more get 69.5dp, sized for two rows.
        if (bikeTypes.size() <= 3) {
            params.height = DensityUtils.dpToPx(getContext(), 34f);
        } else {
            params.height = DensityUtils.dpToPx(getContext(), 69.5f);
        }
        tagFlowLayout.setLayoutParams(params);
    }
    
    /**
     * Both a chosen type and some text are needed; e.g. type 4 with an empty input keeps confirm
     * disabled.
     */
    private void updateUnlockButton() {
        if (bikeType != 0 && !TextUtils.isEmpty(codeInput.getText())) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        post2(new Runnable() {
            @Override
            public void run() {
                qrService.release();
            }
        });
    }
    
    @Override
    protected void onUnlockFlowEnd() {
        super.onUnlockFlowEnd();
        // Empties the input after a flow, and the recheck then disables confirm.
        clearInput();
        updateUnlockButton();
    }
    
    @Override
    protected void onCancelClick() {
        super.onCancelClick();
        clearInput();
    }
    
    private void clearInput() {
        codeInput.setText("");
    }
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Copied after super.onDestroyView while codeInput still points at the old view, so
        // onViewCreated can restore it.
        savedCode = codeInput.getText().toString();
        qrService.removeScanCallback(qrListener);
    }
    
    private ScanCallback2 qrListener = new ScanCallback2() {
        @Override
        public void onCancel() {
            updateTorchState();
        }
    };
    
    /**
     * Returns early until onViewCreated assigns torchButton, because the callback is registered
     * earlier in onCreateView. While the flash is on, the button shows the off text and the manual
     * icon.
     */
    private void updateTorchState() {
        if (torchButton == null) {
            return;
        }
        torchButton.setText(qrService.isFlashOn() ? R.string.bh_torch_off : R.string.bh_torch_on);
        torchButton.setImageResource(qrService.isFlashOn() ? R.drawable.bh_flash_manual : R.drawable.bh_flash);
    }
    
    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }
}

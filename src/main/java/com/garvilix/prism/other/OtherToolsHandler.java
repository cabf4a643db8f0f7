/*
 * Holds the small tools and routes work to the one last chosen. Turning on marks the handler
 * active and shows a grid panel, which is built only once, on first use, from the tools registered
 * by then. A click in the grid records the chosen tool, turns that tool on and collapses the tool
 * manager. Touch and back-key events then go to the chosen tool's handler, but only while that
 * handler reports itself active.
 */
package com.garvilix.prism.other;

import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.core.PrismWindow;
import com.garvilix.prism.tool.core.tool.IToolHandler;

import java.util.LinkedHashMap;

/**
 * 其它小工具集合界面
 * 内部须保存一系列小工具的引用，并通过本handler进行管理
 * 利用面板类实现统一展示界面
 */
public class OtherToolsHandler implements IToolHandler {

    /**
     * The instance is created lazily under the class lock, so concurrent first calls receive the
     * same instance.
     */
    private static OtherToolsHandler sOtherToolsHandler;
    public static OtherToolsHandler getInstance(){
        synchronized (OtherToolsHandler.class){
            if(sOtherToolsHandler == null){
                sOtherToolsHandler = new OtherToolsHandler();
            }
            return sOtherToolsHandler;
        }
    }

    private boolean isActive;
    // 当前被选中的小工具
    private IExtraTool mActiveTool;
    private OtherToolsPanel mOtherToolsPanel;

    // 存储当前已经加入的其它工具及其handler
    private LinkedHashMap<IExtraTool, IExtraToolHandler> mTools = new LinkedHashMap<>();


    @Override
    public void turnOn() {
        isActive = true;

        showTestToolPanel();
    }

    @Override
    public void turnOff() {
        // The chosen tool is not cleared here, so events are still routed to it while its own
        // handler reports active.
        isActive = false;

        if(mOtherToolsPanel != null){
            mOtherToolsPanel.hidden();
        }
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean touchEvent(PrismWindow window, MotionEvent event) {
        // If no tool has been chosen yet, the event is not intercepted.
        if(mActiveTool == null){
            return false;
        }

        IExtraToolHandler handler = mTools.get(mActiveTool);
        // 把触摸事件交给当前激活的小工具处理
        if(handler != null && handler.isActive()){
            return handler.touchEvent(window, event);
        }

        return false;
    }

    /**
     * 添加其它工具，会同时显示在其它工具面板中
     * @param extraTool 要添加的小工具
     */
    public void addExtraTool(IExtraTool extraTool){
        if(extraTool == null || extraTool.getToolMenu() == null || extraTool.getToolHandler() == null){
            return;
        }

        // The handler is stored with the tool. Putting an existing key again keeps its place in
        // the order but replaces its handler.
        mTools.put(extraTool, extraTool.getToolHandler());
    }

    private OtherToolsPanel.OnToolLayoutListener mOnToolLayoutListener = new OtherToolsPanel.OnToolLayoutListener() {
        @Override
        public void onToolClick(IExtraTool extraTool) {
            IExtraToolHandler iToolHandler = mTools.get(extraTool);
            // A tool missing from the map is ignored, and the previous choice stays in place.
            if(iToolHandler != null){
                // 记录当前激活的小工具
                mActiveTool = extraTool;
                // 并触发对应其它工具面板的展示
                iToolHandler.turnOn();

                // 点击面板之后就关闭面板
                PrismToolManager.getInstance().collapse();
            }
        }
    };

    private void showTestToolPanel(){
        // The panel is built once, so tools added after the first turnOn never appear in the grid.
        if(mOtherToolsPanel == null){
            mOtherToolsPanel = new OtherToolsPanel(PrismStore.context);

            for(IExtraTool extraTool : mTools.keySet()){
                mOtherToolsPanel.addExtraTool(extraTool);
            }

            mOtherToolsPanel.setOnToolLayoutListener(mOnToolLayoutListener);
        }

        if(!mOtherToolsPanel.isShown()){
            // The width is fixed at 300 dp converted to pixels, and the height wraps the grid.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PrismUtils.dip2px( 300), LinearLayout.LayoutParams.WRAP_CONTENT);
            mOtherToolsPanel.setLayoutParams(params);
            mOtherToolsPanel.show();
        }
    }

    @Override
    public boolean onBackKey() {
        // This uses the same routing as touchEvent. It returns false when nothing is chosen or the
        // chosen handler is inactive.
        if(mActiveTool == null){
            return false;
        }

        IExtraToolHandler handler = mTools.get(mActiveTool);
        // 把返回键事件交给当前激活的小工具处理
        if(handler != null && handler.isActive()){
            return handler.onBackKey();
        }

        return false;
    }
}

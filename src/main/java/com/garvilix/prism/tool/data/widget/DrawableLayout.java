/*
 * Draws PV/UV statistics over the views of the window that hosts this layout. Each call to
 * invalidate() walks the root view tree and collects visible views tagged with a ck or ep id,
 * chosen by the shared DataFilter. It starts requests for their PV/UV data and event attributes,
 * then attaches one Drawable to each such view's overlay. Results and request state live in view
 * tags, not in fields, so the async callbacks, the overlay drawables and the clear methods all
 * meet through those tags: a callback stores data and invalidates its view, and the drawable reads
 * the tags when it draws. In heat-map mode the largest PV seen is kept in mMaxPVData, and each
 * view is coloured by its share of it.
 */
package com.garvilix.prism.tool.data.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didichuxing.omega.sdk.common.record.Event;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.http.model.PVUVData;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.data.DataToolHandler;
import com.garvilix.prism.tool.data.http.HttpHelper;
import com.garvilix.prism.tool.data.panel.DataFilter;
import com.garvilix.prism.tool.realtime.http.HttpCallback;
import com.garvilix.prism.tool.realtime.http.HttpGetHelper;
import com.garvilix.prism.tool.realtime.model.EventInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DrawableLayout extends FrameLayout{

    private static final String sViewId = "ID: "; //每个 View 的 id
    private static final String sViewPosition = "位置: "; //每个 View 的位置
    private static final String sMULTIPLEX = "复"; //位置或者 id 有个复，表示此 View 多次
    private static final int sTextColor = 0xFF222222;
    private static final int sBackgroundColor = 0x66FFFFFF;
    private static final int sStrokeColor = 0xFFCCCCCC;

    /**
     * Shared by every overlay drawable this layout creates; each draw sets colour and style before
     * using it, because the previous draw may have left different ones.
     */
    private Paint mPaint;
    /**
     * Its colour is switched to white for the badge and back to the body colour within one draw,
     * so the order of the setColor calls matters.
     */
    private Paint mTextPaint;
    /**
     * Subtracted from the vertical centre of a view to place the first line of PV/UV text, in both
     * the normal and the long-press drawable.
     */
    private float mFontOffset;
    /**
     * Running maximum for heat-map mode: it only grows in filterMaxPVUV and is set back to 0 only
     * by refresh() and clear().
     */
    private int mMaxPVData; //最多点击次数
    /**
     * Set once overlays have been attached while active, so the inactive branch of invalidate()
     * walks the tree to remove them only once after deactivation.
     */
    private boolean mDrawOnForeground = false; //View 绘制在前景上面
    /**
     * Fetched once in init(); its fields are read on every pass and every draw, so changes to that
     * same object take effect on the next redraw.
     */
    private DataFilter mDataFilter; //过滤模式

    public DrawableLayout(Context context) {
        super(context);
        init();
    }

    public DrawableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        mDataFilter = DataToolHandler.getInstance().getDataFilter();
        mPaint = new Paint();

        mTextPaint = new TextPaint();
        mTextPaint.setColor(sTextColor);
        mTextPaint.setTextSize(PrismUtils.dip2px(8));
        mTextPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // fontMetrics.bottom is the largest descent below the baseline for the 8dp text size; half
        // of it is used as the vertical offset.
        mFontOffset = (fontMetrics.bottom) / 2;
    }

    /**
     * The whole pipeline runs on every invalidate of this layout, not only when data changes:
     * collect views, start requests, rescan the maximum, then attach or refresh overlays.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if(DataToolHandler.getInstance().isActive()){ //开启投影仪
            // Assumes the root view is a ViewGroup; otherwise the cast below throws.
            View view = getRootView();
            List<View> dataList = new ArrayList<>();
            filterAvailableViews((ViewGroup) view,dataList); //过滤掉一些不需要网络请求的 View
            //请求网络集合
            fillOmegaData(dataList); //为带有 ckid 或者 epid 的 View 填充 PVUV,这里填充好了之后会自动再绘制一次
            // Requests started just above finish later, so the maximum computed here covers only
            // data already stored in the tags at this point.
            if(mDataFilter.heatModel) { //如果是热力图模式
                //过滤出最大 PV
                filterMaxPVUV(dataList);
            }
            for(int i = 0 ; i < dataList.size() ; i++){
                //为每个需要绘制的 View 绘制图像
                View tempView = dataList.get(i);
                // Adds the overlay once per view; on later passes this only invalidates the view
                // so that its existing drawable redraws.
                drawDrawableOnOverLay(tempView);
            }
            mDrawOnForeground = true;
        }else{ //关闭投影仪
            if(mDrawOnForeground){
                View view = getRootView();
                List<View> dataList = new ArrayList<>();
                filterAvailableViews((ViewGroup) view,dataList);
                for(int i = 0 ; i < dataList.size() ; i++){
                    View tempView = dataList.get(i);
                    clearDrawableOnOverLay(tempView);
                }
                mDrawOnForeground = false;
            }
        }
    }

    /**
     * 网络请求行为对应的 Bean
     * @param list 需要网络请求的约束的 View 具有点击事件的 ckid 或 epid
     */
    private void fillOmegaData(List<View> list){
        // Each view has at most one outstanding request per type: it is skipped while data or a
        // loading marker is present and the id recorded at request time still matches its current
        // id tag.
        for(int i = 0 ; i < list.size() ; i++){
            View view = list.get(i);
            String id = null;
            String flag = null;
            // Captured as final so the callbacks write into the tag set the request was made for,
            // even if viewType changes before they return.
            final int viewType = mDataFilter.viewType;
            if(viewType == 1){
                id = (String) view.getTag(R.id.prism_omega_ck);
                flag = (String) view.getTag(R.id.prism_omega_ck_event_id);
                if((view.getTag(R.id.prism_omega_ck_pvuv) != null || view.getTag(R.id.prism_omega_ck_pvuv_loading) != null) //没有设置或者有了
                        && (flag == null || flag.equals(id))){ //没有改变
                    continue;
                }else{ //需要重新获取或者已经改变了
                    view.setTag(R.id.prism_omega_ck_pvuv,null); //设为 empty
                    // The loading marker stops the next invalidate() from issuing a duplicate
                    // request before this one returns. It is cleared when the request succeeds or
                    // fails, so after a failure the view is requested again on a later pass.
                    view.setTag(R.id.prism_omega_ck_pvuv_loading,true); //设为 loading
                    view.setTag(R.id.prism_omega_ck_event_id,id);//更新请求标记
                }
            }else if(viewType == 2){
                id = (String) view.getTag(R.id.prism_omega_ep);
                flag = (String) view.getTag(R.id.prism_omega_ep_event_id);
                if((view.getTag(R.id.prism_omega_ep_pvuv) != null || view.getTag(R.id.prism_omega_ep_pvuv_loading) != null)
                        && (flag == null || flag.equals(id))){
                    continue;
                }else{
                    view.setTag(R.id.prism_omega_ep_pvuv,null);
                    view.setTag(R.id.prism_omega_ep_pvuv_loading,true);
                    view.setTag(R.id.prism_omega_ep_event_id,id);
                }
            }else{
                // Any other viewType requests nothing for this view.
                continue;
            }
            /**
             * 获取了 ckid 或者 epid
             */
            WeakReference<View> viewRef = new WeakReference<>(view); //防止内存泄漏
            Object positionObj = view.getTag(R.id.prism_omega_item_index); //获取 View 在列表中的位置
            Object idObj = view.getTag(R.id.prism_omega_item_name); //获取 View Id
            // A second, independent request for the event's name and point id; its result goes to
            // other tags and does not trigger a redraw.
            updateEventAttr(new Event(id),viewRef); //获取 PointId 或者 中文名
            HttpHelper.getSingleton().requestPVUV(id, positionObj, idObj, new HttpHelper.HttpCallback<PVUVData>() {
                @Override
                public void onSuccess(PVUVData data) {
                    // A null result leaves the loading marker in place, so later passes skip this
                    // view until its id tag changes.
                    if(data == null){
                        return;
                    }
                    // The view may have been collected while the request was running; in that case
                    // the result is dropped.
                    View tempView = viewRef.get();
                    if(tempView != null){
                        if(viewType == 1){
                            tempView.setTag(R.id.prism_omega_ck_pvuv,data); //填充成功 PVUV 数据
                            tempView.setTag(R.id.prism_omega_ck_pvuv_loading,null); //网络请求结束
                            tempView.invalidate(); //重新绘制
                        }else if(viewType == 2){
                            tempView.setTag(R.id.prism_omega_ep_pvuv,data); //填充成功 PVUV 数据
                            tempView.setTag(R.id.prism_omega_ep_pvuv_loading,null); //网络请求结束
                            tempView.invalidate(); //重新绘制
                        }
                    }
                }

                @Override
                public void onFailed() {
                    View tempView = viewRef.get();
                    if(tempView != null){
                        if(viewType == 1){
                            tempView.setTag(R.id.prism_omega_ck_pvuv_loading,null); //网络请求结束
                        }else if(viewType == 2){
                            tempView.setTag(R.id.prism_omega_ep_pvuv_loading,null); //网络请求结束
                        }
                    }
                }
            });
        }

    }
    /**
     * The callback logs on start, stores the Chinese name and point id tags on success, and does
     * nothing on failure or finish.
     */
    private void updateEventAttr(Event event, final WeakReference<View> viewRef){
        HttpCallback<EventInfo> callback = new HttpCallback<EventInfo>() {
            @Override
            public void onStart() {
                Log.e("SEE_THIS","onStart");
            }

            @Override
            public void onSuccess(EventInfo info) {
                if(info == null){
                    return;
                }
                View tempView = viewRef.get();
                if(tempView != null){
                    tempView.setTag(R.id.prism_omega_event_cn_name,info.getNameCN()); //填入 中文名
                    tempView.setTag(R.id.prism_omega_event_point_id,Long.valueOf(info.getPointId())); //填入 pointID
                }
            }

            @Override
            public void onFailed(String errMsg, int errNo) {

            }

            @Override
            public void onFinished() {

            }
        };
        HttpGetHelper.getSingleton().getEventAttrInfo(event, callback);
    }

    /**
     * 过滤掉一些不需要网络请求的 View
     * @param group 只能是 ViewGroup
     * @param list  收集需要进行网络请求的 View
     */
    private void filterAvailableViews(ViewGroup group, List<View> list){
        // Depth-first: a group's visible children are collected before the group itself is
        // checked, so a tagged container and its tagged descendants are all listed.
        for(int i = 0 ; i < group.getChildCount() ; i++){
            View child = group.getChildAt(i);
            // INVISIBLE and GONE views are skipped together with their whole subtree.
            if(child.getVisibility() != VISIBLE){
                continue;
            }
            if(child instanceof ViewGroup){
                filterAvailableViews((ViewGroup) child,list);
            }
            if(mDataFilter.heatModel){ //只要 ck ,不考虑 ep
                // Views carrying a ck_detect tag are left out only in heat-map mode; in normal
                // mode they are kept and drawn with the plain default colours.
                Object disableObj = child.getTag(R.id.prism_omega_ck_detect);
                if(disableObj != null){
                    continue;
                }
            }
            Object obj = null;
            if(mDataFilter.viewType == 1){ //过滤掉没设置 ck 点
                obj = child.getTag(R.id.prism_omega_ck);
            }else if(mDataFilter.viewType == 2){ //过滤掉没设置 ep 点
                obj = child.getTag(R.id.prism_omega_ep);
            }
            if(obj != null){ //有 ckid 或 epid ，则有网络请求，否则没有不向后台请求
                list.add(child); //可以进行网络请求
            }
        }
    }

    /**
     * for 热力图，在 list 中过滤出最大 pv 值
     * @param list view 视图集合
     */
    private void filterMaxPVUV(List<View> list){
        // Uses the same PV choice as the heat-map draw code, so the colours and the maximum agree:
        // multiplex with listType 1 takes itemIndexPV, other multiplex cases take itemNamePV, and
        // otherwise pv is used.
        for(int i = 0; i < list.size() ; i++){
            int maxPV = 0;
            View view = list.get(i);
            PVUVData data = null;
            if(mDataFilter.viewType == 1){
                data = (PVUVData) view.getTag(R.id.prism_omega_ck_pvuv);
            }else if(mDataFilter.viewType == 2){
                data = (PVUVData) view.getTag(R.id.prism_omega_ep_pvuv);
            }
            if(data != null){
                if(data.multiplex){ //复
                    if(mDataFilter.listType == 1){ //位置复了
                        maxPV = data.itemIndexPV; //以 位置 PV 作为判定
                    }else{ //id 复了或者item 中没有 id 和 位置
                        maxPV = data.itemNamePV; //以 id PV 为判定，item 中没有 id 和 位置时 都以 这个判定
                    }
                }else{
                    maxPV = data.pv;
                }
                // Example: with views at pv 120, 480 and 300 and mMaxPVData at 0, it ends at 480;
                // a later pass that sees only 200 leaves it at 480.
                if(mMaxPVData < maxPV){ //存储最大值
                    mMaxPVData = maxPV;
                }
            }
        }
    }

    /**
     * One drawable per view, kept in the prism_overlay_pvuv_drawable tag; it holds no data of its
     * own and reads the view's tags and mDataFilter each time it draws.
     */
    private void drawDrawableOnOverLay(final View view){
        Drawable drawable = (Drawable) view.getTag(R.id.prism_overlay_pvuv_drawable); //绘制数据前景
        if(drawable != null){
            view.invalidate();
        }else{
            drawable = new Drawable() {

                @Override
                public void draw(Canvas canvas) {
                    // Deactivation is handled here as well as in invalidate(): on its next draw
                    // the drawable wipes the view's data and detaches itself.
                    if (!DataToolHandler.getInstance().isActive()) { //清除所有数据
                        clearOmegaData(view);
                        view.getOverlay().remove(this);
                        return;
                    }
                    if (mDataFilter.heatModel) { // 热力图
                        /**
                         * 绘制背景
                         */
                        Object disableObj = view.getTag(R.id.prism_omega_ck_detect);
                        if(disableObj != null){
                            return;
                        }
                        PVUVData data = null;
                        if (mDataFilter.viewType == 1) {
                            data = (PVUVData) view.getTag(R.id.prism_omega_ck_pvuv);
                        } else if (mDataFilter.viewType == 2) {
                            data = (PVUVData) view.getTag(R.id.prism_omega_ep_pvuv);
                        }
                        if (data == null) { // 如果没有数据
                            clearOmegaData(view);
                            return;
                        }
                        int pv = 0;
                        if (data.multiplex) {
                            if (mDataFilter.listType == 1) {
                                pv = data.itemIndexPV;
                            } else {
                                pv = data.itemNamePV;
                            }
                        } else {
                            pv = data.pv;
                        }

                        int color = 0;
                        // Six bands by sixths of the maximum, using integer division. Example:
                        // mMaxPVData 600 gives limits 500, 400, 300, 200 and 100; pv 450 takes the
                        // second band, and pv 100 is not above 100, so it falls to the last band.
                        // With mMaxPVData at 0, every positive pv takes the first band.
                        if (pv > mMaxPVData * 5 / 6) {
                            color = 0xAA340019;
                        } else if (pv > mMaxPVData * 4 / 6) {
                            color = 0xAA780008;
                        } else if (pv > mMaxPVData * 3 / 6) {
                            color = 0xAAEE000F;
                        } else if (pv > mMaxPVData * 2 / 6) {
                            color = 0xAAFF4B00;
                        } else if (pv > mMaxPVData / 6) {
                            color = 0xAAFFAD0B;
                        } else {
                            color = 0xAAFFED20;
                        }

                        // Inset by half a dp on each side; the corner radius of 8 is in pixels,
                        // not dp.
                        int dip2px = PrismUtils.dip2px(0.5f);
                        RectF rectF = new RectF(dip2px,dip2px,view.getWidth()-dip2px,view.getHeight()-dip2px); //设置需要绘制背景颜色的矩形
                        mPaint.setColor(color);
                        mPaint.setStyle(Paint.Style.FILL);
                        canvas.drawRoundRect(rectF,8,8,mPaint);

                    } else { // 非热力图模式

                        /**
                         * 标记多次点击或者标记位置，如果多次点击，在右上角用红色标记为重复点击，如果多个在同列表中点击，标记位置
                         */
                        /**
                         * 获取 PVUV 数据
                         */
                        PVUVData data = null;
                        if(mDataFilter.viewType == 1){
                            data = (PVUVData) view.getTag(R.id.prism_omega_ck_pvuv);
                        }else if(mDataFilter.viewType == 2){
                            data = (PVUVData) view.getTag(R.id.prism_omega_ep_pvuv);
                        }
                        if(data == null){ //如果没有数据
                            clearOmegaData(view);
                            return;
                        }
                        /**
                         * 绘制 多个 和 位置
                         */
                        String tag = null;
                        // Badges are drawn only when viewList is 0. listType 1 labels the list
                        // position and listType 2 the item id; when that tag is missing, or for
                        // any other listType, a multiplexed view gets sMULTIPLEX and other views
                        // get no badge.
                        if(mDataFilter.viewList == 0){
                            if(mDataFilter.listType == 1){ //标记列表中位置
                                Object tagObj = view.getTag(R.id.prism_omega_item_index);
                                if((tagObj != null)){
                                    tag = sViewPosition + tagObj;
                                }else if(data.multiplex){
                                    tag = sMULTIPLEX;
                                }
                            }else if(mDataFilter.listType == 2){ //标记列表中 View 的 id
                                Object tagObj = view.getTag(R.id.prism_omega_item_name);
                                if((tagObj != null)){
                                    tag = sViewId + tagObj;
                                }else if(data.multiplex){
                                    tag = sMULTIPLEX;
                                }
                            }else {
                                if(data.multiplex){
                                    tag = sMULTIPLEX;
                                }
                            }
                        }
                        // The badge sits at the top edge with its right side 20dp left of the
                        // view's right edge. Example at density 2 for a 300px wide view and 40px
                        // of text: right = 300 - 40 - 60 = 200, the box spans 200..260 by 0..24,
                        // and the text starts at x 210 on baseline 17.
                        if(!TextUtils.isEmpty(tag)){
                            mPaint.setColor(0xFFFF0000); //红色标记背景
                            mPaint.setStyle(Paint.Style.FILL);
                            int width = (int) mTextPaint.measureText(tag);
                            int right = view.getWidth() - width - PrismUtils.dip2px(30);
                            Rect rect = new Rect(right,0,right + width + PrismUtils.dip2px(10),PrismUtils.dip2px(12));
                            canvas.drawRect(rect,mPaint);
                            // The text paint turns white here; textColor is applied again before
                            // the PV/UV text below, so that later setColor must stay.
                            mTextPaint.setColor(0xFFFFFFFF);
                            canvas.drawText(tag,right + PrismUtils.dip2px(5),PrismUtils.dip2px(8.5f),mTextPaint);
                        }
                        /**
                         * 绘制背景
                         */
                        int backgroundColor = sBackgroundColor; //背景颜色
                        int strokeColor = sStrokeColor; //边框颜色
                        int textColor = sTextColor;
                        // A view without a ck_detect tag is drawn with the highlighted colours and
                        // white text; a tagged view keeps the plain defaults.
                        Object disableObj = view.getTag(R.id.prism_omega_ck_detect);
                        if(disableObj == null){
                            backgroundColor = 0x335BAEFF;
                            strokeColor = 0xFF5BAEFF;
                            textColor = 0xFFFFFFFF;
                        }
                        int dip2px = PrismUtils.dip2px(0.5f);
                        RectF rectF = new RectF(dip2px,dip2px,view.getWidth()-dip2px,view.getHeight()-dip2px); //设置需要绘制背景颜色的矩形
                        mPaint.setColor(backgroundColor);
                        mPaint.setStyle(Paint.Style.FILL);
                        canvas.drawRoundRect(rectF,8,8,mPaint);
                        /**
                         * 绘制 边框
                         */
                        mPaint.setColor(strokeColor);
                        // Same rectangle as the fill; because the stroke width equals the half-dp
                        // inset, the border stays inside the view.
                        mPaint.setStyle(Paint.Style.STROKE);
                        mPaint.setStrokeWidth(dip2px); //dip2px 个像素宽度的边框
                        canvas.drawRoundRect(rectF,8,8,mPaint);

                        /**
                         * 绘制文字
                         */
                        int pv = 0,uv = 0;
                        if(data.multiplex){ //如果复了，就应该显示 指定列表中的位置重复点击或者 id 重复点击
                            if(mDataFilter.listType == 1){ //标记了列表中的位置
                                pv = data.itemIndexPV;
                                uv = data.itemIndexUV;
                            }else{ //其余情况以 id 的重复点击为准
                                // uv is taken from itemNameUV, matching the id based pv in this
                                // branch.
                                pv = data.itemNamePV;
                                uv = data.itemNameUV;
                            }
                            /**
                             * 如果根据 id 或者 位置 请求的 pv 是 -1,说明根据 id 或者 位置请求不到 pv 信息
                             */
                            if(pv == -1 || uv == -1){
                                pv = data.pv;
                                uv = data.uv;
                            }
                        }else{
                            pv = data.pv;
                            uv = data.uv;
                        }
                        String pvText = "PV: " + pv;
                        String uvText = "UV: " + uv;
                        /**
                         * 绘制 PVUV 数据的背景
                         */
                        if(disableObj == null){
                            float pvWidth = mTextPaint.measureText(pvText);
                            float uvWidth = mTextPaint.measureText(uvText);
                            float startY = rectF.height() / 2 - PrismUtils.dip2px(10);
                            // The band is 20dp tall, centred vertically, and as wide as the wider
                            // line plus 4dp, which leaves 2dp on either side of text drawn at x =
                            // 2dp.
                            RectF pvuvBackgroundRect = new RectF(0,startY,(pvWidth > uvWidth ? pvWidth : uvWidth) + PrismUtils.dip2px(4),startY + PrismUtils.dip2px(20));
                            mPaint.setColor(0xFF5BAEFF);
                            mPaint.setStyle(Paint.Style.FILL);
                            canvas.drawRect(pvuvBackgroundRect,mPaint);
                        }
                        // The first baseline sits above the centre by mFontOffset; the UV line is
                        // 8dp lower, matching the 8dp text size.
                        float pvuvStartY = rectF.height() / 2 - mFontOffset;
                        mTextPaint.setColor(textColor);
                        canvas.drawText(pvText,PrismUtils.dip2px(2),pvuvStartY,mTextPaint);
                        canvas.drawText(uvText,PrismUtils.dip2px(2),pvuvStartY + PrismUtils.dip2px(8),mTextPaint);
                    }
                }

                // Alpha and colour filters are ignored by both overlay drawables.
                @Override
                public void setAlpha(int alpha) {

                }

                @Override
                public void setColorFilter(ColorFilter colorFilter) {

                }

                @Override
                public int getOpacity() {
                    return PixelFormat.TRANSLUCENT;
                }
            };
            view.getOverlay().add(drawable);
            view.setTag(R.id.prism_overlay_pvuv_drawable,drawable);
        }
    }

    /**
     * 清除前景上面的 数据绘制
     * @param view 清除 前景上面的 view 绘制
     */
    private void clearDrawableOnOverLay(final View view){
        // Removing the tag is what lets drawDrawableOnOverLay create a fresh drawable on the next
        // active pass.
        Drawable drawable = (Drawable) view.getTag(R.id.prism_overlay_pvuv_drawable);
        if(drawable != null){
            view.getOverlay().remove(drawable); //去除前景 View
            view.setTag(R.id.prism_overlay_pvuv_drawable,null); //去除 tag
            view.invalidate();
        }
    }

    /**
     * 在前景上面绘制长按数据
     * @param view
     */
    public void drawLongPressDrawableOnOverLay(final View view){
        // A second overlay drawable under its own tag, so it can sit alongside the PV/UV overlay
        // and is removed separately by clearLongPressDrawableOnOverLay. It never starts a request
        // and draws only when PV/UV data is already in the tags.
        Drawable drawable = (Drawable) view.getTag(R.id.prism_overlay_long_press_drawable); //绘制数据前景
        if(drawable != null){
            view.invalidate();
        }else{
            drawable = new Drawable() {
                @Override
                public void draw(Canvas canvas) {
                    if (!DataToolHandler.getInstance().isActive()) { //清除所有数据
                        clearOmegaData(view);
                        view.getOverlay().remove(this);
                        return;
                    }
                    /**
                     * 获取 PVUV 数据
                     */
                    PVUVData data = null;
                    if (mDataFilter.viewType == 1) {
                        data = (PVUVData) view.getTag(R.id.prism_omega_ck_pvuv);
                    } else if (mDataFilter.viewType == 2) {
                        data = (PVUVData) view.getTag(R.id.prism_omega_ep_pvuv);
                    }
                    if (data == null) { // 如果没有数据
                        clearOmegaData(view);
                        return;
                    }
                    /**
                     * 绘制背景
                     */
                    int backgroundColor = 0xCC020814; //背景颜色
                    int dip2px = PrismUtils.dip2px(0.5f);
                    RectF rectF = new RectF(dip2px, dip2px, view.getWidth() - dip2px, view.getHeight() - dip2px); //设置需要绘制背景颜色的矩形
                    mPaint.setColor(backgroundColor);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(rectF, 8, 8, mPaint);

                    // Unlike the main overlay, it always shows the plain pv and uv, formatted by
                    // PrismUtils.dataFormat, and ignores multiplex and listType.
                    String pvText = "PV: " + PrismUtils.dataFormat(data.pv);
                    String uvText = "UV: " + PrismUtils.dataFormat(data.uv);
                    /**
                     * 绘制 PVUV 数据的背景
                     */
                    float pvWidth = mTextPaint.measureText(pvText);
                    float uvWidth = mTextPaint.measureText(uvText);
                    float startY = rectF.height() / 2 - PrismUtils.dip2px(10);
                    RectF pvuvBackgroundRect = new RectF(0, startY, (pvWidth > uvWidth ? pvWidth : uvWidth) + PrismUtils.dip2px(4), startY + PrismUtils.dip2px(20));
                    mPaint.setColor(0xFF000000);
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(pvuvBackgroundRect, mPaint);
                    float pvuvStartY = rectF.height() / 2 - mFontOffset;
                    mTextPaint.setColor(0XFFFFFFFF);
                    canvas.drawText(pvText, PrismUtils.dip2px(2), pvuvStartY, mTextPaint);
                    canvas.drawText(uvText, PrismUtils.dip2px(2), pvuvStartY + PrismUtils.dip2px(8), mTextPaint);

                }

                @Override
                public void setAlpha(int alpha) {

                }

                @Override
                public void setColorFilter(ColorFilter colorFilter) {

                }

                @Override
                public int getOpacity() {
                    return PixelFormat.TRANSLUCENT;
                }
            };
            view.getOverlay().add(drawable);
            view.setTag(R.id.prism_overlay_long_press_drawable, drawable);
        }
    }

    public void clearLongPressDrawableOnOverLay(final View view){
        Drawable drawable = (Drawable) view.getTag(R.id.prism_overlay_long_press_drawable); //绘制数据前景
        if(drawable != null){
            view.getOverlay().remove(drawable); //去除前景 View
            view.setTag(R.id.prism_overlay_long_press_drawable,null); //去除 tag
        }
    }

    /**
     * Resets the heat-map maximum and reruns the pipeline; stored PV/UV tags are kept, so only
     * views without data are requested again.
     */
    public void refresh(){
        mMaxPVData = 0;
        invalidate();
    }

    /**
     * Wipes stored data from the visible views before invalidate(), so when active, views whose
     * data was wiped are requested again and their overlays are rebuilt.
     */
    public void clear(){
        mMaxPVData = 0;
        clearOmegaData((ViewGroup) getRootView());
        invalidate();
    }



    /**
     * 清除
     */

    private void clearOmegaData(ViewGroup group){
        // Same traversal as filterAvailableViews: invisible subtrees are left untouched, and the
        // group passed in is not cleared itself, only its descendants.
        for(int i = 0 ; i < group.getChildCount() ; i ++){
            View childView = group.getChildAt(i);
            if(childView.getVisibility() != View.VISIBLE){
                continue;
            }
            if(childView instanceof ViewGroup){
                clearOmegaData((ViewGroup) childView);
            }
            clearOmegaData(childView);
        }
    }

    private void clearOmegaData(View view){
        // Clears both ck and ep data regardless of viewType; the loading marker and the overlay
        // are removed only when data was present.
        if(view.getTag(R.id.prism_omega_ck_pvuv) != null){
            view.setTag(R.id.prism_omega_ck_pvuv,null);
            view.setTag(R.id.prism_omega_ck_pvuv_loading,null);
            clearDrawableOnOverLay(view);
        }
        if(view.getTag(R.id.prism_omega_ep_pvuv) != null){
            view.setTag(R.id.prism_omega_ep_pvuv,null);
            view.setTag(R.id.prism_omega_ep_pvuv_loading,null);
            clearDrawableOnOverLay(view);
        }
    }
}

/*
 * Keeps one shared manager that holds the departure recommendation card view, the input config and
 * output model for each entrance type, and routes card dialog events. A caller first obtains the
 * view with getDepartureRecCardView, then passes a config to getMapFlowOutPutModel, which hands
 * the config to the view, stores it by entrance type and returns a cached output model carrying
 * the view. Dialog show and dismiss events go through notifyCardDialogShowOrDissmiss to the
 * listener and then to the view. The view must exist before getMapFlowOutPutModel is called, or
 * the view gets no config and the model's view is null.
 */
package com.didi.map.flow.card;

import android.content.Context;

import com.didi.map.flow.card.entity.IMapFlowCardDialogListener;
import com.didi.map.flow.card.entity.MapFlowCardOutPutModel;
import com.didi.map.flow.card.entity.MapFlowEntranceType;
import com.didi.map.flow.card.entity.MapFlowInputConfig;
import com.didi.map.flow.card.parking.DepartureRecCardView;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图双流支持，流式卡片管理器
 * <p>
 *     1.管理流式View的生命周期(创建，持有)
 *     2.管理卡片dialog的展现与消失事件并进行分发
 *     3.管理入参配置，并提供出参的获取
 */
public class MapFlowCardManger {

    /**
     * Created lazily by getInstance; the view, listener and both maps live as long as this
     * instance.
     */
    private static MapFlowCardManger mControler = null;
    //出发点推荐流式View
    private DepartureRecCardView departureCardView;

    /**
     * Only one listener is held, replaced by each set call; while it is null, dialog events reach
     * neither a listener nor the view.
     */
    private IMapFlowCardDialogListener departureRecCardListener;

    //出参数据集合
    private Map<String, MapFlowCardOutPutModel> mapFlowCardOutPutModelMap = new HashMap<String, MapFlowCardOutPutModel>();

    //入参配置集合
    private Map<String, MapFlowInputConfig> mapFlowInputConfigMap = new HashMap<String, MapFlowInputConfig>();


    private MapFlowCardManger(){

    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static MapFlowCardManger getInstance(){
        if (mControler == null) {
            mControler = new MapFlowCardManger();
        }
        return mControler;
    }

    /**
     * 创建出发点推荐流式View
     * @param context
     * @return
     */
    public  DepartureRecCardView getDepartureRecCardView(Context context){
        // The view is built from the first context passed; later contexts are ignored until
        // clearCardView resets the field.
        if (departureCardView == null) {
            departureCardView = new DepartureRecCardView(context);
        }
        return departureCardView;
    }

    /**
     * 清除流式View持有关系以及解除动画
     * @param entranceType
     */
    public void clearCardView(@MapFlowEntranceType.EntranceType String entranceType) {
        // Only the departure type is handled and other types do nothing; a null entranceType
        // throws NullPointerException from the string switch.
        switch (entranceType) {
            case MapFlowEntranceType.MAP_FLOW_DEPARTURE_REC_TYPE:
                if (departureCardView != null) {
                    departureCardView.clearAnimation();
                }
                // Clearing the field makes the next getDepartureRecCardView build a fresh view.
                departureCardView = null;
                break;
            default:
                break;
        }
    }


    /**
     * 更新MapFlowInputConfig对象，并获取对应场景的出参对象
     * @param mapFlowInputConfig
     * @return
     */
    public MapFlowCardOutPutModel getMapFlowOutPutModel(MapFlowInputConfig mapFlowInputConfig) {
        // The config reaches the view only if the view already exists; otherwise it is only stored
        // in the map below.
        if (MapFlowEntranceType.MAP_FLOW_DEPARTURE_REC_TYPE.equals(mapFlowInputConfig.getEntranceType())) {
            if (departureCardView != null) {
                departureCardView.setMapFlowInputConfig(mapFlowInputConfig);
            }
        }
        //保存InputConfig
        mapFlowInputConfigMap.put(mapFlowInputConfig.getEntranceType(),mapFlowInputConfig);
        //将流卡片View保存到出参对象中
        if (!mapFlowCardOutPutModelMap.containsKey(mapFlowInputConfig.getEntranceType())) {
            // One output model is made per entrance type and reused, so later calls for the same
            // type return the same object.
            MapFlowCardOutPutModel cardOutPutModel = new MapFlowCardOutPutModel(mapFlowInputConfig.getEntranceType());
            mapFlowCardOutPutModelMap.put(mapFlowInputConfig.getEntranceType(),cardOutPutModel);
        }
        MapFlowCardOutPutModel model = mapFlowCardOutPutModelMap.get(mapFlowInputConfig.getEntranceType());

        // The view is overwritten on every call with the current departure view, which is null
        // before it is created or after clearCardView.
        model.setCardView(departureCardView);
        return model;
    }


    /**
     * Returns null for a type that was never passed to getMapFlowOutPutModel.
     */
    public MapFlowInputConfig getMapFlowInputConfig(@MapFlowEntranceType.EntranceType String entranceType) {
       return mapFlowInputConfigMap.get(entranceType);
    }

    /**
     * 通知Dialog显示或者消失
     * @param entranceType
     * @param isShow
     */
    public void notifyCardDialogShowOrDissmiss(@MapFlowEntranceType.EntranceType String entranceType,boolean isShow) {
        switch (entranceType) {
            case MapFlowEntranceType.MAP_FLOW_DEPARTURE_REC_TYPE:
                // On dismiss the listener is told first, then the view; the view is told only when
                // a listener is set.
                if (!isShow) {
                   if (departureRecCardListener != null) {
                       departureRecCardListener.onCardDialogDissmiss();
                       if (departureCardView != null) {
                           departureCardView.notifyDialogClose();
                       }
                   }
                } else {
                    if (departureRecCardListener != null) {
                        departureRecCardListener.onCardDialogShow(departureCardView);
                        if (departureCardView != null) {
                            departureCardView.notifyCardDialogShow();
                        }
                    }
                }
                break;
        }
    }


    /**
     * 设置dialog监听
     * @param departureRecCardListener
     */
    public void  setDepartureRecCardListener(IMapFlowCardDialogListener departureRecCardListener) {
        this.departureRecCardListener = departureRecCardListener;
    }


    /**
     * Returns false when no config is stored for the type or the config has no callback; otherwise
     * the callback decides.
     */
    public boolean isDialogShow(@MapFlowEntranceType.EntranceType String entranceType) {
        MapFlowInputConfig mInputConfig = getMapFlowInputConfig(entranceType);
        if (mInputConfig != null && mInputConfig.getMapFlowControllCallback() != null) {
            return mInputConfig.getMapFlowControllCallback().isCardDialogShow();
        }
        return false;
    }
}

/*
 * Wraps one Android view as a recordable Element and fills in the data later used to address it in
 * scripts. Constructing a processor resolves the view's resource id name into the element, scans
 * its ancestors for a list container to record scroll direction and the view's center point, and
 * saves and uploads a screenshot whose returned image URL is stored on the element.
 * createProcessor is the entry point: it picks a subclass by view type, which runs that
 * constructor work, and then calls the subclass's createTag. buildOperationStr turns the element's
 * id and text or hint into the locator text that behavior processors embed in script lines.
 */
package com.didi.tr.script;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.didi.tr.common.ScriptApi;
import com.didi.tr.common.TREngine;
import com.didi.tr.common.TrConfig;
import com.didi.tr.common.TrLog;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析Element 的基类,
 * Element 可控，可交互
 */
public abstract class ElementProcessor<V extends View> {

    public static final int VERTICAL = 0x4;//垂直
    public static final int HORIZONTAL = 0x2;//水平

    /**
     * Stays null unless processParentView finds a ListView, GridView or RecyclerView ancestor. It
     * also stays null for a RecyclerView whose layout manager is neither linear nor staggered
     * grid.
     */
    private Integer direction; //View 布局方向
    private V view; //最底层view，

    /**
     * Filled only when a list ancestor is found, with the window coordinates of the view's center:
     * a view at (100, 200) sized 80x40 gives (140, 220). Otherwise both entries stay 0.
     */
    private int[] viewLocation = new int[2]; //用于标记滑动， location
    private Element element; //当前的元素

    public ElementProcessor(V view, Element element) {
        this.view = view;
        this.element = element;

        String id = getIdName(view);
        // getIdStr returns null only for a null view. An unmatched id yields "", which is still
        // assigned here and replaces any earlier elementId.
        if (null != id) {
            element.elementId = id;
        }

        processParentView();

        fetchBitmap();
    }

    Integer getDirection() {
        return direction;
    }

    int[] getViewLocation() {
        return viewLocation;
    }

    private void processParentView() {
        if (null == view) {
            return;
        }
        // The counter moves only on passes after the walk has run out of parents, because i++ sits
        // after the short-circuiting ||. The log therefore shows 0 when a list is found, and 26
        // when none is or the view has no parent.
        int i = 0;
        ViewParent parent = this.view.getParent();
        // 向上查找列表容器；父节点为空后最多再尝试 25 次
        while (null != parent || i++ < 25) {
            if (parent instanceof ListView || parent instanceof RecyclerView || parent instanceof GridView) {
                if (parent instanceof ListView || parent instanceof GridView) {
                    direction = VERTICAL;
                } else if (parent instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) parent;
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        direction = ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL ? VERTICAL : HORIZONTAL;
                    } else if (manager instanceof StaggeredGridLayoutManager) {
                        direction = ((StaggeredGridLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL ? VERTICAL : HORIZONTAL;
                    }
                }

                // getLocationInWindow writes the top-left corner, so half the width and height are
                // added to move the point to the view's center.
                this.view.getLocationInWindow(viewLocation);
                int height = view.getHeight();
                int width = view.getWidth();
                viewLocation[0] = viewLocation[0] + width / 2;
                viewLocation[1] = viewLocation[1] + height / 2;
                break;
            }
            parent = null != parent ? parent.getParent() : null;
        }
        TrLog.d(i + " , processParentView : " + element.toString() + ",direction = " + (null != direction ? (direction == VERTICAL ? "VERTICAL" : "HORIZONTAL") : null));
    }

    /**
     * 获取View 的截图，用于元素定位
     */
    protected void fetchBitmap() {
        if (null == view) {
            return;
        }
        // If getDrawingCache returns null, nothing is written or uploaded and elementImage stays
        // unset.
        view.buildDrawingCache();
        Bitmap clickBitmap = view.getDrawingCache();
        if (null == clickBitmap) {
            return;
        }
        File picFile = new File(view.getContext().getExternalCacheDir(), "tr");
        if (!picFile.exists()) {
            boolean mkdirs = picFile.mkdirs();
            TrLog.d("fetchBitmap mkdirs success = " + mkdirs);
        }
        String picName = String.valueOf(System.currentTimeMillis());
        if (picName.trim().length() == 0) {
            picName = String.valueOf(System.currentTimeMillis());
        }
        File clickPic = new File(picFile, picName + ".png");
        try {
            if (!clickPic.exists()) {

                boolean newFile = clickPic.createNewFile();
                TrLog.d("fetchBitmap newFile success = " + newFile);
            }

            // 缓存到指定文件夹
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(clickPic));
            clickBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            view.destroyDrawingCache();

            // 上传图片
            RpcServiceFactory factory = new RpcServiceFactory(view.getContext());
            ScriptApi scriptApi = factory.newRpcService(ScriptApi.class,TrConfig.getHost());
            // The upload sends type 2, a fresh millisecond timestamp as trudid and the PNG file
            // itself as the image. The map is passed through ScriptApi.ParamsReBuild.rebuildParams
            // before sending.
            Map<String, Object> params = new HashMap<>();
            params.put("type", 2);
            params.put("trudid", String.valueOf(System.currentTimeMillis()));
            params.put("image", clickPic);
            TrLog.d("tr_log", clickPic.getAbsolutePath());
            ScriptApi.ParamsReBuild.rebuildParams(params);
            scriptApi.upload(params, new RpcService.Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    TrLog.d("tr_log", "upload success," + s);
                    try {
                        // The image URL comes only through this callback, read from data.img_url,
                        // so elementImage is set here rather than in fetchBitmap's own flow.
                        JSONObject optJSONObject = new JSONObject(s).optJSONObject("data");
                        element.elementImage = optJSONObject.optString("img_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(IOException e) {
                    TrLog.d("tr_log", "upload onFailure," + e);
                }
            });

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a comma-joined locator with the id first, then a tag taken from the text, falling
     * back to the hint only when the text is empty. For example, id btn_ok with text OK gives
     * id="btn_ok",tag="OK"; no id and hint Phone gives tag="Phone"; neither gives "". Callers
     * treat "" as no usable locator.
     */
    public String buildOperationStr() {
        String operationStr = "";
        if (!TextUtils.isEmpty(element.elementId)) {
            operationStr = "id=\"" + element.elementId + "\"";
        }
        if (!TextUtils.isEmpty(element.elementText)) {
            if (operationStr.length() > 0) {
                operationStr += ",";
            }
            operationStr += "tag=\"" + element.elementText + "\"";
        } else if (!TextUtils.isEmpty(element.elementHint)) {
            if (operationStr.length() > 0) {
                operationStr += ",";
            }
            operationStr += "tag=\"" + element.elementHint + "\"";
        }
        return operationStr;

    }

    /**
     * The constructor calls this hook, so an override runs before the subclass's own fields are
     * assigned.
     */
    protected String getIdName(View v) {
        return getIdStr(v);
    }

    /**
     * Maps a view's numeric id back to its field name in an R$id class found by reflection. The
     * package set on TREngine's manager is tried first, else the app package. While no R$id class
     * exists, the last segment is dropped and the search repeats, for example com.a.b, then com.a,
     * then com, then stop. The first R$id class found decides the result: the matching field name,
     * or "" if no field matches, with no further fallback.
     */
    public static String getIdStr(View v) {
        if (null == v) {
            return null;
        }
        String idStr = "";
        int id = v.getId();
        Context context = v.getContext();
        String packageStr = TREngine.getManager().getPackage();//用户设置的第一优先级
        if (null == packageStr) {
            packageStr = context.getPackageName();
        }

        while (null != packageStr) {
            try {
                Class<?> idClass = Class.forName(packageStr + ".R$id");
                Field[] fields = idClass.getFields();
                for (Field field : fields) {
                    int fieldId = (Integer) field.get(null);
                    if (fieldId == id) {
                        idStr = field.getName();
                        return idStr;
                    }
                }
                return idStr;
            } catch (ClassNotFoundException e) {
                int index = packageStr.lastIndexOf(".");
                if (index == -1) {
                    packageStr = null;
                } else {
                    packageStr = packageStr.substring(0, index);
                }
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return idStr;
    }

    /**
     * 创建元素
     */
    public static ElementProcessor createProcessor(View v, Element element) {
        ElementProcessor elementProcessor = null;
        if (v instanceof ViewGroup) {
            elementProcessor = new ViewGroupProcessor((ViewGroup) v, element);
        } else if (v instanceof ImageView) {
            element.elementType = "image";
            elementProcessor = new ImageProcessor((ImageView) v, element);
        } else if (v instanceof EditText) {
            elementProcessor = new EditTextProcessor((EditText) v, element);
        } else if (v instanceof TextView) {
            elementProcessor = new TextViewProcessor((TextView) v, element);
        }
        if (null != elementProcessor) {
            // createTag runs after the base constructor has finished, so it can rely on the id,
            // direction and location already being set.
            elementProcessor.createTag();
        }
        return elementProcessor;
    }

    public abstract void createTag();
}

/*
 * What CmsLoader.load delivers: the dialog for a dialog card, if any, and the fetched card data.
 */
package com.didi.bike.cms;

import com.didi.bike.cms.kop.CardData;

/**
 * 加载运营位结果。
 * 如果dialog非空，表示运营位内容为浮层。调用{@link CmsDialog#show}即可展示弹框。
 */
public interface RenderResult {

    /**
     * 运营位浮层将以此对象形式返回
     */
    CmsDialog getView();

    CardData getData();
}

/*
 * Fixes BaseData's type parameter to RequestTemplate, giving a named response type.
 */
package com.didi.tr.validator;

import com.didi.tr.common.BaseData;

public class TemplateDownloadResponse extends BaseData<RequestTemplate> {

}

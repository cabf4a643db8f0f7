package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import java.io.Serializable

/**
 * Request parameters built only from a context, passing type -1 to BaseParam.
 */
class LoginTypeParam(context: Context) : BaseParam(context, -1), Serializable

/*
 * Generic callback that receives either a typed result through success or a ToolSDKError through
 * failure.
 */
package com.valderia.core.config.info;

import com.IPublic;

public interface ToolSDKCallback<ResultInfo> extends IPublic
{
    void success(ResultInfo resultInfo);  // 成功

    void failure(ToolSDKError error);     // 失败
}

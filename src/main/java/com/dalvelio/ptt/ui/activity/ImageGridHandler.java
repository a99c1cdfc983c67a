/*
 * Handler for the image grid page that turns message code 0 into a long toast about the six-image
 * limit. It ignores every other code.
 */
package com.dalvelio.ptt.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler处理消息
 * 
 */
class ImageGridHandler extends Handler
{
    /**
     * 图片列表页面对象
     */
    final ImageGridActivity activity;
    
    /**
     * 构造方法，初始化Handler对象
     * @param act 图片列表页面对象
     */
    ImageGridHandler(ImageGridActivity act)
    {
        activity = act;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // Only the what code is read; arg1, arg2 and obj are not used.
        switch (msg.what) 
        {
        case 0:
            Toast.makeText(activity, "最多选择6张图片", Toast.LENGTH_LONG).show();              //显示Toast
            break;
        default:
            break;
        }
    }
}

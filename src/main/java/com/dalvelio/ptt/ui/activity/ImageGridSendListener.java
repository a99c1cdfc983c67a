/*
 * Send button handler for the image grid. It copies the adapter's selected images into a list,
 * resets the finish count to zero, posts the list as a SelectedImagesEvent on the default
 * EventBus, then sets RESULT_OK and closes the page. With nothing selected it only shows a toast.
 */
package com.dalvelio.ptt.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.dalvelio.ptt.R;
import com.dalvelio.ptt.ui.adapter.album.AlbumImage;
import com.dalvelio.ptt.ui.clear.SelectedImagesEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description : 图片列表界面发送按钮的监听
 */
class ImageGridSendListener implements OnClickListener
{
    /**
     * 图片列表页面类
     */
    final ImageGridActivity activity;
    
    /**
     * 构造方法
     * @param act 图片列表页面类对象
     */
    ImageGridSendListener(ImageGridActivity act)
    {
        activity = act;
    }

    /**
     * 点击发送按钮后，将选择好的图片列表存入事件参数对象内，同时通过EventBus发送事件实现两块内容的交互
     */
    @Override
    public void onClick(View v)
    {
        activity.logger.info("pic#click send image btn");
        if(ImageGridActivity.albumAdapter.getSelectedItems().size() > 0)
        {
            List<AlbumImage> files = new ArrayList<AlbumImage>();                   // 存储选中的照片
           
            // Walks the selection map's keys and looks each one up again, so the list follows the
            // map's key order and not the order of clicks.
            Iterator<Integer> it = ImageGridActivity.albumAdapter.getSelectedItems().keySet().iterator();
            while(it.hasNext())
            {
                int id = it.next();
                files.add(ImageGridActivity.albumAdapter.getSelectedItems().get(id));
            }
            
            // Only the displayed count is reset to 0 here; the adapter's selected map itself is
            // left unchanged by this method.
            ImageGridActivity.updateFinishText(0);
          
            SelectedImagesEvent selection = new SelectedImagesEvent(files);       // 选中的图片数据放到参数中
            // The images reach their receiver through EventBus subscribers registered for
            // SelectedImagesEvent, not through Intent extras.
            EventBus.getDefault().post(selection);                                   // 通过EventBus发送选中的图片
            // The result Intent is null, so the caller learns only RESULT_OK.
            activity.setResult(Activity.RESULT_OK, null);
            activity.finish();
        }
        else
            Toast.makeText(activity, R.string.need_choose_images, Toast.LENGTH_SHORT).show();                    
    }
}

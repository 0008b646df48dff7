package dialog.view;

import android.content.DialogInterface;
import android.widget.ScrollView;

/**
 * 提供滚动视图的对话框接口
 */
public interface ScrollDialogView extends DialogAttributeView, DialogInterface {

    /**
     * 获取滚动视图
     */
    ScrollView getScrollView();

}

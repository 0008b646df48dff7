package dialog.view;

import java.util.Set;

/**
 * 监听器注册管理接口
 */
public interface DialogListenerRegistry extends ContextProvider {

    /**
     * 注册一个监听器
     * @param listener 要注册的验证器/监听器
     */
    void addListener(de.mrapp.android.dialog.DialogValidator listener);

    /**
     * 取消指定监听器
     * @param listener 要移除的验证器/监听器
     */
    void removeListener(de.mrapp.android.dialog.DialogValidator listener);

    /**
     * 获取所有注册的监听器
     * @return 当前所有监听器的集合
     */
    Set getRegisteredListeners();
}

package dialog.view;

import android.content.Context;

/**
 * 提供上下文的接口
 */
public interface ContextProvider {

    /**
     * context
     */
    Context getContext();

}

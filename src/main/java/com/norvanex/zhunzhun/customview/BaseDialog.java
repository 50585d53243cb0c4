package com.norvanex.zhunzhun.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * A Dialog with the given theme whose content is the given layout. While dismissing is blocked
 * the user can't close it (back key, touch outside); code still can with dismiss(). When the
 * window can't be shown (e.g. its activity is gone) the onShowFailed callback runs instead.
 */
public class BaseDialog extends Dialog {

    private boolean dismissBlocked;
    private Runnable onShowFailed;

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }

    public void setDismissBlocked(boolean blocked) {
        dismissBlocked = blocked;
        setCancelable(!blocked);
    }

    public void setOnShowFailed(Runnable onShowFailed) {
        this.onShowFailed = onShowFailed;
    }

    @Override
    public void cancel() {
        if (dismissBlocked) {
            return;
        }
        super.cancel();
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException | IllegalStateException e) {
            if (onShowFailed != null) {
                onShowFailed.run();
            }
        }
    }
}

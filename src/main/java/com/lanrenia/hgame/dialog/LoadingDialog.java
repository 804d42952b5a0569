/*
 * Bare Dialog subclass; its protected constructor only passes the context on.
 */
package com.lanrenia.hgame.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载弹窗
 */

public class LoadingDialog extends Dialog {


    protected LoadingDialog(Context context) {
        super(context);

    }

}

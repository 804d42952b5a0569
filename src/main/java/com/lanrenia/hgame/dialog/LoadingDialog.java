package com.lanrenia.hgame.dialog;

import android.app.Dialog;

/**
 * 加载弹窗
 */

public class LoadingDialog extends Dialog {


    protected LoadingDialog() {
        super(null);

    }

}

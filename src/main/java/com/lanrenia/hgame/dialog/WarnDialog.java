/*
 * Single-button warning dialog with a title and a message, sized like the other dialogs to 90% of
 * the shorter screen side and closable only through its button.
 */
package com.lanrenia.hgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.hgame.sghj.R;
import com.lanrenia.sdk.util.ScreenUtil;

/**
 *  警告提示弹窗
 */

public class WarnDialog extends Dialog implements View.OnClickListener {

    private TextView titleView, messageView;

    private String titleText, messageText;
    private Button okButton;
    private DialogInterface.OnClickListener okListener;
    private Context context;

    /**
     * Uses the default dialog theme rather than the app dialog style used by the other dialogs
     * here.
     */
    protected WarnDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warn);

        int width = ScreenUtil.getScreenWidth(context);
        int height = ScreenUtil.getScreenHeight(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) (Math.min(width, height) * 0.90);
        getWindow().setAttributes(layoutParams);

        //initView
        titleView = findViewById(R.id.sdk7477_newest_tv_title);
        titleView.setText(titleText);
        messageView = findViewById(R.id.sdk7477_newest_tv_msg);
        messageView.setText(messageText);
        okButton = findViewById(R.id.sdk7477_newest_btn_ok);
        okButton.setOnClickListener(this);
        // The back key and outside touches are ignored, so the OK button is the only way to close
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // OK forwards BUTTON_POSITIVE to okListener when one is set and leaves closing to that
        // listener; otherwise the dialog dismisses itself.
        if (v == okButton) {
            if (okListener != null)
                okListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            else
                dismiss();
        }
    }
}

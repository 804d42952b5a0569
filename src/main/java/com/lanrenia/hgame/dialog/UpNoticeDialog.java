/*
 * Update prompt that shows the version, size, update date and a scrollable release note, with
 * confirm and cancel buttons. All texts and both listeners are fixed in the constructor and copied
 * into the views in onCreate, so they cannot change once the dialog is built. Neither the back key
 * nor an outside touch closes it, so what happens next is decided only in onClick.
 */
package com.lanrenia.hgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.hgame.sghj.R;
import com.lanrenia.sdk.util.ScreenUtil;

/**
 * 版本更新提示弹窗
 */

public class UpNoticeDialog extends Dialog implements View.OnClickListener {

    private TextView versionView, sizeView, updateDateView, messageView;

    private String versionText, sizeText, updateDateText, messageText;
    private Button cancelButton, okButton;
    private DialogInterface.OnClickListener okListener, cancelListener;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice_upgrade);

        int width = ScreenUtil.getScreenWidth(context);
        int height = ScreenUtil.getScreenHeight(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Uses 90% of the shorter screen side, so rotating the screen does not change the width.
        layoutParams.width = (int) (Math.min(width, height) * 0.90);
        getWindow().setAttributes(layoutParams);

        //initView
        versionView = findViewById(R.id.sdk7477_download_tv_version);
        versionView.setText(versionText);

        sizeView = findViewById(R.id.sdk7477_download_tv_size);
        sizeView.setText(sizeText);

        updateDateView = findViewById(R.id.sdk7477_download_tv_update_date);
        updateDateView.setText(updateDateText);

        messageView = findViewById(R.id.sdk7477_download_tv_msg);
        // Lets a long message scroll inside its TextView instead of making the dialog taller.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setText(messageText);

        cancelButton = findViewById(R.id.sdk7477_update_btn_cancel);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.sdk7477_update_btn_ok);
        okButton.setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Confirm calls okListener with BUTTON_POSITIVE and does nothing when it is null, so the
        // dialog then stays open. Cancel calls cancelListener with BUTTON_NEGATIVE, or dismisses
        // when no listener was given. A supplied listener must dismiss the dialog itself if the
        // dialog should close.
        if (v == okButton && okListener != null) {
            okListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
        if (v == cancelButton) {
            if (cancelListener != null) {
                cancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            } else {
                dismiss();
            }
        }
    }

    /**
     * The texts are shown as given, with no formatting; a null text leaves its view empty.
     */
    public UpNoticeDialog(Context context, String versionText, String sizeText, String updateDateText, String messageText,
                          DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        super(context, R.style.AppTheme_Dialog);
        this.context = context;
        this.versionText = versionText;
        this.sizeText = sizeText;
        this.updateDateText = updateDateText;
        this.messageText = messageText;
        this.okListener = okListener;
        this.cancelListener = cancelListener;
    }

}

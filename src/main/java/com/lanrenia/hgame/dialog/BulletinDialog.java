/*
 * Shows a fixed bulletin layout in a dialog sized to 90% of the screen's shorter side, and the
 * dialog closes only through its close button.
 */
package com.lanrenia.hgame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.lanrenia.hgame.sghj.R;
import com.lanrenia.sdk.util.ScreenUtil;

/**
 * 平台公告弹窗
 */

public class BulletinDialog extends Dialog {

    private Context context;

    public BulletinDialog(Context context) {
        // Uses the app's dialog style by default.
        this(context, R.style.AppTheme_Dialog);
    }

    public BulletinDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bulletin);

        int width = ScreenUtil.getScreenWidth(context);
        int height = ScreenUtil.getScreenHeight(context);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Using the shorter side keeps the width the same in portrait and landscape: a 1080x1920
        // screen gives a width of 972 pixels.
        layoutParams.width = (int) (Math.min(width, height) * 0.90);
        getWindow().setAttributes(layoutParams);

        //initView
        ImageButton closeButton = findViewById(R.id.ib_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With back-key and outside-touch dismissal both off, the close button's dismiss is the
        // only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}

// Stand-in for the maker's view SDK (not served by any registry): app context, toasts and a confirm dialog.
package com.brabevel.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;

public class YYSDK {

    private static final YYSDK ourInstance = new YYSDK();
    public static Context mContext;

    public static YYSDK getInstance() {
        return ourInstance;
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void toast(YToastEnum type, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSure(Context context, String title, String msg, String cancelText, String sureText, boolean cancelable, boolean outside, OnConfirmListener onConfirmListener, OnCancelListener onCancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(cancelText, (d, w) -> onCancelListener.onCancel())
                .setPositiveButton(sureText, (d, w) -> onConfirmListener.onConfirm())
                .create();
        dialog.setCanceledOnTouchOutside(outside);
        dialog.show();
    }

    public enum YToastEnum {
        success, err
    }
}

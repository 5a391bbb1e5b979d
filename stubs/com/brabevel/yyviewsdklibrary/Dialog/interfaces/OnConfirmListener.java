// Stand-in for the maker's view SDK (not served by any registry): confirm button callback.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}

// Stand-in for the maker's view SDK (not served by any registry): cancel button callback.
package com.brabevel.yyviewsdklibrary.Dialog.interfaces;

public interface OnCancelListener {
    void onCancel();
}

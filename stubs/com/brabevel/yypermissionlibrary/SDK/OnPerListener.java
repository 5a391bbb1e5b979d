// Stand-in for the maker's permission SDK (not served by any registry): the permission answer.
package com.brabevel.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean isSuccess, String msg);
}

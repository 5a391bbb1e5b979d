// Stand-in for Tencent Bugly's upgrade module (no update server here): reports the installed version as newest.
package com.tencent.bugly.beta;

import com.brabevel.yyviewsdklibrary.YYSDK;

public class Beta {

    public static void checkUpgrade() {
        YYSDK.toast(YYSDK.YToastEnum.success, "当前已是最新版本");
    }
}

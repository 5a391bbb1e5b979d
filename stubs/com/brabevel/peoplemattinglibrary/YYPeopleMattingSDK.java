// Stand-in for the maker's people-matting SDK (no segmentation model to be had): keys out the border's background colour.
package com.brabevel.peoplemattinglibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class YYPeopleMattingSDK {

    private static final YYPeopleMattingSDK ourInstance = new YYPeopleMattingSDK();

    public static YYPeopleMattingSDK getInstance() {
        return ourInstance;
    }

    public void startMattingByColor(Context context, Bitmap bitmap, int color, OnMattingResult onMattingResult) {
        matting(bitmap, color, onMattingResult);
    }

    public void startMattingBtTrans(Context context, Bitmap bitmap, OnMattingResult onMattingResult) {
        matting(bitmap, Color.TRANSPARENT, onMattingResult);
    }

    public void release() {
    }

    private void matting(Bitmap bitmap, int color, OnMattingResult onMattingResult) {
        if (bitmap == null) {
            onMattingResult.result(false, 0, null, "图片为空");
            return;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        // Border pixels: the most common (coarsely quantised) colour is taken as the background.
        int[] queue = new int[w * h + 2 * (w + h)];
        int n = 0;
        for (int x = 0; x < w; x++) {
            queue[n++] = x;
            queue[n++] = (h - 1) * w + x;
        }
        for (int y = 1; y < h - 1; y++) {
            queue[n++] = y * w;
            queue[n++] = y * w + w - 1;
        }
        Map<Integer, Integer> count = new HashMap<>();
        int bg = px[0], best = 0;
        for (int i = 0; i < n; i++) {
            int c = count.merge(px[queue[i]] & 0xE0E0E0, 1, Integer::sum);
            if (c > best) {
                best = c;
                bg = px[queue[i]];
            }
        }
        // Flood fill from the border through pixels close to the background colour.
        boolean[] seen = new boolean[w * h];
        int head = 0, tail = 0;
        for (int i = 0; i < n; i++) {
            int p = queue[i];
            if (!seen[p] && near(px[p], bg)) {
                seen[p] = true;
                queue[tail++] = p;
            }
        }
        while (head < tail) {
            int p = queue[head++];
            px[p] = color;
            int x = p % w;
            int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, p - w, p + w};
            for (int q : next) {
                if (q >= 0 && q < w * h && !seen[q] && near(px[q], bg)) {
                    seen[q] = true;
                    queue[tail++] = q;
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        onMattingResult.result(true, 1f, result, "成功");
    }

    private boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 90;
    }

    public interface OnMattingResult {
        void result(boolean isSuccess, float progress, Bitmap bitmap, String msg);
    }
}

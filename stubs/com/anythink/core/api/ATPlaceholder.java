// Stand-in for the AnyThink (TopOn) ad SDK: the plain network behind the stand-in ad classes.
// A request with a unit id fills, an empty id fails; answers come later on the main thread, and
// a shown ad is a placeholder view: a solid block with its unit id, a tap on it is a click.
package com.anythink.core.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ATPlaceholder {
    public static final String NO_FILL = "4001";

    /** Answers a request later on the main thread: fill when the unit id is set, else error. */
    public static void request(Handler handler, String unitId, Runnable fill, ErrorCallback error) {
        handler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                error.onError(new AdError(NO_FILL, "no fill: empty placement id"));
            } else {
                fill.run();
            }
        });
    }

    public static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static TextView view(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        return view;
    }

    /** The close (or skip) control of a shown ad: dark text on a light block. */
    public static TextView closeButton(Context context, String text) {
        TextView view = view(context, text, Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        view.setPadding(24, 12, 24, 12);
        return view;
    }

    /** A full-screen ad laid over the window, above the ad containers: a tap clicks, close closes it. */
    public static void showFullScreen(Activity activity, String text, int color, Runnable click, Runnable close) {
        FrameLayout ad = new FrameLayout(activity);
        TextView body = view(activity, text, color);
        body.setOnClickListener(v -> click.run());
        ad.addView(body, new FrameLayout.LayoutParams(-1, -1));
        TextView closeButton = closeButton(activity, "关闭");
        closeButton.setOnClickListener(v -> {
            ((ViewGroup) ad.getParent()).removeView(ad);
            close.run();
        });
        ad.addView(closeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        activity.getWindow().addContentView(ad, new ViewGroup.LayoutParams(-1, -1));
    }

    public interface ErrorCallback {
        void onError(AdError error);
    }
}

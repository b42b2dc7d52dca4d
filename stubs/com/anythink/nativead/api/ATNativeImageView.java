// Stand-in for the AnyThink (TopOn) ad SDK: an image view that loads an ad image by URL (with
// Glide); with no URL it shows a plain grey block.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(new ColorDrawable(Color.GRAY));
        } else {
            Glide.with(getContext()).load(url).into(this);
        }
    }
}

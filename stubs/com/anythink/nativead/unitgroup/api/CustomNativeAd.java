// Stand-in for the AnyThink (TopOn) ad SDK: the material of a native ad. The plain network's ad
// has a title, text and button, and no icon, media view or image URLs.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public class CustomNativeAd {
    private final String mUnitId;

    public CustomNativeAd(String unitId) {
        mUnitId = unitId;
    }

    public View getAdMediaView(Object... objects) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getTitle() {
        return "AD " + mUnitId;
    }

    public String getDescriptionText() {
        return "placement " + mUnitId;
    }

    public String getCallToActionText() {
        return "查看";
    }

    public String getAdFrom() {
        return "";
    }
}

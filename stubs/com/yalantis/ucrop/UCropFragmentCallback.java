// Stand-in for uCrop's fragment API (com.yalantis.ucrop; the registry serves only 2.2.0, which lacks it):
// what the crop fragment tells its host activity.
package com.yalantis.ucrop;

public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}

/*
 * Callback interface that passes a single flag telling whether an ad loaded.
 */
package com.jalsavan.photoresizer.datalayers.serverad;

public interface OnAdLoaded {
    void adLoad(boolean isLoaded);
}

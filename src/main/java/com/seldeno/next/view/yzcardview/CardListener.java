/*
 * Lets shadow and background code read a card view's padding flags, background and shadow, and set
 * its background, shadow padding and minimum size.
 */
package com.seldeno.next.view.yzcardview;

import android.graphics.drawable.Drawable;
import android.view.View;

interface CardListener {

    void setShadowPadding(int left, int top, int right, int bottom);

    boolean getUseCompatPadding();

    boolean getPreventCornerOverlap();

    void setCardBackground(Drawable drawable);

    void setMinWidthHeightInternal(int width, int height);

    Drawable getCardBackground();

    View getCardView();

    Drawable getShadowColor();
}

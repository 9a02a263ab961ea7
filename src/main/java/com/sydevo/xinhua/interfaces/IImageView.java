package com.sydevo.xinhua.interfaces;

/**
 * Gives the size limits an image view was given, so callers can size content without measuring the
 * view. Both limits are optional, as the method docs say.
 */
public  interface IImageView {
    /**
     * An optional argument to supply the maximum width for this view.
     * See {link ImageView.setMaxWidth} for details. This is useful if the
     * layout does not provide a way to bound this view's size (eg. used in a ListView) or to
     * inform gravity what width to expect.
     *
     * @return the maximum width for this view
     */
    public int getMaxRequiredWidth();

    /**
     * An optional argument to supply the maximum height for this view.
     * See {link android.widget.ImageView.setMaxHeight} for details. This is useful if the
     * layout does not provide a way to bound this view's size (eg. used in a ListView)or to
     * inform gravity what height to expect.
     *
     * @return the maximum height for this view
     */
    public int getMaxRequiredHeight();
}

/*
 * Stand-in for the youth Banner library's constants (com.youth.banner), as this stand-in's Banner
 * reads them.
 */
package com.youth.banner;

public class BannerConfig {

    /** Styles: dots only, or (from TITLE on) the image's title beside the dots. */
    public static final int CIRCLE_INDICATOR = 1;
    public static final int TITLE = 3;

    /** Where the dots stand. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}

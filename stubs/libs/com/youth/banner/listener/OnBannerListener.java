/*
 * Stand-in for the youth Banner library's click listener (com.youth.banner): told the position of
 * the image tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}

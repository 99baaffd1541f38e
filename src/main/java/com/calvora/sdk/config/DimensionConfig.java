/*
 * Holds UI sizes as process-wide static ints that initDimensions fills by converting fixed dp
 * values through DensityUtil.dpToPx. It also holds a few fixed constants and name strings. Nothing
 * enforces the call order: code that reads a size before initDimensions gets 0. A second call with
 * another context overwrites every size and appContext.
 */
package com.calvora.sdk.config;

import android.content.Context;

import com.calvora.sdk.account.DensityUtil;

public class DimensionConfig {

    public static final int ITEM_SPACING = 3;
    public static final int ITEM_GAP = 3;
    public static final int DIALOG_FLAGS = 33;
    public static final int WINDOW_FLAGS = 129;
    public static final String LOGIN_PREF_NAME = "uwan_login";

    /**
     * Set only by initDimensions. As a static field it keeps the passed context reachable for as
     * long as this class stays loaded, so the kind of context passed decides what stays alive.
     */
    public static Context appContext;
    /**
     * All zero-valued sizes stay 0 until initDimensions runs. scaleFactor and the text sizes are
     * never set by it and keep their initial values.
     */
    public static int scaleFactor = 0;
    public static int dialogWidth = 0;
    public static int dialogHeight = 0;
    public static int maxWidth = 0;
    public static int wideWidth = 0;
    public static int mediumWidth = 0;
    public static int rowHeight = 0;
    public static int panelWidth = 0;
    public static int smallMargin = 0;
    public static int labelWidth = 0;
    public static int buttonWidth = 0;
    public static int inputWidth = 0;
    public static int fieldWidth = 0;
    public static int phoneInputWidth = 0;
    public static int tabWidth = 0;
    public static int codeButtonWidth = 0;
    public static int codeButtonHeight = 0;
    public static int bannerWidth = 0;
    public static int contentWidth = 0;
    public static int buttonHeight = 0;
    public static int roundedButtonHeight = 0;
    public static int baseTextSize = 16;
    public static int titleTextSize = 25;
    public static int bodyTextSize = 18;
    public static int buttonTextSize = 18;
    public static int hintTextSize = 16;
    public static int labelTextSize = 18;
    public static int loadingWidth = 0;
    public static int loadingHeight = 0;
    public static int thumbWidth = 0;
    public static int thumbHeight = 0;

    public static final String LOGO_NAME = "uwan_logo";
    public static final String SDK_NAME = "uwansdk";

    // Converts the dp sizes to pixels for the given context
    public static void initDimensions(Context context) {
        appContext = context;
        // Each cast truncates toward zero. For example, if dpToPx returned 962.5 for 350 dp,
        // dialogWidth would become 962 rather than 963.
        dialogWidth = (int) DensityUtil.dpToPx(context, 350);
        dialogHeight = (int) DensityUtil.dpToPx(context, 450);
        maxWidth = (int) DensityUtil.dpToPx(context, 1000);
        wideWidth = (int) DensityUtil.dpToPx(context, 500);
        mediumWidth = (int) DensityUtil.dpToPx(context, 400);
        rowHeight = (int) DensityUtil.dpToPx(context, 50);
        // panelWidth, mediumWidth and contentWidth all come from 400 dp, and rowHeight and
        // buttonHeight both come from 50 dp. They are separate assignments, so changing one value
        // leaves the others unchanged.
        panelWidth = (int) DensityUtil.dpToPx(context, 400);
        smallMargin = (int) DensityUtil.dpToPx(context, 30);
        contentWidth = (int) DensityUtil.dpToPx(context, 400);
        buttonHeight = (int) DensityUtil.dpToPx(context, 50);
        roundedButtonHeight = (int) DensityUtil.dpToPx(context, 38);
        labelWidth = (int) DensityUtil.dpToPx(context, 40);
        buttonWidth = (int) DensityUtil.dpToPx(context, 320);
        inputWidth = (int) DensityUtil.dpToPx(context, 280);
        fieldWidth = (int) DensityUtil.dpToPx(context, 200);
        phoneInputWidth = (int) DensityUtil.dpToPx(context, 180);
        tabWidth = (int) DensityUtil.dpToPx(context, 230);
        codeButtonWidth = (int) DensityUtil.dpToPx(context, 130);
        codeButtonHeight = (int) DensityUtil.dpToPx(context, 37);
        bannerWidth = (int) DensityUtil.dpToPx(context, 300);
        // The loading and thumb sizes are square, because each width and height comes from the
        // same dp value.
        loadingWidth = (int) DensityUtil.dpToPx(context, 120);
        loadingHeight = (int) DensityUtil.dpToPx(context, 120);
        thumbWidth = (int) DensityUtil.dpToPx(context, 60);
        thumbHeight = (int) DensityUtil.dpToPx(context, 60);
    }
}

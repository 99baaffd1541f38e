/*
 * Builds the SDK's account screens from code: most static methods create one view, give it layout
 * params for the parent type it is meant to sit in (LinearLayout or RelativeLayout) and style it.
 * Shape backgrounds come from the three drawable helpers at the top and are installed through
 * DrawableUtils.setViewBackground, and images come from DrawableUtils.loadDrawable. Sizes go
 * through DensityUtil.dpToPx or the shared values in DimensionConfig. Several methods set a view's
 * id from its hashCode so that later views can anchor to it with RIGHT_OF rules, which only work
 * when both views are children of the same RelativeLayout.
 */
package com.calvora.sdk.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvora.sdk.config.DimensionConfig;

public class ViewFactory {

    /**
     * RoundRectShape reads the eight radii as x/y pairs, one pair per corner, so repeating one
     * value gives four equal 10 dp corners. Null inset and inner radii make a solid shape with no
     * hole. The stroke width of 1.0f is in pixels and only shows with STROKE or FILL_AND_STROKE.
     */
    public static Drawable createRoundedDrawable(Context context, int color, Paint.Style style) {
        float radius = DensityUtil.dpToPx(context, 10);
        float[] radii = new float[]{ radius, radius, radius, radius, radius, radius, radius, radius };
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(style);
        shapeDrawable.getPaint().setStrokeWidth(1.0f);
        return shapeDrawable;
    }

    /**
     * Lets callers shape each corner separately. An empty array falls back to 10 dp on every
     * corner, the same as createRoundedDrawable. A non-empty array goes to RoundRectShape
     * unchanged, which throws when it holds fewer than eight values. A null array fails at the
     * length check.
     */
    public static Drawable createRadiusDrawable(Context context, int color, Paint.Style style, float[] radii) {
        float[] finalRadii = radii;
        if (finalRadii.length == 0) {
            finalRadii = new float[]{
                    DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10),
                    DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10),
                    DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10),
                    DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10)
            };
        }
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(finalRadii, null, null));
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(style);
        shapeDrawable.getPaint().setStrokeWidth(1.0f);
        return shapeDrawable;
    }

    /**
     * Same paint setup as createRoundedDrawable, but every corner radius is dpToPx(context, 0)
     * instead of 10 dp.
     */
    public static Drawable createSquareDrawable(Context context, int color, Paint.Style style) {
        float radius = DensityUtil.dpToPx(context, 0);
        float[] radii = new float[]{ radius, radius, radius, radius, radius, radius, radius, radius };
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(style);
        shapeDrawable.getPaint().setStrokeWidth(1.0f);
        return shapeDrawable;
    }

    @SuppressLint("NewApi")
    public static LinearLayout createLinearLayout(Context context, int width, int height, int orientation) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        LinearLayout layout = new LinearLayout(context);
        Drawable background = createRoundedDrawable(context, Color.WHITE, Paint.Style.FILL_AND_STROKE);
        DrawableUtils.setViewBackground(layout, background);
        layout.setOrientation(orientation);
        layout.setLayoutParams(lp);
        return layout;
    }

    @SuppressLint("NewApi")
    public static LinearLayout createLinearLayoutWithBackground(Context context, int width, int height, int orientation, boolean rounded) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        LinearLayout layout = new LinearLayout(context);
        Drawable background = rounded
                ? createRoundedDrawable(context, Color.WHITE, Paint.Style.FILL_AND_STROKE)
                : createSquareDrawable(context, Color.WHITE, Paint.Style.FILL_AND_STROKE);
        DrawableUtils.setViewBackground(layout, background);
        layout.setOrientation(orientation);
        layout.setLayoutParams(lp);
        return layout;
    }

    @SuppressLint("NewApi")
    public static Button createButton(Context context, String text, int width, int height) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(DimensionConfig.baseTextSize);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(lp);

        int backgroundColor = 0xFFF8B500;
        DrawableUtils.setViewBackground(button,
                createRoundedDrawable(context, backgroundColor, Paint.Style.FILL_AND_STROKE));
        return button;
    }

    @SuppressLint("NewApi")
    public static Button createRelativeButton(Context context, String text, int width, int height, int anchorId) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(DimensionConfig.baseTextSize);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.RIGHT_OF, anchorId);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(lp);

        int backgroundColor = 0xFFF8B500;
        DrawableUtils.setViewBackground(button,
                createRoundedDrawable(context, backgroundColor, Paint.Style.FILL_AND_STROKE));
        return button;
    }

    @SuppressLint("NewApi")
    public static Button createPlainRelativeButton(Context context, String text, int width, int height, int anchorId) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.BLACK);
        button.setTextSize(16.0f);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(RelativeLayout.RIGHT_OF, anchorId);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(lp);

        DrawableUtils.setViewBackground(button, null);
        return button;
    }

    /**
     * Delegates with bottomMargin 0, so the bottom margin depends only on hasMargin.
     */
    public static LinearLayout createCardLayout(Context context, int orientation, boolean hasBackground,
                                                boolean hasMargin, Paint.Style style, int color,
                                                boolean wrapContent, int gravity) {
        return createCardLayoutWithMargin(context, orientation, hasBackground, hasMargin, style, color,
                wrapContent, gravity, 0);
    }

    @SuppressLint("NewApi")
    public static LinearLayout createCardLayoutWithMargin(Context context, int orientation, boolean hasBackground,
                                                          boolean hasMargin, Paint.Style style, int color,
                                                          boolean wrapContent, int gravity, int bottomMargin) {
        // The width is always DimensionConfig.dialogWidth; wrapContent only chooses between
        // wrapping and matching the parent's height.
        LinearLayout.LayoutParams lp;
        if (wrapContent) {
            lp = new LinearLayout.LayoutParams(DimensionConfig.dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new LinearLayout.LayoutParams(DimensionConfig.dialogWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        LinearLayout layout = new LinearLayout(context);
        // This flag decides whether the rounded background in the given colour and style is drawn.
        if (hasBackground) {
            DrawableUtils.setViewBackground(layout, createRoundedDrawable(context, color, style));
        }
        layout.setOrientation(orientation);
        layout.setLayoutParams(lp);
        layout.setGravity(gravity);

        // lp is the same object the layout already holds, so margins set after setLayoutParams
        // still apply when the parent measures it. Left, right and top margins are 10 dp each.
        int margin = (int) DensityUtil.dpToPx(context, 10);
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.topMargin = margin;
        // A positive bottomMargin wins over hasMargin and is read as dp, so 15 gives 15 dp. With
        // bottomMargin 0 and hasMargin true, the default 20 dp is used. With hasMargin false and a
        // bottomMargin of 0 or less, the bottom margin stays at the LayoutParams default of 0.
        if (hasMargin || bottomMargin > 0) {
            lp.bottomMargin = (int) DensityUtil.dpToPx(context, bottomMargin > 0 ? bottomMargin : 20);
        }
        return layout;
    }

    @SuppressLint("NewApi")
    public static LinearLayout createPanelLayout(Context context, int orientation, boolean hasBackground,
                                                 boolean hasMargin, Paint.Style style, int color) {
        return createCardLayout(context, orientation, hasBackground, hasMargin, style, color, false, Gravity.CENTER);
    }

    @SuppressLint("NewApi")
    public static LinearLayout createStrokedLayout(Context context, int orientation, boolean hasBackground) {
        // Gives a light grey 1 px outline with no fill, full parent height, and centred content.
        // The outline is drawn only when hasBackground is true.
        return createPanelLayout(context, orientation, hasBackground, false, Paint.Style.STROKE, 0xFFD0D0D0);
    }

    @SuppressLint("NewApi")
    public static LinearLayout createStrokedLayoutWithGravity(Context context, int orientation,
                                                              boolean hasBackground, int gravity) {
        return createCardLayout(context, orientation, hasBackground, false, Paint.Style.STROKE, 0xFFD0D0D0,
                false, gravity);
    }

    @SuppressLint("NewApi")
    public static LinearLayout createStrokedLayoutSwapped(Context context, int orientation,
                                                          boolean hasBackground, boolean hasMargin) {
        return createPanelLayout(context, orientation, hasMargin, hasBackground, Paint.Style.STROKE, 0xFFD0D0D0);
    }

    @SuppressLint("NewApi")
    public static LinearLayout createStrokedLayoutWithFlag(Context context, int orientation,
                                                           boolean hasBackground, boolean hasMargin,
                                                           boolean wrapContent) {
        return createCardLayout(context, orientation, hasMargin, hasBackground, Paint.Style.STROKE, 0xFFD0D0D0,
                wrapContent, Gravity.CENTER);
    }

    @SuppressLint("NewApi")
    public static LinearLayout createFramedLinearLayout(Context context, boolean hasBackground,
                                                        int orientation, boolean hasMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionConfig.dialogWidth, DimensionConfig.dialogHeight);
        LinearLayout layout = new LinearLayout(context);
        if (hasBackground) {
            DrawableUtils.setViewBackground(layout, createRoundedDrawable(context, 0xFFD0D0D0, Paint.Style.STROKE));
        }
        layout.setOrientation(orientation);
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER);

        int margin = (int) DensityUtil.dpToPx(context, 10);
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        lp.topMargin = margin;
        if (hasMargin) {
            lp.bottomMargin = margin;
        }
        return layout;
    }

    @SuppressLint("NewApi")
    public static FrameLayout createFrameLayout(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @SuppressLint("NewApi")
    public static RelativeLayout createRelativeLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @SuppressLint("NewApi")
    public static RelativeLayout createSizedRelativeLayout(Context context, int width, int height) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        return layout;
    }

    @SuppressLint("NewApi")
    public static Button createBackButton(Context context) {
        Button button = new Button(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, 20),
                (int) DensityUtil.dpToPx(context, 20));
        lp.topMargin = (int) DensityUtil.dpToPx(context, 10);
        lp.leftMargin = (int) DensityUtil.dpToPx(context, 10);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        button.setLayoutParams(lp);
        DrawableUtils.setBackgroundFromAsset(button, context, "back");
        button.setId(button.hashCode());
        return button;
    }

    @SuppressLint("NewApi")
    public static Button createLogoButton(Context context) {
        Button button = new Button(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, 225),
                (int) DensityUtil.dpToPx(context, 58));
        lp.topMargin = (int) DensityUtil.dpToPx(context, 10);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        button.setLayoutParams(lp);
        DrawableUtils.setBackgroundFromAsset(button, context, "uwan_logo");
        return button;
    }

    @SuppressLint("NewApi")
    public static Button createCloseButton(Context context) {
        Button button = new Button(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, 20),
                (int) DensityUtil.dpToPx(context, 20));
        lp.topMargin = (int) DensityUtil.dpToPx(context, 10);
        lp.rightMargin = (int) DensityUtil.dpToPx(context, 10);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(lp);
        DrawableUtils.setBackgroundFromAsset(button, context, "right_close");
        button.setId(button.hashCode());
        return button;
    }

    /**
     * No layout params are set, so the parent applies its default params when the view is added.
     * The text is centred inside the view in a fixed colour.
     */
    public static TextView createTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFF708090);
        textView.setTextSize(DimensionConfig.labelTextSize);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * width and height are in dp here, unlike the pixel sizes createLinearLayout takes. The id is
     * the asset name's hashCode, so two image views made from the same asset share an id, and a
     * null name fails before anything loads.
     */
    public static ImageView createImageView(Context context, String assetName, int width, int height) {
        ImageView imageView = new ImageView(context);
        imageView.setId(assetName.hashCode());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, width),
                (int) DensityUtil.dpToPx(context, height));
        int offset = (int) DensityUtil.dpToPx(context, 10);
        imageView.setPadding(-offset, 0, -offset, offset);
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(DrawableUtils.loadDrawable(context, assetName));
        return imageView;
    }

    /**
     * Uses the same id and dp sizing as createImageView and places the image 50 dp from the left
     * edge of its RelativeLayout.
     */
    public static ImageView createPositionedImageView(Context context, String assetName, int width, int height, int placeholder) {
        ImageView imageView = new ImageView(context);
        imageView.setId(assetName.hashCode());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, width),
                (int) DensityUtil.dpToPx(context, height));
        lp.leftMargin = (int) DensityUtil.dpToPx(context, 50);
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(DrawableUtils.loadDrawable(context, assetName));
        return imageView;
    }

    /**
     * Fake bold thickens the regular face's strokes, unlike the real bold typeface that
     * createLeftAlignedTextView uses. The view is positioned only by rules against anchorId, plus
     * a 30 dp top margin.
     */
    public static TextView createTitleTextView(Context context, String text, int anchorId) {
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, anchorId);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
        lp.topMargin = (int) DensityUtil.dpToPx(context, 30);
        textView.setLayoutParams(lp);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        return textView;
    }

    /**
     * A 30 dp icon, vertically centred and 10 dp from the left edge. Its hashCode id lets
     * createIconImageView, createEditText or the relative buttons be placed to its right.
     */
    public static ImageView createCenteredImageView(Context context, String assetName) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, 30),
                (int) DensityUtil.dpToPx(context, 30));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = (int) DensityUtil.dpToPx(context, 10);
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(DrawableUtils.loadDrawable(context, assetName));
        imageView.setId(imageView.hashCode());
        return imageView;
    }

    /**
     * 35 by 28 dp, to the right of anchorId. A null or empty assetName leaves the view without an
     * image, instead of building an asset path from the text null or from an empty name.
     */
    public static ImageView createIconImageView(Context context, String assetName, int anchorId) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, 35),
                (int) DensityUtil.dpToPx(context, 28));
        lp.addRule(RelativeLayout.RIGHT_OF, anchorId);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(lp);
        if (assetName != null && assetName.length() > 0) {
            imageView.setImageDrawable(DrawableUtils.loadDrawable(context, assetName));
        }
        imageView.setId(imageView.hashCode());
        return imageView;
    }

    /**
     * For a LinearLayout parent: a 30 dp square pushed to the right, with 4 dp padding on every
     * side except the left. The padding shrinks the area the image is drawn in.
     */
    public static ImageView createGravityImageView(Context context, String assetName) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, 30),
                (int) DensityUtil.dpToPx(context, 30));
        lp.gravity = Gravity.RIGHT;
        int padding = (int) DensityUtil.dpToPx(context, 4);
        imageView.setPadding(0, padding, padding, padding);
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(DrawableUtils.loadDrawable(context, assetName));
        return imageView;
    }

    /**
     * A 1 by 15 dp bar whose colour comes from its background, not from an image. Its hashCode id
     * allows siblings to anchor to it.
     */
    public static ImageView createVerticalDivider(Context context) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, 1),
                (int) DensityUtil.dpToPx(context, 15));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.addRule(RelativeLayout.ALIGN_TOP);
        imageView.setLayoutParams(lp);
        imageView.setBackgroundColor(0xFFD0D0D0);
        imageView.setId(imageView.hashCode());
        return imageView;
    }

    /**
     * A line one dp high spanning the parent's width, for LinearLayout parents.
     */
    public static ImageView createHorizontalDivider(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) DensityUtil.dpToPx(context, 1)));
        imageView.setBackgroundColor(0xFFD0D0D0);
        imageView.setId(imageView.hashCode());
        return imageView;
    }

    @SuppressLint("NewApi")
    public static EditText createEditText(Context context, String hint, int width, int anchorId) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        DrawableUtils.setViewBackground(editText, null);
        editText.setTextSize(DimensionConfig.bodyTextSize);
        editText.setHintTextColor(0xFF888888);
        editText.setTextColor(Color.BLACK);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, anchorId);
        editText.setLayoutParams(lp);
        editText.setId(editText.hashCode());
        return editText;
    }

    @SuppressLint("NewApi")
    public static EditText createEditTextWithHint(Context context, String hint, int width, int anchorId) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        DrawableUtils.setViewBackground(editText, null);
        editText.setTextSize(DimensionConfig.bodyTextSize);
        editText.setHintTextColor(0xFF888888);
        editText.setTextColor(Color.BLACK);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, anchorId);
        editText.setLayoutParams(lp);
        editText.setId(editText.hashCode());
        return editText;
    }

    @SuppressLint("NewApi")
    public static EditText createLinearEditText(Context context, String hint, int width) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        DrawableUtils.setViewBackground(editText, null);
        editText.setTextSize(DimensionConfig.bodyTextSize);
        editText.setHintTextColor(0xFF888888);
        editText.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(lp);
        return editText;
    }

    /**
     * Wraps content both ways, with 10 sp text in the same grey used for edit-field hints, and no
     * bold.
     */
    public static TextView createGrayTextView(Context context, String text) {
        return createStyledTextView(context, text, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 10, 0xFF888888, false);
    }

    /**
     * textSize is an int passed to setTextSize, so it is read as sp. The params are LinearLayout
     * ones, so the parent is expected to be a LinearLayout.
     */
    public static TextView createStyledTextView(Context context, String text, int width, int height, int textSize, int textColor, boolean fakeBold) {
        TextView textView = new TextView(context);
        if (fakeBold) {
            textView.getPaint().setFakeBoldText(true);
        }
        textView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setText(text);
        return textView;
    }

    @SuppressLint("NewApi")
    public static Button createSizedButton(Context context, String text, int width, int backgroundColor) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(DimensionConfig.buttonTextSize);
        button.setWidth(width);
        button.setHeight(DimensionConfig.buttonHeight);
        DrawableUtils.setViewBackground(button,
                createRoundedDrawable(context, backgroundColor, Paint.Style.FILL_AND_STROKE));
        return button;
    }

    /**
     * An empty radii array gives 10 dp corners, as in createRadiusDrawable. The height comes from
     * DimensionConfig.roundedButtonHeight, not from the caller.
     */
    @SuppressLint("NewApi")
    public static Button createRoundedButton(Context context, String text, int width, int backgroundColor,
                                             int textColor, float[] radii) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(textColor);
        button.setTextSize(DimensionConfig.baseTextSize);
        button.setWidth(width);
        button.setHeight(DimensionConfig.roundedButtonHeight);
        DrawableUtils.setViewBackground(button,
                createRadiusDrawable(context, backgroundColor, Paint.Style.FILL_AND_STROKE, radii));
        return button;
    }

    @SuppressLint("NewApi")
    public static Button createTintedButton(Context context, String text, int width) {
        return createSizedButton(context, text, width, 0xFF007BC7);
    }

    /**
     * topPadding is in dp and becomes a top margin, not padding. Left and right margins are 10 dp
     * and the layout fills its parent in both directions.
     */
    public static RelativeLayout createPaddedRelativeLayout(Context context, int topPadding) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = (int) DensityUtil.dpToPx(context, 10);
        lp.rightMargin = (int) DensityUtil.dpToPx(context, 10);
        lp.topMargin = (int) DensityUtil.dpToPx(context, topPadding);
        layout.setLayoutParams(lp);
        return layout;
    }

    @SuppressLint("NewApi")
    public static Button createTextButton(Context context, String text, int textColor) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(DimensionConfig.baseTextSize);
        button.setTextColor(textColor);
        DrawableUtils.setViewBackground(button, null);
        button.setTextSize(DimensionConfig.baseTextSize);
        return button;
    }

    /**
     * A horizontal row that fills its parent in both directions.
     */
    public static LinearLayout createHorizontalLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Dividers are 2 dp high. The cache colour hint and background are set separately, and the
     * list wraps its content in both directions.
     */
    public static ListView createListView(Context context) {
        ListView listView = new ListView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setCacheColorHint(Color.BLACK);
        listView.setBackgroundColor(0xFFD0D0D0);
        listView.setFocusable(true);
        listView.setDividerHeight((int) DensityUtil.dpToPx(context, 2));
        listView.setLayoutParams(lp);
        return listView;
    }

    /**
     * A 20 dp icon for a LinearLayout row, vertically centred and inset 10 dp from the left.
     */
    public static ImageView createLeftIconImageView(Context context, String assetName) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, 20),
                (int) DensityUtil.dpToPx(context, 20));
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        lp.leftMargin = (int) DensityUtil.dpToPx(context, 10);
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(DrawableUtils.loadDrawable(context, assetName));
        return imageView;
    }

    /**
     * A row label sized DimensionConfig.bannerWidth by rowHeight. Its text is left-aligned and
     * vertically centred inside that box, and the box itself is centred in the parent with a 10 dp
     * left margin.
     */
    public static TextView createLeftAlignedTextView(Context context, String text) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DimensionConfig.bannerWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = (int) DensityUtil.dpToPx(context, 10);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setText(text);
        textView.setTextSize(18.0f);
        textView.setTextColor(Color.BLACK);
        textView.setHeight(DimensionConfig.rowHeight);
        // Typeface.BOLD uses the default bold face rather than fake bold.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return textView;
    }

    /**
     * Always loads the game_ico_s asset. If the asset is missing, loadDrawable returns null and
     * the view shows nothing.
     */
    public static ImageView createDefaultIconView(Context context) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) DensityUtil.dpToPx(context, 20),
                (int) DensityUtil.dpToPx(context, 20));
        lp.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(DrawableUtils.loadDrawable(context, "game_ico_s"));
        return imageView;
    }

    public static RadioGroup createRadioGroup(Context context) {
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return radioGroup;
    }

    /**
     * id is set as given. RadioGroup tracks the checked button by child id, so buttons in one
     * group need different ids. Padding is cleared to zero.
     */
    public static RadioButton createRadioButton(Context context, int id) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        radioButton.setId(id);
        radioButton.setPadding(0, 0, 0, 0);
        return radioButton;
    }

    /**
     * The integer is joined to a fixed suffix with no number formatting, so 1200 shows as 1200
     * followed by the suffix. The text is 16 sp and fake bold.
     */
    public static TextView createPriceTextView(Context context, int price) {
        TextView textView = new TextView(context);
        textView.setTextSize(16.0f);
        textView.getPaint().setFakeBoldText(true);
        textView.setText(price + "元");
        return textView;
    }
}

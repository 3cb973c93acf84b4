/*
 * Image view that clips its drawing to a rounded rectangle with a separate radius for each corner.
 * Radii are read from layout attributes and converted with ResUtil.dpToPx, and any corner still
 * equal to the default takes the shared radius. onLayout records the view size, and onDraw uses
 * that size and the radii to build a clip path before the image is drawn. When the view is too
 * small for the chosen radii, no clip is applied.
 */
package com.soldavio.okjoysdk.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import soldavio.util.ResUtil;

/**
 * 自定义圆角ImageView
 */

public class SoldaVioRadiuImageView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Marks a corner as unset: it is the default for every attribute lookup, and after conversion
     * a corner equal to it falls back to radius.
     */
    public int defaultRadius = 0;

    /**
     * 所有角的圆角一致
     */
    public int radius;
    /**
     * 左上角的圆角
     */
    public int leftTopRadius;
    /**
     * 右上角的圆角
     */
    public int rightTopRadius;
    /**
     * 右下角的圆角
     */
    public int rightBottomRadius;
    /**
     * 左下角的圆角
     */
    public int leftBottomRadius;

    //控件宽高
    public float width, height;

    public SoldaVioRadiuImageView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public SoldaVioRadiuImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public SoldaVioRadiuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * 获取属性
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        //要使裁剪效果生效，硬件加速要关闭
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Each lookup returns defaultRadius when the attribute is absent, so with no attributes at
        // all every radius starts at 0.
        radius = ResUtil.getAttrValue(context, attrs, "joy_radius", Integer.class, defaultRadius);
        leftTopRadius = ResUtil.getAttrValue(context, attrs, "joy_left_top_radius", Integer.class, defaultRadius);
        rightTopRadius = ResUtil.getAttrValue(context, attrs, "joy_right_top_radius", Integer.class, defaultRadius);
        rightBottomRadius = ResUtil.getAttrValue(context, attrs, "joy_right_bottom_radius", Integer.class, defaultRadius);
        leftBottomRadius = ResUtil.getAttrValue(context, attrs, "joy_left_bottom_radius", Integer.class, defaultRadius);

        // Conversion happens before the fallback check below, so the comparison with defaultRadius
        // is made on converted values.
        radius = ResUtil.dpToPx(context, radius);
        leftTopRadius = ResUtil.dpToPx(context, leftTopRadius);
        rightTopRadius = ResUtil.dpToPx(context, rightTopRadius);
        rightBottomRadius = ResUtil.dpToPx(context, rightBottomRadius);
        leftBottomRadius = ResUtil.dpToPx(context, leftBottomRadius);

        Log.i("SoldaVioRadiuImageView", "radius == " + radius);
        Log.i("SoldaVioRadiuImageView", "leftTopRadius == " + leftTopRadius);
        Log.i("SoldaVioRadiuImageView", "rightTopRadius == " + rightTopRadius);
        Log.i("SoldaVioRadiuImageView", "rightBottomRadius == " + rightBottomRadius);
        Log.i("SoldaVioRadiuImageView", "leftBottomRadius == " + leftBottomRadius);

        // A corner equal to defaultRadius takes the shared radius; with joy_radius 10 and only
        // joy_left_top_radius 4 given, the other three corners all end up with the converted value
        // of 10. An explicit value equal to defaultRadius is replaced the same way.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }
        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }
        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Width needed is the larger left radius plus the larger right radius, and height is
        // worked out the same way from top and bottom; with left-top 10, right-top 20,
        // right-bottom 30 and left-bottom 5, that is 10+30=40 wide and 20+30=50 high.
        int maxWidth = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int maxHeight = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        //宽高需大于 对应的角的圆角和
        if (width >= maxWidth && height > maxHeight) {
            //裁剪一个圆角路径
            Path path = new Path();
            // The path runs clockwise from the end of the top-left curve, and each corner is a
            // quadratic curve whose control point is the view's own corner.
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);

            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);

            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);

            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);

            // Clipping before super.onDraw confines the image to the rounded shape; when the size
            // check fails no clip is set and the corners stay square.
            canvas.clipPath(path);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both stay 0 until the first layout pass, and with height 0 the strict height check in
        // onDraw fails, so nothing is clipped before then.
        width = getWidth();
        height = getHeight();
    }
}

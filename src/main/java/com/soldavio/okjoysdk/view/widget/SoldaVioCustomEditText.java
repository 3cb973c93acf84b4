/*
 * Builds a horizontal row in code: an EditText that takes the spare width, followed by a 32 dp
 * square button. The constructor reads its settings straight from the AttributeSet under the
 * android namespace, so no custom styleable is involved. Later calls adjust the text, input type,
 * button visibility, click handling and animation.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input field with a button at its right end. From the layout it takes android:hint,
 * android:inputType and android:drawableRight (the button's icon; without it there is no button).
 */
public class SoldaVioCustomEditText extends LinearLayout {
    /**
     * The namespace under which the standard android: attributes are looked up in the
     * AttributeSet.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public final EditText editText;
    public final Button rightButton;

    public interface OnRightButtonClickListener {
        void onClick(View v);
    }

    public SoldaVioCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        rightButton = new Button(context);
        // 32 dp in pixels, truncated: density 1.5 gives 48, and density 2.625 gives 84.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        // Zero width with weight 1 makes the field fill whatever the button leaves, or the full
        // row when the button is gone.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightButton, new LayoutParams(size, size));
        // 0 means no resource id was found, in which case the hint is left unset.
        int hint = attrs.getAttributeResourceValue(ANDROID, "hint", 0);
        if (hint != 0) {
            editText.setHint(hint);
        }
        // Falls back to plain text when the layout gives no inputType.
        editText.setInputType(attrs.getAttributeIntValue(ANDROID, "inputType", InputType.TYPE_CLASS_TEXT));
        int icon = attrs.getAttributeResourceValue(ANDROID, "drawableRight", 0);
        if (icon != 0) {
            rightButton.setBackgroundResource(icon);
        } else {
            rightButton.setVisibility(GONE);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /** "password" hides the text, anything else shows it. */
    public void setInputType(String type) {
        // The check is case-sensitive, so "Password" or null also gives visible text; both
        // branches keep the text class.
        editText.setInputType("password".equals(type)
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    public void setRightButtonVisibility(boolean visible) {
        rightButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The listener must be non-null: it is called on every click without a check.
     */
    public void setRightButtonOnClickListener(final OnRightButtonClickListener listener) {
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setRightButtonAnimation(Animation animation) {
        rightButton.startAnimation(animation);
    }
}

/*
 * Draws its text range in the paint's own link colour with no underline; as an UpdateAppearance it
 * changes drawing only, not layout.
 */
package soldavio.login;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Draws the register link in the link colour, without underline.
 */
public class ServiceSpan extends CharacterStyle implements UpdateAppearance {
    public ServiceSpan(AccountLoginFragment fragment) {
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(tp.linkColor);
        tp.setUnderlineText(false);
    }
}

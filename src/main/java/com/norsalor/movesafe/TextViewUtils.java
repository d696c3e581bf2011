/*
 * Replaces each URL span in a TextView's text with a subclass that draws the link without an
 * underline, keeping its URL and range.
 */
package com.norsalor.movesafe;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

public class TextViewUtils {
    private static final String TAG = "TextViewUtils";

    /**
     * Remove the Underline from Hyperlink texts
     *
     * @param textView <<TextView widget>>
     */
    public static void stripUnderlines(TextView textView) {
        // Precondition: the TextView must hold Spannable text, or this cast throws
        // ClassCastException.
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        // Sets the edited text back so the view redraws with the new spans.
        textView.setText(s);
    }

    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies link color and underline, then the underline is turned off, so the
            // link color set by the caller still shows.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}

/*
 * Draws wrapped text inside a padded, bordered box at a set origin, with a scroll bar along its
 * right edge. setViewSize must run before setText, because wrapping width and bar size come from
 * the text area it computes. scrollUp and scrollDown move the offset 25 pixels at a time, and
 * paint shifts every line up by that offset.
 */
package com.dortavex.Chhotabheem;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.ImageUtil;

public final class ScrollText {

    private int barWidth = 4;
    private int barHeight = 0;
    private int barY = 0;
    private int barColor = 0xFF;
    private int padding = 1;
    public Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    private int textColor = 0xFFFFFF;
    private int borderWidth = 1;
    int lineSpacing = 2;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int textWidth = 0;
    private int textHeight = 0;
    private int scrollOffset = 0;
    private int contentHeight = 0;
    String[] lines = null;
    private int originX;
    private int originY;

    public ScrollText() {
    }

    public final void setViewSize(final int width, final int height) {
        viewWidth = width;
        viewHeight = height;
        // Text area excludes padding and border on both sides plus the bar: a width of 100 gives
        // 100 - 2 - 2 - 4 = 92.
        textWidth = width - (2 * padding) - (2 * borderWidth) - barWidth;
        textHeight = height - (2 * padding) - (2 * borderWidth);
    }


    public final void setOrigin(final int x, final int y) {
        originX = x;
        originY = y;
    }

    public final void paint(final Graphics g) {
        // Translate
        g.translate(originX, originY);
        g.setColor(textColor);
        g.setFont(font);
        g.translate(padding + borderWidth, padding + borderWidth);
        // Clipping keeps scrolled lines out of the border and bar area.
        g.setClip(0, 0, textWidth, textHeight);
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 0, i * (font.getHeight()
                        + lineSpacing)
                        - scrollOffset, Graphics.LEFT | Graphics.TOP);
            }
        }
        g.setClip(0, 0, viewWidth, viewHeight);

        // The bar is drawn only when it is clearly shorter than the view, that is, when the text
        // overflows.
        if (barHeight < viewHeight - 15) {
            g.setColor(barColor);
            g.fillRect(textWidth, barY, barWidth, barHeight);
        }
        // Translate Again to Original
        g.translate(-(padding + borderWidth), -(padding + borderWidth));
        g.translate(-originX, -originY);
    }

    public final void scrollDown() {
        scrollBy(25);
    }

    public final void scrollUp() {
        scrollBy(-25);
    }

    private void scrollBy(int delta) {
        scrollOffset += delta;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        } else if (scrollOffset > contentHeight - textHeight) {
            scrollOffset = Math.max(0, contentHeight - textHeight);
        }
        // Bar position is proportional to the offset: text height 100, content 400 and offset 200
        // give barY 50.
        barY = (textHeight * scrollOffset) / contentHeight;
    }

    public final void setText(final String source) {
        this.lines = ImageUtil.wrapText(source, font, textWidth);
        // Total Height
        contentHeight = this.lines.length * (lineSpacing + this.font.getHeight());
        // Scroll Bar
        barHeight = Math.min(textHeight, (textHeight * textHeight) / contentHeight);
        barY = 0;
        scrollOffset = 0;
    }
}

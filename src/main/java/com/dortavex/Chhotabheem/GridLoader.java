/*
 * Reads a classpath resource fully into memory, decodes it with the platform default charset and
 * parses it into an h-row, w-column int grid. loadGrid does the I/O and returns null on an
 * IOException, and parseGrid fills the cells row by row from space-separated numbers.
 */
package com.dortavex.Chhotabheem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class GridLoader {

    public final int[][] loadGrid(final String fName, final int w, final int h) {
        byte[] byteArray = null;
        String byteString;
        try {
            final InputStream resourceAsStream = this.getClass()
                    .getResourceAsStream(fName);
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            while ((b = resourceAsStream.read()) != -1) {
                bytes.write(b);
            }
            byteArray = bytes.toByteArray();
            resourceAsStream.close();
            byteString = new String(byteArray);
            return parseGrid(byteString, w, h);
        } catch (IOException e) {
            return null;
        }
    }

    // Parses space separated numbers into a grid; '-' stands for 0
    private static int[][] parseGrid(final String grid, final int w,
            final int h) {
        int i = 0;
        int j = 0;
        final int[][] layer = new int[h][w]; // rows and cols
        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                layer[i][j] = 0;
            }
        }
        i = 0;
        j = 0;
        final StringBuffer buf = new StringBuffer();
        // Digits build up in buf and a space stores them in the next cell, while '-' stores 0
        // directly. Every other character, newlines included, is skipped, so a number is stored
        // only when a space follows it.
        for (int index = 0; index < grid.length(); index++) {
            final char ch = grid.charAt(index);
            if ((grid.charAt(index) >= 48 && grid.charAt(index) <= 57) || ch == ' ') {
                if (ch == ' ') {
                    try {
                        if (buf.length() > 0) {
                            layer[i][j] = Integer.parseInt(buf.toString());
                            buf.delete(0, buf.length());
                            j++;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Appends the digit's value (char minus 48), so "12" becomes the text "12"
                    // through append(1) and then append(2).
                    buf.append(grid.charAt(index) - 48);
                }
            } else if (grid.charAt(index) == '-') {
                layer[i][j] = 0;
                j++;
            }
            // A full row moves on to the next one. After h rows parsing stops and any remaining
            // input is ignored, and cells never reached stay 0.
            if (j == w) {
                i++;
                if (i == h) {
                    break;
                }
                j = 0;
            }
        }
        return layer;
    }
}

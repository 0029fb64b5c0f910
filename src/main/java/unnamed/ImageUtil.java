/*
 * Screen helpers: area-averaging image scaling that keeps alpha, integer percentages, word
 * wrapping by pixel width with a "!" break marker, and random integers.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Image, size, text and number helpers shared by the screens.
 */
public final class ImageUtil {
	private static Random random = new Random();

	private ImageUtil() {
	}

	/**
	 * Scales an image to the given size
	 * @param source source image
	 * @param newWidth new width of the scaled image
	 * @param newHeight new height of the scaled image
	 * @return scaled image
	 */
	public static Image scaleImage(Image source, int newWidth, int newHeight) {
		int[] original = new int[source.getHeight() * source.getWidth()];
		source.getRGB(original, 0, source.getWidth(), 0, 0,
				source.getWidth(), source.getHeight());
		int[] raw = new int[newWidth * newHeight];
		int ow = source.getWidth();
		// ax[x] is where destination column edge x falls in the source, in sixteenths of a pixel;
		// scaling a width of 3 to 2 gives 0, 24 and 48.
		int[] ax = new int[newWidth + 1];
		for (int xpos = 0; xpos <= newWidth; xpos++)
			ax[xpos] = (xpos * ow << 4) / newWidth;
		int[] axa = new int[newWidth];
		int[] axb = new int[newWidth];
		// axa and axb weigh the first and last source column that a destination column covers; for
		// 3 to 2, column 1 takes source 1 at 8, source 2 at 16 and source 3 at 0.
		for (int xpos = 0; xpos < newWidth; xpos++) {
			axa[xpos] = 16 - (ax[xpos] % 16);
			axb[xpos] = ax[xpos + 1] % 16;
		}
		int oh1 = source.getHeight();
		int ypos, ypos1, j, j1, ypit, ypit1;
		int xpos, xpos1, jpw, jpw1;
		int xpit, xpit1;
		int y;
		int oxPos, oyPos;
		int f, fx, fx1;
		int p, r, g, b, a, alpha;
		int rr;
		int[] ay = new int[newHeight + 1];
		for (ypos1 = 0; ypos1 <= newHeight; ypos1++)
			ay[ypos1] = (ypos1 * oh1 << 4) / newHeight;
		for (int i = 0; i < newHeight; i++) {
			ypos = ay[i];
			ypos1 = ay[i + 1];
			j = ypos >>> 4;
			j1 = ypos1 >>> 4;
			ypit = (16 - (ypos % 16));
			ypit1 = (ypos1 % 16);
			for (int k = 0; k < newWidth; k++) {
				xpos = ax[k];
				xpos1 = ax[k + 1];
				jpw = xpos >>> 4;
				jpw1 = xpos1 >>> 4;
				xpit = (16 - (xpos % 16));
				xpit1 = (xpos1 % 16);
				a = r = g = b = rr = alpha = 0;
				for (y = j; y <= j1; y++) {
					oyPos = 16;
					if (j == j1) {
						oyPos = (ypos1 - ypos);
					} else if (y == j) {
						oyPos = ypit;
					} else if (y == j1) {
						oyPos = ypit1;
					}
					if (oyPos == 0)
						continue;
					for (int x = jpw; x <= jpw1; x++) {
						oxPos = 16;
						if (jpw == jpw1) {
							oxPos = (xpos1 - xpos);
						} else if (x == jpw) {
							oxPos = axa[k];
						} else if (x == jpw1) {
							oxPos = axb[k];
						}
						// A zero weight marks an edge lying exactly on a pixel boundary and is
						// skipped, so source 3 in the example above, past the image, is never
						// read.
						if (oxPos == 0)
							continue;
						p = original[x + y * source.getWidth()];
						// rr sums the overlap of every pixel while the colour sums weigh it by
						// alpha, so transparent pixels dilute alpha but add no colour; coverage
						// that is all transparent stays 0.
						f = (oxPos * oyPos);
						rr += f;
						if ((fx = (p >>> 24)) != 0) {
							fx1 = f * fx;
							a += fx1;
							r += fx1
									* ((p & 0x00ff0000) >>> 16);
							g += fx1
									* ((p & 0x0000ff00) >>> 8);
							b += fx1 * (p & 0x000000ff);
						}
					}
				}
				if (a > 0) {

					alpha = a / rr;
					r = r / a;
					g = g / a;

					b = b / a;
				}
				raw[(k + i * newWidth)] = (alpha << 24) | (r << 16)
						| (g << 8) | b;
			}
		}
		return Image.createRGBImage(raw, newWidth, newHeight, true);
	}

	/**
	 * @return percent per cent of size
	 */
	public static int percentOf(int size, int percent) {
		// Multiplies first, and the result truncates, so 3 percent of 250 is 7.
		return size * percent / 100;
	}

	/**
	 * Wraps text into lines no wider than maxWidth
	 * @return the lines
	 */
	public static String[] wrapText(final String txt, final Font f, final int maxWidth) {
		// Word wrap; a "!" after a word forces a line break
		String elem = "";
		final String breakMarker = "!";
		final Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		int lineWidth = 0;
		int start = 0;
		int end = txt.indexOf(' ');
		if (end == -1) {
			end = txt.length();
		}
		lineWidth = 0;
		final int spaceWidth = f.stringWidth(" ");
		while (end != -1) {
			final String word = txt.substring(start, end);
			// elem is the character after the space that ends this word; a "!" there closes the
			// line after the word and is skipped, and it is checked only while end is more than
			// three characters before the end of the text.
			if (end < txt.length() - 3) {
				elem = txt.substring(end + 1, end + 2);
			} else {
				elem = "";
			}
			final int elementW = f.stringWidth(word);
			lineWidth += elementW;
			if (line.length() > 0) {
				lineWidth += spaceWidth;
			}
			if (line.length() > 0 && lineWidth > maxWidth
					|| breakMarker.equalsIgnoreCase(elem)) {
				if (breakMarker.equalsIgnoreCase(elem)) {
					line.append(word);
				}
				lines.addElement(line.toString());
				line.setLength(0);
				if (!breakMarker.equalsIgnoreCase(elem)) {
					line.append(word);
				}
				lineWidth = elementW;
			} else {
				if (line.length() > 0) {
					line.append(' ');
				}
				line.append(word);
			}
			// The last word ends at the text length and stops the loop; empty text gives no lines.
			if (end == txt.length()) {
				break;
			}
			if (breakMarker.equalsIgnoreCase(elem)) {
				start = end + 2;
			} else {
				start = end + 1;
			}
			end = txt.indexOf(' ', start);
			if (end == -1) {
				end = txt.length();
			}
		}
		if (line.length() > 0) {
			lines.addElement(line.toString());
		}
		final String[] wrapped = new String[lines.size()];
		lines.copyInto(wrapped);
		return wrapped;
	}

	/**
	 * @return a random number n with lo <= n < hi
	 */
	public static int randomInt(int lo, int hi) {
		// hi must exceed lo, or nextInt throws; randomInt(2, 5) gives 2, 3 or 4.
		return lo + random.nextInt(hi - lo);
	}
}

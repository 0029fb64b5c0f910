package obsatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.ImageUtil;

/**
 * Loads ads and paints them on the top and bottom of the canvas or as a
 * full screen ad.
 */
public final class Advertisements implements AdListener {
	private AdManager loader = null;
	private String affirmativeValue = "Yes";
	private String iofValue = "";
	private boolean drawTopBackground;
	private boolean drawBottomBackground;
	private Image topAdImage;
	private Image bottomAdImage;
	private Image fullsScreenAdImage;
	private String topUrl = "";
	private String bottomUrl = "";
	private String fullscreenUrl = "";
	private int backgroundColor = 0x8000;
	private MIDlet midlet;
	Canvas canvas;
	private int screenHeight;
	private int screenWidth;	
	private int heightThreshold = 320;
	private int adCounter = 1;
	//max height of the ad
	private int maxAdHeight = 0;
	private int topAdHeight = 0;
	private int bottomAdHeight = 0;
	//images for the ad
	private Image skipImage;
	private Image skipImageAlt0;
	private Image skipImageAlt1;
	private Image viewAddImage0;
	private Image viewAddImage1;
	private static boolean isPointerPressed = false;
	private int selectedOption = 0;
	private boolean showFullScreenAdd = false;
	private AdsListener listener;
	public static int ACTION_SKIP = 100;
	private static int ACTION_CLICK = 101;
	private int borderRange = 10;
	private int appId;
	private String statsValue = "";
	private String iofString = "";
	private static Advertisements instance;
	//left and right corner padding
	private int adMargin = 0;
	private int bottomMarginPadding = 0;
	//y position of top and bottom ads
	private int bottomAddY;
	private int topAddY;
	private boolean isBottomAdEnabled = true;
	boolean isSecondaryButtonsVisible = false;
	private boolean shouldTimerLoop = false;
	private boolean isTopAddEnabled = true;
	private boolean isSkip = true;
	private Font commonFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static String SERVER_URL = "http://www.adserver.example/vAppAdsController";
	private int skipButtonCorner = 0;
	private int rectX = 0;
	private int rectY = 10;
	private static int lastRandom = -1;

	/**
	 * Get instance of the Advertisements class
	 * @param midlet_ MIDlet object from main canvas
	 * @param screenWidth_ screenwidth of the screen
	 * @param screenHeight_ screen height of the screen
	 * @param canvas_ current canvas
	 * @param listener_ interface to call back when events occour
	 * @param iofString_ "Yes" to request the ads from the server, otherwise they are loaded in the app
	 * @return Advertisements class object
	 */
	public static Advertisements getInstance(MIDlet midlet_, int screenWidth_,
			int screenHeight_, Canvas canvas_, AdsListener listener_,
			String iofString_) {
		// Only the first call builds the object. Later calls replace only the listener, so their
		// screen size, canvas and mode string are ignored.
		if (instance == null)
			instance = new Advertisements(midlet_, screenWidth_, screenHeight_,
					canvas_, listener_, iofString_);
		else
			instance.listener = listener_;
		return instance;
	}

	/**
	 * Reads the app configuration, loads the button images and starts requesting ads
	 * @param midlet_ MIDlet object from main canvas
	 * @param screenWidth_ screenwidth of the screen
	 * @param screenHeight_ screen height of the screen
	 * @param canvas_ current canvas
	 * @param listener_ interface to call back when events occour
	 * @param iofString_ "Yes" to request the ads from the server, otherwise they are loaded in the app
	 */
	private Advertisements(MIDlet midlet_, int screenWidth_, int screenHeight_,
			Canvas canvas_, AdsListener listener_, String iofString_) {
		try {
			// Reading adsId of the app
			midlet = midlet_;
			// A missing or non-numeric SMID property is swallowed here. appId then stays 0 and
			// setup goes on.
			try {
				String id = midlet.getAppProperty("SMID");
				statsValue = midlet.getAppProperty("STATS");
				iofString = midlet.getAppProperty("IOF");
				System.out.println("readConfig IOFString " + iofString);
				this.appId = Integer.parseInt(id);
			} catch (Exception e) {
			}
			// The argument, not the IOF property read above, decides the request mode.
			iofString = iofString_;
			iofValue = iofString;
			// Get main canvas object
			canvas = canvas_;
			// Getting the screenHeight and screenWidth of the device

			screenHeight = screenHeight_;
			screenWidth = screenWidth_;
			// calculate ad margin
			adMargin = (screenWidth * 4) / 100;
			// callback setup
			listener = listener_;

			// Short screens get a 20% ad band and no bottom ad height; taller ones get 15% for
			// both. For example, 240 px high gives 48, and 640 px high gives 96.
			if (screenHeight < heightThreshold) {
				// set ad max height
				maxAdHeight = (screenHeight * 20) / 100;
				topAdHeight = maxAdHeight;
			} else {
				// set ad max height
				maxAdHeight = (screenHeight * 15) / 100;
				topAdHeight = maxAdHeight;
				bottomAdHeight = maxAdHeight;
			}
			// creating a bottom margin for bottom add
			bottomMarginPadding = (screenHeight * 13) / 100;

			// Initializing the loader that will make the requests

			loader = new AdManager(midlet_, appId, screenWidth, screenHeight,
					statsValue, this);
			// The loader must exist before this call, because in "Yes" mode requestAds calls it
			// directly.
			requestAds();
			new Thread(new InitialLoadTask(this)).start();
			startTimer(true, 20000);
			// If any button image fails to load, the images after it and both house banners stay
			// unset.
			try {
				// creating skip button image
				skipImage = Image.createImage("/addimg/skip.png");
				skipImage = ImageUtil.scaleImage(skipImage, (screenWidth * 20)
						/ 100, (screenHeight * 15) / 100);

				// creating skip and view ad button images
				skipImageAlt0 = Image.createImage("/addimg/skip0.png");
				skipImageAlt0 = ImageUtil.scaleImage(skipImageAlt0, (screenWidth * 45)
						/ 100, (screenHeight * 10) / 100);

				skipImageAlt1 = Image.createImage("/addimg/skip1.png");
				skipImageAlt1 = ImageUtil.scaleImage(skipImageAlt1, (screenWidth * 45)
						/ 100, (screenHeight * 10) / 100);

				viewAddImage0 = Image.createImage("/addimg/viewadde0.png");
				viewAddImage0 = ImageUtil.scaleImage(viewAddImage0, (screenWidth * 45)
						/ 100, (screenHeight * 10) / 100);

				viewAddImage1 = Image.createImage("/addimg/viewadde1.png");
				viewAddImage1 = ImageUtil.scaleImage(viewAddImage1, (screenWidth * 45)
						/ 100, (screenHeight * 10) / 100);

				// Creating top ads image
				topAdImage = loadHouseBanner();
				// create bottom ads image
				bottomAdImage = loadHouseBanner();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			System.out.println("Exception in Advertisements");
		}
	}

	/**
	 * Loads the app's own house banner, sized for the ad slots
	 * @return the banner image
	 */
	Image loadHouseBanner() throws IOException {
		// The height is 10% of the screen, capped at 45. For example, 480 px high gives 48, which
		// is cut to 45. The width is 80% of the screen.
		int height = (screenHeight * 10) / 100;
		if (height > 45)
			height = 45;
		InputStream in = getClass().getResourceAsStream("/addimg/topadd.png");
		try {
			return ImageUtil.scaleImage(Image.createImage(in), (screenWidth * 80) / 100, height);
		} finally {
			in.close();
		}
	}

	/**
	 *  Paint ads on top and bottom of the screen
	 * @param g main canvas graphics object
	 */
	public final void paintAds(Graphics g, int clipWidth, int clipHeight) {
		// The bottom ad is painted only on screens at least heightThreshold high. Shorter screens
		// show only the top ad.
		if (screenHeight >= heightThreshold) {
			// top ads
			drawTopAd(g, 0);
			// Paint bottom ads
			// if should display bottom ad (not with low resolution)
			if (isBottomAdEnabled) {
				if (bottomAdImage != null) {
					int bottomY = screenHeight - bottomAdImage.getHeight();
					// This is kept for the hit test in pointerPressed, so a touch only matches
					// after a paint.
					bottomAddY = bottomY;
					// if image height is less than max height
					if (bottomAdImage.getHeight() < maxAdHeight) {
						// if it should be opaque
						if (drawBottomBackground) {
							g.setColor(backgroundColor);
							g.fillRect(0, bottomY - 5, screenWidth,
									(bottomAdImage.getHeight() + 6));
						}
						g.drawImage(bottomAdImage, screenWidth / 2, bottomY,
								Graphics.HCENTER | Graphics.TOP);
					} else {
						// if it should be opaque
						if (drawBottomBackground) {
							g.setColor(backgroundColor);
							// A taller image keeps its top at screenHeight - maxAdHeight, so the
							// part below the screen edge is clipped.
							g.fillRect(0, screenHeight - (maxAdHeight + 5),
									screenWidth, (bottomAdImage.getHeight() + 6));
						}
						g.drawImage(bottomAdImage, screenWidth / 2, screenHeight
								- maxAdHeight, Graphics.HCENTER | Graphics.TOP);
					}
					// save the area occupied by bottom ads
					if (bottomAdImage.getHeight() < maxAdHeight)
						bottomAdHeight = bottomAdImage.getHeight();
					else
						bottomAdHeight = maxAdHeight;
				} else
					// minimal height when there is no bottom ad
					bottomAdHeight = 5;
			}
		} else
			drawTopAd(g, 0);
	}

	/**
	 * 	Paint ads on the top of the screen.
	 * @param g maincanvas graphics object
	 * @param y top image starting top position
	 */
	private void drawTopAd(Graphics g, int y) {
		topAddY = y;
		if (!(topAdImage != null && isTopAddEnabled)) {
			// 5 px is reported as the occupied height when no top ad is shown.
			topAdHeight = 5;
			return;
		}
		// top ads
		if (topAdImage.getHeight() < maxAdHeight) {
			// paint area
			if (drawTopBackground) {
				g.setColor(backgroundColor);
				// 4 for outer area.
				g.fillRect(0, y, screenWidth, (topAdImage.getHeight() + 4));
			}

			if (topAdImage.getHeight() < maxAdHeight)
				g.drawImage(topAdImage, screenWidth / 2, y,
						Graphics.HCENTER | Graphics.TOP);
			else
				g.drawImage(topAdImage, screenWidth / 2, maxAdHeight,
						Graphics.HCENTER | Graphics.BOTTOM);

		} else {
			// paint area
			if (drawTopBackground) {
				g.setColor(backgroundColor);
				// 4 for outer area.
				g.fillRect(0, y, screenWidth, (topAdImage.getHeight() + 4));
			}
			// A taller image is anchored by its bottom at maxAdHeight, so its upper part falls
			// above y and is clipped.
			g.drawImage(topAdImage, screenWidth / 2, maxAdHeight,
					Graphics.HCENTER | Graphics.BOTTOM);
		}

		// save the area occupied by top ads
		if (topAdImage.getHeight() < maxAdHeight)
			topAdHeight = topAdImage.getHeight();
		else
			topAdHeight = maxAdHeight;

	}

	/**
	 * Paint full canvas if incoming full screen ad
	 * @param gr main canvas graphics object
	 * @return true if the full screen ad was painted on the screen
	 */
	public final boolean paintFullScreen(Graphics gr) {
		// The layout is chosen once per showing. pointerPressed and keyPressed clear
		// shouldTimerLoop, so the next showing picks it again.
		if (!shouldTimerLoop) {
			shouldTimerLoop = true;
			isSecondaryButtonsVisible = false;
			// get random position
			if (randomCorner(0, 2) == 0) {
				// When isSkip is true, the view ad button sits on the left and the skip button on
				// the right. Otherwise the sides are swapped.
				isSkip = true;
				// get skip button is selected
				selectedOption = 0;
			} else {
				isSkip = false;
				// get select button is selected
				selectedOption = 1;
			}
			System.out.println("hide skip for three sec");
			// secondary buttons are shown later by this task
			new Thread(new SkipHideTask(this)).start();
			// get skip button pos
			skipButtonCorner = randomCorner(0, 4);
		}
		// The skip image is inset 10 px from the chosen corner: 0 top right, 1 top left, 2 bottom
		// left, 3 bottom right.
		if (skipButtonCorner == 0) {
			// top right corner
			rectX = screenWidth - (10 + skipImage.getWidth());
			rectY = 10;
		} else if (skipButtonCorner == 1) {
			// top left corner
			rectX = 10;
			rectY = 10;
		} else if (skipButtonCorner == 2) {
			// bottom left corner
			rectX = 10;
			rectY = screenHeight - (10 + skipImage.getHeight());
		} else if (skipButtonCorner == 3) {
			// bottom right corner
			rectX = screenWidth - (10 + skipImage.getWidth());
			rectY = screenHeight - (10 + skipImage.getHeight());
		}

		gr.setFont(commonFont);
		// Returns false without painting while no full screen image has arrived.
		if (fullsScreenAdImage != null) {
			gr.setColor(backgroundColor);
			gr.fillRect(10, 10, screenWidth - 20, screenHeight - 20);
			gr.drawImage(fullsScreenAdImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);

			// if pointer pressed then make skip button image visible superimposing
			if (isPointerPressed) {
				if (skipImage != null) {
					gr.drawImage(skipImage, rectX, rectY, 0);
				}
				return true;

			} else {
				if (isSkip) {
					drawLeftButton(gr, viewAddImage1, viewAddImage0);
					if (isSecondaryButtonsVisible)
						drawRightButton(gr, skipImageAlt1, skipImageAlt0);
				} else {
					drawRightButton(gr, viewAddImage1, viewAddImage0);
					if (isSecondaryButtonsVisible)
						drawLeftButton(gr, skipImageAlt1, skipImageAlt0);
				}

				return true;
			}
		} else
			return false;
	}

	/**
	 * get random number with in range
	 * @param start lower range (always 0)
	 * @param stop upper range
	 * @return random position for the skip button on fullscreen ad
	 */
	private static int randomCorner(int start, int stop) {
		int randOrdinal = 0;

		start = 0;
		// The result lies in 0..stop-1 and never repeats the previous result. lastRandom is shared
		// by every caller, so the corner pick also avoids the side pick. For example, if
		// lastRandom is 2 and the roll is 2, the result is 1; if lastRandom is 0 and the roll is
		// 0, the result is 1.
		randOrdinal = start + Math.abs(new Random().nextInt()) % stop;
		if (stop == randOrdinal)
			randOrdinal--;

		if (lastRandom == randOrdinal) {
			if (randOrdinal == 0)
				++randOrdinal;
			else
				--randOrdinal;
		}
		lastRandom = randOrdinal;
		return randOrdinal;
	}

	/**
	 * Paint lest button and sets the alternate image on the screen
	 * @param g main canvas graphics object
	 * @param img1 image for the button to be shown
	 * @param img0 image for the button to alt to be shown
	 */
	private void drawLeftButton(Graphics g, Image img1, Image img0) {
		// img1 is drawn while this button is selected and img0 otherwise. The button sits adMargin
		// + 1 from the left edge.
		if (selectedOption == 0) {
			if (img1 != null)
				g.drawImage(img1, adMargin + 1, screenHeight - adMargin + 1,
						Graphics.BOTTOM | Graphics.LEFT);
		} else {
			if (img0 != null)
				g.drawImage(img0, adMargin + 1, screenHeight - adMargin + 1,
						Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	/**
	 * Paint right button and sets the alternate image on the screen
	 * @param g main canvas graphics object
	 * @param img1 image for the button to be shown
	 * @param img0 image for the button to alt to be shown
	 */
	private void drawRightButton(Graphics g, Image img1, Image img0) {
		if (selectedOption == 1) {
			if (img1 != null)
				g.drawImage(img1, screenWidth - adMargin + 1, screenHeight
						- adMargin + 1, Graphics.BOTTOM | Graphics.RIGHT);
		} else {
			if (img0 != null)
				g.drawImage(img0, screenWidth - adMargin + 1, screenHeight
						- adMargin + 1, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/**
	 * set flag to paint background
	 * @param top paint the background of top ad
	 * @param bottom paint the background of bottom ad
	 */
	public final void setBackgroundFlags(boolean top, boolean bottom) {
		drawTopBackground = top;
		drawBottomBackground = bottom;
	}

	/**
	 * Open the URL of the fullscreen ad and hide the full screen ad
	 */
	private void hideFullScreenAd() {
		// The URL is opened before the timer task is started with false.
		openUrl(fullscreenUrl);
		startTimer(false, 0);
	}

	/**
	 * sets background color
	 * @param color_ backgroung color
	 */
	public final void setBackgroundColor(int color_) {
		backgroundColor = color_;
	}

	/**
	 * returns height occupied by the top ads
	 * @return top height occupied by the top ads
	 */
	public final int getTopAdHeight() {
		return topAdHeight;
	}

	/**
	 * returns height occupied by the bottom ads
	 * @return height occupied by the bottom ads
	 */
	public final int getBottomAdHeight() {
		return bottomAdHeight;
	}

	/**
	 * Performs action based on touch
	 * @param x touch x postion of touch
	 * @param y touch y postion of touch
	 * base don action skip or atcion click callback will occur
	 */
	public final boolean pointerPressed(int x, int y) {
		isPointerPressed = true;
		System.out.println("pointerPressed x " + x + " y " + y);
		System.out.println("pointerPressed showFullScreenAdd "
				+ showFullScreenAdd);
		// rectX and rectY come from the last paintFullScreen. Any touch outside the skip image,
		// with its edges excluded, counts as a click on the ad.
		if (showFullScreenAdd) {
			shouldTimerLoop = false;
			System.out.println("screenWidth " + screenWidth + " borderRange "
					+ borderRange);
			if (x > rectX && x < rectX + skipImage.getWidth() && y > rectY
					&& y < rectY + skipImage.getHeight()) {
				System.out
						.println("call advertisementsCallBack skip add advertisementsListner "
								+ listener);
				listener.onAdAction(ACTION_SKIP);
				startTimer(false, 0);
			} else {
				System.out.println("click add");
				listener.onAdAction(ACTION_CLICK);
				hideFullScreenAd();
			}
		} else {
			// These hit areas mirror where paintAds drew each banner.
			if (bottomAdImage != null && isBottomAdEnabled
					&& screenHeight >= heightThreshold) {
				// if image height is less than max height
				if (bottomAdImage.getHeight() < maxAdHeight) {
					if (x > screenWidth / 2 - bottomAdImage.getWidth() / 2
							&& x < screenWidth / 2 + bottomAdImage.getWidth() / 2
							&& y > bottomAddY
							&& y < bottomAddY + bottomAdImage.getHeight()) {
						// Opening the url of ad
						openUrl(bottomUrl);
					}
				} else if (x > screenWidth / 2 - bottomAdImage.getWidth() / 2
						&& x < screenWidth / 2 + bottomAdImage.getWidth() / 2
						&& y > screenHeight - maxAdHeight && y < screenHeight) {
					// Opening the url of ad
					openUrl(bottomUrl);
				}
			}
			if (topAdImage != null && isTopAddEnabled) {
				if (x > screenWidth / 2 - topAdImage.getWidth() / 2
						&& x < screenWidth / 2 + topAdImage.getWidth() / 2
						&& y > topAddY && y < topAddY + topAdImage.getHeight()) {
					// Opening the url of ad
					openUrl(topUrl);
				}
			}
		}
		// Always returns false.
		return false;
	}

	/**
	 * Request server for the ads
	 */
	void requestAds() {
		// The match against "Yes" ignores case. Any other value uses ServerRequestTask instead of
		// the loader.
		if (iofValue.equalsIgnoreCase(affirmativeValue)) {
			System.out.println("Request Server");
			loader.loadAd(false);
		} else {
			System.out.println("Request In");
			new Thread(new ServerRequestTask(this)).start();
		}
	}
	
	/**
	 * Start and stop timeres based on flag
	 * @param start start or stop
	 * @param delay time to wait
	 */
	private void startTimer(boolean start, int delay) {
		new Thread(new TimerTask2(this, start, delay)).start();
	}

	/**
	 * Starts the ad task in its own thread
	 */
	void startAdTask() {
		new Thread(new AdTask(this)).start();
	}

	public final void onAdsReceived(Vector vector) {

		try {
			System.out.println("adsReceived " + vector);
			// The vector layout used here is: 0 the image, 1 the URL, 3 the ad type. Shorter
			// vectors are only logged.
			if (vector != null && vector.size() >= 4) {

				String adType = (String) vector.elementAt(3);
				if (adType.equalsIgnoreCase("FullScreenAdd")) {
					try {
						fullsScreenAdImage = (Image) vector.elementAt(0);
						fullscreenUrl = (String) vector.elementAt(1);
						listener.onAdLoaded();
					} catch (Exception e) {
					}
					// A full screen reply without an image schedules another request after 10 s.
					if (fullsScreenAdImage == null)
						startTimer(true, 10000);
				} else {
					// adCounter starts at 1, so banners alternate top, bottom, top. On short
					// screens, even counts also refresh the top ad, because no bottom ad is drawn
					// there.
					if (adCounter % 2 == 0) {
						if (screenHeight < heightThreshold) {
							topAdImage = (Image) vector.elementAt(0);
							topUrl = (String) vector.elementAt(1);
						}
						bottomAdImage = (Image) vector.elementAt(0);
						bottomUrl = (String) vector.elementAt(1);
					} else {
						topAdImage = (Image) vector.elementAt(0);
						topUrl = (String) vector.elementAt(1);
					}
					listener.onAdLoaded();
				}
			} else if (vector != null)
				System.out.println("vector size " + vector.size());
			canvas.repaint();
			// The counter advances for every reply, including full screen and short ones, which
			// shifts the top and bottom alternation.
			adCounter++;
		} catch (Exception ex) {
			System.out.println(" Exception in adsReceived " + ex
					+ "\n Vector size " + vector.size());
		}

	}

	public final void onAdsError(int error) {
		System.out.println(" adsReceivedError " + error);
		// Only error -2 schedules a retry after 10 s. Other codes stop further requests from this
		// path.
		if (error == -2) {
			
		startTimer(true, 	10000);
			
		}
	}

	/**
	 * Calls on other events of the ads for example selcting or opening the url of the ad
	 * @param keyCode current key code pressed
	 */
	public final void keyPressed(int keyCode) {
		switch (keyCode) {

		// Selection moves only after the secondary button appears, and is clamped to 0..1.
		case -4:
			if (isSecondaryButtonsVisible) {
				selectedOption++;
				if (selectedOption > 1)
					selectedOption = 1;
			}
			break;
		case -3:
			if (isSecondaryButtonsVisible) {
				selectedOption--;
				if (selectedOption < 0)
					selectedOption = 0;
			}
			break;

		case -5:
			if (showFullScreenAdd) {
				// Option 0 is the left button. It is view ad when isSkip is true and skip
				// otherwise.
				if (selectedOption == 0) {
					if (isSkip) {
						shouldTimerLoop = false;
						listener.onAdAction(ACTION_CLICK);
						hideFullScreenAd();
					} else {
						shouldTimerLoop = false;

						listener.onAdAction(ACTION_SKIP);
						startTimer(false, 0);
					}
				} else if (selectedOption == 1 && isSecondaryButtonsVisible) {
					if (isSkip) {
						shouldTimerLoop = false;
						listener.onAdAction(ACTION_SKIP);
						startTimer(false, 0);
					} else {
						shouldTimerLoop = false;
						listener.onAdAction(ACTION_CLICK);
						hideFullScreenAd();
					}
				}
			} else {
				// Outside the full screen ad, the key opens the top URL first. The bottom URL is
				// used only when the top one does not qualify.
				if (drawTopBackground && isTopAddEnabled) {
					openUrl(topUrl);
				} else if (drawBottomBackground && isBottomAdEnabled) {
					openUrl(bottomUrl);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the ad url on simulator and on device
	 * @param url_ url of the ad
	 */
	private void openUrl(String url_) {
		// Empty URLs and URLs not starting with "http" are ignored, so a banner with no URL does
		// nothing.
		if (url_.length() == 0 || !url_.startsWith("http")) {
			return;
		}

		try {

			midlet.platformRequest(url_);
		} catch (Exception e) {
			System.out.println(" Exception in iOpenUrl " + e);
		}
	}

	public final void setShowFullScreenAdd(boolean value) {
		// This flag decides whether touches and keys act on the full screen ad or on the banners.
		// paintFullScreen does not check it.
		showFullScreenAdd = value;
	}

	public final void disableBottomAd(boolean shouldEnable){
		isBottomAdEnabled = false;
	}
}

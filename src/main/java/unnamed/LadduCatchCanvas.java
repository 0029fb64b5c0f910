/*
 * Runs a catching game on a full-screen canvas: items fall along a 4-row by 8-column board, and
 * the score, misses and lives change according to where each item is when it is checked. The
 * constructor loads and scales the artwork, builds the board and starts a repeating timer. paint
 * draws the screen for currentState, and during play it also runs checkLevelUp and
 * updateCollisions, so game logic advances with each repaint. Key and touch handlers, and tick,
 * change currentState. Many changes first pass through STATE_FULL_SCREEN_AD with a code stored in
 * nextState, which onAdAction applies once the ad is done or skipped.
 */
package unnamed;

import com.dortavex.Chhotabheem.SaveTheLadoo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class LadduCatchCanvas extends Canvas implements CommandListener,
			PlayerListener, obsatra.AdsListener, GameContext, Renderable {
	// Sound and misc
	private String[] sounds = { "/res/game/irritate.wav", // index 0
				"/res/game/sweetsound.wav"   // index 1
	};
	private int soundIndex;
	/**
	 * State codes 0 to 7 compared against the static currentState. They are plain instance fields,
	 * but no code in this class changes them.
	 */
	private int STATE_START = 0;
	private int STATE_PLAYING = 1;
	private int STATE_GAME_OVER = 2;
	private int STATE_FULL_SCREEN_AD = 3;
	private int STATE_LEVEL_UP = 4;
	private int STATE_COMPLETE = 5;
	private int STATE_PAUSED = 6;
	private int STATE_INTRO = 7;
	/**
	 * Set to 1 while the life-over image is drawn during play. onAdAction sets it, and tick clears
	 * it after 50 play ticks.
	 */
	private int lifeLostFlag;
	/**
	 * Holds the most recent Player from playSound. Every sound creates a new one.
	 */
	private javax.microedition.media.Player player;
	// Tile types
	private int TILE_LADDU = 4;
	/**
	 * Cell values read from the board and the level grid: 4 is a laddu, 3 a rat and 5 the player's
	 * start cell.
	 */
	private int TILE_RAT = 3;
	private int TILE_PLAYER = 5;
	// Menu & UI
	private boolean waitingForStart;
	private com.dortavex.Chhotabheem.ScrollText textBox;
	/**
	 * Grows in steps of 5, so checkLevelUp can test scoreThresholds for exact equality.
	 */
	private int score;
	/**
	 * Caught rats. tick acts as soon as this reaches 1 and sets it back to 0.
	 */
	private int ratCount;
	private com.dortavex.Chhotabheem.LevelSelector levelMenu;
	/**
	 * Static, so other classes can read or set the screen state directly.
	 */
	public static int currentState;
	/**
	 * The board is rows by columns (4 by 8, set in the constructor). The level loops and the grid
	 * index levelMap[row][col] rely on these sizes.
	 */
	private int rows;
	private int columns;
	private java.util.Timer timer;
	public GameBoard board;
	// Images
	private Image backgroundImage;
	private Image backButtonImage;
	private Image pausedImage;
	private Image resumeButtonImage;
	/**
	 * Static copies of the canvas size, taken once after full-screen mode is switched on.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private DirectionalMover playerSprite;
	/**
	 * The single item currently falling. updateCollisions and loadLevel replace it whenever they
	 * build a new sprite.
	 */
	public static PatrolWalker activeFallingSprite;
	private Image spriteSheet;
	private Image gameOverImage;
	private Image lifeOverImage;
	private Image levelUpImage;
	private Image gameCompleteImage;
	private Image menuButtonImage;

	// Game stats
	private int lives = 3;
	// Level handling
	private com.dortavex.Chhotabheem.GridLoader levelLoader;
	/**
	 * Indexed by level - 1. There is one file per level, which matches levelCount of 15.
	 */
	private String[] levelFiles = { "/res/level/level_1.txt",
				"/res/level/level_2.txt", "/res/level/level_3.txt",
				"/res/level/level_4.txt", "/res/level/level_5.txt",
				"/res/level/level_6.txt", "/res/level/level_7.txt",
				"/res/level/level_8.txt", "/res/level/level_9.txt",
				"/res/level/level_10.txt", "/res/level/level_11.txt",
				"/res/level/level_12.txt",
				"/res/level/level_13.txt", "/res/level/level_14.txt",
				"/res/level/level_15.txt" };
	/**
	 * The highest unlocked level, read from and written to LevelSelector's storage.
	 */
	private int maxLevel = 1;
	private int level = 1;
	private int[][] levelMap;
	private int levelCount = 15;
	private obsatra.Advertisements overlay;
	private SaveTheLadoo midlet;
	/**
	 * Shared by two counters: the 20-tick pause in STATE_LEVEL_UP and the 50-tick display of the
	 * life-over image.
	 */
	private int tickCounter;
	/**
	 * The highlighted entry on the game-over, paused and complete screens. Up and down keys keep
	 * it within 1 to 3, wrapping at both ends.
	 */
	private int menuSelection;
	private static int topBarHeight;
	private static int bottomBarHeight;
	public static LadduCatchCanvas instance;
	// Input handling
	private int lastKey;
	private Image[] numberImages;
	// Speed and timing

	private int FALL_DELAY = 35;
	/**
	 * Decremented once every 10 play ticks. It is reset to FALL_DELAY on a new game, a level-up or
	 * a lost life.
	 */
	private int fallTimer = FALL_DELAY;
	/**
	 * The state to apply after the full-screen ad: 1 paused, 2 level up, 3 game over, 4 life lost.
	 * After it is applied it is set to -1.
	 */
	private int nextState;
	/**
	 * Only 1 lets updateCollisions run. loadLevel also uses this value to choose the player's
	 * starting x.
	 */
	private static int difficulty = 1;
	private int ladduCount;
	private Image basketImage;
	private int missCount;
	/**
	 * Recomputed on every paint and used for falling speed as cellHeight / cellDivisor. For levels
	 * 1 to 8 it is cellWidth / 3; for a cell 30 wide and 20 high that gives divisor 10 and speed
	 * 2. From level 9 it is fixed at 3, giving speed 6 for the same cell.
	 */
	public static int cellDivisor;
	/**
	 * Repeat period in milliseconds for the timer task started by startTimer.
	 */
	private static int timerPeriod = 50;
	/**
	 * Score that ends level n is scoreThresholds[n - 1]. Score carries over between levels, so
	 * level 1 ends at 50, level 2 at 100, and so on.
	 */
	private int[] scoreThresholds = { 50, 100, 150, 200, 250, 300, 350, 400,
				450, 500, 550, 600, 650, 700, 800 };
	/**
	 * Up to 10 milk sprites stacked on each catch. After all 10 slots are used, further catches
	 * add none.
	 */
	private MilkSprite[] drops;
	private MilkAnimation basketSprite;
	private Image replayButtonImage;
	private String highScoreText;
	private int highScore;
	private int lastScore = 0;
	private int spareCount = 0;
	private Command backCommand;

	/**
	 * Y position for the next milk sprite. It starts at the screen height and rises 15 pixels for
	 * each of the first six slots filled.
	 */
	private int dropY;
	/**
	 * Starts at 1 and grows by 1 with each milk sprite added. The basket sprite keeps rising while
	 * this is 7 or less.
	 */
	private int dropCount;
	private int basketY;
	/**
	 * Counts play ticks from 0 to 10, and each wrap lowers fallTimer by one.
	 */
	private int frameTick;
	private int frameCount;

	/**
	 * Sets up full-screen mode, ads, the story text, the level menu, the artwork and the board,
	 * then starts the repaint timer. The BACK command is added only when the midlet's device check
	 * is true.
	 */
	public LadduCatchCanvas(SaveTheLadoo midlet) {
		// Full-screen mode is switched on before getHeight and getWidth are read, so every size
		// below covers the whole display.
		this.setFullScreenMode(true);
		dropY = this.getHeight();
		dropCount = 1;
		basketY = this.getHeight() - 15;
		frameCount = 0;
		// Publishes this object through the static field so other classes can reach the live game.
		instance = this;
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		this.midlet = midlet;

		this.columns = 8;
		this.rows = 4;

		this.textBox = new com.dortavex.Chhotabheem.ScrollText();
		overlay = obsatra.Advertisements.getInstance(this.midlet, screenWidth,
					screenHeight, this, this,
					SaveTheLadoo.adFlow);
		this.topBarHeight = this.overlay.getTopAdHeight();
		this.bottomBarHeight = this.overlay.getBottomAdHeight();
		// Height left between the top and bottom ad bars. With a 320-pixel screen and two 50-pixel
		// bars it is 220, and the text box becomes 210 high.
		int barY = screenHeight - (this.topBarHeight + this.bottomBarHeight);
		this.textBox.setViewSize(ImageUtil.percentOf(screenWidth, 96),
					barY - 10);
		this.textBox.setOrigin(ImageUtil.percentOf(screenWidth, 2),
					this.topBarHeight + 6);
		this.textBox
					.setText(com.dortavex.Chhotabheem.GameTexts.storyText);
		this.levelMenu = new com.dortavex.Chhotabheem.LevelSelector(
					screenWidth, screenHeight, this.rows,
					this.columns, this.levelCount);
		this.levelMenu.setLevelCount(this.levelCount);

		this.waitingForStart = true;
		// Restores the highest level unlocked in an earlier run.
		this.maxLevel = com.dortavex.Chhotabheem.LevelSelector.loadLevel();

		drops = new MilkSprite[10];

		System.out.println("previous high score isssss" + highScore);

		try {
			this.replayButtonImage = javax.microedition.lcdui.Image
						.createImage("/res/game/replay.png");
			this.replayButtonImage = ImageUtil.scaleImage(
						this.replayButtonImage, screenWidth * 20 / 100,
						screenHeight * 12 / 100);
			javax.microedition.lcdui.Image
						.createImage("/res/game/milk1.png");

			this.basketImage = javax.microedition.lcdui.Image
						.createImage("/res/game/basket.png");
			this.basketImage = ImageUtil.scaleImage(this.basketImage,
						ImageUtil.percentOf(this.getWidth(), 83),
						ImageUtil.percentOf(this.getHeight(), 40));
			this.spriteSheet = javax.microedition.lcdui.Image
						.createImage("/res/game/spr1.png");
			this.gameOverImage = javax.microedition.lcdui.Image
						.createImage("/res/game/gameover.png");
			this.gameOverImage = ImageUtil.scaleImage(this.gameOverImage,
						screenWidth * 60 / 100, screenHeight * 20 / 100);
			this.lifeOverImage = javax.microedition.lcdui.Image
						.createImage("/res/game/lifeOver.png");
			this.lifeOverImage = ImageUtil.scaleImage(this.lifeOverImage,
						screenWidth * 60 / 100, screenHeight * 20 / 100);
			this.levelUpImage = javax.microedition.lcdui.Image
						.createImage("/res/game/levelUp.png");
			this.levelUpImage = ImageUtil.scaleImage(this.levelUpImage,
						screenWidth * 60 / 100, screenHeight * 20 / 100);
			this.menuButtonImage = javax.microedition.lcdui.Image
						.createImage("/res/menu/back.png");
			this.menuButtonImage = ImageUtil.scaleImage(
						this.menuButtonImage, screenWidth * 20 / 100,
						screenHeight * 12 / 100);
			this.backgroundImage = javax.microedition.lcdui.Image
						.createImage("/res/game/background.png");
			this.backgroundImage = ImageUtil.scaleImage(
						this.backgroundImage, screenWidth, screenHeight);
			this.backButtonImage = javax.microedition.lcdui.Image
						.createImage("/res/game/back.png");
			this.backButtonImage = ImageUtil.scaleImage(
						this.backButtonImage, screenWidth * 20 / 100,
						screenHeight * 12 / 100);
			this.pausedImage = javax.microedition.lcdui.Image
						.createImage("/res/game/paused.png");
			this.pausedImage = ImageUtil.scaleImage(this.pausedImage,
						screenWidth * 60 / 100, screenHeight * 20 / 100);
			this.resumeButtonImage = javax.microedition.lcdui.Image
						.createImage("/res/game/Sresume.png");
			this.resumeButtonImage = ImageUtil.scaleImage(
						this.resumeButtonImage, screenWidth * 20 / 100,
						screenHeight * 12 / 100);
			this.gameCompleteImage = javax.microedition.lcdui.Image
						.createImage("/res/game/gamecomp.png");
			this.gameCompleteImage = ImageUtil.scaleImage(
						this.gameCompleteImage, screenWidth * 60 / 100,
						screenHeight * 20 / 100);
			// The board is built from the full canvas size, the 8 by 4 grid and the sprite sheet
			// loaded just above.
			board = new GameBoard(
						this.getWidth(),
						this.getHeight(),
						this.columns,
						this.rows,
						7,
						this,
						this.spriteSheet,
						5);

			// The timer, levelLoader and numberImages come after the image loads in the same try
			// block. If any image load throws, they are left unset.
			startTimer();

			this.levelLoader = new com.dortavex.Chhotabheem.GridLoader();
			this.numberImages = new Image[4];
			this.loadNumberImages();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Only for the device the midlet's check identifies: a BACK command routed through
		// commandAction, which acts as key -7.
		if (SaveTheLadoo.isNokiaAsha501()) {
			// Add the BACK command and register the listener
			backCommand = new Command("BACK", Command.BACK, 1);
			addCommand(backCommand);
			this.setCommandListener(this);
		}
	}

	/**
	 * Loads 1.png to 4.png into slots 0 to 3, each scaled to 13% of screen width by 10% of height.
	 * A failed load leaves only that slot null.
	 */
	private void loadNumberImages() {
		for (int i = 0; i < 4; i++) {
			try {
				this.numberImages[i] = Image.createImage("/res/game/"
							+ (i + 1) + ".png");
				this.numberImages[i] = ImageUtil.scaleImage(
							this.numberImages[i], (screenWidth * 13) / 100,
							(screenHeight * 10) / 100);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Runs only when difficulty is 1 and the falling item has reached column 7 or the bottom of
	 * the screen. It scores every laddu or rat cell on the board and clears it, puts a new item in
	 * column 0 of a random row, and builds a fresh falling sprite at that cell.
	 */
	private void updateCollisions() {
		if (activeFallingSprite != null) {
			if (difficulty == 1
						&& (activeFallingSprite.getColumn() >= 7 || activeFallingSprite
									.getPosY() >= this.getHeight())) {
				for (int row = 0; row < this.rows; row++) {
					for (int col = 0; col < this.columns; col++) {
						if (this.board.getTile(col, row) == this.TILE_LADDU
									|| this.board.getTile(col, row) == this.TILE_RAT) {
							// A laddu counts as caught when the sprite's column is beyond 6. That
							// adds 5 points, a milk sprite in the first free slot, a rebuilt
							// basket sprite and the catch sound.
							if (this.board.getTile(col, row) == this.TILE_LADDU
										&& activeFallingSprite
													.getColumn() > 6) {
								this.ladduCount++;
								this.score += 5;

								this.soundIndex = 1;
								for (int i = 0; i < 10; i++) {
									if (this.drops[i] == null) {
										// x is one sixth of the width minus 5. For a 240-pixel
										// screen that is 35.
										int dropX = this.getWidth() / 2 / 3 - 5;
										this.drops[i] = new MilkSprite(
													dropX,
													this.dropY, 0);
										this.dropCount++;
										// Only the first six slots move the next drop up, so later
										// drops stack at the same height.
										if (i <= 5) {
											this.dropY -= 15;
										}
										break;
									}

								}
								int dropX2 = this.getWidth() / 2 / 3 - 5;
								this.basketSprite = new MilkAnimation(dropX2,
											this.basketY, 0);
								if (this.dropCount <= 7) {
									this.basketY -= 15;
								}
								playSound();
							}
							// A separate test, so a laddu that is both past column 6 and within 50
							// pixels of the bottom scores a catch and a miss in the same pass.
							if (this.board.getTile(col, row) == this.TILE_LADDU
										&& activeFallingSprite.getPosY() > this
													.getHeight() - 50) {
								this.missCount++;
								this.soundIndex = 0;
								playSound();
							}
							// A rat past column 6 raises ratCount, which makes tick take a life. A
							// rat near the bottom edge adds 5 points.
							if (this.board.getTile(col, row) == this.TILE_RAT) {
								if (activeFallingSprite
											.getColumn() > 6) {
									this.ratCount++;
									this.soundIndex = 0;
									playSound();
								}
								if (activeFallingSprite.getPosY() > this
											.getHeight() - 20) {
									score += 5;
								}

							}
							// Clearing each scored cell stops it from being counted again on the
							// next call.
							this.board.setTile(col, row, 0);
						}
					}
				}
				// A new laddu or rat goes into column 0 of a random row, using the ranges
				// ImageUtil.randomInt applies.
				int randomRow = ImageUtil.randomInt(0, 4);
				this.board.setTile(0, randomRow,
							ImageUtil.randomInt(3, 5));
				// drawX and drawY walk the grid one cell at a time, and drawX goes back to the
				// base at each new row. The sprite therefore starts at its cell's pixel position,
				// 3 pixels higher.
				int drawX = this.board
							.getBaseX();
				int drawY = this.board.getBaseY();
				int scaleRow = this.board.getCellHeight();
				int scaleCol = this.board.getCellWidth();
				for (int row = 0; row < this.rows; row++) {
					for (int col = 0; col < this.columns; col++) {
						if (this.board.getTile(col, row) == this.TILE_LADDU) {
							try {
								activeFallingSprite = new PatrolWalker(
											drawX,
											drawY - 3,
											row,
											col,
											this,
											screenWidth,
											screenHeight);
								activeFallingSprite
											.setLayer(this.board
														.getLayer());
								activeFallingSprite
											.setColCount(this.columns);
								activeFallingSprite
											.setVerticalReach(1);
								activeFallingSprite
											.setHorizontalReach(1);
								activeFallingSprite
											.setOffset(this.board
														.getCellHeight());
								activeFallingSprite
											.setRowCount(this.rows);

								// The laddu image is scaled to three cell widths by one cell
								// height before it is split with loadSprite(…, 3, 1).
								final Image fragmentImage = ImageUtil
											.scaleImage(
														Image.createImage("/res/game/laddu.png"),
														activeFallingSprite
																	.getHorizontalReach()
																	* this.board
																				.getCellWidth()
																	* 3,
														activeFallingSprite
																	.getVerticalReach()
																	* this.board
																				.getCellHeight());

								// set the fragment
								activeFallingSprite
											.loadSprite(
														fragmentImage,
														3, 1);
								activeFallingSprite.startAnimation(true);
								// Uses the cellDivisor paint set earlier in the same frame, before
								// it called this method.
								activeFallingSprite.speed = this.board
											.getCellHeight()
											/ cellDivisor;
								activeFallingSprite
											.setStepSize(this.board
														.getStepsPerCell());
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						} else if (this.board.getTile(col, row) == this.TILE_RAT) {
							try {
								activeFallingSprite = new PatrolWalker(
											drawX,
											drawY - 3,
											row,
											col,
											this,
											screenWidth,
											screenHeight);
								activeFallingSprite
											.setLayer(this.board
														.getLayer());
								activeFallingSprite
											.setColCount(this.columns);
								activeFallingSprite
											.setVerticalReach(1);
								activeFallingSprite
											.setHorizontalReach(1);
								activeFallingSprite
											.setOffset(this.board
														.getCellHeight());
								activeFallingSprite
											.setRowCount(this.rows);

								final Image fragmentImage = ImageUtil
											.scaleImage(
														Image.createImage("/res/game/rat.png"),
														activeFallingSprite
																	.getHorizontalReach()
																	* this.board
																				.getCellWidth()
																	* 3,
														activeFallingSprite
																	.getVerticalReach()
																	* this.board
																				.getCellHeight());

								// set the fragment
								activeFallingSprite
											.loadSprite(
														fragmentImage,
														3, 1);
								activeFallingSprite.startAnimation(true);
								activeFallingSprite.speed = this.board
											.getCellHeight()
											/ cellDivisor;
								activeFallingSprite
											.setStepSize(this.board
														.getStepsPerCell());
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						drawX += scaleCol;
					}
					drawY += scaleRow;
					drawX = this.board.getBaseX();
				}
			}
		}
	}

	/**
	 * Stores the grid, builds the player sprite at its start cell and a falling sprite at each
	 * laddu cell, then hands the grid to the board. The grid is read as [row][col] and must cover
	 * rows × columns. If several laddu cells exist, the last one scanned becomes
	 * activeFallingSprite. If there is no start cell, playerSprite keeps its previous object.
	 */
	public final void loadLevel(int[][] levelGrid) {
		this.levelMap = levelGrid;
		this.board.resetPosition();
		int drawX = this.board.getBaseX();
		int drawY = this.board.getBaseY();
		int scaleRow = this.board.getCellHeight();
		int scaleCol = this.board.getCellWidth();
		for (int row = 0; row < this.rows; row++) {
			for (int col = 0; col < this.columns; col++) {
				if (this.levelMap[row][col] == this.TILE_PLAYER) {
					try {
						if (difficulty == 1) {
							this.playerSprite = new DirectionalMover(
										drawX,
										drawY - 5,
										row,
										col,
										this,
										screenWidth,
										screenHeight);
						} else if (difficulty == 2) {
							// With difficulty 2, the starting x is the board's base Y plus ten
							// cell heights.
							int startX = this.board
										.getBaseY()
										+ this.board
													.getCellHeight()
										* 10;

							this.playerSprite = new DirectionalMover(
										startX,
										drawY,
										row,
										col,
										this,
										screenWidth,
										screenHeight);
						}
						this.playerSprite.setLayer(this.board
									.getLayer());
						this.playerSprite.setColCount(this.columns);
						this.playerSprite.setVerticalReach(1);
						this.playerSprite.setHorizontalReach(1);
						this.playerSprite.setOffset(this.board
									.getCellHeight());
						this.playerSprite.setRowCount(this.rows);
						// load the image file
						final Image fragmentImage = ImageUtil
									.scaleImage(Image
												.createImage("/res/game/player.png"),
												this.playerSprite
															.getHorizontalReach()
															* this.board
																		.getCellWidth()
															* 2,
												this.playerSprite
															.getVerticalReach()
															* this.board
																		.getCellHeight());

						// set the fragment
						this.playerSprite.loadSprite(
									fragmentImage, 2, 1);
						this.playerSprite.startAnimation(true);
						// Moves one step per call. For a cell 30 wide with 5 steps per cell, the
						// speed is 6.
						this.playerSprite.speed = this.board
									.getCellWidth()
									/ this.board.getStepsPerCell();
						this.playerSprite.setStepSize(this.board
									.getStepsPerCell());
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				drawX += scaleCol;
			}
			drawY += scaleRow;
			drawX = this.board.getBaseX();
		}
		int drawX2 = this.board.getBaseX();
		int drawY2 = this.board.getBaseY();
		int scaleRow2 = this.board.getCellHeight();
		int scaleCol2 = this.board.getCellWidth();
		for (int row = 0; row < this.rows; row++) {
			for (int col = 0; col < this.columns; col++) {
				if (this.levelMap[row][col] == this.TILE_LADDU) {
					try {
						activeFallingSprite = new PatrolWalker(drawX2,
									drawY2 - 3, row, col, this,
									screenWidth, screenHeight);
						activeFallingSprite.setLayer(this.board
									.getLayer());
						activeFallingSprite.setColCount(this.columns);
						activeFallingSprite.setVerticalReach(1);
						activeFallingSprite.setHorizontalReach(1);
						activeFallingSprite.setOffset(this.board
									.getCellHeight());
						activeFallingSprite.setRowCount(this.rows);

						final Image fragmentImage = ImageUtil.scaleImage(
									Image.createImage("/res/game/laddu.png"),
									activeFallingSprite.getHorizontalReach()
												* this.board.getCellWidth()
												* 3,
									activeFallingSprite.getVerticalReach()
												* this.board.getCellHeight());

						// set the fragment
						activeFallingSprite.loadSprite(fragmentImage, 3,
									1);
						activeFallingSprite.startAnimation(true);
						activeFallingSprite.speed = this.board
									.getCellHeight() / cellDivisor;
						activeFallingSprite.setStepSize(this.board
									.getStepsPerCell());
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				drawX2 += scaleCol2;
			}
			drawY2 += scaleRow2;
			drawX2 = this.board.getBaseX();
		}
		this.board.setLevel(levelGrid);


	}

	/**
	 * Puts the milk stack back to its constructor start, with dropY at the screen height, the
	 * basket 15 pixels above it and dropCount at 1, and empties every slot.
	 */
	private void resetDrops() {
		this.dropY = this.getHeight();
		dropCount = 1;
		this.basketY = this.getHeight() - 15;
		for (int i = 0; i < 10; i++) {
			if (this.drops[i] != null) {
				this.drops[i] = null;
			}
		}
		if (this.basketSprite != null) {
			this.basketSprite = null;
		}
	}

	private void paintDrops(Graphics g) {
		for (int i = 0; i < 10; i++) {
			if (this.drops[i] != null) {
				this.drops[i].paint(g);
			}
		}

	}

	/**
	 * Called once per play frame. When the score exactly equals the current level's threshold, it
	 * advances the level, saves a newly unlocked level, loads the next grid and sends play through
	 * the ad to STATE_LEVEL_UP. Each pass of the loop runs the same test, and a match returns at
	 * once.
	 */
	private void checkLevelUp() {
		for (int i = 0; i < levelCount; i++) {
			if (level <= levelCount) {
				if (score == scoreThresholds[this.level - 1]) {
					this.maxLevel = com.dortavex.Chhotabheem.LevelSelector
								.loadLevel();
					this.levelMenu = new com.dortavex.Chhotabheem.LevelSelector(
								screenWidth, screenHeight, this.rows,
								this.columns, this.levelCount);
					// A level is unlocked only when playing the newest unlocked one. For example,
					// at level 1 with maxLevel 1 and score 50, maxLevel becomes 2 and is saved,
					// and level 2 loads from level_2.txt.
					if (this.maxLevel < this.levelCount
								&& this.level == this.maxLevel) {
						this.maxLevel++;
						this.level++;
						com.dortavex.Chhotabheem.LevelSelector
									.saveLevel(maxLevel);
					} else {
						this.level++;

						// After level 15, level becomes 16 and the game goes to STATE_COMPLETE
						// before any file index goes out of range.
						if (this.level > levelCount) {


							this.currentState = STATE_COMPLETE;
							return;

						}
					}
					this.levelMap = this.levelLoader
								.loadGrid(this.levelFiles[this.level - 1],
											this.columns, this.rows);
					this.loadLevel(this.levelMap);
					this.currentState = STATE_FULL_SCREEN_AD;
					// nextState 2 makes onAdAction switch to STATE_LEVEL_UP and reset the
					// per-level counters.
					this.nextState = 2;

					return;
				}
			}
		}

	}

	/**
	 * Draws the screen for currentState. For STATE_PLAYING it also runs the game: level checks,
	 * collision scoring, miss counting and the on-screen pad.
	 */
	protected final void paint(Graphics g) {

		overlay.disableBottomAd(false);
		System.out.println("value of count " + dropCount);
		// Speed depends on level. See cellDivisor for the numbers.
		if (level <= 8) {
			cellDivisor = this.board.getCellWidth() / 3;
		}
		if (level >= 9) {
			cellDivisor = 3;
		}
		// Setting this to 2 on every frame makes onAdAction handle ad results in this class
		// instead of forwarding them to the menu canvas.
		SaveTheLadoo.midlet.fulladSkipAction = 2;
		g.drawImage(this.backgroundImage, 0, 0, 0);
		if (currentState == STATE_START) {
			// Restarts the timer if it was cancelled. Level is set to 1 on every frame of this
			// state.
			startTimer();
			this.level = 1;
			if (this.waitingForStart) {
				g.setColor(0x808080);
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
				g.setColor(0xFFFFFF);
				this.textBox.paint(g);
				// Resets the clip to the full screen, so the prompt is not limited by any clip in
				// effect after the text box paints.
				g.setClip(0, 0, screenWidth, screenHeight);
				g.drawString("Press any key / touch",
							screenWidth / 2, screenHeight
										- this.overlay
													.getBottomAdHeight() - 5,
							Graphics.BOTTOM | Graphics.HCENTER);

			} else {
				g.setColor(0xFFFFFF);
				this.levelMenu.paint(g);
			}
			overlay.paintAds(g, 0, 0);
			overlay.setShowFullScreenAdd(false);
			if (!SaveTheLadoo.isNokiaAsha501()) {
				g.drawImage(this.menuButtonImage, screenWidth, screenHeight,
							Graphics.RIGHT | Graphics.BOTTOM);
			}
		} else if (currentState == STATE_PLAYING) {
			startTimer();

			// The stored high score is re-read on every play frame. An empty value counts as 0,
			// and any other value must parse as an int.
			this.highScoreText = com.dortavex.Chhotabheem.PrefStore
						.getValue("highscore");
			if (this.highScoreText.length() == 0) {
				highScore = 0;
			} else {
				this.highScore = Integer.parseInt(this.highScoreText);
			}
			this.board.paint(g);
			if (this.playerSprite != null) {
				this.playerSprite.paint(g);
			}
			// May change the level and reload the board partway through this frame.
			checkLevelUp();
			paintDrops(g);
			if (this.basketSprite != null) {
				this.basketSprite.paint(g);
			}
			if (activeFallingSprite != null) {
				activeFallingSprite.paint(g);
			}
			// Runs after the sprites are drawn, so a newly spawned item first appears on the next
			// frame.
			updateCollisions();
			// The third miss ends the game through the ad (nextState 3), and the score is stored
			// only if it beats the high score read above.
			if (this.missCount == 3) {
				this.nextState = 3;
				this.missCount = 0;
				currentState = STATE_FULL_SCREEN_AD;
				if (score > highScore) {
					com.dortavex.Chhotabheem.PrefStore.setValue("highscore",
								score + "");
				}
			}
			g.drawImage(this.basketImage, this.getWidth() / 2, this.getHeight()
						- overlay.getBottomAdHeight(), Graphics.HCENTER
						| Graphics.VCENTER);
			g.setColor(0xFFFFFF);
			g.drawString("Score:" + score, 0, this.overlay.getTopAdHeight(),
						Graphics.LEFT | Graphics.TOP);
			g.drawString("Life:" + lives, screenWidth,
						this.overlay.getTopAdHeight(), Graphics.RIGHT
									| Graphics.TOP);
			g.drawString("Level:" + level, 0, this.overlay.getTopAdHeight() + 15,
						Graphics.LEFT | Graphics.TOP);
			overlay.paintAds(g, 0, 0);
			overlay.setShowFullScreenAdd(false);
			if (!SaveTheLadoo.isNokiaAsha501()) {
				g.drawImage(this.menuButtonImage, screenWidth, screenHeight,
							Graphics.RIGHT | Graphics.BOTTOM);
			}
			// Draws the four-image pad at the bottom centre: image 0 above image 1, with images 2
			// and 3 to the left and right between them. pointerPressed hit-tests the same
			// rectangles.
			if (com.dortavex.Chhotabheem.MenuCanvas.introDone) {
				this.bottomBarHeight = this.overlay.getBottomAdHeight();
				g.drawImage(this.numberImages[0],
							screenWidth / 2,
							screenHeight
										- this.bottomBarHeight
										- this.numberImages[0]
													.getHeight(),
							Graphics.HCENTER | Graphics.BOTTOM);
				g.drawImage(this.numberImages[1],
							screenWidth / 2,
							screenHeight - this.bottomBarHeight,
							Graphics.HCENTER | Graphics.BOTTOM);
				g.drawImage(this.numberImages[2],
							screenWidth / 2
										- this.numberImages[2]
													.getWidth() / 2,
							screenHeight
										- (this.bottomBarHeight + this.numberImages[2]
													.getHeight() / 2),
							Graphics.BOTTOM | Graphics.RIGHT);
				g.drawImage(this.numberImages[3],
							screenWidth / 2
										+ this.numberImages[3]
													.getWidth() / 2,
							screenHeight
										- (this.bottomBarHeight + this.numberImages[3]
													.getHeight() / 2),
							Graphics.BOTTOM | Graphics.LEFT);
			}
			if (this.lifeLostFlag == 1) {
				g.drawImage(this.lifeOverImage, screenWidth / 2, screenHeight / 2,
							Graphics.HCENTER | Graphics.VCENTER);
			}
			if (this.level >= this.levelCount + 1) {
				this.currentState = STATE_COMPLETE;
				return;
			}
		} else if (currentState == STATE_FULL_SCREEN_AD) {
			overlay.setBackgroundColor(0xCAB8AA);
			overlay.setShowFullScreenAdd(true);
			// If the overlay paints no full-screen ad, this is treated as a skip so the pending
			// nextState is still applied.
			boolean isFullScreenPainted = overlay.paintFullScreen(g);
			if (!isFullScreenPainted) {
				onAdAction(overlay.ACTION_SKIP);
			}
		} else if (currentState == STATE_GAME_OVER) {
			g.drawImage(com.dortavex.Chhotabheem.MenuCanvas.background,
						screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.gameOverImage, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.backButtonImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			g.drawImage(this.replayButtonImage, 0, screenHeight,
						Graphics.LEFT | Graphics.BOTTOM);

			lastScore = score;
			System.out.println("value of current score is" + lastScore);
			System.out.println("value of high score is " + 0);

			// high score handling

			if (lastScore > highScore) {
				System.out.println("get score" + highScore);

				g.drawString("high score :" + lastScore, this.getWidth() / 2,
							this.getHeight() / 2 - this.gameOverImage.getHeight(),
							Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawString("current score :" + lastScore,
							this.getWidth() / 2, this.getHeight() / 2
										- this.gameOverImage.getHeight(),
							Graphics.TOP | Graphics.HCENTER);
			}
			overlay.paintAds(g, 0, 0);
			overlay.setShowFullScreenAdd(false);

		} else if (currentState == this.STATE_LEVEL_UP) {
			// The milk stack is cleared on every frame of this state. tick moves on to STATE_INTRO
			// after 20 ticks.
			resetDrops();
			g.drawImage(com.dortavex.Chhotabheem.MenuCanvas.background,
						screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.levelUpImage, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);

			overlay.paintAds(g, 0, 0);
			overlay.setShowFullScreenAdd(false);
		} else if (currentState == STATE_COMPLETE) {
			g.drawImage(com.dortavex.Chhotabheem.MenuCanvas.background,
						screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.gameCompleteImage, screenWidth / 2,
						screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.backButtonImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);

			overlay.paintAds(g, 0, 0);
			overlay.setShowFullScreenAdd(false);
		} else if (currentState == STATE_PAUSED) {
			g.drawImage(com.dortavex.Chhotabheem.MenuCanvas.background,
						screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.pausedImage, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);

			overlay.paintAds(g, 0, 0);
			overlay.setShowFullScreenAdd(false);

			// With introDone, image buttons are drawn. Otherwise the labels "Menu" and "Resume"
			// sit on a 15-pixel black strip at the bottom.
			if (com.dortavex.Chhotabheem.MenuCanvas.introDone) {
				if (!SaveTheLadoo.isNokiaAsha501()) {
					g.drawImage(this.menuButtonImage, screenWidth, screenHeight,
								Graphics.RIGHT | Graphics.BOTTOM);
				}
				g.drawImage(this.resumeButtonImage, 0, screenHeight,
							Graphics.LEFT | Graphics.BOTTOM);
			} else {
				g.setColor(0);
				g.fillRect(0, screenHeight - 15, screenWidth, 15);
				g.setColor(0xFFFFFF);
				g.drawString("Menu", screenWidth, screenHeight,
							Graphics.RIGHT | Graphics.BOTTOM);
				g.drawString("Resume", 0, screenHeight, Graphics.LEFT
							| Graphics.BOTTOM);

			}

		} else if (currentState == STATE_INTRO) {
			g.drawImage(com.dortavex.Chhotabheem.MenuCanvas.background,
						screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			overlay.paintAds(g, 0, 0);
			overlay.setShowFullScreenAdd(false);
			// Shows the message for the current level. Any key or touch moves to STATE_PLAYING.
			this.textBox
						.setText(com.dortavex.Chhotabheem.GameTexts.levelCompleteMessages[this.level - 1]);
			this.textBox.paint(g);
		}


	}

	/**
	 * Plays sounds[soundIndex] through a new Player. The listener closes it at end of media. An
	 * I/O or media failure is printed and that sound is skipped.
	 */
	private void playSound() {
		try {
			InputStream is = this.getClass().getResourceAsStream(
						this.sounds[this.soundIndex]);
			player = Manager.createPlayer(is, "audio/x-wav");
			player.start();
			player.addPlayerListener(this);
			player.realize();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}



	}

	/**
	 * Closes a Player once its clip has ended. The event is compared by reference with the
	 * END_OF_MEDIA constant, and any error while stopping is only printed.
	 */
	public final void playerUpdate(Player player, String event, Object eventData) {
		if (event == PlayerListener.END_OF_MEDIA) {
			try {
				if (player != null) {
					player.stop();
					player.close();
				}
			} catch (Exception e) {
				System.out.println("stop ex==> " + e);
			}
		}
	}

	/**
	 * The checks run in sequence, not as one chain. A -6 in STATE_GAME_OVER restarts play and
	 * falls into the STATE_PLAYING branch with the same key, and any key in STATE_INTRO both
	 * starts play and moves the sprites.
	 */
	protected final void keyPressed(int keyCode) {
		if (keyCode == -6 && currentState == this.STATE_GAME_OVER) {
			resetGame();
			this.loadLevel(this.levelMap);
			currentState = STATE_PLAYING;
		}
		if (currentState == this.STATE_INTRO) {
			currentState = STATE_PLAYING;
		}
		if (currentState == STATE_PLAYING) {
			// lastKey lets tick keep moving both sprites while the key is held. keyReleased clears
			// it.
			this.lastKey = keyCode;
			this.playerSprite.startMove(keyCode);
			activeFallingSprite.startMove(keyCode);
			if (keyCode == -1) {
				this.overlay.setBackgroundFlags(true, false);
			} else if (keyCode == -2) {
				this.overlay.setBackgroundFlags(false, true);
			} else {
				this.overlay.setBackgroundFlags(false, false);
			}
		} else if (currentState == STATE_START) {
			if (this.waitingForStart) {
				this.waitingForStart = false;
			} else {
				this.levelMenu.handleKeyAction(keyCode);
				// The menu's selection is zero-based, so selection 0 is level 1.
				this.level = this.levelMenu.selectedLevel + 1;
			}
			int levelSel = this.levelMenu.getSelectedLevel();
			if (levelSel > 8) {
				this.overlay.setBackgroundFlags(false, true);
			} else if (levelSel <= 0) {
				this.overlay.setBackgroundFlags(true, false);
			} else {
				this.overlay.setBackgroundFlags(false, false);
			}
		} else if (currentState == STATE_FULL_SCREEN_AD) {
			// Every key also goes to the overlay at the end of this method, so in this state the
			// overlay receives it twice.
			this.overlay.keyPressed(keyCode);
		} else if (currentState == STATE_GAME_OVER || currentState == STATE_PAUSED
					|| currentState == this.STATE_COMPLETE) {
			if (keyCode == -1) {
				// Moving up from 1 wraps to 3, and moving down from 3 wraps to 1. Selection 2
				// leaves the overlay flags as they were.
				if (this.menuSelection <= 1) {
					this.menuSelection = 3;
				} else {
					this.menuSelection--;
				}
				if (this.menuSelection == 1) {
					this.overlay.setBackgroundFlags(true, false);
				} else if (this.menuSelection == 2) {
				} else if (this.menuSelection == 3) {
					this.overlay.setBackgroundFlags(false, true);
				} else {
					this.overlay.setBackgroundFlags(false, false);
				}
			} else if (keyCode == -2) {
				if (this.menuSelection >= 3) {
					this.menuSelection = 1;
				} else {
					this.menuSelection++;
				}
				if (this.menuSelection == 1) {
					this.overlay.setBackgroundFlags(true, false);
				} else if (this.menuSelection == 2) {
				} else if (this.menuSelection == 3) {
					this.overlay.setBackgroundFlags(false, true);
				} else {
					this.overlay.setBackgroundFlags(false, false);
				}
			}
		}
		// Key -7 opens the pause screen through the ad from play. From pause it returns to
		// STATE_START with a fresh game at level 1. From any other state it stops the timer and
		// goes back to the midlet's main canvas.
		if (keyCode == -7) {
			if (currentState == STATE_PLAYING) {
				currentState = STATE_FULL_SCREEN_AD;
				this.nextState = 1;
			} else if (currentState == STATE_PAUSED) {
				currentState = STATE_START;
				resetGame();

				this.level = 1;
				this.loadLevel(this.levelMap);
			} else {
				currentState = STATE_START;
				System.out.println("call logo");
				// The timer is set to null after cancel so startTimer can create a new one later.
				if (this.timer != null) {
					this.timer.cancel();
					this.timer = null;
				}
				this.resetGame();
				SaveTheLadoo.midlet.callMainCanvas();
			}
		} else if (keyCode == -6 && currentState == this.STATE_PAUSED) {
			currentState = STATE_PLAYING;
			this.startTimer();
		}
		// The overlay gets every key whatever the state, then the canvas redraws.
		this.overlay.keyPressed(keyCode);
		this.repaint();
	}

	/* a new game: full lives, no score, counts or milk */
	private void resetGame() {
		// Clearing lifeLostFlag stops the life-over image from being drawn. Level and levelMap are
		// left unchanged, and callers reload the board themselves.
		this.fallTimer = this.FALL_DELAY;
		this.lifeLostFlag = 0;
		this.lives = 3;
		this.score = 0;
		this.ratCount = 0;
		this.ladduCount = 0;
		this.missCount = 0;
		this.resetDrops();
	}

	/**
	 * Stops held movement by clearing both sprites' movement fields and lastKey. Any exception,
	 * such as a null sprite before a level is loaded, is ignored.
	 */
	protected final void keyReleased(int keyCode) {
		try {
			this.playerSprite.state = 0;
			activeFallingSprite.marker = 0;
			this.lastKey = 0;
		} catch (Exception e) {
		}
	}

	/**
	 * Turns touches into the key codes keyPressed handles, checked state by state. A replay tap
	 * switches to STATE_PLAYING, so the same tap is then also handled by the later play-touch
	 * checks.
	 */
	protected final void pointerPressed(int px, int py) {
		if (currentState == this.STATE_GAME_OVER && px > 0
					&& px < this.replayButtonImage.getWidth() && py < this.getHeight()
					&& py > this.getHeight() - this.replayButtonImage.getHeight()) {
			keyPressed(-6);
		}
		if (currentState == this.STATE_INTRO) {
			currentState = STATE_PLAYING;
		}
		if (currentState == STATE_START) {
			// This is the bottom-right menu button. It returns at once, so the tap does not also
			// reach the level menu.
			if (py > (screenHeight - this.menuButtonImage.getHeight())
						&& py < screenHeight
						&& px > (screenWidth - this.menuButtonImage.getWidth())
						&& px < screenWidth) {
				this.keyPressed(-7);
				this.overlay.setBackgroundFlags(false, false);
				return;
			}
			if (this.waitingForStart) {
				this.waitingForStart = false;
			} else {
				this.levelMenu.handlePointer(px, py);
				this.level = this.levelMenu.selectedLevel + 1;
			}
		}
		// This is the bottom-right back button on the game-over and complete screens.
		if (currentState == this.STATE_GAME_OVER || currentState == this.STATE_COMPLETE) {
			if (py < screenHeight
						&& py > (screenHeight - this.backButtonImage.getHeight())
						&& px < screenWidth
						&& px > (screenWidth - this.backButtonImage.getWidth())) {
				this.keyPressed(-7);
				return;
			}
		}
		// On the pause screen, the bottom-left button resumes with -6 and the bottom-right button
		// opens the menu with -7.
		if (currentState == STATE_PAUSED) {
			if (py > (screenHeight - this.resumeButtonImage.getHeight())
						&& py < screenHeight) {
				if (px > 0 && px < this.resumeButtonImage.getWidth()) {
					this.keyPressed(-6);
					return;
				} else if (px > (screenWidth - this.menuButtonImage
							.getWidth()) && px < screenWidth) {
					this.keyPressed(-7);
					return;
				}
			}
		}
		if (currentState == STATE_FULL_SCREEN_AD) {
			this.overlay.pointerPressed(px, py);
		}
		if (currentState == STATE_PLAYING) {
			// Touches on the top or bottom ad bar, except the area above the menu button, set the
			// matching overlay flag. Touches elsewhere clear both flags.
			if (py > 0 && py < this.overlay.getTopAdHeight()) {
				if (px > 0 && px < (screenWidth - this.menuButtonImage.getWidth()))
 {
					this.overlay.setBackgroundFlags(true, false);
				}
			} else if (py > (screenHeight - this.overlay.getBottomAdHeight())
					&& py < screenHeight) {
				if (px > 0 && px < (screenWidth - this.menuButtonImage.getWidth()))
 {
					this.overlay.setBackgroundFlags(false, true);
				}
			} else {
				this.overlay.setBackgroundFlags(false, false);
			}
			if (!SaveTheLadoo.isNokiaAsha501()) {
				if (py > (screenHeight - this.menuButtonImage.getHeight())
							&& py < screenHeight
							&& px > (screenWidth - this.menuButtonImage
										.getWidth()) && px < screenWidth) {
					this.keyPressed(-7);
					return;
				}
			}
			// The screen is split in half: the upper half sends -1 and the lower half -2. A touch
			// on the pad below can then send a second key.
			if (py < screenHeight / 2) {
				this.keyPressed(-1);
			} else {
				this.keyPressed(-2);
			}
			// Image 0's band. With a 320-pixel screen, a 50-pixel bar and 32-pixel images, it
			// covers y 206 to 238, and image 1 covers 238 to 270.
			if (py < screenHeight
						- (this.bottomBarHeight + this.numberImages[0]
									.getHeight())
						&& py > screenHeight
									- (this.bottomBarHeight + (this.numberImages[0]
												.getHeight() << 1))
						&& px < screenWidth / 2 + this.numberImages[0].getWidth()
									/ 2
						&& px > screenWidth / 2 - this.numberImages[0].getWidth()
									/ 2) {
				keyPressed(-1);
			} else if (py < screenHeight - this.bottomBarHeight
						&& py > screenHeight
									- (this.bottomBarHeight + this.numberImages[0]
												.getHeight())
						&& px < screenWidth / 2 + this.numberImages[0].getWidth()
									/ 2
						&& px > screenWidth / 2 - this.numberImages[0].getWidth()
									/ 2) {
				keyPressed(-2);
			} else if (py < screenHeight
						- (this.bottomBarHeight + this.numberImages[2]
									.getHeight() / 2)
						&& py > screenHeight
									- (this.bottomBarHeight + this.numberImages[2]
												.getHeight() / 2 + this.numberImages[2]
												.getHeight())
						&& px < screenWidth / 2 - this.numberImages[2].getWidth()
									/ 2
						&& px > screenWidth / 2
									- this.numberImages[2].getWidth() / 2
									- this.numberImages[2].getWidth()) {
				keyPressed(-3);
			} else if (py < screenHeight
						- (this.bottomBarHeight + this.numberImages[2]
									.getHeight() / 2)
						&& py > screenHeight
									- (this.bottomBarHeight + this.numberImages[2]
												.getHeight() / 2 + this.numberImages[2]
												.getHeight())
						&& px > screenWidth / 2 + this.numberImages[3].getWidth()
									/ 2
						&& px < screenWidth / 2 + this.numberImages[2].getWidth()
									/ 2 + this.numberImages[3].getWidth()) {
				keyPressed(-4);
			}
		}
		// The overlay gets every touch, then the canvas redraws.
		this.overlay.pointerPressed(px, py);
		this.repaint();
	}

	/**
	 * Clearing lastKey stops tick from moving the sprites. Unlike keyReleased, the sprites' own
	 * movement fields are left as they are.
	 */
	protected final void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		if (currentState == STATE_PLAYING) {
			this.lastKey = 0;
		}
	}

	/**
	 * On the start screen, a vertical drag scrolls the level menu.
	 */
	protected final void pointerDragged(int x, int y) {
	super.pointerDragged(x, y);
		if (currentState == STATE_START) {
			this.levelMenu.handleDrag(y);
		}
	}

	/**
	 * Creates a timer only when none exists, so repeated calls from paint do not stack tasks. The
	 * RepaintTask runs at once and then every timerPeriod milliseconds.
	 */
	private void startTimer() {
		if (this.timer == null) {
			this.timer = new java.util.Timer();
			this.timer.schedule(new RepaintTask(this), 0L, timerPeriod);
		}
	}

	/**
	 * Per-tick update. In STATE_LEVEL_UP it counts 20 ticks and then moves to STATE_INTRO. In play
	 * it moves held-key sprites, lowers fallTimer and handles a caught rat.
	 */
	public final void tick() {
		this.frameCount++;
		if (currentState == this.STATE_LEVEL_UP) {
			this.tickCounter++;
			if (this.tickCounter == 20) {
				currentState = STATE_INTRO;
				this.tickCounter = 0;
				return;
			}
		} else if (currentState == STATE_PLAYING) {
			if (this.lastKey != 0) {
				this.playerSprite.advance(this.lastKey);
				activeFallingSprite.advance(this.lastKey);
			}
			this.frameTick++;
			if (this.frameTick == 10) {
				this.fallTimer--;
				this.frameTick = 0;
			}

			// A caught rat costs a life through the ad (nextState 4). On the last life it ends the
			// game instead (nextState 3), saving the score if it beats the high score. For
			// example, 3 lives become 2 with the life-over image shown.
			if (this.ratCount == 1) {
				this.ratCount = 0;
				currentState = STATE_FULL_SCREEN_AD;
				if (this.lives > 1) {
					this.nextState = 4;
				} else {
					this.nextState = 3;
					if (score > highScore) {
						com.dortavex.Chhotabheem.PrefStore.setValue("highscore",
									score + "");
					}
				}
			}
			// The life-over image stays for 50 ticks and is then cleared.
			if (this.lifeLostFlag == 1 && this.lives != 0) {
				this.tickCounter++;
				if (this.tickCounter == 50) {
					this.tickCounter = 0;
					this.lifeLostFlag = 0;
				}
			}
		}
	}

	/**
	 * Applies the result of a finished or skipped full-screen ad. When fulladSkipAction is 1 the
	 * call is forwarded to the menu canvas. Otherwise nextState decides the new state, and
	 * actionType is not used.
	 */
	public final void onAdAction(int actionType) {
		if (SaveTheLadoo.midlet.fulladSkipAction == 1) {
			com.dortavex.Chhotabheem.MenuCanvas.instance.onAdAction(actionType);
		} else {
			if (this.nextState == 1) {
				this.currentState = STATE_PAUSED;
			} else if (this.nextState == 2) {
				this.currentState = STATE_LEVEL_UP;
				this.fallTimer = this.FALL_DELAY;
				this.ladduCount = 0;
				this.ratCount = 0;
				this.missCount = 0;
			} else if (this.nextState == 3) {
				this.currentState = this.STATE_GAME_OVER;
			} else if (this.nextState == 4) {
				this.lifeLostFlag = 1;
				this.fallTimer = this.FALL_DELAY;
				// If lives is already 0, it goes back to 3. Otherwise one life is taken and the
				// current grid is reloaded before play resumes.
				if (this.lives != 0) {
					this.lives--;
				} else {
					this.lives = 3;
				}
				this.loadLevel(this.levelMap);
				this.currentState = this.STATE_PLAYING;
			}
			// Clearing nextState means a repeated callback changes nothing more.
			this.nextState = -1;
			this.repaint();
		}
	}

	/**
	 * Redraws so a newly loaded ad shows up.
	 */
	public final void onAdLoaded() {
		this.repaint();
	}

	/**
	 * The BACK command takes the same route as key -7.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			// Trigger the back key press event
			keyPressed(-7);
		}
	}
}

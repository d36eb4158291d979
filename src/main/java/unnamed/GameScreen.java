/*
 * Runs a fishing game from one Canvas. A background thread calls update about every m_FrameTime ms
 * and then requests a repaint, while key callbacks change state between frames. m_nCurrentScreen
 * picks which logic, drawing and key handling run. Screens are changed through setSubState, which
 * passes through a loading screen that builds assets one numbered step per frame. In play, objects
 * in m_objects are moved, hooked, bombed or eaten by the monster, scored into m_coins and m_score,
 * and removed. Progress is written to and read from the first record of a RecordStore.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Nearly all game state lives in public or static fields of this class, shared between the frame
 * thread and the canvas key callbacks.
 */
public final class GameScreen extends Canvas {
	//constants
	private static final short SCREEN_ID_GAMESPLASH = 100;
	private static final short SCREEN_ID_MAINMENU = 102;
	private static final short SCREEN_ID_STAGESELECT = 109;
	private static final short SCREEN_ID_STAGELOADING = 110;
	private static final short SCREEN_ID_AFTER_SPLASH_WAITING = 105;
	private static final short SCREEN_ID_INGAME = 103;
	static final short SCREEN_ID_EXIT = 107;

	/**
	 * Sub states only choose which asset set stepLoading builds; the screen shown while building
	 * is SCREEN_ID_STAGELOADING.
	 */
	static final short SUBSTATE_MAIN_MENU = 0;
	static final short SUBSTATE_MAP = 1;
	static final short SUBSTATE_STAGE = 2;

	/**
	 * update, renderFrame, keyPressed and keyReleased all switch on this value.
	 */
	public static int m_nCurrentScreen = SCREEN_ID_GAMESPLASH;
	/**
	 * Each frame is drawn into this screen-sized image through m_BufferGraphics; paint then copies
	 * it out and hands it to the transition effect.
	 */
	public Image m_TransitionBuffer;
	public Graphics m_BufferGraphics;
	public static int secondSetting = 0;
	//background music plays while this flag is set
	public static boolean musicOn;
	public GameUtil m_GameUtil = new GameUtil();
	public static int screenWidth;
	public static int screenHeight;

	public static GameMIDlet m_MIDlet;

	public Thread m_thread;
	public boolean m_bRunning = true;
	/**
	 * Sleep between frames in milliseconds. With 50 the loop runs at most about 20 frames per
	 * second, and the time update takes adds to each period.
	 */
	public int m_FrameTime = 50;

	/**
	 * Set by hideNotify and cleared only by releasing key -5. While it is set the thread skips
	 * update, stops the player and still repaints so the pause overlay shows.
	 */
	public static boolean m_bIsPaused;
	////////////////////////////////////////////////////////////////
	public long m_basicTimer;
	////////////////////////////////////////////////////////////////
	public static long m_playTicks = 0;
	public long m_lastPlayTick = 0;
	////////////////////////////////////////////////////////////////
	public static String m_SaveNamePrefix = " ";
	////////////////////////////////////////////////////////////////
	public static int m_nSubState = 0;
	/**
	 * Step counter for stepLoading. It rises by one each loading frame and goes back to 0 at step
	 * 10; m_nAssetLoadingProgress holds the step total of 10 for the loading bar.
	 */
	public int m_nAssetLoadingState = 0;
	public int m_nAssetLoadingProgress = 1;
	public SplashScreen m_SplashScreen;
	////////////////////////////////////////////////////////////////
	public static boolean m_bOverlayActive;
	public Dialog m_Overlay = new Dialog();
	////////////////////////////////////////////////////////////////
	public static boolean channelBuild = true;
	public static boolean m_bIsLogoOn = true;
	public SaveManager m_scoreSubmit;
	////////////////////////////////////////////////////////////////
	public boolean m_bInputEnabled = true;
	public boolean m_bTransitionEnabled = true;
	public int m_transitionType = 0;
	////////////////////////////////////////////////////////////////
	public int m_objectAddCount = 0;
	public int m_objectAddFreq = 20;
	public int m_bigObjectAddCount = 0;
	public int m_bigObjectAddFreq = 3;
	////////////////////////////////////////////////////////////////
	public ParticleSystem m_particleSystem = new ParticleSystem();

	////////////////////////////////////////////////////////////////
	//main menu
	public Image[] m_mainMenuBackground = new Image[8];
	private static final int BACKGROUND_STRIPS = 8;
	public GameMenu m_menuScreen;
	////////////////////////////////////////////////////////////////
	//in game
	public Scene m_background;

	//game main sprites
	public Player2 m_hero;

	public Vector m_objects = new Vector();
	//stage control
	public int m_nCurrentStage = 0;
	public int m_coins = 0;
	public int m_score = 0;
	public int m_bombs = 3;
	public int m_goals = 0;
	//time control
	public int m_limitTime = 0;
	////////////////////////////////////////////////////////////////
	//map select
	public Image[] m_mapBackground;
	public Image m_mapCursor;
	public Position m_cursorPosition = new Position();
	public int m_cursorDirection = 0;
	////////////////////////////////////////////////////////////////
	//in game resources
	public Image m_bottomBar;
	////////////////////////////////////////////////////////////////
	public boolean m_bShopOpen;
	public Image[] m_shopBackground;
	public int m_shopItemNumber = 0;
	/**
	 * Indexed by m_shopItemNumber 0 to 4, in the same order as the drawShopItem and buyShopItem
	 * cases.
	 */
	public int[] m_shopitemPrices = new int[] {0,1000,2500,700,200};
	public static boolean m_bHasMonster = false;
	/**
	 * Boat level 0 to 2 set by the shop. It is saved, and copied into the new Player2 when a stage
	 * loads.
	 */
	public int m_heroBoatType = 0;
	public static boolean m_bIsBeginning = false;
	public boolean m_bIsFinished;

	/**
	 * Called at step 1 of each loader. It drops the previous screen's images and objects so the
	 * running loader rebuilds only what its sub state needs. It also clears overlay and object
	 * state and picks the next transition style with randomRange(0, 4).
	 */
	private void gameInit() {
		m_bIsFinished = false;
		m_bIsBeginning = false;
		m_shopBackground = null;
		m_mapCursor = null;
		m_mapBackground = null;
		m_mainMenuBackground = null;
		m_menuScreen = null;
		m_background = null;
		m_hero = null;
		m_bInputEnabled = true;
		m_bOverlayActive = false;
		m_objects.removeAllElements();
		m_transitionType = m_GameUtil.randomRange(0, 4);
	}

	/**
	 * Needs screenWidth and screenHeight already set, because the off-screen buffer is created at
	 * that size.
	 */
	private void componentsInit() {
		m_basicTimer = System.currentTimeMillis();
		m_TransitionBuffer = Image.createImage(screenWidth, screenHeight);
		m_BufferGraphics = m_TransitionBuffer.getGraphics();

		m_SplashScreen = new SplashScreen();

		m_GameUtil.loadSound("/p_1.mid", "mid", -1);
	}

	/**
	 * Full-screen mode is set before getWidth and getHeight so the stored sizes match the whole
	 * display.
	 */
	public GameScreen(GameMIDlet gameInstance) {
		setFullScreenMode(true);
		m_MIDlet = gameInstance;
		screenWidth = getWidth();
		screenHeight = getHeight();

		componentsInit();

		// The loop ends once m_bRunning is false, which the exit screen sets. A sleep failure is
		// only printed, so the loop keeps going.
		m_thread = new Thread() {
			//Updates game logic
			public final void run() {
				while(m_bRunning) {
					if(m_bIsPaused) {
						m_GameUtil.stopPlayer();
					} else {
						update();
					}

					repaint();
					try {
						Thread.sleep(m_FrameTime);
					} catch(final Exception e) {
						System.out.println("时间错误");
					}

				}
			}
		};
		m_thread.start();
	}

	/**
	 * Hiding the canvas pauses the game until key -5 is released.
	 */
	public final void hideNotify() {
		super.hideNotify();
		m_bIsPaused = true;
	}

	/**
	 * Each frame applies the music flag, runs the current screen's logic, mirrors coins into
	 * SaveManager.score and, once per 1000 ms, counts m_limitTime down. The countdown does not
	 * check the screen. It only runs while input is enabled (after the transition), the stage is
	 * not finished and no overlay is open.
	 */
	public final void update() {
		if(musicOn) {
			m_GameUtil.startPlayer();
		} else {
			m_GameUtil.stopPlayer();
		}

		switch(m_nCurrentScreen) {
		case SCREEN_ID_GAMESPLASH: {
			// Leaving the splash goes through setSubState, so the main menu appears only after its
			// loader finishes.
			if(m_SplashScreen.finished) {
				setSubState(SUBSTATE_MAIN_MENU);
			} else {
				m_SplashScreen.update();
			}
			break;
		}
		case SCREEN_ID_MAINMENU: {
			m_menuScreen.update();
			break;
		}
		case SCREEN_ID_INGAME: {
			if(!GameUtil.isWithinDuration(m_lastPlayTick, 100L)) {
				m_lastPlayTick = GameUtil.currentTimeMillis();
				++m_playTicks;
			}

			// Order matters here. The hero moves first, the scene follows the hero, and objects
			// update against both. Reeled-in objects are then scored and marked finished, so the
			// removal pass right after drops them in the same frame.
			if(!m_bOverlayActive && !m_bIsFinished) {
				m_hero.update(m_background);
				m_background.update(m_hero);
				for(int i = 0; i < m_objects.size(); i++) {
					((Fish)m_objects.elementAt(i)).update(m_background, m_hero);
				}
				collectHookedObjects();
				for(int i = 0; i < m_objects.size(); i++) {
					// World x is kept within -100 to twice the first tile width plus 100; with a
					// 240-wide tile the upper bound is 580. The i-- keeps the loop on the element
					// that slides into the removed slot.
					if(((Fish)m_objects.elementAt(i)).position.x < -100 || ((Fish)m_objects.elementAt(i)).position.x > m_background.tiles[0][0].getWidth() * 2 + 100 || ((Fish)m_objects.elementAt(i)).finished) {
						m_objects.removeElementAt(i--);
					}
				}
				checkCollisions();
				checkBombExplosion();
				if(m_hero.chargeFull) {
					showToast("船满了,请靠岸卸载渔船");
				}
				// Running out of time ends the stage and sets SaveManager.showing. While that flag
				// is set, keyPressed sends keys to m_scoreSubmit when the logo flag is on.
				if(m_limitTime <= 0) {
					SaveManager.showing = true;
					m_bIsFinished = true;
				}
				spawnObject();
			}
			break;
		}
		case SCREEN_ID_EXIT: {
			SaveManager.showing = true;
			m_bRunning = false;
			m_MIDlet.notifyDestroyed();
			break;
		}
		case SCREEN_ID_STAGELOADING: {
			stepLoading();
			break;
		}
		default:
			break;
		}

		// Coins are copied every frame, so SaveManager sees the current value whenever it shows.
		SaveManager.score = m_coins;
		if(!GameUtil.isWithinDuration(m_basicTimer, 1000L)) {
			m_basicTimer = System.currentTimeMillis();
			if(m_bInputEnabled && !m_bIsFinished && !m_bOverlayActive) {
				--m_limitTime;
			}
		}
	}

	//a bomb catches every visible object at once
	private void checkBombExplosion() {
		// The flag is consumed once per explosion. Only objects whose screen x (world x plus
		// offsetX) lies strictly between 0 and screenWidth are finished. Only those with a
		// positive coinValue add to coins and score.
		if(m_hero.bombExploded) {
			m_hero.bombExploded = false;
			for(int i = 0; i < m_objects.size(); i++) {
				if(((Fish)m_objects.elementAt(i)).position.x + m_background.offsetX > 0 && ((Fish)m_objects.elementAt(i)).position.x + m_background.offsetX < screenWidth) {
					if(((Fish)m_objects.elementAt(i)).coinValue > 0) {
						ParticleSystem.spawnParticle(((Fish)m_objects.elementAt(i)).coinValue, ((Fish)m_objects.elementAt(i)).position.x + m_background.offsetX, ((Fish)m_objects.elementAt(i)).position.y + m_background.offsetY, 1);
						m_coins += ((Fish)m_objects.elementAt(i)).coinValue;
						m_score += ((Fish)m_objects.elementAt(i)).coinValue;
					}
					((Fish)m_objects.elementAt(i)).finished = true;
				}
			}
		}
	}

	//once the hook is back, everything hanging on it is scored
	private void collectHookedObjects() {
		// While something is hooked, lineOut is cleared every frame so the line comes back.
		// Scoring waits until lineLength reaches 0. Then each object marked with direction 2 adds
		// its coinValue to coins and score and 1 to chargeLevel; two objects worth 10 and 30 give
		// +40 and +2.
		if(m_hero.fishHooked) {
			m_hero.lineOut = false;
			if(m_hero.lineLength == 0) {
				GameUtil.updateSprite(m_hero.heroSprite, Player2.STATE_LAND);
				m_hero.fishHooked = false;
				for(int i = 0; i < m_objects.size(); i++) {
					if(((Fish)m_objects.elementAt(i)).direction == 2) {
						ParticleSystem.spawnParticle(((Fish)m_objects.elementAt(i)).coinValue, m_hero.hookAnchor.x, m_hero.hookAnchor.y, 2);
						m_hero.chargeLevel++;
						m_coins += ((Fish)m_objects.elementAt(i)).coinValue;
						m_score += ((Fish)m_objects.elementAt(i)).coinValue;
						((Fish)m_objects.elementAt(i)).finished = true;
					}
				}
			}
		}
	}

	private void checkCollisions() {
		// The hook test covers visible objects only. The hook's screen position minus the scene
		// offsets gives world coordinates; it is passed to isInsideCircle with half the hook
		// width, against the object's position and halfHeight.
		if(m_hero.hookActive) {
			for(int i = 0; i < m_objects.size(); i++) {
				if(((Fish)m_objects.elementAt(i)).position.x + m_background.offsetX > 0 && ((Fish)m_objects.elementAt(i)).position.x + m_background.offsetX < screenWidth) {
					if(GameUtil.isInsideCircle(m_hero.hookPos.x - m_background.offsetX, m_hero.hookPos.y - m_background.offsetY, m_hero.hookImage.getWidth() / 2, ((Fish)m_objects.elementAt(i)).position.x, ((Fish)m_objects.elementAt(i)).position.y, ((Fish)m_objects.elementAt(i)).halfHeight)) {

						// A special object stops the hook and line and sets the object's state by
						// kind. Kinds 10 and 12 also mark the hero busy; other special kinds only
						// stop the hook.
						if(!((Fish)m_objects.elementAt(i)).ordinary) {
							m_hero.hookActive = false;
							m_hero.lineOut = false;
							switch(((Fish)m_objects.elementAt(i)).kind) {
							case 9:
								((Fish)m_objects.elementAt(i)).state = 1;
								break;
							case 10:
								((Fish)m_objects.elementAt(i)).state = 2;
								m_hero.busy = true;
								break;
							case 11:
								((Fish)m_objects.elementAt(i)).state = 3;
								break;
							case 12:
								((Fish)m_objects.elementAt(i)).state = 4;
								m_hero.busy = true;
								break;
							}
						} else {
							// An ordinary object the boat can take is marked with direction 2
							// once, so collectHookedObjects counts it a single time. The first
							// catch sets fishHooked. Further catches while hooked show a toast and
							// spawn a value-10 particle at the hook.
							if(boatCatch(((Fish)m_objects.elementAt(i)).kind)) {
								if(((Fish)m_objects.elementAt(i)).direction != 2) {

									if(m_hero.fishHooked) {
										showToast("连钓奖励");
										ParticleSystem.spawnParticle(10, m_hero.hookPos.x, m_hero.hookPos.y, 2);
									} else
										m_hero.fishHooked = true;
									((Fish)m_objects.elementAt(i)).direction = 2;
								}
							} else {
								showToast("渔船级别不够,请升级渔船");
							}
						}
					}

				}
				if(((Fish)m_objects.elementAt(i)).position.x < -100 || ((Fish)m_objects.elementAt(i)).position.x > m_background.tiles[0][0].getWidth() * 2 + 100) {
					m_objects.removeElementAt(i);

				}
			}
		}
		// The owned monster takes ordinary, catchable objects touching a circle around the driver
		// (radius half the driver image height). It adds their value at once, without the hook and
		// without raising chargeLevel. Objects already on the hook are skipped.
		if(m_bHasMonster) {
			for(int i = 0; i < m_objects.size(); i++) {
				//unlike the hook, the monster is not limited to the visible area
				if(GameUtil.isInsideCircle(m_hero.driverPos.x, m_hero.driverPos.y, m_hero.driverMirrored.getHeight() / 2, ((Fish)m_objects.elementAt(i)).position.x, ((Fish)m_objects.elementAt(i)).position.y, ((Fish)m_objects.elementAt(i)).halfHeight)) {
					if(((Fish)m_objects.elementAt(i)).ordinary && boatCatch(((Fish)m_objects.elementAt(i)).kind) && ((Fish)m_objects.elementAt(i)).direction != 2) {
						((Fish)m_objects.elementAt(i)).finished = true;
						ParticleSystem.spawnParticle(((Fish)m_objects.elementAt(i)).coinValue, ((Fish)m_objects.elementAt(i)).position.x + m_background.offsetX, ((Fish)m_objects.elementAt(i)).position.y + m_background.offsetY, 2);
						m_coins += ((Fish)m_objects.elementAt(i)).coinValue;
						m_score += ((Fish)m_objects.elementAt(i)).coinValue;
					}
				}

				if(((Fish)m_objects.elementAt(i)).position.x < -100 || ((Fish)m_objects.elementAt(i)).position.x > m_background.tiles[0][0].getWidth() * 2 + 100) {
					m_objects.removeElementAt(i);
				}
			}
		}
	}

	/**
	 * Boat 0 takes kinds 0 to 3, boat 1 takes 0 to 5 plus 9, and boat 2 takes 0 to 9; any other
	 * boat value takes nothing. Kind 9 is allowed for boat 1 but not for boat 0.
	 */
	private boolean boatCatch(int kind) {
		//each boat type can only catch certain kinds of objects
		return((m_hero.boatType == 0 && kind < 4) ||

				((m_hero.boatType == 1 && (kind < 6 || kind == 9))) ||

		(m_hero.boatType == 2 && kind < 10));
	}

	/**
	 * Ordinary kinds range from 0 to getMaxObjectType(). Special kinds start at 9, and the top
	 * kind is 9 plus half the stage index, capped at the last kindImages index; stage index 5
	 * gives randomRange(9, 11).
	 */
	private void spawnObject() {
		m_objectAddCount++;
		if(m_objectAddCount > m_objectAddFreq) {
			m_objectAddCount = 0;
			m_objects.addElement(new Fish(m_GameUtil.randomRange(0, getMaxObjectType()), m_background, m_hero));
			m_bigObjectAddCount++;
			if(m_bigObjectAddCount > m_bigObjectAddFreq) {
				m_bigObjectAddCount = 0;
				int start = 9 + m_nCurrentStage / 2;
				if(start > Fish.kindImages.length - 1) {
					start = Fish.kindImages.length - 1;
				}
				m_objects.addElement(new Fish(m_GameUtil.randomRange(9, start), m_background, m_hero));
			}
		}
	}

	//highest ordinary object type that may appear in the current stage
	private int getMaxObjectType() {
		// Stage 1 allows up to kind 3, stage 2 up to 5, stages 3 to 8 up to 8; any other stage
		// gives 0.
		int max = 0;
		switch(m_nCurrentStage + 1) {
		case 1:
			max = 3;
			break;
		case 2:
			max = 5;
			break;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			max = 8;
			break;
		default:
			break;
		}
		return max;
	}

	//every sub state is reached through the loading screen
	public static void setSubState(int state) {
		m_nSubState = state;
		m_nCurrentScreen = SCREEN_ID_STAGELOADING;
	}

	//loads one group of assets per frame while the loading bar advances
	private void stepLoading() {
		// Each loading frame runs one step. Steps with no case (for example 5 to 9 of the menu
		// loader) do nothing, so the bar keeps filling, and step 10 switches the screen.
		switch(m_nSubState) {
		case SUBSTATE_MAIN_MENU:
			++m_nAssetLoadingState;
			m_nAssetLoadingProgress = 10;
			switch(m_nAssetLoadingState) {
			case 1: {
				gameInit();
				if(m_bottomBar == null)
					m_bottomBar = GameUtil.loadImage("/ui_6.png");
				// Only in-memory progress is reset here; the stored record stays until saveGame
				// runs.
				resetProgress();
				break;
			}
			case 2: {
				m_menuScreen = new GameMenu(4);

				break;
			}
			case 3: {
				m_mainMenuBackground = new Image[BACKGROUND_STRIPS];
				for(int i = 0; i < m_mainMenuBackground.length; i++)
					m_mainMenuBackground[i] = GameUtil.loadImage("/mm/m" + i + ".png");
				break;
			}

			case 4: {
				if(!(screenWidth == 240 && screenHeight == 320))
					for(int i = 0; i < m_mainMenuBackground.length; i++) {
						// Strips are resized for screens other than 240x320 to screenHeight/8 + 1
						// pixels each. On a 176x208 screen that is 27, so eight strips cover 216
						// rows and hide the rounding gap.
						m_mainMenuBackground[i] = GameUtil.scaleImage(m_mainMenuBackground[i], screenWidth, screenHeight / BACKGROUND_STRIPS + 1);
					}
				break;
			}

			case 10: {
				if(m_bIsLogoOn)
					m_scoreSubmit = new SaveManager(10652, "YOUR_APP_ID", "YOUR_APP_KEY");
				m_nCurrentScreen = SCREEN_ID_MAINMENU;
				m_nAssetLoadingState = 0;

				break;
			}
			default:
				break;
			}
			break;
		case SUBSTATE_MAP:
			++m_nAssetLoadingState;
			m_nAssetLoadingProgress = 10;
			switch(m_nAssetLoadingState) {
			case 1: {
				// For a new game, the reset progress is saved first so the loadGame at step 5
				// reads it back. gameInit then clears m_bIsBeginning, so this happens once.
				if(m_bIsBeginning) {
					resetProgress();
					saveGame();
				}
				gameInit();
				m_mapBackground = new Image[BACKGROUND_STRIPS];
				for(int i = 0; i < m_mapBackground.length; i++)
					m_mapBackground[i] = GameUtil.loadImage("/xuanguan/x" + i + ".png");

				break;
			}

			case 2: {

				if(!(screenWidth == 240 && screenHeight == 320))
					for(int i = 0; i < m_mapBackground.length; i++) {
						m_mapBackground[i] = GameUtil.scaleImage(m_mapBackground[i], screenWidth, screenHeight / BACKGROUND_STRIPS + 1);
					}
				break;
			}

			case 4: {
				m_mapCursor = GameUtil.loadImage("/xuanguan/111.png");
				m_shopBackground = new Image[6];
				m_shopBackground[0] = GameUtil.loadImage("/shangdian/s_2.png");
				m_shopBackground[1] = GameUtil.loadImage("/role/boat0.png");
				m_shopBackground[2] = GameUtil.loadImage("/role/boat1.png");
				m_shopBackground[3] = GameUtil.loadImage("/role/boat2.png");
				m_shopBackground[4] = GameUtil.loadImage("/shangdian/zhongkui.png");
				m_shopBackground[5] = GameUtil.loadImage("/shangdian/zhadan.png");
				break;
			}

			case 5: {
				// Loads after gameInit, which leaves progress fields alone, and before
				// placeMapCursor, which needs the loaded stage.
				loadGame();
				break;
			}
			case 6: {
				placeMapCursor();
				break;
			}

			case 10: {
				m_nCurrentScreen = SCREEN_ID_STAGESELECT;
				m_nAssetLoadingState = 0;
				// With input off, paint keeps drawing the transition, and input comes back when
				// drawTransition returns false.
				m_bInputEnabled = false;
				m_bTransitionEnabled = true;
				break;
			}
			default:
				break;
			}
			break;
		case SUBSTATE_STAGE:
			++m_nAssetLoadingState;
			m_nAssetLoadingProgress = 10;
			switch(m_nAssetLoadingState) {
			case 1: {
				gameInit();
				m_background = new Scene(0);
				break;
			}

			case 2: {
				m_background.rescaleTiles();
				break;
			}

			case 4: {
				m_hero = new Player2();
				m_hero.boatType = m_heroBoatType;
				// The boat type must be set before loadBoat so the matching boat is loaded.
				m_hero.loadBoat();
				break;
			}

			case 5: {
				// The stage lasts 55 countdown ticks of one second each. Stages beyond 8 keep the
				// previous goal.
				m_limitTime = 55;
				switch(m_nCurrentStage + 1) {
				case 1:
					m_goals = 300;
					break;
				case 2:
					m_goals = 350;
					break;
				case 3:
					m_goals = 430;
					break;
				case 4:
					m_goals = 900;
					break;
				case 5:
					m_goals = 1200;
					break;
				case 6:
					m_goals = 1500;
					break;
				case 7:
					m_goals = 1800;
					break;
				case 8:
					m_goals = 2300;
					break;
				}
				break;
			}
			case 6: {
				if(m_bHasMonster) {
					// The driver is loaded only with the monster; checkCollisions uses driverPos
					// and driverMirrored only under the same flag.
					m_hero.loadDriver();
				}
				break;
			}

			case 10: {
				m_nCurrentScreen = SCREEN_ID_INGAME;
				m_nAssetLoadingState = 0;
				m_bTransitionEnabled = true;
				m_bInputEnabled = false;
				break;
			}
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	//map cursor positions are given for a 240x320 screen and scaled
	private void placeMapCursor() {
		int x = 0;
		int y = 0;
		switch(m_nCurrentStage) {
		case 0:
			x = 136;
			y = 250;
			break;
		case 1:
			x = 147;
			y = 207;
			break;
		case 2:
			x = 85;
			y = 210;
			break;
		case 3:
			x = 107;
			y = 180;
			break;
		case 4:
			x = 180;
			y = 155;
			break;
		case 5:
			x = 75;
			y = 145;
			break;
		case 6:
			x = 130;
			y = 125;
			break;
		case 7:
			x = 70;
			y = 90;
			break;
		default:
			break;
		}
		m_cursorPosition.x = (int)(x * (screenWidth / 240.0));
		m_cursorPosition.y = (int)(y * (screenHeight / 320.0));
	}

	/**
	 * The frame is rendered into the buffer before the copy. The transition, particles, score
	 * submit view and pause overlay are then drawn straight onto the screen on top of it.
	 */
	public final void paint(Graphics g) {
		renderFrame();
		GameUtil.drawImageClipped(g, m_TransitionBuffer, 0, 0, m_TransitionBuffer.getWidth(), m_TransitionBuffer.getHeight(), 0, 0);

		if(!m_bInputEnabled)
			m_bInputEnabled = !TransitionEffects.drawTransition(g, m_TransitionBuffer, m_bTransitionEnabled, m_transitionType);

		m_particleSystem.render(g);

		if(m_bIsLogoOn && m_scoreSubmit != null)
			m_scoreSubmit.paint(g);

		if(m_bIsPaused) {
			GameUtil.fillOrDrawRect(g, 0, true, 0, 0, screenWidth, screenHeight);
			GameUtil.drawAlignedText(g, "按中键继续游戏", 0xffffff, 0.5, 0.5, "中", "中");
		}
	}

	/**
	 * The buffer is cleared with color 0 each frame. The toast is drawn last, so it sits above
	 * every screen's content.
	 */
	private void renderFrame() {
		GameUtil.fillOrDrawRect(m_BufferGraphics, 0, true, 0, 0, screenWidth, screenHeight);
		switch(m_nCurrentScreen) {
		case SCREEN_ID_GAMESPLASH:
			if(!m_SplashScreen.finished)
				m_SplashScreen.paint(m_BufferGraphics);
			break;
		case SCREEN_ID_MAINMENU:
			// Strips are stacked using each strip's own height as the row step.
			for(int i = 0; i < m_mainMenuBackground.length; i++)
				GameUtil.drawImage(m_BufferGraphics, m_mainMenuBackground[i], 0, m_mainMenuBackground[i].getHeight() * (i));
			m_menuScreen.render(m_BufferGraphics);
			break;
		case SCREEN_ID_INGAME:
			if(m_bOverlayActive)
				m_Overlay.paint(m_BufferGraphics);
			else {
				m_background.paint(m_BufferGraphics);
				m_hero.draw(m_BufferGraphics, m_background);
				synchronized(m_objects) {
					for(int i = 0; i < m_objects.size(); i++) {
						((Fish)m_objects.elementAt(i)).draw(m_BufferGraphics, m_background, m_hero);
					}
				}
				//there are 2 situations for game over
				if(m_bIsFinished) {
					//if time gets over but the score is not enough,then the game is over
					if(m_score >= m_goals) {
						//the last stage is cleared
						if(m_nCurrentStage == 7) {
							GameUtil.fillOrDrawRect(m_BufferGraphics, 0, true, screenWidth / 2 - 100, screenHeight / 2 - 30 - 5, 200, 30);
							String[] winner = new String[] {"恭喜已通关", "", ""};
							m_GameUtil.drawWrappedLines(m_BufferGraphics, winner, 0xffffff, 1, screenWidth / 2, screenHeight / 2 - 30, "小", 50);
						} else {
							GameUtil.fillOrDrawRect(m_BufferGraphics, 0, true, screenWidth / 2 - 100, screenHeight / 2 - 30 - 5, 200, 30);
							String[] winner = new String[] {"恭喜过关", "", ""};
							m_GameUtil.drawWrappedLines(m_BufferGraphics, winner, 0xffffff, 1, screenWidth / 2, screenHeight / 2 - 30, "小", 50);
						}
					} else {
						GameUtil.fillOrDrawRect(m_BufferGraphics, 0, true, screenWidth / 2 - 100, screenHeight / 2 - 30 - 5, 200, 30);
						String[] loser = new String[] {"游戏失败", "", ""};
						m_GameUtil.drawWrappedLines(m_BufferGraphics, loser, 0xffffff, 1, screenWidth / 2, screenHeight / 2 - 30, "小", 50);
					}
				}

				drawButton(m_BufferGraphics, "菜单", 0);
				drawHud(m_BufferGraphics);
			}
			break;

		case SCREEN_ID_STAGESELECT:
			if(m_bOverlayActive) {
				m_Overlay.paint(m_BufferGraphics);
			} else if(m_bShopOpen) {
				// Coins and bombs are right-aligned by measuring the text width.
				m_GameUtil.drawOutlinedText(m_BufferGraphics, "金钱:" + m_coins, 0, 0xffffff, screenWidth - GameUtil.getTextMetric("金钱:" + m_coins, "小", "宽"), 0, "小");
				m_GameUtil.drawOutlinedText(m_BufferGraphics, "炸弹:" + m_bombs, 0, 0xffffff, screenWidth - GameUtil.getTextMetric("炸弹:" + m_bombs, "小", "宽"), 20, "小");
				// The item image sits at index m_shopItemNumber + 1 because entry 0 is the shop
				// frame, which narrow screens leave out.
				if(screenWidth < 240)
					GameUtil.drawImage(m_BufferGraphics, m_shopBackground[m_shopItemNumber + 1], screenWidth / 2 - m_shopBackground[m_shopItemNumber + 1].getWidth() / 2, 0);
				else {
					GameUtil.drawImage(m_BufferGraphics, m_shopBackground[0], screenWidth / 2 - m_shopBackground[0].getWidth() / 2, 20);
					GameUtil.drawImage(m_BufferGraphics, m_shopBackground[m_shopItemNumber + 1], screenWidth / 2 - m_shopBackground[m_shopItemNumber + 1].getWidth() / 2, 20 + m_shopBackground[0].getHeight() / 2 - m_shopBackground[m_shopItemNumber + 1].getHeight() / 2);
				}

				drawShopItem(m_BufferGraphics, screenWidth < 240 ? 20 : 50, screenWidth < 240 ? 50 : m_shopBackground[0].getHeight() + 50);
				drawButton(m_BufferGraphics, "购买", 0);
				drawButton(m_BufferGraphics, "返回", 1);
			} else {
				for(int i = 0; i < m_mapBackground.length; i++)
					GameUtil.drawImage(m_BufferGraphics, m_mapBackground[i], 0, m_mapBackground[i].getHeight() * (i));
				GameUtil.drawImage(m_BufferGraphics, m_mapCursor, m_cursorPosition.x - m_mapCursor.getWidth() / 2, m_cursorPosition.y - m_mapCursor.getHeight() / 2 + m_cursorDirection);
				// The cursor bobs by one pixel, toggled on every rendered frame.
				if(m_cursorDirection == 0)
					m_cursorDirection = 1;
				else
					m_cursorDirection = 0;
				drawButton(m_BufferGraphics, "菜单", 0);
				drawButton(m_BufferGraphics, "商店", 1);

			}
			break;

		case SCREEN_ID_STAGELOADING:
			m_GameUtil.drawLoadingBar(m_BufferGraphics, 10, screenHeight - 30, screenWidth - 20, 10, m_nAssetLoadingProgress, m_nAssetLoadingState);
			break;

		default:
			break;
		}
		drawToast(m_BufferGraphics);
	}

	//-----------------------------------------------------------------
	private void drawShopItem(Graphics g, int startX, int startY) {
		// A boat shows its price while m_heroBoatType is below that boat's index, and shows as
		// bought once the level is reached. Bombs show their price below 99. The wrap width is how
		// many single glyphs fit between the margins.
		switch(m_shopItemNumber + 1) {
		case 1:
			if(m_heroBoatType < 0)
				m_GameUtil.drawOutlinedText(g, "价格:" + m_shopitemPrices[m_shopItemNumber], 0xff0000, 0xffffff, startX, startY, "小");
			else
				m_GameUtil.drawOutlinedText(g, "已购买", 0xff0000, 0xffffff, startX, startY, "小");
			m_GameUtil.drawWrappedText(g, "小木筏:虽然体积小,但是划动灵活方便", 0xffffff, 0, startX, startY + 20, "小", (screenWidth - startX * 2) / GameUtil.getTextMetric("单", "小", "宽"));
			break;
		case 2:
			if(m_heroBoatType < 1)
				m_GameUtil.drawOutlinedText(g, "价格:" + m_shopitemPrices[m_shopItemNumber], 0xff0000, 0xffffff, startX, startY, "小");
			else
				m_GameUtil.drawOutlinedText(g, "已购买", 0xff0000, 0xffffff, startX, startY, "小");
			m_GameUtil.drawWrappedText(g, "皮划艇:结实耐用,性价比高,但是装载量有限", 0xffffff, 0, startX, startY + 20, "小", (screenWidth - startX * 2) / GameUtil.getTextMetric("单", "小", "宽"));
			break;
		case 3:
			if(m_heroBoatType < 2)
				m_GameUtil.drawOutlinedText(g, "价格:" + m_shopitemPrices[m_shopItemNumber], 0xff0000, 0xffffff, startX, startY, "小");
			else
				m_GameUtil.drawOutlinedText(g, "已购买", 0xff0000, 0xffffff, startX, startY, "小");
			m_GameUtil.drawWrappedText(g, "龙舟:豪华,大气能给人带来好运,但是价格不菲哦", 0xffffff, 0, startX, startY + 20, "小", (screenWidth - startX * 2) / GameUtil.getTextMetric("单", "小", "宽"));
			break;
		case 4:
			if(!m_bHasMonster)
				m_GameUtil.drawOutlinedText(g, "价格:" + m_shopitemPrices[m_shopItemNumber], 0xff0000, 0xffffff, startX, startY, "小");
			else
				m_GameUtil.drawOutlinedText(g, "已购买", 0xff0000, 0xffffff, startX, startY, "小");
			m_GameUtil.drawWrappedText(g, "水怪钟馗:招财童子的好朋友,法力高强,所以变身水怪帮助招财童子捕鱼", 0xffffff, 0, startX, startY + 20, "小", (screenWidth - startX * 2) / GameUtil.getTextMetric("单", "小", "宽"));
			break;
		case 5:
			if(m_bombs < 99)
				m_GameUtil.drawOutlinedText(g, "价格:" + m_shopitemPrices[m_shopItemNumber], 0xff0000, 0xffffff, startX, startY, "小");
			else
				m_GameUtil.drawOutlinedText(g, "数量已满", 0xff0000, 0xffffff, startX, startY, "小");
			m_GameUtil.drawWrappedText(g, "水雷:使用后可以直接捕捉当前屏幕所有的鱼", 0xffffff, 0, startX, startY + 20, "小", (screenWidth - startX * 2) / GameUtil.getTextMetric("单", "小", "宽"));
			break;
		}

	}

	/**
	 * Side 0 draws the bar in the bottom-left corner and side 1 in the bottom-right, with the text
	 * centered on the bar image.
	 */
	private void drawButton(Graphics g, String text, int nSide) {
		switch(nSide) {
		case 0: {
			GameUtil.drawImage(g, m_bottomBar, 0, screenHeight - m_bottomBar.getHeight());
			m_GameUtil.drawOutlinedText(g, text, 0xffffff, 0, m_bottomBar.getWidth() / 2 - GameUtil.getTextMetric(text, "小", "宽") / 2, screenHeight - m_bottomBar.getHeight() / 2 - GameUtil.getTextMetric(text, "小", "高") / 2, "小");
			break;
		}
		case 1: {
			GameUtil.drawImage(g, m_bottomBar, screenWidth - m_bottomBar.getWidth(), screenHeight - m_bottomBar.getHeight());
			m_GameUtil.drawOutlinedText(g, text, 0xffffff, 0, screenWidth - m_bottomBar.getWidth() / 2 - GameUtil.getTextMetric(text, "小", "宽") / 2, screenHeight - m_bottomBar.getHeight() / 2 - GameUtil.getTextMetric(text, "小", "高") / 2, "小");
			break;
		}
		default:
			break;
		}

	}

	private void drawHud(Graphics g) {
		// The row step is one glyph height plus 4 pixels. The left column shows goal and score,
		// the middle shows time and stage, and the right shows coins and bombs.
		int x = 0, y = GameUtil.getTextMetric("单", "小", "高") + 4;
		m_GameUtil.drawOutlinedText(g, "目标:" + m_goals, 0, 0xffffff, x, y * 0, "小");
		m_GameUtil.drawOutlinedText(g, "得分:" + m_score, 0, 0xffffff, x, y * 1, "小");

		m_GameUtil.drawOutlinedText(g, "" + m_limitTime, 0, 0xffffff, screenWidth / 2 - GameUtil.getTextMetric("" + m_limitTime, "小", "宽") / 2, 0, "小");
		m_GameUtil.drawOutlinedText(g, "第" + (m_nCurrentStage + 1) + "关", 0, 0xffffff, screenWidth / 2 - GameUtil.getTextMetric("第" + (m_nCurrentStage + 1) + "关", "小", "宽") / 2, y * 1, "小");

		m_GameUtil.drawOutlinedText(g, "金钱:" + m_coins, 0, 0xffffff, screenWidth - GameUtil.getTextMetric("金钱:" + m_coins, "小", "宽"), y * 0, "小");
		m_GameUtil.drawOutlinedText(g, "炸弹:" + m_bombs, 0, 0xffffff, screenWidth - GameUtil.getTextMetric("炸弹:" + m_bombs, "小", "宽"), y * 1, "小");

	}

	//-----------------------------------------------------------------
	public String m_message = "";
	public int m_messageOffset = 0;
	public int m_bufferHeight = 0;
	public int m_messageTimer = 0;

	/**
	 * Below 5 the timer becomes 25, a full open. From 5 to 19 it becomes 20, which skips reopening
	 * and restarts the text phase. From 20 up only the text changes; timer 12 becomes 20.
	 */
	private void showToast(String message) {
		m_message = message;
		if(m_messageTimer < 5)
			m_messageTimer += 25 - m_messageTimer;
		else if(m_messageTimer < 20)
			m_messageTimer += 20 - m_messageTimer;
	}

	/**
	 * From 25, five frames above 20 grow the banner by 4 and lift it by 2 (height 20, offset -10).
	 * Frames 20 to 6 show the text, and frames 5 to 1 shrink it back to zero. At 0 both values are
	 * reset.
	 */
	private void drawToast(Graphics g) {
		if(m_messageTimer > 0) {
			GameUtil.fillOrDrawRect(g, 0, true, 0, screenHeight / 6 + m_messageOffset, screenWidth, m_bufferHeight);
			GameUtil.fillOrDrawRect(g, 0xb9b9b9, true, 0, screenHeight / 6 + m_messageOffset, screenWidth, 1);
			GameUtil.fillOrDrawRect(g, 0xb9b9b9, true, 0, screenHeight / 6 + m_messageOffset + m_bufferHeight, screenWidth, 1);
		}
		if(m_messageTimer > 20) {
			m_messageOffset -= 2;
			m_bufferHeight += 4;
		} else if(m_messageTimer > 5) {
			GameUtil.drawTextBox(g, m_message, 0xffffff, screenWidth / 2 - GameUtil.getTextMetric(m_message, "小", "宽") / 2, screenHeight / 6 - GameUtil.getTextMetric(m_message, "小", "高") / 2, GameUtil.getTextMetric(m_message, "小", "宽"), GameUtil.getTextMetric(m_message, "小", "高"), 0, 0, "小");
		} else if(m_messageTimer > 0) {
			m_messageOffset += 2;
			m_bufferHeight -= 4;
		}
		if(m_messageTimer > 0)
			--m_messageTimer;
		else {
			m_messageOffset = 0;
			m_bufferHeight = 0;
		}

	}

	//-----------------------------------------------------------------
	private void saveGame() {
		try {
			// 打开或创建保存游戏状态的Record
			RecordStore myRS = RecordStore.openRecordStore("menghuanbuyu", true);

			// 用ByteArrayOutputStream和DataOutputStream把游戏状态变成byte数组
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			dos.writeInt(m_nCurrentStage);
			dos.writeInt(m_coins);
			dos.writeInt(m_score);
			dos.writeInt(m_bombs);
			dos.writeInt(m_heroBoatType);
			dos.writeBoolean(m_bHasMonster);

			byte[] data = bos.toByteArray();

			// 保存数据到Record
			if(myRS.getNumRecords() >= 1)
				myRS.setRecord(1, data, 0, data.length);
			else
				myRS.addRecord(data, 0, data.length);

			dos.close();
			myRS.closeRecordStore();

		} catch(Exception e) {
			System.out.println("储存错误!");
		}

	}

	/**
	 * If record 1 does not exist or reading fails, the exception is caught and printed, and the
	 * fields keep their current values.
	 */
	private void loadGame() {
		try {
			// 打开保存游戏状态的Record
			RecordStore myRS = RecordStore.openRecordStore("menghuanbuyu", true);

			// 由保存的byte数组生成游戏状态
			byte[] data = myRS.getRecord(1);

			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);

			m_nCurrentStage = dis.readInt();
			m_coins = dis.readInt();
			m_score = dis.readInt();
			m_bombs = dis.readInt();
			m_heroBoatType = dis.readInt();
			m_bHasMonster = dis.readBoolean();

			dis.close();
			myRS.closeRecordStore();

		} catch(Exception e) {
			System.out.println("读取错误");
		}
	}

	//-----------------------------------------------------------------

	private void resetProgress() {

		m_nCurrentStage = 0;
		m_coins = 0;
		m_score = 0;
		m_bombs = 3;
		m_heroBoatType = 0;
		m_bHasMonster = false;
	}

	//-----------------------------------------------------------------

	public final void keyPressed(int action) {
		if(m_bIsLogoOn && SaveManager.showing) {
			m_scoreSubmit.onKey(action);
			return;
		}
		if(m_bIsPaused || !m_bInputEnabled)
			return;
		switch(m_nCurrentScreen) {
		case SCREEN_ID_GAMESPLASH:
			m_SplashScreen.onKeyEvent(action);
			break;

		case SCREEN_ID_MAINMENU:
			m_menuScreen.onKey(action);
			break;

		case SCREEN_ID_INGAME: {
			if(m_bOverlayActive)
				m_Overlay.onKey(action);
			else {
				if(m_bIsFinished) {
					switch(action) {
					case -6:
					case -5:
					case Canvas.KEY_NUM5: {
						// After the last stage a confirm goes to the main menu. A win advances the
						// stage and saves it before the map loads.
						if(m_nCurrentStage == 7)
							setSubState(SUBSTATE_MAIN_MENU);
						else {
							if(m_score >= m_goals) {
								m_nCurrentStage++;
								saveGame();
								setSubState(SUBSTATE_MAP);
							} else {
								setSubState(SUBSTATE_MAP);
								//retry the stage but keep the coins earned
								int coin = m_coins;
								loadGame();
								m_coins = coin;
								saveGame();
							}
						}
						break;
					}
					default: {
						//do nothing
						break;
					}
					}

				} else {
					// Key -6 opens the overlay. Other keys go to the hero, and star also spends
					// one bomb and plays the throw sprite when bombs remain.
					if(action == -6) {
						m_bOverlayActive = true;
					} else {
						m_hero.onKeyPressed(action);
						if(action == Canvas.KEY_STAR && m_bombs > 0) {
							m_bombs--;
							GameUtil.updateSprite(m_hero.heroSprite, Player2.STATE_THROW);
						}
					}
				}
			}
		}
			break;

		case SCREEN_ID_AFTER_SPLASH_WAITING:
			break;

		case SCREEN_ID_STAGESELECT:
			if(m_bOverlayActive) {
				m_Overlay.onKey(action);
			} else {
				switch(action) {
				case -3:
				case Canvas.KEY_NUM4: {
					// The selection stays within 0 to m_shopBackground.length - 2, that is 0 to 4,
					// because image 0 is the shop frame.
					if(m_bShopOpen && m_shopItemNumber > 0)
						m_shopItemNumber--;
					break;
				}

				case -4:
				case Canvas.KEY_NUM6: {
					if(m_bShopOpen && m_shopItemNumber < m_shopBackground.length - 2)
						m_shopItemNumber++;
					break;
				}

				case -5:
				case Canvas.KEY_NUM5: {
					if(m_bShopOpen) {
						buyShopItem();
					} else {
						setSubState(SUBSTATE_STAGE);
					}
					break;
				}
				case -6: {
					if(m_bShopOpen) {
						buyShopItem();
					} else
						m_bOverlayActive = true;
					break;
				}

				// Key -7 opens or closes the shop and always resets the selection to the first
				// item.
				case -7: {
					m_shopItemNumber = 0;
					m_bShopOpen = !m_bShopOpen;
					break;
				}
				}
			}

			break;
		} //end of keyPress events for different screens
	}

	//-----------------------------------------------------------

	private void buyShopItem() {
		if(m_coins >= m_shopitemPrices[m_shopItemNumber])
			switch(m_shopItemNumber) {
			case 0:
				if(m_heroBoatType < 0) {
					m_coins -= m_shopitemPrices[m_shopItemNumber];
					m_heroBoatType = 0;
					showToast("购买成功");
					saveGame();
				} else
					showToast("已经拥有");
				break;
			case 1:
				if(m_heroBoatType < 1) {
					m_coins -= m_shopitemPrices[m_shopItemNumber];
					m_heroBoatType = 1;
					showToast("购买成功");
					saveGame();
				} else
					showToast("已经拥有");
				break;
			case 2:
				// This branch needs boat 1. Boat 0 gets the toast asking for the previous boat
				// first, and boat 2 is told it is already owned.
				if(m_heroBoatType < 2 && m_heroBoatType == 1) {
					m_coins -= m_shopitemPrices[m_shopItemNumber];
					m_heroBoatType = 2;
					showToast("购买成功");
					saveGame();
				} else if(m_heroBoatType == 0) {
					showToast("请先购买皮艇");
				} else
					showToast("已经拥有");

				break;
			case 3:
				if(!m_bHasMonster) {
					m_coins -= m_shopitemPrices[m_shopItemNumber];
					m_bHasMonster = true;
					showToast("购买成功");
					saveGame();
				} else
					showToast("已经拥有");
				break;
			case 4:
				if(m_bombs < 99) {
					m_coins -= m_shopitemPrices[m_shopItemNumber];
					m_bombs++;
					showToast("购买成功");
					saveGame();
				} else {
					showToast("炸弹数量到上限");
				}
				break;
			}
	}
	//-----------------------------------------------------------

	public final void keyReleased(int action) {
		if(m_bIsPaused) {
			//CONTINUE
			if(action == -5)
				m_bIsPaused = false;
		} else if(m_bInputEnabled) {
			switch(m_nCurrentScreen) {
			case SCREEN_ID_GAMESPLASH:
				break;
			case SCREEN_ID_MAINMENU:
				m_menuScreen.onKeyReleased(action);
				break;

			case SCREEN_ID_INGAME:
				if(m_bOverlayActive) {
					m_Overlay.onKeyReleased(action);
				} else {
					switch(action) {

					case -6: {
						//do nothing
						break;
					}
					default:
						m_hero.onKeyReleased(action);
						break;
					}
				}

				break;

			case SCREEN_ID_AFTER_SPLASH_WAITING:
				break;

			case SCREEN_ID_STAGESELECT:
				if(m_bOverlayActive)
					m_Overlay.onKeyReleased(action);
				break;
			}
		}
	}
	//-----------------------------------------------------------

}//End of Canvas

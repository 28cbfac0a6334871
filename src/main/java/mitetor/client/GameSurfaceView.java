/*
 * Draws the game screen on a surface: a background, a cinematic scene of the player's ship,
 * planet, stations and asteroids over moving stars, and a scrollable, zoomable star map of sectors
 * on top. Touches on the view pan the map or select a sector. Static volatile flags are how other
 * code hands requests to the render thread, which reads them in onUpdate and onDraw. The touch
 * handler and the thread share the offset, zoom and return-timer fields: touches write target
 * offsets and the thread eases the drawn offsets toward them. GameThread loads bitmaps in onInit
 * or lazily per mode, and recycles them when leaving the game mode or in onRecycle.
 */
package mitetor.client;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import mitetor.library.Entity;
import mitetor.library.Planet;
import mitetor.library.PlanetClass;
import mitetor.library.RNG;
import mitetor.library.ResourceNode;
import mitetor.library.SectorClass;
import mitetor.library.SectorStatus;
import mitetor.library.Settings;
import mitetor.library.Ship;
import mitetor.library.ShipClass;

public class GameSurfaceView extends BasicGameSurfaceView
{
	/**
	 * Seconds after a release or zoom step before the map glides back to the player's sector; the
	 * UI reappears once 3 seconds remain, so with 4 the UI returns after about 1 second and the
	 * map after 4.
	 */
	private static final float RETURN_TIME = 4f;
	/**
	 * Counted down by updateStarMap only while not dragging, not in info mode and not zooming;
	 * focusLocation sets it to zero, which stops the countdown.
	 */
	private float _returnTime;

	/**
	 * Remaining seconds of the damage overlay; onUpdate lowers it by deltaTime in game mode and
	 * onDraw shows the overlay while it is above zero.
	 */
	public static volatile float HitFlash = 0;
	/**
	 * One-shot request, cleared by updateVisuals when it switches to the planet jump camera.
	 */
	public static volatile boolean DoJump = false;
	/**
	 * Sector chosen in info mode; drawn with the violet tile and blocks HideUI during drags.
	 */
	public static volatile ClientSector InfoSector = null;
	/**
	 * First index into Game.Sectors, used both for tap hit-testing and for drawing the map.
	 */
	public static volatile int DisplayUniverse = 0;
	public static volatile boolean InfoMode = false;
	/**
	 * ZoomIn and ZoomOut act while held: each update frame scales the map by deltaTime; center()
	 * clears both.
	 */
	public static volatile boolean ZoomIn = false;
	public static volatile boolean ZoomOut = false;
	/**
	 * Center and FocusCurrent are one-shot requests that updateStarMap clears before acting on
	 * them.
	 */
	public static volatile boolean Center = false;
	/**
	 * True from touch down to touch up; while set, focusLocation leaves the target offsets alone
	 * and the return countdown pauses.
	 */
	public static volatile boolean Drag = false;
	public static volatile boolean HideUI = false;
	public static volatile boolean FocusCurrent = false;
	/**
	 * Values 0 to 5 pick a background bitmap, 6 to 9 a solid colour, anything else black.
	 */
	public static volatile int BackgroundImg = 5;

	/**
	 * Touch-down time and summed movement, used together to tell a tap from a drag on release.
	 */
	private long _downTicks;
	private float _distMoved;

	/**
	 * Pixel distance between tile centres at the current zoom; _tileSize is the drawn tile edge,
	 * _tileOffset half of it and _iconOffset a quarter. Any change to the size must recompute both
	 * derived values, as center() and changeZoom do.
	 */
	private float _tileSpacing = 100f;
	private float _tileSize = 50f;
	private float _tileOffset = _tileSize / 2;
	private float _iconOffset = _tileSize / 4;
	private float _startX;
	private float _startY;
	/**
	 * Current scroll in pixels: a tile with index i has its centre drawn at i * _tileSpacing -
	 * _offsetX - _tileOffset. The target fields hold where touches or focusing want the scroll to
	 * be.
	 */
	private float _offsetX;
	private float _offsetY;
	private float _targetOffsetX;
	private float _targetOffsetY;
	private final SplashScreen _splash = new SplashScreen();

	public GameSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected BasicGameThread createGameThread(SurfaceHolder surfaceHolder)
	{
		// The thread gets the view's resources so it can load all its bitmaps itself.
		return new GameThread(surfaceHolder, getResources());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			// On the splash screen any touch moves to the main menu, passing on the last activity
			// identifier.
			switch(Mode.getMode())
			{
				case Mode.SPLASH:
					int lastId = Mode.getLastActivityIdent();
					Mode.setMode(Mode.MAIN_MENU, lastId);
					break;

				case Mode.MAIN_MENU:
				case Mode.CLOSE:
					// ignore touching while in transition
					break;

				default:
					// Raw screen coordinates; the same space is used for the drag deltas and for
					// the tap hit-test below.
					float x = event.getRawX();
					float y = event.getRawY();

					switch(event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							Drag = true;
							_downTicks = System.currentTimeMillis();
							_distMoved = 0;
							_startX = x;
							_startY = y;
							break;

						case MotionEvent.ACTION_MOVE:
							float xDif = x - _startX;
							float yDif = y - _startY;

							// Summed Manhattan length of each move step; moves of (3,4) then
							// (-2,0) add 7 and then 2, giving 9.
							_distMoved += Math.abs(xDif) + Math.abs(yDif);
							// The UI hides only for a real drag: no info sector chosen, finger
							// down over 500 ms and moved over 100 px.
							if(InfoSector == null && System.currentTimeMillis() - _downTicks > 500 && _distMoved > 100)
								HideUI = true;

							// The target offset moves opposite to the finger so the map follows
							// it; updateStarMap eases the drawn offset toward this target.
							_targetOffsetX -= xDif;
							_targetOffsetY -= yDif;
							// Resetting the start point after each move keeps the deltas
							// incremental instead of measured from touch down.
							_startX = x;
							_startY = y;
							break;

						case MotionEvent.ACTION_UP:
							// Every release restarts the countdown before the map returns to the
							// player's sector.
							_returnTime = RETURN_TIME;
							Drag = false;
							
							// Elapsed milliseconds and moved pixels share one budget of 400: 250
							// ms with 120 px gives 370 and counts as a tap, while 300 ms with 150
							// px gives 450 and ends here.
							if(System.currentTimeMillis() - _downTicks + _distMoved > 400)
								break;

							// offset to focus center
							x += _offsetX;
							y += _offsetY;
							// center on the tile
							x += (_tileSpacing / 2) + _tileOffset;
							y += (_tileSpacing / 2) + _tileOffset;
							// scale
							x /= _tileSpacing;
							y /= _tileSpacing;

							ClientSector sector = Game.getSector(DisplayUniverse, (int)x, (int)y);
							// A null sector is skipped, so a tap that maps to no sector does
							// nothing.
							if(sector != null)
							{
								// Encountered and explored sectors are selectable in any mode;
								// other visibilities only in info mode.
								switch(sector.Visibility)
								{
									case ClientSector.ENCOUNTERED:
									case ClientSector.EXPLORED:
										selectSector(sector);
										break;

									default:
										if(InfoMode)
											selectSector(sector);
									break;
								}
							}
							break;
					}
					break;
			}
		}
		catch(Exception ex) { ex.printStackTrace(); }
		return true;
	}

	/**
	 * In info mode the sector is only recorded and a beep plays; otherwise a tap toggles it in the
	 * course, removing it if present and else path-finding to it.
	 */
	private final void selectSector(ClientSector sector)
	{
		if(InfoMode)
		{
			InfoSector = sector;
			Sound.beep();
		}
		else if(sector.IsInCourse)
			Game.State.removeFromCourse(sector);
		else
			Game.findPath(sector);
	}

	/**
	 * Render thread that updates and draws each frame by mode. The visuals part chooses a camera
	 * shot, animates the stars for it and draws planet, station, asteroid and ship images placed
	 * from _cameraTime. The star-map part eases the scroll and draws every visible sector tile
	 * with its links, ownership, status icons and player names. Bitmaps are loaded in onInit or
	 * lazily on first use, cached while their class is unchanged and recycled when leaving game
	 * mode or in onRecycle.
	 */
	class GameThread extends BasicGameThread
	{
		/**
		 * Length in seconds of each camera shot; _objectJumpDuration is the final part of a planet
		 * jump in which stations and asteroids grow into view.
		 */
		private final static float _planetJumpDuration = 6f;
		private final static float _objectJumpDuration = 3f;
		private final static float _chaseDuration = 20f;
		private final static float _profileDuration = 8f;
		private final static float _sideDuration = 50f;

		/**
		 * Set at the end of onInit and cleared first in onRecycle; update and draw do nothing
		 * while it is false.
		 */
		private boolean _loaded;

		/**
		 * Seconds left in the current shot; setCamera refills it and the lower visuals use it to
		 * move objects across the screen.
		 */
		private float _cameraTime;
		private final Star[] _stars = new Star[50];
		/**
		 * MIN_VALUE sentinels mark nothing loaded yet, forcing a load or star set-up on first use.
		 * For planet and ship class MIN_VALUE also means none present.
		 */
		private int _lastBkgImg = Integer.MIN_VALUE;
		private Bitmap _bkgImg;
		private final RectF _dstBkg = new RectF();
		private Bitmap _dmgImg;
		private byte _camera = Byte.MIN_VALUE;
		private byte _lastPlanetClass = Byte.MIN_VALUE;
		private Bitmap _planetImg;
		private Bitmap _asteroidRock;
		private Bitmap _asteroidIce;
		private Bitmap _asteroidDarkMatter;
		private Bitmap _asteroidRadioactive;
		private Bitmap _asteroidMetal;
		private byte _lastShipClass = Byte.MIN_VALUE;
		private Bitmap _profileImg;
		private Bitmap _sideImg;
		private Bitmap _backImg;
		private Bitmap _portProfileImg;
		private Bitmap _garrisonProfileImg;
		private Bitmap _portSideImg;
		private Bitmap _garrisonSideImg;
		private boolean _visualsLoaded;

		/**
		 * Fills the 50 stars cycling three shades by index, so indices 0, 3, 6... get the
		 * brightest paint: 17 stars get paint A, 17 paint B and 16 paint C.
		 */
		public GameThread(SurfaceHolder surfaceHolder, Resources resources)
		{
			super(surfaceHolder, resources);
			
			Paint starPaintA = new Paint();
			Paint starPaintB = new Paint();
			Paint starPaintC = new Paint();

			starPaintA.setColor(Color.rgb(255, 255, 255));
			starPaintB.setColor(Color.rgb(200, 200, 200));
			starPaintC.setColor(Color.rgb(145, 145, 145));
			starPaintA.setStrokeWidth(2f);
			starPaintB.setStrokeWidth(2f);
			starPaintC.setStrokeWidth(2f);

			for(int ii=0;ii<_stars.length;ii++)
			{
				switch(ii % 3)
				{
					case 1:// b
						_stars[ii] = new Star(starPaintB);
						break;

					case 2:// c
						_stars[ii] = new Star(starPaintC);
						break;

					default:// a
						_stars[ii] = new Star(starPaintA);
						break;
				}
			}
		}

		public final void setCamera(byte camera)
		{
			// Stars are re-initialised only on the first call or when entering or leaving the side
			// shot; chase, profile and planet jump share one perspective projection, so switching
			// among them keeps the stars where they are.
			if(_camera == Byte.MIN_VALUE || camera == Camera.SIDE || _camera == Camera.SIDE)
				for(Star star : _stars)
					star.init(_stars.length, camera, WIDTH, HEIGHT);

			_camera = camera;
			
			// No default branch, so an unknown camera keeps the previous remaining time.
			switch(_camera)
			{
				case Camera.SIDE:
					_cameraTime = _sideDuration;
					break;

				case Camera.CHASE:
					_cameraTime = _chaseDuration;
					break;

				case Camera.PROFILE:
					_cameraTime = _profileDuration;
					break;

				case Camera.PLANET_JUMP:
					_cameraTime = _planetJumpDuration;
					break;
			}

		}

		/**
		 * Called every frame from onDraw, so a new BackgroundImg takes effect on the next frame.
		 * It reloads only when the index changed or the bitmap was recycled; a null bitmap with an
		 * unchanged index returns early, so solid-colour choices do not reload each frame.
		 */
		private final void setBkgImg()
		{
			if(_lastBkgImg == BackgroundImg && (_bkgImg == null || !_bkgImg.isRecycled()))
				return;

			_lastBkgImg = BackgroundImg;
			// The old bitmap is recycled before the new one replaces it.
			if(_bkgImg != null)
				_bkgImg.recycle();
			
			switch(_lastBkgImg)
			{
				case 0:
					_bkgImg = ScaledImage.load(_resources, R.raw.background_0, WIDTH);
				break;

				case 1:
					_bkgImg = ScaledImage.load(_resources, R.raw.background_1, WIDTH);
				break;

				case 2:
					_bkgImg = ScaledImage.load(_resources, R.raw.background_2, WIDTH);
				break;

				case 3:
					_bkgImg = ScaledImage.load(_resources, R.raw.background_3, WIDTH);
				break;

				case 4:
					_bkgImg = ScaledImage.load(_resources, R.raw.background_4, WIDTH);
				break;

				case 5:
					_bkgImg = ScaledImage.load(_resources, R.raw.background_5, WIDTH);
				break;

				default:
					_bkgImg = null;
				break;
			}
		}

		@Override
		protected void onInit()
		{
			// Full-screen destination shared by the background and the damage flash.
			_dstBkg.set(0, 0, WIDTH, HEIGHT);
			setBkgImg();

			_dmgImg = ScaledImage.load(_resources, R.raw.damage_flash, 85f);

			// Asteroid images are sized to 55% of screen height and station images to a quarter or
			// a third of the width.
			_asteroidRock = ScaledImage.load(_resources, R.raw.large_asteroid_rock, HEIGHT * 0.55f);
			_asteroidIce = ScaledImage.load(_resources, R.raw.large_asteroid_ice, HEIGHT * 0.55f);
			_asteroidDarkMatter = ScaledImage.load(_resources, R.raw.large_asteroid_darkmatter, HEIGHT * 0.55f);
			_asteroidRadioactive = ScaledImage.load(_resources, R.raw.large_asteroid_radioactive, HEIGHT * 0.55f);
			_asteroidMetal = ScaledImage.load(_resources, R.raw.large_asteroid_metal, HEIGHT * 0.55f);
			_portProfileImg = ScaledImage.load(_resources, R.raw.large_station_profile, WIDTH / 4f);
			_garrisonProfileImg = ScaledImage.load(_resources, R.raw.large_garrison_profile, WIDTH / 4f);
			_portSideImg = ScaledImage.load(_resources, R.raw.large_station_side, WIDTH / 3f);
			_garrisonSideImg = ScaledImage.load(_resources, R.raw.large_garrison_side, WIDTH / 3f);

			// The first setCamera call also sets up the stars, since _camera still holds its
			// sentinel.
			setCamera(Camera.SIDE);

			_loaded = true;
			// center() snaps the map to the player's sector so the first game frame needs no
			// easing.
			center();
		}

		@Override
		protected void onUpdate(float deltaTime)
		{
			if(!_loaded)
				return;

			// On splash or menu all game bitmaps are freed and only the splash and side-scrolling
			// stars animate, and only when visuals are enabled. In game mode the splash is freed
			// and the star map and, if enabled, the visuals are loaded and updated. Other modes do
			// nothing.
			switch(Mode.getMode())
			{
				case Mode.SPLASH:
				case Mode.MAIN_MENU:
					recycleStarMap();
					recycleVisuals();

					if(GameSettings.Visuals)
					{
						_splash.init(_resources, WIDTH, HEIGHT);
						_splash.update(deltaTime);

						for(Star star : _stars)
							star.updateSide(deltaTime, WIDTH, HEIGHT);
					}
					else
					{
						_splash.recycle();
					}
				break;

				case Mode.GAME:

					// make sure splash is recycled
					_splash.recycle();
					// make sure starmap is initialized
					initStarMap();
					// update the starmap
					updateStarMap(deltaTime);

					if(GameSettings.Visuals)
					{
						initVisuals();
						updateVisuals(deltaTime);
					}
					else recycleVisuals();

					// update damage flash
					if(HitFlash > 0) HitFlash -= deltaTime;
					break;
			}
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// Layering is background first, then the mode's content; in game the scene is drawn
			// under the star map and the damage flash over everything.
			if(_loaded)
			{
				setBkgImg();
				if(_bkgImg != null)
					canvas.drawBitmap(_bkgImg, null, _dstBkg, null);
				else
				{
					switch(BackgroundImg)
					{
						case 6:
							canvas.drawColor(Utility.LTBLUE);
							break;

						case 7:
							canvas.drawColor(Utility.LTGREEN);
							break;

						case 8:
							canvas.drawColor(Color.LTGRAY);
							break;

						case 9:
							canvas.drawColor(Color.DKGRAY);
							break;

						default:
							canvas.drawColor(Color.BLACK);
							break;
					}
				}

				switch(Mode.getMode())
				{
					case Mode.SPLASH:
					case Mode.MAIN_MENU:
						if(GameSettings.Visuals)
						{
							_splash.draw(canvas);
							drawStars(canvas);
						}
						break;

					case Mode.GAME:
						drawVisuals(canvas);
						drawStarMap(canvas);

						// show damage flash
						if(HitFlash > 0 && _dmgImg != null)
							canvas.drawBitmap(_dmgImg, null, _dstBkg, null);
							
						break;
				}
			}
		}

		/**
		 * Frees every bitmap this thread holds and clears _loaded first so update and draw stop
		 * using them.
		 */
		@Override
		protected void onRecycle()
		{
			_loaded = false;

			if(_bkgImg != null)
			{
				_bkgImg.recycle();
				_bkgImg = null;
			}

			if(_dmgImg != null)
			{
				_dmgImg.recycle();
				_dmgImg = null;
			}

			if(_portProfileImg != null)
			{
				_portProfileImg.recycle();
				_portProfileImg = null;
			}

			if(_garrisonProfileImg != null)
			{
				_garrisonProfileImg.recycle();
				_garrisonProfileImg = null;
			}

			if(_planetImg != null)
			{
				// Resetting the class sentinel makes setPlanetClass load a fresh image next time,
				// even for the same class.
				_lastPlanetClass = Byte.MIN_VALUE;
				_planetImg.recycle();
				_planetImg = null;
			}

			if(_portSideImg != null)
			{
				_portSideImg.recycle();
				_portSideImg = null;
			}

			if(_garrisonSideImg != null)
			{
				_garrisonSideImg.recycle();
				_garrisonSideImg = null;
			}

			if(_asteroidRock != null)
			{
				_asteroidRock.recycle();
				_asteroidRock = null;
			}

			if(_asteroidIce != null)
			{
				_asteroidIce.recycle();
				_asteroidIce = null;
			}

			if(_asteroidDarkMatter != null)
			{
				_asteroidDarkMatter.recycle();
				_asteroidDarkMatter = null;
			}

			if(_asteroidRadioactive != null)
			{
				_asteroidRadioactive.recycle();
				_asteroidRadioactive = null;
			}

			if(_asteroidMetal != null)
			{
				_asteroidMetal.recycle();
				_asteroidMetal = null;
			}

			_splash.recycle();
			recycleVisuals();
			recycleStarMap();
		}

		/**
		 * Only sets the flag; ship and planet images load lazily in drawLowerVisuals through
		 * setShipClass and setPlanetClass.
		 */
		private final void initVisuals()
		{
			if(_visualsLoaded)
				return;

			_visualsLoaded = true;
		}

		private final void updateVisuals(float deltaTime)
		{
			if(!_visualsLoaded)
				return;

			// A jump request interrupts any shot and restarts the planet jump timer.
			if(DoJump)
			{
				DoJump = false;
				setCamera(Camera.PLANET_JUMP);
			}

			_cameraTime -= deltaTime;
			// When a shot ends the next is picked at random from the two other regular shots, and
			// a planet jump is always followed by chase; after 20 seconds of chase, side and
			// profile each have a 50% chance.
			if(_cameraTime <= 0)
			{
				switch(_camera)
				{
					case Camera.SIDE:
						setCamera(RNG.R.nextBoolean() ? Camera.CHASE : Camera.PROFILE);
						break;

					case Camera.CHASE:
						setCamera(RNG.R.nextBoolean() ? Camera.SIDE : Camera.PROFILE);
						break;

					case Camera.PROFILE:
						setCamera(RNG.R.nextBoolean() ? Camera.SIDE : Camera.CHASE);
						break;

					case Camera.PLANET_JUMP:
						setCamera(Camera.CHASE);
						break;
				}
			}

			// Stars advance using the motion of the current shot; planet jump moves them like
			// chase.
			switch(_camera)
			{
				case Camera.PLANET_JUMP:
				case Camera.CHASE:
					for(Star star : _stars)
						star.updateChase(deltaTime, _stars.length, WIDTH, HEIGHT);
				break;

				case Camera.PROFILE:
					for(Star star : _stars)
						star.updateProfile(deltaTime, _stars.length, WIDTH, HEIGHT);
				break;

				case Camera.SIDE:
					for(Star star : _stars)
						star.updateSide(deltaTime, WIDTH, HEIGHT);
				break;
			}
		}

		private final void drawVisuals(Canvas canvas)
		{
			if(!_visualsLoaded || !GameSettings.Visuals)
				return;

			// Draw order gives planet, stations and asteroids behind the stars and the ship in
			// front.
			drawLowerVisuals(canvas);
			drawStars(canvas);
			drawUpperVisuals(canvas);
		}

		private final void drawStars(Canvas canvas)
		{
			// The side shot draws plain points. The other shots project each star by dividing by
			// its Z around the screen centre and draw a streak to a point projected from a larger
			// Z, so nearer stars give longer streaks.
			switch(_camera)
			{
				case Camera.SIDE:
					for(Star star : _stars)
						canvas.drawPoint(star.X, star.Y, star.Paint);
				break;

				case Camera.PROFILE:
				case Camera.CHASE:
					for(Star star : _stars)
					{
						// With X 100 and Z 2 the start is 50 px from centre; with Speed 20 the end
						// uses Z 3 and lands about 33 px out, giving a 17 px streak.
						float x = (star.X / star.Z) + CENTER_X;
						float y = (star.Y / star.Z) + CENTER_Y;
						float z = star.Z + (star.Speed / 20f);
						float x2 = (star.X / z) + CENTER_X;
						float y2 = (star.Y / z) + CENTER_Y;
						canvas.drawLine(x, y, x2, y2, star.Paint);
					}
					break;

				case Camera.PLANET_JUMP:
					for(Star star : _stars)
					{
						float x = (star.X / star.Z) + CENTER_X;
						float y = (star.Y / star.Z) + CENTER_Y;
						// During the jump the streak depth grows with remaining time: Z plus the
						// full Speed at the start (6 s) and zero length when the jump ends.
						float z = star.Z + ((_cameraTime * star.Speed) / _planetJumpDuration);
						float x2 = (star.X / z) + CENTER_X;
						float y2 = (star.Y / z) + CENTER_Y;
						canvas.drawLine(x, y, x2, y2, star.Paint);
					}
					break;
			}
		}

		private final void drawUpperVisuals(Canvas canvas)
		{
			switch(_camera)
			{
				// Profile shows the ship centred; side puts its right edge at the centre but never
				// closer than 70 px to the left edge; chase and jump show the back view hanging
				// down from the centre.
				case Camera.PROFILE:
					if(_profileImg != null)
					{
						float x = CENTER_X - (_profileImg.getWidth() / 2f);
						float y = CENTER_Y - (_profileImg.getHeight() / 2f);
						canvas.drawBitmap(_profileImg, x, y, null);
					}
				break;

				case Camera.SIDE:
					if(_sideImg != null)
					{
						float x = CENTER_X - _sideImg.getWidth();
						if(x < 70) x = 70;
						float y = CENTER_Y - (_sideImg.getHeight() / 2f);
						canvas.drawBitmap(_sideImg, x, y, null);
					}
					break;

				case Camera.CHASE:
				case Camera.PLANET_JUMP:
					if(_backImg != null)
					{
						float x = CENTER_X - (_backImg.getWidth() / 2f);
						float y = CENTER_Y;
						canvas.drawBitmap(_backImg, x, y, null);
					}
					break;
			}
		}
		

		/**
		 * Maps each of the 16 sized resource classes to one of four asteroid images by material;
		 * any other class gets the rock image. Used by both the scene and the star-map node icons.
		 */
		private final Bitmap getNodeBitmap(byte nodeClass)
		{
			switch(nodeClass)
			{
				case ResourceNode.SMALL_METAL:
				case ResourceNode.MEDIUM_METAL:
				case ResourceNode.LARGE_METAL:
				case ResourceNode.VERYLARGE_METAL:
					return _asteroidMetal;

				case ResourceNode.SMALL_RADIOACTIVE:
				case ResourceNode.MEDIUM_RADIOACTIVE:
				case ResourceNode.LARGE_RADIOACTIVE:
				case ResourceNode.VERYLARGE_RADIOACTIVE:
					return _asteroidRadioactive;

				case ResourceNode.SMALL_ICE:
				case ResourceNode.MEDIUM_ICE:
				case ResourceNode.LARGE_ICE:
				case ResourceNode.VERYLARGE_ICE:
					return _asteroidIce;

				case ResourceNode.SMALL_DARKMATTER:
				case ResourceNode.MEDIUM_DARKMATTER:
				case ResourceNode.LARGE_DARKMATTER:
				case ResourceNode.VERYLARGE_DARKMATTER:
					return _asteroidDarkMatter;

				default:
					return _asteroidRock;
			}
		}

		/**
		 * Rebuilds the scene from the entity list every frame: the last planet seen wins, Earth is
		 * shown as Gaia_III, the ship class comes only from the player's own ship, and the first
		 * four resource nodes fill the asteroid slots while any further ones are counted and
		 * ignored.
		 */
		private final void drawLowerVisuals(Canvas canvas)
		{
			byte planetClass = Byte.MIN_VALUE;
			byte shipClass = Byte.MIN_VALUE;
			boolean starPort = false;
			boolean garrison = false;
			Bitmap asteroid0 = null;
			Bitmap asteroid1 = null;
			Bitmap asteroid2 = null;
			Bitmap asteroid3 = null;

			int asteroidIndex = 0;

			for(Entity e : Game.State.getEntityAL())
			{
				switch(e.Type)
				{
					case Entity.PLANET:
						Planet planet = (Planet)e;
						if(planet.isEarth()) planetClass = PlanetClass.Gaia_III;
						else planetClass = planet.Class;
					break;

					case Entity.STARPORT:
						starPort = true;
					break;

					case Entity.GARRISON:
						garrison = true;
					break;

					case Entity.SHIP:
						if(Game.MyShipID == e.ID)
							shipClass = ((Ship)e).Class;
					break;

					case Entity.RESOURCE_NODE:
						switch(asteroidIndex)
						{
							case 0:
								asteroid0 = getNodeBitmap(((ResourceNode)e).Class);
								break;

							case 1:
								asteroid1 = getNodeBitmap(((ResourceNode)e).Class);
								break;

							case 2:
								asteroid2 = getNodeBitmap(((ResourceNode)e).Class);
								break;

							case 3:
								asteroid3 = getNodeBitmap(((ResourceNode)e).Class);
								break;
						}

						asteroidIndex++;
					break;
				}
			}

			// Both calls load images only when the class differs from the last one, so repeated
			// frames cost nothing.
			setPlanetClass(planetClass);
			setShipClass(shipClass);

			switch(_camera)
			{
				case Camera.SIDE:
					if(_planetImg != null)
					{
						// Positions depend on the remaining shot time, so objects drift during the
						// 50 s side shot. With CENTER_X 400 the planet moves from about 867 at the
						// start to 200 at the end.
						float x = (CENTER_X / 2f) + (CENTER_X * _cameraTime / 30f);
						float y = CENTER_Y - (_planetImg.getHeight() / 2f);
						canvas.drawBitmap(_planetImg, x, y, null);
					}
					if(asteroid0 != null)
					{
						// Runs from a quarter width off the left edge at the start (50 / 40 =
						// 1.25) to the right edge at the end.
						float x = WIDTH - (WIDTH * (_cameraTime / (_sideDuration / 1.25f)));
						float y = CENTER_Y * 0.5f;
						canvas.drawBitmap(asteroid0, x, y, null);
					}
					if(asteroid2 != null)
					{
						float x = WIDTH + (CENTER_X * (_cameraTime / 55f));
						float y = -(float)asteroid2.getHeight() / 4f;
						canvas.drawBitmap(asteroid2, x, y, null);
					}
					if(garrison || starPort)
					{
						float x = (CENTER_X * _cameraTime / _sideDuration) - (_portSideImg.getWidth() / 2f);
						float y = CENTER_Y / 4f;
						canvas.drawBitmap(garrison ? _garrisonSideImg : _portSideImg, x, y, null);
					}
					if(asteroid3 != null)
					{
						// Drifts from CENTER_X / 3 - CENTER_X at the start to CENTER_X / 3 at the
						// end.
						float x = (CENTER_X / 3f) - (CENTER_X * (_cameraTime / _sideDuration));
						float y = asteroid3.getHeight() / 2f;
						canvas.drawBitmap(asteroid3, x, y, null);
					}
					if(asteroid1 != null)
					{
						float x = (CENTER_X / 2f) + (WIDTH * (_cameraTime / 45f));
						float y = HEIGHT - (asteroid1.getHeight() / 2f);
						canvas.drawBitmap(asteroid1, x, y, null);
					}
					break;

				case Camera.CHASE:
					if(_planetImg != null)
					{
						float x = CENTER_X - (_planetImg.getWidth() / 2f);
						float y = CENTER_Y - (_planetImg.getHeight() / 2f);
						canvas.drawBitmap(_planetImg, x, y, null);
					}

					if(garrison || starPort)
					{
						float x = CENTER_X;
						float y = CENTER_Y / 4f;
						canvas.drawBitmap(garrison ? _garrisonProfileImg : _portProfileImg, x, y, null);
					}

					if(asteroid0 != null)
						canvas.drawBitmap(asteroid0, 10, 10, null);

					if(asteroid1 != null)
					{
						float x = CENTER_X;
						float y = HEIGHT - (asteroid1.getHeight() / 2f);
						canvas.drawBitmap(asteroid1, x, y, null);
					}
					break;

				case Camera.PROFILE:
					if(asteroid2 != null)
					{
						float y = HEIGHT - asteroid2.getHeight() - 10f;
						canvas.drawBitmap(asteroid2, 10f, y, null);
					}

					if(asteroid3 != null)
					{
						float x = WIDTH - asteroid3.getWidth() - 10f;
						float y = HEIGHT - asteroid3.getHeight() - 10f;
						canvas.drawBitmap(asteroid3, x, y, null);
					}
					break;

				case Camera.PLANET_JUMP:
					if(_planetImg != null)
					{
						// save and restore keep the scaling from affecting later drawing.
						canvas.save();

						// The planet grows from nothing to full size over the jump: at 4.5 s left
						// the scale is 0.25 and at 1.5 s it is 0.75.
						float fadeAmount = 1f - (_cameraTime / _planetJumpDuration);
						canvas.scale(fadeAmount, fadeAmount, CENTER_X, CENTER_Y);
					
						float x = CENTER_X - (_planetImg.getWidth() / 2f);
						float y = CENTER_Y - (_planetImg.getHeight() / 2f);
						canvas.drawBitmap(_planetImg, x, y, null);

						canvas.restore();
					}

					// Stations and asteroids appear only in the last 3 seconds and grow 0 to 1
					// over them; at 1.5 s left they are at half scale.
					if(_cameraTime <= _objectJumpDuration)
					{
						canvas.save();

						float fadeAmount = 1f - (_cameraTime / _objectJumpDuration);
						canvas.scale(fadeAmount, fadeAmount, CENTER_X, CENTER_Y);

						if(garrison || starPort)
						{
							float x = CENTER_X;
							float y = CENTER_Y / 4f;
							canvas.drawBitmap(garrison ? _garrisonProfileImg : _portProfileImg, x, y, null);
						}

						if(asteroid0 != null)
							canvas.drawBitmap(asteroid0, 10, 10, null);

						if(asteroid1 != null)
						{
							float x = CENTER_X;
							float y = HEIGHT - (asteroid1.getHeight() / 2f);
							canvas.drawBitmap(asteroid1, x, y, null);
						}

						canvas.restore();
					}
					break;
			}
		}

		/**
		 * Frees only the ship images; the planet image stays cached. The class sentinel is reset
		 * so the next setShipClass reloads even for the same ship.
		 */
		private final void recycleVisuals()
		{
			if(_sideImg != null)
			{
				_sideImg.recycle();
				_sideImg = null;
			}

			if(_backImg != null)
			{
				_backImg.recycle();
				_backImg = null;
			}

			if(_profileImg != null)
			{
				_profileImg.recycle();
				_profileImg = null;
			}

			_lastShipClass = Byte.MIN_VALUE;
		}

		private final void setPlanetClass(byte planetClass)
		{
			if(_lastPlanetClass != planetClass)
			{
				_lastPlanetClass = planetClass;

				if(_planetImg != null) 
					_planetImg.recycle();

				// MIN_VALUE means no planet here, leaving the image null so nothing is drawn;
				// otherwise the image is sized to 1.2 times the screen height.
				_planetImg = planetClass == Byte.MIN_VALUE ? null :
					ScaledImage.load(_resources, Media.getPlanetId(planetClass), HEIGHT * 1.2f);

				Log.i("MiteTor.BasicGameThread", "setPlanetClass (" + PlanetClass.getName(planetClass) + ")");
			}
		}

		private final void setShipClass(byte shipClass)
		{
			if(_lastShipClass == shipClass)
				return;

			_lastShipClass = shipClass;

			if(_profileImg != null) 
				_profileImg.recycle();
			if(_sideImg != null) 
				_sideImg.recycle();
			if(_backImg != null) 
				_backImg.recycle();

			if(shipClass != Byte.MIN_VALUE)
			{
				// Size grows with the class number: class 0 gives 0.6 and class 14 gives about
				// 1.0. The profile is scaled from screen height, the side and back views from 60%
				// of the width times this factor.
				float size = 0.6f + 0.02857f * shipClass;
				_profileImg = ScaledImage.load(_resources, Media.getShipProfileId(shipClass), HEIGHT * size);
				_sideImg = ScaledImage.load(_resources, Media.getShipSideId(shipClass), WIDTH * 0.6f * size);
				_backImg = ScaledImage.load(_resources, Media.getShipBackId(shipClass), WIDTH * 0.6f * size);
			}
			else
			{
				_profileImg = null;
				_sideImg = null;
				_backImg = null;
			}

			Log.i("MiteTor.BasicGameThread", "setShipClass (" + ShipClass.getName(shipClass) + ")");
		}

		private final Paint _white = new Paint();
		/**
		 * Alpha 200 of 255 draws overlay tiles translucent so the planet and garrison icons
		 * beneath show through.
		 */
		private final Paint _alpha = new Paint();

		private final Paint _corpText = new Paint();
		private final Paint _allianceText = new Paint();
		private final Paint _neutralText = new Paint();
		private final Paint _enemyText = new Paint();

		private final Paint _bigText = new Paint();
		/**
		 * Planet icons for the map keyed by resource id, filled by getIcon and emptied by
		 * recycleStarMap.
		 */
		private final SparseArray<Bitmap> _icons = new SparseArray<Bitmap>();
		private boolean _starMapLoaded;

		/**
		 * Runs once per load because the flag is set at the top; recycleStarMap clears it to allow
		 * a reload. Tiles load at 50 px, status icons at 40, station and garrison icons at 75 and
		 * link lines at 80, then are stretched to the current tile rectangles.
		 */
		private final void initStarMap()
		{
			if(_starMapLoaded)
				return;

			_starMapLoaded = true;

			_white.setColor(Color.WHITE);
			_white.setTextSize(14);
			_alpha.setAlpha(200);

			_corpText.setTextSize(14);
			_corpText.setColor(Utility.LTGREEN);
			_corpText.setTextAlign(Paint.Align.CENTER);

			_allianceText.setTextSize(14);
			_allianceText.setColor(Utility.LTORANGE);
			_allianceText.setTextAlign(Paint.Align.CENTER);

			_neutralText.setTextSize(14);
			_neutralText.setColor(Color.YELLOW);
			_neutralText.setTextAlign(Paint.Align.CENTER);

			_enemyText.setTextSize(14);
			_enemyText.setColor(Color.RED);
			_enemyText.setTextAlign(Paint.Align.CENTER);

			_bigText.setTextSize(24);
			_bigText.setColor(Color.WHITE);

			_tileBlack = ScaledImage.load(_resources, R.raw.sector_black, 50f);
			_tileBlue = ScaledImage.load(_resources, R.raw.sector_blue, 50f);
			_tileDarkRed = ScaledImage.load(_resources, R.raw.sector_darkred, 50f);
			_tileGreen = ScaledImage.load(_resources, R.raw.sector_green, 50f);
			_tileGrey = ScaledImage.load(_resources, R.raw.sector_grey, 50f);
			_tileOrange = ScaledImage.load(_resources, R.raw.sector_orange, 50f);
			_tileRed = ScaledImage.load(_resources, R.raw.sector_red, 50f);
			_tileViolet = ScaledImage.load(_resources, R.raw.sector_violet, 50f);
			_tileYellow = ScaledImage.load(_resources, R.raw.sector_yellow, 50f);

			_tileGreenBorder = ScaledImage.load(_resources, R.raw.sector_green_border, 50f);
			_tileRedBorder = ScaledImage.load(_resources, R.raw.sector_red_border, 50f);
			_tileOrangeBorder = ScaledImage.load(_resources, R.raw.sector_orange_border, 50f);
			_tileYellowBorder = ScaledImage.load(_resources, R.raw.sector_yellow_border, 50f);
			_tileGreyBorder = ScaledImage.load(_resources, R.raw.sector_grey_border, 50f);

			_iconPirate = ScaledImage.load(_resources, R.raw.icon_skull, 40f);
			_iconHeteroclite = ScaledImage.load(_resources, R.raw.icon_heteroclite, 40f);
			_iconWyrd = ScaledImage.load(_resources, R.raw.icon_wyrd, 40f);
			_iconEngaged = ScaledImage.load(_resources, R.drawable.icon_attack, 40f);
			_iconLocked = ScaledImage.load(_resources, R.drawable.icon_lock, 40f);
			_iconStarPort = ScaledImage.load(_resources, R.raw.tile_station, 75f);
			_iconGarrison = ScaledImage.load(_resources, R.raw.tile_garrison, 75f);

			_lineN = ScaledImage.load(_resources, R.raw.line_n, 80f);
			_lineS = ScaledImage.load(_resources, R.raw.line_s, 80f);
			_lineE = ScaledImage.load(_resources, R.raw.line_e, 80f);
			_lineW = ScaledImage.load(_resources, R.raw.line_w, 80f);
			_lineNE = ScaledImage.load(_resources, R.raw.line_ne, 80f);
			_lineNW = ScaledImage.load(_resources, R.raw.line_nw, 80f);
			_lineSE = ScaledImage.load(_resources, R.raw.line_se, 80f);
			_lineSW = ScaledImage.load(_resources, R.raw.line_sw, 80f);
		}

		private final void updateStarMap(float deltaTime)
		{
			if(!_starMapLoaded)
				return;

			if(Center)
			{
				Center = false;
				center();
			}
			
			if(FocusCurrent)
			{
				FocusCurrent = false;
				focusLocation(Game.MySector);
			}

			// While zooming, easing and the return countdown are suspended, because changeZoom
			// already snaps the offsets.
			if(ZoomIn)
				changeZoom(deltaTime);
			else if(ZoomOut)
				changeZoom(-deltaTime);
			else
			{
				// if they aren't in info mode, move us back to show us our location
				if(!Drag && !InfoMode && _returnTime > 0)
				{
					_returnTime -= deltaTime;

					// The UI comes back once 3 seconds or less remain, before the map moves back
					// at zero.
					if(_returnTime <= 3f)
						HideUI = false;
					if(_returnTime <= 0)
						focusLocation(Game.MySector);
				}

				// update offset per tick
				float xDif = _targetOffsetX - _offsetX;
				float yDif = _targetOffsetY - _offsetY;
				
				// Within 0.1 px on both axes the offset snaps to the target. Otherwise it closes 2
				// * deltaTime of the gap each frame: a 100 px gap at 0.016 s moves 3.2 px, giving
				// a smooth slowing glide.
				if(Math.abs(xDif) <= 0.1f && Math.abs(yDif) <= 0.1f)
				{
					_offsetX = _targetOffsetX;
					_offsetY = _targetOffsetY;
				}
				else
				{
					_offsetX += xDif * deltaTime * 2;
					_offsetY += yDif * deltaTime * 2;
				}
			}
		}

		/**
		 * Corps and alliances are compared by reference: the same corp is green, the same non-null
		 * alliance orange, any other corp red; a missing player or corp on either side gives
		 * yellow.
		 */
		private final Paint getRelationshipPaint(ClientPlayer myPlayer, ClientPlayer otherPlayer)
		{
			if(myPlayer != null && otherPlayer != null && myPlayer.Corp != null && otherPlayer.Corp != null)
			{
				if(myPlayer.Corp == otherPlayer.Corp)
					return _corpText;

				if(myPlayer.Corp.Alliance != null && otherPlayer.Corp.Alliance != null && myPlayer.Corp.Alliance == otherPlayer.Corp.Alliance)
					return _allianceText;

				return _enemyText;
			}

			return _neutralText;
		}

		private Bitmap _tileRed;
		private Bitmap _tileOrange;
		private Bitmap _tileBlue;
		private Bitmap _tileDarkRed;
		private Bitmap _tileYellow;
		private Bitmap _tileGreen;
		private Bitmap _tileGrey;
		private Bitmap _tileBlack;
		private Bitmap _tileViolet;
		private Bitmap _tileRedBorder;
		private Bitmap _tileOrangeBorder;
		private Bitmap _tileYellowBorder;
		private Bitmap _tileGreenBorder;
		private Bitmap _tileGreyBorder;
		private Bitmap _iconPirate;
		private Bitmap _iconWyrd;
		private Bitmap _iconHeteroclite;
		private Bitmap _iconStarPort;
		private Bitmap _iconGarrison;
		private Bitmap _iconEngaged;
		private Bitmap _iconLocked;
		private Bitmap _lineN;
		private Bitmap _lineS;
		private Bitmap _lineE;
		private Bitmap _lineW;
		private Bitmap _lineNE;
		private Bitmap _lineNW;
		private Bitmap _lineSE;
		private Bitmap _lineSW;

		private final void drawStarMap(Canvas canvas)
		{
			if(!_starMapLoaded)
				return;

			final ClientPlayer myPlayer = Game.getMyPlayer();

			// One tile spacing of margin on each side keeps partly visible edge tiles drawn.
			final float xLowerBound = -_tileSpacing;
			final float yLowerBound = -_tileSpacing;
			final float xUpperBound = WIDTH + _tileSpacing;
			final float yUpperBound = HEIGHT + _tileSpacing;

			final RectF dstBase = new RectF();
			final RectF dstPlanet = new RectF();
			final RectF dstStarPort = new RectF();
			final RectF dstAsteroid = new RectF();
			final RectF dstIcon = new RectF();
			final RectF dstLine = new RectF();
			// Link lines are shifted 1.5 half-tiles from the tile centre, 37.5 px at the default
			// size, so they sit between neighbouring tiles.
			final float negOffH = -_tileOffset * 1.5f;
			final float posOffH = _tileOffset * 1.5f;

			// draw tiles
			for(float y=0;y < Settings.MapSize;y++)
			{
				float tileScreenY = (y * _tileSpacing) - _offsetY - _tileOffset;
				
				// Screen Y rises with the row index, so rows above the screen are skipped and the
				// first row below it ends the loop; columns are handled the same way.
				if(tileScreenY < yLowerBound)
					continue;
				else if(tileScreenY >= yUpperBound)
					break;

				for(float x=0;x < Settings.MapSize;x++)
				{
					float tileScreenX = (x * _tileSpacing) - _offsetX - _tileOffset;

					if(tileScreenX < xLowerBound)
						continue;
					else if(tileScreenX >= xUpperBound)
						break;

					ClientSector sector = Game.Sectors[DisplayUniverse][(int)x][(int)y];
					// Tile rectangle centred on the tile's screen position with half-size
					// _tileOffset.
					dstBase.set(tileScreenX - _tileOffset, tileScreenY - _tileOffset, tileScreenX + _tileOffset, tileScreenY + _tileOffset);	

					// Above 15 px the detailed view draws the links; index 0 is NW and the indices
					// run clockwise through N, NE, E, SE, S, SW to W at 7.
					if(_tileSize > 15)
					{
						if(sector.Links[1])
						{
							dstLine.set(dstBase);
							dstLine.offset(0, negOffH);
							canvas.drawBitmap(_lineN, null, dstLine, null);
						}

						if(sector.Links[5])
						{
							dstLine.set(dstBase);
							dstLine.offset(0, posOffH);
							canvas.drawBitmap(_lineS, null, dstLine, null);
						}

						if(sector.Links[3])
						{
							dstLine.set(dstBase);
							dstLine.offset(posOffH, 0);
							canvas.drawBitmap(_lineE, null, dstLine, null);
						}

						if(sector.Links[7])
						{
							dstLine.set(dstBase);
							dstLine.offset(negOffH, 0);
							canvas.drawBitmap(_lineW, null, dstLine, null);
						}

						if(sector.Links[0])
						{
							dstLine.set(dstBase);
							dstLine.offset(negOffH, negOffH);
							canvas.drawBitmap(_lineNW, null, dstLine, null);
						}

						if(sector.Links[2])
						{
							dstLine.set(dstBase);
							dstLine.offset(posOffH, negOffH);
							canvas.drawBitmap(_lineNE, null, dstLine, null);
						}

						if(sector.Links[6])
						{
							dstLine.set(dstBase);
							dstLine.offset(negOffH, posOffH);
							canvas.drawBitmap(_lineSW, null, dstLine, null);
						}

						if(sector.Links[4])
						{
							dstLine.set(dstBase);
							dstLine.offset(posOffH, posOffH);
							canvas.drawBitmap(_lineSE, null, dstLine, null);
						}
					}
					else if(Game.MySector == sector)
						canvas.drawBitmap(_tileGreen, null, dstBase, null);
					else if(sector.IsInCourse)
						canvas.drawBitmap(_tileYellow, null, dstBase, null);
					else
					{
						// zoomed out: only a plain tile is drawn
						switch(sector.Status)
						{
							case SectorStatus.PIRATE:
							case SectorStatus.WYRD:
							case SectorStatus.HETEROCLITE:
								canvas.drawBitmap(_tileRed, null, dstBase, null);
								// continue moves on to the next column, skipping all overlays
								// below for this sector.
								continue;
						}

						switch(sector.Visibility)
						{
							case ClientSector.UNEXPLORED:
								if(InfoMode)
									canvas.drawBitmap(_tileGreyBorder, null, dstBase, null);
								continue;

							case ClientSector.ENCOUNTERED:
								canvas.drawBitmap(_tileGreyBorder, null, dstBase, null);
								continue;

							case ClientSector.EXPLORED:
								switch(sector.Class)
								{
									case SectorClass.PROTECTED: canvas.drawBitmap(_tileBlue, null, dstBase, null); break;
									case SectorClass.NEUTRAL: canvas.drawBitmap(_tileGrey, null, dstBase, null); break;
									case SectorClass.CONTESTED: canvas.drawBitmap(_tileBlack, null, dstBase, null); break;
								}
								continue;
						}
					}

					switch(sector.Visibility)
					{
						// Unexplored sectors are shown only in info mode and skip every overlay;
						// encountered ones get a border coloured green for the player's sector,
						// yellow for the course, else grey.
						case ClientSector.UNEXPLORED:
							if(InfoMode)
								canvas.drawBitmap(Game.MySector == sector ? _tileGreenBorder : sector.IsInCourse ? _tileYellowBorder : _tileGreyBorder, null, dstBase, null);
							continue;

						case ClientSector.ENCOUNTERED:
							canvas.drawBitmap(Game.MySector == sector ? _tileGreenBorder : sector.IsInCourse ? _tileYellowBorder : _tileGreyBorder, null, dstBase, null);
							break;

						case ClientSector.EXPLORED:
							// Owned sectors get a planet-sized rectangle grown by half a tile on
							// each side, twice the tile edge; the garrison icon below reuses it.
							if(sector.Alliance != null || sector.Corporation != null)
							{
								dstPlanet.set(dstBase);
								dstPlanet.inset(-_tileOffset, -_tileOffset);

								if(sector.Alliance != null)
								{
									Bitmap planetIcon = getIcon(Media.getPlanetId(sector.Alliance.PlanetClass), 75f);
									canvas.drawBitmap(planetIcon, null, dstPlanet, null);
								}

								// Alliance-only sectors lay a translucent tile over the alliance
								// planet: green here, yellow on course, orange when the player's
								// corp shares the alliance, else dark red.
								if(sector.Corporation == null)
									canvas.drawBitmap(Game.MySector == sector ? _tileGreen : sector.IsInCourse ? _tileYellow : myPlayer.Corp != null && myPlayer.Corp.Alliance == sector.Alliance ? _tileOrange : _tileDarkRed, null, dstBase, _alpha);
							}
							else
							{
								switch(sector.Class)
								{
									case SectorClass.PROTECTED:
										// Sol shows the Earth image beneath a translucent tile;
										// other protected sectors get an opaque tile.
										if(sector.isSol())
										{
											dstPlanet.set(dstBase);
											dstPlanet.inset(-_tileOffset, -_tileOffset);
											Bitmap earthIcon = getIcon(R.raw.large_planet_terrestrial, 75f);
											canvas.drawBitmap(earthIcon, null, dstPlanet, null);
											canvas.drawBitmap(Game.MySector == sector ? _tileGreen : sector.IsInCourse ? _tileYellow : _tileBlue, null, dstBase, _alpha);
										}
										else
											canvas.drawBitmap(Game.MySector == sector ? _tileGreen : sector.IsInCourse ? _tileYellow : _tileBlue, null, dstBase, null);
										break;

									case SectorClass.NEUTRAL:
										canvas.drawBitmap(Game.MySector == sector ? _tileGreen : sector.IsInCourse ? _tileYellow : _tileGrey, null, dstBase, null);
										break;

									case SectorClass.CONTESTED:
										canvas.drawBitmap(Game.MySector == sector ? _tileGreen : sector.IsInCourse ? _tileYellow : _tileBlack, null, dstBase, null);
										break;
								}
							}

							// Corp-held sectors are orange for the player's own corp or alliance
							// and dark red otherwise, translucent only when an alliance planet
							// sits underneath. The lock icon is inset by a quarter tile on each
							// side, 25 px in a 50 px tile.
							if(sector.Corporation != null)
							{
								if(Game.MySector == sector)
									canvas.drawBitmap(_tileGreen, null, dstBase, sector.Alliance == null ? null : _alpha);
								else if(sector.IsInCourse)
									canvas.drawBitmap(_tileYellow, null, dstBase, sector.Alliance == null ? null : _alpha);
								else if(myPlayer.Corp != null && (myPlayer.Corp == sector.Corporation || (myPlayer.Corp.Alliance != null && myPlayer.Corp.Alliance == sector.Corporation.Alliance)))
									canvas.drawBitmap(_tileOrange, null, dstBase, sector.Alliance == null ? null : _alpha);
								else
									canvas.drawBitmap(_tileDarkRed, null, dstBase, sector.Alliance == null ? null : _alpha);

								canvas.drawBitmap(_iconGarrison, null, dstPlanet, null);
								if(sector.Corporation.GarrisonLock)
								{
									dstIcon.set(dstBase);
									dstIcon.inset(_iconOffset, _iconOffset);
									canvas.drawBitmap(_iconLocked, null, dstIcon, null);
								}
							}
						break;

					}

					// The info selection's violet tile takes precedence over the orange player
					// border.
					if(InfoMode && sector == InfoSector)
						canvas.drawBitmap(_tileViolet, null, dstBase, null);
					else if(sector.hasPlayers())
						canvas.drawBitmap(_tileOrangeBorder, null, dstBase, null);

					// A negative node class means no resource node; the icon is shifted a quarter
					// tile right and up.
					if(sector.ResourceNodeClass >= 0)
					{
						dstAsteroid.set(dstBase);
						dstAsteroid.offset(_iconOffset, -_iconOffset);
						Bitmap nodeIcon = getNodeBitmap(sector.ResourceNodeClass);
						canvas.drawBitmap(nodeIcon, null, dstAsteroid, null);
					}

					if(sector.HasStarPort)
					{
						dstStarPort.set(dstBase);
						dstStarPort.offset(-_iconOffset, -_iconOffset);
						canvas.drawBitmap(_iconStarPort, null, dstStarPort, null);
					}

					switch(sector.Status)
					{
						// The icon rectangle is moved a quarter tile down-right and then shrunk by
						// a quarter on each side, giving a half-size icon in the lower right. The
						// countdown shows whole seconds, so 12 999 ms reads 12.
						case SectorStatus.PRE_ENGAGE:
						case SectorStatus.POST_ENGAGE:
							dstIcon.set(dstBase);
							dstIcon.offset(_iconOffset, _iconOffset);
							dstIcon.inset(_iconOffset, _iconOffset);
							canvas.drawBitmap(_iconLocked, null, dstIcon, null);

							canvas.drawText(Integer.toString(sector.StatusTimeMS / 1000), dstBase.right, dstBase.bottom + _iconOffset, _bigText);
							break;

						case SectorStatus.ENGAGED:
							dstIcon.set(dstBase);
							dstIcon.offset(_iconOffset, _iconOffset);
							dstIcon.inset(_iconOffset, _iconOffset);
							canvas.drawBitmap(_iconEngaged, null, dstIcon, null);

							canvas.drawText(Integer.toString(sector.StatusTimeMS / 1000), dstBase.right, dstBase.bottom + _iconOffset, _bigText);
							break;

						// Hostile sectors get a red border and a full-size icon shifted a quarter
						// tile down-right.
						case SectorStatus.PIRATE:
							canvas.drawBitmap(_tileRedBorder, null, dstBase, null);
							dstIcon.set(dstBase);
							dstIcon.offset(_iconOffset, _iconOffset);
							canvas.drawBitmap(_iconPirate, null, dstIcon, null);
							break;

						case SectorStatus.WYRD:
							canvas.drawBitmap(_tileRedBorder, null, dstBase, null);
							dstIcon.set(dstBase);
							dstIcon.offset(_iconOffset, _iconOffset);
							canvas.drawBitmap(_iconWyrd, null, dstIcon, null);
							break;

						case SectorStatus.HETEROCLITE:
							canvas.drawBitmap(_tileRedBorder, null, dstBase, null);
							dstIcon.set(dstBase);
							dstIcon.offset(_iconOffset, _iconOffset);
							canvas.drawBitmap(_iconHeteroclite, null, dstIcon, null);
							break;
					}

					// Player names stack below the tile one 14 px line at a time, a hardcore
					// player's name ends in "*", and each name is coloured by its relationship to
					// the local player.
					if(sector.hasPlayers())
					{
						float offsetY = dstBase.bottom;
						float textX = dstBase.centerX();
						SparseArray<ClientPlayer> players = sector.getPlayers();
						for(int ii=0;ii<players.size();ii++)
						{
							int key = players.keyAt(ii);
							ClientPlayer p = players.get(key);
							if(p != null)
							{
								offsetY += _corpText.getTextSize();
								canvas.drawText(p.Hardcore ? p.Name + "*" : p.Name, textX, offsetY, getRelationshipPaint(myPlayer, p));
							}
						}
					}
				}
			}
		}

		/**
		 * Loads an icon on first request and caches it by resource id; later calls return the
		 * cached bitmap whatever width they pass.
		 */
		private final Bitmap getIcon(int resId, float width)
		{
			Bitmap bm = _icons.get(resId, null);
			if(bm == null)
			{
				bm = ScaledImage.load(_resources, resId, width);
				_icons.append(resId, bm);
			}
			return bm;
		}

		/**
		 * Resets zoom to the defaults, cancels zooming, focuses on the player's sector and copies
		 * the target into the drawn offset so the jump happens without easing.
		 */
		public final void center()
		{
			ZoomIn = false;
			ZoomOut = false;
			_tileSpacing = 100f;
			_tileSize = 50f;
			_tileOffset = _tileSize / 2;
			_iconOffset = _tileSize / 4;

			focusLocation(Game.MySector);

			_offsetX = _targetOffsetX;
			_offsetY = _targetOffsetY;
		}

		private final void focusLocation(ClientSector sector)
		{
			if(sector != null)
				focusLocation(sector.X, sector.Y);
		}

		/**
		 * Chooses the offset that puts the tile's centre at the screen centre: with spacing 100,
		 * tile offset 25, CENTER_X 400 and x 10 the offset is 575 and the tile is drawn at 1000 -
		 * 575 - 25 = 400. While dragging only HideUI is cleared.
		 */
		private final void focusLocation(float x, float y)
		{
			HideUI = false;

			if(!Drag)
			{
				_returnTime = 0;
				_targetOffsetX = (_tileSpacing * x) - (CENTER_X) - _tileOffset;
				_targetOffsetY = (_tileSpacing * y) - (CENTER_Y) - _tileOffset;
			}
		}

		/**
		 * Tile index under the screen centre, rounded like the tap hit-test; after focusing on x
		 * 10 above it gives (400 + 575 + 75) / 100 = 10.5, truncated to 10.
		 */
		public final int getNearestX()
		{
			float x = CENTER_X + _offsetX;
			x += (_tileSpacing / 2) + _tileOffset;
			x = x / _tileSpacing;

			return (int)x;
		}

		public final int getNearestY()
		{
			float y = CENTER_Y + _offsetY;
			y += (_tileSpacing / 2) + _tileOffset;
			y = y / _tileSpacing;

			return (int)y;
		}

		/**
		 * Keeps the tile at the screen centre fixed while scaling: its indices are taken before
		 * spacing and size grow by the factor 1 + deltaTime, so 0.016 s turns spacing 100 into
		 * 101.6 and zoom-out with -0.016 gives 98.4. The offset is then snapped and the return
		 * timer restarted.
		 */
		private final void changeZoom(float deltaTime)
		{
			int x = getNearestX();
			int y = getNearestY();

			_tileSpacing += (_tileSpacing * deltaTime);
			_tileSize += (_tileSize * deltaTime);
			_tileOffset = _tileSize / 2;
			_iconOffset = _tileSize / 4;

			_targetOffsetX = (_tileSpacing * x) - CENTER_X - _tileOffset;
			_targetOffsetY = (_tileSpacing * y) - CENTER_Y - _tileOffset;

			_offsetX = _targetOffsetX;
			_offsetY = _targetOffsetY;

			_returnTime = RETURN_TIME;
		}

		/**
		 * Called on every splash and menu frame, so each bitmap is null-checked and nulled to make
		 * repeat calls cheap. The asteroid images used for node icons are loaded in onInit and
		 * freed by onRecycle, not here.
		 */
		private final void recycleStarMap()
		{
			_starMapLoaded = false;

			if(_tileBlack != null)
			{
				_tileBlack.recycle();
				_tileBlack = null;
			}

			if(_tileBlue != null)
			{
				_tileBlue.recycle();
				_tileBlue = null;
			}

			if(_tileDarkRed != null)
			{
				_tileDarkRed.recycle();
				_tileDarkRed = null;
			}

			if(_tileGreen != null)
			{
				_tileGreen.recycle();
				_tileGreen = null;
			}

			if(_tileGrey != null)
			{
				_tileGrey.recycle();
				_tileGrey = null;
			}

			if(_tileOrange != null)
			{
				_tileOrange.recycle();
				_tileOrange = null;
			}

			if(_tileRed != null)
			{
				_tileRed.recycle();
				_tileRed = null;
			}

			if(_tileViolet != null)
			{
				_tileViolet.recycle();
				_tileViolet = null;
			}

			if(_tileYellow != null)
			{
				_tileYellow.recycle();
				_tileYellow = null;
			}

			if(_tileGreenBorder != null)
			{
				_tileGreenBorder.recycle();
				_tileGreenBorder = null;
			}

			if(_tileRedBorder != null)
			{
				_tileRedBorder.recycle();
				_tileRedBorder = null;
			}

			if(_tileOrangeBorder != null)
			{
				_tileOrangeBorder.recycle();
				_tileOrangeBorder = null;
			}

			if(_tileYellowBorder != null)
			{
				_tileYellowBorder.recycle();
				_tileYellowBorder = null;
			}

			if(_tileGreyBorder != null)
			{
				_tileGreyBorder.recycle();
				_tileGreyBorder = null;
			}

			if(_iconPirate != null)
			{
				_iconPirate.recycle();
				_iconPirate = null;
			}

			if(_iconHeteroclite != null)
			{
				_iconHeteroclite.recycle();
				_iconHeteroclite = null;
			}

			if(_iconWyrd != null)
			{
				_iconWyrd.recycle();
				_iconWyrd = null;
			}

			if(_iconEngaged != null)
			{
				_iconEngaged.recycle();
				_iconEngaged = null;
			}

			if(_iconLocked != null)
			{
				_iconLocked.recycle();
				_iconLocked = null;
			}

			if(_iconStarPort != null)
			{
				_iconStarPort.recycle();
				_iconStarPort = null;
			}

			if(_iconGarrison != null)
			{
				_iconGarrison.recycle();
				_iconGarrison = null;
			}

			if(_lineN != null)
			{
				_lineN.recycle();
				_lineN = null;
			}

			if(_lineS != null)
			{
				_lineS.recycle();
				_lineS = null;
			}

			if(_lineE != null)
			{
				_lineE.recycle();
				_lineE = null;
			}

			if(_lineW != null)
			{
				_lineW.recycle();
				_lineW = null;
			}

			if(_lineNE != null)
			{
				_lineNE.recycle();
				_lineNE = null;
			}

			if(_lineNW != null)
			{
				_lineNW.recycle();
				_lineNW = null;
			}

			if(_lineSE != null)
			{
				_lineSE.recycle();
				_lineSE = null;
			}

			if(_lineSW != null)
			{
				_lineSW.recycle();
				_lineSW = null;
			}

			if(_icons.size() > 0)
			{
				for(int ii=0;ii < _icons.size();ii++)
				{
					// Each cached icon is recycled in its own try so one failure does not stop the
					// rest from being freed.
					try
					{
						int key = _icons.keyAt(ii);

						Bitmap bm = _icons.get(key);
						if(bm != null) bm.recycle();
					}
					catch(Exception ex) { ex.printStackTrace(); }
				}

				_icons.clear();
			}
		}
	}
}

/*
 * Animates a side-scrolling scene: a planet, a station image and nine asteroid layers drift left
 * and wrap back to the right edge, while a title image slides down from above the screen. When the
 * title settles at the bottom, a sound plays once and a logo then starts crossing the screen. init
 * must run before update and draw do anything, and recycle frees the images so init can run again.
 */
package mitetor.client;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;

import mitetor.library.RNG;

/** Draws an animated splash screen on a canvas */
public class SplashScreen {
	
	/**
	 * Nine asteroid rectangles share one image.
	 */
	private final int LAYERS = 9;
	private final ScaledImage _planet = new ScaledImage();
	private final ScaledImage _asteroid = new ScaledImage();
	private final ScaledImage _title = new ScaledImage();
	private final ScaledImage _logo = new ScaledImage();
	private final ScaledImage _garrison = new ScaledImage();
	
	private final RectF _dstPlanet = new RectF();
	private final RectF[] _dstAsteroids = new RectF[LAYERS];
	private final RectF _dstTitle = new RectF();
	private final RectF _dstLogo = new RectF();
	private final RectF _dstGarrison = new RectF();
	private boolean _loaded;
	private float _width;
	private float _height;
	private boolean _whaled;
	
	public SplashScreen(){
		
	}

	/**
	 * Runs once until recycle, and not at all when GameSettings.Visuals is off, which leaves
	 * update and draw as no-ops.
	 */
	public final void init(final Resources resources, final float width, final float height) { // Initializes all
		if(_loaded || !GameSettings.Visuals) return;
		
		_width = width;
		_height = height;
		_loaded = true;
		
		float size = 0;
		float maxAsteroid = 0;
		for(int i = 0; i < LAYERS; i++){
			_dstAsteroids[i] = new RectF();
			// Side between 5% and 25% of the width; width 800 gives 40 to 200. The x position
			// below lands between size and width plus size.
			size = (_width*0.05f) + RNG.R.nextFloat() * _width*0.2f;
			if(size > maxAsteroid) maxAsteroid = size;
			_dstAsteroids[i].set(0, 0, size, size);
			_dstAsteroids[i].offsetTo(_width * RNG.R.nextFloat() + size, RNG.R.nextFloat()*_height - size/4);
		}
		// The shared image is scaled for the largest asteroid, so smaller rectangles draw it
		// scaled down.
		_asteroid.init(resources, R.raw.large_asteroid_rock, maxAsteroid);
		_title.init(resources, R.raw.title, _width);
		_dstTitle.set(0,0,_title.width(),_title.height());
		// Starts the title just above the top edge.
		_dstTitle.offset(0, -_title.height());
		_logo.init(resources, R.raw.whalesong, _width*0.2f);
		_dstLogo.set(0,0,_logo.width(),_logo.height());
		_dstLogo.offset(_width, RNG.R.nextFloat()*height - _logo.height() / 4);
		_garrison.init(resources, R.raw.large_garrison_profile, _width*0.3f);
		_dstGarrison.set(0, 0, _garrison.width(), _garrison.height());
		_dstGarrison.offset(_width * 0.8f, (_height)/ 2 - _garrison.height());
		// Picks one of 15 planet ids at random and sizes it to 1.2 times the screen height.
		_planet.init(resources, Media.getPlanetId((byte) RNG.R.nextInt(15)), _height*1.2f);
		_dstPlanet.set(0,0,_planet.width(),_planet.height());
		_dstPlanet.offsetTo(_width * 0.8f, 0.0f);
		_whaled = false;
	}
	
	public final void update(final float deltaTime) {
		if(!_loaded) return;
		_dstPlanet.offset(-deltaTime*10,0);
		if(_dstPlanet.right < 0) _dstPlanet.offsetTo(_width, _dstPlanet.top);
		_dstGarrison.offset(-deltaTime*25,0);
		if(_dstGarrison.right < 0) _dstGarrison.offsetTo(_width, _dstGarrison.top);
		for(int i = 0; i < LAYERS; i++)
		{
			// Layer i moves at 15 + 10i per unit of deltaTime, so later layers, drawn over earlier
			// ones, move faster: layer 0 at 15 and layer 8 at 95.
			_dstAsteroids[i].offset(-deltaTime*(15f+i*10f),0);
			// Respawns up to a quarter width past the right edge, at a new random height.
			if(_dstAsteroids[i].right < 0) _dstAsteroids[i].offsetTo(_width + (_width/4) * RNG.R.nextFloat(), RNG.R.nextFloat()*_height - _dstAsteroids[i].height() / 4);
		}
	
		// The title slides down until its bottom reaches the screen bottom; the sound plays on the
		// first frame after that, and the logo moves only on later frames.
		if(_dstTitle.top < _height-_dstTitle.height())
			_dstTitle.offset(0, deltaTime*25);
	    else if(!_whaled){
	      _whaled = true;
	      Sound.whalesong();
	    }
	    else{
	      _dstLogo.offset(-deltaTime*50,0);
	      if(_dstLogo.right < 0) _dstLogo.offsetTo(_width, RNG.R.nextFloat()*_height - _dstLogo.height() / 4);
	    }
	}
	
	public final void draw(final Canvas canvas) {
		if(!_loaded) return;
		_planet.draw(canvas, _dstPlanet);
		for(int i = 0; i < LAYERS; i++){
			_asteroid.draw(canvas, _dstAsteroids[i]);
			// This interleaving puts the station behind asteroids 3 to 8 and the logo behind
			// asteroids 6 to 8.
			switch(i){
				case 2:
		        	_garrison.draw(canvas, _dstGarrison);
		        	break;
				case 5:
					_logo.draw(canvas,_dstLogo);
					break;
			}
		}
	    _title.draw(canvas,_dstTitle);		
	}
	
	/**
	 * Clears _loaded before freeing the images, so update and draw stop using them.
	 */
	public final void recycle() {
		if(!_loaded) return;
		_loaded = false;

		_planet.recycle();
		_asteroid.recycle();
		_title.recycle();
		_logo.recycle();
		_garrison.recycle();
	}  
}

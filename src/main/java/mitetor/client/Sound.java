/*
 * Sound effects and one music track, all handled through static state. Game and UI code call the
 * short named methods, which only queue a SoundEvent holding a resource id and a playback rate.
 * The UI loop later calls playSounds, which drains the queue, drops quick repeats, loads each
 * sample into a shared SoundPool on first use and plays it at the current effect volume. loadUI
 * and loadGame preload samples the same way. Music uses a separate MediaPlayer that is created for
 * each track and released by stopMusic. Both volumes are kept as levels 0 to 3 and turned into
 * player gains only when they are used.
 */
package mitetor.client;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Vector;

import mitetor.library.NpcClass;
import mitetor.library.RNG;
import mitetor.library.ShipClass;

/** Sound Manager */
public final class Sound {
	
	/**
	 * Single player for background music; null when no music has started or after stopMusic.
	 */
	private static MediaPlayer _musicPlayer;
	/**
	 * Created lazily by loadSound and released by recycleSounds.
	 */
	private static SoundPool _soundPool;

	/**
	 * Effect volume level, clamped to 0..3 by setSOUND; 0 also stops loadSound from loading and
	 * makes playMusic stop the music.
	 */
	private static byte SOUND_VOLUME = 3;
	private static byte MUSIC_VOLUME = 3;
	/**
	 * Wall-clock time of the last play for each raw resource id, which playSounds uses to drop
	 * repeats within 300 ms.
	 */
	private final static SparseArray<Long> _lastPlayTimeSA = new SparseArray<Long>();
	/**
	 * Maps a raw resource id to the sample id returned by SoundPool.load; those ids belong to one
	 * pool, so this map is cleared whenever the pool is released.
	 */
	private final static SparseIntArray _soundMapSA = new SparseIntArray();
	/**
	 * Pending effects in call order; Vector methods are synchronized. The queue is emptied both by
	 * playSounds and by recycleSounds.
	 */
	private final static Vector<SoundEvent> _soundEvents = new Vector<SoundEvent>();
	/**
	 * Resource id of the current track, or Integer.MIN_VALUE when there is none, so playMusic can
	 * skip restarting the same track.
	 */
	private static int _playingMusic = Integer.MIN_VALUE;

	public static final byte getSOUND() {
		return SOUND_VOLUME;
	}

	public static final byte getMUSIC() {
		return MUSIC_VOLUME;
	}

	/**
	 * Clamps to 0..3 and applies the new gain to a running player at once; for example, value 7
	 * becomes level 3 and gain 0.8. Level 0 sets gain 0 but leaves the player alive.
	 */
	public static final void setMUSIC(byte value) {
		if (value <= 0)
			value = 0;
		else if (value > 3) value = 3;
		try {
			MUSIC_VOLUME = value;
			if (_musicPlayer != null)
				_musicPlayer.setVolume(getMusicVolume(), getMusicVolume());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only stores the level; effect gain is read in playSounds at play time, so the change applies
	 * from the next queued sound.
	 */
	public static final void setSOUND(byte value) {
		if (value <= 0)
			value = 0;
		else if (value > 3) 
			value = 3;
		SOUND_VOLUME = value;
		
	}

	/**
	 * Preloads the interface samples so their first play does not wait on a load; with a null
	 * context or effects off, each call only recycles.
	 */
	public static final void loadUI(final Context activity) {
		loadSound(activity, R.raw.tic);
		loadSound(activity, R.raw.beep);
		loadSound(activity, R.raw.info);
		loadSound(activity, R.raw.on);
		loadSound(activity, R.raw.off);
		loadSound(activity, R.raw.alert);
		loadSound(activity, R.raw.chat);
		loadSound(activity, R.raw.credits);
		loadSound(activity, R.raw.heteroclite_die);
	}

	public static final void loadGame(final Context activity) {
		loadSound(activity, R.raw.explosion);
		loadSound(activity, R.raw.fighter_attack);
		loadSound(activity, R.raw.heteroclite_attack);
		loadSound(activity, R.raw.heteroclite_warp);
		loadSound(activity, R.raw.heteroclite_hit);
		// Also loaded by loadUI; loadSound skips ids already in the map, so the sample is not
		// loaded twice.
		loadSound(activity, R.raw.heteroclite_die);
		loadSound(activity, R.raw.ship_warp);
		loadSound(activity, R.raw.ship_attack);
		loadSound(activity, R.raw.ship_die);
		loadSound(activity, R.raw.ship_harvest);
		loadSound(activity, R.raw.blaster_a);
		loadSound(activity, R.raw.blaster_b);
		loadSound(activity, R.raw.ship_warp_chop);
	}

	/**
	 * Releases the pool and drops everything tied to it: sample ids, last-play times and queued
	 * events. Exceptions are printed, not thrown.
	 */
	public static final void recycleSounds() {
		try {
			if(_soundPool != null){
				_soundPool.release();
				_soundPool = null;
			}
			if (_lastPlayTimeSA.size() > 0)
				_lastPlayTimeSA.clear();
			if (_soundMapSA.size() > 0)
				_soundMapSA.clear();
			if (!_soundEvents.isEmpty())
				_soundEvents.clear();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/** Called by UI loop to play any accumulated sound events */
	public static final void playSounds(final Context context) {
		try {
			// For each event: drop it if the same resource played under 300 ms ago, load it if
			// needed, record the time, then play it. Example: two beep() calls in one frame queue
			// two events; the first plays and stamps the time, and the second sees a stamp within
			// 300 ms and is skipped.
			while (!_soundEvents.isEmpty()) {
				final SoundEvent sound = _soundEvents.remove(0);
				final Long value = _lastPlayTimeSA.get(sound.ResID);
				if (value != null && value >= (System.currentTimeMillis() - 300))
					continue;

				// A false result means loadSound has already recycled everything, which also
				// empties the queue and ends this loop.
				if (!loadSound(context, sound.ResID))
					continue;

				_lastPlayTimeSA.put(sound.ResID, System.currentTimeMillis());

				final float volume = getSoundVolume();
				// Plays with equal left and right gain, priority 1, no loop (0) and the event's
				// rate, which SoundPool takes in the range 0.5 to 2.0.
				if (volume > 0.0f)
					_soundPool.play(_soundMapSA.get(sound.ResID), volume,
							volume, 1, 0, sound.Rate);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true once a sample id is known, loading the sample on first use; SoundPool loads
	 * asynchronously, so this returns before decoding ends. A null context, effect level 0 or any
	 * exception falls through to recycleSounds and false.
	 */
	private static final boolean loadSound(final Context context, final int soundId) {
		if (context != null && SOUND_VOLUME > 0) {
			try {
				if (_soundPool == null)
					_soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
				if (_soundMapSA.indexOfKey(soundId) < 0)
					_soundMapSA
							.put(soundId, _soundPool.load(context, soundId, 1));
				return true; // sound loaded
				
			} catch (final Exception e) {
				e.printStackTrace();
			}

		}
		recycleSounds();
		return false; // no sound
	}

	/**
	 * Only queues the event; nothing is heard until the UI loop calls playSounds.
	 */
	private static final void playSound(final int soundId, final float speed) {
		_soundEvents.add(new SoundEvent(soundId, speed));
	}

	public static final void playMusic(Context context) {
		playMusic(context, R.raw.sanctorum);
	}

	/**
	 * Resets the track marker first, so a later playMusic starts fresh even if release throws.
	 */
	public static final void stopMusic() {
		try {
			_playingMusic = Integer.MIN_VALUE;
			if (_musicPlayer != null)
				_musicPlayer.release();
			_musicPlayer = null;
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts musicId only if it differs from the current track, replacing any earlier player; with
	 * no context, music level 0 or effect level 0, it stops music instead.
	 */
	private static void playMusic(Context context, int musicId) {
		try {
			if (context != null && MUSIC_VOLUME > 0 && SOUND_VOLUME > 0) {
				if (_playingMusic != musicId) {
					stopMusic();
					_playingMusic = musicId;
					
					_musicPlayer = MediaPlayer.create(context, musicId);
					_musicPlayer.setVolume(getMusicVolume(), getMusicVolume());
					_musicPlayer.start();
				}
			} else
				stopMusic();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps levels 0 to 3 to gains 0, 0.2, 0.4 and 0.8; any other value falls into the default
	 * branch and gets the level-2 gain.
	 */
	private static float getMusicVolume() {

		switch (MUSIC_VOLUME) {
		default:
		case 2:
			return .4f;
		case 3:
			return .8f;
		case 1:
			return .2f;
		case 0:
			return .0f;
		}
	}

	/**
	 * Same mapping for effects, with gains 0, 0.25, 0.5 and 1.0.
	 */
	private static float getSoundVolume() {
		switch (SOUND_VOLUME) {
		default:
		case 2:
			return 0.5f;
		case 3:
			return 1.0f;
		case 1:
			return 0.25f;
		case 0:
			return 0.0f;
		}
	}

	public final static void tic() {
		playSound(R.raw.tic, 1.0f);
	}

	public final static void whalesong() {
		playSound(R.raw.heteroclite_die, .8f);
	}

	public final static void alert() {
		playSound(R.raw.alert, 1.0f);
	}

	public final static void beep() {
		playSound(R.raw.beep, 1.0f);
	}

	public final static void info() {
		playSound(R.raw.info, 1.0f);
	}

	public final static void on() {
		playSound(R.raw.on, 1.0f);
	}

	public final static void off() {
		playSound(R.raw.off, 1.0f);
	}
	
	// Generating Player Sounds

	public final static void shipJump(byte shipClass, boolean quick) {
		// Rate falls linearly with the class value: class 0 plays at 1.3 and class 7 at about 1.0
		// (1.3 - 0.2996). quick selects ship_warp_chop instead of ship_warp.
		playSound(!quick? R.raw.ship_warp : R.raw.ship_warp_chop, 1.3f - 0.0428f * shipClass);
	}

	/**
	 * Each class gets its own sample and rate. Classes not listed use ship_attack at normal rate,
	 * and several go to fighterAttack, which adds its own random spread.
	 */
	public final static void shipAttack(byte shipClass) {
		switch (shipClass) {
		default:
			playSound(R.raw.ship_attack, 1.0f);
			break;
		case ShipClass.Carrier:
		case ShipClass.Flagship:
			playSound(R.raw.ship_attack, 0.7f);
			break;
		case ShipClass.Titan:
			playSound(R.raw.ship_attack, 0.8f);
			break;
		case ShipClass.Dreadnought:
			playSound(R.raw.ship_attack, 0.9f);
			break;
		case ShipClass.Corvette:
			playSound(R.raw.ship_attack, 1.4f);
			break;
		case ShipClass.Frigate:
			playSound(R.raw.ship_attack, 1.3f);
			break;
		case ShipClass.Destroyer:
			playSound(R.raw.ship_attack, 1.2f);
			break;
		case ShipClass.Cruiser:
			playSound(R.raw.ship_attack, 1.1f);
			break;
		case ShipClass.Shuttle:
			playSound(R.raw.ship_attack, 1.5f);
			break;
		case ShipClass.WyrdInvader:
			fighterAttack(0.8f);
			break;
		case ShipClass.WyrdAssassin:
			fighterAttack(0.7f);
			break;
		case ShipClass.WyrdReaper:
			fighterAttack(0.6f);
			break;
		case ShipClass.WyrdTerminus:
			fighterAttack(0.5f);
			break;
		case ShipClass.Despoiler:
			playSound(R.raw.blaster_a, 0.7f);
			break;
		case ShipClass.Devastator:
			playSound(R.raw.blaster_b, 0.7f);
			break;
		case ShipClass.Executioner:
			playSound(R.raw.blaster_a, 1.0f);
			break;
		case ShipClass.Flayer:
			playSound(R.raw.blaster_b, 1.0f);
			break;
		case ShipClass.Annihilator:
			playSound(R.raw.blaster_b, 0.5f);
			break;
		}
	}

	public final static void shipDie(byte shipClass) {
		// The class sets the base rate and a random 0 to 0.15 is added; class 7 gives 1.5 -
		// 0.4998, about 1.0, and up to about 1.15.
		playSound(R.raw.ship_die, 1.5f - 0.0714f * shipClass
				+ RNG.R.nextFloat() * 0.15f);
	}

	public final static void repair() {
		playSound(R.raw.ship_harvest, 1.5f);
	}

	public final static void shipHarvest(byte shipClass) {
		// Example: class 7 gives 1.2 - 0.2247, about 0.975.
		playSound(R.raw.ship_harvest, 1.2f - shipClass * 0.0321f);
	}

	// Targeted Player Sounds

	public final static void npcJump(byte npcClass) {
		// Each NPC class picks a sample and a fixed or slightly randomized rate; a class not
		// listed plays nothing, since the switch has no default.
		switch (npcClass) {
		case NpcClass.Drone:
			playSound(R.raw.heteroclite_warp, 1.3f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Warrior:
			playSound(R.raw.heteroclite_warp, 0.9f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Defender:
			playSound(R.raw.heteroclite_warp, 0.8f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Predator:
			playSound(R.raw.heteroclite_warp, 0.7f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Queen:
			playSound(R.raw.heteroclite_warp, 0.6f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.King:
		case NpcClass.Hive:
			playSound(R.raw.heteroclite_warp, 0.5f + RNG.R.nextFloat() * 0.15f);
			break;

		case NpcClass.Raider:
			playSound(R.raw.ship_warp, 1.3f);
			break;
		case NpcClass.Bandit:
			playSound(R.raw.ship_warp, 1.2f);
			break;
		case NpcClass.Outlaw:
			playSound(R.raw.ship_warp, 1.1f);
			break;
		case NpcClass.Hijacker:
			playSound(R.raw.ship_warp, 1.0f);
			break;
		case NpcClass.Brigand:
			playSound(R.raw.ship_warp, 0.9f);
			break;
		case NpcClass.Prowler:
			playSound(R.raw.ship_warp, 0.8f);
			break;
		case NpcClass.Marauder:
			playSound(R.raw.ship_warp, 0.7f);
			break;
		case NpcClass.Corsair:
			playSound(R.raw.ship_warp, 0.6f);
			break;
		case NpcClass.Enforcer:
		case NpcClass.Stronghold:
			playSound(R.raw.ship_warp, 0.5f);
			break;

		case NpcClass.Colonizer:
			playSound(R.raw.ship_warp_chop, 1.2f);
			break;
		case NpcClass.Wayfarer:
			playSound(R.raw.ship_warp_chop, 1.1f);
			break;
		case NpcClass.Invader:
			playSound(R.raw.ship_warp_chop, 1.0f);
			break;
		case NpcClass.Assassin:
			playSound(R.raw.ship_warp_chop, 0.9f);
			break;
		case NpcClass.Reaper:
		case NpcClass.SeedWorld:
			playSound(R.raw.ship_warp_chop, 0.8f);
			break;
		}
	}

	/**
	 * The first group gets a wide random rate from 0.6 to 1.25; the others reuse player ship
	 * attack sounds or fighterAttack, so those methods set their rates.
	 */
	public final static void npcAttack(byte npcClass) {
		switch (npcClass) {
		case NpcClass.Drone:
		case NpcClass.Warrior:
		case NpcClass.Defender:
		case NpcClass.Predator:
		case NpcClass.Queen:
		case NpcClass.King:
		case NpcClass.Hive:
			playSound(R.raw.heteroclite_attack,
					0.6f + RNG.R.nextFloat() * 0.65f);
			break;
		case NpcClass.Raider:
			shipAttack(ShipClass.Shuttle);
			break;
		case NpcClass.Bandit:
			shipAttack(ShipClass.Corvette);
			break;
		case NpcClass.Outlaw:
			shipAttack(ShipClass.Frigate);
			break;
		case NpcClass.Hijacker:
			shipAttack(ShipClass.Destroyer);
			break;
		case NpcClass.Brigand:
			shipAttack(ShipClass.Titan);
			break;
		case NpcClass.Prowler:
			shipAttack(ShipClass.Flagship);
			break;
		case NpcClass.Marauder:
			shipAttack(ShipClass.Flayer);
			break;
		case NpcClass.Corsair:
			shipAttack(ShipClass.Executioner);
			break;
		case NpcClass.Enforcer:
			shipAttack(ShipClass.Devastator);
			break;
		case NpcClass.Stronghold:
			shipAttack(ShipClass.Annihilator);
			break;
		case NpcClass.Colonizer:
			fighterAttack(1.1f);
			break;
		case NpcClass.Wayfarer:
			fighterAttack(1.0f);
			break;
		case NpcClass.Invader:
			fighterAttack(0.9f);
			break;
		case NpcClass.Assassin:
			fighterAttack(0.8f);
			break;
		case NpcClass.Reaper:
			fighterAttack(0.7f);
			break;
		case NpcClass.SeedWorld:
			fighterAttack(0.6f);
			break;
		}
	}

	/**
	 * The first group follows the npcJump pattern with heteroclite_die. Other classes borrow
	 * shipDie for a ship class, so several NPC classes share one death sound, and classes not
	 * listed are silent.
	 */
	public final static void npcDie(byte npcClass) {
		switch (npcClass) {
		case NpcClass.Drone:
			playSound(R.raw.heteroclite_die, 1.3f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Warrior:
			playSound(R.raw.heteroclite_die, 0.9f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Defender:
			playSound(R.raw.heteroclite_die, 0.8f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Predator:
			playSound(R.raw.heteroclite_die, 0.7f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Queen:
			playSound(R.raw.heteroclite_die, 0.6f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.King:
		case NpcClass.Hive:
			playSound(R.raw.heteroclite_die, 0.5f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Raider:
			shipDie(ShipClass.Shuttle);
			break;
		case NpcClass.Bandit:
			shipDie(ShipClass.Corvette);
			break;
		case NpcClass.Colonizer:
		case NpcClass.Outlaw:
			shipDie(ShipClass.Frigate);
			break;
		case NpcClass.Wayfarer:
		case NpcClass.Hijacker:
			shipDie(ShipClass.Destroyer);
			break;
		case NpcClass.Brigand:
			shipDie(ShipClass.Titan);
			break;
		case NpcClass.Prowler:
		case NpcClass.Invader:
			shipDie(ShipClass.Flagship);
			break;
		case NpcClass.Marauder:
		case NpcClass.Assassin:
			shipDie(ShipClass.Flayer);
			break;
		case NpcClass.Corsair:
			shipDie(ShipClass.Executioner);
			break;
		case NpcClass.Enforcer:
		case NpcClass.Reaper:
			shipDie(ShipClass.Devastator);
			break;
		case NpcClass.Stronghold:
		case NpcClass.SeedWorld:
			shipDie(ShipClass.Annihilator);
			break;
		}
	}

	/**
	 * Only the first NPC group has a hit sound; any other class plays nothing.
	 */
	public final static void npcHit(byte npcClass) {
		switch (npcClass) {
		case NpcClass.Drone:
			playSound(R.raw.heteroclite_hit, 1.3f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Warrior:
			playSound(R.raw.heteroclite_hit, 0.9f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Defender:
			playSound(R.raw.heteroclite_hit, 0.8f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Predator:
			playSound(R.raw.heteroclite_hit, 0.7f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.Queen:
			playSound(R.raw.heteroclite_hit, 0.6f + RNG.R.nextFloat() * 0.15f);
			break;
		case NpcClass.King:
		case NpcClass.Hive:
			playSound(R.raw.heteroclite_hit, 0.5f + RNG.R.nextFloat() * 0.15f);
			break;
		}
	}

	public final static void explosion() {
		// Random rate between 0.65 and 1.4.
		playSound(R.raw.explosion, 0.65f + RNG.R.nextFloat() * 0.75f);
	}

	public final static void fighterAttack(float speed) {
		// Adds 0 to 0.2 to the given speed, so fighterAttack(0.8f) plays between 0.8 and 1.0.
		playSound(R.raw.fighter_attack, speed + RNG.R.nextFloat() * .2f);
	}

	public final static void defensePlatformAttack() {
		playSound(R.raw.ship_attack, 0.7f);

	}

	public final static void earthJump() {
		playSound(R.raw.ship_warp_chop, 0.5f);
	}

	public static final void credits(){
		playSound(R.raw.credits, 1.0f);
	}
	
	/**
	 * pitch goes straight to SoundPool as the playback rate.
	 */
	public static final void chat(float pitch) {
		playSound(R.raw.chat, pitch);
	}
	

}

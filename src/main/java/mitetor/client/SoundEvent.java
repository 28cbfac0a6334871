/*
 * Immutable pair of a raw resource id and a playback rate, queued by Sound.
 */
package mitetor.client;

public class SoundEvent {
	public final int ResID;
	public final float Rate;

	public SoundEvent(final int resID, final float rate) {
		this.ResID = resID;
		this.Rate = rate;
	}
}

package mitetor.client;

import android.graphics.Paint;

import mitetor.library.RNG;

/**
 * One star of GameSurfaceView's star field. In the side shot X and Y are screen coordinates and
 * Speed is in pixels a second; in the other shots X and Y are divided by the depth Z around the
 * screen centre, and Speed is in depth units a second.
 */
public final class Star
{
	public float X, Y, Z, Speed;
	public final Paint Paint;

	public Star(final Paint paint)
	{
		Paint = paint;
	}

	public final void init(final int count, final byte camera, final float width, final float height)
	{
		if(camera == Camera.SIDE)
		{
			X = RNG.R.nextFloat() * width;
			Y = RNG.R.nextFloat() * height;
			Z = 1f;
			Speed = 20f + RNG.R.nextFloat() * 100f;
		}
		else
			reset(count, width, height, RNG.R.nextFloat() * count / 10f);
	}

	/** A new place at the given depth, anywhere the screen shows at that depth. */
	private final void reset(final int count, final float width, final float height, final float depth)
	{
		Z = 0.5f + depth;
		X = (RNG.R.nextFloat() - 0.5f) * width * Z;
		Y = (RNG.R.nextFloat() - 0.5f) * height * Z;
		Speed = 1f + RNG.R.nextFloat() * 2f;
	}

	/** Drifts left; a star that leaves the screen comes back on the right. */
	public final void updateSide(final float dT, final float width, final float height)
	{
		X -= Speed * dT;
		if(X < 0)
		{
			X += width;
			Y = RNG.R.nextFloat() * height;
		}
	}

	/** Comes toward the viewer; a star that passes the screen starts again far away. */
	public final void updateChase(final float dT, final int count, final float width, final float height)
	{
		Z -= Speed * dT;
		if(Z < 0.1f || Math.abs(X / Z) > width / 2 || Math.abs(Y / Z) > height / 2)
			reset(count, width, height, count / 10f);
	}

	/** Passes by sideways at its depth; a star that leaves on the left comes back on the right. */
	public final void updateProfile(final float dT, final int count, final float width, final float height)
	{
		X -= Speed * dT * width / 4f;
		if(X / Z < -width / 2)
			X = width / 2 * Z;
	}
}

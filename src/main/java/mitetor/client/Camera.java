package mitetor.client;

/**
 * The shots GameSurfaceView's thread cycles through while it draws the own ship.
 */
public final class Camera
{
	public static final byte SIDE = 0;
	public static final byte CHASE = 1;
	public static final byte PROFILE = 2;
	public static final byte PLANET_JUMP = 3;

	private Camera()
	{
	}
}

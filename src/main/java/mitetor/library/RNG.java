package mitetor.library;

import java.util.Random;

/**
 * The one random source that the client and the server share.
 */
public final class RNG
{
	public static final Random R = new Random();

	private RNG()
	{
	}
}

/*
 * Base for requests that move amounts of five resources, each held in one signed byte and
 * serialized in a fixed five-byte order. Subclasses build validity checks from the test methods,
 * which compare the amounts with a source ship's holdings and a target ship's capacity; the clamp
 * methods instead cut the amounts down to fit.
 */
package mitetor.library;

import java.nio.ByteBuffer;

//From the client to the server
public abstract class RequestResourceCommand extends Command
{
	public byte Organics;
	public byte Gas;
	public byte Metals;
	public byte Radioactives;
	public byte DarkMatter;
	
	protected RequestResourceCommand(byte commandIdent)
	{
		super(commandIdent);
	}
	protected RequestResourceCommand(byte commandIdent, ByteBuffer input)
	{
		super(commandIdent);
		Organics = input.get();
		Gas = input.get();
		Metals = input.get();
		Radioactives = input.get();
		DarkMatter = input.get();
	}

	public void write(ByteBuffer output)
	{
		output.put(Organics);
		output.put(Gas);
		output.put(Metals);
		output.put(Radioactives);
		output.put(DarkMatter);
	}
	
	public void clear()
	{
		Organics = 0x00;
		Gas = 0x00;
		Metals = 0x00;
		Radioactives = 0x00;
		DarkMatter = 0x00;
	}
	
	public final boolean isEmpty()
	{
		// Negative amounts count as nothing, so amounts that are all zero or below are empty.
		return Organics <= 0 && Gas <= 0 && Metals <= 0 && Radioactives <= 0 && DarkMatter <= 0;
	}
	
	protected final boolean testInvalidNegative()
	{
		return Organics < 0 || Gas < 0 || Metals < 0 || Radioactives < 0 || DarkMatter < 0;
	}

	/**
	 * True when any amount exceeds what the source ship holds of that resource.
	 */
	protected final boolean testInvalidSource(Ship source)
	{
		return Organics > source.Organics || Gas > source.Gas || Metals > source.Metals
			|| Radioactives > source.Radioactives || DarkMatter > source.DarkMatter;
	}
	
	protected final boolean testInvalidReception(Ship target)
	{
		int capacity = target.getResourceCapacity();
		
		// The sums are done in int, so a byte amount plus the target's holdings cannot wrap; true
		// when any sum passes the capacity.
		return Organics + target.Organics > capacity || Gas + target.Gas > capacity || Metals + target.Metals > capacity
			|| Radioactives + target.Radioactives > capacity || DarkMatter + target.DarkMatter > capacity;
	}

	/**
	 * Only lowers amounts; negative ones stay as they are.
	 */
	public final void clampSource(Ship source)
	{
		//Clamp each amount to what the source holds
		if (Organics > source.Organics)
			Organics = source.Organics;
		
		if (Gas > source.Gas)
			Gas = source.Gas;
		
		if (Metals > source.Metals)
			Metals = source.Metals;
		
		if (Radioactives > source.Radioactives)
			Radioactives = source.Radioactives;
		
		if (DarkMatter > source.DarkMatter)
			DarkMatter = source.DarkMatter;
	}
	
	/**
	 * Example: with capacity 50, a target holding 40 Organics and a request for 20, 20 + 40 > 50,
	 * so Organics becomes 10. A target already above capacity yields a negative amount.
	 */
	public final void clampReception(Ship target)
	{
		int capacity = target.getResourceCapacity();
		
		//Avoid negative amounts and over-filling the target
		if (Organics < 0)
			Organics = 0;
		else if (Organics + target.Organics > capacity)
			Organics = (byte)(capacity - target.Organics);

		if (Gas < 0)
			Gas = 0;
		else if (Gas + target.Gas > capacity)
			Gas = (byte)(capacity - target.Gas);

		if (Metals < 0)
			Metals = 0;
		else if (Metals + target.Metals > capacity)
			Metals = (byte)(capacity - target.Metals);

		if (Radioactives < 0)
			Radioactives = 0;
		else if (Radioactives + target.Radioactives > capacity)
			Radioactives = (byte)(capacity - target.Radioactives);

		if (DarkMatter < 0)
			DarkMatter = 0;
		else if (DarkMatter + target.DarkMatter > capacity)
			DarkMatter = (byte)(capacity - target.DarkMatter);
	}
}

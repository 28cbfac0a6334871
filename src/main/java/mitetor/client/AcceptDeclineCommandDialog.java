package mitetor.client;

import mitetor.library.Command;

/**
 * A prompt that sends its accept command on accept, and its decline command, where there is one,
 * on decline. Callers pass null for no decline command.
 */
public class AcceptDeclineCommandDialog extends AcceptDeclineDialog
{
	private final Command _accept;
	private final Command _decline;

	public AcceptDeclineCommandDialog(final GameActivity parent, final String title, final Command accept, final Command decline)
	{
		super(parent, title);
		_accept = accept;
		_decline = decline;
	}

	@Override
	public void onAccept()
	{
		Game.Network.send(_accept);
	}

	@Override
	public void onDecline()
	{
		if(_decline != null)
			Game.Network.send(_decline);
	}
}

/*
 * Wraps one entity. The constructor decodes it with Entity.instantiate, whose null result is
 * stored as is; write delegates to the entity's own write, and fill sets it on the single shared
 * instance.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdateEntity extends Command {
	public Entity Target;
	
	protected UpdateEntity() {
		super(Command.UPDATE_ENTITY);
	}
	
	protected UpdateEntity(ByteBuffer response) {
		super(Command.UPDATE_ENTITY);
		
		Target = Entity.instantiate(response);
	}

	@Override public final void write(ByteBuffer request) {
		Target.write(request);
	}
	
	public final static CommandData fill(Entity e) {
		_command.Target = e;
		
		return new CommandData(512, _command);
	}

	private static final UpdateEntity _command = new UpdateEntity();
}

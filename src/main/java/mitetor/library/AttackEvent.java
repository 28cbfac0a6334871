/*
 * Carries one combat outcome between an attacker ID and a defender ID as a fixed binary record.
 * The ByteBuffer constructor decodes it and write encodes it in the same field order. The fill
 * method reuses one shared instance to build outgoing CommandData.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class AttackEvent extends Command
{
    public static final byte MISS = 0;
    public static final byte GRAZE = 1;
    public static final byte HIT = 2;
    public static final byte CRITICAL = 3;
    public static final byte SPLASH = 4;
    public static final byte REPAIR = 5;
    public static final byte STUN = 6;
    public static final byte COLLIDE = 7;
    public static final byte DEFLECT = 8;
    public static final byte RAM = 9;
    public static final byte GRAPPLE = 10;
    public static final byte DEGRAPPLE = 11;
    
    /**
     * Shared by every fill call, which overwrites its fields instead of allocating a new event.
     */
    private static final AttackEvent _command = new AttackEvent();
    
    public int AttackerID;
    public int DefenderID;
    public int Damage;
    public byte EventType;
    
    // -- Constructors --
    
    protected AttackEvent(ByteBuffer input)
    {
        super(Command.ATTACK_EVENT);
        
        // Reads must follow the order in which write emits the fields.
        AttackerID = input.getInt();
        DefenderID = input.getInt();
        // Damage travels as a 16-bit short, so only -32768..32767 survives the round trip; 40000
        // would come back as -25536.
        Damage = input.getShort();
        EventType = input.get();
    }
    
    protected AttackEvent()
    {
        super(Command.ATTACK_EVENT);
    }
    
    // -- Methods --
    
    @Override
    public void write(ByteBuffer output)
    {
        output.putInt(AttackerID);
        output.putInt(DefenderID);
        output.putShort((short)Damage);
        output.put(EventType);
    }

    // -- Static --
    
    public final static CommandData fill(int attackerId, int defenderId, int damage, byte attackType)
    {
        AttackEvent c = _command;
        
        c.AttackerID = attackerId;
        c.DefenderID = defenderId;
        c.Damage = damage;
        c.EventType = attackType;
        
        return new CommandData(14, c);
    }
}

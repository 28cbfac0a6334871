package mitetor.client;

public final class EventLogBehavior
{
    /**
     * These are byte codes for which event-log entries are shown. Any value outside this set is
     * treated as ALL.
     */
    public static final byte ALL = 0x0;
    public static final byte MINE = 0x1;
    public static final byte ALLY = 0x2;
    public static final byte ENEMY = 0x3;
    public static final byte NONE = 0x4;

    public static final String getName(byte behaviorType)
    {
        switch (behaviorType)
        {
            case MINE:
                return "MINE";
            case ALLY:
                return "ALLY";
            case ENEMY:
                return "ENEMY";
            case NONE:
                return "NONE";
            case ALL:
            default:
                return "ALL";
        }
    }

    /**
     * Filters on the entity relationship: MINE keeps SELF, ALLY keeps SELF and ALLY, and ENEMY
     * keeps ENEMY and ENEMY_NPC. An unknown behavior type lets everything through, like ALL.
     */
    public static final boolean isRelevant(byte behaviorType, byte relationship)
    {
        switch (behaviorType)
        {
            case MINE:
                return (relationship == RelationshipType.SELF);
            case ALLY:
                return (relationship == RelationshipType.SELF ||
                        relationship == RelationshipType.ALLY);
            case ENEMY:
                return (relationship == RelationshipType.ENEMY ||
                        relationship == RelationshipType.ENEMY_NPC);
            case NONE:
                return false;
            case ALL:
            default:
                return true;
        }
    }
}

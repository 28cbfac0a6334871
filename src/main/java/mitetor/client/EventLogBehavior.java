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
     * Filters on the entity relationship: MINE keeps 2, ALLY keeps 2 and 3, and ENEMY keeps 4 and
     * 5. An unknown behavior type lets everything through, like ALL.
     */
    public static final boolean isRelevant(byte behaviorType, byte rel)
    {
        switch (behaviorType)
        {
            case MINE:
                return (rel == 2);
            case ALLY:
                return (rel == 2 ||
                        rel == 3);
            case ENEMY:
                return (rel == 4 ||
                        rel == 5);
            case NONE:
                return false;
            case ALL:
            default:
                return true;
        }
    }
}

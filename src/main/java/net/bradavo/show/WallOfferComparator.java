package net.bradavo.show;

import java.util.Comparator;

import net.bradavo.show.model.AppInfo;

/**
 * Orders wall offers by priority, highest first. For example, priorities 1, 5 and 3 sort as 5, 3,
 * 1.
 */
final class WallOfferComparator implements Comparator
{
 
	final ScoreClient owner;
	
    public final int compare(Object first, Object second)
    {
        AppInfo firstApp = (AppInfo) first;
        AppInfo secondApp = (AppInfo) second;
        if (firstApp.priority < secondApp.priority)
        {
            return 1;
        }
        if (firstApp.priority > secondApp.priority)
        {
            return -1;
        }
        // Equal priorities compare as 0, so a stable sort keeps their existing order.
        return 0;
    }

	WallOfferComparator(ScoreClient client) {

		super();
		owner = client;
	}
}

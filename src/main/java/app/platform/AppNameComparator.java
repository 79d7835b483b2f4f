package app.platform;

import java.util.Comparator;
import java.util.Map;

/** Orders app maps by their "name", ignoring case. */
public final class AppNameComparator implements Comparator<Object> {
    @Override
    public final int compare(Object first, Object second) {
        return ((String) ((Map) first).get("name")).compareToIgnoreCase((String) ((Map) second).get("name"));
    }
}

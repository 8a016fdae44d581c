package app.text.builders;

import java.util.ArrayList;
import java.util.HashMap;

public final class BuilderAndListUtils {
    /**
     * Like concatStrings, but returns the builder so callers can keep appending. A null string is
     * appended as "null".
     */
    public static StringBuilder buildStringBuilder(int size,String a,String b,String c,String d) {
        return new StringBuilder(size).append(a).append(b).append(c).append(d);
    }

    /**
     * Appends add to list before filing listTarget under key. The returned list is new and empty.
     */
    public static ArrayList addAndCreateList(ArrayList list,String add,int key,HashMap map,ArrayList listTarget,int capacity) {
        list.add(add);
        map.put(key, listTarget);
        return new ArrayList(capacity);
    }
}

package app.text.builders;

import java.util.ArrayList;
import java.util.HashMap;

public final class TextAndListUtils {
    /**
     * size only presizes the builder and a negative size throws. A null string is appended as
     * "null".
     */
    public static String concatStrings(int size,String a,String b,String c,String d) {
        return new StringBuilder(size).append(a).append(b).append(c).append(d).toString();
    }

    /**
     * Replaces any list already under key, then returns a new list holding only add.
     */
    public static  ArrayList putAndCreateList(int key,HashMap map,ArrayList list,int capacity,String add) {
        map.put(key, list);
        ArrayList list2 = new ArrayList(capacity);
        list2.add(add);
        return list2;
    }
}

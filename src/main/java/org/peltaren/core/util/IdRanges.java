/*
 * Converts between lists of numeric ids and comma-separated range strings such as "1-3,7".
 * toRangeStrings sorts ids and collapses consecutive runs into range strings, and toFilterMap
 * wraps that result in a one-entry map. parseIdsInto expands single ids and "a-b" ranges into a
 * list without duplicates, with parseIds and parseAllIds feeding it one or several strings.
 * fillSparseArray expands the same format into keys of a LongSparseArray that all map to one
 * value.
 */
package org.peltaren.core.util;

import android.text.TextUtils;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class IdRanges {

    public static HashMap<String, Object> toFilterMap(String key, List<Long> ids) {
        HashMap<String, Object> filterMap = new HashMap<>();
        final List<String> ranges = toRangeStrings(ids);
        // Decided by the id count, not the range count: ids 4 and 5 still give the list ["4-5"];
        // an empty id list stores an empty list.
        if (ids.size() == 1) {
            filterMap.put(key, ranges.get(0));
        } else {
            filterMap.put(key, ranges);
        }

        return filterMap;
    }

    // Sorts the ids and collapses consecutive runs into "first-last" strings.
    public static List<String> toRangeStrings(final List<Long> longIds) {
        final List<String> strings = new ArrayList<>();
        // Sorts the caller's list in place. Example: 5, 1, 2, 3, 9 gives "1-3", "5", "9".
        Collections.sort(longIds);

        List<Long> range = new ArrayList<>();
        for (final Long id : longIds) {
            if (range.isEmpty()) {
                range.add(id);
            } else {
                final long lastInRange = range.get(range.size() - 1);
                // A gap larger than one closes the current run; a repeated id has difference 0 and
                // joins the run, so 2, 2, 3 gives "2-3".
                if ((id - lastInRange) > 1) {
                    if (range.size() > 1) {
                        strings.add(range.get(0) + "-" + range.get(range.size() - 1));
                    } else {
                        strings.add(String.valueOf(range.get(0)));
                    }

                    range.clear();
                    range.add(id);
                } else {
                    range.add(id);
                }
            }
        }

        // Flushes the last run, which the loop never closes itself.
        if (!range.isEmpty()) {
            if (range.size() > 1) {
                strings.add(range.get(0) + "-" + range.get(range.size() - 1));
            } else {
                strings.add(String.valueOf(range.get(0)));
            }

            range.clear();
        }

        return strings;
    }

    public static List<Long> parseIds(final String idsString) {
        final List<Long> ids = new ArrayList<>();
        parseIdsInto(idsString, ids);

        return ids;
    }

    public static <T> void fillSparseArray(final String idsString, final T t,
                                           final LongSparseArray<T> resultMap) {
        if (TextUtils.isEmpty(idsString)) {
            return;
        }

        final String[] splits = TextUtils.split(idsString, ",");
        if (splits == null) {
            return;
        }

        for (final String id : splits) {
            // An entry with more than one hyphen splits into three or more parts and matches
            // neither branch, so it is skipped; a trailing hyphen as in "5-" leaves one part and
            // counts as the single id 5.
            final String[] splitsRanges = id.split("-");
            if (splitsRanges.length == 1) {
                try {
                    Integer singleId = Integer.valueOf(splitsRanges[0]);
                    resultMap.put(singleId, t);
                } catch (NumberFormatException e) {
                    // NO-OP
                }
            } else if (splitsRanges.length == 2) {
                int left = 0;
                int right = 0;
                try {
                    left = Integer.valueOf(splitsRanges[0]);
                    right = Integer.valueOf(splitsRanges[1]);
                } catch (NumberFormatException e) {
                    return;
                }

                // Both ends are inclusive, so "3-5" maps 3, 4 and 5; a range with left above right
                // maps nothing.
                for (int i = left; i <= right; i++) {
                    resultMap.put(i, t);
                }
            }
        }
    }

    public static void parseIdsInto(final String idsString, final List<Long> resultList) {
        if (TextUtils.isEmpty(idsString)) {
            return;
        }

        final String[] splits = TextUtils.split(idsString, ",");
        if (splits == null) {
            return;
        }

        for (final String id : splits) {
            final String[] splitsRanges = id.split("-");
            if (splitsRanges.length == 1) {
                long singleId = -1;
                try {
                    singleId = Long.valueOf(splitsRanges[0]);
                } catch (NumberFormatException e) {
                    // NO-OP
                }

                // Each contains check scans the list, keeping ids unique across entries, e.g.
                // "1-3,2-4" yields 1, 2, 3, 4.
                if (!resultList.contains(singleId)) {
                    resultList.add(singleId);
                }
            } else if (splitsRanges.length == 2) {
                long left = 0;
                long right = 0;
                try {
                    left = Integer.valueOf(splitsRanges[0]);
                    right = Integer.valueOf(splitsRanges[1]);
                } catch (NumberFormatException e) {
                    return;
                }

                for (long i = left; i <= right; i++) {
                    if (!resultList.contains(i)) {
                        resultList.add(i);
                    }
                }
            }
        }
    }

    /**
     * Null yields an empty list; all strings fill one result list, so an id found in several
     * strings appears once.
     */
    public static List<Long> parseAllIds(final List<String> rangeStrings) {
        final List<Long> ids = new ArrayList<>();
        if (rangeStrings != null) {
            for (final String range : rangeStrings) {
                parseIdsInto(range, ids);
            }
        }

        return ids;
    }
}

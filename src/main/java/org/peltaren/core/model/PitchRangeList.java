/*
 * Keeps an ordered list of PitchRange entries that split positions 0 to 24 into adjoining blocks,
 * some of which can be hidden. adjustRange picks a path from the range's hidden flag. A hidden
 * range hands its positions to its nearest visible neighbours, while a visible one takes a share
 * from them. relayoutRanges then renumbers minFrom and minTp over the visible ranges, and
 * propagateBounds closes gaps and overlaps on each side.
 */
package org.peltaren.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PitchRangeList implements Parcelable {
    static final int MIN_POSITION = 0;
    static final int MAX_POSITION = 24;

    @com.google.gson.annotations.SerializedName("ranges")
    private List<PitchRange> ranges;

    /**
     * Copies the visible ranges in list order; once any entry is hidden, positions in this copy
     * differ from positions in ranges.
     */
    private List<PitchRange> activeRanges() {
        List<PitchRange> active = new ArrayList<>();
        for (PitchRange r : ranges) {
            if (!r.isHidden()) {
                active.add(r);
            }
        }
        return active;
    }

    public PitchRangeList() {
        initDefaultRanges();
    }

    /**
     * Builds five ranges only when the list is null or empty: positions 0-3, 4-6, 7-12, 13-20 and
     * 21-24, with minFrom 0 to 4 and minTp 20 to 24.
     */
    private void initDefaultRanges() {
        if (ranges == null || ranges.size() <= 0) {
            ranges = new ArrayList<>();

            ranges.add(new PitchRange.Builder()
                    .min(MIN_POSITION).max(MIN_POSITION+3)
                    .minFrom(MIN_POSITION).minTp(MIN_POSITION+20).build());

            ranges.add(new PitchRange.Builder()
                    .min(MIN_POSITION+4).max(MIN_POSITION+6)
                    .minFrom(MIN_POSITION+1).minTp(MIN_POSITION+21).build());

            ranges.add(new PitchRange.Builder()
                    .min(MIN_POSITION+7).max(MIN_POSITION+12)
                    .minFrom(MIN_POSITION+2).minTp(MIN_POSITION+22).build());

            ranges.add(new PitchRange.Builder()
                    .min(MIN_POSITION+13).max(MIN_POSITION+20)
                    .minFrom(MIN_POSITION+3).minTp(MIN_POSITION+23).build());

            ranges.add(new PitchRange.Builder()
                    .min(MIN_POSITION+21).max(MAX_POSITION)
                    .minFrom(MIN_POSITION+4).minTp(MAX_POSITION).build());
        }
    }

    /**
     * Gives the i-th of n visible ranges minFrom i and minTp 24 - (n - i - 1), e.g. three visible
     * ranges get minFrom 0, 1, 2 and minTp 22, 23, 24, then has each one clamp itself.
     */
    private void relayoutRanges() {
        List<PitchRange> active = activeRanges();
        for (int i = 0; i < active.size(); i++) {
            PitchRange r = active.get(i);
            r.setMinFrom(i);
            r.setMinTp(MAX_POSITION - (active.size() - i - 1));
            r.clampToBounds();
        }
    }

    // Gives a visible range room by taking space from its nearest visible neighbours
    private void expandRange(PitchRange currentRange) {
        int currentIndex = ranges.indexOf(currentRange);
        PitchRange range1 = null, range2 = null;

        for (int i = currentIndex - 1; i >= 0; i--) {
            if (!ranges.get(i).isHidden()) {
                range1 = ranges.get(i);
                break;
            }
        }

        for (int i = currentIndex + 1; i < ranges.size(); i++) {
            if (!ranges.get(i).isHidden()) {
                range2 = ranges.get(i);
                break;
            }
        }

        // With neighbours on both sides, the span from range1's min to range2's max is cut into
        // thirds by integer division, e.g. 0 to 12 gives blocks 4: range1 0-4, current 5-9, and
        // range2 starting at 10 and keeping its max.
        if (range1 != null && range2 != null) {
            int totalSteps = range2.getMax() - range1.getMin();
            int blocks = (totalSteps / 3);

            range1.setMax(range1.getMin() + blocks);

            // currentRange
            currentRange.setMin(range1.getMax() + 1);
            currentRange.setMax(currentRange.getMin() + blocks);

            range2.setMin(currentRange.getMax() + 1);
        } else if (range1 != null) {
            int originalMax = range1.getMax();
            int totalSteps = range1.getMax() - range1.getMin();
            int blocks = (totalSteps / 2);

            range1.setMax(range1.getMin() + blocks);

            // currentRange
            currentRange.setMin(range1.getMax() + 1);
            currentRange.setMax(originalMax);
        } else if (range2 != null) {
            int totalSteps = range2.getMax() - range2.getMin();
            int blocks = (totalSteps / 2);

            currentRange.setMin(range2.getMin());
            currentRange.setMax(currentRange.getMin() + blocks);

            range2.setMin(currentRange.getMax() + 1);
        }

        relayoutRanges();

        if (range1 != null) { propagateBounds(range1); }
        if (range2 != null) { propagateBounds(range2); }
    }

    // Hands the space of a hidden range over to its nearest visible neighbours
    private void collapseRange(PitchRange currentRange) {
        int currentIndex = ranges.indexOf(currentRange);
        PitchRange range1 = null, range2 = null;

        for (int i = currentIndex-1; i >= 0; i--) {
            if (!ranges.get(i).isHidden()) {
                range1 = ranges.get(i);
                break;
            }
        }

        for (int i = currentIndex+1; i < ranges.size(); i++) {
            if (!ranges.get(i).isHidden()) {
                range2 = ranges.get(i);
                break;
            }
        }

        if (range1 != null && range2 != null) {
            // totalSteps / 2 is integer division before Math.round, so the split point is floored,
            // e.g. range1 from 4 and range2 to 20 give range1 4-12 and range2 from 13.
            int totalSteps = range2.getMax() - range1.getMin();
            range1.setMax(range1.getMin() + Math.round(totalSteps / 2));
            range2.setMin(range1.getMax() + 1);
        } else if (range1 != null) {
            // Only a lower neighbour: it extends to the hidden range's max and takes its minTp.
            range1.setMax(currentRange.getMax());
            range1.setMinTp(currentRange.getMinTp());
        } else if (range2 != null) {
            // Only an upper neighbour: it extends down to the hidden range's min and takes its
            // minFrom.
            range2.setMin(currentRange.getMin());
            range2.setMinFrom(currentRange.getMinFrom());
        }

        relayoutRanges();

        if (range1 != null) { propagateBounds(range1); }
        if (range2 != null) { propagateBounds(range2); }
    }

    /**
     * True while at least two ranges are visible, e.g. with five ranges, three hidden gives true
     * and four hidden gives false.
     */
    public boolean hasAdjustableRanges() {
        int hiddenCount = 0;
        for (int i = 0; i < this.ranges.size(); i++) {
            PitchRange r = this.ranges.get(i);
            if (r.isHidden()) { hiddenCount++; }
        }
        return hiddenCount < this.ranges.size()-1;
    }

    public PitchRange getFifthRange() {
        if (ranges.size() > 4) {
            return ranges.get(4);
        }
        return null;
    }

    public PitchRange getFirstRange() {
        if (ranges.size() > 0) {
            return ranges.get(0);
        }
        return null;
    }

    public PitchRange getFourthRange() {
        if (ranges.size() > 3) {
            return ranges.get(3);
        }
        return null;
    }

    public PitchRange getRangeAt(int index) {
        if (index >= 0 && index < ranges.size()) {
            return ranges.get(index);
        }
        return null;
    }

    /**
     * The index is in the full list, not among the visible ranges; hidden ranges are skipped, and
     * -1 means no visible range contains the pitch.
     */
    public int indexOfPitch(double pitch) {
        for (int i = 0; i < this.ranges.size(); i++) {
            PitchRange r = this.ranges.get(i);
            if (r.isHidden()) { continue; }
            if (r.containsPitch(pitch)) { return i; }
        }
        return -1;
    }

    public PitchRange getSecondRange() {
        if (ranges.size() > 1) {
            return ranges.get(1);
        }
        return null;
    }

    public PitchRange getThirdRange() {
        if (ranges.size() > 2) {
            return ranges.get(2);
        }
        return null;
    }

    /**
     * Returns at once for a hidden or absent range. Walking down, each earlier visible range is
     * made to end one below the next one's min, shrinking to one position if that would invert it.
     * Walking up, each later range starts one above the previous max, with its max raised if
     * needed.
     */
    public void propagateBounds(PitchRange updatedRange) {
        List<PitchRange> active = activeRanges();
        int index = active.indexOf(updatedRange);
        if (index < 0) { return; }

        for (int i = index; i >= 0; i--) {
            PitchRange current = active.get(i);
            PitchRange prev = (i-1 >= 0) ? active.get(i-1) : null;

            if (prev == null || prev.isHidden()) { continue; }

            if (((current.getMin() - prev.getMax()) != 1)) {
                prev.setMax(current.getMin() - 1);
            }

            if (prev.getMin() > prev.getMax()) {
                prev.setMin(prev.getMax());
            }
        }

        for (int i = index; i < active.size(); i++) {
            PitchRange current = active.get(i);
            PitchRange next = (i+1 < active.size()) ? active.get(i+1) : null;

            if (next == null || next.isHidden()) { continue; }

            if (((next.getMin() - current.getMax()) != 1)) {
                next.setMin(current.getMax() + 1);
            }

            if (next.getMax() < next.getMin()) {
                next.setMax(next.getMin());
            }
        }
    }

    public void adjustRange(PitchRange currentRange) {
        if (currentRange.isHidden()) {
            collapseRange(currentRange);
        } else {
            expandRange(currentRange);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeTypedList and read back with createTypedArrayList over
        // PitchRange.CREATOR, so both sides use the same typed-list layout.
        dest.writeTypedList(ranges);
    }

    public static final Parcelable.Creator<PitchRangeList> CREATOR = new Parcelable.Creator<PitchRangeList>() {
        public PitchRangeList createFromParcel(Parcel source) {
            return new PitchRangeList(source);
        }

        public PitchRangeList[] newArray(int size) {
            return new PitchRangeList[size];
        }
    };

    protected PitchRangeList(Parcel in) {
        this.ranges = in.createTypedArrayList(PitchRange.CREATOR);
    }
}

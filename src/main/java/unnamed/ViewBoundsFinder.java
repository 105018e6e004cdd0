package unnamed;

import android.view.View;

/**
 * Finds child views by comparing each child's start and end against the parent's start and end,
 * according to a set of bound flags.
 */
public class ViewBoundsFinder {

    public final Callback callback;

    /**
     * Shared by every call and overwritten each time, so calls must not overlap or nest.
     */
    public BoundsFlags boundsFlags;

    public ViewBoundsFinder(Callback callback){
        this.callback = callback;
        this.boundsFlags = new BoundsFlags();
    }

    /**
     * Scans from fromIndex toward toIndex, excluding toIndex, in either direction. Returns the
     * first child matching acceptableBoundsFlags, else the last child matching
     * fallbackBoundsFlags, else null. Equal indices return null, and a flag set of 0 skips that
     * test.
     */
    public View findChildView(final int fromIndex, final int toIndex,
                     int acceptableBoundsFlags,
                     int fallbackBoundsFlags){
        final int start = callback.getParentStart();
        final int end = callback.getParentEnd();
        final int next = toIndex > fromIndex ? 1 : -1;

        View fallbackMatch = null;
        for(int i = fromIndex; i != toIndex; i = i + next){
            final View curView = callback.getChildAt(i);
            final int childStart = callback.getChildStart(curView);
            final int childEnd = callback.getChildEnd(curView);

            BoundsFlags boundsFlags = this.boundsFlags;
            boundsFlags.parentStart = start;
            boundsFlags.parentEnd = end;
            boundsFlags.childStart = childStart;
            boundsFlags.childEnd = childEnd;

            if(acceptableBoundsFlags != 0){
                // addFlags ORs bits in, so the previous test's bits are cleared first.
                boundsFlags.resetFlags();
                boundsFlags.addFlags(acceptableBoundsFlags);
                if(boundsFlags.matches()){
                    return curView;
                }
            }
            if(fallbackBoundsFlags != 0){
                boundsFlags.resetFlags();
                boundsFlags.addFlags(fallbackBoundsFlags);
                if(boundsFlags.matches()){
                    // The scan goes on, so a later fallback match replaces an earlier one.
                    fallbackMatch = curView;
                }
            }
        }

        return fallbackMatch;
    }

    /**
     * Tests one view against the parent bounds; flags of 0 always give false.
     */
    public boolean checkViewMatch(View parent, int flags){
        BoundsFlags boundsFlags = this.boundsFlags;
        final int start = callback.getParentStart();
        final int end = callback.getParentEnd();
        final int childStart = callback.getChildStart(parent);
        final int childEnd = callback.getChildEnd(parent);
        boundsFlags.parentStart = start;
        boundsFlags.parentEnd = end;
        boundsFlags.childStart = childStart;
        boundsFlags.childEnd = childEnd;
        if(flags != 0){
            boundsFlags.resetFlags();
            boundsFlags.addFlags(flags);
            if(boundsFlags.matches()){
                return true;
            }
        }
        return false;
    }

    public static class BoundsFlags {
        public int childStart, childEnd, parentStart, parentEnd;

        public int flags = 0;

        /**
         * Calls addFlags with the provided flags to current {@link #flags} value.
         *
         * @param flags The flags to add.
         */
        void addFlags(int flags) {
            this.flags |= flags;
        }

        /**
         * Sets {@link #flags} to 0.
         */
        void resetFlags() {
            this.flags = 0;
        }

        /**
         * Checks the current view bounds against the current flag configuration. {@link #flags}
         */
        public boolean matches() {
            // Each 4-bit group holds the accepted results (1 greater, 2 equal, 4 less) of one comparison:
            // child start/parent start, child start/parent end, child end/parent start, child end/parent end.
            if ((flags & 0x7) != 0 && (flags & (compareBounds(childStart, parentStart) << 0)) == 0) {
                return false;
            }
            if ((flags & 0x70) != 0 && (flags & (compareBounds(childStart, parentEnd) << 4)) == 0) {
                return false;
            }
            if ((flags & 0x700) != 0 && (flags & (compareBounds(childEnd, parentStart) << 8)) == 0) {
                return false;
            }
            // A group with no bits set adds no constraint. Example: 0x2002 matches only when child
            // start equals parent start and child end equals parent end.
            return (flags & 0x7000) == 0 || (flags & (compareBounds(childEnd, parentEnd) << 12)) != 0;
        }

        /**
         * Each result is a single bit so it can be shifted into a group and ANDed. Example: child
         * 10 and parent 20 give 4, and a shift by 4 gives 0x40.
         */
        public int compareBounds(int childPos, int parentPos) {
            if (childPos > parentPos) {
                return 1;
            } else if (childPos == parentPos) {
                return 2;
            } else {
                return 4;
            }
        }
    }

    public interface Callback {
        View getChildAt(int index);

        int getParentStart();

        int getParentEnd();

        int getChildStart(View view);

        int getChildEnd(View view);
    }
}

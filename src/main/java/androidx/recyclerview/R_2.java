/*
 * Holds integer resource identifiers in four nested tables: dimensions, attributes, one view id,
 * and a styleable group. In the styleable group, an array pairs with index constants so that
 * attribute values can be looked up by position. Every field is public, static and not final.
 */
package androidx.recyclerview;

public final class R_2 {
    /**
     * Each nested class repeats this private constructor, so none of these holders can be
     * instantiated and they serve only as namespaces for static fields.
     */
    private R_2() {
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 2131165477;
        public static int fastscroll_margin = 2131165478;
        public static int fastscroll_minimum_range = 2131165479;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165490;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165491;
        public static int item_touch_helper_swipe_escape_velocity = 2131165492;

        private dimen() {
        }
    }

    public static final class attr {
        public static int fastScrollEnabled = 2130969121;
        public static int fastScrollHorizontalThumbDrawable = 2130969122;
        public static int fastScrollHorizontalTrackDrawable = 2130969123;
        public static int fastScrollVerticalThumbDrawable = 2130969124;
        public static int fastScrollVerticalTrackDrawable = 2130969125;
        public static int layoutManager = 2130969292;
        /**
         * recyclerViewStyle has no slot in the styleable array, so it has no index constant.
         */
        public static int recyclerViewStyle = 2130969614;
        public static int reverseLayout = 2130969625;
        public static int spanCount = 2130969709;
        public static int stackFromEnd = 2130969724;

        private attr() {
        }
    }

    public static final class styleable {
        /**
         * Element order matters because each RecyclerView_ index constant below is a position in
         * this array, so inserting or reordering an entry shifts every later index. For example,
         * RecyclerView_spanCount is 10, and element 10 here is 2130969709, the same value as
         * attr.spanCount.
         */
        public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969292, 2130969625, 2130969709, 2130969724};
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        /**
         * Positions 0 to 2 hold the three entries with no matching field in attr, named here with
         * an android_ prefix.
         */
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 2131362247;

        private id() {
        }
    }
}

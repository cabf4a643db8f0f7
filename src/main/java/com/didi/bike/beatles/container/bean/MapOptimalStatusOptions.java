/*
 * Holds a four-sided integer padding, with a copy constructor and a readable toString.
 */
package com.didi.bike.beatles.container.bean;

public class MapOptimalStatusOptions {
    public static final class Padding {
        public int top;
        public int bottom;

        public int left;
        public int right;

        public Padding() {

        }

        /**
         * A null source leaves all four sides at zero, the same as the no-argument constructor.
         */
        public Padding(Padding padding) {
            if (padding == null) {
                return;
            }
            this.top = padding.top;
            this.bottom = padding.bottom;
            this.left = padding.left;
            this.right = padding.right;
        }

        @Override
        public String toString() {
            // For sides 1, 2, 3 and 4 this gives "top=1,bottom=2,left=3,right=4".
            return "top=" + top + ",bottom=" + bottom + ",left=" + left + ",right=" + right;
        }
    }
}

/*
 * Holds padding on four sides as plain ints, with a copy constructor and a readable string form.
 */
package com.didi.bike.beatles.container.bean;

public class Spacing {
    public static final class Padding{
        public int top;
        public int bottom;
        public int left;
        public int right;

        public Padding(){}

        /**
         * Copies all four sides; a null source leaves every side at zero.
         */
        public Padding(Padding from ){
            if (from == null){
                return;
            }
            this.top = from.top;
            this.bottom = from.bottom;
            this.left = from.left;
            this.right = from.right;
        }

        @Override
        public String toString() {
            return "top=" + top +",bottom=" + bottom
                    + ",left=" + left + ",right=" + right;
        }
    }

}

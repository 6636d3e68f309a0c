/*
 * Decides whether one number is less than another and returns a boxed Boolean. It mirrors the
 * greater-than comparison, using < in place of >. The public entry point converts the left operand
 * to a primitive, parsing a String as a float, and passes it to a private overload. That overload
 * picks a primitive view of the right operand and lets Java's numeric promotion decide the
 * precision of the comparison.
 */
package com.bytedance.adsdk.expression.compare;

public class LessThan {

    /**
     * With a double target, every right operand is widened to double before <.
     */
    private static Object lessThan(double target, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return target < other.intValue();
        }
        if (other instanceof Long) {
            return target < other.longValue();
        }
        if (other instanceof Float) {
            return target < other.floatValue();
        }
        if (other instanceof Double) {
            return target < other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + "This type of addition operation is not supported");
    }

    /**
     * Against a Long, the long is converted to float and can round. For example, 16777216f <
     * 16777217L is false, because 16777217 becomes 16777216f.
     */
    private static Object lessThan(float target, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return target < other.intValue();
        }
        if (other instanceof Long) {
            return target < other.longValue();
        }
        if (other instanceof Float) {
            return target < other.floatValue();
        }
        if (other instanceof Double) {
            return target < other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + "This type of addition operation is not supported");
    }

    /**
     * An int target compares exactly against Integer, Short, Byte and Long. Against Float, both
     * sides are floats.
     */
    private static Object lessThan(int target, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return target < other.intValue();
        }
        if (other instanceof Long) {
            return target < other.longValue();
        }
        if (other instanceof Float) {
            return target < other.floatValue();
        }
        if (other instanceof Double) {
            return target < other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + "This type of addition operation is not supported");
    }

    /**
     * A long target against a Float or Double is converted to that floating type first, so very
     * large longs may lose precision.
     */
    private static Object lessThan(long target, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return target < other.intValue();
        }
        if (other instanceof Long) {
            return target < other.longValue();
        }
        if (other instanceof Float) {
            return target < other.floatValue();
        }
        if (other instanceof Double) {
            return target < other.doubleValue();
        }
        // A null other also reaches this line, and getClass() on it throws NullPointerException.
        throw new UnsupportedOperationException(other.getClass().getName() + "This type of addition operation is not supported");
    }

    public static Object lessThan(Object target, Number other) {
        // Short and Byte are widened through intValue. For example, Byte 1 against Integer 2
        // compares 1 < 2 and returns true.
        if (target instanceof Integer || target instanceof Short || target instanceof Byte) {
            return lessThan(((Number) target).intValue(), other);
        }
        if (target instanceof Long) {
            return lessThan(((Long) target).longValue(), other);
        }
        if (target instanceof Float) {
            return lessThan(((Float) target).floatValue(), other);
        }
        if (target instanceof Double) {
            return lessThan(((Double) target).doubleValue(), other);
        }
        if (target instanceof String) {
            try {
                // Parsing as float means "0.1" against Double 0.1 compares 0.10000000149011612 <
                // 0.1 and returns false.
                float targetValue = Float.parseFloat((String) target);
                return lessThan(targetValue, other);
            } catch (NumberFormatException e) {
                // The parse failure is replaced by this exception without its cause.
                throw new UnsupportedOperationException(target.getClass().getName() + "This type of addition operation is not supported");
            }
        }
        // Non-numeric types end here, while a null target throws NullPointerException from
        // getClass().
        throw new UnsupportedOperationException(target.getClass().getName() + "This type of addition operation is not supported");
    }
}

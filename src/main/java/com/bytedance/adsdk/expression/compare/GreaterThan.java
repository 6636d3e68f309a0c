/*
 * Decides whether one number is greater than another and returns the answer as a boxed Boolean.
 * The public method checks the runtime type of the left operand and turns it into a primitive int,
 * long, float or double; a String is parsed as a float. It then calls the matching private
 * overload, which checks the right operand's type the same way and applies Java's ordinary > with
 * numeric promotion. Any operand type outside these cases ends in UnsupportedOperationException.
 */
package com.bytedance.adsdk.expression.compare;

public class GreaterThan {

    /**
     * The double target widens every accepted right operand to double, so all four branches
     * compare in double precision.
     */
    private static Object greaterThan(double target, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return target > other.intValue();
        }
        if (other instanceof Long) {
            return target > other.longValue();
        }
        if (other instanceof Float) {
            return target > other.floatValue();
        }
        if (other instanceof Double) {
            return target > other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + "This type of addition operation is not supported");
    }

    /**
     * A Float target is widened to double against a Double. Against a Long, the long is converted
     * to float and may be rounded.
     */
    private static Object greaterThan(float target, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return target > other.intValue();
        }
        if (other instanceof Long) {
            return target > other.longValue();
        }
        if (other instanceof Float) {
            return target > other.floatValue();
        }
        if (other instanceof Double) {
            return target > other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + "This type of addition operation is not supported");
    }

    /**
     * An int target stays exact against Integer, Short, Byte and Long. Against a Float, the int is
     * converted to float, so values beyond 2^24 may round.
     */
    private static Object greaterThan(int target, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return target > other.intValue();
        }
        if (other instanceof Long) {
            return target > other.longValue();
        }
        if (other instanceof Float) {
            return target > other.floatValue();
        }
        if (other instanceof Double) {
            return target > other.doubleValue();
        }
        throw new UnsupportedOperationException(other.getClass().getName() + "This type of addition operation is not supported");
    }

    /**
     * A long target compared with a Float or Double is itself converted to that floating type,
     * which can round large values.
     */
    private static Object greaterThan(long target, Number other) {
        if (other instanceof Integer || other instanceof Short || other instanceof Byte) {
            return target > other.intValue();
        }
        if (other instanceof Long) {
            return target > other.longValue();
        }
        if (other instanceof Float) {
            return target > other.floatValue();
        }
        if (other instanceof Double) {
            return target > other.doubleValue();
        }
        // Also reached when other is null: every instanceof test fails, and other.getClass() then
        // throws NullPointerException instead.
        throw new UnsupportedOperationException(other.getClass().getName() + "This type of addition operation is not supported");
    }

    public static Object greaterThan(Object target, Number other) {
        // Short and Byte are read through intValue. For example, Short 3 against Long 2 becomes 3L
        // > 2L and returns true.
        if (target instanceof Integer || target instanceof Short || target instanceof Byte) {
            return greaterThan(((Number) target).intValue(), other);
        }
        if (target instanceof Long) {
            return greaterThan(((Long) target).longValue(), other);
        }
        if (target instanceof Float) {
            return greaterThan(((Float) target).floatValue(), other);
        }
        if (target instanceof Double) {
            return greaterThan(((Double) target).doubleValue(), other);
        }
        if (target instanceof String) {
            try {
                // The text is parsed as float, not double. So "0.1" against Double 0.1 compares
                // 0.10000000149011612 with 0.1 and returns true.
                float targetValue = Float.parseFloat((String) target);
                return greaterThan(targetValue, other);
            } catch (NumberFormatException e) {
                // The NumberFormatException is not attached as the cause, so text such as "abc"
                // only reports the String class name.
                throw new UnsupportedOperationException(target.getClass().getName() + "This type of addition operation is not supported");
            }
        }
        // Boolean and other non-numeric objects end here. A null target throws
        // NullPointerException from getClass() instead.
        throw new UnsupportedOperationException(target.getClass().getName() + "This type of addition operation is not supported");
    }
}

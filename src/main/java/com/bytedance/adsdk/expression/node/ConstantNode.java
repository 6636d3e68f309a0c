/*
 * Wraps one of the keywords true, false or null as a fixed value that evaluates to itself whatever
 * parameters are given.
 */
package com.bytedance.adsdk.expression.node;

import com.bytedance.adsdk.expression.engine.ast.ExpressionNode;
import com.bytedance.adsdk.expression.engine.token.NodeKind;
import com.bytedance.adsdk.expression.engine.token.ValueType;

import java.util.Map;

import org.json.JSONObject;

public class ConstantNode implements ExpressionNode {

    private final Object value;

    /**
     * Matching ignores case, so "TRUE" and "Null" are accepted. Any other word throws
     * IllegalArgumentException without a message, and a null argument throws NullPointerException.
     */
    public ConstantNode(String keywordValue) {
        if (keywordValue.equalsIgnoreCase("true")) {
            this.value = Boolean.TRUE;
        } else if (keywordValue.equalsIgnoreCase("false")) {
            this.value = Boolean.FALSE;
        } else if (keywordValue.equalsIgnoreCase("null")) {
            this.value = null;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String toExpressionString() {
        // A null constant prints as upper-case NULL, while the booleans print as true or false.
        return value != null ? value.toString() : "NULL";
    }

    @Override
    public ValueType getValueType() {
        return NodeKind.CONSTANT;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> params) {
        return value;
    }

    @Override
    public String toString() {
        return "KeywordNode [keywordValue=" + value + "]";
    }
}

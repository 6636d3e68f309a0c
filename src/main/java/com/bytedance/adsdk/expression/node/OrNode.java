/*
 * Evaluates a logical OR over the two child nodes inherited from BaseNode, converting each child's
 * result with Truthiness.
 */
package com.bytedance.adsdk.expression.node;

import com.bytedance.adsdk.expression.engine.operation.Truthiness;
import com.bytedance.adsdk.expression.engine.token.OperatorType;

import java.util.Map;

import org.json.JSONObject;

public class OrNode extends BaseNode {

    public OrNode() {
        super(OperatorType.OR);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> params) {
        // Java's || short-circuits, so right is never evaluated when left is truthy.
        return Truthiness.isTruthy(left.evaluate(params)) || Truthiness.isTruthy(right.evaluate(params));
    }

    @Override
    public String toString() {
        return toExpressionString();
    }
}

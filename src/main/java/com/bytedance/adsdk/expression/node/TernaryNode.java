/*
 * Chooses between two child expressions by a condition. The condition and both branches must be
 * set through the setters before evaluate or toExpressionString is called. Until then the fields
 * are null, and those calls throw NullPointerException.
 */
package com.bytedance.adsdk.expression.node;

import com.bytedance.adsdk.expression.engine.ast.ConditionalNode;
import com.bytedance.adsdk.expression.engine.ast.ExpressionNode;
import com.bytedance.adsdk.expression.engine.token.NodeKind;
import com.bytedance.adsdk.expression.engine.token.ValueType;

import java.util.Map;

import org.json.JSONObject;

public class TernaryNode implements ConditionalNode {

    private ExpressionNode condition;

    private ExpressionNode trueBranch;

    private ExpressionNode falseBranch;

    public TernaryNode() {
    }

    @Override
    public String toExpressionString() {
        // No parentheses are added, so nested conditionals print flat, for example a?b:c?d:e.
        return condition.toExpressionString() + "?" + trueBranch.toExpressionString() + ":" + falseBranch.toExpressionString();
    }

    @Override
    public void setTrueBranch(ExpressionNode trueBranch) {
        this.trueBranch = trueBranch;
    }

    @Override
    public ValueType getValueType() {
        return NodeKind.OPERATOR_RESULT;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> params) {
        // Only the chosen branch is evaluated. A null condition result returns null without
        // evaluating either branch.
        Object value = condition.evaluate(params);
        if (value == null) {
            return null;
        }
        // A non-Boolean condition result, such as 1, throws ClassCastException here rather than
        // being treated as truthy.
        if ((Boolean) value) {
            return trueBranch.evaluate(params);
        } else {
            return falseBranch.evaluate(params);
        }
    }

    @Override
    public void setCondition(ExpressionNode condition) {
        this.condition = condition;
    }

    @Override
    public void setFalseBranch(ExpressionNode falseBranch) {
        this.falseBranch = falseBranch;
    }

    @Override
    public String toString() {
        return toExpressionString();
    }
}

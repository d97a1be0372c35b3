// Stand-in for the host's ExpressionParser: arithmetic expressions over OIDs (or other variable
// names) and constants with + - * / and parentheses, e.g. "(.1.3.6.1.x+.1.3.6.1.y)*8/$DELTA_TIME".
// convert_toPostFix fills the variables hash with each variable (value "" until the caller sets one);
// evaluateExpr computes the postfix form from the hash and returns null when a value is missing or
// not a number, or on division by zero.
package com.adventnet.nms.poll;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ExpressionParser {

    private static final String OPERATORS = "+-*/";

    private Hashtable variables = new Hashtable();

    public ExpressionParser() {
    }

    public boolean getIsExpression(String oid) {
        if (oid == null) {
            return false;
        }
        for (char c : oid.toCharArray()) {
            if (OPERATORS.indexOf(c) >= 0 || c == '(' || c == ')') {
                return true;
            }
        }
        return false;
    }

    public String convert_toPostFix(String expression) {
        variables = new Hashtable();
        StringBuilder out = new StringBuilder();
        Deque<String> ops = new ArrayDeque<>();
        for (String t : tokens(expression)) {
            if (t.equals("(")) {
                ops.push(t);
            } else if (t.equals(")")) {
                while (!ops.isEmpty() && !ops.peek().equals("(")) {
                    out.append(ops.pop()).append(' ');
                }
                if (!ops.isEmpty()) {
                    ops.pop();
                }
            } else if (OPERATORS.contains(t)) {
                while (!ops.isEmpty() && !ops.peek().equals("(") && precedence(ops.peek()) >= precedence(t)) {
                    out.append(ops.pop()).append(' ');
                }
                ops.push(t);
            } else {
                if (number(t) == null) {
                    variables.put(t, "");
                }
                out.append(t).append(' ');
            }
        }
        while (!ops.isEmpty()) {
            out.append(ops.pop()).append(' ');
        }
        return out.toString().trim();
    }

    public Hashtable getVariablesHash() {
        return variables;
    }

    public void setVariablesHash(Hashtable variables) {
        this.variables = variables;
    }

    /** The variables of the expression other than $-variables, in order of appearance. */
    public String[] getOIDsFromExpression(String expression) {
        Set<String> oids = new LinkedHashSet<>();
        for (String t : tokens(expression)) {
            if (!t.equals("(") && !t.equals(")") && !OPERATORS.contains(t) && !t.startsWith("$") && number(t) == null) {
                oids.add(t);
            }
        }
        return oids.toArray(new String[0]);
    }

    public BigInteger evaluateExpr(String postfix) {
        Deque<BigDecimal> stack = new ArrayDeque<>();
        for (String t : postfix.trim().split("\\s+")) {
            if (t.isEmpty()) {
                continue;
            }
            if (t.length() == 1 && OPERATORS.contains(t)) {
                if (stack.size() < 2) {
                    return null;
                }
                BigDecimal b = stack.pop();
                BigDecimal a = stack.pop();
                switch (t) {
                    case "+":
                        stack.push(a.add(b));
                        break;
                    case "-":
                        stack.push(a.subtract(b));
                        break;
                    case "*":
                        stack.push(a.multiply(b));
                        break;
                    default:
                        if (b.signum() == 0) {
                            return null;
                        }
                        stack.push(a.divide(b, MathContext.DECIMAL64));
                }
            } else {
                BigDecimal v = number(t);
                if (v == null) {
                    Object value = variables.get(t);
                    v = value == null ? null : number(value.toString().trim());
                }
                if (v == null) {
                    return null;
                }
                stack.push(v);
            }
        }
        return stack.size() == 1 ? stack.pop().toBigInteger() : null;
    }

    private static int precedence(String op) {
        return op.equals("+") || op.equals("-") ? 1 : 2;
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> tokens(String expression) {
        List<String> tokens = new ArrayList<>();
        StringBuilder operand = new StringBuilder();
        for (char c : expression.toCharArray()) {
            if (OPERATORS.indexOf(c) >= 0 || c == '(' || c == ')' || Character.isWhitespace(c)) {
                if (operand.length() > 0) {
                    tokens.add(operand.toString());
                    operand.setLength(0);
                }
                if (!Character.isWhitespace(c)) {
                    tokens.add(String.valueOf(c));
                }
            } else {
                operand.append(c);
            }
        }
        if (operand.length() > 0) {
            tokens.add(operand.toString());
        }
        return tokens;
    }
}

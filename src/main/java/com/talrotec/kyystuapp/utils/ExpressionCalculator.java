/*
 * Evaluates an arithmetic expression string with the BeanShell interpreter and returns the result
 * as text, dropping a trailing ".0". Before evaluation, toNumericExpression turns integer operands
 * that precede an operator into decimals, so division isn't truncated.
 */
package com.talrotec.kyystuapp.utils;

import bsh.EvalError;
import bsh.Interpreter;

import java.util.Arrays;

/**
 * 表达式运算工具
 */
public class ExpressionCalculator {

    public static String calculate(String expression) {
        Interpreter interpreter = new Interpreter();
        Number r;
        try {
            r = (Number) interpreter.eval(toNumericExpression(expression));
        } catch (EvalError e) {
            e.printStackTrace();
            // Any evaluation error returns this fixed message text in place of a number.
            return "算数公式错误";
        }
        String result = r.doubleValue() + "";
        // For example, 6/2 evaluates to 3.0 and returns "3", while 7/2 returns "3.5".
        if (result.endsWith(".0")) result = result.substring(0, result.indexOf(".0"));
        return result;
    }

    // 给不含小数点的整数操作数补上 ".0"，使运算按浮点数进行
    private static String toNumericExpression(String expression) {
        String[] cs = expression.split("");
        int ref = 0;
        // split("") gives one element per character, with no empty one in front
        for (int i = 0; i < cs.length; i++) {
            String c = cs[i];
            // The class range '+' to '/' also covers ',' and '.', so '.' is excluded explicitly to
            // keep decimal points inside operands. For "7/2", at i=1 sub is "7", so cs[0] becomes
            // "7.0" and the expression becomes "7.0/2".
            if (c.matches("[+-/()*]") && !c.equals(".")) {
                String sub = expression.substring(ref, i);
                if (sub.trim().length() > 0 && sub.indexOf(".") < 0) {
                    cs[i - 1] = cs[i - 1] + ".0";
                }
                ref = i + 1;
            }
        }
        // Arrays.toString wraps the pieces in brackets and separates them with ", ". The regex
        // strips brackets, commas and spaces, including any spaces or commas typed in the
        // expression itself.
        return Arrays.toString(cs).replaceAll("[\\[\\], ]", "");
    }
}

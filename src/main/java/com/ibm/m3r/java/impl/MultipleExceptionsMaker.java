/*
 * Converts X10 runtime exceptions into plain Java throwables and rethrows them unchecked.
 * simplifyException unwraps WrappedThrowable causes and flattens x10.lang.MultipleExceptions: none
 * gives null, one is simplified in turn, and several are each simplified into the imported
 * MultipleExceptions. throwUnchecked passes Errors and RuntimeExceptions through and wraps
 * anything else.
 */
package com.ibm.m3r.java.impl;

import com.ibm.m3r.java.MultipleExceptions;

import x10.interop.Java;
import x10.lang.WrappedThrowable;
import x10.rtt.Types;

class MultipleExceptionsMaker {

    static String _copyright = "Licensed Materials - Property of Example Corp.\n" +
            "(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\n" +
            "US Government Users Restricted Rights" +
            " - Use, duplication or disclosure restricted by" +
            " GSA ADP Schedule Contract with Example Corp.";

    /**
     * The return type lets callers write a throw statement around the call, even though the method
     * never returns normally.
     */
    static public RuntimeException throwUncheckedSimplified(java.lang.Throwable e) {
        throw throwUnchecked(simplifyException(e));
    }

    static public RuntimeException throwUnchecked(java.lang.Throwable e) {
        if (e instanceof java.lang.Error)
            throw (java.lang.Error)e;
        else if (e instanceof java.lang.RuntimeException)
            throw (java.lang.RuntimeException)e;
        else
            throw new MultipleExceptions(new java.lang.Throwable[] {e});
    }

    static public java.lang.Throwable simplifyException(java.lang.Throwable e) {
        if (e instanceof x10.lang.MultipleExceptions) 
            return simplifyException((x10.lang.MultipleExceptions)e);
        else if (e instanceof WrappedThrowable)
            return simplifyException(e.getCause());
        else
            return e;
    }

    static public java.lang.Throwable simplifyException(x10.lang.MultipleExceptions e) {
        if (e == null)
            return null;
        else {
            java.lang.Throwable[] es = Java.convert__0$1x10$interop$Java$$T$2(Types.EXCEPTION, e.exceptions);
            if (es.length == 0)
                return null;
            else if (es.length == 1)
                return simplifyException(es[0]);
            else {
                java.lang.Throwable[] es1 = new java.lang.Throwable[es.length];
                // Each element is simplified on its own, so a group holding a WrappedThrowable
                // keeps its length but holds the cause in that slot.
                for (int i = 0; i < es.length; i++)
                    es1[i] = simplifyException(es[i]);
                return new MultipleExceptions(es1);
            }
        }
    }
}

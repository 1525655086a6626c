// Single-place stand-in for the X10 runtime (not the real X10), written from M3R's call sites.
package x10.util;

import x10.core.Rail;
import x10.core.fun.Fun_0_2;
import x10.rtt.Type;

/** Rail algorithms. */
public final class RailUtils {
    /**
     * Sorts a[lo .. hi] (both inclusive) in place by cmp (negative / zero / positive result,
     * an x10.core.Int or java.lang.Integer). Quicksort; not stable; terminates even for an
     * inconsistent comparator.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static <T> void qsort__0$1x10$util$RailUtils$$T$2__3$1x10$util$RailUtils$$T$3x10$util$RailUtils$$T$3x10$lang$Int$2(
            Type T, Rail<T> a, long lo, long hi, Fun_0_2<T, T, x10.core.Int> cmp) {
        if (hi <= lo) return;
        int n = (int) (hi - lo + 1);
        Object[] tmp = new Object[n];
        for (int i = 0; i < n; i++) tmp[i] = a.$apply$G(lo + i);
        sort(tmp, 0, n - 1, T, (Fun_0_2) cmp);
        for (int i = 0; i < n; i++) a.$set__1x10$lang$Rail$$T$G(lo + i, (T) tmp[i]);
    }

    @SuppressWarnings("rawtypes")
    private static int compare(Fun_0_2 cmp, Type t, Object x, Object y) {
        return x10.core.Int.$unbox(cmp.$apply(x, t, y, t));
    }

    @SuppressWarnings("rawtypes")
    private static void sort(Object[] a, int lo, int hi, Type t, Fun_0_2 cmp) {
        while (hi - lo > 12) {
            Object pivot = a[(lo + hi) >>> 1];
            int i = lo, j = hi;
            while (i <= j) {
                while (i <= hi && compare(cmp, t, a[i], pivot) < 0) i++;
                while (j >= lo && compare(cmp, t, a[j], pivot) > 0) j--;
                if (i <= j) {
                    Object x = a[i];
                    a[i] = a[j];
                    a[j] = x;
                    i++;
                    j--;
                }
            }
            if (j >= hi || i <= lo) break; // no progress (inconsistent comparator)
            if (j - lo < hi - i) {
                sort(a, lo, j, t, cmp);
                lo = i;
            } else {
                sort(a, i, hi, t, cmp);
                hi = j;
            }
        }
        for (int i = lo + 1; i <= hi; i++) {
            Object x = a[i];
            int j = i - 1;
            while (j >= lo && compare(cmp, t, a[j], x) > 0) {
                a[j + 1] = a[j];
                j--;
            }
            a[j + 1] = x;
        }
    }
}

/*
 * Checks that length-2 windows over one trace keep only calls on the same thread whose energy is
 * finite.
 */
package control;

import static org.junit.Assert.assertEquals;

import bean.PatternMethods;

import java.util.Vector;

import org.junit.Test;

public class FindPatternsTest {
    @Test
    public void dropsWindowsSpanningThreadsOrHoldingInfiniteEnergy() {
        String text = "Method,ThreadId,Start,End,Energy\n"
                + "x,1,0,1,Infinity\n"
                + "a,1,1,2,1.0\n"
                + "b,1,2,3,2.0\n"
                + "c,2,3,4,3.0\n"
                + "d,2,4,5,4.0\n";
        // x-a holds Infinity and b-c crosses threads, which leaves a-b (1+2 = 3.0) and c-d (3+4 =
        // 7.0), each with one instance.
        Vector<PatternMethods> patterns = FindPatterns.getPatternsGivenLength(2, text, "t.calls");
        assertEquals(2, patterns.size());
        assertEquals("a---b---,1,3.0,3.0,3.0,3.0", patterns.elementAt(0).toString());
        assertEquals("c---d---,1,7.0,7.0,7.0,7.0", patterns.elementAt(1).toString());
    }
}
